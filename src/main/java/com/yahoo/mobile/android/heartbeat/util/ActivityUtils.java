/*
 * Null-tolerant shortcuts for finishing an Activity, either plainly, after setting a result code,
 * or after setting a result code plus a data Intent; a null activity makes each call a no-op.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtils {

    public static void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    public static void finishWithResult(Activity activity, int resultCode) {
        if (activity != null) {
            activity.setResult(resultCode);
            activity.finish();
        }
    }

    public static void finishWithResultIntent(Activity activity, int resultCode, Intent data) {
        // A null data intent also skips finish, so the activity stays open.
        if (activity != null && data != null) {
            activity.setResult(resultCode, data);
            activity.finish();
        }
    }
}
