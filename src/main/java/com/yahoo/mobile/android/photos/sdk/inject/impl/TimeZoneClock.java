/*
 * Reports the device's current UTC offset in hours, computing it once and reusing the value until
 * a time zone change broadcast clears the cache.
 */
package com.yahoo.mobile.android.photos.sdk.inject.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yahoo.mobile.android.photos.sdk.callbacks.Clock;

import java.util.TimeZone;

/**
 * Clock that caches the time zone offset until the time zone changes.
 */
public class TimeZoneClock implements Clock {

    /**
     * Static, so the cached value and its reset are shared by every TimeZoneClock instance.
     */
    private static Double cachedOffset;

    public TimeZoneClock(final Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                    synchronized (this) {
                        cachedOffset = null;
                    }
                }
            }
        }, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
    }

    @Override
    public synchronized double getOffsetHours() {
        if (cachedOffset == null) {
            // Converts milliseconds to hours, e.g. 19800000 ms gives 5.5; the offset includes any
            // daylight saving in effect at this moment.
            cachedOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000d;
        }

        return cachedOffset;
    }
}
