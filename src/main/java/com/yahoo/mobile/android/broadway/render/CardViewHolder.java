package com.yahoo.mobile.android.broadway.render;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Recyclerview viewholder
 */
public class CardViewHolder extends RecyclerView.ViewHolder {


    /**
     * Constructor
     * @param itemView item view to wrap around
     */
    public CardViewHolder(final View itemView) {
        // Only wraps the item view; it adds no fields or binding logic of its own.
        super(itemView);
    }
}
