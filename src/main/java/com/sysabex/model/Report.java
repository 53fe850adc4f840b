package com.sysabex.model;

public class Report {
    private String report_name_translated;

    public String getReport_name_translated() { return report_name_translated; }
}
