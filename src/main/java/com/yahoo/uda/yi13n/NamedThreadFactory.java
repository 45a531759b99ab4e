package com.yahoo.uda.yi13n;

import java.util.concurrent.ThreadFactory;

/**
 * A thread factory that allows a name prefix for the thread.
 */
public class NamedThreadFactory implements ThreadFactory {

    /** Current thread count. */
    private int threadCount = 0;

    /** The prefix to name the thread. */
    private String namePrefix = null;

    /** 
     * Constructor.
     *
     * @param namePrefix Thread name prefix
     *
     */
    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    /**
     * Generate a new thread.
     *
     * @param runnable The runnable the new thread runs.
     *
     * @return New, named thread.
     *
     */
    @Override
    public Thread newThread(Runnable runnable) {
        // The counter is not synchronized, so concurrent calls may produce duplicate names, e.g.
        // two "prefix-0" threads.
        Thread thread = new Thread(runnable, namePrefix + "-" + threadCount++);
        // The SDK's threads never keep the host process alive on their own.
        thread.setDaemon(true);
        return thread;
    }
}
