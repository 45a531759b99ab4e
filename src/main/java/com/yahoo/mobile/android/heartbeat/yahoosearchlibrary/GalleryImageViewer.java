/*
 * Builds the intent that opens a list of image results in the SDK's gallery activity, starting at
 * the chosen position.
 */
package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

import android.content.Context;
import android.content.Intent;

import com.yahoo.mobile.client.share.search.data.PhotoData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.interfaces.IImageViewer;
import com.yahoo.mobile.client.share.search.ui.activity.ImageGalleryActivity;

import java.util.ArrayList;

/**
 * Opens image results in the image gallery activity
 */
public class GalleryImageViewer implements IImageViewer {
    @Override
    public Intent getIntent(Context context, String queryId, ArrayList<PhotoData> serp, int position, boolean persistent) {
        // create search info
        SearchQuery query = new SearchQuery(new SearchQuery.Builder()
                .setQueryString(queryId));

        // The query id becomes the query string of the SearchQuery attached to the gallery.
        ImageGalleryActivity.IntentBuilder builder = new ImageGalleryActivity.IntentBuilder(serp);
        builder.setPosition(position);
        builder.setQuery(query);
        builder.setDataOffset(0);
        builder.setMode(5);
        builder.enablePreview(true);
        builder.enableCopyright(persistent);

        return builder.buildIntent(context);
    }
}
