/*
 * Refreshes a card by asking the card fetcher from the injected provider for a response. Its
 * events are relayed through an AsyncSubject, which is returned to the caller right after the
 * subscription is made. Each response has its elapsed fetch time recorded with the performance
 * timer. Errors are logged and forwarded, and completion is forwarded.
 */
package com.yahoo.mobile.android.broadway.service;

import com.yahoo.mobile.android.broadway.contracts.CardFetcher;
import com.yahoo.mobile.android.broadway.contracts.CardRefresher;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.QueryParams;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.PerformanceTimer;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Observable;
import rx.Observer;
import rx.subjects.AsyncSubject;

/**
 * Service that wraps a card provider to provide performance and debug tools.
 */
public class CardService implements CardRefresher {

    /**
     * Each refresh calls get() on this provider to obtain the fetcher it subscribes to.
     */
    @Inject
    private Provider<CardFetcher> mCardProvider;

    @Override
    public Observable<CardResponse> refreshCard(final QueryParams params) {
        // reset the recorded timings when debug logging is enabled
        if (BroadwayLog.isDebugEnabled()) {
            // Clearing before the fetch means the timings recorded afterwards belong to this
            // refresh only.
            PerformanceTimer.clearTimings();
        }
        final long start = System.currentTimeMillis();

        // An AsyncSubject emits only the last value it received, and only once onCompleted
        // arrives; a subscriber therefore sees the latest response after the fetch completes, or
        // only the error.
        final AsyncSubject<CardResponse> subject = AsyncSubject.create();

        /** fetch and parse the card */
        mCardProvider.get().fetchCard(params)
                .subscribe(new Observer<CardResponse>() {
                    @Override
                    public void onCompleted() {
                        subject.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        BroadwayLog.errorWithThrowable("CardService", "[fetchCards] [cardResponseObservable] [onFail]: ", e);
                        subject.onError(e);
                    }

                    @Override
                    public void onNext(CardResponse cardResponse) {
                        onResponse(cardResponse);
                    }

                    public void onResponse(CardResponse cardResponse) {
                        long end = System.currentTimeMillis();
                        // Elapsed time runs from just before the fetch call; for example, start at
                        // 1000 ms and end at 1350 ms records 350 ms.
                        PerformanceTimer.recordTiming("Fetch and parse card response", end - start);
                        subject.onNext(cardResponse);
                    }
                });
        return subject;
    }
}
