/*
 * Stand-in for Firebase Remote Config (firebase-config is not served): fetch() reads the values from the
 * remote-config address in R.string.remote_config_uri (stubs/server RemoteConfigServer here) off the main
 * thread; defaults apply until fetched values are activated. Tasks are real play-services-tasks Tasks.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.sysabex.R;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, String> defaults = new HashMap<>();
    private volatile Map<String, String> fetched;
    private volatile Map<String, String> active = new HashMap<>();
    private volatile long lastFetchMillis;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        // Creates the instance without touching FirebaseApp, unlike Firebase, whose getInstance
        // throws IllegalStateException when the default app is not initialized; here that only
        // happens at fetch.
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        synchronized (defaults) {
            for (Map.Entry<String, Object> e : defaultsMap.entrySet()) {
                // Merges into the defaults already set, so keys missing from this map keep their
                // old default, unlike Firebase, which replaces the whole default set.
                defaults.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings configSettings) {
        settings = configSettings;
        return Tasks.forResult(null);
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        if (fetched != null && System.currentTimeMillis() - lastFetchMillis < minimumFetchIntervalInSeconds * 1000) {
            return Tasks.forResult(null);
        }
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        final Context context = FirebaseApp.getInstance().getApplicationContext();
        executor.execute(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder()
                    .url(context.getString(R.string.remote_config_uri)).build()).execute()) {
                if (!response.isSuccessful()) {
                    // Failures come back as this exception or as JSON or I/O exceptions, not as
                    // the FirebaseRemoteConfigFetchException Firebase uses.
                    throw new IllegalStateException("Remote config fetch failed: HTTP " + response.code());
                }
                JSONObject entries = new JSONObject(response.body().string()).getJSONObject("entries");
                Map<String, String> values = new HashMap<>();
                for (Iterator<String> it = entries.keys(); it.hasNext(); ) {
                    String key = it.next();
                    values.put(key, entries.getString(key));
                }
                fetched = values;
                lastFetchMillis = System.currentTimeMillis();
                source.setResult(null);
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    public Task<Boolean> activate() {
        Map<String, String> values = fetched;
        if (values == null || values.equals(active)) {
            return Tasks.forResult(false);
        }
        active = values;
        return Tasks.forResult(true);
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch(settings.getMinimumFetchIntervalInSeconds()).onSuccessTask(v -> activate());
    }

    public String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            synchronized (defaults) {
                value = defaults.get(key);
            }
        }
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return getString(key).toLowerCase().matches("1|true|t|yes|y|on");
    }
}
