/*
 * Pairs a parsed CardResponse with the decoded JSON text it came from; both are set once in the
 * constructor and only read afterwards.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.yahoo.mobile.android.broadway.model.CardResponse;

/**
 * Class to represent a parsed card response.
 */
public class ParsedCardResponse {
    
    private String rawJson;
    private CardResponse response;
    
    public ParsedCardResponse(CardResponse response, String rawJson) {
        this.response = response;
        this.rawJson = rawJson;
    }

    public String getRawJson() {
        return rawJson;
    }

    public CardResponse getResponse() {
        return response;
    }
}
