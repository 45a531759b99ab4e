/*
 * Reads and writes free-form card data through the generic JSON walker, with createMap overridden
 * so that the top-level object and every nested object come back as CardData. Parsing does not
 * throw on a conversion failure: it logs the error and substitutes an empty CardData.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.yahoo.mobile.android.broadway.model.CardData;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.io.IOException;
import java.util.Map;

/**
 * Converter to parse the card data with dynamic key/value pairs.
 */
public class CardDataConverter extends GenericJsonConverter implements TypeConverter {

    public CardDataConverter() {
    }

    @Override
    public Object parse(JsonParser parser) throws IOException {
        return parseCardData(parser);
    }

    @Override
    public void serialize(Object object, String fieldName,
            boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        serializeCardData((CardData)object, fieldName, writeFieldNameForObject, jsonGenerator);
    }

    public CardData parseCardData(JsonParser parser) throws IOException {
        CardData cardData = null;
        try {
            // A top-level object gives a CardData and a JSON null gives null; an array or scalar
            // fails this cast, and that exception is caught below.
            cardData = (CardData)readValue(parser);
        } catch(Exception e) {
            BroadwayLog.error("CardDataConverter", e);
            cardData = (CardData)createMap();
        }
        return cardData;
    }

    public void serializeCardData(CardData cardData, String fieldName,
            boolean writeFieldNameForObject, JsonGenerator jsonGenerator)
            throws IOException {
        // A null value writes nothing, not even the field name.
        writeMap((Map)cardData, fieldName, writeFieldNameForObject, jsonGenerator);
    }

    @Override
    protected Map createMap() {
        // readMap calls this for each object it meets, which is how nested objects also become
        // CardData instances.
        return new CardData();
    }
}
