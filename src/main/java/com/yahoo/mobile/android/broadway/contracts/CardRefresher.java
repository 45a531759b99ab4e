package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.QueryParams;

import rx.Observable;

/**
 * Refreshes card data.
 */
public interface CardRefresher {
    /**
     * Fetch card details
     */
    Observable<CardResponse> refreshCard(QueryParams params);
}
