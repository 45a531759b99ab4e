package com.yahoo.mobile.client.share.search.suggest;

import com.yahoo.mobile.client.share.search.data.SearchAssistData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;

import java.util.List;

/**
 * Told a suggestion container's rows, and its row clicks. Sections: "search_query" (search the
 * row), "add gossip" / "add history" (put the row's text into the search box), "clear_history".
 */
public interface ISuggestContentHandler {
    /**
     * SearchSuggestController accepts this from any thread and drops rows for a query that is no
     * longer current.
     */
    void onContainerContentReceived(ISuggestContainer container, List<SearchAssistData> data, SearchQuery query);

    /**
     * position indexes the container's currently shown rows.
     */
    void onItemClick(ISuggestContainer container, int position, String section);
}
