package com.yahoo.mobile.client.share.search.data;

/** A result that is only a URL (the web results page). */
public class SearchResultData {
    private final String mUrl;

    /**
     * The URL is kept exactly as given, null included.
     */
    public SearchResultData(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
