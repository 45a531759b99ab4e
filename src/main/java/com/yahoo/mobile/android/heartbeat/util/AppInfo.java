/*
 * Collects device and app details into a string-keyed map for reporting, and caches the app's
 * version code and name in static fields. getDeviceInfo combines memory figures from MemoryUtils
 * and the Java runtime with the two version getters. The version getters use the application
 * context from HeartBeatApplication and fill both cache fields together on first use. isValidEmail
 * is a loose textual check.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.yahoo.mobile.android.heartbeat.HeartBeatApplication;

import java.util.HashMap;
import java.util.Map;

public class AppInfo {

    /**
     * A value of -1 means not yet loaded; a failed lookup leaves it at -1, so the next call tries
     * again.
     */
    private static int appVersionCode = -1;

    /**
     * A null value means not yet loaded, and a failed lookup leaves it null.
     */
    private static String appVersionName = null;


    public static Map<String,Object> getDeviceInfo(Context context){

        Long totalMemory = MemoryUtils.getTotalMemory(context);
        Long freeMemory = MemoryUtils.getAvailableMemory(context);
        Long usedMemory = MemoryUtils.getUsedMemory(context);

        Map deviceInfo = new HashMap<String, Object>();

        deviceInfo.put("Model", Build.MODEL);
        deviceInfo.put("Manufacturer", Build.MANUFACTURER);
        deviceInfo.put("Device Platform Version", Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
        deviceInfo.put("App Version Code", getAppVersionCode());
        deviceInfo.put("App Version Name", getAppVersionName());
        // Runtime figures describe this process's Java heap, not the device. Integer division by
        // 1024*1024 gives whole mebibytes, truncated: 201326592 bytes becomes 192.
        deviceInfo.put("Free Memory", Runtime.getRuntime().freeMemory() / (1024 * 1024));
        deviceInfo.put("Heap Memory", Runtime.getRuntime().maxMemory() / (1024 * 1024));
        deviceInfo.put("Total Device Memory", totalMemory == null ? "null" : totalMemory / (1024 * 1024));
        deviceInfo.put("Device Free Memory", freeMemory == null ? "null" : freeMemory / (1024 * 1024));
        deviceInfo.put("Device Used Memory", usedMemory == null ? "null" : usedMemory / (1024 * 1024));

        return deviceInfo;
    }

    public static int getAppVersionCode() {
        if (appVersionCode != -1) {
            return appVersionCode;
        }

        try {
            Context context = HeartBeatApplication.getAppContext();
            // Both fields are filled here, so whichever getter runs first also fills the other's
            // cache.
            appVersionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
            appVersionName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
            return appVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String getAppVersionName() {
        if (appVersionName != null) {
            return appVersionName;
        }

        try {
            Context context = HeartBeatApplication.getAppContext();
            appVersionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
            appVersionName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
            return appVersionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isValidEmail(String email) {
        // Only checks that the text is non-empty and contains both '@' and '.', in any order, so
        // "a.b@c" passes.
        return !TextUtils.isEmpty(email) && email.contains("@") && email.contains(".");
    }

}
