/*
 * Restricts the image search results screen to GIFs by forcing the filter's type, and gives the
 * screen its own label and vertical identifier.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.content.Context;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.data.filters.ImageFilter;

/**
 * Fragment for displaying image search results.
 * Filters results to only display GIFs.
 */
public class GifImageContentFragment extends ImageContentFragment {

    @Override
    protected ImageFilter loadFilterFromArguments() {
        ImageFilter filter;
        // A filter passed in the arguments keeps its other settings, but its type is overwritten
        // below. With no arguments or no such key, a fresh default filter is used.
        if (getArguments() != null && getArguments().containsKey("filter_key")) {
            filter = (ImageFilter) getArguments().get("filter_key");
        } else {
            filter = new ImageFilter();
        }

        // This fragment is all GIFs
        filter.type = "gif";

        return filter;
    }

    @Override
    public String getLabel(Context context) {
        // Yields null without a context, because the label is read from resources.
        return context != null ? context.getResources().getString(ResourceIds.String.yssdk_gif_search) : null;
    }

    @Override
    public String getVerticalId() {
        return "sch_gif_screen";
    }


}
