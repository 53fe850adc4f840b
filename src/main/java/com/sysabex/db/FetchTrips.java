/*
 * Loads the trips of Config.selectedMobileTrip's mobile between two days and builds one Trip from
 * the response. The constructor builds the URL and runs the request at once. The top-level JSON is
 * mapped by Gson into a Trip. Each object in the dataTrip array is then mapped into TripData,
 * summed and compared, and the list and aggregates are written back onto the Trip. A null response
 * is retried until ServiceConfig.call_count requests have been made.
 */
package com.sysabex.db;

import android.content.Context;

import com.google.gson.Gson;
import com.sysabex.model.Trip;
import com.sysabex.model.TripData;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchTrips {
	private Trip trip;
	private JSONArray tripArray;
	private List<TripData> tripList = new ArrayList<TripData>();

	private int callCount = 0;
        private float rolantiTotal = 0f;
        private float speedMax = 0f;
        private Context context;

	/**
	 * Static, so every instance shares it and the request reads the URL set by the most recent
	 * constructor.
	 */
	private static String url;

	public FetchTrips(Context context, String startTime, String endTime) {
                if (ServiceConfig.call_service && !Config.appBackground) {
                        this.context = context;
                        tripList = new ArrayList<TripData>();

                        HttpUrl.Builder urlBuilder = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
                        // Each day string gets " 00:00:00" appended before OkHttp encodes it. The
                        // mobile path segment comes from Config.selectedMobileTrip, not from a
                        // constructor argument.
                        urlBuilder.addPathSegment("intervaldata").addPathSegment("trips").addPathSegment(String.valueOf(Config.selectedMobileTrip.getMobile())).addQueryParameter("startTime", startTime + " 00:00:00").addQueryParameter("endTime", endTime + " 00:00:00").addQueryParameter("queryMode", "1").build();

                        url = urlBuilder.toString();

                        getMobileTripsBetweenInterval();
                }
	}

	/**
	 * Skips null entries. rolantiTotal adds every trip's value, and speedMax keeps the largest,
	 * starting from 0: trips with 20 and 35 give 35, and only negative values would leave 0.
	 */
	private void createTripList() {
		for (int i = 0; i < tripArray.length(); i++) {
			JSONObject tripObject = tripArray.optJSONObject(i);
			if (tripObject != null) {
                                String json = tripObject.toString();
                                TripData tripData = new Gson().fromJson(json, TripData.class);
                                rolantiTotal += tripData.getRolantiTotal();
                                if(tripData.getSpeedMax() > speedMax) {
                                    speedMax = tripData.getSpeedMax();
                                }
				tripList.add(tripData);
			}
		}
	}

	private void getMobileTripsBetweenInterval() {
                if (callCount >= ServiceConfig.call_count) {
                        return;
                }

		try {
			callCount++;

                        CallService callService = new CallService(context);
			JSONObject service = callService.getService(null, "GET", url);
			if (service != null) {
				String json = service.toString();

				trip = new Gson().fromJson(json, Trip.class);

				// Without dataTrip, the Trip keeps only what Gson mapped, and the list and totals
				// are not set on it.
				if (service.has("dataTrip") && (service.getJSONArray("dataTrip") != null)) {
					tripArray = service.getJSONArray("dataTrip");

					createTripList();

					trip.setDataTrip(tripList);
                                        trip.setRolantiTotal(rolantiTotal);
                                        trip.setSpeedMax(speedMax);
				}
			} else {
                                        getMobileTripsBetweenInterval();
			}
		} catch (JSONException e) {
                                FSLog.setLog(e.getMessage());
		}
	}

	public Trip getTrip() {
		return trip;
	}
}
