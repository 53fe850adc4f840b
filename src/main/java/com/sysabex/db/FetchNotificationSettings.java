/*
 * Fetches the notification settings list from the service once, while the object is being built,
 * and publishes it to Config.notificationSettings. The constructor builds the URL and calls
 * call(), which retries while getService returns null; when a response holds a "notification"
 * array, call() stores it in notifArray and createNotifList deserializes each entry with Gson.
 * Nothing is requested when service calls are switched off or the app is in the background, and
 * the list then stays empty.
 */
package com.sysabex.db;

import android.content.Context;

import com.google.gson.Gson;
import com.sysabex.model.NotificationSettings;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchNotificationSettings {

    private Context context;
    private String url = "";
    private JSONArray notifArray = null;
    private List<NotificationSettings> notificationSettingsList = new ArrayList<NotificationSettings>();
    private int callCount = 0;

    public FetchNotificationSettings(Context c) {

        if (!ServiceConfig.call_service) {
            return;
        }
        if (Config.appBackground) {
            return;
        }

        context = c;

        HttpUrl.Builder b = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
        b.addPathSegment("notification")
                .addPathSegment("list")
                .build();
        url = b.toString();

        call();
    }

    private void call() {

        // callCount caps the total number of requests, the first included: with call_count 3,
        // three null responses in a row mean three requests and then a return; with call_count 0,
        // nothing is sent.
        if (callCount >= ServiceConfig.call_count) {
            return;
        }
        callCount++;

        try {
            CallService callService = new CallService(context);
            JSONObject jo = callService.getService(null, "GET", url);
            if (jo == null) {
                // Retries by recursion, so each retry adds one stack frame and one to callCount
                // before the cap check.
                call();
            } else {
                if (jo.has("notification") && jo.getJSONArray("notification") != null) {
                    notifArray = jo.getJSONArray("notification");
                    createNotifList();
                }
            }
        } catch (JSONException e) {
            FSLog.setLog(e.getMessage());
        }
    }

    private void createNotifList() {
        NotificationSettings notifSettings;
        Gson gson;

        for (int i = 0; i < notifArray.length(); i++) {
            String notifString = notifArray.optJSONObject(i).toString();
            gson = new Gson();
            notifSettings = gson.fromJson(notifString, NotificationSettings.class);
            notificationSettingsList.add(notifSettings);
        }
        // Config.notificationSettings is given the same list instance that
        // getNotificationSettingsList returns, so a change made through either one is seen by
        // both.
        Config.notificationSettings = notificationSettingsList;
    }

    public List<NotificationSettings> getNotificationSettingsList() {
        return this.notificationSettingsList;
    }

}
