package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.QueryParams;

import rx.d_2;

/**
 * Refreshes card data.
 */
public interface CardRefresher {
    /**
     * Fetch card details
     */
    d_2<CardResponse> refreshCard(QueryParams params);
}
