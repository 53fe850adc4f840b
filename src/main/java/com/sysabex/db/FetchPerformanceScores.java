/*
 * Fetches the drive performance of the selected mobile for a span of whole days and keeps its
 * first record together with that record's events. The constructor builds the URL and calls
 * getDrivePerfomance, which retries while getService returns null. It then runs
 * setDrivePerformance, which deserializes element 0 of the "drivePerformance" array, and after
 * that setEvents, which reads "events" from that same element. createEventList fills eventList,
 * and that same list is attached to the DrivePerformance and published as
 * Config.selectedPerforamnceEventList. Nothing is requested when service calls are switched off or
 * the app is in the background.
 */
package com.sysabex.db;

import android.content.Context;

import com.google.gson.Gson;
import com.sysabex.model.DrivePerformance;
import com.sysabex.model.PerformanceEvent;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchPerformanceScores {
    public static int companyMean;
    private JSONArray drivePerformanceArray;
    private JSONArray eventArray;
    private List<PerformanceEvent> eventList = new ArrayList<PerformanceEvent>();
    private String url = "";
    private DrivePerformance drivePerfomance = null;
    private JSONObject drivePerformanceObject;
    private int callCount = 0;
    private Context context;

    public FetchPerformanceScores(Context c, String s, String e) {

        if (!ServiceConfig.call_service) {
            return;
        }
        if (Config.appBackground) {
            return;
        }
        context = c;

        HttpUrl.Builder b = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
        // Config.selectedMobilePerformance must be non-null here. The start day s and end day e
        // become "s 00:00:00" and "e 23:59:59", so both days are included in full.
        b.addPathSegment("driveperformance")
                .addQueryParameter("mobileId", String.valueOf(Config.selectedMobilePerformance.getMobile()))
                .addQueryParameter("startTime", s + " 00:00:00")
                .addQueryParameter("endTime", e + " 23:59:59")
                .build();
        url = b.toString();
        getDrivePerfomance();
    }

    private void createEventList() {
        PerformanceEvent performanceEvent;
        Gson gson;
        for (int i = 0; i < eventArray.length(); i++) {
            JSONObject jo = eventArray.optJSONObject(i);
            if (jo != null) {
                String eventString = jo.toString();
                gson = new Gson();
                performanceEvent = gson.fromJson(eventString, PerformanceEvent.class);
                eventList.add(performanceEvent);
            }
        }
        if (drivePerfomance != null) {
            drivePerfomance.setEvents(eventList);
        }
        Config.selectedPerforamnceEventList = eventList;

    }

    private String dayStr(Date day) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(day);
    }

    private void getDrivePerfomance() {

        // callCount caps total requests, counting the first; each null-response retry adds one.
        if (callCount >= ServiceConfig.call_count) {
            return;
        }
        callCount++;
        try {
            //CALL THE SERVICE WITH URL
            CallService callService = new CallService(context);
            JSONObject jo = callService.getService(null, "GET", url);
            if (jo == null) {
                getDrivePerfomance();
            } else {
                // A response without this key leaves drivePerformanceArray null, and the method
                // returns without touching the Config fields.
                if (jo.has("drivePerformance") && jo.getJSONArray("drivePerformance") != null) {
                    drivePerformanceArray = jo.getJSONArray("drivePerformance");
                }
                if (drivePerformanceArray == null) {
                    return;
                }
                // This must run before setEvents, because setEvents reads drivePerformanceObject,
                // which this call assigns.
                setDrivePerformance();
                // For an empty array, optJSONObject(0) yields null, so no DrivePerformance is
                // built and the events are skipped. Config.selectedPerforamnceEventList has still
                // been set to the empty eventList.
                if (drivePerfomance == null) {
                    return;
                }
                setEvents();
            }
        } catch (JSONException e) {
            FSLog.setLog(e.getMessage());
        }
    }

    private void setEvents() {
        try {
            // Events come only from the first drivePerformance element; any later elements are
            // ignored.
            if (drivePerformanceObject.has("events") && drivePerformanceObject.getJSONArray("events") != null) {
                eventArray = drivePerformanceObject.getJSONArray("events");
                createEventList();
            }
        } catch (JSONException e) {
            FSLog.setLog(e.getMessage());
        }
    }

    /**
     * Requires drivePerformanceArray to be set. The events are attached as the shared eventList,
     * which is still empty at this point and is filled in place later by createEventList.
     */
    public void setDrivePerformance() {
        //DRIVE PERFORMANCE CONTAINS EVENTS
        drivePerformanceObject = drivePerformanceArray.optJSONObject(0);
        if (drivePerformanceObject != null) {
            String drivePerfomanceString = drivePerformanceObject.toString();
            Gson gson = new Gson();
            drivePerfomance = gson.fromJson(drivePerfomanceString, DrivePerformance.class);
        }
        if (drivePerfomance != null) {
            drivePerfomance.setEvents(eventList);
        }
        Config.selectedPerforamnceEventList = eventList;
    }


    /**
     * Returns null until a response with a non-empty drivePerformance array has been parsed.
     */
    public DrivePerformance getDrivePerformance() {
        return drivePerfomance;
    }

}
