package com.yahoo.mobile.client.share.accountmanager;

import java.io.UnsupportedEncodingException;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class StringRequest extends Request<String> {
    private final Listener<String> listener;

    /**
     * Creates a new request with the given method.
     *
     * @param method the request method to use
     * @param url URL to fetch the string at
     * @param listener Listener to receive the String response
     * @param errorListener Error listener
     */
    public StringRequest(int method, String url, Listener<String> listener,
            ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * Creates a new request with method 0.
     *
     * @param url URL to fetch the string at
     * @param listener Listener to receive the String response
     * @param errorListener Error listener
     */
    public StringRequest(String url, Listener<String> listener,
            ErrorListener errorListener) {
        this(0, url, listener, errorListener);
    }

    protected void notifyListener(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * With retry on, one retry follows a failure; off, none.
     */
    public void setRetryOnFailure(boolean retry) {
        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, retry ? 1 : 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected void deliverResponse(String response)
    {
        notifyListener(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Charset lookup reads the capitalized key. If it is missing, the lower-case header
            // value is copied under "Content-Type" so parseCharset can find it. put returns the previous
            // value, so charEncoding stays null here.
            String charEncoding = response.headers.get("Content-Type");
            if (charEncoding == null) {
                // copy the lower case header to the capitalized key
                charEncoding = response.headers.put(
                        "Content-Type", response.headers.get("content-type"));
            }
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // If the declared charset is unsupported, the body is decoded with the platform
            // default charset instead.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
