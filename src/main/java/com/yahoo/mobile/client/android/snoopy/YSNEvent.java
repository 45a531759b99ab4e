/*
 * Holds one event as YSNSnoopy passes it to its event stores. Every field except params is final
 * and set once by the constructor, while params can be replaced afterwards with a per-store copy.
 */
package com.yahoo.mobile.client.android.snoopy;

import java.util.List;
import java.util.Map;

/**
 * One event as $NPY hands it to its event stores.
 */
public class YSNEvent {

    public final YSNSnoopy.YSNEventType type;
    public final String eventName;
    public final long timestamp;
    /** Replaced with a copy for each store by YSNSnoopy. */
    public Map<String, Object> params;
    public final List<Map<String, String>> modules;
    public final boolean isTimed;
    public final String containerType;
    public final String containerState;
    public final String referencingId;
    public final long eventId;

    /**
     * Keeps the given map and list references as they are, without copying. Changes the caller
     * makes to them later show through here.
     */
    public YSNEvent(YSNSnoopy.YSNEventType type, String eventName, long timestamp, Map<String, Object> params,
                    List<Map<String, String>> modules, boolean isTimed, String containerType, String containerState,
                    String referencingId, long eventId) {
        this.type = type;
        this.eventName = eventName;
        this.timestamp = timestamp;
        this.params = params;
        this.modules = modules;
        this.isTimed = isTimed;
        this.containerType = containerType;
        this.containerState = containerState;
        this.referencingId = referencingId;
        this.eventId = eventId;
    }
}
