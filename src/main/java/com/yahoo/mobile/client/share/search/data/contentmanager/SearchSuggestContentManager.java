/*
 * Loads search suggestions through SearchSuggestCommand after three checks in loadQuery, in order:
 * connectivity, the suggest setting, then an empty query with history disabled.
 * validateQueryString passes the text through unchanged, so an empty string can reach those
 * checks.
 */
package com.yahoo.mobile.client.share.search.data.contentmanager;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.commands.SearchSuggestCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.interfaces.IQuery;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;

public class SearchSuggestContentManager extends ContentManager {

    private static final String TAG = SearchSuggestContentManager.class.getSimpleName();

    public SearchSuggestContentManager(IContentHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    public SearchCommand getNewCommandInstance(SearchQuery query) {
        return new SearchSuggestCommand(mContext, query, this);
    }

    @Override
    protected String validateQueryString(String queryString) throws IllegalArgumentException {
        return queryString;
    }

    @Override
    public void loadQuery(IQuery query) throws NullPointerException, IllegalArgumentException {
        SearchQuery q = (SearchQuery)query;

        // A false result from the base connectivity check ends loading here, before any setting is
        // read.
        if(!checkInternetConnectionAndHandleErrorCallback(q)){
            return;
        }

        // With suggestions disabled, nothing is loaded and the handler gets no callback.
        if (SearchSettings.isSearchSuggestEnabled()) {
            String queryString = q.getQueryString();

            // If query string is empty and history is disabled, do not
            // request autocomplete suggestions
            if (!SearchSettings.isSearchHistoryEnabled() && TextUtils.isEmpty(queryString)) {
                // Instead of starting a request, background tasks are cancelled and the handler
                // receives null content for this query.
                cancelBackgroundTasks();
                mHandler.onContentReceived(this, null, q);
            } else {
                super.loadQuery(query);
            }
        }
    }
}
