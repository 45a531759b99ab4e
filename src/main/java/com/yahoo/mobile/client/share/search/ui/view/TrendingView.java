/*
 * GridView that loads trending search terms and shows them through a TrendingAdapter. initialize
 * must be called first: it stores the settings and listener, creates a TrendingContentManager with
 * this view as its content handler, sets the column count and starts the fetch. Results come back
 * through the IContentHandler callbacks, where the list is trimmed, a row of header cells is put
 * in front and the adapter is set. Failures and empty results are reported to the listener.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.data.TrendingData;
import com.yahoo.mobile.client.share.search.data.contentmanager.ContentManager;
import com.yahoo.mobile.client.share.search.data.contentmanager.TrendingContentManager;
import com.yahoo.mobile.client.share.search.interfaces.ITrendingViewListener;
import com.yahoo.mobile.client.share.search.settings.TrendingViewSettings;
import com.yahoo.mobile.client.share.search.ui.activity.TrendingSearchEnum;
import com.yahoo.mobile.client.share.search.ui.contentfragment.TrendingAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class TrendingView extends GridView implements ContentManager.IContentHandler {

    private final static String TAG = "TrendingView";

    //Search controller
    private TrendingContentManager mTrendingContentManager;
    /**
     * Set by initialize, which must run before init or any content callback reads it.
     */
    private TrendingViewSettings mTrendingViewSettings;
    private ArrayList<TrendingData> mTrendingDataList;
    private ITrendingViewListener mListener;

    public TrendingView(Context context) {
        super(context);
    }

    public TrendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrendingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Initializes the trending view with the given settings and listener
     *
     * @param settings
     * @param listener
     */
    public void initialize(TrendingViewSettings settings, ITrendingViewListener listener) {
        // A null settings argument falls back to a builder's defaults, so later code can read the
        // settings unconditionally.
        if( settings == null ) {
            settings = new TrendingViewSettings.Builder().build();
        }
        mTrendingViewSettings = settings;
        mListener = listener;
        init();
    }

    private void init() {
        mTrendingContentManager = new TrendingContentManager(this, getContext());
        HashMap<String, String> additionalTrendingParams = new HashMap<String, String>();
        // The category is passed to the fetch as an extra query parameter named category.
        additionalTrendingParams.put("category", mTrendingViewSettings.getCategory().toString());
        SearchQuery trendingSearchQuery = new SearchQuery(
                new SearchQuery.Builder(SearchQuery.EMPTY_SEARCH_QUERY)
                        .setQueryAction(SearchQuery.SearchQueryAction.TRENDING_VIEW)
                        .setAdditionalParameters(additionalTrendingParams)
        );

        // Set number of columns for GridView
        setNumColumns(mTrendingViewSettings.getNumColumns());

        // Fetch trending terms
        mTrendingContentManager.fetchTrendingTerms(trendingSearchQuery);

    }

    /* IContentHandler Callbacks */

    @Override
    public void onProgressReceived(ContentManager contentManager, SearchCommand.SearchProgressEnum progressType, SearchQuery query) {
    }

    @Override
    public void onContentReceived(ContentManager contentManager, SearchResponseData data,
            SearchQuery query) {
        // A null response is reported with the default error message for command type 0, and
        // nothing is shown in the grid.
        if( data == null ){
            if ( mListener != null ) {
                String localizedMessage = SearchError.getDefaultErrorMessageForCommandType(getContext(), 0);
                SearchError error
                        = new SearchError(0, 1, localizedMessage);
                mListener.onTrendingViewError(error);
            }
        }
        else {
            // Store the results and refresh the adapter
            mTrendingDataList = (ArrayList<TrendingData>) data.getResponseList();
            if (mTrendingDataList.isEmpty()) {
                if ( mListener != null )
                    mListener.onTrendingViewError(new SearchError(0, 1,
                            SearchError.getDefaultErrorMessageForCommandType(getContext(), 0)));
                return;
            }

            // The header title and icon come from the first result, before trimming; a missing
            // title falls back to a string resource.
            String header = mTrendingDataList.get(0).getInfoTitle();
            String infoIcon = mTrendingDataList.get(0).getInfoIcon();
            if (header == null)
                header = getContext().getString(ResourceIds.String.yssdk_trending_view_header_text);

            if (mTrendingViewSettings.getNumTerms() < mTrendingDataList.size()) {
                // Clearing a subList view removes those elements from the list itself; for
                // example, numTerms 10 and 15 results leave the first 10.
                mTrendingDataList.subList(mTrendingViewSettings.getNumTerms(), mTrendingDataList.size()).clear();
            }
            int numColumns = mTrendingViewSettings.getNumColumns();
            // One header cell per column is inserted at the front, so the first grid row is the
            // header; with 2 columns, the 10 kept terms become 12 items, with indexes 0 and 1 as
            // headers.
            for (int i = 0; i < numColumns; ++i) {
                TrendingData trendingData = new TrendingData(header, TrendingSearchEnum.DEFAULT.toString());
                trendingData.setInfoTitle(header);
                trendingData.setInfoIcon(infoIcon);

                mTrendingDataList.add(i, trendingData);
            }

            // The listener is told the view is ready before the adapter is set.
            if ( mListener != null )
                mListener.onTrendingViewReady(this);

            setAdapter(new TrendingAdapter(getContext(), mTrendingDataList, mTrendingViewSettings));
        }
    }

    @Override
    public void onContentError(ContentManager contentManager, SearchError error,
            SearchQuery query) {
        // Errors from the content manager are passed to the listener unchanged.
        if( mListener != null)
            mListener.onTrendingViewError(error);
    }

    /**
     * Validates the number of columns before applying it.
     *
     * @param numColumns
     */
    @Override
    public void setNumColumns(int numColumns) {
        // Runs for every column count, including the one applied in init.
        TrendingViewSettings.validateNumColumns(numColumns);
        super.setNumColumns(numColumns);
    }
}
