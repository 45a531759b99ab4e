/*
 * Copies the style attributes shared by all node kinds from a parsed StyleSheet onto a
 * BroadwayNode: size limits, display, background, flex, position, alignment, borders, radii,
 * margins and padding. Each attribute is written only when the stylesheet holds a real value, so
 * an absent entry leaves the node's current setting as it is. An object value counts as absent
 * when it is null or an empty string, and an int value when it equals UNSET_INT or, for borders
 * and padding, when it is negative. Subclasses call this applyStyle first and then add attributes
 * for their own node type, using canApply, isValidInt and isValidFloat for the same checks.
 */
package com.yahoo.mobile.android.broadway.style;

import android.text.TextUtils;

import com.facebook.csslayout.CSSAlign;
import com.facebook.csslayout.CSSDisplay;
import com.facebook.csslayout.CSSNode;
import com.facebook.csslayout.CSSPositionType;
import com.yahoo.mobile.android.broadway.contracts.StyleApplier;
import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.model.BorderRadius;
import com.yahoo.mobile.android.broadway.model.ColorValue;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.util.Gradient;

/**
 * The base-class for STYLE Applicators. This class handles any generic, common stylesheet
 * values so that they don't need to be repeated in derived classes.
 * <!-- p -->
 * Specific types of {@link BroadwayNode} will require sub-classes of this class.
 */
public class BaseStyleApplicator implements StyleApplier {

    /**
     * Marks an int attribute that the stylesheet did not set. Because it is Integer.MIN_VALUE, the
     * check "flex > UNSET_INT" accepts every other int, including negatives.
     */
    public static int UNSET_INT = Integer.MIN_VALUE;
    /**
     * Compared case-sensitively against the position string. Only this exact value selects
     * absolute positioning.
     */
    public static String POSITION_ABSOLUTE = "absolute";

    /**
     * Applies the more commonly used style attributes to the given node
     * @param broadwayNode A {@link BroadwayNode} to which the styles are applied
     * @param styleSheet A {@link StyleSheet} object containing really nice styles ;)
     */
    @Override
    public void applyStyle(BroadwayNode broadwayNode, StyleSheet styleSheet) {

        // With a null node or stylesheet nothing is applied. Subclasses repeat this check after
        // calling super, because this method returns nothing to tell them it stopped early.
        if (!canApply(broadwayNode, styleSheet)) {
            return;
        }

        // A null LayoutParam means the stylesheet did not give a width, so the node keeps its
        // existing width type. The five size checks below follow the same rule.
        CSSNode.LayoutParam widthType = styleSheet.getWidth();
        if (widthType != null) {
            broadwayNode.setWidthType(widthType);
        }

        CSSNode.LayoutParam heightType = styleSheet.getHeight();
        if (heightType != null) {
            broadwayNode.setHeightType(heightType);
        }

        CSSNode.LayoutParam minHeight = styleSheet.getMinHeight();
        if (minHeight != null) {
            broadwayNode.setMinHeightType(minHeight);
        }

        CSSNode.LayoutParam maxHeight = styleSheet.getMaxHeight();
        if (maxHeight != null) {
            broadwayNode.setMaxHeightType(maxHeight);
        }

        CSSNode.LayoutParam minWidth = styleSheet.getMinWidth();
        if (minWidth != null) {
            broadwayNode.setMinWidthType(minWidth);
        }

        CSSNode.LayoutParam maxWidth = styleSheet.getMaxWidth();
        if (maxWidth != null) {
            broadwayNode.setMaxWidthType(maxWidth);
        }

        CSSDisplay cssDisplay = styleSheet.getDisplay();
        if (cssDisplay != null) {
            broadwayNode.setDisplay(cssDisplay);
        }

        ColorValue bkgColor = styleSheet.getBackgroundColor();
        if (bkgColor != null) {
            broadwayNode.setBackgroundColor(bkgColor);
        }

        Gradient bkgGrad = styleSheet.getBackgroundGradient();
        if (bkgGrad != null) {
            broadwayNode.setBackgroundGradient(bkgGrad);
        }

        int flex = styleSheet.getFlex();
        if (flex > UNSET_INT) {
            broadwayNode.setFlex(flex);
        }

        String position = styleSheet.getPositionType();
        if (!TextUtils.isEmpty(position)) {
            // Only an absolute position copies the four offsets, and they are copied as they come,
            // even when unset. Any other non-empty string, such as "relative" or "Absolute", sets
            // RELATIVE and leaves the offsets unchanged.
            if (position.equals(POSITION_ABSOLUTE)) {
                broadwayNode.setPositionType(CSSPositionType.ABSOLUTE);
                broadwayNode.setPositionTop(styleSheet.getPositionTop());
                broadwayNode.setPositionLeft(styleSheet.getPositionLeft());
                broadwayNode.setPositionBottom(styleSheet.getPositionBottom());
                broadwayNode.setPositionRight(styleSheet.getPositionRight());
            } else {
                broadwayNode.setPositionType(CSSPositionType.RELATIVE);
            }

        }

        CSSAlign alignSelf = styleSheet.getAlignSelf();
        if (alignSelf != null) {
            broadwayNode.setAlignSelf(alignSelf);
        }

        // Spacing indices: 0 = left, 1 = top, 2 = right, 3 = bottom
        int borderLeft = styleSheet.getBorderLeftWidth();
        // Borders must be zero or more: a width of -2 is skipped, while 0 is applied and clears
        // the left border.
        if (isValidInt(borderLeft)) {
            broadwayNode.setBorder(0,borderLeft);
        }

        int borderRight = styleSheet.getBorderRightWidth();
        if (isValidInt(borderRight)) {
            broadwayNode.setBorder(2,borderRight);
        }

        int borderTop = styleSheet.getBorderTopWidth();
        if (isValidInt(borderTop)) {
            broadwayNode.setBorder(1,borderTop);
        }

        int borderBottom = styleSheet.getBorderBottomWidth();
        if (isValidInt(borderBottom)) {
            broadwayNode.setBorder(3, borderBottom);
        }

        ColorValue borderColor = styleSheet.getBorderColor();
        if (borderColor != null) {
            broadwayNode.setBorderColor(borderColor);
        }

        BorderRadius borderRadius = styleSheet.getBorderRadius();
        if (borderRadius != null) {
            broadwayNode.setBorderRadius(borderRadius);
        }

        BorderRadius borderTopRadius = styleSheet.getBorderTopRightRadius();
        if (borderTopRadius != null) {
            broadwayNode.setBorderTopRightRadius(borderTopRadius);
        }

        BorderRadius borderTopLeftRadius = styleSheet.getBorderTopLeftRadius();
        if (borderTopLeftRadius != null) {
            broadwayNode.setBorderTopLeftRadius(borderTopLeftRadius);
        }

        BorderRadius borderbottomRight = styleSheet.getBorderBottomRightRadius();
        if (borderbottomRight != null) {
            broadwayNode.setBorderBottomRightRadius(borderbottomRight);
        }

        BorderRadius borderbottomLeft = styleSheet.getBorderBottomLeftRadius();
        if (borderbottomLeft != null) {
            broadwayNode.setBorderBottomLeftRadius(borderbottomLeft);
        }

        // Margins are only compared with UNSET_INT, so negative margins are applied, unlike
        // borders and padding. For example, -8 reaches setMargin(0, -8).
        int marginLeft = styleSheet.getMarginLeft();
        if (marginLeft != UNSET_INT) {
            broadwayNode.setMargin(0, marginLeft);
        }

        int marginRight = styleSheet.getMarginRight();
        if (marginRight != UNSET_INT) {
            broadwayNode.setMargin(2, marginRight);
        }

        int marginTop = styleSheet.getMarginTop();
        if (marginTop != UNSET_INT) {
            broadwayNode.setMargin(1, marginTop);
        }

        int marginBottom = styleSheet.getMarginBottom();
        if (marginBottom != UNSET_INT) {
            broadwayNode.setMargin(3, marginBottom);
        }

        // Padding uses the same non-negative rule as borders.
        int paddingLeft = styleSheet.getPaddingLeft();
        if (isValidInt(paddingLeft)) {
            broadwayNode.setPadding(0, paddingLeft);
        }

        int paddingRight = styleSheet.getPaddingRight();
        if (isValidInt(paddingRight)) {
            broadwayNode.setPadding(2, paddingRight);
        }

        int paddingTop = styleSheet.getPaddingTop();
        if (isValidInt(paddingTop)) {
            broadwayNode.setPadding(1, paddingTop);
        }

        int paddingBottom = styleSheet.getPaddingBottom();
        if (isValidInt(paddingBottom)) {
            broadwayNode.setPadding(3, paddingBottom);
        }
    }

    /**
     * Subclasses can override this to add more conditions for styling.
     */
    protected boolean canApply(BroadwayNode node, StyleSheet styleSheet) {
        return node != null && styleSheet != null;
    }

    /**
     * Accepts 0 and above. UNSET_INT is already negative, so the second test never rejects
     * anything the first one lets through.
     */
    protected boolean isValidInt(int value) {
        return (value >= 0) && (value != UNSET_INT);
    }

    /**
     * The float is compared with the int sentinel after widening. NaN fails "value >= 0", so a NaN
     * row height or margin is skipped along with negatives.
     */
    protected boolean isValidFloat(float value) {
        return (value >= 0) && (value != UNSET_INT);
    }
}
