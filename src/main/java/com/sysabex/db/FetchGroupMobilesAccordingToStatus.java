/*
 * Builds mobiles/status/{status}, adding groupKey as a query parameter only when one is given, and
 * fetches it from the constructor on the calling thread with retries on a null answer. Each
 * element of the answer's mobile array is turned into a Mobile with Gson.
 */
package com.sysabex.db;

import android.content.Context;

import com.google.gson.Gson;
import com.sysabex.model.Mobile;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the mobiles of the given status, of one group (groupKey) or of all groups (null).
 */
public class FetchGroupMobilesAccordingToStatus {
    private Context context;
    private String url;
    private int callCount = 0;
    /**
     * The list starts empty and only grows, so getMobileList never returns null. It stays empty
     * when calls are skipped, when all retries fail, or when no mobile key is present.
     */
    private List<Mobile> mobileList = new ArrayList<Mobile>();

    public FetchGroupMobilesAccordingToStatus(Context c, String groupKey, int status) {
        if (!ServiceConfig.call_service || Config.appBackground) {
            return;
        }
        context = c;

        HttpUrl.Builder b = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
        // For example, status 2 with group key g1 gives .../mobiles/status/2?groupKey=g1.
        b.addPathSegment("mobiles").addPathSegment("status").addPathSegment(String.valueOf(status));
        if (groupKey != null) {
            b.addQueryParameter("groupKey", groupKey);
        }
        url = b.build().toString();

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
            } else if (jo.has("mobile")) {
                JSONArray mobileArray = jo.getJSONArray("mobile");
                Gson gson = new Gson();
                for (int i = 0; i < mobileArray.length(); i++) {
                    mobileList.add(gson.fromJson(mobileArray.getJSONObject(i).toString(), Mobile.class));
                }
            }
        } catch (JSONException e) {
            FSLog.setLog(e.getMessage());
        }
    }

    public List<Mobile> getMobileList() {
        return mobileList;
    }
}
