package com.yahoo.mobile.android.heartbeat.navigation;

/**
 * Handles the back press its activity hands on.
 */
public interface Startable {

    void handleBackPressed();

}
