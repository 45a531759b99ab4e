/*
 * Loads image search results. loadQuery rewrites each query through getQueryBuilder, which sets
 * the result count and optional filter parameters, and passes the new query to the base loadQuery.
 * The base loadQuery asks getNewCommandInstance for the command to run. The command type depends
 * on a locale setting, and the most recent command is kept in mCommand so getCommand can return
 * it; getCommand returns null before any command has been created.
 */
package com.yahoo.mobile.client.share.search.data.contentmanager;

import android.content.Context;

import com.yahoo.mobile.client.share.search.commands.ImageSearchCommand;
import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.commands.YahooImageSearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.filters.ImageFilter;
import com.yahoo.mobile.client.share.search.interfaces.IQuery;
import com.yahoo.mobile.client.share.search.settings.LocaleSettings;

import java.util.HashMap;
import java.util.Map;

public class ImageContentManager extends ContentManager {

    private ImageAdContentManager mImageAdContentManager;
    /**
     * Optional filter; when null, the query's additional parameters pass through unchanged.
     */
    private ImageFilter mFilter = null;
    private SearchCommand mCommand;

    public ImageContentManager(IContentHandler handler, Context context, ImageFilter filter) {
        super(handler, context);
        mFilter = filter;
    }

    public ImageContentManager(IContentHandler handler, Context context) {
        this(handler, context, null);
    }

    @Override
    public SearchCommand getNewCommandInstance(SearchQuery query) {
        if (LocaleSettings.isImageSearchPoweredByMMS(mContext)) {
            mCommand = new YahooImageSearchCommand(mContext, query, this);
        } else {
            mCommand = new ImageSearchCommand(mContext, query, this);
        }
        return mCommand;
    }

    public SearchCommand getCommand() {
        return mCommand;
    }

    @Override
    public void loadQuery(IQuery query) throws NullPointerException, IllegalArgumentException {
        // The cast throws ClassCastException for any IQuery that is not a SearchQuery.
        SearchQuery q = (SearchQuery)query;
        SearchQuery.Builder builder = getQueryBuilder(q);
        super.loadQuery(new SearchQuery(builder));
    }

    private SearchQuery.Builder getQueryBuilder(SearchQuery query) {
        SearchQuery.Builder builder = new SearchQuery.Builder(query);
        // An offset above zero means a later page, so 150 results are requested. The first page
        // (offset 0 or below) uses MAX_IMAGES_FIRST_LOAD.
        if (query.getOffset() > 0) {
            builder.setCount(150);
        } else {
            builder.setCount(ImageSearchCommand.MAX_IMAGES_FIRST_LOAD);
        }

        if (mFilter != null) {
            // Reuses the query's own parameter map when it has one, so the puts below also go into
            // that map; otherwise a new HashMap is started.
            Map<String, String> additionalParams = query.getAdditionalParameters();
            if (additionalParams == null) {
                additionalParams = new HashMap<>();
            }

            // The filter's size, color and type go out under the keys imgsz, imgc and imgty.
            if (mFilter.size != "any") {
                additionalParams.put("imgsz", mFilter.size);
            }
            if (mFilter.color != "any") {
                additionalParams.put("imgc", mFilter.color);
            }
            if (mFilter.type != "any") {
                additionalParams.put("imgty", mFilter.type);
            }
            builder.setAdditionalParameters(additionalParams);
        }
        return builder;
    }

    public ImageAdContentManager getImageAdContentManager() {
        return mImageAdContentManager;
    }
}
