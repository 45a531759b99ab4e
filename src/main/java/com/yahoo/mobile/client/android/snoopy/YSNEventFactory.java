/*
 * Builds YSNEvent objects and adds context from earlier events. One lazily created instance
 * observes the lifecycle generator. update records the last screen view and the last lifecycle
 * event, each with the time it was seen. createEvent copies those into later events' attributes
 * together with a running lifecycle sequence number. This state lives only in memory and is
 * guarded by synchronized methods.
 */
package com.yahoo.mobile.client.android.snoopy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class YSNEventFactory implements Observer {
    private static Object lock = new Object();

    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile YSNEventFactory instance = null;
    
    public static YSNEventFactory getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new YSNEventFactory();
                }
            }
        }
        
        return instance;
    }
    
    /**
     * Convenience form with no referencing id; each call draws a fresh id from
     * YSNSnoopy.nextEventId.
     */
    public YSNEvent createEvent(
            YSNSnoopy.YSNEventType type,
            String name,
            long timestamp,
            Map<String, Object> eventAttributes,
            List<Map<String, String>> labeledParamDicts,
            boolean persist,
            String containerType,
            String containerState) {
        
        // Uses no referencing id and takes the next event id from YSNSnoopy.
        return createEvent(type, name, timestamp, eventAttributes, labeledParamDicts, persist, containerType, containerState, null, YSNSnoopy.getInstance().nextEventId());
    }
    
    /**
     * Factory method for creating an event object
     * @param type Event type
     * @param name Event name
     * @param timestamp Timestamp
     * @param eventAttributes Generic parameters
     * @param labeledParamDicts Items
     * @param persist Whether or not to persist
     * @return the new event
     */
    public YSNEvent createEvent(
            YSNSnoopy.YSNEventType type,
            String name,
            long timestamp,
            Map<String, Object> eventAttributes,
            List<Map<String, String>> labeledParamDicts,
            boolean persist,
            String containerType,
            String containerState,
            String referencingId,
            long eventId) {
        
        // The map passed in is filled in place, so a caller's map gains the added keys; a null map
        // is replaced by a fresh one.
        if (eventAttributes == null) {
            eventAttributes = new HashMap<String, Object>();
        }
        
        // SCREENVIEW events get the previous screen. LIFECYCLE events get the previous screen, the
        // previous lifecycle event and a sequence number. Other types are left untouched.
        if (type == YSNSnoopy.YSNEventType.SCREENVIEW) {
            addPreviousScreenParams(eventAttributes);
            
        } else if (type == YSNSnoopy.YSNEventType.LIFECYCLE) {
            addPreviousScreenParams(eventAttributes);
            addPreviousLifecycleParams(eventAttributes);
            addSequenceNumber(eventAttributes);
        }
        
        return new YSNEvent(type, name, timestamp, eventAttributes, labeledParamDicts, persist, containerType, containerState, referencingId, eventId);
    }
    
    private volatile long prevScreenTime = 0;
    private volatile String prevScreenName = null;
    
    public synchronized void setPreviousScreen(String screenName, long screenTime) {
        prevScreenName = screenName;
        prevScreenTime = screenTime;
    }
    
    public synchronized void addPreviousScreenParams(Map<String, Object> params) {
        // Nothing is added until a screen view has been recorded. The time is sent as a string of
        // milliseconds.
        if (prevScreenName != null) {
            params.put("prsevent", prevScreenName.toString());
            params.put("prsevets", String.valueOf(prevScreenTime));
        }
    }
    
    private volatile YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT prevLifecycleEvent = null;
    private volatile long prevLifecycleTime = 0;
    
    public synchronized void setPreviousLifecycle(YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT lifecycleEvent, long lifecycleTime) {
        prevLifecycleEvent = lifecycleEvent;
        prevLifecycleTime = lifecycleTime;
    }
    
    public synchronized void addPreviousLifecycleParams(Map<String, Object> params) {
        if (prevLifecycleEvent != null) {
            params.put("prlevent", prevLifecycleEvent.toString());
            params.put("prlevets", String.valueOf(prevLifecycleTime));
        }
    }
    
    private volatile int sequenceNumber = 0;
    
    public synchronized void addSequenceNumber(Map<String, Object> params) {
        // Post-increment, so the first LIFECYCLE event gets 0, the next 1, and so on. The counter
        // starts over when the process restarts.
        params.put("lseq", sequenceNumber++);
    }
    
    @Override
    public void update(Observable observable, Object data) {
        // Times recorded here are the wall clock when the notification arrives, not the event's
        // own timestamp.
        if (data instanceof YSNEvent) {
            YSNEvent event = (YSNEvent) data;
            
            if (event.type == YSNSnoopy.YSNEventType.SCREENVIEW) {
                setPreviousScreen(event.eventName, System.currentTimeMillis());
                
            } else if (event.type == YSNSnoopy.YSNEventType.LIFECYCLE) {
                // valueOf needs the event name to match a LIFECYCLE_EVENT constant exactly; any
                // other name throws IllegalArgumentException.
                setPreviousLifecycle(YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT.valueOf(event.eventName), System.currentTimeMillis());
            }
        }
    }
}
