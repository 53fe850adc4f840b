package com.sysabex.db;

import android.content.Context;

import com.google.gson.Gson;
import com.sysabex.model.Report;
import com.sysabex.model.ReportGroup;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for fetching reportGroupList which contains a bunch of report types with report groups.
 */
public class FetchReportListWithGroup {
    private Context context;
    private String url;
    private List<ReportGroup> reportGroupList = new ArrayList<ReportGroup>();
    private JSONArray reportGroupArray;
    private ReportGroup reportGroup;
    private List<Report> reportList = new ArrayList<Report>();
    private JSONArray reportArray;
    private JSONObject reportGroupObject;
    private int callCount = 0;
    private String errorDesc;

    /**
     * Loads all report groups with their reports in the constructor and publishes them to
     * Config.reportGroupList.
     */
    public FetchReportListWithGroup(Context c) {

        if (!ServiceConfig.call_service) {
            return;
        }
        if (Config.appBackground) {
            return;
        }
        context = c;

        HttpUrl.Builder b = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
        b.addPathSegment("reports")
                .addPathSegment("grouplist")
                .build();
        url = b.toString();
        call();
    }

    private void call() {
        if (callCount >= ServiceConfig.call_count) {
            return;
        }
        callCount++;

        try {
            CallService callService = new CallService(context);
            JSONObject jo = callService.getService(null, "GET", url);
            if (jo == null) {
                call();
            } else {
                // Read before the group array, so an error description is kept even if parsing
                // stops later.
                errorDesc = jo.has("errorDesc") ? jo.getString("errorDesc") : null;
                if (jo.has("reportGroup") && jo.getJSONArray("reportGroup") != null) {
                    reportGroupArray = jo.getJSONArray("reportGroup");
                }
                // Reached when the response has no "reportGroup"; Config.reportGroupList then
                // keeps its earlier value.
                if (reportGroupArray == null) {
                    return;
                }
                setReportGroup();
                // Null when the array is empty or holds no objects. By then Config.reportGroupList
                // has already been set to the empty list.
                if (reportGroup == null) {
                    return;
                }
                // After the loop, reportGroup and reportGroupObject refer to the last object
                // entry, so this re-reads that group's reports and assigns them again.
                setReports();
                reportGroup.setReport(reportList);
            }
        } catch (JSONException e) {
            FSLog.setLog(e.getMessage());
        }
    }

    /**
     * This method contains array list of report group which is coming from JSON. reportGroupList is iterated and report groups are added to local array list.
     * It is also important to note that "GSON" library is used("google.code.gson".)
     */
    private void setReportGroup() {

        for (int i = 0; i < reportGroupArray.length(); i++) {
            // Stored in a field because setReports reads the current group from it.
            reportGroupObject = reportGroupArray.optJSONObject(i);

            if (reportGroupObject != null) {
                String reportGroupString = reportGroupObject.toString();
                Gson gson = new Gson();
                reportGroup = gson.fromJson(reportGroupString, ReportGroup.class);

                setReports();
                reportGroupList.add(reportGroup);
            }
        }
        Config.reportGroupList = reportGroupList;
    }

    /**
     * This method is one of the inner methods and helps the "setReportGroup" method. For instance, it is used in setReportGroup method.
     */
    private void setReports() {
        try {
            // A fresh list on each call, so groups never share one report list.
            reportList = new ArrayList<Report>();
            if (reportGroupObject.has("report") && reportGroupObject.getJSONArray("report") != null) {
                reportArray = reportGroupObject.getJSONArray("report");

                reportList = createReportList();
                reportGroup.setReport(reportList);
            }
        } catch (JSONException e) {
            FSLog.setLog(e.getMessage());
        }
    }

    /**
     * This method iterates over reportArray and adds all entries to list.
     * It can be considered as a part of setReports method.
     */
    private List<Report> createReportList() {
        Report report;
        List<Report> reportList = new ArrayList<Report>();
        Gson gson;

        for (int i = 0; i < reportArray.length(); i++) {
            JSONObject jo = reportArray.optJSONObject(i);
            if (jo != null) {
                String reportString = jo.toString();
                gson = new Gson();
                report = gson.fromJson(reportString, Report.class);
                reportList.add(report);
            }
        }
        return reportList;
    }

    /**
     * Null when no response arrived or the response had no errorDesc.
     */
    public String getErrorDesc() {
        return this.errorDesc;
    }

    public List<ReportGroup> getReportGroupList() {
        return this.reportGroupList;
    }
}
