/*
 * Supplies the web suggestion list by requesting suggestions from a SearchSuggestContentManager
 * and passing each result, error fallback or empty list to the ISuggestContentHandler given
 * through setSuggestContentHandler. That handler must be set before loadContainerResult runs,
 * because the load and content callbacks call it without a null check. getView renders a list into
 * a reused LinearLayout, with one item view per entry plus a clear-history row when the query is
 * empty. Item actions are forwarded to the handler as labelled clicks such as "search_query",
 * "clear_history", "add history" and "add gossip". The clear-history row confirms through a
 * dialog, so mContext must be an Activity.
 */
package com.yahoo.mobile.client.share.search.suggest;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchAssistData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.data.contentmanager.ContentManager;
import com.yahoo.mobile.client.share.search.data.contentmanager.SearchSuggestContentManager;
import com.yahoo.mobile.client.share.search.interfaces.ISearchAssistController;
import com.yahoo.mobile.client.share.search.interfaces.ISearchAssistData;
import com.yahoo.mobile.client.share.search.interfaces.ISearchAssistItemHolder;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.util.AlertBuilderUtils;
import com.yahoo.mobile.client.share.search.util.SearchUtils;

import java.util.ArrayList;
import java.util.List;

public class GossipContainer implements ContentManager.IContentHandler, ISearchAssistController, ISuggestContainer {

    public static final String CONTAINER_NAME = "web"; // DO NOT MODIFY

    /**
     * Stays null until setSuggestContentHandler is called. loadContainerResult, onContentReceived
     * and onContentError dereference it directly, while the click paths check it for null first.
     */
    private ISuggestContentHandler mSuggestContentHandler = null;
    private SearchSuggestContentManager mSearchSuggestContentManager = null;
    /**
     * Layout resource inflated for an item whenever ViewReuseHelper has no spare child view to
     * hand back.
     */
    private int mSearchAssistResourceId;
    private Context mContext;
    /**
     * Built on the yssdk_suggest_container layout; getView takes both the parent group and spare
     * child views from it.
     */
    private ViewReuseHelper mViewReuseHelper;

    public GossipContainer(Context context, int searchAssistId){
    	// The manager receives this instance as its IContentHandler, so its answers return through
    	// onContentReceived or onContentError.
    	mSearchSuggestContentManager = new SearchSuggestContentManager(this, context);
        mSearchAssistResourceId = searchAssistId;
        mContext = context;
        mViewReuseHelper = new ViewReuseHelper(context, ResourceIds.Layout.yssdk_suggest_container);
    }

    @Override
    public String getContainerName() {
        return CONTAINER_NAME;
    }

    @Override
    public void loadContainerResult(SearchQuery query, int maxItems) {
        // If query string is empty and we don't need recommendations, return an empty
        // list to avoid making an extra request
        if (TextUtils.isEmpty(query.getQueryString()) && !SearchSettings.isSearchHistoryEnabled()) {
            // The reply is synchronous and the manager is never asked, so no onContentReceived
            // follows for this query. With an empty query and history enabled, the request still
            // goes to the manager.
            mSuggestContentHandler.onContainerContentReceived(this,
                    new ArrayList<SearchAssistData>(), query);
        } else {
            mSearchSuggestContentManager.loadQuery(query);
        }
    }

    @Override
    public int getMaxResultCount(SearchQuery query){
        return 0;
    }

    @Override
    public SearchAssistData getDataByRankingId(String rankingId){
        // Builds a type-13 item from the ranking id; buildQuery reports type-13 items as "add
        // history".
        return new SearchAssistData(null, rankingId, 13, null);
    }

    // Instrumentation Override
    @Override
    public boolean shouldOverrideInstrumentation(ISuggestContainer container,
                                                 SearchAssistData data,
                                                 int position, String rankingId) {
        return false; // Default: never override
    }

    @Override
    public View getView(List<SearchAssistData> searchAssistDataList, SearchQuery searchQuery,
                        View recycledView) {
        // The parent comes from the helper and may be the recycled group. Each item view below
        // takes a spare child from the same helper.
        LinearLayout parentView = (LinearLayout) mViewReuseHelper.getOrCreateParentView((ViewGroup) recycledView);

        int count = searchAssistDataList.size();
        for (int i = 0; i < count; i++) {
            // recycle view if we can
            View v = createOrRecycleSearchAssistItemView(mContext, parentView, mViewReuseHelper.getChildView());
            // update view with data
            ISearchAssistItemHolder ec = (ISearchAssistItemHolder) v;
            SearchAssistData SearchAssistData = searchAssistDataList.get(i);
            // The list index becomes the item's position, which buildQuery and
            // onSearchAssistItemClick pass to the handler. For example, the third entry is
            // reported as onItemClick(this, 2, "search_query").
            SearchAssistData.setPosition(i);
            // Registers this instance as the holder's ISearchAssistController.
            ec.setSearchController(this);
            ec.setData(SearchAssistData);
            updateSearchAssistText(ec, SearchAssistData, searchQuery);
            // Entry rows are tagged with their tip string, while the clear-history row below is
            // tagged with its data object.
            v.setTag(searchAssistDataList.get(i).getTip());
        }

        // Add 'Clear History' item
        if (count > 0 && SearchUtils.isEmpty(searchQuery.getQueryString())) {
            // recycle view if we can
            View v = createOrRecycleSearchAssistItemView(mContext, parentView, mViewReuseHelper.getChildView());
            // update view with 'clear history' text
            ISearchAssistItemHolder ec = (ISearchAssistItemHolder) v;
            // Type 14 marks this row; onSearchAssistItemClick turns type 14 into a "clear_history"
            // click.
            SearchAssistData searchAssistData =
                    new SearchAssistData("" /*text*/, "" /*suggestion*/,
                            14);
            ec.setSearchController(this);
            ec.setData(searchAssistData);
            // Replaces the row text with the summary string and attaches the confirmation click
            // listener.
            updateClearHistoryText(ec);

            // tag the view with its data
            v.setTag(searchAssistData);
        }

        return parentView;
    }

    /**
     * Reuse existing or create a new search assist view for search assist list container
     *
     * @return a search assist view
     */
    public View createOrRecycleSearchAssistItemView(Context context, ViewGroup parent, View existingView) {
        View retView;
        // A recycled view is added to the parent when one is given; without a parent it is
        // returned unattached.
        if (existingView != null) {
            retView = existingView;
            if (parent != null) {
                parent.addView(retView); // a parent view is implied
            }
        } else {
            retView = View.inflate(context, mSearchAssistResourceId, parent);
            // With a null parent, View.inflate returns the new view itself, so this check fails
            // and that view is returned as it is.
            if (retView == parent) {
                // inflating into a parent returns the parent itself;
                //   resolve to the last added child
                retView = parent.getChildAt(parent.getChildCount() - 1);
            }
        }
        return retView;
    }

    @Override
    public void setSuggestContentHandler(ISuggestContentHandler contentHandler) {
        mSuggestContentHandler = contentHandler;
    }

    @Override
    public void onProgressReceived(ContentManager contentManager, SearchCommand.SearchProgressEnum progress, SearchQuery query) {
        // Do nothing
    }

    @Override
    public void onContentReceived(ContentManager contentManager, SearchResponseData response, SearchQuery query) {
        // A null response is dropped, and the handler hears nothing for that query. The raw List
        // cast passes the response elements on as SearchAssistData without checking them.
        if (response != null) {
            mSuggestContentHandler.onContainerContentReceived(this,
                    (List) response.getResponseList(), query);
        }
    }

    @Override
    public void onContentError(ContentManager contentManager, SearchError error,
                               SearchQuery query) {
        // For example, a failed request for "cats" yields a one-item list showing "cats", while a
        // failed empty query yields an empty list.
        if (!SearchUtils.isEmpty(query.getQueryString())) {
            // On error, just show the current query string instead
            //   of showing no results
            ArrayList<SearchAssistData> list = createDefaultList(query);
            mSuggestContentHandler.onContainerContentReceived(this, list, query);
        } else {
            mSuggestContentHandler.onContainerContentReceived(this,
                    new ArrayList<SearchAssistData>(), query);
        }
    }

    @Override
    public String getItemRankingId(SearchAssistData item) {
        // Ranking id and instrumentation id are both the item text, so two items with equal text
        // share the same ids.
        return item.getText();
    }

    @Override
    public String getItemI13nId(SearchAssistData item) {
        return item.getText();
    }

    @Override
    public void prepareDataForDisplay(List<SearchAssistData> searchAssistDataList,
                                      SearchQuery query) {
        // Do nothing
    }

    @Override
    public boolean canIncrementalFilter(){
        return false;
    }

    @Override
    public boolean canCacheResults(){
        return true;
    }

    /**
     * Picks the display text, applies the mrk marker, then bolds the query inside the text when a
     * query is present.
     */
    protected void updateSearchAssistText(ISearchAssistItemHolder ec, SearchAssistData SearchAssistData, SearchQuery query) {
        String tip = SearchAssistData.getText();
        TextView textView = ec.getTextView();
        int type = SearchAssistData.getType();
        // For type 2, the item's own text is replaced by the yssdk_search_for format string filled
        // with the current query.
        if (type == 2) {
            tip = String.format(mContext.getResources().getString(ResourceIds.String.yssdk_search_for), query.getQueryString());
        }
        long highlyPopularCheck = SearchAssistData.getMrk();
        // Show a question mark after the keyword, in bold, if mrk is 1
        if (highlyPopularCheck == 1) {
            tip += "?";
            textView.setTypeface(null, Typeface.BOLD);
        }
        // Plain text is set first. When the query is non-empty it is overwritten, so for query
        // "ca" and tip "cats" the view shows SearchUtils.getBoldTip("ca", "cats"). A null tip
        // leaves the text null.
        textView.setText(tip);
        if (query != null && !TextUtils.isEmpty(query.getQueryString())) {
            textView.setText((tip != null) ? SearchUtils.getBoldTip(query.getQueryString(), tip) : null);
        }
    }

    protected void updateClearHistoryText(final ISearchAssistItemHolder ec) {
        String summary = mContext.getResources().getString(ResourceIds.String.yssdk_clear_history_summary);
        TextView textView = ec.getTextView();
        textView.setText(summary);

        // The listener sits on the TextView, so a tap opens the confirmation dialog instead of
        // clearing at once.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Only the positive button triggers the clear-history click. The
                                // negative button dismisses the dialog, and any other button does
                                // nothing.
                                if (mSuggestContentHandler != null) {
                                    // position '0' carries no relevance; hence we're passing '0'
                                    mSuggestContentHandler.onItemClick(GossipContainer.this, 0, "clear_history");
                                }
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };
                // The cast throws ClassCastException if the container was built with a context
                // that is not an Activity.
                AlertBuilderUtils.showConfirmationMessage((Activity) mContext,
                        mContext.getString(ResourceIds.String.yssdk_clear_history_warning_title),
                        mContext.getString(ResourceIds.String.yssdk_clear_history_warning_text),
                        clickListener);
            }
        });
    }

    private ArrayList<SearchAssistData> createDefaultList(SearchQuery query) {
        String text = query.getQueryString();
        ArrayList<SearchAssistData> list = new ArrayList<SearchAssistData>();
        // Show the query string on the first line
        list.add(new SearchAssistData(text, "", ISearchAssistData.SEARCH_DEFAULT));
        return list;
    }

    @Override
    public void buildQuery(ISearchAssistData autoCompleteData) {
        SearchAssistData SearchAssistData = (SearchAssistData) autoCompleteData;
        int type = SearchAssistData.getType();
        // Type-13 items are reported as "add history" and all others as "add gossip", each with
        // the item's stored position.
        if (SearchAssistData != null && type == 13) {
            if (mSuggestContentHandler != null) {
                mSuggestContentHandler.onItemClick(this, SearchAssistData.getPosition(),
                        "add history");
            }
        } else {
            if (mSuggestContentHandler != null) {
                mSuggestContentHandler.onItemClick(this, SearchAssistData.getPosition(),
                        "add gossip");
            }
        }
    }

    @Override
    public void onSearchAssistItemClick(ISearchAssistData autoCompleteData) {
        SearchAssistData SearchAssistData = (SearchAssistData) autoCompleteData;
        // A type-14 row reaching this path is reported as "clear_history" straight away, without
        // the dialog shown by updateClearHistoryText.
        if (SearchAssistData.getType() == 14) {
            if (mSuggestContentHandler != null) {
                // position '0' carries no relevance; hence we're passing '0'
                mSuggestContentHandler.onItemClick(GossipContainer.this, 0, "clear_history");
            }
        } else {
            if (mSuggestContentHandler != null) {
                // Ordinary items report the position that getView assigned from their list index.
                mSuggestContentHandler.onItemClick(GossipContainer.this, SearchAssistData.getPosition(), "search_query");
            }
        }
    }
}
