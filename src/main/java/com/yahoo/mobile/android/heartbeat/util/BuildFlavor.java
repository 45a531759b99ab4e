package com.yahoo.mobile.android.heartbeat.util;

/**
 * Utility class to check whether this is a debug or release build.
 */

public class BuildFlavor {

    // The build value is fixed to "release" at compile time.
    public static boolean isDebugBuild() {
        // Both sides are constants, so only isReleaseBuild returns true.
        return "debug".equals("release");
    }

    public static boolean isDogfoodBuild() {
        return "dogfood".equals("release");
    }

    public static boolean isReleaseBuild() {
        return "release".equals("release");
    }

}
