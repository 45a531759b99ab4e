package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.QueryParams;

import rx.d_2;

/**
 * Fetches cards as a d_2 stream built from the query parameters.
 */
public interface CardFetcher {
    /**
     * Fetch list of cards
     */
    d_2<CardResponse> fetchCard(QueryParams params);
}
