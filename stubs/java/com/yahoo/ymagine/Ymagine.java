package com.yahoo.ymagine;

/**
 * Stand-in for the native Ymagine image library (not served by a registry). It is not the
 * library: there is no native code here, so it reports that the native part is missing and the
 * app's image processor is left off.
 */
public final class Ymagine {

    private Ymagine() {
    }

    public static boolean hasNative() {
        return false;
    }
}
