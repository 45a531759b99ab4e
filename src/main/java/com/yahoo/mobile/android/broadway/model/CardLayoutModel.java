/*
 * Holds per-card layout state around a CardInfo: its position, style name, width, the CardAdapter
 * used to render it, visibility and attributes. Subclasses such as CardBoxInfo override the
 * setters to pass changes on to other objects they hold.
 */
package com.yahoo.mobile.android.broadway.model;

import com.yahoo.mobile.android.broadway.contracts.CardAdapter;

import java.util.Map;

public class CardLayoutModel {

    protected CardInfo cardInfo;
    protected int position;
    protected String style;
    protected float width;
    protected CardAdapter renderingEngine;
    protected boolean visible;
    protected Map<String, String> attributes;

    public CardLayoutModel(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    /**
     * Needs a non-null cardInfo; unlike toString, there is no null check here.
     */
    public String getInfoName() {
        return cardInfo.getName();
    }

    public void setRenderingEngine(CardAdapter engine) {
        this.renderingEngine = engine;
    }

    public CardAdapter getRenderingEngine() {
        return renderingEngine;
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    public boolean isVisible() {
        return visible;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        // When cardInfo is null, the "{cardInfo: ..." part is left out and the output starts at "
        // position:".
        StringBuilder hashString = new StringBuilder();
        if (cardInfo != null) {
            hashString.append("{cardInfo: ").append(cardInfo);
        }

        hashString.append(" position: ").append(position);
        hashString.append(" width: ").append(width);
        hashString.append(" style: ").append(style).append("}");

        return hashString.toString();
    }

}
