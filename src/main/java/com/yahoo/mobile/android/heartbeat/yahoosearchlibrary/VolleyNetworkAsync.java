/*
 * Runs search SDK HTTP requests on Volley, keeping one started RequestQueue per request tag in a
 * map. A queue is created the first time its tag is used, and nothing here removes it.
 * requestAsync wraps each call in a ParsedRequest that sends the given headers and body, and that
 * parses the raw response with the SDK's parser. The result, or a SearchError that wraps the
 * failure, is then forwarded to the SDK listener. The returned RequestTag handle is what
 * cancelRequest takes to cancel that one request.
 */
package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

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
     * Keyed by the caller's tag string. A null tag also works as a key, since HashMap accepts
     * null.
     */
    private Map<String, RequestQueue> requests = new HashMap<String, RequestQueue>();
    private Context context;

    public VolleyNetworkAsync(Context c) {
        // Keeps only the application context, because the queues outlive any single screen.
        this.context = c.getApplicationContext();
    }

    /**
     * Volley request whose headers, body and response parsing come from the SDK. Setters must be
     * called before the request is queued.
     */
    public static class ParsedRequest<T> extends Request<T> {
        private final Response.Listener<T> listener;
        private final Parser<T> parser;
        /**
         * Empty by default, so getHeaders() and getBodyContentType() never see a null map when no headers are set.
         */
        private Map<String, String> headers = Collections.emptyMap();
        /**
         * Null when no body is set, in which case nothing is written as the request body.
         */
        private byte[] body;

        public ParsedRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, Parser<T> parser) {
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
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            T res;
            if (parser != null) {
                // The parser receives the raw bytes and response headers. Without a parser, the
                // request still succeeds, with a null result.
                res = parser.parse(response.data, response.headers);
            } else {
                res = null;
            }

            // Builds a cache entry from the response headers, so Volley's cache follows the
            // server's caching directives.
            return Response.success(
                    res,
                    HttpHeaderParser.parseCacheHeaders(response));
        }

        /**
         * Called once the parsed response is ready
         */
        @Override
        protected void deliverResponse(T response) {
            // Volley's default delivery calls this on the main thread, after parsing has finished
            // on a network thread.
            listener.onResponse(response);
        }

        /**
         * Passes the request headers
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return headers;
        }

        @Override
        public String getBodyContentType() {
            // A caller-supplied "Content-Type" header overrides Volley's default. The lookup is
            // case-sensitive, so "content-type" would not match.
            return headers.containsKey("Content-Type") ? headers.get("Content-Type") : super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return body;
        }
    }

    @Override
    public <T> Object requestAsync(String url, int method, Map<String, String> headers, byte[] body, final Listener<T> listener, final Parser<T> parser, int timeout, String requestTag) {
        // Requests with the same tag share one queue. For example, two calls tagged "suggest" use
        // the single queue created by the first of them.
        RequestQueue queue = requests.get(requestTag);
        if (null == queue) {
            queue = Volley.newRequestQueue(context);
            queue.start();
            requests.put(requestTag, queue);
        }

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    // Every Volley error, whether a timeout, an HTTP error status or a parse
                    // failure, becomes a SearchError with the fixed codes -1 and 4 that wraps the
                    // VolleyError.
                    listener.onError(new SearchError(-1, 4, volleyError));
                }
            }
        };

        // url, response and error listener for Network request
        Response.Listener<T> l = new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                // A null SDK listener is allowed, and then the result is dropped; the error
                // wrapper checks the same way.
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

        // A fresh RequestTag object for each call. Volley's cancelAll matches tags with equals,
        // and RequestTag keeps Object identity, so cancelling affects only this request even when
        // other requests share the tag string.
        RequestTag rt = new RequestTag();
        rt.tag = requestTag;

        request.setTag(rt);
        // Passes the caller's timeout, 1 and 1f to DefaultRetryPolicy as-is.
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1f));

        // queue request
        queue.add(request);
        // This handle is the only way to cancel the request through cancelRequest.
        return rt;
    }

    @Override
    public void cancelRequest(Object item) {
        // Any object that is not a RequestTag is ignored.
        if (item instanceof RequestTag) {
            RequestTag rt = (RequestTag) item;
            RequestQueue queue = requests.get(rt.tag);
            // Looks up the queue by the handle's tag string, then cancels the requests whose tag
            // equals this exact handle.
            queue.cancelAll(rt);
        }
    }

    /**
     * Pairs the tag string with an identity-compared object, because equals and hashCode are not
     * overridden.
     */
    private static class RequestTag {
        public String tag;
    }
}
