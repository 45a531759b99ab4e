/*
 * A card filter that returns the card list unchanged and reports a search to the injected
 * CardActionTracker, with the query text and the number of cards.
 */
package com.yahoo.mobile.android.broadway.scoring;

import com.yahoo.mobile.android.broadway.contracts.CardFilter;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.QueryParams;
import com.yahoo.mobile.android.broadway.tracking.CardActionTracker;
import com.yahoo.mobile.android.broadway.tracking.EventList;
import com.yahoo.mobile.android.broadway.tracking.ParamMap;
import com.yahoo.squidi.DependencyInjector;

import java.util.List;

import javax.inject.Inject;

public class CardAnalyticsFilter implements CardFilter {

    @Inject
    private CardActionTracker mAnalytics;

    public CardAnalyticsFilter() {}

    @Override
    public List<CardInfo> filterCards(QueryParams queryParams, List<CardInfo> cards) {
        // The tracker is injected lazily on the first call rather than in the constructor.
        if (mAnalytics == null) {
            inject();
        }

        // Both queryParams and cards must be non-null; the query is sent as its toString, together
        // with empty parameter and event collections.
        mAnalytics.trackSearch(queryParams.toString(), cards.size(), new ParamMap(),
                new EventList(), false);
        return cards;
    }

    private void inject() {
        DependencyInjector.inject(this);
    }
}
