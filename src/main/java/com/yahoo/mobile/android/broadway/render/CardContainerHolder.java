/*
 * Holds the card's root view as a ViewGroup.
 */
package com.yahoo.mobile.android.broadway.render;

import android.view.View;
import android.view.ViewGroup;

public class CardContainerHolder extends CardViewHolder {

    public ViewGroup container;

    public CardContainerHolder(View card) {
        super(card);
        // Fails with ClassCastException for a non-ViewGroup view.
        container = (ViewGroup) card;
    }
}
