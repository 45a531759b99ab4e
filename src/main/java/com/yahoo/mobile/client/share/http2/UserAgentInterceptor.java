package com.yahoo.mobile.client.share.http2;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.os.Build;

import java.io.IOException;

/**
 * An <code>Interceptor</code> that sets the User-Agent header value.
 */
public class UserAgentInterceptor implements Interceptor {
    private final String userAgent;

    /**
     * Create a UserAgentInterceptor from simple values.
     *
     * @param appName The application name
     * @param version The version number
     * @param fragment The number appended after the version
     */
    public UserAgentInterceptor(String appName, String version,
                                int fragment) {
        // Example: appName "App", version "2.1" and fragment 7 give "App/2.1.7 (Android; "
        // followed by the SDK level, model and brand.
        userAgent = appName + "/" + version + "." + fragment + " (Android; "
                + Build.VERSION.SDK_INT + "; " + Build.MODEL + "; "
                + Build.BRAND + ")";
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The request is rebuilt from a copy of its builder so that only the User-Agent value
        // changes.
        Request.Builder builder = chain.request().newBuilder();
        builder.header("User-Agent", userAgent);
        return chain.proceed(builder.build());
    }
}
