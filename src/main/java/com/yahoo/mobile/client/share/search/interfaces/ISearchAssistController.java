package com.yahoo.mobile.client.share.search.interfaces;

/** Acts on a picked suggestion. */
public interface ISearchAssistController {
    void buildQuery(ISearchAssistData data);

    void onSearchAssistItemClick(ISearchAssistData data);
}
