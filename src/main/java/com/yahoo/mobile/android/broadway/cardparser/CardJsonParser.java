/*
 * Turns a raw card response body into a generic object tree using the reading inherited from
 * GenericJsonConverter, and times each successful parse. The constructor registers the shared
 * converters first, so parse can rely on them. A null body, or any exception while parsing, yields
 * null instead of a thrown error, and the exception is logged.
 */
package com.yahoo.mobile.android.broadway.cardparser;

import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonParser;
import com.yahoo.mobile.android.broadway.contracts.ResponseParser;
import com.yahoo.mobile.android.broadway.parser.ConverterRegistrar;
import com.yahoo.mobile.android.broadway.parser.GenericJsonConverter;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.PerformanceTimer;

import java.util.Map;

/**
 * This class reads a raw card response and converts it into an object, recording the parse time.
 */

public class CardJsonParser extends GenericJsonConverter implements ResponseParser<Object> {

    public CardJsonParser(){
        registerConverters();
    }

    @Override
    public Object parse(byte[] response, Map<String, String> metadata) {
        if(response != null){
            try {
                long startTime = System.currentTimeMillis();
                // The bytes are decoded with the platform default charset before LoganSquare's
                // Jackson factory builds a parser over the text.
                final JsonParser parser = LoganSquare.JSON_FACTORY.createParser(new String(response));
                // A fresh Jackson parser has no current token until it is advanced, so this moves
                // it onto the first token, where readValue starts.
                if (parser.getCurrentToken() == null) {
                    parser.nextToken();
                }
                Object result = readValue(parser);
                // Timing is recorded only on success; an exception skips it.
                long parseTime = System.currentTimeMillis() - startTime;
                PerformanceTimer.recordTiming("Response Parsing", parseTime);
                return result;

            } catch (Exception e) {
                BroadwayLog.errorWithThrowable("CardResponseParser", "Invalid card response", e);
            }
        }
        return null;
    }

    private void registerConverters(){
        ConverterRegistrar.registerConverters();
    }

}
