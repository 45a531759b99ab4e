/*
 * A LinearLayoutManager with no added behaviour; CardsRecyclerView casts its layout manager to
 * this type, so it must be installed there before visible cards are reported.
 */
package com.yahoo.mobile.android.broadway.render;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager implementation.
 */
public class CardsLayoutManager extends LinearLayoutManager {

    public CardsLayoutManager(Context context) {
        super(context);
    }

    public CardsLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
