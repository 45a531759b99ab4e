/*
 * Sends HttpRequest objects through a Volley RequestQueue and reports each outcome to a
 * ResponseCallback as an HttpResponse, never as an exception. parse builds a NetworkRequest from
 * the request's method, URL, headers, body, timeout and retry count, tags it with a fresh object
 * and queues it. Volley's success or error listener then posts the callback to the injected
 * TaskScheduler, so callbacks run on that scheduler's threads rather than on Volley's delivery
 * thread.
 */
package com.yahoo.mobile.android.photos.platform.impl;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.yahoo.mobile.android.photos.contract.ResponseParser;
import com.yahoo.mobile.android.photos.contract.TaskScheduler;
import com.yahoo.mobile.android.photos.http.HttpRequest;
import com.yahoo.mobile.android.photos.http.HttpResponse;
import com.yahoo.mobile.android.photos.core.util.CaseInsensitiveMap;
import com.yahoo.mobile.android.photos.core.util.ResponseCallback;
import com.yahoo.squidi.DependencyInjector;

import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;

public class VolleyNetwork implements ResponseParser {

    private RequestQueue requestQueue;
    
    @Inject
    private TaskScheduler mExecutor;

    public VolleyNetwork(Context context) {
        // The queue is built on the application context, so it holds no Activity.
        this(Volley.newRequestQueue(context.getApplicationContext()));
    }

    public VolleyNetwork(RequestQueue queue) {
        requestQueue = queue;
        // Injection runs last, after the queue is stored, so both constructor paths reach it.
        DependencyInjector.inject(this);
    }

    @Override
    public Object parse(final HttpRequest request, final ResponseCallback callback) {
        // A new Object per call is a tag that matches only this request in the queue. It is
        // returned to the caller.
        final Object requestTag = new Object();

        // Create a listener to fire on receiving the request
        Response.Listener<HttpResponse> successListener = new Response.Listener<HttpResponse>() {
            @Override
            public void onResponse(final HttpResponse response) {
                // With a null callback the request is still sent, but its result is dropped.
                if (callback != null) {
                    mExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response);
                        }
                    });
                }
            }
        };

        // Create a listener to fire on request failure
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                if (callback != null) {
                    mExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            // An error without a network response that is none of the listed error types gets a
                            // response with status -1. Otherwise the network response is returned, or an empty
                            // response if there is none.
                            NetworkResponse networkResponse = volleyError.networkResponse;
                            final HttpResponse errorResponse;
                            if (networkResponse == null &&
                                    !(volleyError instanceof NetworkError) &&
                                    !(volleyError instanceof ServerError) &&
                                    !(volleyError instanceof ParseError) &&
                                    !(volleyError instanceof TimeoutError)) {
                                errorResponse = new HttpResponse(-1);
                            } else {
                                // An AuthFailureError with no network response gets status -1,
                                // while a TimeoutError with none gets the empty response from
                                // toResponse.
                                errorResponse = toResponse(networkResponse);
                            }
                            callback.onResponse(errorResponse);
                        }
                    });
                }
            }
        };

        // Set up the Volley network request
        NetworkRequest networkRequest = createRequest(request, successListener, errorListener);
        networkRequest.setTag(requestTag);
        requestQueue.add(networkRequest);

        return requestTag;
    }

    private NetworkRequest createRequest(final HttpRequest request, Response.Listener<HttpResponse> successListener, 
            Response.ErrorListener errorListener) {

        // toVolleyMethod throws for any method outside the four it maps, so parse fails here
        // before anything is queued.
        NetworkRequest volleyRequest = new NetworkRequest(request.getMethod(), request.getUrl(), successListener, errorListener);

        // Apply header to Volley request
        volleyRequest.setHeaders(request.getHeaders());

        // Apply the body data to the Volley request
        byte[] body = request.getBody();
        // Without a body, getBody returns null.
        if (body != null) {
            volleyRequest.setBody(body);
        }

        // Set up the HTTP request's retry policy
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(request.getTimeoutMillis(), request.getMaxRetries(), 1.0F));

        return volleyRequest;
    }

    private static HttpResponse toResponse(NetworkResponse networkResponse) {
        HttpResponse response;

        if (networkResponse != null) {
            // Copying the headers into a CaseInsensitiveMap lowercases their names, so header
            // lookups on the HttpResponse ignore case.
            CaseInsensitiveMap<String> headers = new CaseInsensitiveMap<>();
            headers.putAll(networkResponse.headers);

            response = new HttpResponse(networkResponse.statusCode, headers, networkResponse.data);
        } else {
            response = new HttpResponse();
        }

        return response;
    }

    // Volley styled network request
    public static class NetworkRequest extends Request {

        /**
         * Empty until setHeaders runs, so getHeaders does not return null before then.
         */
        private Map<String, String> headers = Collections.emptyMap();
        private byte[] body;
        private String contentType;
        private final Response.Listener<HttpResponse> listener;

        public NetworkRequest(HttpRequest.Method method, String url, Response.Listener<HttpResponse> listener, Response.ErrorListener errorListener) {
            super(toVolleyMethod(method), url, errorListener);

            this.listener = listener;
        }

        // Maps the request method to Volley's numeric method code
        private static int toVolleyMethod(HttpRequest.Method method) {
            // These are Volley's Request.Method codes. A null method throws NullPointerException
            // from the switch.
            switch (method) {
                case GET:
                    return 0;

                case POST:
                    return 1;

                case PUT:
                    return 2;

                case DELETE:
                    return 3;

                default:
                    throw new IllegalArgumentException("Attempted to perform a request with an unsupported method");
            }
        }

        public void setHeaders(Map<String, String> headers) {
            // Volley takes the body's Content-Type from getBodyContentType, so the value is moved
            // there rather than sent as a header. remove acts on the map passed in. A
            // CaseInsensitiveMap matches any casing of the key, while other maps match only
            // "content-type".
            this.headers = headers;

            // Check if the headers contain a content type - the content-type needs to be pulled out and used
            // differently
            if (this.headers != null && this.headers.containsKey("content-type")) {
                contentType = this.headers.remove("content-type");
            }
        }

        public void setBody(byte[] body) {
            this.body = body;
        }

        @Override
        protected Response<HttpResponse> parseNetworkResponse(NetworkResponse response) {
            // HttpHeaderParser derives Volley's cache entry from the response headers.
            return Response.success(toResponse(response), HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(Object response) {
            // The raw Request type gives this method an Object parameter. It casts to HttpResponse
            // and forwards to the typed overload that calls the listener.
            deliverResponse((HttpResponse) response);
        }

        protected void deliverResponse(HttpResponse response) {
            if (listener != null) {
                listener.onResponse(response);
            }
        }

        // Headers
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return headers;
        }

        // Body content type
        @Override
        public String getBodyContentType() {
            // Without a content-type header, Volley's default body content type applies.
            return (contentType != null) ? contentType : super.getBodyContentType();
        }

        // Body
        @Override
        public byte[] getBody() throws AuthFailureError {
            return body;
        }
    }
}
