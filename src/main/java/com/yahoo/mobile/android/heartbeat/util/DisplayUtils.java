/*
 * Reads the screen width and height in pixels from the context's display metrics.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /**
     * Screen size in pixels.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // x holds the width and y the height, both in pixels.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
