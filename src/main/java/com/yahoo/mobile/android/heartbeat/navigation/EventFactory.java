/*
 * Starts an event builder for an event id, where each builder chain begins.
 */
package com.yahoo.mobile.android.heartbeat.navigation;

public interface EventFactory {

    EventBuilder startEvent(String eventId);

}
