package com.yahoo.mobile.client.share.search.util;

/**
 * FrequencyThrottle is a class that provides an instrument for
 * interval operations. To use it, simply instantiate with Interval and InitialCount.
 * You must provide a given timestamp and assess either true (operation allowed)
 * or false (operation not allowed) before you provide the operation.
 * 
 */
public class FrequencyThrottle
{
    private final int mInterval;    // throttle window size in milliseconds
    private final int mInitialCount; // maximum number of operations allowed in this interval
    private long mResetCounterTimeStamp;
    private int mCounter;

    /**
     * Instantiates a new frequency throttle.
     * 
     * @param interval
     *        the Throttle interval in milliseconds
     * @param initialCount
     *        the number of operation to drop to zero during an interval
     */
    public FrequencyThrottle(int interval, int initialCount)
    {
        // Zero or negative values are rejected; an interval of zero would also make the modulo in
        // canPass divide by zero.
        if ((interval <= 0) || (initialCount <= 0))
        {
            throw new IllegalArgumentException("arguments must be greater than zero.");
        }
        mInterval = interval;
        mInitialCount = initialCount;
    }

    /**
     * May operate.
     * 
     * @param timeStamp
     *        this timeStamp is the current UTC time in milliseconds
     *        
     * @return true, if operation is allowed, otherwise false
     */
    public boolean canPass(long timeStamp)
    {
        // A timestamp of 0 marks "no window yet", so the first call opens a window starting at
        // that call.
        if ((timeStamp >= mResetCounterTimeStamp))
        {
            // Keeps windows aligned to the first window's grid. Example: interval 1000, reset at
            // 5000, call at 7300: the remainder is 300, so the next reset is at 8000.
            long remainder = (mResetCounterTimeStamp == 0 ? 0 : (timeStamp - mResetCounterTimeStamp) % mInterval);
            mResetCounterTimeStamp = timeStamp + mInterval - remainder;
            mCounter = mInitialCount;
        } else if ((timeStamp + mInterval) < mResetCounterTimeStamp)
        {
            // case: time stamp went back by more than an interval, restart the interval from this time stamp
            mResetCounterTimeStamp = timeStamp + mInterval;
            mCounter = mInitialCount;
        }

        boolean result = false;
        // Each allowed call uses one of the window's initialCount passes. Once they run out, calls
        // fail until the reset time.
        if (mCounter > 0)
        {
            mCounter--;
            result = true;
        }
        return result;
    }
}
