/*
 * Styles text nodes: after the base attributes, it sets color, line clamp, size, weight, font
 * style and family, shadow and line height on a TextNode. InputStyleApplicator extends it, so any
 * change here also affects input fields. Ints must be above zero, strings must be non-empty, and
 * objects must be non-null before they are applied.
 */
package com.yahoo.mobile.android.broadway.style;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.layout.TextNode;
import com.yahoo.mobile.android.broadway.model.ColorValue;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.TextShadow;

public class TextStyleApplicator extends BaseStyleApplicator {
    private static final String TAG = TextStyleApplicator.class.getSimpleName();

    @Override
    public void applyStyle(BroadwayNode broadwayNode, StyleSheet styleSheet) {
        // The base attributes are applied even when the type check below then rejects the node.
        super.applyStyle(broadwayNode, styleSheet);

        if (!canApply(broadwayNode, styleSheet)) {
            return;
        }

        if (!(broadwayNode instanceof TextNode)) {
            BroadwayLog.error(TAG, "Incorrect node type passed to Style applicator: Expected " + TextNode.class.getSimpleName() + " but received " + broadwayNode.getClass().getSimpleName());
            return;
        }

        TextNode textNode = (TextNode) broadwayNode;


        ColorValue color = styleSheet.getFontColor();
        if (color != null) {
            textNode.setTextColor(color);
        }

        int textClamp = styleSheet.getTextClamp();
        // A clamp of 0 or less is treated as no clamp given. For example, 2 limits the text to two
        // lines.
        if (textClamp > 0) {
            textNode.setMaxLines(textClamp);
        }

        // Font size and weight must both be positive. Zero and UNSET_INT are both skipped by ">
        // 0".
        int fontSize = styleSheet.getFontSize();
        if (fontSize > 0) {
            textNode.setTextSize(fontSize);
        }

        int fontWeight = styleSheet.getFontWeight();
        if (fontWeight > 0) {
            textNode.setWeight(fontWeight);
        }

        String fontStyle = styleSheet.getFontStyle();
        if (!TextUtils.isEmpty(fontStyle)) {
            textNode.setFontStyle(fontStyle);
        }

        String fontFamily = styleSheet.getFontFamily();
        if (!TextUtils.isEmpty(fontFamily)) {
            textNode.setFontFamily(fontFamily);
        }

        TextShadow textShadow = styleSheet.getTextShadow();
        if (textShadow != null) {
            textNode.setTextShadow(textShadow);
        }

        float lineHeight = styleSheet.getLineHeight();
        // NaN and 0 are skipped, but a negative line height passes this test and is applied.
        if (!Float.isNaN(lineHeight) && lineHeight != 0) {
            textNode.setLineHeight(lineHeight);
        }
    }
}
