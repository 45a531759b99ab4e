/*
 * Hands out an Apache HTTP client for callers to build on.
 */
package com.yahoo.mobile.client.share.http;

import org.apache.http.impl.client.AbstractHttpClient;

/**
 * Supplies an {@link AbstractHttpClient}.
 */
public interface IHttpClientProvider {
    public AbstractHttpClient getClient();
}
