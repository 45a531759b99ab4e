package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.model.QueryParams;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;

/**
 * Provides the request for a card query.
 */
public interface ResultProvider {
    /**
     * Builds the network request for the card query.
     */
    public NetworkRequest provideCardRequest(QueryParams params);
}
