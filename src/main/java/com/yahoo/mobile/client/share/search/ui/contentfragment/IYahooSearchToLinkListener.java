package com.yahoo.mobile.client.share.search.ui.contentfragment;

import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.data.PhotoData;
import com.yahoo.mobile.client.share.search.data.WebData;
import com.yahoo.mobile.client.share.search.interfaces.ISearchToLinkListener;

/** Told which web, image or local result was picked as a link. */
public interface IYahooSearchToLinkListener extends ISearchToLinkListener {
    /**
     * Gets a web result built from the link that was followed. Only the URL and the title of the
     * page shown at the time are set.
     */
    void onYahooWebSelected(WebData data);

    /**
     * position is the image's index in the list passed to the preview. When the preview's result
     * carries no position, 0 arrives.
     */
    void onYahooImageSelected(PhotoData data, int position);

    void onYahooLocalSelected(LocalData data);
}
