package com.yahoo.mobile.client.share.http;

import android.os.Build;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * A factory class to abstract the implementation of
 * {@link DefaultHttpClient#DefaultHttpClient()} and
 * {@link DefaultHttpClient#DefaultHttpClient(HttpParams)}.
 */
public class HttpClientFactory {

    /** True on an HTC "mecha" device. */
    private static boolean htcMecha = "htc".equalsIgnoreCase(Build.MANUFACTURER)
            && "mecha".equalsIgnoreCase(Build.DEVICE);

    /**
     * Tells whether we are on a special device.
     */
    public static boolean isHtcMecha() {
        // Fixed when the class loads, from the manufacturer and device names in the build.
        return htcMecha;
    }

    /**
     * Creates default {@link HttpParams} for the transport client, with the
     * socket buffer size set to 8K.
     */
    public static HttpParams createParams() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        return params;
    }

    /**
     * Used to instantiate a client with default parameters. On a special
     * device, uses {@link #createParams()}.
     */
    public static DefaultHttpClient createDefaultClient() {

        // Only this device gets an 8K socket buffer; all other devices use the HttpClient
        // defaults.
        if (isHtcMecha()) {
            return new DefaultHttpClient(createParams());
        }
        return new DefaultHttpClient();
    }

    /**
     * Used to instantiate a DefaultHttpClient. If {@link #isHtcMecha()}
     * returns <code>true</code>, the socket buffer size is set to 8K.
     */
    public static DefaultHttpClient createClient(HttpParams params) {
        if (isHtcMecha()) {
            // Changes the params object the caller passed in, so the buffer size applies to
            // anything else that uses the same params.
            HttpConnectionParams.setSocketBufferSize(params, 8192);
        }
        return new DefaultHttpClient(params);
    }
}
