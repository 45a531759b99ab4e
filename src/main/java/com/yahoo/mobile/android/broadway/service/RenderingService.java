/*
 * Turns a card response into a stream of rendered cards, each paired with its rank. Adapters are
 * registered per layout string, and renderCards ranks the cards with a CardFilter and groups them
 * by adapter. Each group is loaded on the executor, and the results go into a replaying subject
 * for that adapter. Those subjects are merged into one ReplaySubject of IndexedCard, which is
 * returned before the work finishes. When the merge completes, each card id is recorded with its
 * adapter in pendingCleanup, and cleanCards later passes those ids to the adapters through
 * setFilters.
 */
package com.yahoo.mobile.android.broadway.service;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.contracts.CardAdapter;
import com.yahoo.mobile.android.broadway.contracts.CardFilter;
import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardLayoutModel;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.QueryParams;
import com.yahoo.mobile.android.broadway.util.BroadwayCrashManager;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;
import rx.subjects.SerializedSubject;

/**
 * Ranks the cards of a response with the CardFilter and groups them by their registered CardAdapter.
 * Each CardAdapter then processes its cards and returns CardLayoutModel instances,
 * which are emitted together with their position.
 */

public class RenderingService {

    /**
     * A CardFilter is requested from this provider on every renderCards call, so ranking is not
     * tied to one filter instance.
     */
    @Inject
    private javax.inject.Provider<CardFilter> mRankingServiceProvider;

    /**
     * Used twice: to start one task per adapter group, and as the scheduler those adapters'
     * Observables are subscribed on.
     */
    @Inject
    private ExecutorHolder mExecutorUtils;

    /**
     * Maps a layout string to its adapter; written by registerEngine and read by getEngine.
     */
    private Map<String, CardAdapter> engines;
    /**
     * Holds card id to adapter for rendered cards whose cleanup has not run yet; written from
     * merge callbacks and read by cleanCards.
     */
    private Map<String, CardAdapter> pendingCleanup;
    //Init with default size as 2

    public RenderingService() {
        engines = new HashMap<>(2);
        // Synchronized because the merge's onCompleted, which may run on an executor thread,
        // writes to this map.
        pendingCleanup = Collections.synchronizedMap(new HashMap<String, CardAdapter>(10));
    }

    /**
     * The method to register a developer created Rendering engine to be rendered
     */
    public boolean registerEngine(String layout, CardAdapter engineRef) {
        // A null or empty layout or a null adapter is rejected with false; registering a layout
        // again replaces the earlier adapter.
        if(TextUtils.isEmpty(layout) || engineRef == null) {
            return false;
        }else{
            engines.put(layout, engineRef);
            return true;
        }
    }

    /**
     * Prepares the cards of the response with their rendering engines.
     * @return - This methods returns an Observable stream
     */
    public Observable<IndexedCard> renderCards(final QueryParams queryObj, final CardResponse response, final boolean clean){

        if(queryObj == null || response == null){
            BroadwayLog.warn("RenderingService", "Either query or card response is not defined.");
            // Invalid input still yields a stream: one null item, then completion, so subscribers
            // must handle a null IndexedCard.
            return Observable.just((IndexedCard) null);
        }

        List<CardInfo> cards = response.getCardList();
        if(cards == null || cards.size() == 0){
            BroadwayLog.warn("RenderingService", "No cards present to render.");
            return Observable.just((IndexedCard) null);
        }

        BroadwayLog.debug("RenderingService", "Number of cards to render: " + cards.size());

        // The order returned here decides each card's position in the emitted IndexedCard values.
        List<CardInfo> rankedCards = mRankingServiceProvider.get().filterCards(queryObj, cards);

        /**
         * This map holds the Engine instance to List of CardInfo instances
         * This is used for preprocessing cards in a batch wise request
         */
        final Map<CardAdapter, List<CardInfo>> processAtOnce = new HashMap<>(this.engines.size());

        /**
         * This map holds the position of card in the adapter for posting it.
         */
        final Map<String, Integer> positions = new HashMap<>(rankedCards.size());

        // Keyed by card id for cleanup, while positions is keyed by unique id for ordering.
        final Map<String, CardAdapter> cardEngines = new HashMap<>(rankedCards.size());

        int count = 0;
        for(CardInfo card : rankedCards){
            CardAdapter adapter = getEngine(card);
            // Skipped cards take no position, so positions stay contiguous; for ranked A (no
            // adapter), B, C, B gets 0 and C gets 1.
            if(adapter == null) {
                BroadwayLog.warn("RenderingService", "No rendering engine defined for card: " + card);
                continue;
            }

            cardEngines.put(card.getCardId(), adapter);

            // Cards that share an adapter are batched so that adapter's loadCards is called once
            // per render.
            List<CardInfo> l = processAtOnce.get(adapter);
            if(l == null){
                l = new ArrayList<>();
                processAtOnce.put(adapter, l);
            }
            l.add(card);

            // If two ranked cards share a unique id, the later position overwrites the earlier
            // one.
            positions.put(card.getUniqueId(), count++);
        }

        final int enginesCount = processAtOnce.size();
        final List<SerializedSubject<CardLayoutModel, CardLayoutModel>> engineResponses = new ArrayList<>(enginesCount);

        for (final Map.Entry<CardAdapter, List<CardInfo>> cardByEngine : processAtOnce.entrySet()) {

            // A ReplaySubject keeps items an adapter emits before the merge below subscribes,
            // since the executor task may already be running. The serialized wrapper guards
            // against emissions arriving from several threads.
            final SerializedSubject<CardLayoutModel, CardLayoutModel> engineSubject = new SerializedSubject<>(ReplaySubject.<CardLayoutModel>create());
            engineResponses.add(engineSubject);

            // Each adapter's batch runs as its own task, so adapters load in parallel and finish
            // in any order.
            mExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    final List<CardInfo> currentValue = cardByEngine.getValue();
                    final CardAdapter key = cardByEngine.getKey();

                    BroadwayLog.debug("RenderingService", "Triggered preProcessCard() for engine: " + key.getTitle() + " number of cards to process: " + currentValue.size());

                    // prepare card for rendering

                        final Observable<CardLayoutModel> o = key.loadCards(response, currentValue);
                        // A null Observable means the adapter leaves parsing to the default path
                        // in the else branch.
                        if (o != null) {
                            o.subscribeOn(Schedulers.from(mExecutorUtils.getExecutor()))
                            .subscribe(new Observer<CardLayoutModel>() {
                                @Override
                                public void onNext(CardLayoutModel cardLayoutModel) {
                                    handleCard(cardLayoutModel);
                                }

                                @Override
                                public void onCompleted() {
                                    engineSubject.onCompleted();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    BroadwayLog.debugWithThrowable("RenderingService","[onError] invoked for engine: " + key.getTitle(), e);
                                    engineSubject.onError(e);
                                }

                                // Null models are dropped with a warning. Models without an engine
                                // are stamped with this adapter, so later rendering knows who
                                // draws them.
                                public void handleCard(CardLayoutModel model) {
                                    if(model != null) {
                                        if (model.getRenderingEngine() == null) {
                                            model.setRenderingEngine(key);
                                        }

                                        engineSubject.onNext(model);

                                    } else {
                                        BroadwayLog.warn("RenderingService", "[onNext] card instance received is null for engine: " + key.getTitle());
                                    }
                                }
                            });
                        }else{
                            //Engine did not want to do the parsing, should default it.
                            for(CardInfo info : currentValue){

                                // When an engine returns no Observable, every card gets a default
                                // model styled by that engine, then the subject completes.
                                final CardLayoutModel cm = new CardLayoutModel(info);
                                cm.setRenderingEngine(key);
                                engineSubject.onNext(cm);
                            }
                            engineSubject.onCompleted();
                        }
                }
            });

        }

        BroadwayLog.debug("RenderingService", "processing triggered for distinct render engine: " + engineResponses.size() + " total render engine count: " + this.engines.size());

        // A ReplaySubject lets a caller that subscribes after some cards are emitted still receive
        // all of them.
        final ReplaySubject<IndexedCard> subject = ReplaySubject.create();

        // convert to IndexedCard when merging
        Observable.mergeDelayError(engineResponses)
        .subscribe(new Observer<CardLayoutModel>() {
            @Override
            public void onNext(CardLayoutModel cm) {
                handleCard(cm);
            }

            @Override
            public void onCompleted() {
                // Either way the rendered cards become pending; only the clean flag decides
                // whether their adapters are told now.
                if (clean) {
                    final Set<String> cardIds = cardEngines.keySet();
                    BroadwayLog.debug("RenderingService", "Cleaning cards: " + cardIds);
                    // cleanCards only handles cards that are pending cleanup
                    pendingCleanup.putAll(cardEngines);
                    // Called right after putAll, so every id rendered in this call is found in
                    // pendingCleanup and handed to its adapter.
                    cleanCards(cardIds);
                } else {
                    BroadwayLog.debug("RenderingService", "Not cleaning cards right now, will be done later!");
                    // These ids stay pending until a later cleanCards call names them.
                    pendingCleanup.putAll(cardEngines);
                }
                subject.onCompleted();
            }

            // mergeDelayError reports an error only after every adapter stream has ended. It is
            // turned into plain completion here, so this path skips the pendingCleanup update done
            // in onCompleted.
            @Override
            public void onError(Throwable e) {
                // Lower level onError here, log the throwable, however, don't stop the stream.
                BroadwayLog.errorWithThrowable("RenderingService", "[preProcessCards] [mergeDelayError] [onError] called.", e);
                BroadwayCrashManager.logException(e);
                subject.onCompleted();
            }

            public void handleCard(CardLayoutModel model) {
                if(model != null && model.getCardInfo() != null){
                    Integer p = positions.get(model.getCardInfo().getUniqueId());
                    // A null position means the model's unique id was not among the ranked cards
                    // with an adapter, so it cannot be placed.
                    if(p != null && p >= 0) {
                        subject.onNext(new IndexedCard(model, p));
                    }else{
                        BroadwayLog.warn("RenderingService", "[onNext] mergeDelayError position unknown for : " + model);
                    }
                }
            }
        });

        return subject;
    }

    /**
     * This method is to get the associating adapter based on the layout style defined in the card.
     * @param info - Fetches the associating CardAdapter registered for this card
     */
    public CardAdapter getEngine(CardInfo info){
        // A null or empty layout, or one with no registered adapter, gives null.
        return !TextUtils.isEmpty(info.getLayout()) ? engines.get(info.getLayout()) : null;
    }

    /**
     * Hands the given cards that are pending cleanup to their engines and removes them from the pending list.
     */
    public synchronized void cleanCards(Set<String> cards){

        if(cards == null || cards.size() == 0){
            return;
        }

        // The loop works on a copy, so the caller's set is never read while it changes.
        final Set<String> _cards = new HashSet<>(cards);

        final Map<CardAdapter, Set<String>> engineFilters = new HashMap<>(this.engines.size());
        for(String s: _cards){
            // Ids that are not pending are ignored, so a second call with the same ids does
            // nothing.
            final CardAdapter adapter = pendingCleanup.get(s);
            if(adapter != null){
                //Clean it.
                Set<String> c = engineFilters.get(adapter);
                if(c == null){
                    c = new HashSet<>();
                }
                c.add(s);

                // Stores the set each time, because a new set is not placed in the map when it is
                // created.
                engineFilters.put(adapter, c);

                pendingCleanup.remove(s);
            }
        }

        for(Map.Entry<CardAdapter, Set<String>> es : engineFilters.entrySet()){
            final Set<String> ce = es.getValue();
            final CardAdapter ca = es.getKey();
            // Each adapter receives only the ids from this call that were pending for it.
            ca.setFilters(ce);
        }

    }

    /**
     * Pairs a rendered model with its index in the ranked list of cards that have an adapter.
     */
    public static class IndexedCard{
        private CardLayoutModel card;
        private int position;

        public IndexedCard(CardLayoutModel card, int position){
            this.card = card;
            this.position = position;
        }

        public CardLayoutModel getCard() {
            return card;
        }

        public int getPosition() {
            return position;
        }

    }

}
