/*
 * Turns a raw card response body into a ParsedCardResponse that holds both the CardResponse parsed
 * by LoganSquare and the decoded JSON text. The converters are registered in the constructor,
 * before any parse runs. A null body or any parse failure gives a null result, with failures
 * logged.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.contracts.ResponseParser;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.PerformanceTimer;

import java.util.Map;

/**
 * Class to parse the serialized card response.
 */
@Keep
public class CardResponseParser implements ResponseParser<ParsedCardResponse> {

    private static final String TAG = "CardResponseParser";

    public CardResponseParser() {
        // Runs once per instance, so the converters are already registered by the time parse is
        // first called.
        initParser();
    }

    @Override
    public ParsedCardResponse parse(byte[] response, Map<String, String> headers) {
        if(response != null) {
            try {
                long startTime = System.currentTimeMillis();

                // The bytes are decoded with the platform default charset.
                String responseBody = new String(response);
                CardResponse cardResponse = LoganSquare.parse(responseBody, CardResponse.class);
                // Timing is recorded only when parsing succeeds; a failure skips straight to the
                // catch.
                PerformanceTimer.recordTiming("Response Parsing", System.currentTimeMillis() - startTime);
                return new ParsedCardResponse(cardResponse, responseBody);
            } catch(Exception e) {
                BroadwayLog.errorWithThrowable(TAG, "Invalid card response", e);
            }
        }

        return null;
    }

    public ParsedCardResponse parse(byte[] response) {
        // Delegates with null headers.
        return parse(response, null);
    }

    /**
     * Prepares the parser before first use.
     */
    private void initParser() {
        ConverterRegistrar.registerConverters();
    }
}
