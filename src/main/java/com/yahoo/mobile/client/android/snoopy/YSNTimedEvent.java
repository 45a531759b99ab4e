package com.yahoo.mobile.client.android.snoopy;

import java.util.Map;

/**
 * A timed event is always active, and no module list is passed to its parent.
 */
public class YSNTimedEvent extends  YSNEvent {

    private long startTime;
    private boolean active = true;

    public YSNTimedEvent(YSNSnoopy.YSNEventType type, String eventName, long timestamp, Map<String, Object> params, boolean isModal, String containerType, String containerState, String referencingId, long eventId) {
        super(type, eventName, timestamp, params, null, isModal, containerType, containerState, referencingId, eventId);
        startTime = System.currentTimeMillis();
    }

    public boolean isActive() {
        return active;
    }

    public long getElapsedTime() {
        // startTime is set when the event is created, so this returns the millis elapsed since
        // then.
        return System.currentTimeMillis() - startTime;
    }
}
