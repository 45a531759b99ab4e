/*
 * Acts as the card adapter that turns a card response into box layout models and fills recycled
 * container holders with one sub-card view each. loadCards caches the response styles, runs the
 * injected processor over the cards, and relays each processed model, completion or error through
 * a PublishSubject it returns. setItems drops a box's old layout and recomputes it at the model's
 * width. A box's children are the adapter items: getSubCardCount gives how many there are, and
 * findNodeAt picks one by offset for binding and for instrumentation. Every method that reads the
 * box casts the model to CardBoxInfo, so other model types fail with ClassCastException.
 */
package com.yahoo.mobile.android.broadway.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.broadway.AppResources;
import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.contracts.CardAdapter;
import com.yahoo.mobile.android.broadway.contracts.CardProcessor;
import com.yahoo.mobile.android.broadway.contracts.Marker;
import com.yahoo.mobile.android.broadway.contracts.StyleSheetCache;
import com.yahoo.mobile.android.broadway.contracts.ViewBinder;
import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.layout.CardBoxNode;
import com.yahoo.mobile.android.broadway.model.CardBoxInfo;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardLayoutModel;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.tracking.CardActionTracker;
import com.yahoo.mobile.android.broadway.tracking.EventMap;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Observable;
import rx.Observer;
import rx.subjects.PublishSubject;

public class BroadwayCardRenderingEngine implements CardAdapter<CardContainerHolder>{

    @Inject
    private Provider<CardProcessor> mLayoutService;

    @Inject
    private Provider<Marker> mCardUpdateServiceProvider;

    @Inject
    private StyleSheetCache mStyleProvider;

    @Inject
    private FlexViewFactory mViewFactory;

    private ViewBinder mViewBinder;

    /**
     * Computed once per class load from a random UUID's hash, so it differs between process runs;
     * getItemViewType returns it for every card, so all holders from this engine share one view
     * type.
     */
    private static final int sRenderId = UUID.randomUUID().hashCode();

    @Override
    public CardViewHolder createViewHolder(final ViewGroup parent, final int viewType) {
        return createCardContainerHolder(parent, viewType);
    }

    /**
     * Injection runs first so the injected fields are set before any adapter call; the view binder
     * is fetched only in debug mode, so outside debug mode it stays null and binding skips it.
     */
    public BroadwayCardRenderingEngine() {
        DependencyInjector.inject(this);
        if (BroadwaySdk.isDebugMode()) {
            this.mViewBinder = DependencyInjector.get(ViewBinder.class, new Annotation[0]);
        }
    }

    public CardContainerHolder createCardContainerHolder(final ViewGroup parent, final int viewType) {
        // The parent is passed only so the inflated root gets matching layout params; attachToRoot
        // is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.module_list_item, parent, false);
        return new CardContainerHolder(view);
    }

    @Override
    public boolean hasMore() {
        return true;
    }

    @Override
    public int getSubCardCount(final CardLayoutModel card) {
        // A box with no root node has no sub-cards, so it counts as zero items rather than
        // throwing.
        if (((CardBoxInfo) card).getBoxNode() == null) {
            return 0;
        }

        return ((CardBoxInfo) card).getBoxNode().getChildCount();
    }
    @Override
    public Observable<CardLayoutModel> loadCards(final CardResponse response, final List<CardInfo> cards) {
        // A null or empty list emits a single null model and completes, without touching the style
        // cache or the processor.
        if (cards == null || cards.size() == 0) {
            return Observable.just(null);
        }

        // Styles are cached before processing starts, so the processor can look them up for each
        // card's layout.
        mStyleProvider.putStyles(response.getStylesMap());

        final PublishSubject subject = PublishSubject.create();

        BroadwayLog.debug("BroadwayCardRenderingEngine", "Pre-processing started for engine: Broadway");

        CardProcessor layoutService = mLayoutService.get();
        Observable<CardLayoutModel> result = layoutService.processCards(cards, response.getLayoutMap());

        // Each processed model, the completion and any error are logged and then passed on
        // unchanged to the returned subject.
        result.subscribe(new Observer<CardLayoutModel>() {
            @Override
            public void onCompleted() {
                BroadwayLog.debug("BroadwayCardRenderingEngine", "Pre-processing completed for engine: Broadway");
                subject.onCompleted();
            }

            @Override
            public void onError(final Throwable e) {
                BroadwayLog.errorWithThrowable("BroadwayCardRenderingEngine",
                        "[preProcessCard] [onError] Error processing card for engine: Broadway", e);
                subject.onError(e);
            }

            @Override
            public void onNext(final CardLayoutModel newCard) {
                BroadwayLog.debug("BroadwayCardRenderingEngine", "[onNext] Got a processed card for engine: Broadway. ");
                subject.onNext(newCard);
            }
        });

        return subject;
    }

    @Override
    public void setItems(final CardLayoutModel card) {
        // The box's existing layout is removed first so calculateLayout starts from a clean tree;
        // the two-argument calculateLayout subtracts the left and right margins (indices 0 and 2)
        // from the width before applying it.
        CardBoxNode rootNode = ((CardBoxInfo) card).getBoxNode();

        if (rootNode != null) {
            CardProcessor layoutService = mLayoutService.get();
            layoutService.removeLayout(rootNode);
            mViewFactory.calculateLayout(rootNode, card.getWidth());
        }
    }

    @Override
    public void setFilters(final Set<String> filters) {
    }

    @Override
    public void bindViewHolder(final CardContainerHolder holder, final CardLayoutModel model, final int offset) {
        // The offset is the index of a child inside the card's box, so each holder shows one
        // sub-card of the model.
        BroadwayNode node = findNodeAt(model, offset);
        Context context = holder.itemView.getContext();

        // Reset and clear card
        holder.container.removeAllViews();

        // Get node view
        View nodeView = mViewFactory.createView(context, node, model.getWidth());

        // Set swipe metadata
        if (model.isVisible()) {
            // Flag the card as removable on swipe
            holder.container.setTag(AppResources.Ids.bw_swipe_remove_flag, true);
            // Visible cards are flagged as removable on swipe and carry their attributes; the else
            // branch resets both tags because holders are recycled and would otherwise keep a
            // previous card's swipe metadata.
            holder.container.setTag(AppResources.Ids.bw_swipe_remove_metadata, model.getAttributes());
        } else {
            holder.container.setTag(AppResources.Ids.bw_swipe_remove_flag, false);
            holder.container.setTag(AppResources.Ids.bw_swipe_remove_metadata, null);
        }

        // Present only in debug mode, as set in the constructor.
        if (mViewBinder != null) {
            mViewBinder.bindView(nodeView);
        }

        if (nodeView != null) {
            // If the nodeView has a parent, we should remove it first.
            ViewGroup parentView = (ViewGroup) nodeView.getParent();
            // A view can have only one parent and addView throws IllegalStateException for an
            // attached view, so a reused node view is detached from its old container first.
            if (parentView != null) {
                parentView.removeView(nodeView);
            }

            // Add nodeView to container
            holder.container.addView(nodeView);
        } else {
            BroadwayLog.error("BroadwayCardRenderingEngine", "Node view is null");
        }
    }

    @Override
    public int getItemViewType(final CardLayoutModel card, final int position) {
        return sRenderId;
    }

    @Override
    public String getTitle() {
        return "dunkv2";
    }

    @Override
    public EventMap getInstrumentation(final CardLayoutModel card, final int position) {
        // A null card yields an empty event map instead of a lookup.
        if (card == null) {
            return new EventMap();
        }

        // The position is used as the sub-card offset within the box, the same index
        // bindViewHolder uses.
        return CardActionTracker.buildInstrumentation(findNodeAt(card, position));
    }

    /**
     * Returns null when the box has no root node; otherwise the child at the given index of the
     * root.
     */
    public BroadwayNode findNodeAt(final CardLayoutModel card, final int offset) {
        CardBoxNode rootNode = ((CardBoxInfo) card).getBoxNode();
        return rootNode == null ? null : rootNode.getChildAt(offset);
    }
}
