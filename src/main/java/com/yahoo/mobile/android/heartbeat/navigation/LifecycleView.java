package com.yahoo.mobile.android.heartbeat.navigation;

/**
 * Receives pause and destroy lifecycle calls and child list events.
 */
public interface LifecycleView {

    void onChildItemsShown();

    void onPause();

    void onDestroy();

    void onChildRefreshStarted();

    void onChildItemsLoaded();

}
