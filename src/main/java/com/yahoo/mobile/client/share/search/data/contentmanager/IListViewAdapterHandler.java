package com.yahoo.mobile.client.share.search.data.contentmanager;

import android.view.View;
import android.widget.BaseAdapter;

import com.yahoo.mobile.client.share.search.data.SearchQuery;

/** Told when a result list shows a row and when it has refreshed. */
public interface IListViewAdapterHandler {
    /**
     * sender tells which adapter's list shows the row, so one handler can serve several lists.
     */
    void onShowRowView(BaseAdapter sender, int row, View view, SearchQuery query);

    void onRefreshContentFinished(BaseAdapter sender, SearchQuery query);
}
