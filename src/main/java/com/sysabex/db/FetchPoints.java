/*
 * Fetches the points URL with GET from the constructor, blocking the calling thread and retrying
 * on a null answer, and parses each element of the answer's point array with Gson. The parsed list
 * is kept both here and in Config.pointList, where other code can read it.
 */
package com.sysabex.db;

import android.content.Context;

import com.google.gson.Gson;
import com.sysabex.model.CustomerPoint;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the customer's points in the constructor into Config.pointList. The list stays null when
 * nothing was fetched.
 */
public class FetchPoints {
	private String url;
	private int callCount = 0;
	private Context context;
	private List<CustomerPoint> pointList;

	public FetchPoints(Context context) {
                // When calls are off or the app is in the background, neither list is touched.
                if (ServiceConfig.call_service && !Config.appBackground) {
                        this.context = context;

                        HttpUrl.Builder urlBuilder = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
                        urlBuilder.addPathSegment("points").build();

                        url = urlBuilder.toString();

                        call();
                }
	}

	private void call() {
                // Retries on a null response, up to ServiceConfig.call_count requests.
                if (callCount >= ServiceConfig.call_count) {
                        return;
                }
                callCount++;

		try {
                        CallService callService = new CallService(context);
			JSONObject service = callService.getService(null, "GET", url);
			if (service == null) {
				call();
			} else if (service.has("point")) {
				JSONArray pointArray = service.getJSONArray("point");
				// Points are gathered in a local list and published only after every element has
				// parsed, so a bad element leaves the earlier lists as they were.
				List<CustomerPoint> points = new ArrayList<>();
				for (int i = 0; i < pointArray.length(); i++) {
					points.add(new Gson().fromJson(pointArray.getJSONObject(i).toString(), CustomerPoint.class));
				}
				pointList = points;
				Config.pointList = points;
			}
		} catch (JSONException e) {
                        FSLog.setLog(e.getMessage());
		}
	}

	public List<CustomerPoint> getPointList() {
		return pointList;
	}
}
