package com.yahoo.mobile.android.heartbeat.navigation;

/**
 * Receives resume, pause and destroy lifecycle calls.
 */
public interface LifecycleView {

    void onResume2();

    void onPause();

    void onDestroy();

    void onChildRefreshStarted();

    void onChildItemsLoaded();

}
