/*
 * Deletes one alarm, chosen by alarm type and mobile number, with a single DELETE sent from the
 * constructor. There is no retry, and a JSONException is only logged.
 */
package com.sysabex.db;

import android.content.Context;

import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveAlarm {
	private String url;

	private Context context;

	public RemoveAlarm(Context context, String alarmType, String mobile) {
                if (ServiceConfig.call_service && !Config.appBackground) {
                        this.context = context;

                        HttpUrl.Builder urlBuilder = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
                        urlBuilder.addPathSegment("alarm")
                        .addQueryParameter("alarmType", alarmType)
                        .addQueryParameter("mobile", mobile).build();

                        url = urlBuilder.toString();

                        call();
                }
	}

	private void call() {
		try {
                        CallService callService = new CallService(context);
			// An empty JSON object is passed as the body. The returned JSONObject is not read, so
			// the caller cannot learn whether the removal succeeded.
			callService.getService(new JSONObject(), "DELETE", url);
		} catch (JSONException e) {
                        FSLog.setLog(e.getMessage());
		}
	}
}
