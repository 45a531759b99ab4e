package com.yahoo.mobile.android.photos.contract;

/**
 * Abstraction for logging.
 */
public interface Logger {

    /**
     * Output a message to the logger.
     */
    public void log(String TAG, String message);

    /**
     * Output a message to the logger.
     */
    public void logTagged(String TAG, String tagSuffix, String message);

    /**
     * This is the tagged variant of logWithThrowable. The suffix is passed separately from TAG.
     */
    public void logTaggedWithThrowable(String TAG, String tagSuffix, String message, Throwable t);

    /**
     * Output a message to the logger, along with the exception.
     */
    public void logWithThrowable(String TAG, String message, Throwable t);

    /**
     * Output a warning to the logger.
     */
    public void logWarning(String TAG, String tagSuffix, String message);

    /**
     * This is the warning counterpart that also carries the exception.
     */
    public void logWarningWithThrowable(String TAG, String tagSuffix, String message, Throwable t);

}
