/*
 * Narrows image search to GIF results. The filter is taken from the fragment arguments, or a new
 * one is made when none is stored, and its type is then forced to gif. The fragment also supplies
 * its own label and vertical id.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.content.Context;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.data.filters.ImageFilter;

/**
 * Fragment representation of image search on GIF only.
 */
public class ShareGifImageContentFragment extends ShareImageContentFragment {

    @Override
    protected ImageFilter loadFilterFromArguments() {
        ImageFilter filter = null;
        // A filter passed under "filter_key" is reused, so any other settings it carries are kept.
        if (getArguments() != null && getArguments().containsKey("filter_key")) {
            filter = (ImageFilter) getArguments().get("filter_key");
        } else {
            filter = new ImageFilter();
        }
        // This overrides any type already on a passed-in filter, so the results stay GIF-only
        // whatever the caller supplied.
        filter.type = "gif";

        return filter;
    }
    @Override
    public String getLabel(Context context) {
        // A null context gives a null label.
        return (context!=null)
               ? context.getResources().getString(ResourceIds.String.yssdk_gif_search)
               : null;
    }

    @Override
    public String getVerticalId() {
        return "sch_shr_gif_screen";
    }
}
