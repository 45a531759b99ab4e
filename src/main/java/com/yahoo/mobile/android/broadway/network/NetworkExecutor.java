package com.yahoo.mobile.android.broadway.network;

import com.android.volley.NetworkResponse;
import com.yahoo.mobile.android.broadway.contracts.ResponseParser;

/**
 * Interface representing execution of network requests.
 *
 */
public interface NetworkExecutor {

    /**
     * Construct an object request and execute it.
     *
     * @param request NetworkRequest
     * @param callback ResponseCallback to deliver responses through
     * @param responseParser ResponseParser to parse response with
     */
    public <T> Object execute(NetworkRequest request, ResponseCallback<T> callback,
            ResponseParser<T> responseParser);

    /**
     * Interface representing a callback to respond to outcomes from an {@link NetworkExecutor}.
     *
     * @param <T> Data type that was expected to be returned as a result.
     */
    public interface ResponseCallback<T> {
        /**
         * Respond callback for successful result.
         *
         * @param response Data resulting from request.
         * @param tag Tag associated with the request response.
         */
        public void onResult(T response, Object tag);

        /**
         * Respond callback for failure.
         *
         * @param message Error message directly from server, if any, otherwise null.
         * @param networkResponse NetworkResponse
         * @param tag Tag associated with the request response.
         */
        public void onError(String message, NetworkResponse networkResponse, Object tag);
    }
}
