/*
 * A report's translated name and numeric id, both read-only.
 */
package com.sysabex.model;

public class Report {
    private String report_name_translated;
    private long report_id;

    public String getReport_name_translated() { return report_name_translated; }

    public long getReport_id() { return report_id; }
}
