/*
 * Something that can be told to stop through one call.
 */
package com.yahoo.mobile.android.heartbeat.navigation;

public interface Stoppable {

    void stop();

}
