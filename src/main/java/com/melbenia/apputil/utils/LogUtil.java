/*
 * Wraps Log.e behind a static switch that starts off, so every call is silent until
 * setDEBUG(true).
 */
package com.melbenia.apputil.utils;

import android.util.Log;

/**
 * Logging that is switched off unless DEBUG is set.
 */
public final class LogUtil {
    private static final String TAG = "LogUtil";
    /**
     * Static, so one setDEBUG call applies to all callers.
     */
    private static boolean DEBUG = false;

    private LogUtil() {
    }

    public static boolean isDEBUG() {
        return DEBUG;
    }

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }

    public static void e(String message) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(message));
        }
    }

    public static void e(String tag, Object message) {
        // String.valueOf logs a null tag or message as "null" instead of failing.
        if (DEBUG) {
            Log.e(String.valueOf(tag), String.valueOf(message));
        }
    }
}
