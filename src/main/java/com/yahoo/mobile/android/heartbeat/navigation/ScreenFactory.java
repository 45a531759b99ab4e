/*
 * Gives the event factory for an event id; this is the second lookup step.
 */
package com.yahoo.mobile.android.heartbeat.navigation;

public interface ScreenFactory {

    EventFactory builderFor(String eventId);

}
