/*
 * Fetches the trip summary for one date and mobile number from the service as soon as the
 * constructor runs, and keeps the Gson-mapped result for getTripSummaryInfo. The constructor
 * builds the URL and calls call() at once, so the object is filled, or left null, before it is
 * returned. A null response is retried until ServiceConfig.call_count requests have been made, and
 * a JSONException is only logged.
 */
package com.sysabex.db;

import android.content.Context;

import com.google.gson.Gson;
import com.sysabex.model.TripSummaryInfo;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchTripSummaryInfo {
	private TripSummaryInfo tripSummaryInfo;
	private String url = "", date, mobile;
        private int callCount = 0;
	private CallService callService;
	private Context context;

	public FetchTripSummaryInfo(Context context, String date, String mobile) {
                // When calls are switched off or the app is in the background, no request is made
                // and getTripSummaryInfo returns null.
                if (ServiceConfig.call_service && !Config.appBackground) {
                        this.date = date;
                        this.mobile = mobile;

                        this.context = context;

                        HttpUrl.Builder urlBuilder = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
                        urlBuilder.addPathSegment("tripsummaryinfo")
                        .addQueryParameter("date", date)
                        .addQueryParameter("mobile", mobile).build();

                        url = urlBuilder.toString();

                        call();
                }
	}

	private void call() {
                // Caps the retry recursion; with call_count 5, at most five GETs are sent.
                if (callCount >= ServiceConfig.call_count) {
                        return;
                }

		try {
			callCount++;

			callService = new CallService(context);
			JSONObject service = callService.getService(null, "GET", url);
			if (service != null) {
				String json = service.toString();
				tripSummaryInfo = new Gson().fromJson(json, TripSummaryInfo.class);
			} else {
                                        call();
			}
		} catch (JSONException e) {
                                FSLog.setLog(e.getMessage());
		}
	}

	public TripSummaryInfo getTripSummaryInfo() {
		return tripSummaryInfo;
	}

}
