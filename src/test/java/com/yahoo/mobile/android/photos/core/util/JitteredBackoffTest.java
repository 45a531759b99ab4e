/*
 * Checks the delay sequence JitteredBackoff returns: with the third argument at 0.0 the expected
 * delays carry no jitter, doubling from 1000 to the 5000 cap until refresh restarts them.
 */
package com.yahoo.mobile.android.photos.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The retry delays of the upload queue and of chunk retries. */
public class JitteredBackoffTest {

    @Test
    public void delayGrowsToTheCapAndRestartsAfterRefresh() {
        JitteredBackoff backoff = new JitteredBackoff(1000L, 2.0, 0.0, 5000);
        assertEquals(1000, backoff.getLastUpdated());
        assertEquals(2000, backoff.getLastUpdated());
        assertEquals(4000, backoff.getLastUpdated());
        // 4000 doubled would be 8000, so the cap holds it at 5000.
        assertEquals(5000, backoff.getLastUpdated());
        assertEquals(5000, backoff.getLastUpdated());
        backoff.refresh();
        assertEquals(1000, backoff.getLastUpdated());
    }
}
