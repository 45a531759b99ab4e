/*
 * Declares one source of suggestion rows as SearchSuggestController drives it. The controller sets
 * itself as content handler and calls loadContainerResult with the limit from getMaxResultCount.
 * It runs prepareDataForDisplay on its worker thread and asks getView for the container's whole
 * block of rows.
 */
package com.yahoo.mobile.client.share.search.suggest;

import android.view.View;

import com.yahoo.mobile.client.share.search.data.SearchAssistData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;

import java.util.List;

/** One source of suggestion rows in the suggestion list. */
public interface ISuggestContainer {
    String getContainerName();

    void loadContainerResult(SearchQuery query, int maxItems);

    int getMaxResultCount(SearchQuery query);

    SearchAssistData getDataByRankingId(String rankingId);

    boolean shouldOverrideInstrumentation(ISuggestContainer container, SearchAssistData data, int position,
            String rankingId);

    View getView(List<SearchAssistData> data, SearchQuery query, View recycledView);

    void setSuggestContentHandler(ISuggestContentHandler handler);

    String getItemRankingId(SearchAssistData item);

    String getItemI13nId(SearchAssistData item);

    void prepareDataForDisplay(List<SearchAssistData> data, SearchQuery query);

    boolean canIncrementalFilter();

    boolean canCacheResults();
}
