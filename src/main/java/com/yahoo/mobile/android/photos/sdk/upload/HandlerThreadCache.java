package com.yahoo.mobile.android.photos.sdk.upload;

import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * Thread-safe manager for instantiated handler threads to prevent conflicts.
 */
public class HandlerThreadCache {

    /** Cached handler threads, by name. */
    private static final Map<String, HandlerThread> threads=new HashMap<>();

    /**
     * Return or instantiate the handler thread, and return it.
     * @param name name
     * @return thread with started status.
     */
    public synchronized static HandlerThread obtainThread(final String name) {
        // Threads are never removed or quit, so every caller using a name shares the same running
        // looper.
        HandlerThread thread = threads.get(name);
        if (thread==null) {
            thread = new HandlerThread(name);
            threads.put(name, thread);
            // Started before return so getLooper on the result does not wait on a new thread.
            thread.start();
        }
        return thread;
    }

    /** Constructor. */
    private HandlerThreadCache() {
        // nothing to do
    }

}
