package com.yahoo.mobile.android.heartbeat.navigation;

/**
 * Scrolls the content to the top and reloads it.
 */
public interface LoadingView {

    void scrollToTop();

    void reload();

}
