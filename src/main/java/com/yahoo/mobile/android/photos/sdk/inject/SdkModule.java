/*
 * Supplies the request factory, logger and clock as singletons, building them from an API key read
 * from string resources and from the application context captured at construction.
 */
package com.yahoo.mobile.android.photos.sdk.inject;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.mobile.android.photos.contract.Logger;
import com.yahoo.mobile.android.photos.contract.RequestFactory;
import com.yahoo.mobile.android.photos.network.TripodRequestFactory;
import com.yahoo.mobile.android.photos.sdk.Resources;
import com.yahoo.mobile.android.photos.sdk.callbacks.Clock;
import com.yahoo.mobile.android.photos.sdk.inject.impl.LogcatLogger;
import com.yahoo.mobile.android.photos.sdk.inject.impl.TimeZoneClock;
import com.yahoo.squidi.Module;
import com.yahoo.squidi.Provides;

import javax.inject.Singleton;

/**
 * Provides the SDK's own dependencies.
 */
public class SdkModule implements Module {

    private final Context mAppContext;
    private final String mApiKey;

    public SdkModule(final Context context) {
        mApiKey = context.getString(Resources.StringIds.trp_api_key);
        // Keeps the application context, which TimeZoneClock later registers its time zone
        // receiver on.
        mAppContext = context.getApplicationContext();

        // Fails at construction when the trp_api_key resource is empty, so no request factory is
        // built with a blank key.
        if (TextUtils.isEmpty(mApiKey)) {
            throw new IllegalStateException("trp_api_key must be override in the application resources");
        }
    }

    @Provides
    @Singleton
    public RequestFactory provideServerEnvironment() {
        return new TripodRequestFactory(mApiKey);
    }

    @Provides
    @Singleton
    public Logger provideLogger() {
        return new LogcatLogger();
    }

    @Provides
    @Singleton
    public Clock provideClock() {
        return new TimeZoneClock(mAppContext);
    }
}
