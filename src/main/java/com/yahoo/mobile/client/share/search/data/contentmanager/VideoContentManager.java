/*
 * Loads video search results with VideoSearchCommand. Each query is copied through
 * SearchQuery.Builder with its count set to 30, and the copy is passed to the base loadQuery.
 */
package com.yahoo.mobile.client.share.search.data.contentmanager;

import android.content.Context;

import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.commands.VideoSearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.interfaces.IQuery;

public class VideoContentManager extends ContentManager {

    private static final String TAG = VideoContentManager.class.getSimpleName();

    public VideoContentManager(IContentHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    public SearchCommand getNewCommandInstance(SearchQuery query) {
        return new VideoSearchCommand(mContext, query, this);
    }

    @Override
    public void loadQuery(IQuery query) throws NullPointerException, IllegalArgumentException {
        // The cast throws ClassCastException for any IQuery that is not a SearchQuery.
        SearchQuery q = (SearchQuery)query;
        SearchQuery.Builder builder = new SearchQuery.Builder(q);
        builder.setCount(30);
        super.loadQuery(new SearchQuery(builder));
    }

}
