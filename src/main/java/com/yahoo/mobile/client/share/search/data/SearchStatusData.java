package com.yahoo.mobile.client.share.search.data;

/** Whether the search service may be used. */
public class SearchStatusData {

    /** The service's status. */
    public enum SearchStatusEnum {
        VALID, INVALID
    }

    private final SearchStatusEnum mValidStatus;

    /**
     * Holds whatever status is passed in, null included; nothing here checks it.
     */
    public SearchStatusData(SearchStatusEnum validStatus) {
        mValidStatus = validStatus;
    }

    public SearchStatusEnum getValidStatus() {
        return mValidStatus;
    }
}
