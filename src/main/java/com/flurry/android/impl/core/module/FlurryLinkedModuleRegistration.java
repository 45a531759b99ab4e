/*
 * Pairs a module class with the lowest Android API level it needs, so callers can ask whether that
 * module may run on the current device.
 */
package com.flurry.android.impl.core.module;

import android.os.Build;

public final class FlurryLinkedModuleRegistration {
    private final Class<? extends IFlurryModule> fClazz;
    private final int fSystemSDKMinVersion;

    public FlurryLinkedModuleRegistration(Class<? extends IFlurryModule> clazz,
            int systemSDKMinVersion) {
        fClazz = clazz;
        fSystemSDKMinVersion = systemSDKMinVersion;
    }

    public Class<? extends IFlurryModule> getModuleClass() {
        return fClazz;
    }

    public int getSystemSDKMinVersion() {
        return fSystemSDKMinVersion;
    }

    public boolean canUseModule() {
        // A null class is never usable, whatever the level; a minimum of 21 on a device at API 19
        // gives false.
        return (fClazz != null) && (Build.VERSION.SDK_INT >= fSystemSDKMinVersion);
    }
}
