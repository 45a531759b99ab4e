/*
 * Holds one style's CSS-like properties, one field per JSON key, and lets inline values be applied
 * by the same parsing code the style sheet JSON uses. attemptToSet checks the key against
 * FIELD_NAMES, turns the value into a one-value JSON text, and passes a parser positioned on that
 * value to StyleSheet$$JsonObjectMapper._parseField, which stores it. FIELD_NAMES must list
 * exactly the keys the mapper handles, because attemptToSet ignores a missing key even when the
 * mapper could read it. Primitive properties read 0 or false when never set, while object and
 * Boolean properties read null. Only the latter can tell "unset" apart from a set zero.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.LoganSquare;
import com.facebook.csslayout.CSSAlign;
import com.facebook.csslayout.CSSDisplay;
import com.facebook.csslayout.CSSFlexDirection;
import com.facebook.csslayout.CSSJustify;
import com.facebook.csslayout.CSSNode;
import com.facebook.csslayout.CSSWrap;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.yahoo.mobile.android.broadway.util.BoxShadow;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.Gradient;
import com.yahoo.mobile.android.broadway.util.TextShadow;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * One named style: the CSS properties a style sheet sets, as read by StyleSheet$$JsonObjectMapper.
 */
public class StyleSheet {

    /** The JSON keys that StyleSheet$$JsonObjectMapper reads. */
    private static final Set<String> FIELD_NAMES = new HashSet<>(Arrays.asList(
            "alignItems", "alignSelf", "backgroundColor", "backgroundGradient", "backgroundSize",
            "borderBottomLeftRadius", "borderBottomRightRadius", "borderBottomWidth", "borderColor",
            "borderLeftWidth", "borderRadius", "borderRightWidth", "borderTopLeftRadius",
            "borderTopRightRadius", "borderTopWidth", "boxShadow", "cellMargin", "color", "display",
            "draggable", "flex", "flexDirection", "flexWrap", "fontFamily", "fontSize", "fontStyle",
            "fontWeight", "height", "hintColor", "justifyContent", "keyboard", "lastRow",
            "lineHeight", "lines", "marginBottom", "marginLeft", "marginRight", "marginTop",
            "maxHeight", "maxRows", "maxWidth", "minHeight", "minWidth", "nextUrl", "opacity",
            "overflowX", "paddingBottom", "paddingLeft", "paddingRight", "paddingTop",
            "placeholder", "positionBottom", "positionLeft", "positionRight", "positionTop",
            "positionType", "rowHeight", "selectable", "span", "textClamp", "textShadow", "traffic",
            "type", "width"));

    /** Text colour; the mapper reads and writes it directly. */
    ColorValue color;

    /**
     * Null until set. How text such as "flex-start" becomes a CSSAlign is left to the mapper.
     */
    private CSSAlign alignItems;
    private CSSAlign alignSelf;
    /**
     * Colour properties use ColorValue and stay null when not given, so a missing colour can be
     * told apart from a set one.
     */
    private ColorValue backgroundColor;
    private Gradient backgroundGradient;
    private String backgroundSize;
    /**
     * The four per-corner radii sit beside the all-corner borderRadius. This class stores each one
     * separately and never combines them.
     */
    private BorderRadius borderBottomLeftRadius;
    private BorderRadius borderBottomRightRadius;
    /**
     * Border widths, like the other int properties, read 0 when not set, which is the same as an
     * explicit 0.
     */
    private int borderBottomWidth;
    private ColorValue borderColor;
    private int borderLeftWidth;
    private BorderRadius borderRadius;
    private int borderRightWidth;
    private BorderRadius borderTopLeftRadius;
    private BorderRadius borderTopRightRadius;
    private int borderTopWidth;
    /**
     * Shadow and gradient values are objects (BoxShadow, TextShadow, Gradient) and read null when
     * absent.
     */
    private BoxShadow boxShadow;
    /**
     * A float, so fractional values from JSON are kept, unlike the int margin and padding fields.
     */
    private float cellMargin;
    private CSSDisplay display;
    /**
     * Boxed so that null can mean not set, unlike the primitive selectable, which reads false when
     * never set.
     */
    private Boolean draggable;
    private int flex;
    private CSSFlexDirection flexDirection;
    private CSSWrap flexWrap;
    private String fontFamily;
    private int fontSize;
    private String fontStyle;
    private int fontWeight;
    /**
     * Size properties use the layout library's LayoutParam type and are null until set.
     */
    private CSSNode.LayoutParam height;
    private ColorValue hintColor;
    private CSSJustify justifyContent;
    /**
     * The keys "keyboard" and "lastRow" are stored as InputType and JustifyMode. The field names
     * differ from the type names, so trace a property by its key.
     */
    private InputType keyboard;
    private JustifyMode lastRow;
    private float lineHeight;
    private int lines;
    /**
     * Margins and paddings are separate ints per side. No shorthand field sets all four at once.
     */
    private int marginBottom;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    /**
     * Min and max bounds are stored as given; nothing here checks that a min is below its max.
     */
    private CSSNode.LayoutParam maxHeight;
    private int maxRows;
    private CSSNode.LayoutParam maxWidth;
    private CSSNode.LayoutParam minHeight;
    private CSSNode.LayoutParam minWidth;
    private String nextUrl;
    /**
     * Reads 0f when never set, so callers cannot tell a missing opacity from an explicit 0.
     */
    private float opacity;
    private String overflowX;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private ColorValue placeholder;
    /**
     * Position offsets are ints that read 0 when unset. positionType beside them is free text, not
     * an enum.
     */
    private int positionBottom;
    private int positionLeft;
    private int positionRight;
    private int positionTop;
    private String positionType;
    private float rowHeight;
    private boolean selectable;
    private int span;
    private int textClamp;
    private TextShadow textShadow;
    private Boolean traffic;
    /**
     * Holds the key "type" as a MapType; null until set.
     */
    private MapType type;
    private CSSNode.LayoutParam width;

    /**
     * Whether the key names a style property.
     */
    public static boolean isFieldPresent(String key) {
        // Exact, case-sensitive lookup: "fontSize" is present, but "font-size", "FontSize" and a
        // null key are not.
        return FIELD_NAMES.contains(key);
    }

    /**
     * Sets the named property from an inline value (text such as "flex-start" or "#fff", a number
     * or a boolean), read the way the style sheet JSON is. Unknown keys and unreadable values are
     * ignored.
     */
    public void attemptToSet(String key, Object value) {
        // A null value returns here, so attemptToSet can never clear a property that is already
        // set.
        if (value == null || !isFieldPresent(key)) {
            return;
        }
        // Strings are JSON-escaped and quoted so they parse as one string token; for example, a"b
        // becomes "a\"b". Other values rely on toString: Integer 12 gives 12 and Boolean true
        // gives true, while a Map gives text like {a=1}, which fails to parse and is logged below.
        String json = value instanceof String
                ? "\"" + new String(JsonStringEncoder.getInstance().quoteAsString((String) value)) + "\""
                : String.valueOf(value);
        try {
            // A fresh parser over the whole text. nextToken moves it onto the value token, which
            // is the position _parseField expects, as in the mapper's own field loop.
            JsonParser parser = LoganSquare.JSON_FACTORY.createParser(json);
            parser.nextToken();
            StyleSheet$$JsonObjectMapper._parseField(this, key, parser);
        } catch (IOException | RuntimeException e) {
            // Parse errors and conversion failures are logged and swallowed, so a bad inline value
            // never reaches the caller as an exception.
            BroadwayLog.warnWithThrowable("StyleSheet", "Cannot set " + key + " to " + value, e);
        }
    }

    /**
     * Returns the colour stored under the JSON key "color". The field has no setter and can be
     * written only from within the package.
     */
    public ColorValue getFontColor() {
        return color;
    }

    public CSSAlign getAlignItems() {
        return alignItems;
    }

    public void setAlignItems(CSSAlign alignItems) {
        this.alignItems = alignItems;
    }

    public CSSAlign getAlignSelf() {
        return alignSelf;
    }

    public void setAlignSelf(CSSAlign alignSelf) {
        this.alignSelf = alignSelf;
    }

    public ColorValue getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(ColorValue backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Gradient getBackgroundGradient() {
        return backgroundGradient;
    }

    public void setBackgroundGradient(Gradient backgroundGradient) {
        this.backgroundGradient = backgroundGradient;
    }

    public String getBackgroundSize() {
        return backgroundSize;
    }

    public void setBackgroundSize(String backgroundSize) {
        this.backgroundSize = backgroundSize;
    }

    public BorderRadius getBorderBottomLeftRadius() {
        return borderBottomLeftRadius;
    }

    public void setBorderBottomLeftRadius(BorderRadius borderBottomLeftRadius) {
        this.borderBottomLeftRadius = borderBottomLeftRadius;
    }

    public BorderRadius getBorderBottomRightRadius() {
        return borderBottomRightRadius;
    }

    public void setBorderBottomRightRadius(BorderRadius borderBottomRightRadius) {
        this.borderBottomRightRadius = borderBottomRightRadius;
    }

    public int getBorderBottomWidth() {
        return borderBottomWidth;
    }

    public void setBorderBottomWidth(int borderBottomWidth) {
        this.borderBottomWidth = borderBottomWidth;
    }

    public ColorValue getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(ColorValue borderColor) {
        this.borderColor = borderColor;
    }

    public int getBorderLeftWidth() {
        return borderLeftWidth;
    }

    public void setBorderLeftWidth(int borderLeftWidth) {
        this.borderLeftWidth = borderLeftWidth;
    }

    public BorderRadius getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(BorderRadius borderRadius) {
        this.borderRadius = borderRadius;
    }

    public int getBorderRightWidth() {
        return borderRightWidth;
    }

    public void setBorderRightWidth(int borderRightWidth) {
        this.borderRightWidth = borderRightWidth;
    }

    public BorderRadius getBorderTopLeftRadius() {
        return borderTopLeftRadius;
    }

    public void setBorderTopLeftRadius(BorderRadius borderTopLeftRadius) {
        this.borderTopLeftRadius = borderTopLeftRadius;
    }

    public BorderRadius getBorderTopRightRadius() {
        return borderTopRightRadius;
    }

    public void setBorderTopRightRadius(BorderRadius borderTopRightRadius) {
        this.borderTopRightRadius = borderTopRightRadius;
    }

    public int getBorderTopWidth() {
        return borderTopWidth;
    }

    public void setBorderTopWidth(int borderTopWidth) {
        this.borderTopWidth = borderTopWidth;
    }

    public BoxShadow getBoxShadow() {
        return boxShadow;
    }

    public void setBoxShadow(BoxShadow boxShadow) {
        this.boxShadow = boxShadow;
    }

    public float getCellMargin() {
        return cellMargin;
    }

    public void setCellMargin(float cellMargin) {
        this.cellMargin = cellMargin;
    }

    public CSSDisplay getDisplay() {
        return display;
    }

    public void setDisplay(CSSDisplay display) {
        this.display = display;
    }

    /**
     * May return null. Unboxing it straight into a boolean throws NullPointerException when the
     * style never set draggable.
     */
    public Boolean getDraggable() {
        return draggable;
    }

    public void setDraggable(Boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * Reads 0 both when flex is unset and when it was set to 0.
     */
    public int getFlex() {
        return flex;
    }

    public void setFlex(int flex) {
        this.flex = flex;
    }

    public CSSFlexDirection getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(CSSFlexDirection flexDirection) {
        this.flexDirection = flexDirection;
    }

    public CSSWrap getFlexWrap() {
        return flexWrap;
    }

    public void setFlexWrap(CSSWrap flexWrap) {
        this.flexWrap = flexWrap;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getFontWeight() {
        return fontWeight;
    }

    /**
     * Stored as given; no range such as 100 to 900 is enforced.
     */
    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    public CSSNode.LayoutParam getHeight() {
        return height;
    }

    /**
     * Accepts null, which returns the property to unset.
     */
    public void setHeight(CSSNode.LayoutParam height) {
        this.height = height;
    }

    public ColorValue getHintColor() {
        return hintColor;
    }

    public void setHintColor(ColorValue hintColor) {
        this.hintColor = hintColor;
    }

    public CSSJustify getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(CSSJustify justifyContent) {
        this.justifyContent = justifyContent;
    }

    public InputType getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(InputType keyboard) {
        this.keyboard = keyboard;
    }

    public JustifyMode getLastRow() {
        return lastRow;
    }

    public void setLastRow(JustifyMode lastRow) {
        this.lastRow = lastRow;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public CSSNode.LayoutParam getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(CSSNode.LayoutParam maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Reads 0 when unset. This class puts no bound on it, nor on lines or span.
     */
    public int getMaxRows() {
        return maxRows;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    public CSSNode.LayoutParam getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(CSSNode.LayoutParam maxWidth) {
        this.maxWidth = maxWidth;
    }

    public CSSNode.LayoutParam getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(CSSNode.LayoutParam minHeight) {
        this.minHeight = minHeight;
    }

    public CSSNode.LayoutParam getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(CSSNode.LayoutParam minWidth) {
        this.minWidth = minWidth;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public float getOpacity() {
        return opacity;
    }

    /**
     * Any float is stored; values outside 0 to 1 are not clamped here.
     */
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public String getOverflowX() {
        return overflowX;
    }

    public void setOverflowX(String overflowX) {
        this.overflowX = overflowX;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public ColorValue getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(ColorValue placeholder) {
        this.placeholder = placeholder;
    }

    public int getPositionBottom() {
        return positionBottom;
    }

    public void setPositionBottom(int positionBottom) {
        this.positionBottom = positionBottom;
    }

    public int getPositionLeft() {
        return positionLeft;
    }

    public void setPositionLeft(int positionLeft) {
        this.positionLeft = positionLeft;
    }

    public int getPositionRight() {
        return positionRight;
    }

    public void setPositionRight(int positionRight) {
        this.positionRight = positionRight;
    }

    public int getPositionTop() {
        return positionTop;
    }

    public void setPositionTop(int positionTop) {
        this.positionTop = positionTop;
    }

    public String getPositionType() {
        return positionType;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public float getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(float rowHeight) {
        this.rowHeight = rowHeight;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * There is no way back to unset: false is both the default and an explicit value.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getTextClamp() {
        return textClamp;
    }

    public void setTextClamp(int textClamp) {
        this.textClamp = textClamp;
    }

    public TextShadow getTextShadow() {
        return textShadow;
    }

    public void setTextShadow(TextShadow textShadow) {
        this.textShadow = textShadow;
    }

    /**
     * Like getDraggable, returns null when traffic was never set.
     */
    public Boolean getTraffic() {
        return traffic;
    }

    public void setTraffic(Boolean traffic) {
        this.traffic = traffic;
    }

    public MapType getType() {
        return type;
    }

    public void setType(MapType type) {
        this.type = type;
    }

    /**
     * Null when no width was set, unlike int fields such as marginLeft, which read 0.
     */
    public CSSNode.LayoutParam getWidth() {
        return width;
    }

    public void setWidth(CSSNode.LayoutParam width) {
        this.width = width;
    }
}
