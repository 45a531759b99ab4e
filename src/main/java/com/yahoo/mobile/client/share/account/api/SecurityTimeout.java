/*
 * Lists the security timeout choices, each with a length in milliseconds and a view ID. fromMillis
 * maps milliseconds to a constant, and getTimeoutResId and fromTimeoutResId map a constant to its
 * view ID and back. ONE_HOUR is the fallback in each direction.
 */
package com.yahoo.mobile.client.share.account.api;

import com.yahoo.mobile.client.android.libs.account.R;

import java.util.concurrent.TimeUnit;

/**
 * An enum representing different timeout/security levels.
 */
public enum SecurityTimeout {
    /**
     * The shortest level is 200 ms rather than zero, so a stored value of 0 does not map back to
     * IMMEDIATELY.
     */
    IMMEDIATELY(200L), // default immediate timeout
    ONE_MINUTE(TimeUnit.MINUTES.toMillis(1L)),
    FIVE_MINUTES(TimeUnit.MINUTES.toMillis(5L)),
    FIFTEEN_MINUTES(TimeUnit.MINUTES.toMillis(15L)),
    THIRTY_MINUTES(TimeUnit.MINUTES.toMillis(30L)),
    ONE_HOUR(TimeUnit.HOURS.toMillis(1L)); // default max timeout

    private final long timeoutMillis;
    SecurityTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    /**
     * Gets a SecurityTimeout enum from a given timeout in millis.  If there is no timeout level
     * matching the given millis value, will return the max timeout level.
     */
    public static SecurityTimeout fromMillis(long timeoutMillis) {
        // Matching is exact: 300000 gives FIVE_MINUTES, while 120000 or 0 falls through to
        // ONE_HOUR.
        if (timeoutMillis == IMMEDIATELY.getTimeoutMillis()) {
            return IMMEDIATELY;
        } else if (timeoutMillis == ONE_MINUTE.getTimeoutMillis()) {
            return ONE_MINUTE;
        } else if (timeoutMillis == FIVE_MINUTES.getTimeoutMillis()) {
            return FIVE_MINUTES;
        } else if (timeoutMillis == FIFTEEN_MINUTES.getTimeoutMillis()) {
            return FIFTEEN_MINUTES;
        } else if (timeoutMillis == THIRTY_MINUTES.getTimeoutMillis()) {
            return THIRTY_MINUTES;
        } else {
            return ONE_HOUR;
        }
    }

    /**
     * Each constant has its own ID, so fromTimeoutResId(getTimeoutResId()) returns the same
     * constant.
     */
    public int getTimeoutResId() {
        switch(this) {
            case IMMEDIATELY:
                return R.id.yahoo_account_security_timeout_0;
            case ONE_MINUTE:
                return R.id.yahoo_account_security_timeout_1;
            case FIVE_MINUTES:
                return R.id.yahoo_account_security_timeout_2;
            case FIFTEEN_MINUTES:
                return R.id.yahoo_account_security_timeout_3;
            case THIRTY_MINUTES:
                return R.id.yahoo_account_security_timeout_4;
            case ONE_HOUR:
            default:
                return R.id.yahoo_account_security_timeout_5;
        }
    }

    /**
     * Any ID other than the five listed here yields ONE_HOUR, and so does the ONE_HOUR ID itself.
     */
    public static SecurityTimeout fromTimeoutResId(int resId) {
        if (resId == R.id.yahoo_account_security_timeout_0) {
            return IMMEDIATELY;
        } else if (resId == R.id.yahoo_account_security_timeout_1) {
            return ONE_MINUTE;
        } else if (resId == R.id.yahoo_account_security_timeout_2) {
            return FIVE_MINUTES;
        } else if (resId == R.id.yahoo_account_security_timeout_3) {
            return FIFTEEN_MINUTES;
        } else if (resId == R.id.yahoo_account_security_timeout_4) {
            return THIRTY_MINUTES;
        } else {
            return ONE_HOUR;
        }
    }
}
