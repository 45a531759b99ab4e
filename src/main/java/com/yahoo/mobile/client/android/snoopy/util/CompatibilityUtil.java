/*
 * Static checks of the running platform, each comparing Build.VERSION.SDK_INT against a fixed
 * version code.
 */
package com.yahoo.mobile.client.android.snoopy.util;

import android.os.Build;

public class CompatibilityUtil {

    /**
     * True from API level 14 onward.
     */
    public static boolean isIceCreamSandwichOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** Context.MODE_MULTI_PROCESS exists from API 11. */
    public static boolean isMultiProcessModeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
