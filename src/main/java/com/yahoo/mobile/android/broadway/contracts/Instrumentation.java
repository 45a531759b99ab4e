/*
 * Contract for the tracking data attached to a layout node: it adds params to an EventMap, holds a
 * position and level, reports a card type, and copies itself.
 */
package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.tracking.EventMap;

public interface Instrumentation {
    public EventMap addParams(EventMap eventMap);
    public void setCardPosition(int position);
    public int getCardPosition();
    public void setLevel(int level);
    public String getCardType();
    public Instrumentation copy();
}
