/*
 * Checks store detection from the installer package name and, when none is set, from which store
 * app is installed. detectStore is called before getStoreCode in both tests, while findStoreCode
 * is checked directly.
 */
package com.yahoo.android.store;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreDetectorTest {

    @Test
    public void storeIsDetectedFromInstallerPackage() {
        Context context = RuntimeEnvironment.getApplication();
        // Marks the Amazon store as the installer of this app, which the assertions expect to map
        // to AppStore.AMAZON.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.amazon.venezia");
        StoreDetector.detectStore(context);
        AppStore store = AppStore.fromCode(StoreDetector.getStoreCode(context));
        assertEquals(AppStore.AMAZON, store);
        assertEquals("amzn://apps/android?p=x.y", store.getMarketUri("x.y").toString());
    }

    @Test
    public void withoutInstallerTheInstalledStoreAppDecides() {
        Context context = RuntimeEnvironment.getApplication();
        StoreDetector.detectStore(context);
        // With no installer set, getStoreCode gives 0, and findStoreCode gives 1000 while no store
        // app is installed.
        assertEquals(0, StoreDetector.getStoreCode(context));
        assertEquals(1000, StoreDetector.findStoreCode(context));
        android.content.pm.PackageInfo amazon = new android.content.pm.PackageInfo();
        amazon.packageName = "com.amazon.venezia";
        amazon.applicationInfo = new android.content.pm.ApplicationInfo();
        amazon.applicationInfo.packageName = "com.amazon.venezia";
        // Installing the Amazon store package makes findStoreCode return the Amazon code instead
        // of 1000.
        org.robolectric.Shadows.shadowOf(context.getPackageManager()).installPackage(amazon);
        assertEquals(AppStore.AMAZON, AppStore.fromCode(StoreDetector.findStoreCode(context)));
    }
}
