// Stand-in for css-layout's CSSNode (the css-layout library is not served; a layout engine is not
// rebuilt here). It keeps the tree and the style values that are set, and computes no layout: the
// layout results stay 0 until a real engine fills them.
package com.facebook.csslayout;

import java.util.ArrayList;

public class CSSNode {

    /** A size: points, a percentage of the parent, or auto. */
    public static class LayoutParam {
        public enum Type { POINT, PERCENT, AUTO }

        public final Type type;
        public final float value;

        public LayoutParam(Type type, float value) {
            this.type = type;
            this.value = value;
        }

        public LayoutParam(LayoutParam other) {
            this(other.type, other.value);
        }

        @Override
        public String toString() {
            switch (type) {
                case AUTO:
                    return "auto";
                case PERCENT:
                    return value + "%";
                default:
                    return String.valueOf(value);
            }
        }
    }

    /** Measures a leaf node for a given width. */
    public interface MeasureFunction {
        void measure(CSSNode node, float width, MeasureOutput measureOutput);
    }

    protected ArrayList<CSSNode> mChildren = new ArrayList<>();
    protected CSSNode mParent;
    /** Index 0 left, 1 top, 2 right, 3 bottom; NaN is unset. */
    protected float[] mMargin = unset();
    protected float[] mPadding = unset();
    protected float[] mBorder = unset();
    protected LayoutParam mWidthType;
    protected LayoutParam mHeightType;
    public final CSSStyle style = new CSSStyle();
    public final CSSLayout layout = new CSSLayout();
    private boolean dirty = true;
    private MeasureFunction measureFunction;

    private static float[] unset() {
        return new float[] {Float.NaN, Float.NaN, Float.NaN, Float.NaN};
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public CSSNode getChildAt(int i) {
        return mChildren.get(i);
    }

    public void addChildAt(CSSNode child, int i) {
        mChildren.add(i, child);
        child.mParent = this;
        dirty();
    }

    public CSSNode removeChildAt(int i) {
        CSSNode removed = mChildren.remove(i);
        removed.mParent = null;
        dirty();
        return removed;
    }

    public CSSNode getParent() {
        return mParent;
    }

    public void setMeasureFunction(MeasureFunction measureFunction) {
        this.measureFunction = measureFunction;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Unlike css-layout, which throws IllegalStateException when a node with an unseen new layout
     * is dirtied, this stub only sets the flag up the parent chain.
     */
    public void dirty() {
        dirty = true;
        if (mParent != null) {
            mParent.dirty();
        }
    }

    /**
     * This reads the same flag as isDirty, so it reports a new layout although none is computed;
     * css-layout keeps these as separate states.
     */
    public boolean hasNewLayout() {
        return dirty;
    }

    /**
     * css-layout throws unless a new layout is pending; this stub just clears the flag, which also
     * clears isDirty.
     */
    public void markLayoutSeen() {
        dirty = false;
    }

    public float getLayoutX() {
        return layout.x;
    }

    public float getLayoutY() {
        return layout.y;
    }

    public float getLayoutWidth() {
        return layout.width;
    }

    public float getLayoutHeight() {
        return layout.height;
    }

    /**
     * Style setters here only store the value; css-layout also dirties the node when the value
     * changes.
     */
    public void setAlignItems(CSSAlign alignItems) {
        style.alignItems = alignItems;
    }

    public void setAlignSelf(CSSAlign alignSelf) {
        style.alignSelf = alignSelf;
    }

    public void setJustifyContent(CSSJustify justifyContent) {
        style.justifyContent = justifyContent;
    }

    public void setFlexDirection(CSSFlexDirection flexDirection) {
        style.flexDirection = flexDirection;
    }

    public void setWrap(CSSWrap wrap) {
        style.wrap = wrap;
    }

    public void setDisplay(CSSDisplay display) {
        style.visibility = display;
    }

    public void setPositionType(CSSPositionType positionType) {
        style.positionType = positionType;
    }

    public void setPositionTop(float v) {
        style.position[1] = v;
    }

    public void setPositionBottom(float v) {
        style.position[3] = v;
    }

    public void setPositionLeft(float v) {
        style.position[0] = v;
    }

    public void setPositionRight(float v) {
        style.position[2] = v;
    }

    public void setFlex(float flex) {
        style.flex = flex;
    }

    public void setMargin(int spacing, float v) {
        mMargin[spacing] = v;
    }

    public void setPadding(int spacing, float v) {
        mPadding[spacing] = v;
    }

    public void setBorder(int spacing, float v) {
        mBorder[spacing] = v;
    }

    public float getMargin(int spacing) {
        return mMargin[spacing];
    }

    public float getPadding(int spacing) {
        return mPadding[spacing];
    }

    public float getBorder(int spacing) {
        return mBorder[spacing];
    }

    public void setWidthType(LayoutParam widthType) {
        mWidthType = widthType;
    }

    public void setHeightType(LayoutParam heightType) {
        mHeightType = heightType;
    }

    public void setMinWidthType(LayoutParam p) {
        style.minWidthType = p;
    }

    public void setMaxWidthType(LayoutParam p) {
        style.maxWidthType = p;
    }

    public void setMinHeightType(LayoutParam p) {
        style.minHeightType = p;
    }

    public void setMaxHeightType(LayoutParam p) {
        style.maxHeightType = p;
    }

    public void toStringWithIndentation(StringBuilder result, int level) {
        for (int i = 0; i < level; i++) {
            result.append("  ");
        }
        result.append(layout);
    }
}
