/*
 * Makes one node of a css-layout tree that also drives an Android View. Raw template attributes
 * are set with setAttributes. bindData evaluates them against a data map and routes each
 * recognized key into the style name, URL, id, opacity or the inline style sheet; it also
 * evaluates the instrumentation keys and the accessibility entries. createNodeView asks the
 * subclass for a view, holds it only weakly, and binds it. Binding copies the computed layout size
 * and position, visibility, background drawable, click listener, content description and alpha
 * onto the view. Root lookups walk the CSSNode parent chain up to a CardBoxNode, and the template
 * remapping list is folded over data maps in order.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.facebook.csslayout.CSSDisplay;
import com.facebook.csslayout.CSSNode;
import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.contracts.Instrumentation;
import com.yahoo.mobile.android.broadway.contracts.ViewBinder;
import com.yahoo.mobile.android.broadway.listeners.UrlClickListener;
import com.yahoo.mobile.android.broadway.model.AccessibleText;
import com.yahoo.mobile.android.broadway.model.BorderRadius;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.ColorValue;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.tracking.GenericInstrumentation;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;
import com.yahoo.mobile.android.broadway.util.Gradient;
import com.yahoo.mobile.android.broadway.util.StyleParser;
import com.yahoo.mobile.android.broadway.util.ViewBackgroundUtils;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract class which describes a generic node in the Broadway Layout tree.
 */

public abstract class BroadwayNode extends CSSNode {

    private static final String TAG = "Node";

    /**
     * Attribute keys that bindData handles directly instead of passing them into the inline style
     * sheet.
     */
    private static final String ID_KEY = "id";
    private static final String STYLE_KEY = "style";
    private static final String URL_KEY = "url";
    private static final String OPACITY_KEY = "opacity";

    /**
     * Also the upper bound for opacity: opacity set from an attribute is clamped into the range 0
     * to 1.
     */
    private static final float DEFAULT_OPACITY = 1;

    /**
     * Copies the other node's bound state into a fresh node. Each map is copied entry by entry
     * into a new HashMap, but the values themselves are shared with the source node.
     */
    public BroadwayNode(BroadwayNode other) {
        super();
        if (other != null) {
            mBackgroundColor = other.mBackgroundColor;
            mBackgroundGradient = other.mBackgroundGradient;
            mBorderRadius = other.mBorderRadius;
            mBorderColor = other.mBorderColor;
            // Null entries in the source's template list are skipped, so the copy's list can be
            // shorter than the source's.
            if (other.mTemplateMappingDataList != null) {
                for (Map<String, Object> mappingData : other.mTemplateMappingDataList) {
                    if (mappingData != null) {
                        Map<String, Object> mappingDataCopy = new HashMap<String, Object>(mappingData.size());
                        for (Map.Entry<String, Object> entry : mappingData.entrySet()) {
                            mappingDataCopy.put(entry.getKey(), entry.getValue());
                        }
                        mTemplateMappingDataList.add(mappingDataCopy);
                    }
                }
            }

            if(other.mAttributes != null) {
                mAttributes = new HashMap<String, Object>(other.mAttributes.size());
                for(Map.Entry<String, Object> entry: other.mAttributes.entrySet()) {
                    mAttributes.put(entry.getKey(), entry.getValue());
                }
            }
            if(other.mWidthType != null) {
                mWidthType = new LayoutParam(other.mWidthType);
            }
            if(other.mHeightType != null) {
                mHeightType = new LayoutParam(other.mHeightType);
            }
            // The copy starts detached from any tree, so the caller must attach it to a parent
            // itself.
            this.mParent = null;
            if (other.mInstrumentationInfo != null) {
                mInstrumentationInfo = other.mInstrumentationInfo.copy();
            }
            mID = other.mID;
            mOpacity = other.mOpacity;
            mOpacityKey = other.mOpacityKey;
            if (other.mAccessibilityMap != null) {
                mAccessibilityMap = new HashMap<>(other.mAccessibilityMap.size());
                for (Map.Entry<String, Object> entry : other.mAccessibilityMap.entrySet()) {
                    mAccessibilityMap.put(entry.getKey(), entry.getValue());
                }
            }
            // In debug mode, an injected ViewBinder, if one is registered, binds the new node.
            // This runs inside the base constructor, before any subclass constructor body has set
            // its own fields.
            if (BroadwaySdk.isDebugMode()) {
                final ViewBinder viewBinder = DependencyInjector.get(ViewBinder.class, new Annotation[0]);
                if (viewBinder != null) {
                    viewBinder.bindData(this);
                }
            }
        }
    }

    /**
     * Leaves the field defaults in place: opacity 1, an empty template list and no attributes.
     */
    public BroadwayNode() {
    }

    /**
     * Evaluates this node's raw attributes, instrumentation keys and accessibility entries against
     * evaluationMap and stores the results on the node. It keeps layoutMap for later use through
     * getLayoutMap.
     */
    public void bindData(Map<String, Object> evaluationMap, BroadwayLayoutMap layoutMap) {
        // A null or empty attribute map skips all attribute work, so no inline style sheet is
        // created and the node is not marked dirty.
        boolean shouldEvalAttributes = !(mAttributes == null || mAttributes.size() == 0);
        boolean shouldEvalAccessibility = !(mAccessibilityMap == null || mAccessibilityMap.size() == 0);

        mLayoutMap = layoutMap;

        //Evaluated attributes are stored in the inline style sheet
        if (shouldEvalAttributes && mInlineStyleSheet == null) {
            mInlineStyleSheet = new StyleSheet();
        }

        //Attributes may change the layout, so mark the node dirty
        if (shouldEvalAttributes && !isDirty()) {
            this.dirty();
        }

        if (shouldEvalAttributes) {
            for (Map.Entry<String, Object> attr : mAttributes.entrySet()) {
                String key = attr.getKey();
                Object val = attr.getValue();
                // Keys that neither StyleSheet nor the four direct keys recognize are dropped
                // without any message.
                if (isKeyPresent(key)) {
                    if (val != null && val instanceof String) {
                        setAttributeValues(key, BindUtils.evaluate((val.toString()), evaluationMap), val.toString());
                    } else {
                        // A non-string value such as a number or boolean is not evaluated. It
                        // travels as rawValue with a null val, and setAttributeValues uses it as
                        // the literal value.
                        setAttributeValues(key, null, val);
                    }
                }
            }
        }

        // Only a GenericInstrumentation gets its keys evaluated. A string value is stored in its
        // evaluated string form, and a string that evaluates to null is not put at all. A
        // non-string value, null included, is stored as it is.
        if (mInstrumentationInfo instanceof GenericInstrumentation) {
            final GenericInstrumentation instrumentation = (GenericInstrumentation) mInstrumentationInfo;
            Map<String, Object> keyMap = instrumentation.getKeyMap();

            if (keyMap != null) {
                Set<String> keys = keyMap.keySet();
                for (String key: keys){
                    Object val = keyMap.get(key);
                    if (val != null && val instanceof String) {
                        Object evalVal = BindUtils.evaluate(val.toString(), evaluationMap);
                        if (evalVal != null) {
                            instrumentation.putEvalKey(key, evalVal.toString());
                        }
                    } else {
                        instrumentation.putEvalKey(key, val);
                    }
                }
            }
        }

        // An entry whose value is not a string clears the matching accessibility field.
        if (shouldEvalAccessibility) {
            for (Map.Entry<String, Object> entry : mAccessibilityMap.entrySet()) {
                String accessibilityKey = entry.getKey();
                Object accessibilityVal = entry.getValue();
                if (accessibilityVal != null && accessibilityVal instanceof String) {
                    setAccessibilityValues(BindUtils.evaluate(accessibilityVal.toString(), evaluationMap), accessibilityKey);
                } else {
                    setAccessibilityValues(null, accessibilityKey);
                }

            }
        }
    }

    /**
     * True for style sheet fields and for the style, url, id and opacity keys; these are the only
     * keys bindData applies.
     */
    private boolean isKeyPresent(String key) {
        return StyleSheet.isFieldPresent(key) ||
                STYLE_KEY.equals(key) ||
                URL_KEY.equals(key) ||
                ID_KEY.equals(key) ||
                OPACITY_KEY.equals(key);
    }

    /**
     * Parameter val is the evaluated result, or null when the attribute was not a string or
     * evaluated to nothing. Parameter rawValue is the raw attribute value: the expression text for
     * strings, the literal otherwise.
     */
    private void setAttributeValues(String key, Object val, Object rawValue) {
        // The style and URL cases store the evaluated value and, when the raw value was a string,
        // also keep that raw expression in the matching key field.
        switch (key) {
            case STYLE_KEY:
                if (val == null) {
                    mStyle = null;
                } else {
                    mStyle = val.toString();
                }
                // A non-string raw value leaves the previously stored style key in place.
                if (rawValue instanceof String) {
                    mStyleKey = (String)rawValue;
                }
                break;
            case URL_KEY:
                if (val == null) {
                    mUrl = null;
                } else {
                    mUrl = Uri.parse(val.toString());
                }
                if (rawValue instanceof String) {
                    mUrlKey = (String)rawValue;
                }
                break;
            case ID_KEY:
                // The id is taken from the raw value and never evaluated, so it must be a string
                // or null for the cast to succeed.
                mID = (String) rawValue;
                break;
            case OPACITY_KEY:
                // Traced examples: an evaluated value of "0.5" gives 0.5. A raw Double of 1.5
                // gives "1.5", which is clamped to 1. A raw Integer falls back to the default
                // "1.0". Text such as "abc" is logged and gives 1. A value of -2 is clamped to 0.
                String opacityVal = String.valueOf(DEFAULT_OPACITY);
                if (val != null) {
                    opacityVal = val.toString();
                } else if (rawValue != null && rawValue instanceof Double) {
                    opacityVal = rawValue.toString() ;
                }
                try {
                    mOpacity = Float.parseFloat(opacityVal);
                } catch (NumberFormatException e) {
                    BroadwayLog.errorWithThrowable(TAG, "Parsing Opacity Error", e);
                    mOpacity = DEFAULT_OPACITY;
                }

                if (mOpacity > DEFAULT_OPACITY) {
                    mOpacity = DEFAULT_OPACITY;
                }

                if (mOpacity < 0) {
                    mOpacity = 0;
                }

                if (rawValue instanceof String) {
                    mOpacityKey = (String) rawValue;
                }
                break;
            // Depends on bindData having created mInlineStyleSheet first. When evaluation yields
            // null, rawValue is set instead, which is either the expression text or the literal
            // value.
            default:
                if (val != null) {
                    mInlineStyleSheet.attemptToSet(key, val);
                } else {
                    mInlineStyleSheet.attemptToSet(key, rawValue);
                }
        }
    }

    /**
     * Creates the AccessibleText on first use, even for a key that is then ignored. Only "label"
     * and "type" are handled.
     */
    private void setAccessibilityValues(Object value, String accessibilityKey) {
        if (mAccessibilityInfo == null) {
            mAccessibilityInfo = new AccessibleText();
        }
        switch (accessibilityKey) {
            case "label":
                if (value == null) {
                    mAccessibilityInfo.setText((String)null);
                } else {
                    mAccessibilityInfo.setText(value.toString());
                }
                break;
            case "type":
                if (value == null) {
                    mAccessibilityInfo.setRole((AccessibleText.AccessibleRole) null);
                } else {
                    try {
                        // valueOf needs the exact name of an enum constant. An unknown name is
                        // logged and clears the role.
                        mAccessibilityInfo.setRole(AccessibleText.AccessibleRole.valueOf(value.toString()));
                    } catch (IllegalArgumentException iae) {
                        BroadwayLog.warnWithThrowable(TAG, "Invalid accessibility role", iae);
                        mAccessibilityInfo.setRole((AccessibleText.AccessibleRole) null);
                    }
                }
                break;
        }
    }
    /**
     * Returns the view of this node. If the view does not exist anymore, a new one is
     * created and bound to this node.
     *
     * @param context current context
     * @return layout view object of this node
     */
    public View createNodeView(Context context) {
        // Reuses the view while the weak reference still holds it. Once the view has been
        // collected, a new view is built, stored and bound.
        View nodeView = mNodeView == null ? null : mNodeView.get();
        if (nodeView == null) {
            nodeView = createNodeViewInternal(context);
            mNodeView = new WeakReference<>(nodeView);
            bindNodeView(nodeView);
        }
        return nodeView;
    }

    /**
     * Every node creates its own view, however the logic of such creation is different.
     * Such perk is left to the subclasses.
     *
     * @param context current context
     * @return new layout view object
     */
    protected abstract View createNodeViewInternal(Context context);

    /**
     * Re-binds the underlying view to this {@link BroadwayNode}.
     * Should be performed whenever the node is updated.
     */
    protected void bindNodeView(View nodeView) {
        // Consumes the layout engine's new-layout flag so that the same layout result is not
        // reported as new again.
        if(hasNewLayout()) {
            markLayoutSeen();
        }
        setNodeViewLayoutParams(nodeView);
        // A hidden node is only set to GONE, so populateNodeView is skipped and any background or
        // listener from an earlier bind stays on the view.
        if(style.visibility != CSSDisplay.NONE) {
            populateNodeView(nodeView);
            nodeView.setVisibility(View.VISIBLE);
        } else {
            nodeView.setVisibility(View.GONE);
        }
        // The tag is set only for a non-empty id; otherwise any earlier tag on the view is kept.
        if (nodeView != null && !TextUtils.isEmpty(mID)) {
            nodeView.setTag(mID);
        }
    }

    /**
     * Updates view attributes such as background, click handling, content description
     * and opacity. Should be performed after binding actual data to the view.
     */
    protected void populateNodeView(View nodeView) {
        setNodeViewBackground(nodeView);
        // A listener is attached when there is a URL or instrumentation to report. Otherwise any
        // listener already on the view is left as it is.
        if (mUrl != null || mInstrumentationInfo != null) {
            nodeView.setOnClickListener(new UrlClickListener(this, mUrl));
        }
        final Context context = nodeView.getContext();
        if (mAccessibilityInfo != null) {
            nodeView.setContentDescription(mAccessibilityInfo.buildDescription(context));
        }
        nodeView.setAlpha(mOpacity);
    }

    /**
     * Tries to find the root {@link BroadwayNode} which should be an instance of a {@link CardBoxNode}.
     * If none, null is returned
     *
     * @return A {@link CardBoxNode} or <code>null</code>
     */
    @Nullable
    public CardBoxNode getCardBoxNode() {
        // Returns null when the topmost node reached is not a CardBoxNode.
        final BroadwayNode rootNode = findRootNode();
        return rootNode instanceof CardBoxNode ? (CardBoxNode) rootNode : null;
    }

    /**
     * Helper method that tries to find what should normally be the root node of
     * a CardBox.
     *
     * @return The root node of a card if any else returns <code>null</code>.
     */
    @Nullable()
    private BroadwayNode findRootNode() {
        BroadwayNode result = null;

        // Climbs the parent chain and stops at the first CardBoxNode or at the first node whose
        // parent is not a BroadwayNode. Because the loop only moves up into BroadwayNode parents,
        // the cast is valid and the loop ends on the topmost BroadwayNode when no CardBoxNode lies
        // on the path.
        CSSNode curr = this;
        while (curr != null) {
            if (curr instanceof CardBoxNode ||
                    !(curr.getParent() instanceof BroadwayNode)) {

                result = (BroadwayNode) curr;
                break;
            } else {
                curr = curr.getParent();
            }
        }

        return result;
    }

    /**
     * Helper method that tries to get the {@link CardInfo} and the card view associated with the
     * current node.
     *
     * @return A Pair<CardInfo, View> holding the cardinfo and card root view
     */
    public Pair<CardInfo, View> getCardRootViewPair() {
        View cardRootView = null;
        CardInfo cardInfo = null;

        // cardInfo stays null when the root is not a CardBoxNode. The view is null when the root's
        // view was never created or has been collected.
        final BroadwayNode root = findRootNode();
        if (root != null) {
            cardRootView = root.getNodeView();
            if (root instanceof CardBoxNode) {
                final CardBoxNode cardBoxNode = (CardBoxNode) root;
                cardInfo = cardBoxNode.getCardInfo();
            }
        }

        return new Pair<>(cardInfo, cardRootView);
    }

    /**
     * Should be called if this {@link BroadwayNode} updates its data. Will reflect the
     * changes on the underlying view.
     */
    public void updateNodeView() {
        // Does nothing when no live view exists. requestLayout comes after the rebind so that the
        // view measures again with the new sizes.
        final View nodeView = getNodeView();
        if (nodeView != null) {
            bindNodeView(nodeView);
            nodeView.requestLayout();
        }
    }

    /**
     * Sets the underlying layout attributes to the view corresponding to this node.
     *
     * @param nodeView view to be bound to
     */
    protected void setNodeViewLayoutParams(View nodeView) {
        // Layout sizes are in dp and are converted to whole pixels. For example, if dpToPx returns
        // 200.8, the width becomes 201. AbsListView.LayoutParams is used only when the view has no
        // params yet; existing params are resized in place.
        if (nodeView.getLayoutParams() == null) {
            nodeView.setLayoutParams(new AbsListView.LayoutParams(
                    Math.round(DisplayUtils.dpToPx(getLayoutWidth())),
                    Math.round(DisplayUtils.dpToPx(getLayoutHeight()))));
        } else {
            nodeView.getLayoutParams().height = Math.round(DisplayUtils.dpToPx(getLayoutHeight()));
            nodeView.getLayoutParams().width = Math.round(DisplayUtils.dpToPx(getLayoutWidth()));
        }

        //if this isn't a LayoutParams for a RecyclerView we need to try and set the view X & Y
        setViewXYFromNode(nodeView);
    }

    protected void setViewXYFromNode(View nodeView) {
        // A RecyclerView's layout manager positions its item views, so X and Y are applied only to
        // other views.
        if (!(nodeView.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            nodeView.setX(DisplayUtils.dpToPx(getLayoutX()));
            nodeView.setY(DisplayUtils.dpToPx(getLayoutY()));
        }
    }

    /**
     * Applies the given style sheet to this node.
     */
    public abstract void applyStyles(StyleSheet styleSheet);

    public abstract BroadwayNode deepCopy();

    @Override
    public void toStringWithIndentation(StringBuilder result, int level) {
        // Each tree level adds "__"; for example, level 2 prefixes "____".
        StringBuilder indentationBuilder = new StringBuilder();
        for (int i = 0; i < level; ++i) {
            indentationBuilder.append("__");
        }
        String indentation = indentationBuilder.toString();
        result.append(indentation);
        result.append(this.getClass().getSimpleName()).append(": ");
        result.append(layout.toString());

        addLogItems(result);

        // Each child is written at level + 1 on its own line, and the closing bracket uses this
        // node's indentation.
        if (getChildCount() != 0) {
            result.append(", children: [\n");
            for (int i = 0; i < getChildCount(); ++i) {
                getChildAt(i).toStringWithIndentation(result, level + 1);
                result.append("\n");
            }
            result.append(indentation + "]");
        }
    }

    /**
     * Appends only the fields that are set, except opacity, which is always written.
     */
    public void addLogItems(StringBuilder result) {
        if (!TextUtils.isEmpty(mStyle)) {
            result.append(" - style: ").append(mStyle);
        }
        if (mUrl != null) {
            result.append(" - url: ").append(mUrl);
        }
        if (mBackgroundColor != null) {
            result.append(" - bgColor: ").append(mBackgroundColor);
        }
        if(mBorderColor != null) {
            result.append(" - bdrColor: ").append(mBorderColor);
        }
        if (mBackgroundGradient != null) {
            result.append(" - gradient: ").append(mBackgroundGradient);
        }
        // Edge indices: 0 left, 1 top, 2 right, 3 bottom
        if(mMargin != null) {
            // NaN marks an edge that is not set. The output order is left, right, top, bottom.
            if(!Float.isNaN(mMargin[0])) {
                result.append(" - left margin: ").append(mMargin[0]);
            }
            if(!Float.isNaN(mMargin[2])) {
                result.append(" - right margin: ").append(mMargin[2]);
            }
            if(!Float.isNaN(mMargin[1])) {
                result.append(" - top margin: ").append(mMargin[1]);
            }
            if(!Float.isNaN(mMargin[3])) {
                result.append(" - bottom margin: ").append(mMargin[3]);
            }
        }
        if(mPadding != null) {
            if(!Float.isNaN(mPadding[0])) {
                result.append(" - left padding: ").append(mPadding[0]);
            }
            if(!Float.isNaN(mPadding[2])) {
                result.append(" - right padding: ").append(mPadding[2]);
            }
            if(!Float.isNaN(mPadding[1])) {
                result.append(" - top padding: ").append(mPadding[1]);
            }
            if(!Float.isNaN(mPadding[3])) {
                result.append(" - bottom padding: ").append(mPadding[3]);
            }
        }
        result.append(" - opacity: ").append(mOpacity);
        if (mInstrumentationInfo != null)  {
            result.append(" - i13n: ").append(mInstrumentationInfo);
        }
    }

    public abstract void applyInlineStyles();

    /**
     * The evaluated style name; mStyleKey holds the raw expression it came from.
     */
    private String mStyle;
    private String mStyleKey;

    /**
     * Set by each call to bindData.
     */
    protected BroadwayLayoutMap mLayoutMap;

    // Background
    protected ColorValue mBackgroundColor;

    protected Gradient mBackgroundGradient;

    // Border color
    private ColorValue mBorderColor;

    // Border Radius
    private BorderRadius mBorderRadius;

    /**
     * Per-corner radii, which getNodeBackground applies after the uniform radius.
     */
    private BorderRadius mBorderTopLeftRadius;

    private BorderRadius mBorderTopRightRadius;

    private BorderRadius mBorderBottomLeftRadius;

    private BorderRadius mBorderBottomRightRadius;

    // Attributes map
    protected Map<String, Object> mAttributes;

    /**
     * The evaluated URL that populateNodeView hands to the click listener; mUrlKey keeps the raw
     * expression.
     */
    protected Uri mUrl;
    private String mUrlKey;

    // Inline Style
    protected StyleSheet mInlineStyleSheet;

    // Instrumentation information
    protected Instrumentation mInstrumentationInfo;

    // Template
    protected List<Map<String, Object>> mTemplateMappingDataList = new ArrayList<>(3);

    // Mustache
    protected final Map<String, Object> mMustacheMap = new HashMap<>(2);

    // Node view
    protected WeakReference<View> mNodeView;

    // Position in layout list
    private int mPosition;

    protected AccessibleText mAccessibilityInfo;

    protected Map<String, Object> mAccessibilityMap;

    /**
     * Copied onto the view as its tag in bindNodeView.
     */
    private String mID;

    /**
     * Stays within 0 to 1 when set through an attribute. setOpacity stores its argument without
     * clamping.
     */
    private float mOpacity = DEFAULT_OPACITY;
    private String mOpacityKey;

    public StyleSheet getInlineStyleSheet() {
        return mInlineStyleSheet;
    }

    public void setInlineStyleSheet(StyleSheet styleSheet) {
        mInlineStyleSheet = styleSheet;
    }

    public String getStyle() {
        return mStyle;
    }

    public void setStyle(String style) {
        mStyle = style;
    }

    public View getNodeView() {
        return mNodeView == null ? null : mNodeView.get();
    }

    public void setBackgroundColor(ColorValue backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public void setBackgroundGradient(Gradient backgroundGradient) {
        this.mBackgroundGradient = backgroundGradient;
    }

    @Override
    public BroadwayNode getChildAt(int i) {
        return (BroadwayNode) super.getChildAt(i);
    }

    public float getMinWidth() {
        return style.minWidth;
    }

    public void setMinWidth(float minWidth) {
        style.minWidth = minWidth;
    }

    public float getMinHeight() {
        return style.minHeight;
    }

    public void setMinHeight(float minHeight) {
        style.minHeight = minHeight;
    }

    public void setMaxWidth(float maxWidth){
        style.maxWidth = maxWidth;
    }

    public float getMaxWidth(){
        return style.maxWidth;
    }

    public void setMaxHeight(float maxHeight){
        style.maxHeight = maxHeight;
    }

    public float getMaxHeight(){
        return style.maxHeight;
    }

    protected void setNodeViewBackground(View nodeView) {
        applyBackgroundLayerDrawable(nodeView, getNodeBackground(nodeView.getContext()));
    }

    protected void applyBackgroundLayerDrawable(View view, RoundedBackgroundDrawable backgroundDrawable) {
        ViewBackgroundUtils.setBackground(view, backgroundDrawable);
    }

    protected RoundedBackgroundDrawable getNodeBackground(Context context) {
        // Builds a new drawable on every call. An invalid background color is logged and skipped.
        // The gradient is sized to the node's layout in pixels. The border widths become the
        // drawable's padding.
        final RoundedBackgroundDrawable drawable = new RoundedBackgroundDrawable(context);
        if (mBackgroundColor != null) {
            try {
                drawable.setBackgroundColor(mBackgroundColor.getValue());
            } catch (IllegalArgumentException ile) {
                BroadwayLog.warnWithThrowable(TAG, "Invalid color", ile);
            }
        }

        if(mBackgroundGradient != null) {
            final LinearGradient gradient = StyleParser.createLinearGradient(DisplayUtils.dpToPx(getLayoutWidth()), DisplayUtils.dpToPx(getLayoutHeight()), mBackgroundGradient);
            if(gradient != null) {
                drawable.setShader(gradient);
            }
        }

        // Border widths
        drawable.setPadding(DisplayUtils.getBorder(this));

        // Border color
        ColorValue borderColor = getBorderColor();
        // Falls back to black when no border color is set.
        drawable.setBorderColor(borderColor != null ? borderColor.getValue() : Color.BLACK);

        // Corner radius
        drawable.setUniformCornerRadius(getBorderRadius());
        // The per-corner radii are applied after the uniform radius.
        drawable.setTopLeftCornerRadius(getBorderTopLeftRadius());
        drawable.setTopRightCornerRadius(getBorderTopRightRadius());
        drawable.setBottomLeftCornerRadius(getBorderBottomLeftRadius());
        drawable.setBottomRightCornerRadius(getBorderBottomRightRadius());

        return drawable;
    }

    /**
     * The edge index follows the order noted in addLogItems: 0 left, 1 top, 2 right, 3 bottom.
     */
    public float getBorder(int edge) {
        return mBorder[edge];
    }

    public ColorValue getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(ColorValue mBorderColor) {
        this.mBorderColor = mBorderColor;
    }

    public BorderRadius getBorderRadius() {
        return mBorderRadius;
    }

    public BorderRadius getBorderTopLeftRadius() {
        return mBorderTopLeftRadius;
    }

    public void setBorderTopLeftRadius(BorderRadius mBorderTopLeftRadius) {
        this.mBorderTopLeftRadius = mBorderTopLeftRadius;
    }

    public BorderRadius getBorderTopRightRadius() {
        return mBorderTopRightRadius;
    }

    public void setBorderTopRightRadius(BorderRadius mBorderTopRightRadius) {
        this.mBorderTopRightRadius = mBorderTopRightRadius;
    }

    public BorderRadius getBorderBottomLeftRadius() {
        return mBorderBottomLeftRadius;
    }

    public void setBorderBottomLeftRadius(BorderRadius mBorderBottomLeftRadius) {
        this.mBorderBottomLeftRadius = mBorderBottomLeftRadius;
    }

    public BorderRadius getBorderBottomRightRadius() {
        return mBorderBottomRightRadius;
    }

    public void setBorderBottomRightRadius(BorderRadius mBorderBottomRightRadius) {
        this.mBorderBottomRightRadius = mBorderBottomRightRadius;
    }

    public void setBorderRadius(BorderRadius mBorderRadius) {
        this.mBorderRadius = mBorderRadius;
    }

    public boolean isBorderPresent() {
        boolean result = false;

        // True as soon as any edge has a value that is not NaN.
        for (float bdrEdge : mBorder) {
            if (!Float.isNaN(bdrEdge)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public float getMargin(int edge) {
        return mMargin[edge];
    }

    public float getPadding(int edge) {
        return mPadding[edge];
    }

    public void setParent(BroadwayNode parent) {
        mParent = parent;
    }

    public void setAttributes(Map<String, Object> attributeMap) {
        mAttributes = attributeMap;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        // Keeps the instrumentation's card position in step with the node's position.
        mPosition = position;
        if(mInstrumentationInfo != null) {
            mInstrumentationInfo.setCardPosition(position);
        }
    }

    public float getOpacity() {
        return mOpacity;
    }

    public void setOpacity(float opacity) {
        mOpacity = opacity;
    }

    @Override
    public void dirty() {
        // Consumes any pending new-layout flag before the layout engine marks the node dirty.
        if (hasNewLayout()) {
            markLayoutSeen();
        }
        super.dirty();
    }

    /**
     * Reads the child list field directly instead of going through getChildCount.
     */
    public int getActualChildCount() {
        return mChildren.size();
    }

    public BroadwayNode getActualChildAt(int i) {
        return (BroadwayNode) mChildren.get(i);
    }

    /**
     * Appended data is applied after all earlier entries.
     */
    public void appendTemplateMappingData(Map<String, Object> remapping) {
        mTemplateMappingDataList.add(remapping);
    }

    /**
     * Prepended data is applied before every existing entry.
     */
    public void prependTemplateRemappingData(Map<String, Object> remapping) {
        mTemplateMappingDataList.add(0, remapping);
    }

    public List<Map<String, Object>> getTemplateMappingDataList() {
        return mTemplateMappingDataList;
    }

    public void clearTemplateMappingDataList() {
        mTemplateMappingDataList.clear();
    }

    /**
     * Replaces the list object itself, so later append, prepend and clear calls change the
     * caller's list.
     */
    public void setTemplateRemappingData(List<Map<String, Object>>  remappingDataList) {
        mTemplateMappingDataList = remappingDataList;
    }

    public Instrumentation getInstrumentationInfo() {
        return mInstrumentationInfo;
    }

    public void setInstrumentationInfo(Instrumentation instrumentationInfo) {
        mInstrumentationInfo = instrumentationInfo;
    }

    public Uri getUrl() {
        return mUrl;
    }

    /**
     * Returns a CardView which holds this node. It returns null if such is not valid
     *
     * @return CardView associated to this node if any
     */
    public CardView getCardView() {
        // Climbs the Android view hierarchy from this node's view and stops when a parent is not a
        // View. Returns null when no CardView is found or no live view exists.
        View curr = getNodeView();

        while (curr != null) {
            if (curr instanceof CardView) {
                return (CardView) curr;
            }
            if (curr.getParent() instanceof View) {
                curr = (View) curr.getParent();
            } else {
                curr = null;
            }
        }

        return null;
    }

    public Map<String, Object> getAccessibilityMap() {
        return mAccessibilityMap;
    }

    public void setAccessibilityMap(Map<String, Object> accessibilityMap) {
        this.mAccessibilityMap = accessibilityMap;
    }

    public BroadwayLayoutMap getLayoutMap() {
        return mLayoutMap;
    }

    /**
     * Applies the previously added remapping data, in order, to the
     * given data map.
     *
     * @param dataMap data map to remap
     * @return The data map after all remappings.
     */
    protected Map<String, Object> getDataMapAfterTemplateRemapping(Map<String, Object> dataMap) {
        // Folds each remap over the previous result; a list [A, B] gives evaluateMap(B,
        // evaluateMap(A, dataMap)). With an empty list, the same dataMap object is returned.
        Map<String, Object> result = dataMap;

        //Remap data with previous stored templates values
        for (Map<String, Object> remap : mTemplateMappingDataList) {
            result = BindUtils.evaluateMap(remap,result);
        }

        return result;
    }
}
