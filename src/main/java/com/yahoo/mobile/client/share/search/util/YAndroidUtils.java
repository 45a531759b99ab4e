package com.yahoo.mobile.client.share.search.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.speech.RecognizerIntent;

import java.util.List;

/**
* Various Android utility methods.
*/
public class YAndroidUtils {

    public static final String TAG = YAndroidUtils.class.getSimpleName();

    /**
     * Each SUPPORTS_ flag is read once at class load from the running device's SDK level and is
     * true for that release and every later one.
     */
    public static final boolean SUPPORTS_GINGERBREAD = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;

    public static final boolean SUPPORTS_GINGERBREAD_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;

    public static final boolean SUPPORTS_HONEYCOMB_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;

    public static final boolean SUPPORTS_HONEYCOMB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    public static final boolean SUPPORTS_FROYO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;

    public static final boolean SUPPORTS_ECLAIR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;

    public static final boolean SUPPORTS_ICECREAMSANDWICH = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    public static final boolean SUPPORTS_ICECREAMSANDWICH_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;

    public static final boolean SUPPORTS_JELLYBEAN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    public static final boolean SUPPORTS_JELLYBEAN_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

    public static final boolean SUPPORTS_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    public static final boolean SUPPORTS_MARSHMALLOW = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /**
     * Check if voice recognition is supported by the device
     *
     * @param context to use to query package manager
     * @return true if voice recognition is supported, otherwise false
     */
    public static boolean isVoiceRecognizerPresent(Context context) {
        boolean bValid = false;
        PackageManager packageManager = context.getPackageManager();
        // Counts activities that can handle the speech recognition intent; flags 0 means no extra
        // filtering of the match.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        // A single matching activity is enough to report voice recognition as present.
        if (activities.size() > 0) {
            bValid = true;
        } else {
            Log.d(TAG, "Voice Recognizer not present");
        }
        return bValid;
    }

     /**
     * Returns the height of the status bar dimen.
     *
     * @param context context used to read platform resources
     * @return Platform height of status bar, or 0 if not defined
     */
    public static int getStatusBarHeight(Context context) {
        return getNavSize(context, "status_bar_height");
    }

    /**
     * Returns the height of the navigation bar dimen or 0 if the platform does not define it.
     *
     * @param context context used to read platform resources
     * @return Platform height of navigation bar
     */
    public static int getNaviBarHeight(Context context) {
        return getNavSize(context, "navigation_bar_height");
    }

    /**
     * Returns the width of the navigation bar dimen or 0 if the platform does not define it.
     *
     * @param context context used to read platform resources
     * @return Platform width of navigation bar
     */
    public static int getNaviBarWidth(Context context) {
        return getNavSize(context, "navigation_bar_width");
    }

    /**
     * Looks up a platform dimen by name.
     *
     * @param context context used to read platform resources
     * @param key name of the dimen in the android package
     * @return dimen size in pixels, or 0 if not defined
     */
    private static int getNavSize(Context context, String key) {
        // Looks the name up among the platform's own "android" dimen resources. getIdentifier
        // returns 0 when the name is not defined, and the size lookup is skipped in that case.
        int navId = context.getResources().getIdentifier(key, "dimen", "android");
        // getDimensionPixelSize converts the dimen to whole pixels for the current display
        // density.
        return navId > 0 ? context.getResources().getDimensionPixelSize(navId) : 0;
    }
}
