package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.QueryParams;

/**
 * Caches card responses.
 */
public interface CardCache {
    public CardResponse getCachedCard(QueryParams params);

    /**
     * timetoLive sets how long the stored raw network response stays cached.
     */
    public void putCard(QueryParams params, String networkResponse, long timetoLive);
}
