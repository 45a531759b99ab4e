/*
 * Keeps at most one running command per manager. loadQuery checks the text and the connection,
 * cancels the previous command, and creates and runs a new one through the subclass. As the
 * command callback, the manager forwards progress, results and errors only from the current
 * command, clearing it once it finishes. Outputs from replaced or cancelled commands are dropped.
 */
package com.yahoo.mobile.client.share.search.data.contentmanager;

import android.content.Context;

import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.interfaces.IQuery;
import com.yahoo.mobile.client.share.search.util.SearchUtils;

/**
 * Runs the commands of one kind of search for a screen part, one at a time: a new query cancels
 * the one still running, and only the newest command's results reach the handler.
 */
public abstract class ContentManager implements SearchCommand.SearchTaskCallback {

    /** Told about the searches. */
    public interface IContentHandler {
        void onProgressReceived(ContentManager contentManager, SearchCommand.SearchProgressEnum progress,
                SearchQuery query);

        void onContentReceived(ContentManager contentManager, SearchResponseData response, SearchQuery query);

        void onContentError(ContentManager contentManager, SearchError error, SearchQuery query);
    }

    protected final IContentHandler mHandler;
    protected final Context mContext;
    /**
     * Null when idle. Completion, error and cancelBackgroundTasks each clear it.
     */
    private SearchCommand mCurrentCommand;

    public ContentManager(IContentHandler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    public abstract SearchCommand getNewCommandInstance(SearchQuery query);

    /** The query text to send; an empty one is refused. */
    protected String validateQueryString(String queryString) throws IllegalArgumentException {
        // A whitespace-only text such as "  " throws here, before any connection check or cancel,
        // so the running command continues.
        if (queryString == null || queryString.trim().length() == 0) {
            throw new IllegalArgumentException("empty query");
        }
        return queryString;
    }

    /** Starts a search, replacing the running one. */
    public void loadQuery(IQuery query) throws NullPointerException, IllegalArgumentException {
        // A non-SearchQuery IQuery throws ClassCastException here, and a null query throws
        // NullPointerException on the next line.
        SearchQuery searchQuery = (SearchQuery) query;
        validateQueryString(searchQuery.getQueryString());
        // Without a connection the handler gets NO_CONNECTION and the previous command is left
        // running.
        if (!checkInternetConnectionAndHandleErrorCallback(searchQuery)) {
            return;
        }
        cancelBackgroundTasks();
        // Assigned before executeCommand, so the STARTING progress that executeCommand reports at
        // once already counts as current.
        mCurrentCommand = getNewCommandInstance(searchQuery);
        mCurrentCommand.executeCommand();
    }

    /** False, after telling the handler, when there is no connection. */
    protected boolean checkInternetConnectionAndHandleErrorCallback(SearchQuery query) {
        if (SearchUtils.isNetworkAvailable(mContext)) {
            return true;
        }
        if (mHandler != null) {
            // Command type -1, since no command was created.
            mHandler.onContentError(this, new SearchError(-1, SearchError.NO_CONNECTION, null), query);
        }
        return false;
    }

    public void cancelBackgroundTasks() {
        // Cleared before cancelling, and the callback detached, so the cancelled command's reports
        // neither match nor reach this manager.
        SearchCommand command = mCurrentCommand;
        mCurrentCommand = null;
        if (command != null) {
            command.setSearchTaskCallback(null);
            command.cancel();
        }
    }

    private boolean isCurrent(SearchCommand command) {
        // Also false without a handler, so outcomes are then dropped.
        return command == mCurrentCommand && mHandler != null;
    }

    @Override
    public void onSearchTaskCompleted(SearchCommand command, SearchResponseData data, SearchQuery query) {
        if (isCurrent(command)) {
            // Cleared before calling the handler, so a handler that starts a new query from here
            // does not cancel the finished command.
            mCurrentCommand = null;
            mHandler.onContentReceived(this, data, query);
        }
    }

    @Override
    public void onSearchTaskError(SearchCommand command, SearchError error, SearchQuery query) {
        if (isCurrent(command)) {
            mCurrentCommand = null;
            mHandler.onContentError(this, error, query);
        }
    }

    /**
     * Cancellations are not forwarded to the handler.
     */
    @Override
    public void onSearchTaskCancelled(SearchCommand command, SearchQuery query) {
    }

    @Override
    public void onProgressReceived(SearchCommand command, SearchCommand.SearchProgressEnum progress,
            SearchQuery query) {
        // Progress leaves the command current, because a result or error is still to come.
        if (isCurrent(command)) {
            mHandler.onProgressReceived(this, progress, query);
        }
    }
}
