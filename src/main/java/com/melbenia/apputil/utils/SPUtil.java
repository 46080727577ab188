/*
 * Stores refresh times as strings in one private preferences file, keyed by the caller.
 */
package com.melbenia.apputil.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in SharedPreferences (the pull-to-refresh header's last refresh time).
 */
public final class SPUtil {
    private static final String PREFS_NAME = "apputil_sp";
    private final SharedPreferences preferences;

    private SPUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        // Each call makes a new wrapper, but all of them share the same preferences file.
        return new SPUtil(context);
    }

    public void setRefreshTime(String key, String time) {
        // apply() writes to disk in the background; the new value is readable at once.
        preferences.edit().putString(key, time).apply();
    }

    public String getRefreshTime(String key) {
        // A key that was never set gives "".
        return preferences.getString(key, "");
    }
}
