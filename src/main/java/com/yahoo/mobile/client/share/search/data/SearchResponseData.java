package com.yahoo.mobile.client.share.search.data;

import java.util.ArrayList;

/** What a search command returns: its list of results, and what the server sent with them. */
public class SearchResponseData {
    /**
     * Null unless the command kept it; SearchSuggestCommand stores the body string.
     */
    private final Object mRawResponse;
    /**
     * Untyped; the element type depends on the command, e.g. SearchAssistData for suggestions.
     */
    private final ArrayList mResponseList;

    public SearchResponseData(ArrayList responseList) {
        this(null, responseList);
    }

    public SearchResponseData(Object rawResponse, ArrayList responseList) {
        mRawResponse = rawResponse;
        mResponseList = responseList;
    }

    public ArrayList getResponseList() {
        return mResponseList;
    }

    public Object getRawResponse() {
        return mRawResponse;
    }
}
