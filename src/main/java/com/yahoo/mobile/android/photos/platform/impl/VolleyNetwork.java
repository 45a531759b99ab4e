package com.yahoo.mobile.android.photos.platform.impl;

import android.content.Context;

import com.b.b.a_2;
import com.b.b.d;
import com.b.b.h;
import com.b.b.i;
import com.b.b.k;
import com.b.b.l;
import com.b.b.m;
import com.b.b.n;
import com.b.b.q;
import com.b.b.r;
import com.b.b.s;
import com.yahoo.mobile.android.photos.contract.ResponseParser;
import com.yahoo.mobile.android.photos.contract.TaskScheduler;
import com.yahoo.mobile.android.photos.http.HttpRequest;
import com.yahoo.mobile.android.photos.http.HttpResponse2;
import com.yahoo.mobile.android.photos.core.util.CaseInsensitiveMap;
import com.yahoo.mobile.android.photos.core.util.ResponseCallback;
import com.yahoo.squidi.c_2;

import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;

public class VolleyNetwork implements ResponseParser {

    private m requestQueue;
    
    @Inject
    private TaskScheduler mExecutor;

    public VolleyNetwork(Context context) {
        this(com.b.b.a.m.a(context.getApplicationContext()));
    }

    public VolleyNetwork(m queue) {
        requestQueue = queue;
        // This injects mExecutor. It must run before parse is called, or the callbacks will fail
        // on a null executor.
        c_2.a(this);
    }

    @Override
    public Object parse(final HttpRequest request, final ResponseCallback callback) {
        // The returned tag is a fresh object that marks this request on the queue.
        final Object requestTag = new Object();

        // Create a listener to fire on receiving the request
        n.b_2<HttpResponse2> successListener = new n.b_2<HttpResponse2>() {
            @Override
            public void a(final HttpResponse2 response) {
                if (callback != null) {
                    // Callbacks are moved from the queue's delivery thread onto the injected
                    // executor.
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
        n.a_2 errorListener = new n.a_2() {
            @Override
            public void a(final s volleyError) {
                if (callback != null) {
                    mExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            // An error without a network response that is none of the listed error types gets a
                            // response with status -1. Otherwise the network response is returned, or an empty
                            // response if there is none.
                            i networkResponse = volleyError.a;
                            final HttpResponse2 errorResponse;
                            // The four listed error types, and any error that carries a network
                            // response, go through toResponse. Any other error without a response
                            // gets status -1.
                            if (networkResponse == null &&
                                    !(volleyError instanceof h) &&
                                    !(volleyError instanceof q) &&
                                    !(volleyError instanceof k) &&
                                    !(volleyError instanceof r)) {
                                errorResponse = new HttpResponse2(-1);
                            } else {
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
        networkRequest.a(requestTag);
        requestQueue.a(networkRequest);

        return requestTag;
    }

    private NetworkRequest createRequest(final HttpRequest request, n.b_2<HttpResponse2> successListener, 
            n.a_2 errorListener) {

        NetworkRequest volleyRequest = new NetworkRequest(request.getMethod(), request.getUrl(), successListener, errorListener);

        // Apply header to Volley request
        volleyRequest.setHeaders(request.getHeaders());

        // Apply the body data to the Volley request
        byte[] body = request.getBody();
        if (body != null) {
            volleyRequest.setBody(body);
        }

        // Set up the HTTP request's retry policy
        volleyRequest.a(new d(request.getTimeoutMillis(), request.getMaxRetries(), 1.0F));

        return volleyRequest;
    }

    private static HttpResponse2 toResponse(i networkResponse) {
        HttpResponse2 response;

        if (networkResponse != null) {
            CaseInsensitiveMap<String> headers = new CaseInsensitiveMap<>();
            // Response headers are copied into a case-insensitive map, so lookups do not depend on
            // how the server spelled the header names.
            headers.putAll(networkResponse.c);

            response = new HttpResponse2(networkResponse.a, headers, networkResponse.b);
        } else {
            // If there is no network response, an empty response is returned rather than null.
            response = new HttpResponse2();
        }

        return response;
    }

    // Volley styled network request
    public static class NetworkRequest extends l {

        private Map<String, String> headers = Collections.emptyMap();
        private byte[] body;
        private String contentType;
        private final n.b_2<HttpResponse2> listener;

        public NetworkRequest(HttpRequest.Method2 method, String url, n.b_2<HttpResponse2> listener, n.a_2 errorListener) {
            super(toVolleyMethod(method), url, errorListener);

            this.listener = listener;
        }

        // Maps the request method to Volley's numeric method code
        private static int toVolleyMethod(HttpRequest.Method2 method) {
            // Any method other than GET, POST, PUT or DELETE throws before the request is created.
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
        protected n<HttpResponse2> a(i response) {
            return n.a(toResponse(response), com.b.b.a.f.a(response));
        }

        @Override
        protected void b(Object response) {
            deliverResponse((HttpResponse2) response);
        }

        protected void deliverResponse(HttpResponse2 response) {
            if (listener != null) {
                listener.a(response);
            }
        }

        // Headers
        @Override
        public Map<String, String> l() throws a_2 {
            return headers;
        }

        // Body content type
        @Override
        public String s() {
            // If no content-type header was given, the superclass default is used.
            return (contentType != null) ? contentType : super.s();
        }

        // Body
        @Override
        public byte[] t() throws a_2 {
            // This can return null when the request had no body.
            return body;
        }
    }
}
