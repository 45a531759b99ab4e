/*
 * Keeps the suggestion list for the latest query. loadQuery records the query and asks each
 * container to load, and containers report rows through onContainerContentReceived. A shared
 * worker thread runs each container's preparation, then the main thread stores the rows and
 * refreshes the adapter only if the query is still current. The adapter shows one view per
 * container that has rows, and clicks become search or edit calls on the listener, or a history
 * wipe.
 */
package com.yahoo.mobile.client.share.search.suggest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.yahoo.mobile.client.share.search.commands.DeleteAllHistoryCommand;
import com.yahoo.mobile.client.share.search.data.SearchAssistData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fills the suggestion list: asks each container for the rows of a query, prepares them off the
 * main thread, shows one block per container, and routes the rows' clicks to its listener.
 */
public class SearchSuggestController implements ISuggestContentHandler {

    /** Told what the user picked in the list. */
    public interface OnSuggestionListener {
        /** Search this text. */
        void onSuggestionSearch(String text);

        /** Put this text into the search box without searching. */
        void onSuggestionEdit(String text);
    }

    /**
     * Static, so every controller shares one thread, and preparations run one at a time in the
     * order they arrive.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    protected final Context mContext;
    private final ListView mListView;
    private final List<ISuggestContainer> mContainers = new ArrayList<ISuggestContainer>();
    /**
     * Rows per container; written by the runnable posted to the main thread and emptied by a
     * clear_history click.
     */
    private final Map<ISuggestContainer, List<SearchAssistData>> mData =
            new HashMap<ISuggestContainer, List<SearchAssistData>>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final SuggestAdapter mAdapter = new SuggestAdapter();
    /**
     * Starts as the empty query, and is compared by identity with the query each batch of rows
     * carries.
     */
    private SearchQuery mQuery = SearchQuery.EMPTY_SEARCH_QUERY;
    private OnSuggestionListener mListener;

    public SearchSuggestController(Context context, ListView listView, List<ISuggestContainer> containers,
            List<ISuggestContainer> extraContainers) {
        mContext = context;
        mListView = listView;
        // Containers come first and extra containers after, and this order sets the order of the
        // blocks in the list.
        mContainers.addAll(containers);
        mContainers.addAll(extraContainers);
        for (ISuggestContainer container : mContainers) {
            container.setSuggestContentHandler(this);
        }
        mListView.setAdapter(mAdapter);
    }

    public void setOnSuggestionListener(OnSuggestionListener listener) {
        mListener = listener;
    }

    /** Asks every container for the rows of this query. */
    public void loadQuery(SearchQuery query) {
        // Set before loading, so any batch for an earlier query fails the identity check when it
        // reaches the main thread.
        mQuery = query;
        for (ISuggestContainer container : mContainers) {
            loadContainer(container, query);
        }
    }

    public SearchQuery getQuery() {
        return mQuery;
    }

    /** The rows shown now for this container. */
    public List<SearchAssistData> getData(ISuggestContainer container) {
        List<SearchAssistData> data = mData.get(container);
        // The empty list returned for an unknown container is new on each call, so adding to it
        // stores nothing.
        return data != null ? data : new ArrayList<SearchAssistData>();
    }

    protected void loadContainer(ISuggestContainer container, SearchQuery query) {
        container.loadContainerResult(query, container.getMaxResultCount(query));
    }

    @Override
    public void onContainerContentReceived(final ISuggestContainer container, final List<SearchAssistData> data,
            final SearchQuery query) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                execInWorkerThread(container, data, query);
            }
        });
    }

    /** Prepares the rows off the main thread, then shows them if they are for the current query. */
    protected void execInWorkerThread(final ISuggestContainer container, final List<SearchAssistData> data,
            final SearchQuery query) {
        container.prepareDataForDisplay(data, query);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Identity, not equality: after loadQuery(q1) and then loadQuery(q2), rows that
                // arrive late for q1 are dropped even if q2 has the same text.
                if (query == mQuery) {
                    // Null rows become an empty list, which hides the container's block.
                    List<SearchAssistData> rows = data != null ? data : new ArrayList<SearchAssistData>();
                    for (int i = 0; i < rows.size(); i++) {
                        // Each row records its index in the list that getData returns, the same
                        // index onItemClick looks up.
                        rows.get(i).setPosition(i);
                    }
                    mData.put(container, rows);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(ISuggestContainer container, int position, String section) {
        if ("clear_history".equals(section)) {
            new DeleteAllHistoryCommand(mContext).executeCommand();
            // Empties the rows of every container, not only history, so the whole list stays empty
            // until the next load; the listener is not called.
            mData.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }
        List<SearchAssistData> data = getData(container);
        // Out-of-range positions are ignored, for instance after the rows were cleared.
        if (position < 0 || position >= data.size()) {
            return;
        }
        SearchAssistData item = data.get(position);
        // A SEARCH_DEFAULT row uses the current query string rather than its tip.
        String text = item.getType() == SearchAssistData.SEARCH_DEFAULT ? mQuery.getQueryString() : item.getTip();
        if ("search_query".equals(section)) {
            // Instrumentation runs only when history is enabled and the container does not take it
            // over; this call throws IllegalStateException if SearchSettings was never
            // initialized.
            if (SearchSettings.isSearchHistoryEnabled()
                    && !container.shouldOverrideInstrumentation(container, item, position, container.getItemRankingId(item))) {
                performInstrumentation(container, item, position, section);
            }
            if (mListener != null) {
                mListener.onSuggestionSearch(text);
            }
        } else if (mListener != null) {
            mListener.onSuggestionEdit(text);
        }
    }

    /** Records that a row was used. */
    protected void performInstrumentation(ISuggestContainer container, SearchAssistData data, int itemPosition,
            String itemSection) {
    }

    /** One block of rows per container that has rows. */
    private class SuggestAdapter extends BaseAdapter {
        /**
         * Recomputed on every call from mContainers and mData, so getCount, getItem and getView
         * agree with the rows stored at that moment.
         */
        private List<ISuggestContainer> shown() {
            List<ISuggestContainer> shown = new ArrayList<ISuggestContainer>();
            for (ISuggestContainer container : mContainers) {
                if (!getData(container).isEmpty()) {
                    shown.add(container);
                }
            }
            return shown;
        }

        @Override
        public int getCount() {
            return shown().size();
        }

        @Override
        public Object getItem(int position) {
            return shown().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ISuggestContainer container = shown().get(position);
            // The container receives whatever view the list recycles, which may come from another
            // container's block.
            return container.getView(getData(container), mQuery, convertView);
        }
    }
}
