/*
 * Static helpers around the device and gate storage. The client secret and app name go through
 * GatePreferences. The device id falls back to a generated id stored there. toBundle turns a login
 * response into the Bundle that starts a flow. Other helpers read the SIM operator name and the
 * first Google account, log a login event, and resolve colour resources.
 */
package com.sysabex.dssgate.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.sysabex.dssgate.client.dto.response.AuthorizeResponseDto;
import com.sysabex.dssgate.client.dto.response.BaseLoginResponseDto;

import java.util.Locale;
import java.util.UUID;

public class AccountUtils {

    public static void setClientSecret(Context context, String clientSecret) {
        GatePreferences.setClientSecret(context, clientSecret);
    }

    public static String getClientSecret(Context context) {
        return GatePreferences.getClientSecret(context);
    }

    public static void setAppName(Context context, String appName) {
        GatePreferences.setApplicationName(context, appName);
    }

    /**
     * True only when the SIM operator name contains the checked text, compared in lower case under
     * the English locale. False when there is no telephony service or no operator name.
     */
    public static boolean isSysabexSim(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperatorName();
        return operator != null && operator.toLowerCase(Locale.ENGLISH).contains("sysabex");
    }

    /**
     * ANDROID_ID, or a random id kept in the gate's preferences where the device gives none.
     */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty or null ANDROID_ID falls back to the stored id. A new random UUID is made and
        // stored only when that is empty too, so later calls return the same value.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = GatePreferences.getString(context, "deviceId");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                GatePreferences.putString(context, "deviceId", deviceId);
            }
        }
        return deviceId;
    }

    public static String getAccountEmail(Context context) {
        try {
            // Only com.google accounts are read, and the first one wins. Any exception, such as a
            // missing permission, is logged and yields null, as does having no account.
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            return accounts.length > 0 ? accounts[0].name : null;
        } catch (Exception e) {
            AppLogger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Only writes a debug log line; event is rendered through its toString.
     */
    public static void trackLoginEvent(Context context, Object event, String label) {
        AppLogger.debug(label + ": " + event);
    }

    /**
     * The keys DGDispatcherActivity.buildFlowIntent reads.
     */
    public static Bundle toBundle(BaseLoginResponseDto responseDto) {
        // loginToken and clientSecret are always put, possibly as null. url is added only for
        // AuthorizeResponseDto, so other response types give a bundle without that key.
        Bundle bundle = new Bundle();
        bundle.putString("loginToken", responseDto.getLoginToken());
        bundle.putString("clientSecret", responseDto.getClientSecret());
        if (responseDto instanceof AuthorizeResponseDto) {
            bundle.putString("url", ((AuthorizeResponseDto) responseDto).getUrl());
        }
        return bundle;
    }

    /**
     * Turns a colour resource id, such as a DGTheme getter result, into a colour int.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
