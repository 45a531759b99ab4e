/*
 * Holds a row bound to a count layout and updates the number it shows on bind.
 */
package com.yahoo.mobile.android.heartbeat.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;

import com.yahoo.mobile.android.heartbeat.binding2.SearchCountBinding;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    public CategoryViewHolder(SearchCountBinding itemView) {
        // The binding's root view becomes the holder's item view, and the binding is kept for
        // later updates.
        super(itemView.getRoot());
        item = itemView;
    }

    public void bind(int numOfAnswers) {
        item.setCount(numOfAnswers);
    }

    private SearchCountBinding item;
}
