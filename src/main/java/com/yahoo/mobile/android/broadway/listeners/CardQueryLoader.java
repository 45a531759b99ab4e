/*
 * Handles a card URI by refreshing and re-rendering the card it came from. It builds a CacheKey
 * from the URI's query parameters and asks CardRefresher for fresh data. Each rendered card is
 * sent to RenderingService, and the result replaces the old card in the enclosing
 * CardsRecyclerView on the main thread. The constructor must inject the providers and
 * ExecutorUtils before handleUri runs. Refresh and render errors are swallowed, so the old card
 * simply stays.
 */
package com.yahoo.mobile.android.broadway.listeners;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.mobile.android.broadway.contracts.CardRefresher;
import com.yahoo.mobile.android.broadway.contracts.CardUriHandler;
import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.layout.CardBoxNode;
import com.yahoo.mobile.android.broadway.model.CacheKey;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardLayoutModel;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerAdapter;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerView;
import com.yahoo.mobile.android.broadway.service.RenderingService;
import com.yahoo.mobile.android.broadway.util.ExecutorUtils;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.functions.Action1;

public class CardQueryLoader implements CardUriHandler {

    @Inject
    private Provider<CardRefresher> mCardServiceProvider;

    @Inject
    private Provider<RenderingService> mRenderingServiceProvider;

    @Inject
    private ExecutorUtils mExecutorUtils;

    public CardQueryLoader() {
        DependencyInjector.inject(this);
    }

    @Override
    public boolean handleUri(final Context context, final CardInfo sourceCard, final Uri uri,
                             final View cardView, final View originView,
                             final BroadwayNode sourceNode) {
        // True means only that a refresh was started; it is set before any data comes back.
        boolean wasHandled = false;

        // Both a URI and a node inside a card box are needed, because the card box position
        // decides which card gets replaced.
        if (uri != null && sourceNode != null) {
            final CardBoxNode cardBoxNode = sourceNode.getCardBoxNode();

            if (cardBoxNode != null) {
                // Extract query model from Url query: the 'query' parameter names the query,
                // every other parameter is added to it as a key/value pair.
                // Source = https://example.com/cid?query=cid&param1=value_1
                // Destination = {query, {param1:value_1}}

                final String targetQueryName = uri.getQueryParameter("query");

                // With no 'query' parameter, or an empty one, nothing is requested and false is
                // returned.
                if (!TextUtils.isEmpty(targetQueryName)) {
                    final CacheKey cacheKey = new CacheKey(targetQueryName);

                    for (String param : uri.getQueryParameterNames()) {
                        // The skip test ignores case, so a parameter named 'Query' is neither the
                        // query name nor added to the key.
                        if (!param.equalsIgnoreCase("query")) {
                            cacheKey.put(param, uri.getQueryParameter(param));
                        }
                    }

                    // Refresh cards data
                    mCardServiceProvider.get().refreshCard(cacheKey).subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleResponse((CardResponse) o);
                        }

                        public void handleResponse(CardResponse cardResponse) {
                            // A null response or an empty card list leaves the screen as it is.
                            if (cardResponse != null && cardResponse.getCardList() != null
                                    && cardResponse.getCardList().size() > 0) {

                                // Render new data
                                mRenderingServiceProvider.get()
                                        .renderCards(cacheKey, cardResponse, false).subscribe(new Action1() {
                                    @Override
                                    public void call(Object card) {
                                        handleRendered((RenderingService.IndexedCard) card);
                                    }

                                    public void handleRendered(RenderingService.IndexedCard card) {
                                        // Each emitted card is posted separately, and every one
                                        // replaces the card at the same position.
                                        if (card != null) {
                                            final CardLayoutModel cardLayoutModel = card.getCard();

                                            // Adapter changes must happen on the main thread,
                                            // while the render result may arrive on another
                                            // thread.
                                            mExecutorUtils.postToMain(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Post it to main card list
                                                    final CardsRecyclerView cardsView =
                                                            findCardsRecyclerView(originView);
                                                    // The card list is found by walking up from the
                                                    // clicked view; if there is none, the rendered card
                                                    // is dropped.
                                                    if (cardsView != null) {
                                                        final CardsRecyclerAdapter adapter =
                                                                (CardsRecyclerAdapter) cardsView
                                                                        .getAdapter();

                                                        // The position is read when the runnable runs, and a
                                                        // negative value means the card box has no place in
                                                        // the list.
                                                        final int position =
                                                                cardBoxNode.getPosition();

                                                        if (position >= 0) {
                                                            // The card is fetched at run time, so a later
                                                            // emission replaces whatever the previous one put
                                                            // there.
                                                            final CardLayoutModel existingCard =
                                                                    adapter.getCard(position);

                                                            // redo card style here
                                                            cardLayoutModel.setRenderingEngine(
                                                                    mRenderingServiceProvider
                                                                            .get()
                                                                            .getEngine(
                                                                                    cardLayoutModel
                                                                                            .getCardInfo()));
                                                            adapter.replaceCard(existingCard,
                                                                    cardLayoutModel);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // Rendering failures leave the current card on screen.
                                    }
                                });
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Refresh failures leave the current card on screen.
                        }
                    });

                    wasHandled = true;
                }
            }
        }
        return wasHandled;
    }

    /**
     * Returns the nearest CardsRecyclerView among the view and its ancestors, or null if there is
     * none.
     */
    private CardsRecyclerView findCardsRecyclerView(View root) {
        CardsRecyclerView rv = null;

        while (root != null) {
            if (root instanceof CardsRecyclerView) {
                rv = (CardsRecyclerView) root;
                break;
            }
            // The walk stops at a parent that is not a View, such as the view root.
            root = root.getParent() instanceof View ? (View) root.getParent() : null;
        }
        return rv;
    }
}
