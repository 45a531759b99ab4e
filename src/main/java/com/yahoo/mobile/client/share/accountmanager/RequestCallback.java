package com.yahoo.mobile.client.share.accountmanager;

/**
 * Queues network requests; the tagged form lets callers group requests under a tag.
 */
public interface RequestCallback {
    public <T> void deliver(com.b.b.l<T> request);

    public <T> void deliverTagged(com.b.b.l<T> request, String tag);
}
