package com.yahoo.mobile.client.share.search.commands;

import android.content.Context;

import com.yahoo.mobile.client.share.search.data.SearchQuery;

/**
 * Image search; the image service is the MMS one, so this is the same command.
 */
public class ImageSearchCommand extends YahooImageSearchCommand {

    /** Images asked for on a query's first page. */
    public static final int MAX_IMAGES_FIRST_LOAD = 30;

    /**
     * Adds nothing to YahooImageSearchCommand; the query and callback are passed through
     * unchanged.
     */
    public ImageSearchCommand(Context context, SearchQuery query, SearchTaskCallback callback) {
        super(context, query, callback);
    }
}
