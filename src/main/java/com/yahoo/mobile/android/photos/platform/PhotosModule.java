/*
 * Dependency module that supplies the platform implementations. provideNetwork builds a
 * VolleyNetwork on the application context. provideExecutor, marked @Singleton, supplies a
 * ScheduledExecutor backed by a thread pool.
 */
package com.yahoo.mobile.android.photos.platform;

import android.content.Context;

import com.yahoo.mobile.android.photos.contract.ResponseParser;
import com.yahoo.mobile.android.photos.contract.TaskScheduler;
import com.yahoo.mobile.android.photos.platform.impl.ScheduledExecutor;
import com.yahoo.mobile.android.photos.platform.impl.VolleyNetwork;
import com.yahoo.mobile.android.photos.sdk.inject.SdkComponent;
import com.yahoo.squidi.Provides;

import javax.inject.Singleton;

public class PhotosModule extends SdkComponent {

    protected final Context mApplicationContext;

    public PhotosModule(Context context) {
        // The module keeps the application context rather than the passed-in one, so it never
        // holds an Activity for its own lifetime.
        mApplicationContext = context.getApplicationContext();
    }

    @Provides
    @Override
    public ResponseParser provideNetwork() {
        return new VolleyNetwork(mApplicationContext);
    }

    @Provides
    @Singleton
    @Override
    public TaskScheduler provideExecutor() {
        return new ScheduledExecutor();
    }

}
