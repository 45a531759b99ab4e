package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.model.QueryParams;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;

/**
 * Provides the request for a layout query.
 */
public interface ResultProvider {
    /**
     * Builds the network request for the layout query.
     */
    public NetworkRequest provideLayout(QueryParams params);
}
