/*
 * Opens the search, home, profile, help or settings screen on request.
 */
package com.yahoo.mobile.android.heartbeat.navigation;

public interface NavigationView {

    void openSearch();

    void openHome();

    void openProfile();

    void openHelp();

    void openSettings();

}
