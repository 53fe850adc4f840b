/*
 * Marks one notification, chosen by rowno and posTimeStamp, through a PUT and reports whether the
 * service accepted it. Unlike the fetch classes, the constructor only builds the URL; the caller
 * sends the request by invoking call().
 */
package com.sysabex.db;

import android.content.Context;

import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkSingleUserNotification {
	private String url;
	private int callCount = 0;

	private Context context;

	public MarkSingleUserNotification(Context context, String rowno, String posTimeStamp) {
                this.context = context;

		HttpUrl.Builder urlBuilder = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
		urlBuilder.addPathSegment("usernotification").addPathSegment("marksingleusernotification").addQueryParameter("rowno", rowno).addQueryParameter("posTimeStamp", posTimeStamp).build();

		url = urlBuilder.toString();
	}

	/**
	 * Returns true only when the response has status 0. Any other status, a missing status, a
	 * JSONException, disabled calls or background mode all return false. A null response is
	 * retried until ServiceConfig.call_count requests are used, and callCount is never reset, so
	 * repeated calls on one object share that budget.
	 */
	public boolean call() {
                if (ServiceConfig.call_service && !Config.appBackground) {
                        if (callCount >= ServiceConfig.call_count) {
                                return false;
                        }

                        callCount++;

                        try {
                                CallService callService = new CallService(context);
                                JSONObject jsonObj = callService.getService(new JSONObject(), "PUT", url);
                                if (jsonObj != null) {
                                        if(jsonObj.has("status") && (jsonObj.getInt("status") == 0)) {
                                                return true;
                                        }
                                } else {
                                        return call();
                                }
                        } catch (JSONException e) {
                                FSLog.setLog(e.getMessage());
                        }
                }
		return false;
	}
}
