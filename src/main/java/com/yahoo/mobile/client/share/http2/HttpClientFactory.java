package com.yahoo.mobile.client.share.http2;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.util.List;

/**
 * A factory to create an HTTP client which allows configuration of
 * interceptors.
 */
public class HttpClientFactory {

    /**
     * Create an HTTP client with the given interceptors.
     */
    public static OkHttpClient createClient(List<Interceptor> interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient()
            .newBuilder();
        // A null list builds a client with no added interceptors instead of failing.
        if (interceptors != null) {
            // Interceptors are added in list order, so the first one in the list runs outermost.
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        return builder.build();
    }
}
