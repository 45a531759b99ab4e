/*
 * Works out which app store installed the running app and caches the answer in static fields.
 * getStoreCode calls detectStore under lock until initialized is set. detectStore maps the
 * installer package to 0 (none reported), 10, 20 or 1000 (unrecognized); AppStore.fromCode maps 10
 * and 20 to its two stores. findStoreCode adds a fallback for 0 and 1000 that checks which store
 * packages are present on the device, and it does not cache that result.
 */
package com.yahoo.android.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class StoreDetector {
    private static int storeCode;
    private static String installerPackage;
    private static int storeRank;
    private static boolean initialized = false;
    private static Object lock = new Object();
    public static int getStoreCode(Context context) {
        synchronized (lock) {
            // The context is used only on the first call. Later calls return the cached code
            // whatever context they pass.
            if(!initialized) {
                detectStore(context);
            }
        }
        return storeCode;
    }

    protected static void detectStore(Context context) {
        context = context.getApplicationContext();
        PackageManager pm = context.getPackageManager();
        String name = context.getPackageName();
        installerPackage = pm.getInstallerPackageName(name);
        if(installerPackage == null) {
            storeCode = 0;
            storeRank = 10;
        }
        else if(installerPackage.startsWith("com.amazon.venezia")){
            storeCode = 20;
            storeRank = 30;
        }
        else if(installerPackage.startsWith("com.android.vending") || 
                installerPackage.startsWith("com.google.android.feedback")) {
            storeCode = 10;
            storeRank = 30;
        } else {
            Log.i("StoreDetect", "Unknown installer " + installerPackage);
            storeCode = 1000;
            storeRank = 10;
        }
        initialized = true;
    }
    

    public static int findStoreCode(Context context) {
        int ret = getStoreCode(context);
        // The fallback order is fixed: vending, then feedback, then venezia, so a device with both
        // stores installed reports 10. For example, no installer recorded (0) and none of the
        // three packages present ends as 1000, never 0.
        if (ret == 1000 || ret == 0) { // if we couldn't get a definitive installer
            PackageManager pm = context.getPackageManager();
            try {
                pm.getApplicationInfo("com.android.vending", 0);
                ret = 10;
            } catch (PackageManager.NameNotFoundException e1) {
                try {
                    pm.getApplicationInfo("com.google.android.feedback", 0);
                    ret = 10;
                } catch (PackageManager.NameNotFoundException e2) {
                    try {
                        pm.getApplicationInfo("com.amazon.venezia", 0);
                        ret = 20;
                    } catch (PackageManager.NameNotFoundException e3) {
                        ret = 1000;
                    }
                }
            }
        }
        return ret;
    }
}
