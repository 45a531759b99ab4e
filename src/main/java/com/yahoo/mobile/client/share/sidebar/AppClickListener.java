package com.yahoo.mobile.client.share.sidebar;

/**
 * Use this when you are providing your own clicks for app launching,
 * instead of launching the app directly.
 */
public interface AppClickListener {
    /**
     * Called instead of launchApp when set; the launcher is passed so the app can still be
     * launched.
     */
    public void onAppClick(AppInfo app, AppLauncher launcher);
}
