/*
 * Renders a text node as an editable field. bindData evaluates the "hint", "lines" and "keyboard"
 * attributes against the bound data and stores the results in fields, and populateNodeView applies
 * those fields to the EditText. InputMeasureFunction sizes the node from the text paint's font
 * metrics times the line count, then clamps the result by min/max width and height. Style sheets
 * go through one static InputStyleApplicator shared by all instances, and the public setters can
 * also fill hint color, max lines and input type.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.facebook.csslayout.CSSNode;
import com.facebook.csslayout.MeasureOutput;
import com.yahoo.mobile.android.broadway.contracts.StyleApplier;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.ColorValue;
import com.yahoo.mobile.android.broadway.model.InputType;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.style.InputStyleApplicator;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;

import java.util.Locale;
import java.util.Map;

public class InputNode extends TextNode {
    private static final StyleApplier styleApplier = new InputStyleApplicator();

    private CharSequence hint;
    private ColorValue hintColor;
    /**
     * Defaults to a single line. Only values above 1 make populateNodeView set a fixed line count.
     * Measure treats 0 as one line.
     */
    private int maxLines = 1;
    private InputType inputType;
    private String hintAttribute;
    private String linesAttribute;
    private String keyboardAttribute;

    public InputNode() {
        init();
    }

    /**
     * Of this class's own fields, only hintAttribute is taken from the source node. The others
     * keep their defaults until bindData or the setters fill them.
     */
    public InputNode(InputNode other) {
        super(other);
        if (other != null) {
            hintAttribute = other.hintAttribute;
        }
    }

    @Override
    protected void init() {
        // Installing this measure function makes the layout engine size the node through
        // InputMeasureFunction.
        setMeasureFunction(new InputMeasureFunction());
    }

    @Override
    public InputNode deepCopy() {
        return new InputNode(this);
    }

    @Override
    protected View createNodeViewInternal(final Context context) {
        return new EditText(context);
    }

    @Override
    protected void populateNodeView(final View nodeView) {
        super.populateNodeView(nodeView);

        EditText view = (EditText) nodeView;
        if (hint != null) {
            view.setHint(hint);
        }

        if (hintColor != null) {
            try {
                // getValue may throw. In that case the error is logged and the view keeps its
                // existing hint color.
                view.setHintTextColor(hintColor.getValue());
            } catch (final Exception colorParseException) {
                BroadwayLog.error("InputNode", "Error parsing text color " + hintColor);
            }
        }

        // Anchors text to the top-left corner, so multi-line input starts at the top instead of
        // being vertically centered.
        view.setGravity(Gravity.TOP | Gravity.LEFT);

        if (inputType != null) {
            view.setInputType(inputType.getFlags());
        }

        // For multi-line input, the view gets a fixed number of lines and IME_ACTION_NONE, so the
        // keyboard shows no action button such as Done or Next.
        if (maxLines > 1) {
            view.setLines(maxLines);
            view.setImeOptions(EditorInfo.IME_ACTION_NONE);
        }
    }

    @Override
    public void bindData(Map<String, Object> data, BroadwayLayoutMap layoutMap) {
        data = getDataMapAfterTemplateRemapping(data);

        super.bindData(data, layoutMap);

        // Returning early leaves hint, maxLines and inputType at their earlier values.
        if (mAttributes == null || mAttributes.size() == 0) {
            return;
        }

        boolean hasHint = mAttributes.containsKey("hint");
        boolean hasLines = mAttributes.containsKey("lines");
        boolean hasKeyboard = mAttributes.containsKey("keyboard");

        if (hasHint) {
            Object attr = mAttributes.get("hint");
            // If the "hint" key maps to null, the old hint is kept. If the expression evaluates to
            // null, the hint is cleared.
            if (attr != null) {
                hintAttribute = attr.toString();
                Object hint = BindUtils.evaluate(hintAttribute, data);

                if (hint == null) {
                    this.hint = null;
                } else {
                    this.hint = hint.toString();
                }
            }
        }

        if (hasLines) {
            Object attr = mAttributes.get("lines");
            if (attr != null) {
                linesAttribute = attr.toString();
                Object linesObj = BindUtils.evaluate(linesAttribute, data);

                // A null result sets maxLines to 0. Measure then uses one line and
                // populateNodeView applies nothing. Non-numeric text such as "2.5" makes
                // Integer.valueOf throw NumberFormatException.
                if (linesObj == null) {
                    this.maxLines = 0;
                } else {
                    this.maxLines = Integer.valueOf(linesObj.toString());
                }
            }
        }

        if (hasKeyboard) {
            Object attr = mAttributes.get("keyboard");
            if (attr != null) {
                keyboardAttribute = attr.toString();
                Object keyboardObj = BindUtils.evaluate(keyboardAttribute, data);

                if (keyboardObj == null) {
                    this.inputType = null;
                } else {
                    // Upper-casing with Locale.US lets lowercase data match the enum constant
                    // names on any device locale. A name with no matching constant makes valueOf
                    // throw IllegalArgumentException.
                    this.inputType = InputType.valueOf(keyboardObj.toString().toUpperCase(Locale.US));
                }
            }
        }
    }

    @Override
    public void addLogItems(StringBuilder messageBuilder) {
        super.addLogItems(messageBuilder);
        messageBuilder.append(" - hint: ").append(hint);
        messageBuilder.append(" - lines: ").append(maxLines);
        if (inputType != null) {
            messageBuilder.append(" - keyboard: ").append(inputType.toString());
        }
    }

    @Override
    public void applyStyles(StyleSheet sheet) {
        styleApplier.applyStyle(this, sheet);
    }

    @Override
    public void applyInlineStyles() {
        styleApplier.applyStyle(this, mInlineStyleSheet);
    }

    public void setHintColor(ColorValue color) {
        hintColor = color;
    }

    public void setMaxLines(int lines) {
        maxLines = lines;
    }

    public void setInputType(InputType type) {
        inputType = type;
    }

    /**
     * Custom Text Node measurement calculations to account for multi-line, max, and min values.
     */
    protected class InputMeasureFunction implements CSSNode.MeasureFunction {

        @Override
        public void measure(final CSSNode cssNode, final float width, final MeasureOutput measureOutput) {
            float calculatedWidth;

            // If we're unbounded, just render out a really big string
            if (Float.isNaN(width)) {
                // An unbounded width becomes the largest int value as a float. A positive max
                // width then clamps it to something usable.
                calculatedWidth = 2147483647f; // huge
            } else {
                calculatedWidth = width;
            }

            // Account for applying frames
            float mMaxWidth = getMaxWidth();

            // Check if we have a valid max width
            if (!Float.isNaN(mMaxWidth) && mMaxWidth > 0) {
                // Take the minimum of the two
                calculatedWidth = Math.min(calculatedWidth, mMaxWidth);
            }

            // The min width is applied after the max width, so it wins when the two conflict. For
            // example, max 100 with min 150 gives 150.
            float mMinWidth = getMinWidth();

            // Check if we have a valid min width
            if (!Float.isNaN(mMinWidth) && mMinWidth > 0) {
                // Take the maximum of the two
                calculatedWidth = Math.max(calculatedWidth, mMinWidth);
            }

            // Font metrics come from the same text paint the parent TextNode styles, so the height
            // follows the current font size.
            Paint.FontMetrics metrics = getTextPaint().getFontMetrics();

            // bottom - top is the full pixel height of one line. pxToDp converts it before leading
            // is added. For example, 30px at density 2 gives 15dp; with leading 0 and maxLines 3
            // the height is 45dp.
            float singleLineHeight = metrics.bottom - metrics.top;
            float leadingVerticalSpace = metrics.leading;

            // maxLines 0, which a null "lines" value produces, still reserves room for one line.
            int mLines = maxLines == 0 ? 1 : maxLines;
            float lineHeight = (DisplayUtils.pxToDp(singleLineHeight) + leadingVerticalSpace);
            float calculatedHeight = lineHeight * mLines;

            // Apply the styles to the determined height
            float mMaxHeight = getMaxHeight();

            // Check if we have a valid max height
            if (!Float.isNaN(mMaxHeight) && mMaxHeight > 0) {
                // Take the minimum of the two
                calculatedHeight = Math.min(mMaxHeight, calculatedHeight);
            }

            // As with width, the min height is checked last and overrides a smaller max height.
            float mMinHeight = getMinHeight();

            // Check if we have a valid min height
            if (!Float.isNaN(mMinHeight) && mMinHeight > 0) {
                // Take the maximum of the two
                calculatedHeight = Math.max(calculatedHeight, mMinHeight);
            }

            // Assign the calculated height
            measureOutput.height = calculatedHeight;

            // Make sure there's room for the text based on number of lines
            measureOutput.width = calculatedWidth;

            // The guard avoids building the log strings when debug logging is off.
            if (BroadwayLog.isDebugEnabled()) {
                BroadwayLog.debug("InputNode", "lines: " + maxLines + " line height:" + singleLineHeight + " spacing:" + leadingVerticalSpace);
                BroadwayLog.debug("InputNode", "Measured Input Node expected height " + measureOutput.height + " - Width: " + measureOutput.width);
            }
        }
    }
}
