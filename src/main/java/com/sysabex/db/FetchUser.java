/*
 * Fetches the current user from the user endpoint when constructed and stores the Gson-mapped
 * result in the shared Config.user, not in this object. A null response triggers another request
 * until ServiceConfig.call_count is reached, and a JSONException is only logged.
 */
package com.sysabex.db;

import android.content.Context;

import com.google.gson.Gson;
import com.sysabex.model.User;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchUser {
	private String url = "";

	private int callCount = 0;

        private Context context;

	public FetchUser(Context context) {
                if (ServiceConfig.call_service && !Config.appBackground) {
                        this.context = context;

                        HttpUrl.Builder urlBuilder = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
                        urlBuilder.addPathSegment("user").build();

                        url = urlBuilder.toString();

                        call();
                }
	}

	private void call() {
                if (callCount >= ServiceConfig.call_count) {
                        return;
                }

		callCount++;

		try {
			CallService callService = new CallService(context);
			JSONObject service = callService.getService(null, "GET", url);
			if (service != null) {
                                String json = service.toString();

				// Replaces Config.user for the whole app. When calls are skipped or every attempt
				// fails, the previous value stays.
				Config.user = new Gson().fromJson(json, User.class);
			}
			else {
                                call();
			}
		} catch (JSONException e) {
                                FSLog.setLog(e.getMessage());
		}
	}
}
