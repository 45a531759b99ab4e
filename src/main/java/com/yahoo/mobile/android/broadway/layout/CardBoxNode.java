/*
 * Box node at the root of a card: it carries the card's CardInfo, builds a CardInstrumentation
 * tagged with the card type when constructed from CardInfo, and keeps its view's x and y position
 * when layout params are reapplied.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.view.View;

import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.tracking.CardInstrumentation;

/**
 * {@link Keep} - prevents proguard obfuscation of this class.
 */
@Keep
public class CardBoxNode extends BoxNode {

    protected CardInfo mCardInfo;

    /**
     * cardInfo must be non-null because its card type is read immediately.
     */
    public CardBoxNode(CardInfo cardInfo) {
        mCardInfo = cardInfo;
        mInstrumentationInfo = new CardInstrumentation();
        ((CardInstrumentation) mInstrumentationInfo).cardType = cardInfo.getCardType();
    }

    /**
     * This constructor sets only the style; card info and instrumentation stay as the base leaves
     * them.
     */
    public CardBoxNode(String style) {
        setStyle(style);
    }

    public CardInfo getCardInfo() {
        return mCardInfo;
    }

    @Override
    protected void setNodeViewLayoutParams(View nodeView) {
        // keep the original position
        float x = nodeView.getX();
        float y = nodeView.getY();
        super.setNodeViewLayoutParams(nodeView);
        //restore the position
        nodeView.setX(x);
        nodeView.setY(y);
    }

    @Override
    public CardInstrumentation getInstrumentationInfo() {
        // The cast fails if mInstrumentationInfo holds another instrumentation type.
        return (CardInstrumentation) mInstrumentationInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        mCardInfo = cardInfo;
    }

    public void setLayoutMap(BroadwayLayoutMap layoutMap) {
        mLayoutMap = layoutMap;
    }
}
