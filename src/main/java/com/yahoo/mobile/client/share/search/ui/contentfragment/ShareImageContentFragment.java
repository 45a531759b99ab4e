/*
 * Extends the image results page for search-to-link. Each adapter it creates is wired to the link
 * listener and to a cell click that opens the gallery preview. setSearchToLinkListener must be
 * called before results arrive, because createAdapter copies the listener into the adapter only
 * when the adapter is built. The preview is started for a result, and an OK result becomes an
 * onYahooImageSelected call.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yahoo.mobile.client.share.search.data.PhotoData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.interfaces.ILinkableContent;
import com.yahoo.mobile.client.share.search.interfaces.ISearchToLinkListener;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.ui.view.justifiedview.PhotoJustifiedAdapter;
import com.yahoo.mobile.client.share.search.ui.view.justifiedview.SharePhotoJustifiedAdapter;

import java.util.ArrayList;

/**
 * The image page of search-to-link: a picked image goes to the listener, straight away or, with
 * should_enable_image_preview, after the gallery preview sends it back (result extra photo).
 */
public class ShareImageContentFragment extends ImageContentFragment implements ILinkableContent {

    /**
     * onActivityResult matches this request code to recognise the preview's result.
     */
    private static final int IMAGE_PREVIEW_REQUEST_CODE = 8;

    private IYahooSearchToLinkListener mSearchToLinkListener;

    @Override
    public void setSearchToLinkListener(ISearchToLinkListener listener) {
        // The cast throws ClassCastException for a listener that is not an
        // IYahooSearchToLinkListener.
        mSearchToLinkListener = (IYahooSearchToLinkListener) listener;
    }

    private boolean previewEnabled() {
        // With no arguments, or with no should_enable_image_preview entry, preview is on.
        return getArguments() == null || getArguments().getBoolean("should_enable_image_preview", true);
    }

    @Override
    protected PhotoJustifiedAdapter createAdapter(SearchQuery query, final ArrayList<PhotoData> photos) {
        final SharePhotoJustifiedAdapter adapter =
                new SharePhotoJustifiedAdapter(getActivity(), query, this, photos, previewEnabled());
        adapter.setShareSelectionListener(mSearchToLinkListener);
        // Cells carry their position as an Integer tag. Clicks on views with any other tag, or no
        // tag, are ignored.
        adapter.setOnCellClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof Integer) {
                    openPreview((Integer) tag);
                }
            }
        });
        return adapter;
    }

    /** Opens the picked image in the gallery preview. */
    public void openPreview(int position) {
        // getQuery() must be non-null here. The previewer gets the whole list of loaded photos
        // along with the clicked position, not just the one photo.
        Intent intent = SearchSettings.getFactory().getImagePreviewer().getIntent(getActivity(),
                getQuery().getQueryString(), getPhotos(), position, true);
        startActivityForResult(intent, IMAGE_PREVIEW_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first. Only an OK result for this request code is
        // forwarded, and only when a listener is set. data must then be non-null, and the position
        // defaults to 0 when the extra is missing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_PREVIEW_REQUEST_CODE && resultCode == Activity.RESULT_OK
                && mSearchToLinkListener != null) {
            PhotoData photo = data.getParcelableExtra("photo");
            mSearchToLinkListener.onYahooImageSelected(photo, data.getIntExtra("position", 0));
        }
    }

    @Override
    public String getVerticalId() {
        return "sch_shr_image_screen";
    }
}
