/*
 * Reads screen width, height and density from a Context's display metrics.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes for the SDK's views. */
public final class Utils {

    private Utils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 16 dp at density 2.0 gives 32.0 px. The result is not rounded to whole pixels.
        return dp * metrics.density;
    }
}
