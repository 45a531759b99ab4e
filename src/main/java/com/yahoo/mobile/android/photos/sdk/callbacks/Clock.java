package com.yahoo.mobile.android.photos.sdk.callbacks;

/**
 * Implementations return fractional hours, such as 5.5 for a half-hour zone.
 */
public interface Clock {

    /**
     * @return the local time zone offset in hours.
     */
    public abstract double getOffsetHours();
}
