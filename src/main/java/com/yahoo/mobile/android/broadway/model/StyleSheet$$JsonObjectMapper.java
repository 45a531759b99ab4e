/*
 * Converts StyleSheet objects to and from JSON with a Jackson streaming parser and generator,
 * following LoganSquare's JsonMapper contract. Parsing reads one JSON object and hands each key
 * with its value to _parseField, which sets the matching StyleSheet property. Enum, color, radius,
 * shadow, gradient and layout values go through LoganSquare's registered type converters, while
 * strings, numbers and booleans are read straight from the parser. Serializing writes the
 * properties back in a fixed, alphabetical key order, skipping reference-typed properties that are
 * null and always writing primitive ones. Each instance method delegates to a static twin, so the
 * static forms can be called without a mapper instance.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.facebook.csslayout.CSSAlign;
import com.facebook.csslayout.CSSDisplay;
import com.facebook.csslayout.CSSFlexDirection;
import com.facebook.csslayout.CSSJustify;
import com.facebook.csslayout.CSSNode;
import com.facebook.csslayout.CSSWrap;
import com.yahoo.mobile.android.broadway.util.BoxShadow;
import com.yahoo.mobile.android.broadway.util.Gradient;
import com.yahoo.mobile.android.broadway.util.TextShadow;

import java.io.IOException;

/**
 * Holds no state, so one instance can be shared; every method works only on the parser, generator
 * and StyleSheet passed in.
 */
public final class StyleSheet$$JsonObjectMapper extends JsonMapper<StyleSheet> {
	@Override
	public StyleSheet parse(JsonParser jp) throws IOException {
		// Delegates to the static _parse, so both entry points behave identically.
		return _parse(jp);
	}

	/**
	 * Returns a new StyleSheet filled from the object at the parser's position, or null when that
	 * position holds anything other than a JSON object. For example, a JSON array or a bare string
	 * yields null rather than an empty StyleSheet.
	 */
	public static StyleSheet _parse(JsonParser jp) throws IOException {
		StyleSheet instance = new StyleSheet();
		// A fresh parser has no current token until it is advanced once; a parser already
		// positioned by an enclosing mapper is left where it is.
		if (jp.getCurrentToken() == null) {
			jp.nextToken();
		}
		if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
			// On an array this consumes the whole array so the caller's parser ends past it; on a
			// scalar it does nothing.
			jp.skipChildren();
			return null;
		}
		// Each pass starts on a FIELD_NAME token and ends on the last token of that field's value,
		// so the next nextToken lands on the next name or on the closing END_OBJECT.
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			// A key that appears twice is set twice, so the later value wins.
			String fieldName = jp.getCurrentName();
			// Moves from the key to its value so _parseField always sees the value token as
			// current.
			jp.nextToken();
			_parseField(instance, fieldName, jp);
			// Unrecognized keys leave the parser on an object or array start; skipping here
			// consumes that nested value so the loop stays aligned. Jackson ignores the call when
			// the current token is a scalar or an end token, as after a converter has read its
			// whole value.
			jp.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(StyleSheet instance, String fieldName, JsonParser jp) throws IOException {
		_parseField(instance, fieldName, jp);
	}

	/**
	 * Matches the key case-sensitively against a fixed chain of names; a key with no match changes
	 * nothing and leaves the value for the caller to skip. The parser must already be on the value
	 * token.
	 */
	public static void _parseField(StyleSheet instance, String fieldName, JsonParser jp) throws IOException {
		if ("alignItems".equals(fieldName)) {
			// The converter registered for the enum class decides how the JSON text maps to a
			// constant; LoganSquare looks up the converter on each call.
			instance.setAlignItems(LoganSquare.typeConverterFor(CSSAlign.class).parse(jp));
		} else if ("alignSelf".equals(fieldName)) {
			instance.setAlignSelf(LoganSquare.typeConverterFor(CSSAlign.class).parse(jp));
		} else if ("backgroundColor".equals(fieldName)) {
			instance.setBackgroundColor(LoganSquare.typeConverterFor(ColorValue.class).parse(jp));
		} else if ("backgroundGradient".equals(fieldName)) {
			instance.setBackgroundGradient(LoganSquare.typeConverterFor(Gradient.class).parse(jp));
		} else if ("backgroundSize".equals(fieldName)) {
			// Jackson returns the text for strings and the textual form of numbers or booleans; a
			// JSON null, object or array yields the null default.
			instance.setBackgroundSize(jp.getValueAsString((String) null));
		} else if ("borderBottomLeftRadius".equals(fieldName)) {
			instance.setBorderBottomLeftRadius(LoganSquare.typeConverterFor(BorderRadius.class).parse(jp));
		} else if ("borderBottomRightRadius".equals(fieldName)) {
			instance.setBorderBottomRightRadius(LoganSquare.typeConverterFor(BorderRadius.class).parse(jp));
		} else if ("borderBottomWidth".equals(fieldName)) {
			// Jackson converts numeric text to an int and returns 0 for null, objects, arrays or
			// text that is not a number, so a missing or bad width reads as 0.
			instance.setBorderBottomWidth(jp.getValueAsInt());
		} else if ("borderColor".equals(fieldName)) {
			instance.setBorderColor(LoganSquare.typeConverterFor(ColorValue.class).parse(jp));
		} else if ("borderLeftWidth".equals(fieldName)) {
			instance.setBorderLeftWidth(jp.getValueAsInt());
		} else if ("borderRadius".equals(fieldName)) {
			instance.setBorderRadius(LoganSquare.typeConverterFor(BorderRadius.class).parse(jp));
		} else if ("borderRightWidth".equals(fieldName)) {
			instance.setBorderRightWidth(jp.getValueAsInt());
		} else if ("borderTopLeftRadius".equals(fieldName)) {
			instance.setBorderTopLeftRadius(LoganSquare.typeConverterFor(BorderRadius.class).parse(jp));
		} else if ("borderTopRightRadius".equals(fieldName)) {
			instance.setBorderTopRightRadius(LoganSquare.typeConverterFor(BorderRadius.class).parse(jp));
		} else if ("borderTopWidth".equals(fieldName)) {
			instance.setBorderTopWidth(jp.getValueAsInt());
		} else if ("boxShadow".equals(fieldName)) {
			instance.setBoxShadow(LoganSquare.typeConverterFor(BoxShadow.class).parse(jp));
		} else if ("cellMargin".equals(fieldName)) {
			// Read as a double and narrowed to float, so a JSON null gives 0.0f and values beyond
			// float range lose precision.
			instance.setCellMargin((float) jp.getValueAsDouble());
		} else if ("color".equals(fieldName)) {
			// Writes the field directly rather than through a setter, unlike the other keys;
			// _serialize reads it the same way.
			instance.color = LoganSquare.typeConverterFor(ColorValue.class).parse(jp);
		} else if ("display".equals(fieldName)) {
			instance.setDisplay(LoganSquare.typeConverterFor(CSSDisplay.class).parse(jp));
		} else if ("draggable".equals(fieldName)) {
			// A JSON null is kept as a null Boolean, so "not set" stays distinct from false. Other
			// tokens go through Jackson's boolean coercion, where true, a nonzero integer or the
			// text "true" give true and the rest give false.
			instance.setDraggable(jp.getCurrentToken() != JsonToken.VALUE_NULL ? Boolean.valueOf(jp.getValueAsBoolean()) : null);
		} else if ("flex".equals(fieldName)) {
			// Same int coercion as the border widths; a fractional flex such as 1.5 is not kept as
			// a fraction.
			instance.setFlex(jp.getValueAsInt());
		} else if ("flexDirection".equals(fieldName)) {
			instance.setFlexDirection(LoganSquare.typeConverterFor(CSSFlexDirection.class).parse(jp));
		} else if ("flexWrap".equals(fieldName)) {
			instance.setFlexWrap(LoganSquare.typeConverterFor(CSSWrap.class).parse(jp));
		} else if ("fontFamily".equals(fieldName)) {
			instance.setFontFamily(jp.getValueAsString((String) null));
		} else if ("fontSize".equals(fieldName)) {
			instance.setFontSize(jp.getValueAsInt());
		} else if ("fontStyle".equals(fieldName)) {
			instance.setFontStyle(jp.getValueAsString((String) null));
		} else if ("fontWeight".equals(fieldName)) {
			instance.setFontWeight(jp.getValueAsInt());
		} else if ("height".equals(fieldName)) {
			// Width, height and their min and max bounds all share the converter registered for
			// CSSNode.LayoutParam, so a change there affects all six keys.
			instance.setHeight(LoganSquare.typeConverterFor(CSSNode.LayoutParam.class).parse(jp));
		} else if ("hintColor".equals(fieldName)) {
			instance.setHintColor(LoganSquare.typeConverterFor(ColorValue.class).parse(jp));
		} else if ("justifyContent".equals(fieldName)) {
			instance.setJustifyContent(LoganSquare.typeConverterFor(CSSJustify.class).parse(jp));
		} else if ("keyboard".equals(fieldName)) {
			instance.setKeyboard(LoganSquare.typeConverterFor(InputType.class).parse(jp));
		} else if ("lastRow".equals(fieldName)) {
			instance.setLastRow(LoganSquare.typeConverterFor(JustifyMode.class).parse(jp));
		} else if ("lineHeight".equals(fieldName)) {
			// Same double-to-float reading as cellMargin.
			instance.setLineHeight((float) jp.getValueAsDouble());
		} else if ("lines".equals(fieldName)) {
			instance.setLines(jp.getValueAsInt());
		} else if ("marginBottom".equals(fieldName)) {
			instance.setMarginBottom(jp.getValueAsInt());
		} else if ("marginLeft".equals(fieldName)) {
			instance.setMarginLeft(jp.getValueAsInt());
		} else if ("marginRight".equals(fieldName)) {
			instance.setMarginRight(jp.getValueAsInt());
		} else if ("marginTop".equals(fieldName)) {
			instance.setMarginTop(jp.getValueAsInt());
		} else if ("maxHeight".equals(fieldName)) {
			instance.setMaxHeight(LoganSquare.typeConverterFor(CSSNode.LayoutParam.class).parse(jp));
		} else if ("maxRows".equals(fieldName)) {
			instance.setMaxRows(jp.getValueAsInt());
		} else if ("maxWidth".equals(fieldName)) {
			instance.setMaxWidth(LoganSquare.typeConverterFor(CSSNode.LayoutParam.class).parse(jp));
		} else if ("minHeight".equals(fieldName)) {
			instance.setMinHeight(LoganSquare.typeConverterFor(CSSNode.LayoutParam.class).parse(jp));
		} else if ("minWidth".equals(fieldName)) {
			instance.setMinWidth(LoganSquare.typeConverterFor(CSSNode.LayoutParam.class).parse(jp));
		} else if ("nextUrl".equals(fieldName)) {
			instance.setNextUrl(jp.getValueAsString((String) null));
		} else if ("opacity".equals(fieldName)) {
			instance.setOpacity((float) jp.getValueAsDouble());
		} else if ("overflowX".equals(fieldName)) {
			instance.setOverflowX(jp.getValueAsString((String) null));
		} else if ("paddingBottom".equals(fieldName)) {
			instance.setPaddingBottom(jp.getValueAsInt());
		} else if ("paddingLeft".equals(fieldName)) {
			instance.setPaddingLeft(jp.getValueAsInt());
		} else if ("paddingRight".equals(fieldName)) {
			instance.setPaddingRight(jp.getValueAsInt());
		} else if ("paddingTop".equals(fieldName)) {
			instance.setPaddingTop(jp.getValueAsInt());
		} else if ("placeholder".equals(fieldName)) {
			// Parsed with the color converter, like color, backgroundColor, borderColor and
			// hintColor.
			instance.setPlaceholder(LoganSquare.typeConverterFor(ColorValue.class).parse(jp));
		} else if ("positionBottom".equals(fieldName)) {
			instance.setPositionBottom(jp.getValueAsInt());
		} else if ("positionLeft".equals(fieldName)) {
			instance.setPositionLeft(jp.getValueAsInt());
		} else if ("positionRight".equals(fieldName)) {
			instance.setPositionRight(jp.getValueAsInt());
		} else if ("positionTop".equals(fieldName)) {
			instance.setPositionTop(jp.getValueAsInt());
		} else if ("positionType".equals(fieldName)) {
			instance.setPositionType(jp.getValueAsString((String) null));
		} else if ("rowHeight".equals(fieldName)) {
			instance.setRowHeight((float) jp.getValueAsDouble());
		} else if ("selectable".equals(fieldName)) {
			// Unlike draggable and traffic, selectable takes a primitive, so a JSON null becomes
			// false and "not set" cannot be told apart from false.
			instance.setSelectable(jp.getValueAsBoolean());
		} else if ("span".equals(fieldName)) {
			instance.setSpan(jp.getValueAsInt());
		} else if ("textClamp".equals(fieldName)) {
			instance.setTextClamp(jp.getValueAsInt());
		} else if ("textShadow".equals(fieldName)) {
			instance.setTextShadow(LoganSquare.typeConverterFor(TextShadow.class).parse(jp));
		} else if ("traffic".equals(fieldName)) {
			// Same null-preserving boolean reading as draggable.
			instance.setTraffic(jp.getCurrentToken() != JsonToken.VALUE_NULL ? Boolean.valueOf(jp.getValueAsBoolean()) : null);
		} else if ("type".equals(fieldName)) {
			// The last branch; no trailing else, so unknown names fall through silently.
			instance.setType(LoganSquare.typeConverterFor(MapType.class).parse(jp));
		} else if ("width".equals(fieldName)) {
			instance.setWidth(LoganSquare.typeConverterFor(CSSNode.LayoutParam.class).parse(jp));
		}
	}

	@Override
	public void serialize(StyleSheet object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
		// Delegates to the static _serialize.
		_serialize(object, jgen, writeStartAndEnd);
	}

	/**
	 * Writes the StyleSheet's properties as JSON fields. When writeStartAndEnd is false, no braces
	 * are written, so the caller must already have opened an object and must close it. Worked
	 * example: parsing {} leaves every int, float and primitive boolean at its default, and
	 * serializing that instance still emits "borderBottomWidth":0, "opacity":0.0,
	 * "selectable":false and the other primitives, but no string, Boolean or converter-backed
	 * keys.
	 */
	public static void _serialize(StyleSheet object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jgen.writeStartObject();
		}

		if (object.getAlignItems() != null) {
			// Passing true makes the converter write the field name before the value; the null
			// check keeps absent properties out of the output.
			LoganSquare.typeConverterFor(CSSAlign.class).serialize(object.getAlignItems(), "alignItems", true, jgen);
		}

		if (object.getAlignSelf() != null) {
			LoganSquare.typeConverterFor(CSSAlign.class).serialize(object.getAlignSelf(), "alignSelf", true, jgen);
		}

		if (object.getBackgroundColor() != null) {
			LoganSquare.typeConverterFor(ColorValue.class).serialize(object.getBackgroundColor(), "backgroundColor", true, jgen);
		}

		if (object.getBackgroundGradient() != null) {
			LoganSquare.typeConverterFor(Gradient.class).serialize(object.getBackgroundGradient(), "backgroundGradient", true, jgen);
		}

		if (object.getBackgroundSize() != null) {
			// Skipped when null, matching how parsing turns a JSON null into null, so the key
			// round-trips as absent.
			jgen.writeStringField("backgroundSize", object.getBackgroundSize());
		}

		if (object.getBorderBottomLeftRadius() != null) {
			LoganSquare.typeConverterFor(BorderRadius.class).serialize(object.getBorderBottomLeftRadius(), "borderBottomLeftRadius", true, jgen);
		}

		if (object.getBorderBottomRightRadius() != null) {
			LoganSquare.typeConverterFor(BorderRadius.class).serialize(object.getBorderBottomRightRadius(), "borderBottomRightRadius", true, jgen);
		}

		// Primitive values have no null state, so they are always written, including a default of
		// 0.
		jgen.writeNumberField("borderBottomWidth", object.getBorderBottomWidth());

		if (object.getBorderColor() != null) {
			LoganSquare.typeConverterFor(ColorValue.class).serialize(object.getBorderColor(), "borderColor", true, jgen);
		}

		jgen.writeNumberField("borderLeftWidth", object.getBorderLeftWidth());

		if (object.getBorderRadius() != null) {
			LoganSquare.typeConverterFor(BorderRadius.class).serialize(object.getBorderRadius(), "borderRadius", true, jgen);
		}

		jgen.writeNumberField("borderRightWidth", object.getBorderRightWidth());

		if (object.getBorderTopLeftRadius() != null) {
			LoganSquare.typeConverterFor(BorderRadius.class).serialize(object.getBorderTopLeftRadius(), "borderTopLeftRadius", true, jgen);
		}

		if (object.getBorderTopRightRadius() != null) {
			LoganSquare.typeConverterFor(BorderRadius.class).serialize(object.getBorderTopRightRadius(), "borderTopRightRadius", true, jgen);
		}

		jgen.writeNumberField("borderTopWidth", object.getBorderTopWidth());

		if (object.getBoxShadow() != null) {
			LoganSquare.typeConverterFor(BoxShadow.class).serialize(object.getBoxShadow(), "boxShadow", true, jgen);
		}

		// Written as a float, so a value parsed from a larger double comes back with float
		// precision.
		jgen.writeNumberField("cellMargin", object.getCellMargin());

		if (object.color != null) {
			// Reads the field directly, mirroring how parsing assigns it.
			LoganSquare.typeConverterFor(ColorValue.class).serialize(object.color, "color", true, jgen);
		}

		if (object.getDisplay() != null) {
			LoganSquare.typeConverterFor(CSSDisplay.class).serialize(object.getDisplay(), "display", true, jgen);
		}

		// Written only when non-null, so an unset Boolean stays absent and keeps its three-way
		// meaning across a parse and serialize cycle.
		if (object.getDraggable() != null) {
			jgen.writeBooleanField("draggable", object.getDraggable().booleanValue());
		}

		jgen.writeNumberField("flex", object.getFlex());

		if (object.getFlexDirection() != null) {
			LoganSquare.typeConverterFor(CSSFlexDirection.class).serialize(object.getFlexDirection(), "flexDirection", true, jgen);
		}

		if (object.getFlexWrap() != null) {
			LoganSquare.typeConverterFor(CSSWrap.class).serialize(object.getFlexWrap(), "flexWrap", true, jgen);
		}

		if (object.getFontFamily() != null) {
			jgen.writeStringField("fontFamily", object.getFontFamily());
		}

		jgen.writeNumberField("fontSize", object.getFontSize());

		if (object.getFontStyle() != null) {
			jgen.writeStringField("fontStyle", object.getFontStyle());
		}

		jgen.writeNumberField("fontWeight", object.getFontWeight());

		if (object.getHeight() != null) {
			LoganSquare.typeConverterFor(CSSNode.LayoutParam.class).serialize(object.getHeight(), "height", true, jgen);
		}

		if (object.getHintColor() != null) {
			LoganSquare.typeConverterFor(ColorValue.class).serialize(object.getHintColor(), "hintColor", true, jgen);
		}

		if (object.getJustifyContent() != null) {
			LoganSquare.typeConverterFor(CSSJustify.class).serialize(object.getJustifyContent(), "justifyContent", true, jgen);
		}

		if (object.getKeyboard() != null) {
			LoganSquare.typeConverterFor(InputType.class).serialize(object.getKeyboard(), "keyboard", true, jgen);
		}

		if (object.getLastRow() != null) {
			LoganSquare.typeConverterFor(JustifyMode.class).serialize(object.getLastRow(), "lastRow", true, jgen);
		}

		// Starts a run of primitive fields that are always written, even when they hold their
		// defaults.
		jgen.writeNumberField("lineHeight", object.getLineHeight());
		jgen.writeNumberField("lines", object.getLines());
		jgen.writeNumberField("marginBottom", object.getMarginBottom());
		jgen.writeNumberField("marginLeft", object.getMarginLeft());
		jgen.writeNumberField("marginRight", object.getMarginRight());
		jgen.writeNumberField("marginTop", object.getMarginTop());

		if (object.getMaxHeight() != null) {
			LoganSquare.typeConverterFor(CSSNode.LayoutParam.class).serialize(object.getMaxHeight(), "maxHeight", true, jgen);
		}

		// Like the margins, maxRows has no null state and is written even at 0.
		jgen.writeNumberField("maxRows", object.getMaxRows());

		if (object.getMaxWidth() != null) {
			LoganSquare.typeConverterFor(CSSNode.LayoutParam.class).serialize(object.getMaxWidth(), "maxWidth", true, jgen);
		}

		if (object.getMinHeight() != null) {
			LoganSquare.typeConverterFor(CSSNode.LayoutParam.class).serialize(object.getMinHeight(), "minHeight", true, jgen);
		}

		if (object.getMinWidth() != null) {
			LoganSquare.typeConverterFor(CSSNode.LayoutParam.class).serialize(object.getMinWidth(), "minWidth", true, jgen);
		}

		if (object.getNextUrl() != null) {
			jgen.writeStringField("nextUrl", object.getNextUrl());
		}

		// Opacity is always emitted, so an unset opacity appears as 0.0 rather than being omitted.
		jgen.writeNumberField("opacity", object.getOpacity());

		if (object.getOverflowX() != null) {
			jgen.writeStringField("overflowX", object.getOverflowX());
		}

		jgen.writeNumberField("paddingBottom", object.getPaddingBottom());
		jgen.writeNumberField("paddingLeft", object.getPaddingLeft());
		jgen.writeNumberField("paddingRight", object.getPaddingRight());
		jgen.writeNumberField("paddingTop", object.getPaddingTop());

		if (object.getPlaceholder() != null) {
			LoganSquare.typeConverterFor(ColorValue.class).serialize(object.getPlaceholder(), "placeholder", true, jgen);
		}

		jgen.writeNumberField("positionBottom", object.getPositionBottom());
		jgen.writeNumberField("positionLeft", object.getPositionLeft());
		jgen.writeNumberField("positionRight", object.getPositionRight());
		jgen.writeNumberField("positionTop", object.getPositionTop());

		if (object.getPositionType() != null) {
			jgen.writeStringField("positionType", object.getPositionType());
		}

		jgen.writeNumberField("rowHeight", object.getRowHeight());
		// Always written, so an unset selectable comes out as false.
		jgen.writeBooleanField("selectable", object.isSelectable());
		jgen.writeNumberField("span", object.getSpan());
		jgen.writeNumberField("textClamp", object.getTextClamp());

		if (object.getTextShadow() != null) {
			LoganSquare.typeConverterFor(TextShadow.class).serialize(object.getTextShadow(), "textShadow", true, jgen);
		}

		if (object.getTraffic() != null) {
			// Same null-skipping rule as draggable.
			jgen.writeBooleanField("traffic", object.getTraffic().booleanValue());
		}

		if (object.getType() != null) {
			LoganSquare.typeConverterFor(MapType.class).serialize(object.getType(), "type", true, jgen);
		}

		if (object.getWidth() != null) {
			// Last field written; the key order here is fixed, independent of the order the keys
			// were parsed in.
			LoganSquare.typeConverterFor(CSSNode.LayoutParam.class).serialize(object.getWidth(), "width", true, jgen);
		}

		// Closes the object only if this call opened it, keeping start and end balanced.
		if (writeStartAndEnd) {
			jgen.writeEndObject();
		}
	}
}
