/*
 * Card-level instrumentation holding a card type and position. addParams writes them under "t1"
 * and "t1pos", with the position as a decimal string, next to fixed "sec" and "slk" values. copy
 * makes a new object with the same two fields.
 */
package com.yahoo.mobile.android.broadway.tracking;

import com.yahoo.mobile.android.broadway.contracts.Instrumentation;

public class CardInstrumentation implements Instrumentation {
    public String cardType;
    public int cardPosition;

    public CardInstrumentation() {}

    /**
     * A null source leaves the type null and the position 0.
     */
    public CardInstrumentation(CardInstrumentation copy) {
        if (copy != null) {
            cardType = copy.cardType;
            cardPosition = copy.cardPosition;
        }
    }

    @Override
    public Instrumentation copy() {
        return new CardInstrumentation(this);
    }

    public CardInstrumentation(String cardType, int cardPosition) {
        this.cardType = cardType;
        this.cardPosition = cardPosition;
    }

    /**
     * Level is fixed at 1, as toString shows, so setLevel does nothing.
     */
    @Override
    public void setLevel(int level) {
    }

    @Override
    public EventMap addParams(EventMap eventMap) {
        // A null map is returned as null with nothing written.
        if (eventMap != null) {
            eventMap.put("sec", "sc");
            eventMap.put("slk", "card");
            eventMap.put("t1", cardType);
            eventMap.put("t1pos", Integer.toString(cardPosition));
        }

        return eventMap;
    }

    @Override
    public void setCardPosition(int position) {
        this.cardPosition = position;
    }

    @Override
    public int getCardPosition() {
        return cardPosition;
    }

    @Override
    public String toString() {
        StringBuilder buff = new StringBuilder();
        buff.append("{level: ").append(1).append(", cardPosition: ").append(cardPosition).append(", cardType: ").append(cardType).append("}");
        return buff.toString();
    }

    @Override
    public String getCardType() {
        return cardType;
    }
}
