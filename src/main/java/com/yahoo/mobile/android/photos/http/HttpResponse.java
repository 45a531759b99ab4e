/*
 * Carries a status code, headers and body from a completed call. Unlike HttpRequest, the
 * constructor keeps the given headers map and body array without copying them, and the getters
 * return those same objects. equals and hashCode compare content, so two responses with the same
 * status, headers and body bytes match.
 */
package com.yahoo.mobile.android.photos.http;

import com.yahoo.mobile.android.photos.core.util.CaseInsensitiveMap;

import java.util.Arrays;

public class HttpResponse {

    private int statusCode;
    private CaseInsensitiveMap<String> headers;
    private byte[] body;

    public HttpResponse() {
        // The no-argument form has status 0 and null headers and body.
        this(0, null, null);
    }

    public HttpResponse(int statusCode) {
        this(statusCode, null, null);
    }

    public HttpResponse(int statusCode, CaseInsensitiveMap<String> headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public CaseInsensitiveMap<String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HttpResponse that = (HttpResponse) o;

        if (statusCode != that.statusCode) return false;
        if (headers != null ? !headers.equals(that.headers) : that.headers != null) return false;
        // Arrays.equals compares bytes, so separate arrays with equal contents count as equal; two
        // null bodies also match.
        return Arrays.equals(body, that.body);

    }

    @Override
    public int hashCode() {
        // Built from the same three fields that equals checks, using Arrays.hashCode for the body,
        // so equal responses hash alike.
        int result = headers != null ? headers.hashCode() : 0;
        result = 31 * result + statusCode;
        result = 31 * result + (body != null ? Arrays.hashCode(body) : 0);
        return result;
    }
}
