/*
 * Lazily creates one process-wide instance that owns a single Volley request queue on the
 * application context. It enqueues every request with a tag: deliver always uses the default tag,
 * and deliverTagged uses the caller's tag unless it is empty.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;
import android.text.TextUtils;

public class VolleyAccountApi implements RequestCallback {
    private static RequestCallback instance = null;
    private com.android.volley.RequestQueue requestQueue;
    private Context context;

    /**
     * Synchronized so that concurrent first calls create only one queue; the first caller's
     * Context is used and later ones are ignored.
     */
    public static synchronized RequestCallback getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyAccountApi(context);
        }
        return instance;
    }

    private VolleyAccountApi(Context context) {
        this.context = context.getApplicationContext();
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this.context);
    }

    public com.android.volley.RequestQueue getRequestQueue() {
        return requestQueue;
    }

    @Override
    public <T> void deliverTagged(com.android.volley.Request<T> request, String tag) {
        request.setTag(TextUtils.isEmpty(tag) ? "AccountVolleyAPI" : (Object) tag);
        getRequestQueue().add(request);
    }

    @Override
    public <T> void deliver(com.android.volley.Request<T> request) {
        request.setTag((Object) "AccountVolleyAPI");
        getRequestQueue().add(request);
    }
}
