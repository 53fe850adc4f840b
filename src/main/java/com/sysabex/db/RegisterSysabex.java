/*
 * Registers the app by POSTing the given token together with language, device type, app name and
 * device id. On success it stores the returned token and user name in ServiceConfig. The
 * constructor runs the request at once, and a successful status then triggers a GET to
 * auth/validate. The static validation flag and errorDesc report the outcome to callers. A null
 * response is retried until ServiceConfig.call_count requests have been made.
 */
package com.sysabex.db;

import android.content.Context;

import com.sysabex.util.Config;
import com.sysabex.util.FSLog;
import com.sysabex.util.ServiceUtil;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSysabex {
	/**
	 * Static, so it reflects the latest attempt of any instance. The constructor clears it only
	 * when a request is about to be made.
	 */
	public static boolean validation;
	public String errorDesc;
	private String url, urlValidation = ServiceConfig.SERVICE_URI;
	private int callCount = 0;
	private JSONObject params = null;
	private Context context;

	public RegisterSysabex(Context context, String sysabexToken) {
                if (ServiceConfig.call_service && !Config.appBackground) {
                        this.context = context;
                        validation = false;

                        if (!Config.isNotNull(Config.deviceID)) {
                                // Falls back to the firebase_token saved in the FB_TOKEN
                                // preferences, or an empty string if none is stored.
                                Config.deviceID = context.getSharedPreferences("FB_TOKEN", Context.MODE_PRIVATE).getString("firebase_token", "");
                        }

                        HttpUrl.Builder urlBuilder = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
                        urlBuilder.addPathSegment("registerfastloginsdk")
                        .addQueryParameter("language", Config.language)
                        .addQueryParameter("deviceType", ServiceUtil.isHMS(context) ? "Huawei" : "Android")
                        .addQueryParameter("appName", ServiceConfig.APP_NAME)
                        .addQueryParameter("deviceId", Config.isNotNull(Config.deviceID) ? Config.deviceID : "").build();

                        params = new JSONObject();
                        try {
                                params.put("turkcelltoken", sysabexToken);
                        } catch (JSONException e) {
                                e.printStackTrace();
                        }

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
			JSONObject service = callService.getService(params, "POST", url);
			if (service != null) {
				errorDesc = service.has("errorDesc") ? service.getString("errorDesc") : null;

				// Success needs status and token both present, status 0, and a token that
				// Config.isNotNull accepts. Anything else sets validation to false, while
				// errorDesc is still taken from the response.
				if (service.has("status") && service.has("token") && (service.getInt("status") == 0) && Config.isNotNull(service.getString("token"))) {
					ServiceConfig.Token = service.getString("token");
					ServiceConfig.UserName = service.has("username") ? service.getString("username") : "";

                                        HttpUrl.Builder urlBuilder = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
                                        urlBuilder.addPathSegment("auth").addPathSegment("validate").build();

                                        urlValidation = urlBuilder.toString();

					CallService validationService = new CallService(context);
					validationService.getService(null, "GET", urlValidation);

					// A token that contains the text "failed" makes validation false, even though
					// it has already been stored in ServiceConfig.Token.
					validation = !service.getString("token").contains("failed");
				} else {
					validation = false;
				}
			} else {
				call();
			}
		} catch (JSONException e) {
                        FSLog.setLog(e.getMessage());
		}
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public Boolean getValidation() {
		return validation;
	}
}
