package com.sysabex.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Target of a push notification's tap: takes the user into the app through its launcher activity.
 */
public class ResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        finish();
    }
}
