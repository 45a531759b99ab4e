/*
 * Loads local search results with LocalSearchCommand, but only for queries that carry a location;
 * otherwise it reports a SearchError to the handler instead of loading. validateQueryString
 * returns the string as is, so any query text, including an empty one, is accepted here.
 */
package com.yahoo.mobile.client.share.search.data.contentmanager;

import android.content.Context;

import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.commands.LocalSearchCommand;
import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.interfaces.IQuery;

public class LocalContentManager extends ContentManager {

    public LocalContentManager(IContentHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected String validateQueryString(String queryString) throws IllegalArgumentException {
        return queryString;
    }

    @Override
    public SearchCommand getNewCommandInstance(SearchQuery query) {
        return new LocalSearchCommand(mContext, query, this);
    }

    @Override
    public void loadQuery(IQuery query) throws NullPointerException, IllegalArgumentException {
        SearchQuery q = (SearchQuery)query;
        // Without a location, the error goes to the handler only if one is set; with no handler,
        // the call does nothing.
        if (q.getLocation() != null) {
            SearchQuery.Builder builder = new SearchQuery.Builder(q);
            builder.setCount(20);
            super.loadQuery(query);
        } else if (mHandler != null) {
            mHandler.onContentError(this,
                    new SearchError(4, 6, ""), q);
        }
    }

}
