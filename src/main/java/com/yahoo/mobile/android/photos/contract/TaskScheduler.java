package com.yahoo.mobile.android.photos.contract;

/**
 * Abstraction for time based operations
 */
public interface TaskScheduler {

    void post(Runnable r);
    void postDelayed(Runnable r, long delayMillis);
    void cancel(Runnable r);
}
