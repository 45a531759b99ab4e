package com.yahoo.mobile.android.broadway.provider;

import com.android.volley.NetworkResponse;
import com.yahoo.mobile.android.broadway.contracts.CardCache;
import com.yahoo.mobile.android.broadway.contracts.CardFetcher;
import com.yahoo.mobile.android.broadway.contracts.ResponseParser;
import com.yahoo.mobile.android.broadway.contracts.ResultProvider;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.QueryParams;
import com.yahoo.mobile.android.broadway.network.NetworkExecutor;
import com.yahoo.mobile.android.broadway.network.NetworkRequest;
import com.yahoo.mobile.android.broadway.parser.CardResponseParser;
import com.yahoo.mobile.android.broadway.parser.ParsedCardResponse;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.security.ProviderException;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * This class is responsible for fetching cards from the card server. It sends the request built by the
 * {@link ResultProvider} through the injected {@link NetworkExecutor} and responds with the parsed
 * {@link CardResponse} if successful. Else in {@link FetchMode#FALLBACK} mode it falls back onto the card cache,
 * and if that fails too, responds with an error.
 */
public class CardProvider implements CardFetcher {

    /**
     * NONE never writes to the card cache or reads from it; FALLBACK writes every success and
     * reads on failure.
     */
    public enum FetchMode {
        NONE,
        FALLBACK,
    }

    @Inject
    private ResultProvider mServerEnvironment;

    @Inject
    private NetworkExecutor mNetworkAsync;

    @Inject
    private CardCache mCardCache;

    /**
     * Expressed in seconds, since the expiry below adds it to currentTimeMillis()/1000.
     */
    private long cacheTtl = 60 * 15; //cache for 15 minutes
    protected FetchMode mode = FetchMode.NONE;

    private final ResponseParser<ParsedCardResponse> parser = new CardResponseParser();

    public CardProvider() {
    }

    /**
     * Apart from FALLBACK, the 15-minute default ttl is kept.
     */
    public CardProvider(FetchMode mode) {
        this.mode = mode;

        // in fallback mode cards are cached without a ttl
        if (mode == FetchMode.FALLBACK) {
            this.cacheTtl = 0;
        }
    }

    /**
     * A ttl of zero or less stores cards with an expiry of 0 instead of a computed one.
     */
    public CardProvider(FetchMode mode, long cacheTtl) {
        this.mode = mode;
        this.cacheTtl = cacheTtl;
    }


    @Override
    public Observable<CardResponse> fetchCard(final QueryParams params) {
        // The subject is returned before the network call finishes, so callers receive the result
        // or error asynchronously.
        final BehaviorSubject<CardResponse> subject = BehaviorSubject.create();

        // Without an injected server environment no request is sent and the caller gets an
        // immediate error.
        if (mServerEnvironment != null) {
            NetworkRequest cardRequest = mServerEnvironment.provideCardRequest(params);

            mNetworkAsync.execute(cardRequest, new NetworkExecutor.ResponseCallback<ParsedCardResponse>() {
                @Override
                public void onResult(ParsedCardResponse response, Object arg) {
                    if (response != null) {
                        if (mode != FetchMode.NONE) {
                            // Example: a ttl of 900 at time 1000 s stores an expiry of 1900 s.
                            if (cacheTtl > 0) {
                                mCardCache.putCard(params, response.getRawJson(), (System.currentTimeMillis()/1000) + cacheTtl);
                            }
                            else {
                                // just put in cache without ttl
                                mCardCache.putCard(params, response.getRawJson(), 0);
                            }
                        }
                        // The live response is emitted whether or not it was cached.
                        subject.onNext(response.getResponse());
                        subject.onCompleted();
                    } else {
                        // A null parsed response is handled the same way as a network error.
                        respondFromFallback(params, subject);
                    }
                }

                @Override
                public void onError(String error, NetworkResponse exception, Object arg) {
                    respondFromFallback(params, subject);
                }

            }, parser);

        } else { // If the serverEnvironment isn't specified.
            subject.onError(new ProviderException("Layout network request unspecified."));
        }
        return subject;
    }

    /**
     * Always ends the subject: either a cached card and completion, or an error.
     */
    private void respondFromFallback(QueryParams params, BehaviorSubject<CardResponse> subject) {
        if (mode == FetchMode.FALLBACK) {
            final CardResponse cachedCard = mCardCache.getCachedCard(params);

            if (cachedCard != null) {
                subject.onNext(cachedCard);
                subject.onCompleted();
                return; // all good, we got a card to respond with.
            }
        }

        // we either not tried fallback at all or fallback also failed
        BroadwayLog.warn("CardProvider", "Didn't got a valid response.");
        // The error carries a ProviderException as its throwable.
        subject.onError(new ProviderException("Didn't get a valid response."));
    }
}
