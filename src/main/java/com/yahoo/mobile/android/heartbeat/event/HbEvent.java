/*
 * Abstract base type with no members, shared by the event classes.
 */
package com.yahoo.mobile.android.heartbeat.event;

import com.yahoo.mobile.android.broadway.annotation.Keep;

@Keep
public abstract class HbEvent {
    // Marker class
}
