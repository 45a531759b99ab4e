/*
 * Runs tasks on a shared background thread pool or posts them to the main thread's looper. The
 * pool is created lazily on the first execute call unless another executor was already installed
 * with setExecutor. The executor field is static, so all instances share it. Pool threads get
 * numbered names and switch to background priority before running their task.
 */
package com.yahoo.mobile.android.broadway.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Utility for running work on a background thread pool or on the main thread.
 *
 */
public class ExecutorUtils implements ExecutorHolder {
    private static Executor executor;
    /**
     * Uses at least five threads; for example, 8 cores give 16.
     */
    private static int poolSize = Math.max(5, Runtime.getRuntime().availableProcessors() * 2);
    private static int keepAliveSeconds = 60;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void ensureExecutor() {
        if (executor == null) {
            BroadwayLog.debug("ExecutorUtils", "Creating thread pool with thread-count: " + poolSize);
            // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in
            // the queue instead of spawning threads. Allowing core threads to time out lets idle
            // threads exit after 60 seconds.
            executor = new ThreadPoolExecutor(poolSize, poolSize, keepAliveSeconds, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("Broadway # "));
            ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
        }
    }

    @Override
    public void execute(Runnable task) {
        ensureExecutor();
        executor.execute(task);
    }

    @Override
    public void postToMain(Runnable task) {
        mainHandler.post(task);
    }

    @Override
    public void setExecutor(Executor newExecutor) {
        // A null argument is ignored, so the current executor stays in place.
        if (newExecutor != null) {
            executor = newExecutor;
        }
    }

    @Override
    public Executor getExecutor() {
        // Returns null if neither execute nor setExecutor has run yet.
        return executor;
    }

    public static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCount = new AtomicInteger(1);
        private final String namePrefix;

        public NamedThreadFactory(String name) {
            namePrefix = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Numbering starts at 1, giving names such as "Broadway # 1".
            Thread t = new Thread(new PriorityRunnable(r), namePrefix + threadCount.getAndIncrement());
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            return t;
        }
    }

    // Runs the task at background thread priority
    private static class PriorityRunnable implements Runnable {

        private Runnable task;

        public PriorityRunnable(Runnable r) {
            task = r;
        }

        @Override
        public void run() {
            // The priority is set from inside the thread, because setThreadPriority without a
            // thread id applies to the calling thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            if (task != null) {
                task.run();
                // Dropping the reference frees the task, and any later run does nothing.
                task = null;
            }
        }
    }
}
