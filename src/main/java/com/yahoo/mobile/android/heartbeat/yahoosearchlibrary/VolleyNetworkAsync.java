package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

import android.content.Context;

import com.b.b.l;
import com.b.b.m;
import com.b.b.n;
import com.b.b.s;
import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.interfaces.INetworkAsync;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Network layer for the search SDK that runs requests on one request queue per tag
 */
public class VolleyNetworkAsync implements INetworkAsync {
    /**
     * One request queue per request tag, created on first use and never removed. Not synchronized,
     * so it expects calls from a single thread.
     */
    private Map<String, m> requests = new HashMap<String, m>();
    private Context context;

    public VolleyNetworkAsync(Context c) {
        // Keeps only the application context, so an Activity is never held.
        this.context = c.getApplicationContext();
    }

    public static class ParsedRequest<T> extends l<T> {
        private final n.b_2<T> listener;
        private final Parser<T> parser;
        /**
         * Empty by default, so l() and s() never see a null map when no headers are set.
         */
        private Map<String, String> headers = Collections.emptyMap();
        private byte[] body;

        public ParsedRequest(int method, String url, n.b_2<T> listener, n.a_2 errorListener, Parser<T> parser) {
            super(method, url, errorListener);
            this.listener = listener;
            this.parser = parser;
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }

        public void setBody(byte[] body) {
            this.body = body;
        }

        /**
         * Parses the network response into a ready to consume object
         */
        @Override
        protected n<T> a(com.b.b.i response) {
            T res;
            if (parser != null) {
                // With no parser the request still succeeds, but it delivers null to the listener.
                res = parser.parse(response.b, response.c);
            } else {
                res = null;
            }

            return n.a(
                    res,
                    com.b.b.a.f.a(response));
        }

        /**
         * Called once the parsed response is ready
         */
        @Override
        protected void b(T response) {
            listener.a(response);
        }

        /**
         * Passes the request headers
         */
        @Override
        public Map<String, String> l() throws com.b.b.a_2 {
            return headers;
        }

        @Override
        public String s() {
            // A Content-Type header given by the caller replaces the default body content type.
            return headers.containsKey("Content-Type") ? headers.get("Content-Type") : super.s();
        }

        @Override
        public byte[] t() throws com.b.b.a_2 {
            return body;
        }
    }

    @Override
    public <T> Object requestAsync(String url, int method, Map<String, String> headers, byte[] body, final Listener<T> listener, final Parser<T> parser, int timeout, String requestTag) {
        m queue = requests.get(requestTag);
        if (null == queue) {
            queue = com.b.b.a.m.a(context);
            // The new queue is started before any request is added to it.
            queue.a();
            requests.put(requestTag, queue);
        }

        final n.a_2 errorListener = new n.a_2() {
            @Override
            public void a(s volleyError) {
                if (listener != null) {
                    // Every network failure is reported as SearchError(-1, 4, ...), with the
                    // original error attached.
                    listener.onError(new SearchError(-1, 4, volleyError));
                }
            }
        };

        // url, response and error listener for Network request
        n.b_2<T> l = new n.b_2<T>() {
            @Override
            public void a(T response) {
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        };

        ParsedRequest<T> request = new ParsedRequest<T>(method, url, l, errorListener, parser);

        if (headers != null) {
            request.setHeaders(headers);
        }

        if (body != null) {
            request.setBody(body);
        }

        // A new tag object is made for each request and returned to the caller as the cancel
        // handle; it records which queue the request went to.
        RequestTag rt = new RequestTag();
        rt.tag = requestTag;

        request.a(rt);
        // Passes the caller's timeout, 1 and 1f to com.b.b.d as-is.
        request.a(new com.b.b.d(timeout, 1, 1f));

        // queue request
        queue.a(request);
        return rt;
    }

    @Override
    public void cancelRequest(Object item) {
        // Handles that are not a RequestTag are ignored.
        if (item instanceof RequestTag) {
            RequestTag rt = (RequestTag) item;
            m queue = requests.get(rt.tag);
            // Assumes the tag's queue exists, which holds for any handle returned by requestAsync.
            queue.a(rt);
        }
    }

    private static class RequestTag {
        public String tag;
    }
}
