package com.yahoo.mobile.android.heartbeat.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.analytics.CrashReporter;

public class GooglePlayUtils {

    /**
     * Returns true for a working or updating service, and for an outdated one when the version
     * installed on the device is at least 8115000; the other failure states are reported as handled
     * exceptions.
     */
    public static boolean isGooglePlayServicesUsable(Context context) {
        GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();

        boolean googlePlayServicesUsable = false;
        BroadwayLog.debug("GPSUtils", "Google Play services version installed: " + gApi.GOOGLE_PLAY_SERVICES_VERSION_CODE);

        switch (gApi.isGooglePlayServicesAvailable(context)) {

            // Google Play services is available or currently being updated.
            case ConnectionResult.SUCCESS :
            case ConnectionResult.SERVICE_UPDATING :
                googlePlayServicesUsable = true;
                break;

            // Google Play services is missing on this device.
            case ConnectionResult.SERVICE_MISSING :
                CrashReporter.logHandledException(new Exception("Google play service not present."));
                break;

            // Google Play services is out of date; usable from version 8115000 on.
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED :
                // Compares the version installed on the device.
                int installedVersionCode = getInstalledVersionCode(context);
                if (installedVersionCode >= 8115000) {
                    googlePlayServicesUsable = true;
                } else {
                    CrashReporter.logHandledException(new Exception("Google play service - older version present : " +
                            installedVersionCode));
                }
                break;

            // Google Play services is disabled on this device.
            case ConnectionResult.SERVICE_DISABLED :
                CrashReporter.logHandledException(new Exception("Google play service disabled."));
                break;

            // Any other status counts as unusable and is not reported.
            default:
                break;
        }
        return googlePlayServicesUsable;
    }

    private static int getInstalledVersionCode(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
