/*
 * Loads web search results with WebSearchCommand. Two flags set at construction, both true in the
 * two-argument constructor, are applied to the query in getNewCommandInstance. They decide whether
 * the command's query asks for the more-images and more-videos links.
 */
package com.yahoo.mobile.client.share.search.data.contentmanager;

import android.content.Context;

import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.commands.WebSearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.ui.contentfragment.WebContentFragment;

public class WebContentManager extends ContentManager {

    public static final String TAG = WebContentFragment.class.getSimpleName();
    private boolean mShowMoreImagesLink = true;
    private boolean mShowMoreVideosLink = true;

    public WebContentManager(IContentHandler handler, Context context) {
        this(handler, context, true, true);
    }

    public WebContentManager(IContentHandler handler, Context context, boolean showMoreImagesLink, boolean showMoreVideosLink) {
        super(handler, context);
        mShowMoreImagesLink = showMoreImagesLink;
        mShowMoreVideosLink = showMoreVideosLink;
    }

    @Override
    public SearchCommand getNewCommandInstance(SearchQuery query) {
        // The query is rebuilt here rather than passed through, so every command this method
        // creates carries both flags, whatever query the caller supplied.
        SearchQuery q = new SearchQuery(new SearchQuery.Builder(query)
                .showMoreImagesLink(mShowMoreImagesLink)
                .showMoreVideosLink(mShowMoreVideosLink));
        return new WebSearchCommand(mContext, q, this);
    }

}
