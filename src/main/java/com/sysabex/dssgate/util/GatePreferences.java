/*
 * Keeps gate settings in one private SharedPreferences file: application name, theme, remember-me
 * cookies, an encrypted MSISDN value and a client secret, plus generic get, put and remove by key.
 * With a null Context, reads return their default and writes store nothing. The client secret
 * passes through KeyStoreCrypto: setClientSecret encrypts it before storing and getClientSecret
 * decrypts it after reading, so both depend on the same key pair. Some writes use apply, which
 * saves in the background, and others use commit, which writes synchronously.
 */
package com.sysabex.dssgate.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class GatePreferences {

    private static final String KEY_PREFS_APPL_NAME = "application_name";
    private static final String PREFS_LOGIN = "DIGITAL_GATE_PREFERENCES";
    private static final String KEY_CLIENT_SECRET = "clientSecret";
    private static final String KEY_MOBILE_CONNECT_COOKIES_REMEMBER_ME = "mobileConnectCookiesRememberMe";
    private static final String KEY_ENCRYPTED_MSISDN_REMEMBER_ME = "encrypted_msisdn";
    private static final String DG_THEME = "dgTheme";

    /**
     * Falls back to the fixed default both when nothing is stored and when an empty string is
     * stored, so this method never returns an empty value.
     */
    public static String getEncryptedMsisdn(Context context) {
        String msisdn = "hashedId";
        if (context == null) {
            return msisdn;
        }

        SharedPreferences prefs = context.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE);
        msisdn = prefs.getString(KEY_ENCRYPTED_MSISDN_REMEMBER_ME, msisdn);

        if (msisdn.isEmpty()) {
            msisdn = "hashedId";
        }
        return msisdn;
    }

    public static void setEncryptedMsisdn(Context context, String encryptedMsisdn) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_ENCRYPTED_MSISDN_REMEMBER_ME, encryptedMsisdn);
        // apply updates the in-memory copy at once, so a read right after sees the new value, but
        // the disk write may still be pending.
        editor.apply();
    }

    /**
     * Generic keys share the file with the typed ones, so passing a typed key name here overwrites
     * that entry; commit blocks until the write finishes.
     */
    public static void putString(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.commit();

        }
    }

    /**
     * Returns an empty string when the Context is null or no name is stored.
     */
    public static String getApplicationName(Context context) {
        String applicationName = "";
        if (context == null) {
            return applicationName;
        }

        SharedPreferences prefs = context.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE);
        return prefs.getString(KEY_PREFS_APPL_NAME, applicationName);

    }

    public static void setRememberMeCookies(Context context, String cookies) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE).edit();
            editor.putString(KEY_MOBILE_CONNECT_COOKIES_REMEMBER_ME, cookies);
            editor.commit();
        }
    }

    public static String getRememberMeCookies(Context context) {
        String rememberMeCookies = "";
        if (context == null) {
            return rememberMeCookies;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE);
        return pref.getString(KEY_MOBILE_CONNECT_COOKIES_REMEMBER_ME, rememberMeCookies);
    }

    /**
     * Can remove any key in the shared file, typed ones included; commit makes the removal
     * synchronous.
     */
    public static void removeKey(Context context, String key) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE).edit();
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * Removes only the stored ciphertext; KeyStoreCrypto's key pair is untouched, so a later
     * setClientSecret reuses it.
     */
    public static void clearClientSecret(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE).edit();
        editor.remove(KEY_CLIENT_SECRET);
        editor.apply();
    }

    public static void setApplicationName(Context context, String value) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PREFS_APPL_NAME, value);
        editor.apply();
    }

    /**
     * Unlike getTheme, which defaults to null, this returns an empty string for a missing key or a
     * null Context.
     */
    public static String getString(Context context, String key) {
        String value = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE);
            value = pref.getString(key, value);
        }
        return value;
    }

    /**
     * Returns null when nothing is stored, when KeyStoreCrypto cannot be created, or when decrypt
     * fails, because decrypt logs and returns null on any exception.
     */
    public static String getClientSecret(Context context) {
        String encryptedSecret = readClientSecret(context);

        if (TextUtils.isEmpty(encryptedSecret)) {
            return null;
        }

        KeyStoreCrypto keyStoreCrypto = KeyStoreCrypto.getInstance(context);
        String decryptedSecret = keyStoreCrypto == null ? null : keyStoreCrypto.decrypt(encryptedSecret);

        return decryptedSecret;
    }

    /**
     * Defaults to null rather than an empty string when the Context is null or no theme is stored.
     */
    public static String getTheme(Context context) {
        String theme = null;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE);
            theme = pref.getString(DG_THEME, theme);
        }

        return theme;
    }

    public static void setTheme(Context context, String theme) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE).edit();
        editor.putString(DG_THEME, theme);
        editor.apply();
    }

    /**
     * Returns the raw Base64 ciphertext as stored, or null for a null Context or a missing key.
     */
    private static String readClientSecret(Context context) {
        String clientSecret = null;

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE);
            clientSecret = pref.getString(KEY_CLIENT_SECRET, clientSecret);
        }

        return clientSecret;
    }

    /**
     * Encrypts first. If KeyStoreCrypto is unavailable, or encrypt returns null for a null or
     * empty secret, null is stored; putting null removes the key, so getClientSecret then returns
     * null.
     */
    public static void setClientSecret(Context context, String clientSecret) {
        KeyStoreCrypto keyStoreCrypto = KeyStoreCrypto.getInstance(context);
        String encryptedClientSecret = keyStoreCrypto == null ? null : keyStoreCrypto.encrypt(clientSecret);

        storeClientSecret(context, encryptedClientSecret);
    }

    private static void storeClientSecret(Context context, String encryptedClientSecret) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_CLIENT_SECRET, encryptedClientSecret);
        editor.apply();
    }

}
