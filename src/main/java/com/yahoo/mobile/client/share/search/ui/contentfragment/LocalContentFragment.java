/*
 * Shows local search results in a list fed by a LocalContentManager and pages in more results as
 * the user scrolls near the end. The content manager calls back into onProgressReceived,
 * onContentReceived and onContentError. First-page events (offset 0) reset visibility, the spinner
 * and metrics, while later pages only append. Results and errors pass through small AsyncTasks
 * whose onPostExecute builds or updates the adapter on the UI thread. The adapter calls
 * onShowRowView for each row it shows, which starts the next-page query, guarded by the
 * doingPrefetch and reachedFinalResult flags that onContentReceived updates.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.data.contentmanager.ContentManager;
import com.yahoo.mobile.client.share.search.data.contentmanager.IListViewAdapterHandler;
import com.yahoo.mobile.client.share.search.data.contentmanager.LocalContentManager;
import com.yahoo.mobile.client.share.search.settings.LocaleSettings;
import com.yahoo.mobile.client.share.search.ui.scroll.AbsListViewScroller;
import com.yahoo.mobile.client.share.search.util.ActivityUtils;

import java.util.ArrayList;

public class LocalContentFragment
        extends ContentFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ContentManager.IContentHandler, IListViewAdapterHandler {
    private static final String TAG = LocalContentFragment.class.getSimpleName();

    private static final String REFRESH_CONTENT_VIEW_NAME = "local";
    /**
     * Prefetch starts once a shown row is within this many rows of the end: with 20 rows loaded,
     * showing row 16 or later triggers it (16 >= 20 - 4).
     */
    private static final int DELTA = 4;
    /**
     * Hard cap on loaded rows: onShowRowView stops prefetching below it, and the loader task marks
     * the final result once the adapter count reaches it.
     */
    private static final int MAX_LOCAL_RESULTS = 200;

    /**
     * Set when a response is empty, when its last item is flagged as the last local result, or
     * when the cap is reached; while true, onShowRowView starts no further queries.
     */
    private boolean reachedFinalResult;
    /**
     * True while a next-page query is in flight so repeated row callbacks don't issue duplicate
     * loads; onContentReceived clears it.
     */
    private boolean doingPrefetch = false;
    private ListView mLocalListView;
    protected LocalSearchDataAdapter mAdapter;
    protected String mQueryString;
    /**
     * Page counter passed to instrumentSubmitQuery; a first-page response resets it to 1 and each
     * later page adds one.
     */
    private int mPageNum = 1;
    private AbsListViewScroller mScroller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create a custom local content manager
        mContentManager = new LocalContentManager(this, getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (FrameLayout) inflater.inflate(
                ResourceIds.Layout.yssdk_search_result_local_page, container, false);
        mLocalListView = (ListView) mRootView.findViewById(ResourceIds.Id.local_list);
        // The list's scroll events come to this fragment, which forwards them to both the scroller
        // and the adapter; the scroller's own listener comes from getOnScrollListener.
        mScroller = new AbsListViewScroller(mLocalListView);
        mScroller.setOnScrollListener(getOnScrollListener());
        mLocalListView.setOnScrollListener(this);
        mLocalListView.setOnItemClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hide spinner
        hideSpinnerView();

        // Make the backgrounds transparent when no background color is set
        if (mBackgroundColor == Color.TRANSPARENT) {
            mRootView.setBackgroundColor(Color.TRANSPARENT);
            mSpinnerView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Apply padding override if available
        setResultsListViewPadding();
    }

    /**
     * Without layout params the list keeps the padding from its inflated layout.
     */
    private void setResultsListViewPadding() {
        if (mSearchLayoutParams != null) {
            mLocalListView.setPadding(
                    mSearchLayoutParams.searchResultLeftPadding,
                    mSearchLayoutParams.searchResultTopPadding,
                    mSearchLayoutParams.searchResultRightPadding,
                    mSearchLayoutParams.searchResultBottomPadding);
        }
    }

    @Override
    public void onProgressReceived(ContentManager sender, SearchCommand.SearchProgressEnum progressEnum,
                                   SearchQuery searchQuery) {
        // First-page progress also goes to the base class whatever the sender, and STARTING hides
        // the list so old results vanish until the loader task makes it visible again.
        if (searchQuery.getOffset() == 0) {
            // Let the base class handle content visibility for the first page
            super.onProgressReceived(sender, progressEnum, searchQuery);

            if (progressEnum == SearchCommand.SearchProgressEnum.STARTING) {
                if (mLocalListView != null) {
                    mLocalListView.setVisibility(View.GONE);
                }
            }
        }

        // Below, only events from this fragment's own content manager update the spinner, error
        // view and metrics.
        if (sender == mContentManager) {
            switch (progressEnum) {
                case STARTING:
                    // Show spinner only on first query
                    if (searchQuery.getOffset() == 0) {
                        showSpinnerView();
                    }

                    // Hide the error view
                    if (mResultErrorView != null) {
                        mResultErrorView.setVisibility(View.GONE);
                    }

                    // Jumping back to the top happens only for a new query; next-page loads must
                    // keep the user's scroll position.
                    if (searchQuery.getOffset() == 0 && mLocalListView != null) {
                        mLocalListView.setSelection(0);

                        if (mMetricsLogger != null) {
                            mMetricsLogger.logEvent(1, searchQuery);
                        }
                    }

                    break;
                case RESPONSE_RECEIVED:
                    if (searchQuery.getOffset() == 0 && mLocalListView != null) {
                        if (mMetricsLogger != null) {
                            mMetricsLogger.logEvent(2, searchQuery);
                        }
                    }
                    break;
                case PARSING_DONE:
                    if (searchQuery.getOffset() == 0 && mLocalListView != null) {
                        if (mMetricsLogger != null) {
                            mMetricsLogger.logEvent(3, searchQuery);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String getRefreshQueryViewName() {
        return REFRESH_CONTENT_VIEW_NAME;
    }

    @Override
    public void onContentReceived(ContentManager sender, SearchResponseData responseData, SearchQuery searchQuery) {
        // Stored for every response so that onItemClick can pass the latest query to the preview
        // screen.
        mQueryString = searchQuery.getQueryString();
        if (sender == mContentManager) {
            LocalListLoaderAsyncTask localListProcessResult = new LocalListLoaderAsyncTask();
            if (responseData != null) {
                if (mResultProcessErrorView != null) {
                    mResultProcessErrorView.setVisibility(View.INVISIBLE);
                }

                // Hide the error view after processing
                if (mResultErrorView != null) {
                    mResultErrorView.setVisibility(View.INVISIBLE);
                }

                ArrayList responseList = responseData.getResponseList();
                // The list is processed by the loader task, and the content is marked available
                // right away.
                loadContent(localListProcessResult, responseList, searchQuery);
                setContentAvailable(true);

                /* detect the last page of results, either when the list is empty
                 * or when the last item is marked as the last local result
                 */
                if (responseList == null || responseList.isEmpty()) {
                    reachedFinalResult = true;
                } else {
                    // A page whose last item is flagged as the last local result ends paging even
                    // if it was full.
                    LocalData lastItemInList = (LocalData) responseList.get(responseList.size() - 1);
                    reachedFinalResult = lastItemInList.isLastLocalResult();
                }
            }
        }

        // Cleared whatever the sender or payload, so a later row callback can start the next
        // prefetch.
        doingPrefetch = false;
        // A first-page response restarts counting: page one sets 1, and two further pages bring it
        // to 3.
        if (searchQuery.getOffset() == 0) {
            if (mMetricsLogger != null) {
                mMetricsLogger.logEvent(4, searchQuery);
            }
            mPageNum = 1;
        } else {
            mPageNum += 1;
        }
    }

    /**
     * Overridable hook that supplies the adapter; it is called only when no adapter exists yet,
     * that is, on the first loaded result set.
     */
    protected LocalSearchDataAdapter createLocalListAdapter(SearchQuery searchQuery,
                                                            IListViewAdapterHandler iListViewAdapterHandler,
                                                            ArrayList<LocalData> dataList) {
        return new LocalSearchDataAdapter(getActivity().getApplicationContext(), searchQuery, iListViewAdapterHandler, dataList);
    }

    /**
     * Example: with 20 rows, nothing in flight and more results available, showing row 16 sends a
     * copy of the shown query with offset 21, one past the count, then sets doingPrefetch.
     */
    @Override
    public void onShowRowView(BaseAdapter sender, int row, View view, SearchQuery searchQueryInfo) {
        // Prefetch the next page when a row near the end of the list is shown
        LocalSearchDataAdapter localSearchDataAdapter = (LocalSearchDataAdapter) sender;
        int currCount = localSearchDataAdapter.getCount();

        if (currCount < MAX_LOCAL_RESULTS && !doingPrefetch && !reachedFinalResult && row >= currCount - DELTA) {
            final SearchQuery nextSearchQuery = new SearchQuery(
                    new SearchQuery.Builder(searchQueryInfo).setOffset(++currCount));

            mContentManager.loadQuery(nextSearchQuery);
            // Passes the page count from before this load; onContentReceived adds one when the
            // page arrives.
            instrumentSubmitQuery(nextSearchQuery.getQueryString(), mPageNum);

            doingPrefetch = true;
        }
    }

    @Override
    public void onRefreshContentFinished(BaseAdapter sender, SearchQuery searchQuery) {
        if (mMetricsLogger != null) {
            mMetricsLogger.logEvent(5, searchQuery);
        }
    }

    /**
     * Only errors with command type 4 that belong to the first page are shown; errors on later
     * pages leave the current list as it is.
     */
    @Override
    public void onContentError(ContentManager sender, SearchError error, SearchQuery searchQuery) {
        if (error.getCommandType() == 4 &&
                searchQuery.getOffset() == 0) {
            LocalListErrorLoaderLoaderAsyncTask contentErrorProcessResult =
                    new LocalListErrorLoaderLoaderAsyncTask();
            contentErrorProcessResult.setError(error);
            // Null stands in for the data list; the error task reads only the query at index 1.
            loadContent(contentErrorProcessResult, null, searchQuery);

            // Hide spinner view for any errors
            hideSpinnerView();
        }
    }

    /**
     * Empty overrides, so the instrumentation calls such as the one in onShowRowView record
     * nothing here.
     */
    @Override
    protected void instrumentShowResults(String queryString, int contentCount) {
    }

    @Override
    protected void instrumentSubmitQuery(String queryString, int pageNum) {
    }

    @Override
    public String getLabel(Context context) {
        return (context != null) ? context.getResources().getString(ResourceIds.String.yssdk_local_search) : null;
    }

    @Override
    public int getScrollY() {
        return 0;
    }

    /**
     * The preview screen gets the whole list, the clicked position and the query. If the item is
     * null or no query has arrived yet, the intent is still started, just without extras.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Pull out LocalData from adapter
        ArrayList<LocalData> ldl = (ArrayList<LocalData>) mAdapter.getAllItems();
        Intent intent = ActivityUtils.getLocalPreviewIntent(getActivity().getApplicationContext());
        if (ldl != null && ldl.size() >= position && position >= 0) {
            LocalData ld = ldl.get(position);
            if (ld != null && mAdapter.getCount() >= position && mQueryString != null) {
                intent.putParcelableArrayListExtra("localdata", ldl);
                intent.putExtra("local_position", position);
                intent.putExtra("local_query", mQueryString);
            }

            //launch the local search intent
            startActivity(intent);
        }
    }

    /**
     * The adapter exists only after the first results load, hence the null check before
     * forwarding.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScroller.onScrollStateChanged(view, scrollState);
        if (mAdapter != null) {
            mAdapter.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        mScroller.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (mAdapter != null) {
            mAdapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public View getParallaxView() {
        return mLocalListView;
    }

    /**
     * Availability follows the locale setting, not whether any results exist.
     */
    @Override
    public boolean isAvailable(Context context) {
        return LocaleSettings.isLocalSearchEnabled(context);
    }

    /**
     * doInBackground hands its params back unchanged, so all the work runs in onPostExecute on the
     * UI thread; params must hold the data list at index 0 and the query at index 1.
     */
    private class LocalListLoaderAsyncTask extends AsyncTask<Object, Void, Object[]> {

        @Override
        protected Object[] doInBackground(Object... params) {
            return params;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // The fragment may be detached by the time the task finishes, in which case the
            // results are dropped.
            if (getActivity() != null) {
                ArrayList<LocalData> data = (ArrayList<LocalData>) result[0];
                SearchQuery searchQuery = (SearchQuery) result[1];
                // The first result set creates the adapter sized to the root view. Later
                // first-page sets clear it and reset the scroller, while next-page sets are
                // appended.
                if (mAdapter == null) {
                    mAdapter = createLocalListAdapter(searchQuery, LocalContentFragment.this, data);
                    mAdapter.setListViewHeight(mRootView.getHeight());
                } else {
                    if (searchQuery.getOffset() == 0) {
                        // clear previous data
                        mAdapter.clear();
                        // Resets the scroll to the top
                        mScroller.reset();
                    }

                    mAdapter.addLocalResults(searchQuery, data);
                }

                // For example, if appending a page brings the count to 200 or more, paging stops
                // even if the server has more.
                if (mAdapter.getCount() >= MAX_LOCAL_RESULTS) {
                    reachedFinalResult = true;
                }

                // When the adapter's query is a first page, the list is attached again and made
                // visible, undoing the GONE set when that query started.
                if (mAdapter.getQuery().getOffset() == 0) {
                    mLocalListView.setAdapter(mAdapter);
                    mLocalListView.invalidate();
                    mLocalListView.requestFocus();

                    // Show ListView
                    mLocalListView.setVisibility(View.VISIBLE);
                }
                hideSpinnerView();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * setError must be called before the task runs; onPostExecute reads the error without a null
     * check.
     */
    private class LocalListErrorLoaderLoaderAsyncTask extends AsyncTask<Object, Void, SearchQuery> {
        SearchError mError = null;

        public void setError(SearchError error) {
            mError = error;
        }

        @Override
        protected SearchQuery doInBackground(Object... params) {
            // Reads only the query at index 1, matching the argument order used for the loader
            // task.
            return (SearchQuery) params[1];
        }

        @Override
        protected void onPostExecute(SearchQuery searchQuery) {
            super.onPostExecute(searchQuery);

            if (getActivity() != null) {
                int errorCode = mError.getErrorCode();
                String errorMessage = SearchError.getErrorMessageFromErrorCode(getActivity(),
                        errorCode, mError.getCommandType());

                // Process errors show an error view with a refresh option when the code allows a
                // retry; any other error is shown as a no-results message.
                if (SearchError.isProcessError(errorCode)) {
                    // Display process error
                    boolean showRefreshView = SearchError.shouldRetryOnError(errorCode);
                    displayProcessError(searchQuery, errorMessage, showRefreshView);
                } else {
                    displayNoResultsFound(searchQuery, errorMessage);
                }
            }
        }
    }
}
