/*
 * Reports impression events for the cards currently on screen. getVisibleCardList walks the
 * adapter positions from first to last visible and maps each to a card model and sub-card offset
 * through the adapter. reportVisibleCards groups those entries into one event list per card and
 * sends each list to the injected tracker. It needs a CardsLayoutManager and a
 * CardsRecyclerAdapter set on the view, since both are cast without a check.
 */
package com.yahoo.mobile.android.broadway.render;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;

import com.yahoo.mobile.android.broadway.contracts.CardProcessor;
import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.model.CardLayoutModel;
import com.yahoo.mobile.android.broadway.tracking.CardActionTracker;
import com.yahoo.mobile.android.broadway.tracking.EventList;
import com.yahoo.mobile.android.broadway.tracking.ParamMap;
import com.yahoo.squidi.DependencyInjector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * A RecyclerView implementation. Allows for sending instrumentation for the visible cards.
 */
public class CardsRecyclerView extends RecyclerView {

    @Inject
    private CardProcessor mLayoutService;

    @Inject
    private ExecutorHolder mExecutorUtils;

    /**
     * Receives one impression call per visible card group.
     */
    @Inject
    private CardActionTracker mAnalytics;

    /**
     * Each constructor injects right after super, so the injected fields are ready once
     * construction ends.
     */
    public CardsRecyclerView(final Context context) {
        super(context);
        DependencyInjector.inject(this);
    }

    public CardsRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        DependencyInjector.inject(this);
    }

    public CardsRecyclerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DependencyInjector.inject(this);
    }


    /**
     * Find which cards are visible and returns their node and offset in a pair
     *
     * @return pair list of node and its offset.
     */
    public List<Pair<CardLayoutModel, Integer>> getVisibleCardList() {

        CardsLayoutManager layoutManager = (CardsLayoutManager) getLayoutManager();
        int leftBound = layoutManager.findFirstVisibleItemPosition();
        int rightBound = layoutManager.findLastVisibleItemPosition();

        List<Pair<CardLayoutModel, Integer>> visibleCards;

        // When nothing is visible the layout manager reports -1 for these positions, so the result
        // is an empty list; for positions 3 to 5 the loop makes three lookups.
        if (leftBound >= 0 && rightBound >= 0) {

            visibleCards = new ArrayList<>();
            CardsRecyclerAdapter adapter = (CardsRecyclerAdapter) getAdapter();

            // loop through items until leftBound > rightBound
            while (leftBound <= rightBound) {
                Pair<CardLayoutModel, Integer> itemWithOffset = adapter.getCardWithOffset(leftBound);
                // Positions the adapter cannot map to a card are skipped.
                if (itemWithOffset != null) {
                    visibleCards.add(itemWithOffset);
                }
                leftBound++;
            }
        } else {
            // Immutable empty list; callers must not add to it.
            visibleCards = Collections.emptyList();
        }
        return visibleCards;

    }

    /**
     * Loop through all cards on screen and report them.
     */
    public void reportVisibleCards() {
        List<Pair<CardLayoutModel, Integer>> visibleCards = getVisibleCardList();
        List<EventList> viewEventsList = new ArrayList<>();
        EventList eventList = null;
        CardLayoutModel model = null;

        for (Pair<CardLayoutModel, Integer> itemWithOffset : visibleCards) {

            // Models are compared by reference, so only consecutive entries of the same card share
            // a list: (A,0), (A,1), (B,0) gives two lists, [A0, A1] and [B0].
            if (itemWithOffset != null && model != itemWithOffset.first) {
                // start a new event list for each card
                eventList = new EventList();
                viewEventsList.add(eventList);
                model = itemWithOffset.first;
            }

            // Each sub-card's events come from the rendering engine of its own model, with the
            // offset used as the sub-card position.
            eventList.add(model.getRenderingEngine().getInstrumentation(
                    itemWithOffset.first,
                    itemWithOffset.second));
        }

        for (EventList viewEvent : viewEventsList) {
            // Each list is sent with an empty parameter map, one tracking call per card group.
            mAnalytics.trackCardInView(new ParamMap(), viewEvent, true);
        }
    }
}
