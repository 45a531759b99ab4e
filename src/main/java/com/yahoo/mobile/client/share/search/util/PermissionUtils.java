/*
 * Checks runtime permissions and requests any that are missing, but only when YAndroidUtils
 * reports Marshmallow support; the int constants are request codes that tag each request.
 */
package com.yahoo.mobile.client.share.search.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    public static final int PERMISSION_LAST_KNOWN   = 100;
    public static final int RECORD_AUDIO_PERMISSION = 101;
    public static final int READ_CONTACTS_PERMISSION = 102;

    public static boolean USER_DENIED_AUDIO_RECORD_PERMISSION = false;

    /**
     * The request is asynchronous; the outcome reaches the activity's onRequestPermissionsResult
     * with permissionType as the request code.
     */
    public static void requestPermission(final Activity activity, String permission, int permissionType) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, permissionType);
    }

    /**
     * True only for PERMISSION_GRANTED.
     */
    public static boolean isPermissionGranted(Context context,
                                              String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Location uses PERMISSION_LAST_KNOWN as its request code; if the permission is already
     * granted or the platform is older, nothing happens.
     */
    public static void checkLocationPermissions(final Activity activity) {
        if(YAndroidUtils.SUPPORTS_MARSHMALLOW) {
            if (!isPermissionGranted(activity, android
                    .Manifest.permission.ACCESS_COARSE_LOCATION)) {
                requestPermission(activity, android
                        .Manifest.permission.ACCESS_COARSE_LOCATION, PERMISSION_LAST_KNOWN);
            }
        }
    }

    /**
     * Requests READ_CONTACTS with READ_CONTACTS_PERMISSION as the request code when it is not yet
     * granted.
     */
    public static void checkContactsPermission(final Activity activity) {
        if(YAndroidUtils.SUPPORTS_MARSHMALLOW) {
            if (!isPermissionGranted(activity, android
                    .Manifest.permission.READ_CONTACTS)) {
                requestPermission(activity, android
                        .Manifest.permission.READ_CONTACTS, READ_CONTACTS_PERMISSION);
            }
        }
    }
}
