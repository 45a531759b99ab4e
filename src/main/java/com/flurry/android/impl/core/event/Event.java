/*
 * Named event base class: the constructor rejects null or empty names, and post() hands the event
 * to the shared EventManager for delivery to listeners registered under that name.
 */
package com.flurry.android.impl.core.event;

import android.text.TextUtils;

public abstract class Event {
    protected String fEventName = "com.flurry.android.sdk.ReplaceMeWithAProperEventName";
        
    public Event(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            throw new IllegalArgumentException("Event must have a name!");
        }
        
        fEventName = eventName;
    }
    
    public String getEventName() { return fEventName; }
    
    public void post() {
        // Returns before any listener runs, since the manager queues each notification on a
        // background handler.
        EventManager.getInstance().post(this);
    }
}
