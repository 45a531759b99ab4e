package com.yahoo.mobile.client.share.http2;

import a.u;
import a.x;

import java.util.List;

/**
 * A factory to create an HTTP client which allows configuration of
 * interceptors.
 */
public class HttpClientFactory {

    /**
     * Create an HTTP client with the given interceptors.
     */
    public static x createClient(List<u> interceptors) {
        x.a builder = new x()
            .x();
        // A null list builds a client with no added interceptors instead of failing.
        if (interceptors != null) {
            // Interceptors are added in list order, so the first one in the list runs outermost.
            for (u interceptor : interceptors) {
                builder.a(interceptor);
            }
        }

        return builder.a();
    }
}
