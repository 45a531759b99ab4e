package com.yahoo.mobile.android.heartbeat.navigation;

/**
 * Base for views told by their presenter when a fresh load of the first page starts.
 */
public interface BaseView {

    void onRefreshStarted();

}
