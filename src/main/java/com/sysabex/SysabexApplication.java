package com.sysabex;

import android.app.Application;

import androidx.work.Configuration;

import com.google.firebase.FirebaseApp;
import com.sysabex.util.Config;

/**
 * Keeps the application context in Config, starts Firebase (what the Firebase library's own init provider would do) and gives WorkManager its
 * configuration on first use (WorkManager.getInstance(context)): the app's default process is the one
 * named after its package.
 */
public class SysabexApplication extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        Config.context = this;
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }
}
