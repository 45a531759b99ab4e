package com.yahoo.mobile.client.share.accountmanager;

import java.io.UnsupportedEncodingException;

import com.b.b.i;
import com.b.b.l;
import com.b.b.n;
import com.b.b.n.a_2;
import com.b.b.n.b_2;
import com.b.b.a.f;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class StringRequest extends l {
    private final b_2<String> listener;

    /**
     * Creates a new request with the given method.
     *
     * @param method the request method to use
     * @param url URL to fetch the string at
     * @param listener Listener to receive the String response
     * @param errorListener Error listener
     */
    public StringRequest(int method, String url, b_2<String> listener,
            a_2 errorListener) {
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
    public StringRequest(String url, b_2<String> listener,
            a_2 errorListener) {
        this(0, url, listener, errorListener);
    }

    protected void notifyListener(String response) {
        if (listener != null) {
            listener.a(response);
        }
    }

    @Override
    protected void b(Object response)
    {
        // Unchecked cast; this relies on the response produced by a(i) being a String.
        notifyListener((String)response);
    }

    @Override
    protected n<String> a(i response) {
        String parsed;
        try {
            // Charset lookup reads the capitalized key. If it is missing, the lower-case header
            // value is copied under "Content-Type" so f.a can find it. put returns the previous
            // value, so charEncoding stays null here.
            String charEncoding = (String) response.c.get("Content-Type");
            if (charEncoding == null) {
                // copy the lower case header to the capitalized key
                charEncoding = (String) response.c.put(
                        "Content-Type", response.c.get("content-type"));
            }
            parsed = new String(response.b, f.a(response.c));
        } catch (UnsupportedEncodingException e) {
            // If the declared charset is unsupported, the body is decoded with the platform
            // default charset instead.
            parsed = new String(response.b);
        }
        return n.a(parsed, f.a(response));
    }
}
