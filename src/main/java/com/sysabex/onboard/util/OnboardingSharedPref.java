/*
 * Static helpers that read and write onboarding state in a SharedPreferences object the caller
 * supplies: an int state under one key and a flag under another, each written asynchronously with
 * apply().
 */
package com.sysabex.onboard.util;

import android.content.SharedPreferences;

public class OnboardingSharedPref {
    public static String stateKey = "ONBOARDING_STATE";
    public static String showOnboarding = "SHOW_ONBOARDING";

    public static void saveState(SharedPreferences preferences, int state) {

        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(stateKey, state);
        editor.apply();
    }

    public static void setShowOnboarding(SharedPreferences preferences) {

        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(showOnboarding, true);
        editor.apply();
    }

    public static Boolean getShowOnboarding(SharedPreferences preferences) {

        // A null preferences object yields false instead of throwing, and an unset flag also reads
        // false.
        return preferences != null ? preferences.getBoolean(showOnboarding, false) : false;
    }

    public static int getState(SharedPreferences preferences) {
        // Returns 0 when no state has been saved.
        return preferences.getInt(stateKey, 0);
    }

}
