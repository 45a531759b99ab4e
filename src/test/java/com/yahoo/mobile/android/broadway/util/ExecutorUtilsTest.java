/*
 * Checks that ExecutorUtils runs a task on a worker thread whose name starts with "Broadway # ",
 * and that postToMain called from that worker lands on the main looper's thread. The latch proves
 * the worker ran and posted, and idling the main looper afterwards runs the posted task before the
 * threads are compared.
 */
package com.yahoo.mobile.android.broadway.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ExecutorUtilsTest {

    @Test
    public void runsWorkOffTheMainThreadAndPostsBackToIt() throws Exception {
        final ExecutorUtils executor = new ExecutorUtils();
        final AtomicReference<Thread> worker = new AtomicReference<>();
        final AtomicReference<Thread> back = new AtomicReference<>();
        final CountDownLatch posted = new CountDownLatch(1);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                worker.set(Thread.currentThread());
                executor.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        back.set(Thread.currentThread());
                    }
                });
                // Counted down only after posting, so once the await succeeds the main-thread task
                // is already queued.
                posted.countDown();
            }
        });

        // A false result after ten seconds fails here, before the later checks could read a null
        // worker.
        assertTrue(posted.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotEquals(Looper.getMainLooper().getThread(), worker.get());
        assertTrue(worker.get().getName().startsWith("Broadway # "));
        assertEquals(Looper.getMainLooper().getThread(), back.get());
    }
}
