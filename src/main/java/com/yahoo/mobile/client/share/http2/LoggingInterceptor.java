/*
 * Logs each request's URL before passing it down the interceptor chain, then logs the response
 * status code and every response header at Android debug level under the tag given to create, and
 * returns the response unchanged. Instances come only from create, because the constructor is
 * private.
 */
package com.yahoo.mobile.client.share.http2;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.util.Log;

import java.io.IOException;

public class LoggingInterceptor implements Interceptor {
    private final String tag;

    private LoggingInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Log.d(tag, "request url:" + request.url().toString());

        Response response = chain.proceed(request);

        Log.d(tag, "response code:" + response.code());
        Log.d(tag, "response headers:");

        Headers headers = response.headers();
        int headerCount = headers.size();
        // Headers are read by index, so a header name that repeats gets one line per value.
        for (int i = 0; i < headerCount; i++) {
            Log.d(tag, String.format("   %s:%s", headers.name(i), headers.value(i)));
        }

        return response;
    }

    /** Creates a LoggingInterceptor using the provided tag for LogCat. */
    public static LoggingInterceptor create(String tag) {
        return new LoggingInterceptor(tag);
    }
}
