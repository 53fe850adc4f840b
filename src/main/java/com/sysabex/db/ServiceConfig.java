/*
 * Holds process-wide service settings in static fields: base URI, app name, app id, location key,
 * session token and user name, plus the retry budget and on/off switch that request classes check.
 * The static block sets defaults, and setAppConfig replaces the URI, app id and app name from
 * resources. setAppConfig should therefore run before any request class builds its URL from
 * SERVICE_URI. It also supplies a cached OkHttpClient and a fresh client with long timeouts.
 */
package com.sysabex.db;

import android.content.Context;

import com.sysabex.R;
import com.sysabex.util.Config;
import com.sysabex.util.ServiceUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public class ServiceConfig {

	public static String Token, UserName;
	/**
	 * Upper bound on requests per request object, first attempt included, checked by the retrying
	 * request classes before each attempt.
	 */
	public static int call_count = 5;
	public static boolean closedConnection = false;

	public static String SERVICE_URI, APP_NAME, LOCATIONBOX_KEY;
        public static int SYSABEX_APP_ID;

	public static Boolean call_service;
	private static Boolean isTest;
	public static OkHttpClient httpclient;

	static {
		call_service = true;
		isTest = false;
                APP_NAME = "kopilotfilom";
                SERVICE_URI = "https://api.example/mobilws/services/";
                LOCATIONBOX_KEY = "YOUR_LOCATIONBOX_KEY";
                SYSABEX_APP_ID = 0;
	}

	public static OkHttpClient getClient() {
		// Built once and then reused. Its response cache holds 10 * 1024 * 1024 bytes at the file
		// from getDirectory, and OkHttp does not retry failed connections.
		if (httpclient == null) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();

                        new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).allEnabledTlsVersions().allEnabledCipherSuites().build();

                        builder = builder.cache(new Cache(getDirectory(), 10 * 1024 * 1024))
                        .retryOnConnectionFailure(false)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .connectTimeout(30, TimeUnit.SECONDS);

			httpclient = builder.build();
		}
		return httpclient;
	}

	/**
	 * Builds a new client on each call, with no cache and 5-minute connect, write and read
	 * timeouts.
	 */
	public static OkHttpClient getClients() {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(5, TimeUnit.MINUTES);
                builder.writeTimeout(5, TimeUnit.MINUTES);
                builder.readTimeout(5, TimeUnit.MINUTES);

		return builder.build();
	}

	/**
	 * Creates the UCC folder under the app's temp (cache) directory. The returned tmp file inside it is not
	 * created here.
	 */
	public static File getDirectory() {
		String tempDir = System.getProperty("java.io.tmpdir") + File.separator + "UCC" + File.separator;
		File dir = new File(tempDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, "tmp");
	}

	public static void setAppConfig(Context context) {

		isTest = context.getResources().getBoolean(R.bool.is_test);
		// is_test chooses between the test and production URI resources.
		SERVICE_URI = context.getResources().getString(isTest ? R.string.test_service_uri : R.string.service_uri);

                SYSABEX_APP_ID = context.getResources().getInteger(R.integer.sysabex_app_id);
                APP_NAME = context.getResources().getString(ServiceUtil.isHMS(context) ? R.string.service_name_huawei : R.string.service_name);

		Config.sss_uri = context.getResources().getString(R.string.sss_uri);
		Config.user_guide_uri = context.getResources().getString(R.string.user_guide_uri);
		Config.device_guide_uri = context.getResources().getString(R.string.device_guide_uri);
	}

}
