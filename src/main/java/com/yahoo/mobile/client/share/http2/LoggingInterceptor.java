package com.yahoo.mobile.client.share.http2;

import a.aa;
import a.ac;
import a.s;
import a.u;

import android.util.Log;

import java.io.IOException;

public class LoggingInterceptor implements u {
    private final String tag;

    private LoggingInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public ac intercept(u.a chain) throws IOException {
        aa request = chain.a();

        Log.d(tag, "request url:" + request.a().toString());

        // Only the URL is logged before the call; status and headers are logged after the chain
        // returns, so a request that throws logs no response lines.
        ac response = chain.a(request);

        Log.d(tag, "response code:" + response.c());
        Log.d(tag, "response headers:");

        s headers = response.g();
        int headerCount = headers.a();
        // Headers are read by position, so a header name that repeats is logged once per value.
        for (int i = 0; i < headerCount; i++) {
            Log.d(tag, String.format("   %s:%s", headers.a(i), headers.b(i)));
        }

        // The response is passed on untouched; logging never consumes the body.
        return response;
    }

    /** Creates a LoggingInterceptor using the provided tag for LogCat. */
    public static LoggingInterceptor create(String tag) {
        return new LoggingInterceptor(tag);
    }
}
