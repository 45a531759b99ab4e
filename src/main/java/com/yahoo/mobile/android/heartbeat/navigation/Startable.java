package com.yahoo.mobile.android.heartbeat.navigation;

/**
 * Something that can be started.
 */
public interface Startable {

    void start();

}
