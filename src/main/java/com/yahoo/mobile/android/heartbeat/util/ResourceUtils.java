/*
 * Resolves colors, drawables and formatted strings by resource id through HeartBeatApplication's
 * application context, so callers need no Context.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

import com.yahoo.mobile.android.heartbeat.HeartBeatApplication;

public class ResourceUtils {

   public static int getColor(int resId) {
        Context context = HeartBeatApplication.getAppContext();
        // Returns -1 when there is no app context; as ARGB that is opaque white. The null theme
        // means theme attributes are not resolved.
        return (context != null) ? ResourcesCompat.getColor(context.getResources(), resId, null) : -1;
    }

    public static Drawable getDrawable(int resId) {
        Context context = HeartBeatApplication.getAppContext();
        return (context != null) ? ResourcesCompat.getDrawable(context.getResources(), resId, null) : null;
    }

    public static String getString(int resId, Object... formatArgs) {
        String result = null;
        Context context = HeartBeatApplication.getAppContext();
        if (context != null) {
            // formatArgs fill the string's format placeholders; the result stays null when there
            // is no context.
            result = context.getResources().getString(resId, formatArgs);
        }
        return result;
    }
}
