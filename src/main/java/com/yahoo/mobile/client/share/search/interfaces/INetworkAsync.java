/*
 * Declares asynchronous requests: requestAsync returns an opaque handle that cancelRequest
 * accepts. For each request, its Parser turns response bytes and headers into a T, and its
 * Listener receives either that T or a SearchError.
 */
package com.yahoo.mobile.client.share.search.interfaces;

import com.yahoo.mobile.client.share.search.SearchError;

import java.util.Map;

/** Asynchronous HTTP requests of the SDK. */
public interface INetworkAsync {
    <T> Object requestAsync(String url, int method, Map<String, String> headers, byte[] body, Listener<T> listener,
            Parser<T> parser, int timeout, String requestTag);

    void cancelRequest(Object request);

    interface Listener<T> {
        void onResponse(T response);

        void onError(SearchError error);
    }

    interface Parser<T> {
        T parse(byte[] data, Map<String, String> headers);
    }
}
