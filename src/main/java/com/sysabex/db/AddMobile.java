/*
 * Builds the add request with IMEI and alias as query parameters and sends it from the constructor
 * as a POST with an empty JSON body, blocking the calling thread. The caller then reads the status
 * code and the error text.
 */
package com.sysabex.db;

import android.content.Context;

import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a mobile to the user's account by IMEI and alias. Status 1 added, 0 no such device,
 * -1 error (also when no answer came).
 */
public class AddMobile {
    private Context context;
    private String url;
    private int callCount = 0;
    private int statusCode = -1;
    private String errorDesc;

    public AddMobile(Context context, String imei, String alias) {
        // When calls are off or the app is in the background, nothing is sent and the status stays
        // -1.
        if (ServiceConfig.call_service && !Config.appBackground) {
            this.context = context;

            HttpUrl.Builder urlBuilder = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
            urlBuilder.addPathSegment("mobiles").addPathSegment("add")
                    .addQueryParameter("imei", imei)
                    .addQueryParameter("alias", alias);
            url = urlBuilder.build().toString();

            call();
        }
    }

    private void call() {
        // Each null answer tries again until call_count requests have been made; with 3, for
        // example, the fourth call returns at once.
        if (callCount >= ServiceConfig.call_count) {
            return;
        }
        callCount++;

        try {
            CallService callService = new CallService(context);
            JSONObject service = callService.getService(new JSONObject(), "POST", url);
            if (service != null) {
                // A missing or non-numeric status throws and is logged, which leaves -1 and ends
                // the retries.
                statusCode = service.getInt("status");
                errorDesc = service.has("errorDesc") && !service.isNull("errorDesc") ? service.getString("errorDesc") : null;
            } else {
                call();
            }
        } catch (JSONException e) {
            FSLog.setLog(e.getMessage());
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
