/*
 * Registered as lifecycle callbacks, it passes only resumes and pauses to the handler and leaves
 * the other five callbacks empty. The handler's foreground count therefore moves only with those
 * two events.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Hands the application's activity resumes and pauses on to an {@link AppLifecycleHandler}.
 */
public class AppActivityTracker implements Application.ActivityLifecycleCallbacks {

    private final AppLifecycleHandler handler;

    /**
     * One handler receives the events of every activity, so its state covers the whole app.
     */
    public AppActivityTracker(AppLifecycleHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume raises the handler's count and offers it the activity on which to show a
        // pending notification.
        handler.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        handler.onPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
