package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.QueryParams;

/**
 * Caches card responses.
 */
public interface CardCache {
    public CardResponse getCachedCard(QueryParams params);

    /**
     * expiresAtSeconds is the time, in epoch seconds, after which the stored raw network response
     * is no longer served; 0 stores it without expiry.
     */
    public void putCard(QueryParams params, String networkResponse, long expiresAtSeconds);
}
