/*
 * Reads the screen size in pixels from the context's display metrics, and converts dp to pixels.
 */
package com.melbenia.apputil.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Screen size and unit conversion.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Resources resources, int dp) {
        // dp times the screen density, rounded, so 10 dp at density 2.75 gives 27.5, which rounds
        // to 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
