/*
 * Render engine for auto-scroll cards: it inflates the autoscroll layout into a view holder that
 * adds nothing to CardViewHolder, and treats every card as one row with a fixed view type. Item
 * setting, filters and binding do nothing, and loadCards and getInstrumentation return null, so
 * the engine supplies only the view itself.
 */
package com.yahoo.mobile.android.broadway.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.broadway.AppResources;
import com.yahoo.mobile.android.broadway.contracts.CardAdapter;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.CardLayoutModel;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.tracking.EventMap;

import java.util.List;
import java.util.Set;

import rx.Observable;

public class AutoScrollRenderEngine implements CardAdapter<AutoScrollRenderEngine.AutoScrollViewHolder> {

    @Override
    public String getTitle() {
        return "ProgressRenderEngine";
    }

    @Override
    public int getItemViewType(CardLayoutModel cardInfo, int subCardNumber) {
        // Every card gets the same view type, and CardsRecyclerAdapter caches engines by view
        // type, so this value must not match another engine's type.
        return 111;
    }

    @Override
    public boolean hasMore() {
        // Together with getSubCardCount returning 1, this makes each card count as exactly one sub-card
        // when analytics is on.
        return true;
    }

    @Override
    public int getSubCardCount(CardLayoutModel card) {
        return 1;
    }

    @Override
    public void setItems(CardLayoutModel card) {

    }

    @Override
    public CardViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createAutoScrollViewHolder(parent,viewType);
    }

    public AutoScrollViewHolder createAutoScrollViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the item view itself; the parent
        // is still passed so the layout params resolve against it.
        View view = inflater.inflate(AppResources.LayoutIds.autoscroll_layout, parent, false);
        return new AutoScrollViewHolder(view);
    }

    @Override
    public void bindViewHolder(AutoScrollViewHolder progressViewHolder, CardLayoutModel cardInfo, int subCardNumber) {

    }

    public static class AutoScrollViewHolder extends CardViewHolder {
        public AutoScrollViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public void setFilters(Set<String> filters) {

    }

    @Override
    public Observable<CardLayoutModel> loadCards(CardResponse response, List<CardInfo> pendingSubCards) {
        return null;
    }

    @Override
    public EventMap getInstrumentation(CardLayoutModel card, int subCardNumber) {
        return null;
    }

}
