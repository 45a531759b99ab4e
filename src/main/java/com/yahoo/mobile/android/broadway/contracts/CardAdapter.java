package com.yahoo.mobile.android.broadway.contracts;

import android.view.ViewGroup;

import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardLayoutModel;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.render.CardViewHolder;
import com.yahoo.mobile.android.broadway.tracking.EventMap;

import java.util.List;
import java.util.Set;

import rx.Observable;

/**
 * Adapter contract that maps CardLayoutModels to view holders.
 */
public interface CardAdapter <VH extends CardViewHolder> {

    /**
     * Loads the CardLayoutModels
     */
    Observable<CardLayoutModel> loadCards(final CardResponse cardResponse, final List<CardInfo> list);

    /**
     * Replace internal models with given models
     */
    void setItems(CardLayoutModel newModels);

    /**
     * Returns the view type of the model at position
     */
    int getItemViewType(CardLayoutModel model, int position);

    /**
     * Create a ViewHolder of given view type
     */
    <VH extends CardViewHolder> VH createViewHolder(ViewGroup parent, int viewType);

    /**
     * Binds data to the ViewHolder
     */
    void bindViewHolder(VH holder, CardLayoutModel model, int position);

    /**
     * Checks if the adapter has more models to fetch/load
     */
    boolean hasMore();

    /**
     * Gets the title
     */
    String getTitle();

    /**
     * Return the number of sub-cards the item is shown as
     */
    int getSubCardCount(CardLayoutModel item);

    /**
     * Sets the card filters
     */
    void setFilters(Set<String> filters);

    /**
     * Gets the instrumentation (to track data) of the view holder
     */
    EventMap getInstrumentation(CardLayoutModel model, int position);
}
