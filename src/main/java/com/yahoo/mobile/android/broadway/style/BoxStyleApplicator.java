/*
 * Styles flexbox container nodes: it applies the shared base attributes, then adds direction,
 * justification, wrap, item alignment, horizontal overflow, background size, box shadow and
 * placeholder color for BoxNode. As in the base class, each value is written only when the
 * stylesheet has it.
 */
package com.yahoo.mobile.android.broadway.style;

import android.text.TextUtils;

import com.facebook.csslayout.CSSAlign;
import com.facebook.csslayout.CSSFlexDirection;
import com.facebook.csslayout.CSSJustify;
import com.facebook.csslayout.CSSWrap;
import com.yahoo.mobile.android.broadway.layout.BoxNode;
import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.model.ColorValue;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.util.BoxShadow;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

public class BoxStyleApplicator extends BaseStyleApplicator {

    private static final String TAG = BoxStyleApplicator.class.getSimpleName();

    @Override
    public void applyStyle(BroadwayNode broadwayNode, StyleSheet styleSheet) {
        // The base attributes are applied before the type check, so a node that is not a BoxNode
        // still receives them. Only the container-specific part is skipped for such a node.
        super.applyStyle(broadwayNode, styleSheet);

        // Repeated because super.applyStyle returns silently on null input, and the cast below
        // needs a non-null node.
        if (!canApply(broadwayNode, styleSheet)) {
            return;
        }

        // A wrong node type is logged rather than thrown, so styling carries on for the other
        // nodes.
        if (!(broadwayNode instanceof BoxNode)) {
            BroadwayLog.error(TAG, "Incorrect node type passed to Style applicator: Expected " + BoxNode.class.getSimpleName() + " but received " + broadwayNode.getClass().getSimpleName());
            return;
        }

        BoxNode boxNode = (BoxNode) broadwayNode;

        CSSFlexDirection flexDirection = styleSheet.getFlexDirection();
        if (flexDirection != null) {
            boxNode.setFlexDirection(flexDirection);
        }

        CSSJustify justifyContent = styleSheet.getJustifyContent();
        if (justifyContent != null) {
            boxNode.setJustifyContent(justifyContent);
        }

        CSSWrap flexWrap = styleSheet.getFlexWrap();
        if (flexWrap != null) {
            boxNode.setWrap(flexWrap);
        }

        CSSAlign alignItems = styleSheet.getAlignItems();
        if (alignItems != null) {
            boxNode.setAlignItems(alignItems);
        }

        // Overflow and background size stay raw strings and are not checked here. Any non-empty
        // value is passed to the node.
        String overflowX = styleSheet.getOverflowX();
        if (!TextUtils.isEmpty(overflowX)) {
            boxNode.setOverFlowX(overflowX);
        }

        String backgroundSize = styleSheet.getBackgroundSize();
        if (!TextUtils.isEmpty(backgroundSize)) {
            boxNode.setBackgroundSize(backgroundSize);
        }

        BoxShadow boxShadow = styleSheet.getBoxShadow();
        if (boxShadow != null) {
            boxNode.setBoxShadow(boxShadow);
        }

        // The placeholder is a color value, read from the stylesheet's placeholder field.
        ColorValue placeHolder = styleSheet.getPlaceholder();
        if (placeHolder != null) {
            boxNode.setPlaceHolder(placeHolder);
        }
    }
}
