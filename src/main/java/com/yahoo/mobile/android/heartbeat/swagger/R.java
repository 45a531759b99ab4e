package com.yahoo.mobile.android.heartbeat.swagger;

/* Wrapper class that holds all resource ids within an app package. */
public final class R {
    /* Wrapper class holding string resources accessible via /res/values. */
    public static final class string {
        public static final int app_name = 0x7f0901ec;
    }
}
