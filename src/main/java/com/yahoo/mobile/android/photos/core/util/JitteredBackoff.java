package com.yahoo.mobile.android.photos.core.util;

import com.yahoo.mobile.android.photos.contract.Refreshable;

/**
 * Defines a refresh policy that increases the time it takes for each subsequent refresh after the previous one.
 * 
 * WARNING: this class should not be used across multiple threads, or the caller should handle synchronization
 */
public class JitteredBackoff implements Refreshable {
    private final long initialDelay;
    private long currentDelay;
    private final double multiplier;
    private final double jitter;
    private final int maxDelay;

    /**
     * Creates a refresh policy that increases the duration of refresh requests with no jitter
     * 
     * @param initialDelay
     *            The initial amount of time to delay the first refresh request by
     * @param multiplier
     *            How much to increase each request delay by to get the next request delay. Should be greater than 1.0.
     * @param maxDelay
     *            The maximum amount of time to wait between requests - this cap prevents recommendations from requiring
     *            too much time to obtain if many steps are taken.
     */
    public JitteredBackoff(long initialDelay, double multiplier, int maxDelay) {
        this(initialDelay, multiplier, 0.0, maxDelay);
    }

    /**
     * Creates a refresh policy that increases the duration of refresh requests with jitter
     * 
     * @param initialDelay
     *            The initial amount of time to delay the first refresh request by
     * @param multiplier
     *            How much to increase each request delay by to get the next request delay. Should be greater than 1.0.
     * @param jitter
     *            How much randomness to apply when calculating the request delay. This value will be subtracted from 1.0
     *            and added to 1.0 and multiplied against the request delay of the current step to determine the range
     *            of the result that is suggested. A value of 1.0 gives delays between 0 and 2 times the normal delay
     *            in that step.
     * @param maxDelay
     *            The maximum amount of time to wait between requests - this cap prevents recommendations from requiring
     *            too much time to obtain if many steps are taken.
     */
    public JitteredBackoff(long initialDelay, double multiplier, double jitter, int maxDelay) {
        this.initialDelay = initialDelay;
        this.currentDelay = initialDelay;

        this.multiplier = multiplier;
        this.jitter = jitter;
        this.maxDelay = maxDelay;
    }

    @Override
    public long getLastUpdated() {
        // The factor is drawn uniformly from [1 - jitter, 1 + jitter). With jitter 0.5 and a delay
        // of 1000 this gives 500 to 1499.
        long calculatedDelay = (long) ((Math.random() * 2.0 * jitter - jitter + 1.0) * currentDelay);

        // Increase the delay for the next request
        increase();

        return calculatedDelay;
    }

    @Override
    public void refresh() {
        // This resets the growth so that the next getLastUpdated call starts again from
        // initialDelay.
        currentDelay = initialDelay;
    }

    private void increase() {
        // Once the cap is reached, multiplying stops. This keeps currentDelay at maxDelay.
        if (currentDelay >= maxDelay) {
            // Exit if we've reached the max delay (can't increase further)
            return;
        }

        // The product is truncated back to a long. With a delay of 100 and a multiplier of 1.5
        // this gives 150, then 225, then 337.
        currentDelay *= multiplier;
        // The last step can overshoot, so it is clamped to the cap. For example, 800 * 2 with a
        // max of 1000 is stored as 1000.
        currentDelay = Math.min(maxDelay, currentDelay);
    }
}
