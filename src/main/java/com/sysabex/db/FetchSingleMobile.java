package com.sysabex.db;

import android.content.Context;

import com.google.gson.Gson;
import com.sysabex.model.Mobile;
import com.sysabex.model.SingleMobile;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for fetching information about a single mobile according to the given Mobile object.
 */
public class FetchSingleMobile {
    private Context context;
    private String url = "";
    private SingleMobile mobile;
    private int callCount = 0;

    /**
     * Nothing is requested when service calls are off, the app is in the background or m is null;
     * getMobile then returns null.
     */
    public FetchSingleMobile(Context c, Mobile m) {

        if (!ServiceConfig.call_service) {
            return;
        }
        if (Config.appBackground) {
            return;
        }

        context = c;
        if (m == null) {
            return;
        }
        //BUILDING URL
        HttpUrl.Builder b = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
        b.addPathSegment("mobiles")
                .addPathSegment(String.valueOf(m.getMobile()))
                .build();
        url = b.toString();
        getSingleMobile();
    }

    /*
	 * This is a private method which is used to parse json response and store the SingleMobile object
	 */
    private void getSingleMobile() {
        SingleMobile singleMobile;
        Gson gson;

        if (callCount >= ServiceConfig.call_count) {
            return;
        }
        callCount++;

        try {
            CallService callService = new CallService(context);
            JSONObject jo = callService.getService(null, "GET", url);
            if (jo == null) {
                getSingleMobile();
            } else {
                // The whole response object is passed to gson.fromJson, not a nested field.
                String singleMobileString = jo.toString();
                gson = new Gson();
                singleMobile = gson.fromJson(singleMobileString, SingleMobile.class);
                mobile = singleMobile;
            }
        } catch (JSONException e) {
            FSLog.setLog(e.getMessage());
        }
    }

    /**
     * Null until a response arrives within ServiceConfig.call_count attempts.
     */
    public SingleMobile getMobile() {
        return this.mobile;
    }


}
