package com.yahoo.mobile.android.broadway.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Times named SDK events and records each finished one through {@link PerformanceTimer}.
 */
public class PerformanceTracker {

    private static final Map<Object, Long> eventStarts = new HashMap<>();
    private static String current;
    private static long currentStart;

    /**
     * Starts an event that {@link #endEvent(Object)} ends by its key.
     */
    public static synchronized void startEvent(String name, Map params, String key) {
        eventStarts.put(key, SystemClock.elapsedRealtime());
    }

    public static synchronized void endEvent(Object key) {
        Long start = eventStarts.remove(key);
        if (start != null) {
            PerformanceTimer.recordTiming(String.valueOf(key), SystemClock.elapsedRealtime() - start);
        }
    }

    /**
     * Starts the single running measurement that {@link #stop()} ends.
     */
    public static synchronized void start(String name) {
        current = name;
        currentStart = SystemClock.elapsedRealtime();
    }

    public static synchronized void stop() {
        if (current != null) {
            PerformanceTimer.recordTiming(current, SystemClock.elapsedRealtime() - currentStart);
            current = null;
        }
    }
}
