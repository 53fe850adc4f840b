/*
 * Routes log calls to android.util.Log by priority and drops any below a minimum level. The static
 * initializer probes the nested WtfLogger once. Assert-level messages then go through Log.wtf if
 * that probe succeeded, and through Log.println at ASSERT priority if it did not. The convenience
 * methods supply the default tag and a fixed priority.
 */
package com.sysabex.dssgate.util;

import android.annotation.TargetApi;
import android.util.Log;

public class AppLogger {
    /**
     * This is set once during class initialization and is true only if WtfLogger loaded without
     * throwing.
     */
    private static boolean wtfAvailable;

    static {
        try {
            // This call triggers WtfLogger's class initialization; any Throwable from it,
            // including ExceptionInInitializerError, is caught below.
            WtfLogger.ensureLoaded();
            wtfAvailable = true;
        } catch (Throwable t) {
            wtfAvailable = false;
        }
    }

    private static String defaultTag = "default";
    /**
     * VERBOSE is the lowest Android priority, so at this value none of the six known priorities is
     * filtered out.
     */
    private static int minLevel = Log.VERBOSE;

    private static int chunkSize = 4000;

    /**
     * Returns the result of the underlying Log call, or -1 when the priority is below minLevel or
     * is not one of the six Android levels. Example: with minLevel VERBOSE (2), priority DEBUG (3)
     * passes the check and goes to Log.d.
     */
    public static int log(int priority, String tag, String msg) {
        if (minLevel > priority) {
            return -1;
        } else {
            switch (priority) {
                case Log.ASSERT:
                    return wtfAvailable
                            ? WtfLogger.logWtf(tag, msg)
                            : Log.println(Log.ASSERT, tag, msg);
                case Log.DEBUG:
                    return Log.d(tag, msg);
                case Log.ERROR:
                    return Log.e(tag, msg);
                case Log.INFO:
                    return Log.i(tag, msg);
                case Log.VERBOSE:
                    return Log.v(tag, msg);
                case Log.WARN:
                    return Log.w(tag, msg);
                default:
                    return -1;
            }
        }
    }

    public static int debug(String msg) {
        return log(Log.DEBUG, defaultTag, msg);
    }

    public static int debugWithTag(String tag, String msg) {
        return log(Log.DEBUG, tag, msg);
    }

    public static String getTag() {
        return defaultTag;
    }

    public static int error(String msg) {
        return log(Log.ERROR, defaultTag, msg);
    }

    public static int errorWithTag(String tag, String msg) {
        return log(Log.ERROR, tag, msg);
    }

    @TargetApi(8)
    public static class WtfLogger {
        public static void ensureLoaded() {
            // Do nothing. The attempt to load the class is needed, but we don't
            // do anything here
        }

        static {
            // Class initialization fails if AppLogger has no public wtf(String, String), and
            // ensureLoaded then throws.
            try {
                // The assert-level method is looked up by its name
                AppLogger.class.getMethod("wtf", String.class, String.class);
            } catch (Exception e) {
                // Rethrowing turns a failed lookup into a class-initialization failure, which
                // AppLogger's static block turns into wtfAvailable = false.
                throw new RuntimeException(e);
            }
        }

        public static int logWtf(String tag, String msg) {
            return Log.wtf(tag, msg);
        }
    }

    /**
     * This goes through log, so it obeys minLevel like the other levels and uses WtfLogger.logWtf
     * when that is available.
     */
    public static int wtf(String tag, String msg) {
        return log(Log.ASSERT, tag, msg);
    }


}
