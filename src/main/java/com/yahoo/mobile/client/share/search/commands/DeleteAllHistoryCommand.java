/*
 * Deletes all stored search history through the history-command base class, using a blank query
 * and the delete-all action. On completion it also clears the shared ranking manager's data, then
 * hands the response to the base handler. Errors reach the task callback only when one is set.
 */
package com.yahoo.mobile.client.share.search.commands;

import android.content.Context;

import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.ranking.RankingManager;

/**
 * Command to delete all search history.
 */
public class DeleteAllHistoryCommand extends SearchHistoryCommand {
    private final RankingManager mRankingMgr;

    public DeleteAllHistoryCommand(Context context) {
        super(context, new SearchQuery(new SearchQuery.Builder()),
                SearchHistoryCommand.SearchHistoryActionEnum.DELETE_ALL);
        mRankingMgr = RankingManager.getInstance(context);
    }

    @Override
    protected void handleError(int code) {
        // With no callback registered, the error is dropped without any report.
        if (mSearchTaskCallback != null) {
            mSearchTaskCallback.onSearchTaskError(this,
                    new SearchError(getCommandType(), code, null),
                    mQuery);
        }
    }

    @Override
    public void onCompleted(SearchResponseData entries) {
        // Clearing runs ahead of the base completion handling, so ranking data is already empty
        // when the superclass processes the result.
        mRankingMgr.clear();

        super.onCompleted(entries);
    }
}
