package com.yahoo.mobile.android.broadway.util;

/**
 * Holder for public static {@link com.yahoo.mobile.android.broadway.annotation.Invokable} helpers
 * that the SDK registers with Sideburns at init. It holds none yet.
 */
public final class SideburnsUtil {

    private SideburnsUtil() {
    }
}
