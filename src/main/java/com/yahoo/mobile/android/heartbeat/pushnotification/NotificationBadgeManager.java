/*
 * Keeps the unread-notification badge as the gap between a total notification count and the total
 * seen at the last reset. The last-reset total is stored in shared preferences, so it survives
 * restarts. Each change posts a NotificationBadgeChangedEvent with the new count on the event bus.
 */
package com.yahoo.mobile.android.heartbeat.pushnotification;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.event.HbEvent;
import com.yahoo.mobile.android.heartbeat.event.HbEventBus;
import com.yahoo.mobile.android.heartbeat.event.NotificationBadgeChangedEvent;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.squidi.DependencyInjector;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NotificationBadgeManager {
    /**
     * The count that is shown. setBadgeCount keeps it at zero or above.
     */
    private AtomicInteger mBadgeCounter = new AtomicInteger(0);

    /**
     * The baseline for setBadgeCount. Both reset and decrement store it to disk.
     */
    private int mLastBadgeCountWhenReset = 0;

    /**
     * The last total given to setBadgeCount, plus one for each incrementBadge call since then.
     */
    private int mTotalCount = 0;

    @Inject
    private HbEventBus<HbEvent> mHbEventBus;

    @Inject
    private SharedPrefStore mSharedPrefStore;

    /**
     * Injection runs first because the stored baseline is read through the injected preference
     * store.
     */
    public NotificationBadgeManager() {
        DependencyInjector.inject(this);
        mLastBadgeCountWhenReset = mSharedPrefStore.getNotifBadge();
        BroadwayLog.debug("NotificationBadgeManager", "read from disk: " + mLastBadgeCountWhenReset);
    }

    /**
     * Set the POSITIVE notification badge count. Will be based on last badge count
     * when the notification was reset
     *
     * @param totalNotificationCount the total number of notifications
     */
    public void setBadgeCount(int totalNotificationCount) {
        mTotalCount = totalNotificationCount;
        // With a total of 12 and a baseline of 9, the badge shows 3. With a total of 7, the
        // difference is -2 and the badge shows 0.
        int difference = totalNotificationCount - mLastBadgeCountWhenReset;
        if (difference > 0) {
            mBadgeCounter.set(difference);
        } else {
            mBadgeCounter.set(0);
        }
        BroadwayLog.debug("NotificationBadgeManager", "[setNotificationBadge] mLastBadgeCountWhenReset: " + mLastBadgeCountWhenReset + " mBadgeCounter: " + difference);
        postBadgeChanged();

    }

    /**
     * Reset the badge count.
     */
    public void resetBadge() {
        mBadgeCounter.set(0);
        // Using the current total as the new baseline means that setting the same total again
        // yields 0.
        mLastBadgeCountWhenReset = mTotalCount;
        mSharedPrefStore.setNotifBadge(mTotalCount);
        BroadwayLog.debug("NotificationBadgeManager", "[resetNotificationBadge] mLastBadgeCountWhenReset: " + mLastBadgeCountWhenReset + " mBadgeCounter: " + mBadgeCounter.get());
        postBadgeChanged();
    }

    public void incrementBadge() {
        // we have to track the total so that setting the badge again will be accurate
        mTotalCount++;

        mBadgeCounter.incrementAndGet();
        BroadwayLog.debug("NotificationBadgeManager", "[incrementNotificationBadge] mBadgeCounter: " + mBadgeCounter.get());
        postBadgeChanged();

    }


    public void decrementBadge() {

        // The baseline rises and is stored even when the badge is already 0. For a total of 12 and
        // a baseline of 9, the next setBadgeCount then gives 2 instead of 3.
        mLastBadgeCountWhenReset++;
        mSharedPrefStore.setNotifBadge(mLastBadgeCountWhenReset);
        // never let the badge counter go negative
        if (mBadgeCounter.get() > 0) {
            mBadgeCounter.decrementAndGet();
            BroadwayLog.debug("NotificationBadgeManager", "[decrementNotificationBadge] mBadgeCounter: " + mBadgeCounter.get());
            // No event is posted when the counter was already 0.
            postBadgeChanged();
        }
    }


    private void postBadgeChanged() {
        mHbEventBus.post(new NotificationBadgeChangedEvent(mBadgeCounter.get()));
    }
}
