package com.sysabex.db;

import android.content.Context;

import com.sysabex.R;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import okhttp3.HttpUrl;

import org.json.JSONObject;

/**
 * Support SendInfo Service
 */
public class SupportSendInfo {
	/**
	 * Stays null when the response has no errorDesc; a connection error when there is no response or
	 * the call throws.
	 */
	private String errorDesc;

	private String url;
	private Context context;

	public SupportSendInfo(Context context, String type, String useremail, String usergsmno, String message) {
                if (ServiceConfig.call_service && !Config.appBackground) {
                        this.context = context;

                        HttpUrl.Builder urlBuilder = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
                        urlBuilder.addPathSegment("support").addPathSegment("sendinfo")
                        .addQueryParameter("type", type)
                        .addQueryParameter("useremail", useremail)
                        .addQueryParameter("usergsmno", usergsmno)
                        .addQueryParameter("message", message).build();

                        url = urlBuilder.toString();

                        call();
                }
	}

	/**
	 * The form fields travel as query parameters, and the body is an empty JSON object. No answer, or any
	 * failure while sending or reading, is logged and reported as a connection error.
	 */
	private void call() {
		try {

                        CallService callService = new CallService(context);
			JSONObject service = callService.getService(new JSONObject(), "POST", url);
			setErrorDesc(service == null ? context.getString(R.string.connection_error) : service.has("errorDesc") ? service.getString("errorDesc") : null);

		} catch (Exception e) {
                        FSLog.setLog(e.getMessage());
                        setErrorDesc(context.getString(R.string.connection_error));
		}
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

}
