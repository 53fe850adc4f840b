/*
 * A named group of reports whose list is read and replaced as a whole.
 */
package com.sysabex.model;

import java.util.List;

public class ReportGroup {
    private String rg_name_translated;
    private List<Report> report;

    public String getRg_name_translated() { return rg_name_translated; }

    public List<Report> getReport() { return report; }

    public void setReport(List<Report> report) { this.report = report; }
}
