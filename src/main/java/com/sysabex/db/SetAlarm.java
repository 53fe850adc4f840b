/*
 * Sets an alarm for a mobile number, with distance, position and alarm type, by sending one PUT
 * from the constructor. The response is not read and there is no retry.
 */
package com.sysabex.db;

import android.content.Context;

import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAlarm {
	private String url;

	private Context context;

	public SetAlarm(Context context, String distance, String longitude, String latitude, String alarmType, String mobile) {
                this.context = context;

		HttpUrl.Builder urlBuilder = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
		urlBuilder.addPathSegment("alarm").addQueryParameter("distance", distance).addQueryParameter("longitude", longitude).addQueryParameter("latitude", latitude).addQueryParameter("alarmType", alarmType).addQueryParameter("mobile", mobile).build();

                url = urlBuilder.toString();

		call();
	}

	private void call() {
                // Unlike most classes here, the check sits in call(), so the URL is always built
                // but the PUT is skipped when calls are off or the app is in the background.
                if (ServiceConfig.call_service && !Config.appBackground) {
                        try {
                                CallService callService = new CallService(context);
                                callService.getService(new JSONObject(), "PUT", url);
                        } catch (JSONException e) {
                                FSLog.setLog(e.getMessage());
                        }
                }
	}
}
