package com.yahoo.mobile.client.share.search.ui.contentfragment;

/** Padding around a result page's results. */
public class SearchLayoutParams {
    /**
     * Plain public fields. Nothing here checks them for negative values.
     */
    public int searchResultLeftPadding;
    public int searchResultTopPadding;
    public int searchResultRightPadding;
    public int searchResultBottomPadding;
}
