/*
 * Runs tasks on a three-thread ScheduledThreadPoolExecutor, either right away through post or
 * after a delay in milliseconds through postDelayed.
 */
package com.yahoo.mobile.android.photos.platform.impl;

import com.yahoo.mobile.android.photos.contract.TaskScheduler;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduledExecutor implements TaskScheduler
{
    private final ScheduledThreadPoolExecutor executor;

    public ScheduledExecutor() {
        // There are three core threads, and tasks beyond those wait in the pool's unbounded queue.
        this.executor = new ScheduledThreadPoolExecutor(3);
    }

    @Override
    public void post(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public void postDelayed(Runnable runnable, long delay) {
        executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public void cancel(Runnable runnable) {
        executor.remove(runnable);
    }
}
