/*
 * Starts the SDK by passing the context, the caller's module and a fresh ProvidersModule to
 * BroadwaySdk.initialize, and returns its Boolean Observable unchanged.
 */
package com.yahoo.mobile.android.broadway.proto;

import android.content.Context;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.di.ProvidersModule;
import com.yahoo.squidi.Module;

import rx.Observable;

public class DataProviderFactory {

    public static Observable<Boolean> initializeSdk(Context context, Module injectable) {
        return BroadwaySdk.initialize(context,
                injectable,
                new ProvidersModule());
    }
}
