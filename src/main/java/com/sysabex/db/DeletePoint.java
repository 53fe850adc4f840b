/*
 * Sends a DELETE to points/delete with the point id as a query parameter, from the constructor and
 * blocking the calling thread, and retries on each null answer. isSuccess reports whether the
 * server answered status 0.
 */
package com.sysabex.db;

import android.content.Context;

import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the point (DELETE points/delete) in the constructor. Success is a response whose status is 0.
 */
public class DeletePoint {
	private String url;
	private int callCount = 0;
	private boolean success = false;

	private Context context;

	public DeletePoint(Context context, String id) {
                // Nothing is sent when calls are off or the app is in the background, and
                // isSuccess then stays false.
                if (ServiceConfig.call_service && !Config.appBackground) {
                        this.context = context;

                        HttpUrl.Builder urlBuilder = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
                        urlBuilder.addPathSegment("points").addPathSegment("delete")
                        .addQueryParameter("id", id).build();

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
			// An empty JSON object is passed as the body; the id travels only in the URL.
			JSONObject service = callService.getService(new JSONObject(), "DELETE", url);
			if (service == null) {
				call();
			} else {
				success = service.has("status") && service.getInt("status") == 0;
			}
		} catch (JSONException e) {
                        // A malformed answer ends the retries with success still false.
                        FSLog.setLog(e.getMessage());
		}
	}

	public boolean isSuccess() {
		return success;
	}
}
