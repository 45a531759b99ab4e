package com.yahoo.mobile.android.photos.sdk.inject;

import com.yahoo.mobile.android.photos.contract.ResponseParser;
import com.yahoo.mobile.android.photos.contract.TaskScheduler;
import com.yahoo.squidi.a_2;
import com.yahoo.squidi.i;

/**
 * A collection of common dependencies available to all the dependency graphs.
 */
public abstract class SdkComponent implements a_2 {
    /**
     * Subclasses supply the scheduler used by periodic tasks to post and cancel work.
     */
    @i
    public abstract TaskScheduler provideExecutor();

    /**
     * Subclasses supply the parser that sends requests and delivers their responses.
     */
    @i
    public abstract ResponseParser provideNetwork();
}
