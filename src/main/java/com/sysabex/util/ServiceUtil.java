/*
 * Chooses the service stack from installed packages alone. A package lookup that throws
 * NameNotFoundException counts as not installed, and a null context counts as not HMS.
 */
package com.sysabex.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ServiceUtil {
    /** Huawei device side: HMS Core installed and Google Play services absent. */
    public static boolean isHMS(Context ctx) {
        if (ctx == null)
            return false;
        return installed(ctx, "com.huawei.hwid") && !installed(ctx, "com.google.android.gms");
    }

    private static boolean installed(Context ctx, String pkg) {
        try {
            ctx.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
