/*
 * Styles input fields: it extends the text styler, so the base and text attributes are applied
 * first, and then sets hint color, maximum lines and keyboard type on an InputNode. The checks run
 * in order: non-null input, then node type, then each value's own test.
 */
package com.yahoo.mobile.android.broadway.style;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.layout.InputNode;
import com.yahoo.mobile.android.broadway.model.ColorValue;
import com.yahoo.mobile.android.broadway.model.InputType;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

public class InputStyleApplicator extends TextStyleApplicator {
    private static final String TAG = InputStyleApplicator.class.getSimpleName();

    @Override
    public void applyStyle(BroadwayNode broadwayNode, StyleSheet styleSheet) {
        // Runs the TextStyleApplicator chain, which applies the base attributes and the text
        // attributes.
        super.applyStyle(broadwayNode, styleSheet);

        if (!canApply(broadwayNode, styleSheet)) {
            return;
        }

        if (!(broadwayNode instanceof InputNode)) {
            BroadwayLog.error(TAG, "Incorrect node type passed to Style applicator: Expected " + InputNode.class.getSimpleName() + " but received " + broadwayNode.getClass().getSimpleName());
            return;
        }

        InputNode inputNode = (InputNode) broadwayNode;

        ColorValue hintColor = styleSheet.getHintColor();
        if (hintColor != null) {
            inputNode.setHintColor(hintColor);
        }

        // Only a positive line count is applied, so 0 or a negative number leaves the current
        // limit. The getter is called twice, once to test and once to set.
        if (styleSheet.getLines() > 0) {
            inputNode.setMaxLines(styleSheet.getLines());
        }

        // A null keyboard means none was given, so the node keeps its input type.
        InputType keyboard = styleSheet.getKeyboard();
        if (keyboard != null) {
            inputNode.setInputType(keyboard);
        }
    }
}
