package com.yahoo.mobile.android.broadway.network;

import java.util.Map;

public class NetworkRequest {

    private int method;
    private String url;
    private Map<String, String> headers;
    private byte[] body;
    private int timeoutMs;
    private final int retryCount;

    /**
     * Construct a basic request with a given method and URL.
     *
     * @param method int HTTP Method
     * @param url String
     */
    public NetworkRequest(int method, String url) {
        // Defaults: 2500 ms timeout and 1 retry, with no headers or body.
        this(method, url, null, null, 2500, 1);
    }

    /**
     * Construct a basic request with a given method and URL.
     *
     * @param method int HTTP Method
     * @param url String
     * @param headers Set of custom headers
     * @param body Body to send
     */
    public NetworkRequest(int method, String url, Map<String, String> headers, byte[] body) {
        this(method, url, headers, body, 2500, 1);
    }

    /**
     * Construct a basic request with a given method and URL.
     *
     * @param method int HTTP Method
     * @param url String
     * @param headers Set of custom headers
     * @param body Body to send
     * @param timeoutMs Timeout value for the request
     * @param retryCount Number of retry should be attempted
     */
    public NetworkRequest(int method, String url, Map<String, String> headers, byte[] body,
            int timeoutMs, int retryCount) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        if(body != null) {
            // Body is copied on the way in and in getBody, so later changes to the caller's array
            // do not reach the request.
            this.body = body.clone();
        }
        this.timeoutMs = timeoutMs;
        this.retryCount = retryCount;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returned as given, without a copy, so callers share the map.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body != null ? body.clone() : null;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
