/*
 * Opens the system notification settings for a package by building an intent for the running OS
 * level. The intent is handed to the given ActivityLauncher with a fixed request code.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;

public class NotificationUtils {

    /**
     * Fixed request code sent with each launch from openSettings.
     */
    private static final int REQUEST_CODE_NOTIFICATION_SETTINGS = 1001;

    /**
     * Opens the system notification settings of the given package.
     */
    public static void openSettings(Context context, String packageName, ActivityLauncher launcher) {
        Intent intent;
        // Android 8.0 (API 26) and later have a per-app notification screen keyed by a
        // package-name extra. Older versions fall back to the app details screen, addressed by a
        // package: uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
        }
        launcher.launchActivity(intent, REQUEST_CODE_NOTIFICATION_SETTINGS);
    }
}
