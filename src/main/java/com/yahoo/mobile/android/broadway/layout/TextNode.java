/*
 * A leaf text node that binds its text, HTML and selectable attributes from the data map, measures
 * that text for CSS layout, and renders it into a TextView. bindData produces mDisplayText.
 * TextMeasureFunction measures mDisplayText with a StaticLayout and caches the measured width,
 * height and a truncation flag. populateNodeView then reads those caches through
 * isTruncationRequired, so measurement must run before the view is populated for ellipsizing to
 * apply. Size, typeface and line spacing come from the same fields in measurement and rendering,
 * so the view matches the measured box. LinkTouchListener maps touches on HTML links to the
 * injected CardClickHandler.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.csslayout.CSSNode;
import com.facebook.csslayout.MeasureOutput;
import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.contracts.CardClickHandler;
import com.yahoo.mobile.android.broadway.contracts.StyleApplier;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.ColorValue;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.style.TextStyleApplicator;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;
import com.yahoo.mobile.android.broadway.util.FontUtils;
import com.yahoo.mobile.android.broadway.util.TextShadow;
import com.yahoo.mobile.android.broadway.views.PressedOverlayTextView;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.util.Map;

@Keep
public class TextNode extends BroadwayNode {
    private static final String TAG = "TextNode";

    private static final String HTML_NEW_LINE_CHAR = "<br />";

    /**
     * Used as a regular expression by replaceAll in toHtmlDisplayText.
     */
    private static final String NEW_LINE_CHAR = System.getProperty("line.separator");

    private static final String TEXT_KEY = "text";

    private static final String HTML_KEY = "html";

    private static final String SELECTABLE_KEY = "selectable";

    /**
     * Only a substring test against the raw HTML, so any occurrence of "href", even in plain text
     * content, enables the link touch listener.
     */
    private static final String HREF = "href";

    /**
     * Lower bound for the line-spacing multiplier returned by getFactoredLineHeight.
     */
    private static final float DEFAULT_LINE_HEIGHT = 1.0f;
    /**
     * Divisor for mLineHeight. Because mLineHeight starts at this value, the default multiplier is
     * 1.2 / 1.2 = 1.0.
     */
    private static final float LINE_HEIGHT_FACTOR = 1.2f;
    private static final int MIN_LINE_HEIGHT = 1;
    /**
     * Default dp text size to be used on {@link TextView}s
     */
    protected static final int DEFAULT_TEXT_SIZE = 15;

    /**
     * Flag indicating whether we should convert new-line to line-break when rendering HTML
     * <p>
     * Most of the time, entities we convert to HTML won't format correctly if we don't turn new-lines into line breaks,
     * but we might be providing exceptions on a layout level.
     * <p>
     * Before deciding to enable this within Broadway, consider what is the most sane default behavior here.
     * If enabled by default, we enforce a sanitization/sacrificing of other uses of HTML for ease-of-use for this case.
     * If false, we enforce defining on each view that requires it, but would allow other uses of HTML (e.g. paragraph tags <p>)
     */
    private static boolean sConvertNewlineToLineBreak = false;


    /**
     * Holds the raw attribute expression, not the displayed text. bindData overwrites it with the
     * expression it evaluates.
     */
    private String mTextKey;
    /**
     * The text that is measured and shown. A null value makes the measure function report a 0 x 0
     * box.
     */
    private CharSequence mDisplayText;
    private String mSelectableKey;

    private ColorValue mTextColor;
    /**
     * Size in sp. A value of 0 falls back to DEFAULT_TEXT_SIZE in both getTextPaint and
     * populateNodeView.
     */
    private int mTextSize;
    private String fontStyle;
    private String mFontFamily;
    private int weight;
    /**
     * Values of 0 or less mean no line limit in both measuring and rendering.
     */
    protected int mMaxLines;
    private TextShadow mTextShadow;
    private StyleApplier textNodeStyleApplicator = new TextStyleApplicator();

    /*
     * A measured value of width and height after Layout
     * Cached for re-use
     */
    private float mMeasuredTextWidth = 0.0f;
    /**
     * Written in dp by each measure pass and compared against the laid-out size in
     * isTruncationRequired.
     */
    private float mMeasuredTextHeight = 0.0f;
    /**
     * Only ever set to true in this class, either by the measure pass or on a max-lines or
     * max-height clamp.
     */
    private boolean mShouldTruncateText = false;
    private float mLineHeight = LINE_HEIGHT_FACTOR;

    /**
     * Text Node can contain three types of text:
     * 1. Regular text
     * 2. HTML text
     * 3. Selectable text
     */
    private boolean textIsHtml = false;
    private boolean mSelectable = false;
    private boolean mTextContainsHREF = false;

    /**
     * Every constructor calls init, so the layout engine always measures text nodes with
     * TextMeasureFunction.
     */
    public TextNode() {
        super();
        init();
    }

    /**
     * Of this class's own fields, only mTextKey is copied; display text and styling are left for
     * binding and style application to fill in again.
     */
    public TextNode(TextNode node) {
        super(node);
        init();
        if (node != null) {
            mTextKey = node.mTextKey;
        }
    }

    public TextNode(String textKey) {
        super();
        mTextKey = textKey;
        init();
    }

    @Override
    public TextNode deepCopy() {
        return new TextNode(this);
    }

    /**
     * Installing the measure function lets CSS layout size the node from its text instead of from
     * children.
     */
    protected void init() {
        setMeasureFunction(new TextMeasureFunction());
    }

    @Override
    public void bindData(Map<String, Object> dataMap, BroadwayLayoutMap layoutMap) {

        // Remapping happens first so the base binding and the attribute evaluation below see the
        // same map.
        dataMap = getDataMapAfterTemplateRemapping(dataMap);

        super.bindData(dataMap, layoutMap);

        // With no attributes, the previously bound text and selectable state are left as they
        // were.
        if (mAttributes == null || mAttributes.size() == 0) {
            return;
        }

        boolean textIsPresent = mAttributes.containsKey(TEXT_KEY);
        boolean htmlIsPresent = mAttributes.containsKey(HTML_KEY);
        boolean selectableIsPresent = mAttributes.containsKey(SELECTABLE_KEY);

        // When both "text" and "html" are present, the plain text wins. textIsHtml is only set
        // when "html" alone is present.
        if (textIsPresent || htmlIsPresent) {
            Object textObj = null;

            /**
             * Plain Text takes precedent over HTML Text
             */
            if (textIsPresent) {
                textObj = mAttributes.get(TEXT_KEY);
            } else if (htmlIsPresent) {
                textIsHtml = true;
                textObj = mAttributes.get(HTML_KEY);
            }

            if (textObj != null) {
                // The attribute's string form is an expression. BindUtils evaluates it against the
                // data, and a null result clears the display text.
                mTextKey = textObj.toString();
                textObj = BindUtils.evaluate(mTextKey, dataMap);

                String text;

                if (textObj == null) {
                    mDisplayText = null;
                } else {
                    text = textObj.toString();

                    /**
                     * Only convert the text if HTML is present
                     */
                    if (textIsHtml) {
                        mTextContainsHREF = text.contains(HREF);
                        // An empty HTML string becomes a null display text, so it measures as 0 x
                        // 0.
                        mDisplayText = toHtmlDisplayText(text);
                    } else {
                        mDisplayText = text;
                    }
                }
            }
        }

        // Boolean.valueOf yields true only for "true" in any letter case. For example, "yes" or
        // "1" evaluate to false, as does a null result.
        if (selectableIsPresent) {
            Object selectableObj = mAttributes.get(SELECTABLE_KEY);

            if (selectableObj != null) {
                mSelectableKey = selectableObj.toString();
                selectableObj = BindUtils.evaluate(mSelectableKey, dataMap);

                if (selectableObj == null) {
                    mSelectable = false;
                } else {
                    mSelectable = Boolean.valueOf(selectableObj.toString());
                }
            }
        }
    }

    @Override
    protected View createNodeViewInternal(Context context) {
        // A non-null mUrl selects the overlay view; otherwise a plain TextView is used.
        if (mUrl == null) {
            return new TextView(context);
        } else {
            // We need to support the overlay on top of the view to indicate touch
            return new PressedOverlayTextView(context);
        }
    }

    @Override
    protected void populateNodeView(View nodeView) {
        super.populateNodeView(nodeView);

        TextView textView = (TextView) nodeView;

        CharSequence text = mDisplayText;
        textView.setText(text);

        /**
         * Enable links if the Text is HTML
         */
        if (textIsHtml && !TextUtils.isEmpty(mDisplayText) && mTextContainsHREF) {
            /**
             * This listener will only EVER be invoked when
             * {@link TextView#setMovementMethod(android.text.method.MovementMethod)} is NOT used.
             * <p>
             * If you ever enable {@link MovementMethod},
             * this listener will NEVER be called and potentially cause inconsistent behavior
             */
            textView.setOnTouchListener(new LinkTouchListener());
        }

        // The sp size is converted to px and set with COMPLEX_UNIT_PX so the TextView does not
        // scale it a second time. For example, mTextSize 0 gives 15sp.
        float textSize = DisplayUtils.spToPx(mTextSize > 0 ? mTextSize : DEFAULT_TEXT_SIZE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Font padding is included to match the includepad=true StaticLayout used in measurement,
        // so rendered heights agree with measured heights.
        textView.setIncludeFontPadding(true);
        // Uses the same multiplier, with no extra spacing, as the StaticLayout in
        // TextMeasureFunction.
        textView.setLineSpacing(0, getFactoredLineHeight());

        if (mMaxLines > 0) {
            textView.setMaxLines(mMaxLines);
        }

        // This depends on the measurement caches, so a node that was never measured relies only on
        // the layout size and mShouldTruncateText.
        if (isTruncationRequired()) {
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        // Built from weight, style and family exactly as in getTextPaint, keeping measured and
        // drawn glyph widths consistent.
        Typeface typeface = getTypeface(nodeView.getContext());
        textView.setTypeface(typeface);
        if (mTextShadow != null) {
            textView.setShadowLayer(mTextShadow.getRadius(), mTextShadow.getDx(), mTextShadow.getDy(),
                    mTextShadow.getColor());
        }
        if (mTextColor != null) {
            try {
                // If getValue throws, the error is logged and the view keeps its default text
                // color.
                textView.setTextColor(mTextColor.getValue());
            } catch (Exception e) {
                BroadwayLog.error(TAG, "Error parsing text color " + mTextColor);
            }
        }

        setTextViewPadding(textView);

        // Applied last, from the value resolved in bindData or set through setSelectable.
        textView.setTextIsSelectable(mSelectable);
    }

    @Override
    public void addLogItems(StringBuilder builder) {
        // Adds text-specific fields to the base node's log description.
        super.addLogItems(builder);
        builder.append(" - text: ").append(mDisplayText);
        builder.append(" - textIsHtml: ").append(textIsHtml);
        builder.append(" - selectable: ").append(mSelectable);

        builder.append(" - maxLines: ").append(mMaxLines);
        builder.append(" - truncate: ").append(mShouldTruncateText);

        builder.append(" - color: ").append(mTextColor);
    }

    /**
     * Padding and border both become view padding because the view fills the node's whole box.
     */
    private void setTextViewPadding(TextView textView) {
        Rect padding = DisplayUtils.getPadding(this);
        Rect border = DisplayUtils.getBorder(this);

        int paddingLeft = padding.left + border.left;
        int paddingTop = padding.top + border.top;
        int paddingRight = padding.right + border.right;
        int paddingBottom = padding.bottom + border.bottom;

        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    protected Typeface getTypeface(Context context) {
        return FontUtils.getTypeface(context, weight, fontStyle, mFontFamily);
    }

    @Override
    public void applyStyles(StyleSheet styleSheet) {
        textNodeStyleApplicator.applyStyle(this, styleSheet);
    }

    @Override
    public void applyInlineStyles() {
        // The inline sheet may be null for nodes without inline styles, so it is skipped in that
        // case.
        if (mInlineStyleSheet != null) {
            textNodeStyleApplicator.applyStyle(this, mInlineStyleSheet);
        }
    }

    /**
     * Any child passed here is dropped, keeping a text node a leaf that only its measure function
     * sizes.
     */
    @Override
    public void addChildAt(CSSNode child, int index) {
        //no op do nothing
    }

    /**
     * Allows for nuanced decisions to be made about truncating Text
     */
    public boolean isTruncationRequired() {
        /**
         * If the display text's height is greater than the node's designated height,
         * this element should be truncated
         */
        if (mMeasuredTextHeight > getLayoutHeight()) {
            // For example, a measured height of 48dp against a layout height of 40dp requires
            // truncation.
            return true;
        }

        // The layout engine can assign less width than the widest measured line, which also calls
        // for an ellipsis.
        if (mMeasuredTextWidth > getLayoutWidth()) {
            return true;
        }

        // Otherwise, truncation depends on whether a measure pass hit the max-lines or max-height
        // clamp.
        return mShouldTruncateText;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setFontFamily(String fontFamily) {
        mFontFamily = fontFamily;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
    }

    /**
     * Bypasses bindData, so textIsHtml and mTextContainsHREF are left unchanged.
     */
    public void setDisplayText(Spanned displayText) {
        mDisplayText = displayText;
    }

    public CharSequence getDisplayText() {
        return mDisplayText;
    }

    /**
     * Stores only the key; nothing is displayed until bindData evaluates it.
     */
    public void setText(String text) {
        mTextKey = text;
    }

    public ColorValue getTextColor() {
        return mTextColor;
    }

    public void setTextColor(ColorValue textColor) {
        mTextColor = textColor;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
    }

    public void setTextShadow(TextShadow textShadow) {
        mTextShadow = textShadow;
    }

    /**
     * Handles the conversion of the text and an HTML string
     */
    public static Spanned toHtmlDisplayText(String htmlText) {
        // Both null and "" return null rather than an empty Spanned.
        if (TextUtils.isEmpty(htmlText)) {
            return null;
        } else {
            String lineBreakHtml = htmlText;
            // The flag is static, so enabling it affects every TextNode. For example, "a\nb"
            // becomes "a<br />b" and renders on two lines instead of joining as whitespace.
            if (sConvertNewlineToLineBreak) {
                lineBreakHtml = lineBreakHtml.replaceAll(NEW_LINE_CHAR, HTML_NEW_LINE_CHAR);
            }

            // convert HTML formatting to styled text
            return Html.fromHtml(lineBreakHtml);
        }
    }

    public float getFactoredLineHeight() {
        // For example, mLineHeight 1.8 gives 1.5; 1.0 gives about 0.83, which is clamped to 1.0;
        // the default 1.2 gives 1.0.
        float totalLineHeight = mLineHeight / LINE_HEIGHT_FACTOR;
        if (totalLineHeight < DEFAULT_LINE_HEIGHT) {
            return DEFAULT_LINE_HEIGHT;
        }

        /**
         * Remove all the additional padding created by the line height
         */
        return totalLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    protected TextPaint getTextPaint() {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // A size of 0 falls back to 15sp. The sp value is converted to px in the setTextSize call
        // below.
        float textSize = mTextSize != 0 ? mTextSize : DEFAULT_TEXT_SIZE;

        // Measurement runs without a view, so the application context supplies the typeface
        // instead of a view context.
        Context context = BroadwaySdk.getAppContext();
        Typeface typeface = getTypeface(context);

        textPaint.setTypeface(typeface);
        textPaint.setTextSize(DisplayUtils.spToPx(textSize));

        return textPaint;
    }

    /**
     * A one-way switch for every TextNode; no code here turns it back off.
     */
    public static void convertNewlineToLineBreakForHTML() {
        sConvertNewlineToLineBreak = true;
    }

    private CardClickHandler getActionService() {
        // The handler is looked up from the injector on each link click rather than stored.
        return DependencyInjector.get(CardClickHandler.class, new Annotation[0]);
    }

    protected class TextMeasureFunction implements MeasureFunction {

        @Override
        public void measure(CSSNode node, float width, MeasureOutput measureOutput) {
            // Nodes with no text, including empty HTML, take up no space.
            if (mDisplayText == null) {
                measureOutput.width = 0f;
                measureOutput.height = 0f;
                BroadwayLog.debug(TAG, "Display text is null, measured output 0 x 0 dp");
                return;
            }

            /*
             * Get DP layout constraints
             */
            if (Float.isNaN(width)) {
                // A NaN width means the layout is unconstrained. After dpToPx, Math.round on this
                // huge value saturates to Integer.MAX_VALUE.
                width = Integer.MAX_VALUE;
            }
            // The max clamp runs before the min clamp, so min wins on conflict. For example, width
            // 100 with max 80 and min 90 gives 90.
            float maxLayoutWidth = getMaxWidth();
            if (!Float.isNaN(maxLayoutWidth) && maxLayoutWidth > 0) {
                width = Math.min(width, maxLayoutWidth);
            }
            float minLayoutWidth = getMinWidth();
            if (!Float.isNaN(minLayoutWidth) && minLayoutWidth > 0) {
                width = Math.max(width, minLayoutWidth);
            }

            /*
             * Change Layout constraints from DP to PX and create Layout
             */
            StaticLayout staticLayout = new StaticLayout(
                    mDisplayText,
                    getTextPaint(),
                    Math.round(DisplayUtils.dpToPx(width)),
                    Layout.Alignment.ALIGN_CENTER,
                    getFactoredLineHeight(),
                    0,
                    true);

            // The layout was built with the same paint, multiplier and includepad setting used for
            // rendering, so its line count matches what the TextView shows.
            int numLines = staticLayout.getLineCount();
            /**
             * If a max line count was set, uses the {@link StaticLayout} to get the height
             * of the maximum number of lines
             */
            if (mMaxLines > 0 && (mMaxLines < numLines)) {
                // getLineTop(mMaxLines) is the top of the first hidden line, which equals the
                // height of the visible lines. For example, with maxLines 2 and 5 lines it is the
                // bottom of the second line, converted to dp and rounded up.
                float pxMaxLineHeight = (float) Math.ceil(DisplayUtils.pxToDp(staticLayout.getLineTop(mMaxLines)));
                measureOutput.height = pxMaxLineHeight;
                // Tells isTruncationRequired to ellipsize, because more lines exist than will be
                // shown.
                mShouldTruncateText = true;

            } else {
                float pxHeight = (float) Math.ceil(DisplayUtils.pxToDp(staticLayout.getHeight()));
                measureOutput.height = pxHeight;
            }
            float maxLayoutHeight = getMaxHeight();
            // Only a positive max height clamps. Clamping also marks the text for truncation.
            if (!Float.isNaN(maxLayoutHeight) && maxLayoutHeight > 0 && measureOutput.height > maxLayoutHeight) {
                mShouldTruncateText = true;
                measureOutput.height = maxLayoutHeight;
            }

            float minLayoutHeight = getMinHeight();
            // Applied after the max clamp, so a min height larger than the max height wins.
            if (!Float.isNaN(minLayoutHeight) && minLayoutHeight > 0) {
                measureOutput.height = Math.max(measureOutput.height, minLayoutHeight);
            }

            /*
             * The measured width is the widest line of the layout
             */
            measureOutput.width = (float) Math.ceil(DisplayUtils.pxToDp(measureLayoutWidth(staticLayout)));

            // The width is the widest line, not the available width, so short text measures
            // narrower than its constraint.
            mMeasuredTextWidth = measureOutput.width;
            mMeasuredTextHeight = measureOutput.height;

            if (BroadwayLog.isDebugEnabled()) {
                BroadwayLog.debug(TAG, "Text being measured " + getDisplayText());
                BroadwayLog.debug(TAG, "Measured Text expected height " + measureOutput.height
                        + " - Width: " + measureOutput.width);
            }
        }

        /**
         * Returns maximum line width
         */
        private float measureLayoutWidth(StaticLayout staticLayout) {
            // Takes the maximum of getLineWidth over all lines. An empty layout yields 0.
            float width = 0;

            int numLines = staticLayout.getLineCount();
            for (int line = 0; line < numLines; line++) {
                width = Math.max(width, staticLayout.getLineWidth(line));
            }
            return width;
        }
    }

    /**
     * Finds the character under a touch and dispatches any link span found there, without a
     * MovementMethod.
     */
    protected class LinkTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            try {
                TextView widget = (TextView) view;
                Object text = widget.getText();
                if (text instanceof Spanned) {
                    Spanned buffer = (Spanned) text;

                    int action = event.getAction();

                    // Other actions such as move or cancel fall through and return false.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // Converts view coordinates to text-layout coordinates. Total padding
                        // includes the padding and border set in setTextViewPadding, and scroll
                        // offsets are added back.
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();

                        x += widget.getScrollX();
                        y += widget.getScrollY();

                        Layout layout = widget.getLayout();
                        if (layout != null) {
                            int line = layout.getLineForVertical(y);
                            int off = layout.getOffsetForHorizontal(line, x);

                            // Only spans covering the exact touched offset count as hits.
                            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                            if (link != null && link.length != 0) {
                                // The click fires only on ACTION_UP. ACTION_DOWN over a link still
                                // returns true, which keeps later events of the gesture coming to
                                // this listener.
                                if (action == MotionEvent.ACTION_UP) {
                                    if (link[0] instanceof URLSpan) {
                                        Uri href = Uri.parse(((URLSpan) link[0]).getURL());
                                        CardInfo cardInfo = null;
                                        View cardView = null;
                                        // If no card root pair is found, the card info and card
                                        // view are passed as null.
                                        android.support.v4.util.Pair cardViewPair = getCardRootViewPair();
                                        if (cardViewPair != null) {
                                            cardInfo = (CardInfo) cardViewPair.first;
                                            cardView = (View) cardViewPair.second;
                                        }
                                        getActionService().handleClick(view.getContext(),
                                                cardInfo,
                                                cardView,
                                                view,
                                                TextNode.this,
                                                href);
                                    } else {
                                        // Non-URL clickable spans handle their own click.
                                        link[0].onClick(widget);
                                    }
                                }
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                BroadwayLog.error(TAG, "Could not load link");
                // Any failure is logged and the event is consumed.
                return true;
            }

            // Touches that do not hit a link are not consumed, so the TextView's own touch
            // handling runs.
            return false;
        }
    }
}
