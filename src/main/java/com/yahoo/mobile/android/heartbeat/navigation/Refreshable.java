/*
 * Anything that can be asked to refresh itself through one call.
 */
package com.yahoo.mobile.android.heartbeat.navigation;

public interface Refreshable {

    void refresh();

}
