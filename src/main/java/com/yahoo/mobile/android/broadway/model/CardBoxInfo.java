/*
 * Layout model that pairs a card with a CardBoxNode and keeps the node's position and style in
 * step with the model's own. Both setters update the base fields first, then forward the value to
 * the node when there is one.
 */
package com.yahoo.mobile.android.broadway.model;

import com.yahoo.mobile.android.broadway.layout.CardBoxNode;

public class CardBoxInfo extends CardLayoutModel {
    private CardBoxNode boxNode;

    public CardBoxInfo(CardInfo cardInfo, CardBoxNode boxNode) {
        super(cardInfo);
        this.boxNode = boxNode;

    }

    public CardBoxNode getBoxNode() {
        return boxNode;
    }

    @Override
    public void setPosition(int pos) {
        super.setPosition(pos);
        if (boxNode != null) {
            boxNode.setPosition(pos);
        }
    }

    @Override
    public void setStyle(String style) {
        super.setStyle(style);
        if (boxNode != null) {
            boxNode.setStyle(style);
        }
    }
}
