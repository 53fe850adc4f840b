/*
 * Compares Remote Config's required-update flag and version against the installed app. When an
 * update is required and the versions differ, it hands the configured store URL to the listener.
 * check reads only the values the Remote Config instance already holds and fetches nothing, so
 * fresh values depend on a fetch and activation done before it runs.
 */
package com.sysabex.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Calls onUpdateNeeded with the store URL when Remote Config requires an update and names a version other
 * than this app's.
 */
public class ForceUpdateChecker {

    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_UPDATE_URL = "force_update_store_url";

    private final Context context;
    private final OnUpdateNeededListener onUpdateNeededListener;

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    public ForceUpdateChecker(Context context, OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    public void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // All three conditions must hold. A null listener only suppresses the callback, and
        // TextUtils.equals compares without failing on null.
        if (remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)
                && !TextUtils.equals(remoteConfig.getString(KEY_CURRENT_VERSION), getAppVersion())
                && onUpdateNeededListener != null) {
            onUpdateNeededListener.onUpdateNeeded(remoteConfig.getString(KEY_UPDATE_URL));
        }
    }

    private String getAppVersion() {
        try {
            // Returns this package's versionName. A failed lookup is logged and yields an empty
            // version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            FSLog.setLog(e.getMessage());
            return "";
        }
    }
}
