/*
 * Gives the screen factory for a screen id; this is the first step before builderFor.
 */
package com.yahoo.mobile.android.heartbeat.navigation;

public interface ScreenProvider {

    ScreenFactory screenFor(String screenId);

}
