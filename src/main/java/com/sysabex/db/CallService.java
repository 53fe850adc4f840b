package com.sysabex.db;

import android.content.Context;

import com.sysabex.util.FSLog;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request and returns the answer's JSON object. Null means no answer (network failure or
 * a non-2xx status); callers retry. A body that is not a JSON object throws JSONException.
 */
public class CallService {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private Context context;

    public CallService(Context context) {
        this.context = context;
    }

    public JSONObject getService(JSONObject params, String method, String url) throws JSONException {
        // GET carries no body; the other methods send params (or {}) as JSON.
        RequestBody body = method.equals("GET") ? null : RequestBody.create(params == null ? "{}" : params.toString(), JSON);
        Request.Builder builder = new Request.Builder().url(url).method(method, body);
        // The session token goes only to the backend, not to outside services.
        if (ServiceConfig.Token != null && url.startsWith(ServiceConfig.SERVICE_URI)) {
            builder.header("Authorization", "Bearer " + ServiceConfig.Token);
        }
        try (Response response = ServiceConfig.getClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            return new JSONObject(response.body().string());
        } catch (IOException e) {
            FSLog.setLog(e.getMessage());
            return null;
        }
    }
}
