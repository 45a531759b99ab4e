/*
 * Holds everything needed to issue one HTTP call: method, URL, optional headers, optional body,
 * timeout and retry limit. Headers and body are copied on the way in and again on the way out, so
 * later edits by the caller don't reach the stored values, and edits to returned values don't
 * either. No setters exist, so a request is fixed once built.
 */
package com.yahoo.mobile.android.photos.http;

import com.yahoo.mobile.android.photos.core.util.CaseInsensitiveMap;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    public static enum Method {
        DELETE,
        GET,
        POST,
        PUT
    }

    private Method method;
    private String url;
    private Map<String, String> headers;
    private byte[] body;
    private int timeoutMillis;
    private final int maxRetries;

    public HttpRequest(Method method, String url) {
        // Short constructors default to a 10000 ms timeout and 3 retries.
        this(method, url, null, null, 10000, 3);
    }

    public HttpRequest(Method method, String url, Map<String, String> headers, byte[] body) {
        this(method, url, headers, body, 10000, 3);
    }

    public HttpRequest(Method method, String url, Map<String, String> headers,
            byte[] body, int timeoutMillis, int maxRetries) {

        this.method = method;
        this.url = url;

        // Null headers stay null rather than becoming an empty map. Copying into
        // CaseInsensitiveMap makes header lookups ignore key case.
        if (headers != null) {
            this.headers = new CaseInsensitiveMap<String>();
            this.headers.putAll(headers);
        }

        if (body != null) {
            // The body is cloned so a caller reusing its buffer can't change what gets sent.
            this.body = body.clone();
        }

        this.timeoutMillis = timeoutMillis;
        this.maxRetries = maxRetries;
    }

    public Method getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        // The copy is a plain HashMap, so the returned map no longer ignores key case.
        return headers != null ? new HashMap<String, String>(headers) : null;
    }

    public byte[] getBody() {
        return body != null ? body.clone() : null;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public int getMaxRetries() {
        return maxRetries;
    }
}
