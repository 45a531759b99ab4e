package com.yahoo.mobile.android.heartbeat.navigation;

/**
 * Shows and hides a loading state.
 */
public interface LoadingView {

    void showLoading2();

    void hideLoading();

}
