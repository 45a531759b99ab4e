package com.yahoo.mobile.android.photos.sdk.inject;

import com.yahoo.mobile.android.photos.contract.ResponseParser;
import com.yahoo.mobile.android.photos.contract.TaskScheduler;
import com.yahoo.squidi.Module;
import com.yahoo.squidi.Provides;

/**
 * A collection of common dependencies available to all the dependency graphs.
 */
public abstract class SdkComponent implements Module {
    /**
     * Subclasses supply the scheduler used by periodic tasks to post and cancel work.
     */
    @Provides
    public abstract TaskScheduler provideExecutor();

    /**
     * Subclasses supply the parser that sends requests and delivers their responses.
     */
    @Provides
    public abstract ResponseParser provideNetwork();
}
