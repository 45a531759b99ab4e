/*
 * Contract that fetches cards for given query parameters, delivering a CardResponse through an
 * RxJava Observable.
 */
package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.QueryParams;

import rx.Observable;

public interface CardFetcher {
    /**
     * Fetch list of cards
     */
    Observable<CardResponse> fetchCard(QueryParams params);
}
