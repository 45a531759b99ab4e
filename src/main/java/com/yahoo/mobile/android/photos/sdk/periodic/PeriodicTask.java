/*
 * Runs execute() on a fixed interval through the injected TaskScheduler, saving each run's time in
 * SharedPrefs so a restart continues the interval instead of starting over. start() schedules the
 * first tick from the stored time, each tick reschedules itself, and pause() cancels the pending
 * tick.
 */
package com.yahoo.mobile.android.photos.sdk.periodic;

import com.yahoo.mobile.android.photos.contract.TaskScheduler;
import com.yahoo.mobile.android.photos.sdk.preferences.SharedPrefs;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

/**
 * A base class for periodic background tasks
 */
public abstract class PeriodicTask {

    private final SharedPrefs store;

    /**
     * Starts true so the first start() schedules a tick; further start() calls while running
     * schedule nothing.
     */
    private boolean paused = true;

    @Inject
    private TaskScheduler mExecutor;

    public PeriodicTask(SharedPrefs store) {
        super();

        this.store = store;
        DependencyInjector.inject(this);
    }

    /**
     * Starts executing the background task
     */
    public void start() {
        if (paused) {
            long elapsedMs = System.currentTimeMillis() - getLastExecutionTime();
            // A task that has never run reads 0 as its last time, so the delay clamps to 0 and the
            // first tick runs at once.
            long nextExecutionMs = Math.max(getIntervalMillis() - elapsedMs, 0l);
            mExecutor.postDelayed(tickRunnable, nextExecutionMs);
        }

        paused = false;
    }

    /**
     * Stops the background task
     */
    public void pause() {
        paused = true;
        mExecutor.cancel(tickRunnable);
    }

    /**
     * Forces immediate execution
     */
    public void runNow() {
        execute();
    }

    protected void recordExecution() {
        store.putLong(getPrefKey(), System.currentTimeMillis());
    }

    protected long getLastExecutionTime() {
        return store.getLong(getPrefKey(), 0l);
    }

    protected abstract long getIntervalMillis();

    protected abstract void execute();

    protected abstract String getPrefKey();

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips a tick that was already dequeued when pause() ran, which also stops the
            // self-rescheduling.
            if (!paused) {
                execute();
                recordExecution();
                mExecutor.postDelayed(tickRunnable, getIntervalMillis());
            }
        }
    };
}
