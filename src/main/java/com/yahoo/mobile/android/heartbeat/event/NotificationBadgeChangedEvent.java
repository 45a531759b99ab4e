/*
 * An event carrying a notification badge count that is never negative.
 */
package com.yahoo.mobile.android.heartbeat.event;

import com.yahoo.mobile.android.broadway.annotation.Keep;

@Keep
public class NotificationBadgeChangedEvent extends HbEvent {

    private int mCount;

    public NotificationBadgeChangedEvent(int count) {
        // Negative input is clamped to zero, so -3 stores 0.
        mCount = count < 0 ? 0 : count;
    }

    public int getCount() {
        return mCount;
    }

}
