/*
 * Hands Volley requests to a delivery target, either directly or under a tag.
 */
package com.yahoo.mobile.client.share.accountmanager;

public interface RequestCallback {
    public <T> void deliver(com.android.volley.Request<T> request);

    public <T> void deliverTagged(com.android.volley.Request<T> request, String tag);
}
