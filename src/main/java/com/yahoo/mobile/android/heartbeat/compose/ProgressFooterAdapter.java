/*
 * Base for lists that end in an optional loading row. A subclass supplies getDataSize, and from it
 * the base derives the item count, the footer's view type and the footer's view holder. The footer
 * sits at position getDataSize(), and footerHidden, which starts true, decides whether
 * getItemCount includes it. getItemCount is final, so subclasses cannot change how the footer is
 * counted.
 */
package com.yahoo.mobile.android.heartbeat.compose;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;

public abstract class ProgressFooterAdapter extends RecyclerView.Adapter {

    public static final int VIEW_TYPE_PROGRESS_ITEM = 201;

    protected boolean footerHidden = true;

    /**
     * Number of data rows before the footer. The footer methods send a notification only when this
     * is zero or more.
     */
    public abstract int getDataSize();

    public void hideFooter() {
        if (!footerHidden) {
            footerHidden = true;
            if (getDataSize() >= 0) {
                notifyItemRemoved(getDataSize());
            }
        }
    }

    public void showFooter() {
        if (footerHidden) {
            footerHidden = false;
            if (getDataSize() >= 0) {
                notifyItemInserted(getDataSize());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position other than the footer yields -1 here.
        int viewType = -1;
        if (position == getDataSize()) {
            viewType = VIEW_TYPE_PROGRESS_ITEM;
        }
        return viewType;
    }

    @Override
    public final int getItemCount() {
        // Example: a getDataSize() of 7 gives 7 rows, or 8 rows with the footer at index 7.
        return footerHidden ? getDataSize() : getDataSize() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer type is inflated here, and any other type gets null.
        RecyclerView.ViewHolder viewHolder = null;
        Context context = parent.getContext();

        switch (viewType) {
            case VIEW_TYPE_PROGRESS_ITEM:
                viewHolder = new FooterProgressViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_progress_bar, parent, false));
                break;
        }

        return viewHolder;
    }

    public class FooterProgressViewHolder extends RecyclerView.ViewHolder {
        public FooterProgressViewHolder(View itemView) {
            super(itemView);
        }
    }
}
