package com.melbenia.apputil.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Formats the time in milliseconds with the pattern, e.g. "yyyy-MM-dd".
     */
    public static String getDate(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
