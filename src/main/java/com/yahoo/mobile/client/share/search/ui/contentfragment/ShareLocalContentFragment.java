/*
 * Shows local search results and, when one is tapped, either opens a preview activity or hands the
 * result on at once. Two flags, read from the fragment arguments in onViewCreated, choose the
 * path. With preview on, the chosen item comes back through onActivityResult. Both paths end in
 * performLocalResultSelected, which either passes the item straight to the link listener or first
 * builds a share card. To build the card, the item's photo is loaded and a card layout is
 * inflated, then an AsyncTask renders and saves the card, stores its Uri on the item and notifies
 * the listener.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.contentmanager.IListViewAdapterHandler;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoadListener;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoader;
import com.yahoo.mobile.client.share.search.interfaces.ILinkableContent;
import com.yahoo.mobile.client.share.search.interfaces.ISearchToLinkListener;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.util.ActivityUtils;
import com.yahoo.mobile.client.share.search.util.ImageUtils;

import java.util.ArrayList;

/**
 * Fragment Representation of Local Search
 */
public class ShareLocalContentFragment extends LocalContentFragment
        implements ILinkableContent {

    /**
     * This ties the preview activity's result back to onActivityResult, whose switch acts only on
     * this value.
     */
    private static final int LOCAL_PREVIEW_REQUEST_CODE = 7;

    /**
     * While this is null, selections are not passed to anyone.
     */
    private IYahooSearchToLinkListener mSearchToLinkListener;

    /**
     * This default matches the default used when the argument is absent.
     */
    private boolean mShouldEnableLocalPreview = true;

    private boolean mShouldGenerateCard = false;

    @Override
    protected LocalSearchDataAdapter createLocalListAdapter(
            final SearchQuery query,
            final IListViewAdapterHandler handler,
            ArrayList<LocalData> dataList) {
        return new LocalSearchDataAdapter(
                getActivity().getApplicationContext(),
                query,
                handler,
                dataList);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments bundle must be set here, because restoreFromArguments reads it without a
        // null check.
        restoreFromArguments();
    }

    private void restoreFromArguments(){
        Bundle arguments = getArguments();
        mShouldEnableLocalPreview =
                arguments.getBoolean("should_enable_local_preview", true);
        mShouldGenerateCard =
                arguments.getBoolean("should_generate_card", false);
    }

    @Override
    public void setSearchToLinkListener(ISearchToLinkListener listener) {
        // The cast requires an IYahooSearchToLinkListener; any other ISearchToLinkListener throws
        // ClassCastException here.
        mSearchToLinkListener = (IYahooSearchToLinkListener) listener;
    }

    @Override
    public String getVerticalId() {
        return "sch_shr_local_screen";
    }

    /**
     * Opens the local preview for the clicked item, or selects it directly when preview is disabled.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ArrayList<LocalData> localdataList = (ArrayList<LocalData>) mAdapter.getAllItems();
        if (localdataList != null && localdataList.size()>= position && position >= 0) {

            LocalData selectedlocaldata = localdataList.get(position);

            if ( mShouldEnableLocalPreview) { // Local preview, result data will be returned in onActivityResult
                Intent localPreviewIntent =
                        ActivityUtils.getLocalPreviewIntent(getActivity().getApplicationContext());

                // The extras are added only when a query string is known, but the preview is
                // started either way.
                if (selectedlocaldata != null && mAdapter.getCount()>=position && mQueryString != null) {
                    localPreviewIntent.putParcelableArrayListExtra("localdata",
                            (ArrayList) mAdapter.getAllItems());
                    localPreviewIntent.putExtra("local_position", position);
                    localPreviewIntent.putExtra("local_query", mQueryString);
                    localPreviewIntent.putExtra("SDK_MODE", 5);
                }
                startActivityForResult(localPreviewIntent, LOCAL_PREVIEW_REQUEST_CODE);
            } else {
                // With preview off, the tapped item is selected immediately.
                performLocalResultSelected(selectedlocaldata, mShouldGenerateCard);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the preview request acts; a cancelled preview or any other request
        // code does nothing.
        switch (requestCode) {

            case LOCAL_PREVIEW_REQUEST_CODE:
                switch (resultCode){

                    case Activity.RESULT_OK:
                        // The preview returns the chosen item under "localdataitem", and the card
                        // flag again decides the path.
                        performLocalResultSelected(data.<LocalData>getParcelableExtra("localdataitem"), mShouldGenerateCard);
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    private void performLocalResultSelected(final LocalData selectedlocaldata, boolean generateCard) {
        // Card generation takes precedence, but the listener is still notified once the card is
        // built.
        if (generateCard) {
            generateLocalCard(selectedlocaldata);
        } else if (mSearchToLinkListener != null) {
            mSearchToLinkListener.onYahooLocalSelected(selectedlocaldata);
        }
    }

    private void generateLocalCard(final LocalData localData) {
        // An item without a photo URL, or a detached fragment, produces neither a card nor a
        // listener call.
        if (localData.getPhotourl() != null && getActivity() != null) {
            IImageLoader imageLoader =
                    SearchSettings.getFactory().getImageLoader(getActivity().getApplicationContext());
            Uri uri = Uri.parse(localData.getPhotourl());

            // The spinner is shown before the asynchronous image load starts.
            showSpinnerView();

            imageLoader.loadImage(uri, new IImageLoadListener() {
                // This variant is left empty; only the two-argument callback builds the card.
                @Override
                public void onImageReady(Drawable drawable) {
                }

                @Override
                public void onImageReady(Drawable drawable, Uri uri) {
                    // The lock is the anonymous listener object itself.
                    synchronized (this) {

                        if (uri != null && drawable != null) {
                            if (getActivity() != null) {
                                LayoutInflater inflater = (LayoutInflater)
                                        getActivity().getSystemService(
                                                Context.LAYOUT_INFLATER_SERVICE);
                                // The layout is inflated with no parent because it is only
                                // rendered into a bitmap, not shown on screen.
                                final View cardview = inflater.inflate(
                                        ResourceIds.Layout.yssdk_local_share_card,
                                        null);

                                // Generate the share card off the main thread.
                                new LocalCardGenerationAsyncTask().execute(drawable,
                                        cardview,
                                        localData);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     *  Inner class to generate local card for sharing.
     */
    private class LocalCardGenerationAsyncTask extends AsyncTask
            <Object, Void, LocalData> {
        /**
         * This holds the rendered card bitmap, which is then saved to internal storage.
         */
        private Bitmap localCard;

        @Override
        protected LocalData doInBackground(Object... params) {

            LocalData data = null;
            // If the activity is gone, null is returned, and onPostExecute still passes that null
            // to the listener.
            if (getActivity() != null) {

                Drawable drawable = (Drawable) params[0];
                View cardview = (View) params[1];
                data = (LocalData) params[2];

                localCard = ImageUtils.getLocalShareCard(drawable,
                        cardview,
                        data,
                        getActivity().getApplicationContext());
                Uri uri = ImageUtils.saveSearchCardToInternalStorage(localCard,
                        getActivity().getApplicationContext());
                // Attaching the saved card's Uri lets the listener receive both the place and its
                // image.
                data.setCardUri(uri);
            }

            return data;
        }

        @Override
        protected void onPostExecute(LocalData data) {

            // This runs on the main thread after doInBackground and completes the card path with
            // the same callback the direct path uses.
            if (mSearchToLinkListener != null) {
                mSearchToLinkListener.onYahooLocalSelected(data);
            }
        }
    }
}
