/*
 * Registers LoganSquare type converters, so that JSON fields of the layout, color, gradient,
 * shadow, radius, grid, map and keyboard types can be turned into their model objects. Each call
 * pairs one target class with one converter instance, and the pairs do not depend on each other.
 * registerConverters has to run before LoganSquare parses any model whose fields use these types
 * (for example the StyleSheet read by the style applicators), or those fields have no converter.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.bluelinelabs.logansquare.LoganSquare;
import com.facebook.csslayout.CSSAlign;
import com.facebook.csslayout.CSSDisplay;
import com.facebook.csslayout.CSSFlexDirection;
import com.facebook.csslayout.CSSJustify;
import com.facebook.csslayout.CSSNode;
import com.facebook.csslayout.CSSWrap;
import com.yahoo.mobile.android.broadway.converter.BorderRadiusConverter;
import com.yahoo.mobile.android.broadway.converter.BoxShadowConverter;
import com.yahoo.mobile.android.broadway.converter.BwColorConverter;
import com.yahoo.mobile.android.broadway.converter.CssAlignConverter;
import com.yahoo.mobile.android.broadway.converter.CssDisplayConverter;
import com.yahoo.mobile.android.broadway.converter.CssFlexDirectionConverter;
import com.yahoo.mobile.android.broadway.converter.CssJustifyConverter;
import com.yahoo.mobile.android.broadway.converter.CssWrapConverter;
import com.yahoo.mobile.android.broadway.converter.GradientConverter;
import com.yahoo.mobile.android.broadway.converter.ImageGridLastRowTypeConverter;
import com.yahoo.mobile.android.broadway.converter.KeyboardConverter;
import com.yahoo.mobile.android.broadway.converter.LayoutParamConverter;
import com.yahoo.mobile.android.broadway.converter.MapTypeConverter;
import com.yahoo.mobile.android.broadway.converter.TextShadowConverter;
import com.yahoo.mobile.android.broadway.model.BorderRadius;
import com.yahoo.mobile.android.broadway.model.ColorValue;
import com.yahoo.mobile.android.broadway.model.InputType;
import com.yahoo.mobile.android.broadway.model.JustifyMode;
import com.yahoo.mobile.android.broadway.model.MapType;
import com.yahoo.mobile.android.broadway.util.BoxShadow;
import com.yahoo.mobile.android.broadway.util.Gradient;
import com.yahoo.mobile.android.broadway.util.TextShadow;

public class ConverterRegistrar {

    /**
     * Static and stateless: it only fills LoganSquare's global converter table, so it should be
     * called once during setup, before the first parse.
     */
    public static void registerConverters() {
        LoganSquare.registerTypeConverter(CSSJustify.class, new CssJustifyConverter());
        LoganSquare.registerTypeConverter(CSSDisplay.class, new CssDisplayConverter());
        LoganSquare.registerTypeConverter(CSSAlign.class, new CssAlignConverter());
        LoganSquare.registerTypeConverter(CSSFlexDirection.class, new CssFlexDirectionConverter());
        // LayoutParam is the value type behind every width, height, min and max field that
        // BaseStyleApplicator copies onto a node.
        LoganSquare.registerTypeConverter(CSSNode.LayoutParam.class, new LayoutParamConverter());
        LoganSquare.registerTypeConverter(CSSWrap.class, new CssWrapConverter());
        // A single ColorValue converter serves every color field: background, border, font, hint
        // and placeholder colors.
        LoganSquare.registerTypeConverter(ColorValue.class, new BwColorConverter());
        LoganSquare.registerTypeConverter(Gradient.class, new GradientConverter());
        LoganSquare.registerTypeConverter(TextShadow.class, new TextShadowConverter());
        LoganSquare.registerTypeConverter(BorderRadius.class, new BorderRadiusConverter());
        // JustifyMode is the type of the stylesheet's last-row setting, which GridStyleApplicator
        // hands to ImageGridNode.setOverflowMode.
        LoganSquare.registerTypeConverter(JustifyMode.class, new ImageGridLastRowTypeConverter());
        LoganSquare.registerTypeConverter(BoxShadow.class, new BoxShadowConverter());
        LoganSquare.registerTypeConverter(MapType.class, new MapTypeConverter());
        // InputType is the type of the stylesheet's keyboard setting, which InputStyleApplicator
        // hands to InputNode.setInputType.
        LoganSquare.registerTypeConverter(InputType.class, new KeyboardConverter());
    }
}
