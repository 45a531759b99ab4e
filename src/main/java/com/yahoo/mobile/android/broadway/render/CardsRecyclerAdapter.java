package com.yahoo.mobile.android.broadway.render;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.AppResources;
import com.yahoo.mobile.android.broadway.contracts.CardAdapter;
import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.model.CardLayoutModel;
import com.yahoo.mobile.android.broadway.tracking.CardActionTracker;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.PerformanceTracker;
import com.yahoo.squidi.DependencyInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Adapter that holds the cards and the render engines used to show them.
 * Must be used inside a {@link CardsRecyclerView} as a backing adapter.
 */
public class CardsRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Tag key used when storing the card's shadow position on each item view, so the position can
     * be read back from the view later.
     */
    private static final int cardPositionTagKey = "BwViewType".hashCode();
    /** Render engines cached by the view type they returned. */
    private SparseArray<CardAdapter> renderEngines;
    /** Card layouts for this view registered using {@link #addCardAtPosition}. */
    private CardList cards;
    @Inject
    private Provider<CardActionTracker> mAnalytics;
    private String cardGroupId;
    private float cardWidth;
    /**
     * Cleared on the first bind of a non-null card, whatever its position, so the visible-cards
     * report fires at most once per adapter.
     */
    private boolean firstCardPending = true;
    private boolean applyBackgrounds = true;

    @Inject
    private ExecutorHolder mExecutorUtils;

    /**
     * Without an explicit width, cards span the full screen width taken from the system display
     * metrics.
     */
    public CardsRecyclerAdapter() {
        renderEngines = new SparseArray<>();
        initialize(Resources.getSystem().getDisplayMetrics().widthPixels);
    }

    public CardsRecyclerAdapter(float cardWidth) {
        renderEngines = new SparseArray<>();
        initialize(cardWidth);
    }

    private void initialize(float width) {
        DependencyInjector.inject(this);
        cards = new CardList();
        cardWidth = width;
    }

    /**
     * Get a card and the sub-card offset within it from the adapter.
     *
     * @param position The position/index of item to retrieve the card from
     */

    public Pair<CardLayoutModel, Integer> getCardWithOffset(int position) {
        return  cards.getCardAndOffset(position);
    }

    public void addCardAtPosition(final CardLayoutModel card, final int position, final boolean animate) {
        if (card == null || position < 0) {
            BroadwayLog.warn("CardsRecyclerAdapter", "[addCardAtPosition] Cannot proceed. either the card is empty or position.");
        } else {
            // Set the card width to ViewPortWidth
            card.setWidth(cardWidth);
            // Set the card group id onto the card
            card.setStyle(cardGroupId);
            // Get the rendering engine for the card.
            final CardAdapter adapter = card.getRenderingEngine();
            if (adapter == null) {
                BroadwayLog.error("CardsRecyclerAdapter", "[addCardAtPosition] Rendering engine missing for card: " + card.getInfoName() );
            } else {
                // Set items from the card onto the rendering engine.
                adapter.setItems(card);
                // List changes and RecyclerView notifications must happen on the main thread;
                // callers on other threads have the insert posted there instead.
                if (Looper.myLooper() == Looper.getMainLooper() ) {
                    insertCardAt(card, position, animate);
                } else {
                    mExecutorUtils.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            insertCardAt(card, position, animate);
                        }
                    });
                }
            }
        }
    }

    private void insertCardAt(final CardLayoutModel card, final int position, final boolean animate) {
        if (position == 0)
            PerformanceTracker.mark((Object) "broadway_first_card_in_stream_time");
        // A return of -1 means the card was parked as pending because the list is still shorter
        // than the position; nothing is notified in that case.
        int subCardNumber = cards.addCardAt(card, position);
        if (subCardNumber != -1) {
            int startPosition = position;
            if (BroadwaySdk.isAnalyticsEnabled()) {
                // With analytics on, adapter positions count sub-cards, so the card index is
                // converted to a sub-card index. For example, cards of 2 and 3 sub-cards before
                // index 2 give a start of 5.
                startPosition = (subCardNumber > 0 && position != 0 ) ? cards.countSubCardsBefore(position) : position;
            }

            BroadwayLog.debug("CardsRecyclerAdapter",
                    "Inserting number of sub-cards: " + subCardNumber + " starting at: " + startPosition);
            if (animate) {
                this.notifyItemRangeInserted(startPosition, subCardNumber);
            }
        }
    }

    /**
     * Replace an existing card with another.
     *
     * @param oldCard - The card to remove.
     * @param newCard - Re-render another card with this model.
     * @return true - if we matched an existing card and replace, else false.
     */
    public boolean replaceCard(CardLayoutModel oldCard, CardLayoutModel newCard) {

        /* Get the existing index of the card to replace. */
        int index = this.cards.indexOfCard(oldCard);

        // Bail if the index is invalid
        if (index <= -1) return false;

        // With analytics on, the notified range must be in sub-card units and is measured before
        // the old card is removed, since removal shifts the counts.
        if (BroadwaySdk.isAnalyticsEnabled()) {
            int subStartIndex = this.cards.countSubCardsBefore(index);
            int subCardCount = this.cards.getSubCardCount(index);
            /* remove the old card from our list. */
            this.cards.removeCard(oldCard);
            /* We have the position, so remove the stale card and animate in the new one. */
            this.notifyItemRangeRemoved(subStartIndex, subCardCount);
            /* Add the new card using normal mechanisms. */
            this.addCardAtPosition(newCard, index, true);
        } else {
            this.cards.removeCard(oldCard);
            this.notifyItemRemoved(index);
            /* Add the new card using normal mechanisms. */
            this.addCardAtPosition(newCard, index, true);
        }
        return true;
    }

    /** Returns an integer which identifies a view type for that position, used to create a view holder instance. */
    @Override
    public int getItemViewType(int position) {
        // A position past the end yields -1, and a card without a render engine yields 0; neither
        // maps to an engine in renderEngines.
        int viewId = -1;
        // Get the card models for the position.
        Pair<CardLayoutModel, Integer> item = cards.getCardAndOffset(position);
        if (item != null) {
            // If the item is available, extract the card and offset within the
            // Card to determine the view.
            CardLayoutModel card = item.first;
            int subcardOffset = item.second;
            // Retrieve the rendering engine from the card.
            CardAdapter adapter = card.getRenderingEngine();
            // If the adapter is present, determine the view type from the adapter.
            if (adapter != null) {
                // The engine is cached under the view type it returns, so onCreateViewHolder can
                // find it from the view type alone. This works only while different engines return
                // different view types.
                viewId = adapter.getItemViewType(card, subcardOffset);
                // Cache the adapter for view Type
                renderEngines.put(viewId, adapter);
            } else {
                viewId = 0;
            }
        }
        return viewId;
    }

    @Override
    public int getItemCount() {
        return cards.getTotalCount();
    }

    public CardLayoutModel getCard(int position) {
        return cards.getCard(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCardViewHolder((CardViewHolder)holder, position);
    }

    /**
     * Creates a view holder for a view type.
     */
    public CardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        // Look for the adapter using the view type
        CardAdapter adapter = renderEngines.get(viewType);
        if (adapter != null) {
            return adapter.createViewHolder(parent, viewType);
        }
        // Returns null when no engine was cached for this view type, for example for type 0 or -1.
        return null;
    }

    public void bindCardViewHolder(CardViewHolder cardViewholder, int position) {
        int offset = 0;
        final CardLayoutModel card;
        // Get cards based on whether tracking is enabled or not
        if (BroadwaySdk.isAnalyticsEnabled()) {
            Pair<CardLayoutModel, Integer> item = cards.getCardAndOffset(position);
            if (item != null) {
                card = item.first;
                offset = item.second;
            } else {
                card = null;
            }
        } else {
            card = cards.getCard(position);
        }
        // Validate the card for the null pointer and bind.
        if (card != null) {
            // Get the layout style of the card for showing the UI
            CardAdapter adapter = card.getRenderingEngine();
            if (adapter != null) {
                adapter.bindViewHolder(cardViewholder, card, offset);
                // Apply the card shadow background matching the sub-card position.
                if (cardViewholder != null && applyBackgrounds) {
                    // The shadow matches where this row sits within the card.
                    applyBackground(cardViewholder, getCardPosition(adapter.getSubCardCount(card), offset));
                }
            }
            // Report the visible cards once, after the first card is bound.
            if(firstCardPending && position == 0) {
                postVisibleCardsReport(cardViewholder);
            }
            firstCardPending = false;
        }
    }

    /**
     * With 3 sub-cards, offset 0 gives HEADER, offset 2 gives FOOTER and offset 1 gives
     * MIDDLE_BODY. A size of 0 or 1 gives FULL_CARD.
     */
    private CardPosition getCardPosition(int size, int offset) {
        CardPosition position;
        if ( size <= 1 ) {
            position = CardPosition.FULL_CARD;
        } else {
            if ( offset == 0 ) {
                position = CardPosition.HEADER;
            } else if ( offset == size-1 ) {
                position = CardPosition.FOOTER;
            } else {
                position = CardPosition.MIDDLE_BODY;
            }
        }
        return position;
    }


    enum CardPosition {
        HEADER, FOOTER, MIDDLE_BODY, FULL_CARD
    }

    private static void applyBackground(CardViewHolder cardViewholder, CardPosition position) {
        Context context = cardViewholder.itemView.getContext();
        switch (position) {
            case HEADER:
                cardViewholder.itemView.setBackground(ContextCompat.getDrawable(context, AppResources.DrawableIds.card_shadow_top));
                cardViewholder.itemView.setTag(cardPositionTagKey, CardPosition.HEADER);
                break;
            case MIDDLE_BODY:
                cardViewholder.itemView.setBackground(ContextCompat.getDrawable(context, AppResources.DrawableIds.card_shadow_middle));
                cardViewholder.itemView.setTag(cardPositionTagKey, CardPosition.MIDDLE_BODY);
                break;
            case FOOTER:
                cardViewholder.itemView.setBackground(ContextCompat.getDrawable(context, AppResources.DrawableIds.card_shadow_bottom));
                cardViewholder.itemView.setTag(cardPositionTagKey, CardPosition.FOOTER);
                break;
            case FULL_CARD:
                cardViewholder.itemView.setBackground(ContextCompat.getDrawable(context, AppResources.DrawableIds.card_shadow));
                cardViewholder.itemView.setTag(cardPositionTagKey, CardPosition.FULL_CARD);
                break;
        }
    }

    /**
     * Asks the parent {@link CardsRecyclerView} to report its visible cards.
     * @param cardViewholder
     */
    private void postVisibleCardsReport(final CardViewHolder cardViewholder) {
        // Posted to the main thread so that it runs after the bind, once the item view may be
        // attached to its CardsRecyclerView parent.
        mExecutorUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                if (cardViewholder == null || cardViewholder.itemView == null) {
                    return;
                }
                CardsRecyclerView parent = (CardsRecyclerView) cardViewholder.itemView.getParent();
                if (parent != null) {
                    parent.reportVisibleCards();
                }
            }
        });
    }

    private static class CardList {
        /** Cards in display order. */
        private List<CardLayoutModel> cards = new ArrayList<>();
        /**
         * Runs in step with cards, index for index, only while analytics is on. totalSubCards is
         * kept equal to the sum of these counts.
         */
        private List<Integer> subCardCounts = new ArrayList<>();
        private int totalSubCards = 0;
        /** Mapping of position to card for cards we were unable to add because current list isn't long enough.*/
        private Map<Integer, CardLayoutModel> pendingCards = new HashMap<>();

        public int getCount() {
            return cards.size();
        }

        /**
         * The unit of an adapter position depends on the analytics flag: sub-cards when it is on,
         * whole cards when it is off.
         */
        public int getTotalCount() {
            if (BroadwaySdk.isAnalyticsEnabled()) {
                return totalSubCards;
            } else {
                return getCount();
            }
        }

        public int getSubCardCount(int i) {
            return i < subCardCounts.size() ? subCardCounts.get(i) : 0;
        }

        public int indexOfCard(CardLayoutModel card) {
            return cards.indexOf(card);
        }

        public CardLayoutModel getCard(int position) {
            return position < cards.size() ? cards.get(position) : null;
        }

        /**
         * Given a position, return the card which contains that sub index
         *
         * @param position The index required
         * @return The card, and sub index
         */
        public Pair<CardLayoutModel, Integer> getCardAndOffset(int position) {
            if (BroadwaySdk.isAnalyticsEnabled()) {
                int runningCount = 0;
                for (int i = 0; i < cards.size(); i++) {

                    // This assumes subCardCounts is filled for every card, which only happens when
                    // cards were inserted with analytics on.
                    int thisSize = subCardCounts.get(i);
                    runningCount += thisSize;

                    // Once the running count passes the position, this card holds it. The sub index
                    // is the position minus the sub-cards of the cards before this one.
                    if (runningCount > position) {
                        // For example, with counts [2,3] and position 3, the running count reaches
                        // 5 at i=1, so the offset is 3-(5-3)=1.
                        return new Pair<>(cards.get(i), position - (runningCount - thisSize));
                    }
                }
            } else {
                if (position < cards.size()) {
                    return new Pair<>(cards.get(position), 0);
                }
            }
            // Returns null for a position past the last card or sub-card.
            return null;
        }

        /**
         * Given a card index, count the sub-cards of all cards before it
         *
         * @param position
         * @return the position in terms of cards indexes converted into full indexes
         */
        public int countSubCardsBefore(int position) {
            int count = 0;
            for (int i = 0; i < position; i++) {
                CardLayoutModel card = cards.get(i);
                // The rule here differs from insertCardInternal: a negative count becomes 1 here,
                // but 0 there. Each card must have a non-null layout style.
                if (card.getRenderingEngine().hasMore()) {
                    int subCardCount = card.getRenderingEngine().getSubCardCount(card);
                    if (subCardCount < 0)
                        subCardCount = 1;
                    count += subCardCount;
                } else {
                    count += 1;
                }
            }
            return count;
        }

        public void removeCard(CardLayoutModel card) {
            removeCardAt(cards.indexOf(card));
        }

        public int removeCardAt(int index) {
            if (index == -1)
                return -1;
            cards.remove(index);
            if (BroadwaySdk.isAnalyticsEnabled()) {
                int subCards = subCardCounts.remove(index);
                totalSubCards -= subCards;
                updatePositions(index, cards.size() -1);
                return subCards;
            } else {
                return 1;
            }
        }

        public void updatePositions(int start, int end) {
            // Does nothing when the range does not fit the list. Each card's stored position is
            // renumbered to its index in the list.
            if (start < 0 || cards.size() <= end)
                return;
            while (start <= end ) {
                CardLayoutModel card = cards.get(start);
                if (card != null)
                    card.setPosition(start);
                start++;
            }
        }
        public int addCardAt(CardLayoutModel card, int position) {
            // A position beyond the end cannot be filled yet. The card waits in pendingCards until
            // the card before it arrives.
            if (position > cards.size()) {
                BroadwayLog.debug("CardsRecyclerAdapter", "Pending card: " + card.getInfoName() + " at position: " +
                        position + " Actual list size:" + cards.size());
                /* Insert into pending if the list isn't long enough */
                pendingCards.put(position, card);
                return -1;
            }

            int addedSubCards = insertCardInternal(card, position);

            // After each insert, only the card waiting exactly at the next position is drained.
            // This recurses and can chain through consecutive pending cards.
            int pendingPosition = position + 1;
            // Insert the pending card that waits for the next position, if any
            if (pendingCards.containsKey(pendingPosition)) {
                CardLayoutModel pendingCard = pendingCards.remove(pendingPosition);
                BroadwayLog.debug("CardsRecyclerAdapter", "Inserting pending card: " + pendingCard.getInfoName() + " at position: " +
                        pendingPosition);
                // The recursive call can return -1 only if the list is still too short, which
                // cannot happen right after filling the position before it.
                addedSubCards += this.addCardAt(pendingCard, pendingPosition);
            }

            return addedSubCards;
        }

        private int insertCardInternal(CardLayoutModel card, int position) {
            // This clamp is a guard; addCardAt has already rejected positions past the end.
            position = Math.min(position, cards.size());

            BroadwayLog.debug("CardsRecyclerAdapter", "Inserting card: " + card.getInfoName() + " at position: " +
                    position);
            cards.add(position, card);

            int addedSubCards = 1;
            // Only do if event tracking enabled on broadway.
            if (BroadwaySdk.isAnalyticsEnabled()) {
                // Get the render engine associated with the card
                CardAdapter adapter = card.getRenderingEngine();
                // Engines with more than one row report their sub-card count. A negative count is
                // clamped to 0.
                if (adapter.hasMore()) {
                    addedSubCards = adapter.getSubCardCount(card);
                    if (addedSubCards < 0)
                        addedSubCards = 0;
                }

                subCardCounts.add(position, addedSubCards);
                totalSubCards += addedSubCards;

                BroadwayLog.debug("CardsRecyclerAdapter", "Inserted card: " + card.getInfoName() + " at position: " +
                        position + " sub card count: " + addedSubCards +
                        " total sub card count: " + totalSubCards);
            }
            updatePositions(position, cards.size() -1);

            return addedSubCards;
        }
    }
}
