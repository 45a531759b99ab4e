/*
 * Base result page whose subclass provides mRootView and mContentManager. onCreateView lays a
 * centered spinner, a no-results message and a process-error message, all hidden, over the root.
 * loadQuery either clears the page for a blank query, or passes the query to the ContentManager
 * and records a page-1 submission through instrumentSubmitQuery. The progress callback and the
 * display methods then decide which overlay shows, and mContentAvailable tracks whether the page
 * holds results.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.contentmanager.ContentManager;
import com.yahoo.mobile.client.share.search.metrics.ISearchMetricsLogger;
import com.yahoo.mobile.client.share.search.ui.scroll.IScrollable;

import java.util.ArrayList;

/**
 * A result page run by a ContentManager: subclasses set mRootView (a FrameLayout) in
 * onCreateView and then call this one, which lays the loading spinner and the error views over
 * it.
 */
public abstract class ContentFragment extends SearchResultFragment {

    protected View mRootView;
    protected ContentManager mContentManager;
    protected ISearchMetricsLogger mMetricsLogger;
    protected SearchLayoutParams mSearchLayoutParams;
    protected int mBackgroundColor = Color.WHITE;
    protected View mSpinnerView;
    protected TextView mResultErrorView;
    protected TextView mResultProcessErrorView;
    private SearchQuery mQuery;
    private boolean mContentAvailable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView must already be set to a ViewGroup here, since the overlay views are added to
        // it.
        ViewGroup root = (ViewGroup) mRootView;
        // One centered params object is shared by all three overlays, so they stack in the middle
        // of the page.
        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mSpinnerView = new ProgressBar(getActivity());
        mSpinnerView.setId(ResourceIds.Id.spinner_view);
        mSpinnerView.setVisibility(View.GONE);
        root.addView(mSpinnerView, center);
        mResultErrorView = new TextView(getActivity());
        mResultErrorView.setId(ResourceIds.Id.text_view_results_error_message);
        mResultErrorView.setVisibility(View.GONE);
        root.addView(mResultErrorView, center);
        mResultProcessErrorView = new TextView(getActivity());
        mResultProcessErrorView.setId(ResourceIds.Id.text_view_results_error_retry_button);
        mResultProcessErrorView.setVisibility(View.GONE);
        root.addView(mResultProcessErrorView, center);
        return mRootView;
    }

    /** Searches the query; an empty query clears the page and shows no error. */
    @Override
    public void loadQuery(SearchQuery query) {
        mQuery = query;
        // Blank after trim, so "   " counts as empty; this path checks for nulls and needs no
        // content manager, but the other path needs mContentManager to be set.
        if (query.getQueryString().trim().isEmpty()) {
            if (mContentManager != null) {
                mContentManager.cancelBackgroundTasks();
            }
            hideSpinnerView();
            // Both error views are made together in onCreateView, so checking one covers both.
            if (mResultErrorView != null) {
                mResultErrorView.setVisibility(View.GONE);
                mResultProcessErrorView.setVisibility(View.GONE);
            }
            setContentAvailable(false);
            return;
        }
        mContentManager.loadQuery(query);
        // A new query always starts at page 1.
        instrumentSubmitQuery(query.getQueryString(), 1);
    }

    public SearchQuery getQuery() {
        return mQuery;
    }

    public void onProgressReceived(ContentManager sender, SearchCommand.SearchProgressEnum progress, SearchQuery query) {
        // A starting search marks the page empty until a subclass sets content available again.
        if (progress == SearchCommand.SearchProgressEnum.STARTING) {
            setContentAvailable(false);
        }
    }

    public void showSpinnerView() {
        if (mSpinnerView != null) {
            mSpinnerView.setVisibility(View.VISIBLE);
        }
    }

    public void hideSpinnerView() {
        if (mSpinnerView != null) {
            mSpinnerView.setVisibility(View.GONE);
        }
    }

    public void setContentAvailable(boolean available) {
        mContentAvailable = available;
    }

    public boolean isContentAvailable() {
        return mContentAvailable;
    }

    /** Runs the task with {list, query}. */
    protected void loadContent(AsyncTask task, ArrayList list, SearchQuery query) {
        // execute passes both as the task's varargs, so doInBackground receives {list, query} in
        // that order.
        task.execute(list, query);
    }

    /** The search failed: shows the message, with a retry when it may help. */
    protected void displayProcessError(final SearchQuery query, String message, boolean showRetry) {
        hideSpinnerView();
        mResultProcessErrorView.setText(message);
        mResultProcessErrorView.setVisibility(View.VISIBLE);
        // With retry, a tap hides the message and reruns the same query; without it, the listener
        // is cleared so a retry from an earlier error does not linger.
        mResultProcessErrorView.setOnClickListener(showRetry ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mResultProcessErrorView.setVisibility(View.GONE);
                loadQuery(query);
            }
        } : null);
    }

    /** The search found nothing (or could not be made): shows the message. */
    protected void displayNoResultsFound(SearchQuery query, String message) {
        // Only the no-results view is shown; the process-error view keeps whatever state it had.
        hideSpinnerView();
        mResultErrorView.setText(message);
        mResultErrorView.setVisibility(View.VISIBLE);
    }

    public IScrollable.OnScrollListener getOnScrollListener() {
        return null;
    }

    public abstract String getRefreshQueryViewName();

    protected abstract void instrumentShowResults(String queryString, int contentCount);

    protected abstract void instrumentSubmitQuery(String queryString, int pageNum);

    @Override
    public String getLabel(Context context) {
        // The label defaults to the class's simple name.
        return getClass().getSimpleName();
    }

    public int getScrollY() {
        return 0;
    }

    public View getParallaxView() {
        return mRootView;
    }

    @Override
    public boolean isAvailable(Context context) {
        // By default a page is available; SearchPagerContainer leaves out any page that returns
        // false.
        return true;
    }

    public String getVerticalId() {
        // The vertical id is the same as the refresh view name.
        return getRefreshQueryViewName();
    }
}
