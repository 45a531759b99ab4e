package com.yahoo.mobile.android.broadway.service;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.bind.BindContext;
import com.yahoo.mobile.android.broadway.cache.LayoutNodeCache;
import com.yahoo.mobile.android.broadway.contracts.CardProcessor;
import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.contracts.LayoutLoader;
import com.yahoo.mobile.android.broadway.contracts.StyleSheetCache;
import com.yahoo.mobile.android.broadway.layout.BoxNode;
import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.layout.CardBoxNode;
import com.yahoo.mobile.android.broadway.layout.CollapsibleNode;
import com.yahoo.mobile.android.broadway.layout.PositionedBoxNode;
import com.yahoo.mobile.android.broadway.model.BroadwayLayout;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.CardBoxInfo;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardLayoutModel;
import com.yahoo.mobile.android.broadway.model.LayoutIdentifier;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.render.LayoutNodeParser;
import com.yahoo.mobile.android.broadway.tracking.ModuleInstrumentation;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayException;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.PerformanceTimer;
import com.yahoo.mobile.android.broadway.util.PerformanceTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.subjects.AsyncSubject;
import rx.subjects.ReplaySubject;
import rx.schedulers.Schedulers;
import rx.subjects.SerializedSubject;

/**
 * The implementation of the service that deals with processing Cards - this includes creating nodes
 * from fetched layouts and templates and returning a processed card.
 */
public class LayoutService implements CardProcessor {

    /**
     * Provides layouts from their Ids.
     */
    @Inject
    private LayoutLoader mLayoutProvider;

    /**
     * Provides stylesheets from their Ids.
     */
    @Inject
    private StyleSheetCache mStyleProvider;

    /**
     * Provides the executor on which nodes are created from layouts.
     */
    @Inject
    private ExecutorHolder mExecutorUtils;

    /**
     * Stores Nodes made from layouts, cached in case they are fetched again, to avoid creating them.
     */
    @Inject
    private LayoutNodeCache mLayoutNodeCache;

    /**
     * Match any kind of whitespace.
     */
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s+");

    /**
     * Builds card models from the given cards, fetching any layouts that are not yet in the given
     * layout map.
     *
     * @return An observable containing a card model object backed by a list of nodes.
     */
    @Override
    public Observable<CardLayoutModel> processCards(final List<CardInfo> cards, final BroadwayLayoutMap layoutMap) {
        // Process cards only if atleast 1 card is avl. Else emit null
        if (cards == null || cards.size() == 0) {
            // With no cards there is nothing to build, so the stream emits a single null.
            return Observable.just((CardLayoutModel) null);
        }

        // First collect any layouts not yet loaded
        final Set<String> layoutIdsToFetch
                = new HashSet<String>();

        // Iterate over cards and add templates to layoutIdsToFetch list
        for (CardInfo card : cards) {
            List<LayoutIdentifier> layouts = card.getLayouts();

            if (layouts != null) {
                for (LayoutIdentifier layoutIdentifier : layouts) {
                    layoutIdsToFetch.add(layoutIdentifier.getTemplate());
                }
            }

            // remove any layouts present in input list
            if (layoutMap != null && layoutMap.size() > 0) {
                // This removal sits inside the per-card loop, so it runs once per card. Any
                // template already in the caller's map is never fetched. For example, if the cards
                // use templates {A, B} and the map holds A, only {B} is fetched.
                for (String id : layoutMap.keySet()) {
                    layoutIdsToFetch.remove(id);
                }
            }
        }

        // The style cache is cleared on every call, before any card is emitted. Styles applied
        // later in removeLayout must therefore be looked up again after this point.
        mStyleProvider.clear();

        final SerializedSubject<CardLayoutModel, CardLayoutModel> returnedCards
                = new SerializedSubject<CardLayoutModel, CardLayoutModel>(ReplaySubject.<CardLayoutModel>create());

        // If any layouts need fetching
        if (layoutIdsToFetch.size() > 0) {

            // This timing covers both fetching and parsing of the missing layouts, and is recorded
            // when they arrive.
            final long startTime = System.currentTimeMillis();

            mLayoutProvider.loadLayouts(layoutIdsToFetch).subscribe(new Observer<BroadwayLayoutMap>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // log and go ahead with using provided map
                    BroadwayLog.warnWithThrowable(TAG, "[generateCard] [getBroadwayLayouts] " +
                            "[onError] Going ahead with card creation. ", e);
                    // When loading fails, cards are still built from the caller's map alone.
                    // Templates that are missing from it are logged one by one in buildCard and
                    // their layouts are dropped from the card.
                    emitCards(cards, layoutMap, returnedCards);
                }

                @Override
                public void onNext(BroadwayLayoutMap broadwayLayoutMap) {
                    handleLayouts(broadwayLayoutMap);
                }

                public void handleLayouts(final BroadwayLayoutMap broadwayLayoutMaps) {
                    PerformanceTimer.recordTiming("Fetch and Parse Layout",
                            System.currentTimeMillis() - startTime);

                    BroadwayLog.debug(TAG, "[generateCard] [getBroadwayLayouts] " +
                            "layouts received.");

                    final BroadwayLayoutMap fullLayoutList = new BroadwayLayoutMap();

                    if (broadwayLayoutMaps != null) {
                        fullLayoutList.putAll(broadwayLayoutMaps);
                    }

                    // add in layouts passed in too if any
                    if (layoutMap != null) {
                        // The caller's layouts are put after the fetched ones. When both have the
                        // same template id, the layout that was passed in wins.
                        fullLayoutList.putAll(layoutMap);
                    }

                    emitCards(cards, fullLayoutList, returnedCards);
                }
            });

        } else {
            BroadwayLog.debug(TAG, "[generateCard] all Broadway Layouts " +
                    "present. Nothing to fetch.");

            emitCards(cards, layoutMap, returnedCards);
        }

        return returnedCards;

    }

    private void emitCards(final List<CardInfo> cards,
                           final BroadwayLayoutMap layoutMap,
                           final SerializedSubject<CardLayoutModel,
                                   CardLayoutModel> returnObservable) {
        // Send each card individually
        // with either fetched or cached layout

        // Generate Card

        final int numCards = cards.size();

        BroadwayLog.debug(TAG, "[generateCard] number of cards to render: " + numCards);


        final HashMap<String, String> tags = new HashMap<String, String>();
        tags.put("cdCont", String.valueOf(numCards));

        PerformanceTracker.startTracking("broadway_first_card_in_stream_time",
                tags, "broadway_first_card_in_stream_time");

        PerformanceTracker.startTracking("broadway_all_cards_in_stream_time",
                tags, "broadway_all_cards_in_stream_time");

        List<Observable<CardLayoutModel>> cardBuildObservables
                = new ArrayList<Observable<CardLayoutModel>>(numCards);

        for (int i = 0; i < numCards; i++) {
            final CardInfo card = cards.get(i);
            cardBuildObservables.add(buildCard(card, layoutMap));
        }

        Observable.merge(cardBuildObservables)
                .subscribe(new Observer<CardLayoutModel>() {
                    @Override
                    public void onNext(CardLayoutModel cardLayoutModel) {
                        handleCard(cardLayoutModel);
                    }

                    @Override
                    public void onCompleted() {
                        BroadwayLog.info(TAG, "[generateCard] card "
                                + "creation done for all the cards: " + numCards);
                        // The returned stream completes only after every card's observable has
                        // finished.
                        returnObservable.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        BroadwayLog.warnWithThrowable(TAG, "[generateCard] card "
                                + "creation error for card: ", e);
                        // A failure while building any card ends the returned stream with
                        // onCompleted rather than onError. Subscribers see a short stream, not an
                        // error.
                        returnObservable.onCompleted();
                    }

                    public void handleCard(CardLayoutModel cardLayoutModel) {
                        // A null model (an invalid or empty card) is dropped here, so subscribers
                        // never receive null from this path.
                        if (cardLayoutModel != null) {
                            BroadwayLog.debug(TAG, "[generateCard] got card "
                                    + "created: " + cardLayoutModel);
                            returnObservable.onNext(cardLayoutModel);
                        }
                    }
                });
    }

    private static final String TAG = "LayoutService";

    /**
     * Generates a single card model, ie, a list of layout ids mapped to Nodes, from a list of
     * layout ids, data map, and layoutMap containing mapping of layout ids to BroadwayLayouts.
     */
    private Observable<CardLayoutModel> buildCard(final CardInfo info,
                                                  final BroadwayLayoutMap layoutMap) {
        // take input list of layout Ids and respective data
        // convert them into a single card

        // Class token to track performance of this method.
        final Object token = new Object();
        PerformanceTracker.startTracking("broadway_create_node_tree", info, token);

        final List<LayoutIdentifier> identifiers = info.getLayouts();

        // invalid card
        if (identifiers == null || identifiers.size() == 0) {
            return Observable.just((CardLayoutModel) null);
        }

        // See how many layouts we need to load
        final int size = identifiers.size();

        // Create an array to store all the built node lists.
        // Null entries if any are skipped at the end.
        final List<BroadwayNode>[] nodeLists = new List[size];

        // To mark completion later
        final SerializedSubject<CardLayoutModel, CardLayoutModel> subject
                = new SerializedSubject<CardLayoutModel, CardLayoutModel>(AsyncSubject.<CardLayoutModel>create());

        // Each layout index is processed on the executor supplied by ExecutorHolder, not on the
        // caller's thread.
        Observable.range(0, size)
                .subscribeOn(Schedulers.from(mExecutorUtils.getExecutor()))
                .flatMap(new Func1<Integer, Observable<LayoutResult>>() {
                    @Override
                    public Observable<LayoutResult> call(final Integer index) {
                        final LayoutIdentifier identifier = identifiers.get(index);

                        if (identifier == null) {
                            return Observable.just((LayoutResult) null);
                        }

                        final List<String> dataRefs = identifier.getDataRefs();

                        // map contains template, data and also reservedData
                        final Map<String, Object> templateData
                                = new HashMap<String, Object>();

                        final List<BindContext> reservedData = new ArrayList<BindContext>();

                        if (dataRefs == null) {
                            // log for no data
                            final String message = "For card: " + info.getCardId() +
                                    ", data references undefined ";
                            BroadwayLog.error(message, new BroadwayException(message));

                            // A layout entry with no data references is skipped entirely. This is
                            // different from references that point to missing data, which are only
                            // logged.
                            return Observable.just((LayoutResult) null);
                        } else if (layoutMap == null || !layoutMap.containsKey(identifier.getTemplate())) {
                            // log - error case
                            final String message = "For card: " + info.getCardId() +
                                    ", layout missing - " +
                                    identifier.getTemplate();
                            BroadwayLog.error(message, new BroadwayException(message));

                            return Observable.just((LayoutResult) null);
                        } else {
                            if (info.getDataMap() == null) {
                                // log - error case
                                final String message = "For card: " + info.getCardId() +
                                        ", data map undefined ";
                                BroadwayLog.error(message, new BroadwayException(message));

                                // Without a data map, none of this card's layouts can be bound, so
                                // each one yields a null result.
                                return Observable.just((LayoutResult) null);
                            } else {
                                for (String dataRefId : dataRefs) {
                                    Object data = info.getDataMap().get(dataRefId);
                                    if (data == null) {
                                        final String message = "For card: " + info.getCardId() +
                                                ", data reference undefined : " + dataRefId;
                                        BroadwayLog.error(message, new BroadwayException(message));
                                    } else if (!(data instanceof Map)) {
                                        final String message = "For card: " + info.getCardId() +
                                                ", data reference : " + dataRefId + " is of type: "
                                                + data.getClass();
                                        BroadwayLog.error(message, new BroadwayException(message));
                                    } else {
                                        //noinspection unchecked
                                        templateData.putAll((Map<? extends String, ?>)
                                                info.getDataMap().get(dataRefId));
                                    }

                                    reservedData.add(new BindContext(info.getContextKey(), dataRefId));
                                }

                                return LayoutService.this.loadLayoutNodes(identifier,
                                        templateData, layoutMap, index);
                            }
                        }
                    }
                })
                .subscribe(new Observer<LayoutResult>() {
                    @Override
                    public void onNext(LayoutResult layoutResult) {
                        handleResult(layoutResult);
                    }

                    @Override
                    public void onCompleted() {
                        final CardBoxNode card = new CardBoxNode(info);
                        card.setLayoutMap(layoutMap);

                        // For each list of fetched nodes in array (can still include nulls),
                        // wrap it in a positioned node and add it to the card
                        for (int i = 0; i < size; i++) {
                            final List<BroadwayNode> nodes = nodeLists[i];

                            if (nodes != null) {
                                final PositionedBoxNode relativeNode = new PositionedBoxNode();

                                relativeNode.addNodeList(nodes);

                                // mark the first node
                                if (i == 0) {
                                    // Only the layout at index 0 gets this flag. If that slot is
                                    // null, no node in the card is marked as first.
                                    relativeNode.setUseXY(true);
                                }

                                // mark the last node
                                if (size - 1 == i) {
                                    // Only the layout at index size-1 gets this flag. When a card
                                    // has a single layout, the same node is marked as both first
                                    // and last.
                                    relativeNode.setUseAltXY(true);
                                }

                                // add the node to the card
                                card.addNode(relativeNode);

                                // push layout id and index
                                final LayoutIdentifier identifier = identifiers.get(i);
                                relativeNode.setInstrumentationInfo
                                        (new ModuleInstrumentation(identifier.getTemplate(),
                                                identifier.getId(), i));
                            }
                        }

                        // Notify the card that children are updated.
                        card.computeRenderedChildren();

                        // Stop tracking due to the completion of card creation.
                        PerformanceTracker.stopTracking(token);

                        // A card whose layouts all failed emits null rather than an empty card.
                        // emitCards then filters that null out.
                        if (card.getChildCount() > 0) {
                            subject.onNext(new CardBoxInfo(info, card));
                        } else {
                            subject.onNext(null);
                        }
                        // Clean up
                        for (int i = 0; i < nodeLists.length; i++) {
                            // The slots are cleared after the card has been emitted. The node
                            // lists are now owned by the card, and this array no longer holds
                            // references to them.
                            nodeLists[i] = null;
                        }

                        subject.onCompleted();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error while building the layouts still produces exactly one (null)
                        // value followed by completion. emitCards therefore never sees an error
                        // from this card.
                        subject.onNext(null);
                        subject.onCompleted();
                    }

                    public void handleResult(LayoutResult layoutResult) {

                        // Results that are null, or that have no layout id, are ignored and leave
                        // their slot null.
                        if (layoutResult != null && layoutResult.getLayoutId() != null) {
                            // Store the result at its layout's position in the card
                            nodeLists[layoutResult.getIndex()] = layoutResult.getNodes();
                        }
                    }
                });

        return subject;

    }

    private Observable<LayoutResult> loadLayoutNodes(final LayoutIdentifier layoutIdentifier,
                                                     final Map<String, Object> templateData,
                                                     final BroadwayLayoutMap layoutMap,
                                                     final int index) {
        // First check if the requested view has been cached already - this will avoid fetching again,
        // but the data will need to populated each time
        BroadwayLayout layout = null;
        if (layoutMap != null && layoutMap.containsKey(layoutIdentifier.getTemplate())) {
            layout = layoutMap.get(layoutIdentifier.getTemplate());
        }

        // The cache key is the template id plus the layout's last-modified value, or 0 when the
        // layout is not in the map. Changing last-modified therefore misses older entries. An
        // entry stored under 0 can also be hit even when the layout itself is absent.
        final List<BroadwayNode> cachedNode
                = mLayoutNodeCache.getCachedNodes(
                new LayoutNodeCache.CacheKey(layoutIdentifier.getTemplate(),
                        layout == null ? 0 : layout.getLastModified()));

        if (cachedNode != null) {
            // Cached nodes are reused as the same list, and this call's data is bound onto them
            // each time. No new nodes are created on a cache hit.
            updateLayouts(cachedNode, templateData, layoutMap);
            return Observable.just(new LayoutResult(cachedNode,
                    layoutIdentifier.getTemplate(), index));
        } else {
            // Otherwise create new nodes from the layout, if it is present, and set the data on them.

            if (layout == null) {
                // log - error case
                final String message = "Layout missing - " +
                        layoutIdentifier.getTemplate();
                BroadwayLog.error(message, new BroadwayException(message));
                // Without a cached entry or a layout, the result is null, and the caller leaves
                // that slot empty.
                return Observable.just((LayoutResult) null);
            } else {
                final AsyncSubject<LayoutResult> returnSubject
                        = AsyncSubject.create();

                final long lastModified = layout.getLastModified();

                LayoutService.this.buildLayouts(layout.getJsonNodes(),
                        templateData, layoutMap)
                        .subscribe(new Observer<List<BroadwayNode>>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                BroadwayLog.debugWithThrowable(TAG, "[getTemplateNodes]" +
                                        " [getNode] [onError]", e);
                                // log and move on
                                returnSubject.onNext(null);
                                returnSubject.onCompleted();
                            }

                            @Override
                            public void onNext(List<BroadwayNode> broadwayNodes) {
                                handleNodes(broadwayNodes);
                            }

                            public void handleNodes(List<BroadwayNode> broadwayNodes) {
                                if (broadwayNodes != null) {
                                    // Freshly built nodes are cached before they are emitted, so a
                                    // later request with the same key and last-modified value
                                    // reuses them.
                                    mLayoutNodeCache.cacheNodes(
                                            new LayoutNodeCache.CacheKey(
                                                    layoutIdentifier.getTemplate(),
                                                    lastModified), broadwayNodes);
                                    returnSubject.onNext(new LayoutResult(broadwayNodes,
                                            layoutIdentifier.getTemplate(), index));
                                } else {
                                    returnSubject.onNext(null);
                                }
                                returnSubject.onCompleted();
                            }
                        });
                return returnSubject;
            }
        }
    }

    /**
     * Nodes built for one layout, with the layout id and the layout's position in the card.
     */
    public static class LayoutResult {
        public LayoutResult(List<BroadwayNode> nodes, String layoutId, int index) {
            this.nodes = nodes;
            this.layoutId = layoutId;
            this.index = index;
        }

        public List<BroadwayNode> getNodes() {
            return nodes;
        }

        public String getLayoutId() {
            return layoutId;
        }

        public int getIndex() {
            return index;
        }

        private List<BroadwayNode> nodes;
        private String layoutId;
        private int index;
    }

    @Override
    public Observable<List<BroadwayNode>> buildLayouts(final List<Map<String, Object>> jsonNodes,
                                                       final Map<String, Object> layoutData,
                                                       final BroadwayLayoutMap layoutMap) {
        // A layout with zero json nodes yields null, not an empty list. Callers treat both as "no
        // nodes".
        final int size = jsonNodes.size();

        if (size == 0) {
            return Observable.just((List<BroadwayNode>) null);
        } else {

            final List<BroadwayNode> nodes = new ArrayList<BroadwayNode>();

            final AsyncSubject<List<BroadwayNode>> subject
                    = AsyncSubject.create();

            // Create the nodes of each json node and collect them in order of completion
            final List<Observable<List<BroadwayNode>>> layoutObservables
                    = new ArrayList<Observable<List<BroadwayNode>>>(size);

            for (int i = 0; i < size; i++) {
                final Map<String, Object> node = jsonNodes.get(i);
                layoutObservables.add(createNodeFromMap(node, layoutData, layoutMap));
            }

            Observable.merge(layoutObservables)
                    .subscribe(new Observer<List<BroadwayNode>>() {
                        @Override
                        public void onNext(List<BroadwayNode> broadwayNodes) {
                            handleNodeList(broadwayNodes);
                        }

                        @Override
                        public void onCompleted() {
                            subject.onNext(nodes);
                            subject.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error, the nodes collected so far are still emitted. A partial
                            // list is returned instead of a failure.
                            subject.onNext(nodes);
                            subject.onCompleted();
                        }

                        public void handleNodeList(List<BroadwayNode> nodeList) {
                            if (nodeList != null) {
                                nodes.addAll(nodeList);
                            }
                        }
                    });

            return subject;
        }
    }

    private Observable<List<BroadwayNode>> createNodeFromMap(final Map<String, Object> jsonNode,
                                                             final Map<String, Object> layoutData,
                                                             final BroadwayLayoutMap layoutMap) {
        if (jsonNode == null) {
            return Observable.just((List<BroadwayNode>) null);
        }

        // A "template" key marks an include of another layout. Its nodes are loaded through the
        // same cache path as top-level layouts, at index 0, because only the node list is used
        // here.
        if (jsonNode.get("template") != null) {
            // this node is a view include:
            // load the nodes of the included layout,
            // then apply the data back on to the returned (cached) nodes
            final LayoutIdentifier identifier
                    = new LayoutIdentifier((String) jsonNode.get("template"));

            // used later for data rebinding
            final Map templateData = (Map) jsonNode.get("data");
            // The include's "data" map is evaluated against the parent layout's data. The result
            // is bound when the included nodes are built or taken from the cache.
            final Map<String, Object> nodeData = BindUtils.evaluateMap(templateData, layoutData);

            final AsyncSubject<List<BroadwayNode>> subject
                    = AsyncSubject.create();

            // Load up the node at 0 index since we are creating a single node
            loadLayoutNodes(identifier, nodeData, layoutMap, 0).
                    flatMap(new Func1<LayoutResult,
                            Observable<List<BroadwayNode>>>() {
                        @Override
                        public Observable<List<BroadwayNode>> call(final LayoutResult result) {
                            if (result != null && result.getNodes() != null) {
                                // refresh data with latest template data
                                BindUtils.applyRemappingData(result.getNodes(), templateData);
                                return Observable.just(result.getNodes());
                            } else {
                                return Observable.just((List<BroadwayNode>) null);
                            }
                        }
                    })
                    .subscribe(new Observer<List<BroadwayNode>>() {

                        @Override
                        public void onNext(List<BroadwayNode> broadwayNodes) {
                            handleNodes(broadwayNodes);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            BroadwayLog.debugWithThrowable(TAG, "[getNode] 2 [onError]" +
                                    " Error creating node", e);
                            // log and move on
                            subject.onNext(null);
                            subject.onCompleted();
                        }

                        public void handleNodes(List<BroadwayNode> broadwayNodes) {
                            subject.onNext(broadwayNodes);
                            subject.onCompleted();
                        }
                    });

            return subject;
        } else {
            BroadwayNode node = null;
            try {
                // Any exception while parsing is logged and treated like an unknown node type.
                // That json node is then dropped instead of failing the whole layout.
                node = LayoutNodeParser.parseLayoutNode(jsonNode);
            } catch (Exception e) {
                BroadwayLog.errorWithThrowable(TAG, "Cannot create node", e);
            }

            // in case we have unknown piece of layout
            if (node != null) {
                node.bindData(layoutData, layoutMap);

                if (node instanceof BoxNode) {
                    // Box nodes build their children from the json "children" list using the same
                    // layout data as the parent.
                    final Object childList = jsonNode.get("children");
                    //noinspection unchecked
                    ((BoxNode) node).updateChildNode((List<Map<String, Object>>) childList,
                            layoutData);
                }

                return Observable.just(Collections.singletonList(node));
            } else {
                BroadwayLog.warn(TAG, "Could not create node for JSON: " + jsonNode);
                return Observable.just((List<BroadwayNode>) null);
            }
        }

    }

    /**
     * Binds the given data onto the nodes and, for box nodes, onto all of their children.
     *
     * @param nodes
     * @param layoutData
     * @param layoutMap
     */
    @Override
    public void updateLayouts(final List<? extends BroadwayNode> nodes,
                              final Map<String, Object> layoutData, final BroadwayLayoutMap layoutMap) {
        // Binding is depth-first. Each node receives the data before its children, and every
        // descendant of a box node gets the same data and layout map.
        for (BroadwayNode node : nodes) {

            // update the node's data
            node.bindData(layoutData, layoutMap);

            // now try the children
            if (node instanceof BoxNode) {
                final int childCount = node.getActualChildCount();
                for (int j = 0; j < childCount; j++) {
                    final BroadwayNode child = node.getActualChildAt(j);
                    // Each child is wrapped in a one-element list so that the same method handles
                    // both the list and single-node cases.
                    updateLayouts(Collections.singletonList(child), layoutData, layoutMap);
                }
            }
        }
    }

    /**
     * Apply styles once card is generated.
     *
     * @param layout
     */
    @Override
    public void removeLayout(final BroadwayNode layout) {
        // Despite its name, this method only applies styles to the given node tree and times that
        // work.
        PerformanceTracker.startTracking("broadway_style_card", layout);

        // Apply all styles
        applyStylesRecursive(layout, false, false);

        PerformanceTracker.stopTracking();
    }

    private void applyStylesRecursive(final BroadwayNode node, boolean isFirst, boolean isLast) {
        // Apply specific style if present at the node.
        final String rawStyles = node.getStyle();
        if (!TextUtils.isEmpty(rawStyles)) {
            // The style attribute may name several classes separated by any run of whitespace. For
            // example, "title  bold" gives "title" and "bold".
            final String[] baseStyleNames = WHITESPACE_PATTERN.split(rawStyles);

            // go through the base styles and apply
            for (String baseStyleName : baseStyleNames) {
                StyleSheet sheet = mStyleProvider.getStyleSheet(baseStyleName);

                // Style names with no sheet are skipped without any error.
                if (sheet != null) {
                    node.applyStyles(sheet);
                }
            }

            // Pseudo-class sheets are applied only after every base sheet, so they override base
            // values. For "title bold" on a first child, the order is title, bold,
            // title:first-child, bold:first-child.
            for (String baseStyleName : baseStyleNames) {
                // apply first-child info if needed
                if (isFirst) {
                    //noinspection StringConcatenationMissingWhitespace
                    StyleSheet sheet = mStyleProvider.getStyleSheet(baseStyleName + ":first-child");
                    if (sheet != null) {
                        node.applyStyles(sheet);
                    }
                }

                // check for last-child
                if (isLast) {
                    //noinspection StringConcatenationMissingWhitespace
                    StyleSheet sheet = mStyleProvider.getStyleSheet(baseStyleName + ":last-child");
                    if (sheet != null) {
                        node.applyStyles(sheet);
                    }
                }

            }
        }

        // Apply styles to all children using recursion
        if (node instanceof BoxNode || node instanceof CollapsibleNode) {
            // Only box and collapsible nodes are walked. Children of any other node type receive
            // no styles from this method.
            final int childCount = node.getChildCount();
            for (int i = 0; i < childCount; i++) {
                BroadwayNode child = node.getChildAt(i);
                // if it's the first child in list, it's first-child
                // if it's the last child in list, it's last-child
                applyStylesRecursive(child, i == 0, i == (childCount - 1));
            }
        }

        // Finally, apply inline style (so it can overwrite any base/element styles set earlier)
        node.applyInlineStyles();
    }
}
