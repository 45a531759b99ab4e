/*
 * Counts started events and reports readiness once the count reaches a threshold, unless
 * cancelled. The threshold starts at 0 and reset does not clear it, so without setThreshold
 * areAllEventsFinished is true right after reset. With threshold 3 it turns true on the third
 * registerEventStarted and stays true until cancel or reset.
 */
package com.yahoo.mobile.client.share.search.metrics;

import java.util.concurrent.atomic.AtomicInteger;

public class RefreshContentEventTracker {
    
    private int mThreshold;
    
    private AtomicInteger mEventCounter = new AtomicInteger(0);

    private boolean mIsCancelled;

    public RefreshContentEventTracker() {
        reset();
    }

    public void setThreshold(int threshold) {
        this.mThreshold = threshold;
    }
    public  void reset() {
        mIsCancelled = false;
        mEventCounter.set(0);
    }
    
    public void cancel() {
        mIsCancelled = true;
    }

    public synchronized void  registerEventStarted() {
        mEventCounter.incrementAndGet();
    }

    public synchronized boolean areAllEventsFinished() {
        return (!mIsCancelled && (mEventCounter.intValue() >= mThreshold));
    }
}
