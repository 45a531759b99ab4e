package com.yahoo.mobile.android.heartbeat.navigation;

/**
 * Receives a new search query.
 */
public interface ErrorListener {

    void onQueryChanged(String query);

}
