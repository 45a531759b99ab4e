package com.yahoo.mobile.android.heartbeat.navigation;

/**
 * Receives an error reported as a single string.
 */
public interface ErrorListener {

    void onError2(String s);

}
