package com.yahoo.mobile.client.android.snoopy;

/**
 * A destination of $NPY events. An event reaches a store when the store's priority shares a bit
 * with the event's sampling mask.
 */
public interface YSNEventStore {

    void logEvent(YSNEvent event);

    void setGlobalParam(String key, String value);

    void setGlobalParam(String key, Integer value);

    /**
     * The priority is read as a bit mask against the event's sampling mask, not as an ordering.
     */
    int getPriority();
}
