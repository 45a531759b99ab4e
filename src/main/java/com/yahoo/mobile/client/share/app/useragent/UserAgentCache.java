/*
 * Builds a User-Agent string from the app's package name and version name plus device fields, and
 * keeps it. The first getUserAgent call fixes the value, and later calls return it unchanged even
 * when given another Context. The constructor ignores its Context.
 */
package com.yahoo.mobile.client.share.app.useragent;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Computes the default User-Agent once, from the app's package and version and the device:
 * "package/version (Android; sdk; model; brand)".
 */
public class UserAgentCache {

    private String userAgent;

    public UserAgentCache(Context context) {
    }

    /**
     * Synchronized so that two threads making the first call cannot both build the string. For
     * example, package "pkg" with version "1.2" on SDK 30 gives "pkg/1.2 (Android; 30; <model>;
     * <brand>)".
     */
    public synchronized String getUserAgent(Context context) {
        if (userAgent == null) {
            // "0" stands in when the package lookup fails or the version name is null.
            String version = "0";
            try {
                String name = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
                if (name != null) {
                    version = name;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // keep "0"
            }
            userAgent = context.getPackageName() + "/" + version + " (Android; "
                    + Build.VERSION.SDK_INT + "; " + Build.MODEL + "; " + Build.BRAND + ")";
        }
        return userAgent;
    }
}
