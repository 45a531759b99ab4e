/*
 * Holds one Retrofit.Builder preset with an RxJava call adapter and a Gson converter, and turns it
 * into service proxies. Callers configure the shared builder through configureFromOkclient or
 * getAdapterBuilder before calling createService.
 */
package com.yahoo.mobile.android.heartbeat.swagger.util;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the backend API (Rx call adapter, Gson converter).
 */
public class ApiClient {

    private Retrofit.Builder adapterBuilder;

    public ApiClient() {
        adapterBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
    }

    /**
     * Must run before createService to take effect for that service, because each call builds from
     * the builder's current state.
     */
    public void configureFromOkclient(OkHttpClient okClient) {
        adapterBuilder.client(okClient);
    }

    public Retrofit.Builder getAdapterBuilder() {
        return adapterBuilder;
    }

    /**
     * Builds a fresh Retrofit on every call, so later builder changes reach only services created
     * afterwards. Retrofit's build throws if no base URL has been set on the builder.
     */
    public <S> S createService(Class<S> serviceClass) {
        return adapterBuilder.build().create(serviceClass);
    }
}
