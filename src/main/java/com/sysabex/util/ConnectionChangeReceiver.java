package com.sysabex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysabex.activity.MainActivity;

/**
 * Registered by MainActivity for connectivity changes: a lost connection shows the connection
 * error message.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtil.isOnline(context) && MainActivity.Current != null)
            MainActivity.Current.connectionErrorMessage();
    }
}
