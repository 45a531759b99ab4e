package com.yahoo.mobile.android.heartbeat.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;

/**
 * Registered by the application for every activity: each resumed screen starts a page session
 * for the analytics.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AnalyticsTracker.startPageSession();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
