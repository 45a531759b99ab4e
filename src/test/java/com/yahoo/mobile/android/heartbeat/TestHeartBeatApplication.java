package com.yahoo.mobile.android.heartbeat;

import rx.plugins.RxJavaPlugins;

/**
 * The application under Robolectric, which makes a new application for every test in one process:
 * the Rx error handler that onCreate registers once per process is forgotten first.
 */
public class TestHeartBeatApplication extends HeartBeatApplication {

    @Override
    public void onCreate() {
        RxJavaPlugins.getInstance().reset();
        super.onCreate();
    }
}
