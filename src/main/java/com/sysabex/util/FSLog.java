/*
 * Logs each message at error level under one tag, turning a null message into the text "null".
 */
package com.sysabex.util;

import android.util.Log;

public class FSLog {
    public static void setLog(String msg) {
        Log.e("Sysabex", msg == null ? "null" : msg);
    }
}
