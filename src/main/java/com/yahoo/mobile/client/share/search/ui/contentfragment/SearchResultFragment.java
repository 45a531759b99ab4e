package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.interfaces.ISearchVertical;

/** One page (tab) of search results. */
public abstract class SearchResultFragment extends Fragment implements ISearchVertical {

    /** Shows the results of this query. */
    public abstract void loadQuery(SearchQuery query);

    /** Whether this page is offered in the device's locale. */
    public abstract boolean isAvailable(Context context);
}
