/*
 * Shows image search results as a justified thumbnail grid in a ListView, driven by the
 * ContentManager's progress, content and error callbacks. onCreate builds an ImageContentManager
 * from the filter in the arguments, and onCreateView builds the FrameLayout and list before the
 * base class finishes the view. Each callback branches on the query's offset. Offset 0 is a new
 * search that resets the page, and a larger offset is a further page appended to the same adapter.
 * mAdapter is shared by these callbacks and getPhotos, and subclasses change the adapter they get
 * by overriding createAdapter.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.data.PhotoData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.data.contentmanager.ContentManager;
import com.yahoo.mobile.client.share.search.data.contentmanager.IListViewAdapterHandler;
import com.yahoo.mobile.client.share.search.data.contentmanager.ImageContentManager;
import com.yahoo.mobile.client.share.search.data.filters.ImageFilter;
import com.yahoo.mobile.client.share.search.settings.LocaleSettings;
import com.yahoo.mobile.client.share.search.ui.view.justifiedview.PhotoJustifiedAdapter;

import java.util.ArrayList;

/**
 * The image results page: a justified grid of the image search's thumbnails (argument
 * filter_key: an ImageFilter).
 */
public class ImageContentFragment extends ContentFragment
        implements ContentManager.IContentHandler, IListViewAdapterHandler {

    /**
     * Created in onCreateView. Its adapter is set to null when a new search comes back empty, so
     * old thumbnails do not stay on screen.
     */
    protected ListView mListView;
    /**
     * Null until the first non-empty page arrives, and null again after an empty first page.
     * Otherwise it holds every page loaded so far for the current query.
     */
    protected PhotoJustifiedAdapter mAdapter;

    /**
     * Returns null when there are no arguments or no filter_key entry. The cast throws
     * ClassCastException if the entry holds another type.
     */
    protected ImageFilter loadFilterFromArguments() {
        if (getArguments() != null && getArguments().containsKey("filter_key")) {
            return (ImageFilter) getArguments().get("filter_key");
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. The filter passed here may be null when no filter_key was
        // given.
        mContentManager = new ImageContentManager(this, getActivity().getApplicationContext(),
                loadFilterFromArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        mListView = new ListView(getActivity());
        mListView.setId(android.R.id.list);
        // A null divider removes the separator lines the list would otherwise draw between the
        // justified rows.
        mListView.setDivider(null);
        root.addView(mListView);
        // mRootView is assigned before super.onCreateView is called, so the base class sees the
        // built hierarchy when it finishes and returns the view.
        mRootView = root;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Overridden by ShareImageContentFragment. It is called only for a first page (offset 0) or
     * when no adapter exists yet.
     */
    protected PhotoJustifiedAdapter createAdapter(SearchQuery query, ArrayList<PhotoData> photos) {
        return new PhotoJustifiedAdapter(getActivity(), query, this, photos);
    }

    @Override
    public void onProgressReceived(ContentManager sender, com.yahoo.mobile.client.share.search.commands.SearchCommand.SearchProgressEnum progress,
            SearchQuery query) {
        super.onProgressReceived(sender, progress, query);
        // Only a new search (offset 0) clears the old error views and shows the spinner. Starting
        // a further page leaves the grid as it is.
        if (progress == com.yahoo.mobile.client.share.search.commands.SearchCommand.SearchProgressEnum.STARTING
                && query.getOffset() == 0) {
            mResultErrorView.setVisibility(View.GONE);
            mResultProcessErrorView.setVisibility(View.GONE);
            showSpinnerView();
        }
    }

    @Override
    public void onContentReceived(ContentManager sender, SearchResponseData response, SearchQuery query) {
        // The spinner is hidden for every response, including empty ones and further pages.
        hideSpinnerView();
        // A null response is handled the same way as an empty list.
        ArrayList<PhotoData> photos = response != null ? response.getResponseList() : null;
        if (photos == null || photos.isEmpty()) {
            // An empty further page is ignored so earlier pages stay visible. Only an empty first
            // page clears the grid and shows the no-results message.
            if (query.getOffset() == 0) {
                mAdapter = null;
                mListView.setAdapter(null);
                displayNoResultsFound(query, SearchError.getDefaultErrorMessageForCommandType(getActivity(), 13));
            }
            return;
        }
        // Example: offset 0 with 20 photos builds a new adapter. A later call with offset 20 and
        // 20 more photos goes to addImages, and the adapter then holds 40. The null check also
        // covers a further page that arrives when no adapter exists yet.
        if (mAdapter == null || query.getOffset() == 0) {
            mAdapter = createAdapter(query, photos);
            // View.getHeight returns 0 if the root has not been laid out yet.
            mAdapter.setListViewHeight(mRootView.getHeight());
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.addImages(query, photos);
        }
        setContentAvailable(true);
        // Called after either branch so the list redraws with the new or appended rows.
        mAdapter.notifyDataSetChanged();
        // Reports only this page's count, not the total the adapter now holds.
        instrumentShowResults(query.getQueryString(), photos.size());
    }

    @Override
    public void onContentError(ContentManager sender, SearchError error, SearchQuery query) {
        // Errors on further pages are dropped silently, so the results already shown stay in
        // place.
        if (query.getOffset() == 0) {
            String message = SearchError.getErrorMessageFromErrorCode(getActivity(), error.getErrorCode(),
                    error.getCommandType());
            // Process errors use the error view that can offer a retry, and the error code decides
            // whether it does. Any other error is shown as no results.
            if (SearchError.isProcessError(error.getErrorCode())) {
                displayProcessError(query, message, SearchError.shouldRetryOnError(error.getErrorCode()));
            } else {
                displayNoResultsFound(query, message);
            }
        }
    }

    /**
     * Required by IListViewAdapterHandler. This page does nothing per row or after a refresh.
     */
    @Override
    public void onShowRowView(BaseAdapter sender, int row, View view, SearchQuery query) {
    }

    @Override
    public void onRefreshContentFinished(BaseAdapter sender, SearchQuery query) {
    }

    /** The images shown now. */
    public ArrayList<PhotoData> getPhotos() {
        // Before any results this returns a new empty list, not null, so openPreview can pass the
        // value straight on.
        return mAdapter != null ? mAdapter.getAllItems() : new ArrayList<PhotoData>();
    }

    @Override
    public String getRefreshQueryViewName() {
        return "image";
    }

    /**
     * Both instrumentation hooks are empty here, so the call in onContentReceived has no effect on
     * this page.
     */
    @Override
    protected void instrumentShowResults(String queryString, int contentCount) {
    }

    @Override
    protected void instrumentSubmitQuery(String queryString, int pageNum) {
    }

    @Override
    public String getLabel(Context context) {
        // A null context gives a null label instead of throwing.
        return context != null ? context.getResources().getString(ResourceIds.String.yssdk_image_search) : null;
    }

    @Override
    public boolean isAvailable(Context context) {
        // The tab is offered only where LocaleSettings enables image search for the context.
        return LocaleSettings.isImageSearchEnabled(context);
    }

    @Override
    public String getVerticalId() {
        // ShareImageContentFragment overrides this id with its own.
        return "sch_image_screen";
    }
}
