/*
 * Fetches trending search terms through TrendingSearchCommand, with two entry points that each
 * check a different setting before calling the base loadQuery. validateQueryString returns the
 * text unchanged, so an empty query string is accepted.
 */
package com.yahoo.mobile.client.share.search.data.contentmanager;

import android.content.Context;

import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.commands.TrendingSearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.settings.ServerSettings;

public class TrendingContentManager extends ContentManager {

    public TrendingContentManager(IContentHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    public SearchCommand getNewCommandInstance(SearchQuery query) {
        return new TrendingSearchCommand(mContext, query, this);
    }

    @Override
    protected String validateQueryString(String queryString) throws IllegalArgumentException {
        return queryString;
    }

    /**
     * Loads only while trending is enabled in SearchSettings; otherwise the call does nothing.
     */
    public void loadQuery(SearchQuery query) throws NullPointerException, IllegalArgumentException {
        if (SearchSettings.isTrendingEnabled()) {
            super.loadQuery(query);
        }
    }

    /**
     * Does not check the trending-enabled setting. Instead it requires the current server
     * environment to have a trending URL template, and with no template nothing is loaded.
     */
    public void fetchTrendingTerms(SearchQuery query) throws NullPointerException, IllegalArgumentException {
        if (ServerSettings.getServerEnvironment().getTrendingSearchUrlTemplate() != null) {
            super.loadQuery(query);
        }
    }
}
