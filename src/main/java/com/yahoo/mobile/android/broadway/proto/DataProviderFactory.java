package com.yahoo.mobile.android.broadway.proto;

import android.content.Context;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.di.ProvidersModule;
import com.yahoo.squidi.Injector;

import rx.d_2;

public class DataProviderFactory {

    /**
     * Starts the SDK with the providers module; the returned observable emits the initialisation
     * result.
     */
    public static d_2<Boolean> createProvider(Context context, Injector injectable) {
        return BroadwaySdk.initialize(context,
                injectable,
                new ProvidersModule());
    }
}
