/*
 * Sends NetworkRequest objects through Volley request queues, one per queue id, created on first
 * use and kept in a map. execute routes to a default queue id. executeOnQueue wraps the caller's
 * callback in Volley listeners, builds an ObjectRequest with headers, body, tag and retry policy,
 * and adds it to the queue. It returns a RequestTag, and that same object is passed back in every
 * callback. ObjectRequest turns raw response bytes into results with the supplied ResponseParser.
 */
package com.yahoo.mobile.android.broadway.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.yahoo.mobile.android.broadway.contracts.ResponseParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class QueuedNetworkExecutor implements NetworkExecutor {

    /**
     * Only the application context is kept, so queues created later do not hold on to the context
     * passed in.
     */
    private Context appContext;
    /**
     * Maps each queue id to a single started queue, filled on first use by getRequestQueue.
     */
    private Map<String, RequestQueue> requestQueues = new HashMap<String, RequestQueue>();

    public QueuedNetworkExecutor(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public <T> Object execute(NetworkRequest request, ResponseCallback<T> callback,
            ResponseParser<T> responseParser) {
        return executeOnQueue(request, callback, responseParser, "bw_nw_queue");
    }

    public <T> Object executeOnQueue(NetworkRequest request, final ResponseCallback<T> callback,
            ResponseParser<T> responseParser, String queueId) {
        // create a volley callback and delegate to the listener callback we are provided.
        RequestQueue queue = getRequestQueue(getRequestQueues(), queueId);
        // One tag object per request; it is returned to the caller, set on the Volley request and
        // passed to both callbacks, so callers can match results by identity.
        final RequestTag tag = new RequestTag();
        tag.tag = queueId;
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // The server message is the error response body decoded with the platform
                    // default charset, or null when Volley has no response data.
                    String message = (error != null && error.networkResponse != null && error.networkResponse.data != null ? new String(error.networkResponse.data) : null);
                    callback.onError(message, error.networkResponse, tag);
                }
            }
        };

        Response.Listener responseListener = new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (callback != null) {
                    callback.onResult(response, tag);
                }
            }
        };

        // createRequest is a protected hook, so a subclass can supply a different request type.
        ObjectRequest<T> volleyRequest = createRequest(request.getMethod(), request.getUrl(),
                responseListener, errorListener, responseParser);

        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            volleyRequest.setHeaders(headers);
        }
        byte[] body = request.getBody();
        if (body != null) {
            volleyRequest.setBody(body);
        }
        volleyRequest.setTag(tag);
        // A backoff multiplier of 1.0 keeps the same timeout on every retry. With the defaults of
        // 2500 ms and 1 retry, that allows two attempts of 2500 ms each.
        DefaultRetryPolicy retryPolicy =
                new DefaultRetryPolicy(request.getTimeoutMs(), request.getRetryCount(), 1.0f);
        volleyRequest.setRetryPolicy(retryPolicy);
        queue.add(volleyRequest);

        return tag;
    }

    /**
     * The first call for an id creates a queue, starts it and stores it. Later calls return the
     * stored queue.
     */
    private RequestQueue getRequestQueue(Map<String, RequestQueue> requestQueues, String queueUniqueId) {
        RequestQueue returnQueue = requestQueues.get(queueUniqueId);
        if (returnQueue == null) {
            returnQueue = Volley.newRequestQueue(appContext);
            returnQueue.start(); // start the queue
            requestQueues.put(queueUniqueId, returnQueue);
        }
        return returnQueue;
    }

    protected <T> ObjectRequest<T> createRequest(int method, String url,
            Response.Listener<T> responseListener, Response.ErrorListener errorListener,
            ResponseParser<T> responseParser) {
        return new ObjectRequest<T>(method, url, responseListener, errorListener, responseParser);
    }

    protected Map<String, RequestQueue> getRequestQueues() {
        return requestQueues;
    }

    public static class ObjectRequest<T> extends Request<T> {
        private final ResponseParser<T> parser;
        private final Response.Listener<T> listener;
        /**
         * An empty map by default, so getHeaders and getBodyContentType have a map to read even
         * when no headers were set.
         */
        private Map<String, String> headers = Collections.emptyMap();
        private byte[] body;

        public ObjectRequest(int method, String url, Response.Listener<T> listener,
                Response.ErrorListener errorListener, ResponseParser<T> parser) {
            super(method, url, errorListener);
            this.listener = listener;
            this.parser = parser;
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }

        /**
         * Stores a copy, and getBody also returns a copy, so callers cannot change the bytes that
         * will be sent.
         */
        public void setBody(byte[] body) {
            if(body != null) {
                this.body = body.clone();
            } else {
                this.body = null;
            }
        }

        public Response.Listener<T> getListener() {
            return listener;
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            // With no parser, the result is a success carrying null. The cache entry is derived
            // from the HTTP response headers.
            return Response.success(
                    parser != null ? parser.parse(response.data, response.headers) : null,
                    HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected VolleyError parseNetworkError(VolleyError error) {
            // Errors pass through unchanged, so the error listener sees Volley's original error.
            return error;
        }

        @Override
        protected void deliverResponse(T response) {
            Response.Listener<T> responseListener = getListener();
            if (responseListener != null) {
                responseListener.onResponse(response);
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return headers;
        }

        /**
         * A Content-Type entry in the custom headers takes precedence over Volley's default body
         * content type.
         */
        @Override
        public String getBodyContentType() {
            return headers.containsKey("Content-Type")
                    ? headers.get("Content-Type")
                    : super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return body != null ? body.clone() : null;
        }
    }

    /**
     * A mutable holder whose identity ties callbacks to the request. Its field carries the queue
     * id the request was sent on.
     */
    protected static class RequestTag {
        public String tag;
    }
}
