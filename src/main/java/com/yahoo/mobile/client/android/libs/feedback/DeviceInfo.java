/*
 * Captures a one-time snapshot of device and app details when the object is constructed. The OS
 * release, model and manufacturer come from Build, and the version code, version name, package
 * name and files-directory path come from the package manager. The getters only return these
 * stored values and never query again.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device Information
 */
public final class DeviceInfo {
    private Context context;

    private int    versionCode;
    private String versionName;
    private String packageName;
    private String cachePath;
    private String osVersion;
    private String model;
    private String manufacturer;


    public DeviceInfo(Context context) {
        this.context = context;
        loadInfo(this.context);
    }

    private void loadInfo(Context context) {
        osVersion = Build.VERSION.RELEASE;
        model = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        PackageManager pkgMgr = context.getPackageManager();
        try {
            // If the package lookup throws, the stack trace is printed and versionCode stays 0
            // while the strings from this block stay null. The Build values are set before the
            // try, so they are kept either way.
            PackageInfo packageInfo = pkgMgr.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            packageName = packageInfo.packageName;
            if (context.getFilesDir()!= null) {
                cachePath = context.getFilesDir().getAbsolutePath();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getOsVersion() {
        return osVersion;
    }
}
