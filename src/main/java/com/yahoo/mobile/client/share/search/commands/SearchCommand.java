/*
 * A command asks its subclass's IUrlBuilder for a URL and sends one async request through an
 * INetworkAsync, either injected or taken from the SearchSettings factory. It decodes the bytes
 * with the charset from the response headers, hands the text to parseResponse, and reports to a
 * single callback. Progress goes STARTING, RESPONSE_RECEIVED, PARSING_DONE in that order, and then
 * comes completion or error. cancel() sets a flag that makes late responses and network errors be
 * dropped, and tells the callback of the cancellation.
 */
package com.yahoo.mobile.client.share.search.commands;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.interfaces.INetworkAsync;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.util.SearchConstants;
import com.yahoo.mobile.client.share.search.util.SearchUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to a search service: builds its URL, sends it through the app's INetworkAsync,
 * parses the answer and tells the callback (on the main thread).
 */
public abstract class SearchCommand {

    /** Told how the command goes. */
    public interface SearchTaskCallback {
        void onSearchTaskCompleted(SearchCommand command, SearchResponseData data, SearchQuery query);

        void onSearchTaskError(SearchCommand command, SearchError error, SearchQuery query);

        void onSearchTaskCancelled(SearchCommand command, SearchQuery query);

        void onProgressReceived(SearchCommand command, SearchProgressEnum progress, SearchQuery query);
    }

    /** Steps of a command. */
    public enum SearchProgressEnum {
        STARTING, RESPONSE_RECEIVED, PARSING_DONE
    }

    /** Builds the command's URL. */
    public interface IUrlBuilder {
        Uri buildUrl(Context context, SearchQuery query);
    }

    protected final Context mContext;
    protected final SearchQuery mQuery;
    /**
     * May be null, and every report checks for that. ContentManager clears it before cancelling so
     * that it hears nothing more.
     */
    protected SearchTaskCallback mSearchTaskCallback;
    /**
     * When null, network() asks the SearchSettings factory on each call.
     */
    private final INetworkAsync mNetwork;
    private final Handler mHandler;
    /**
     * Opaque handle returned by requestAsync and used only by cancel(). It stays null until
     * executeCommand has sent the request.
     */
    private Object mRequest;
    /**
     * Set by cancel() and never reset. Only the network response and error paths read it. Direct
     * calls to onCompleted or onError still reach the callback.
     */
    private boolean mCancelled;

    public SearchCommand(Context context, SearchQuery query) {
        this(context, query, null);
    }

    public SearchCommand(Context context, SearchQuery query, SearchTaskCallback callback) {
        this(context, query, callback, null, null);
    }

    public SearchCommand(Context context, SearchQuery query, SearchTaskCallback callback, INetworkAsync network,
            Handler handler) {
        mContext = context;
        mQuery = query;
        mSearchTaskCallback = callback;
        mNetwork = network;
        mHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    public abstract int getCommandType();

    public abstract IUrlBuilder getUrlBuilder();

    public abstract SearchResponseData parseResponse(String responseBody);

    public void setSearchTaskCallback(SearchTaskCallback callback) {
        mSearchTaskCallback = callback;
    }

    public SearchQuery getQuery() {
        return mQuery;
    }

    /** Whether the search service may be asked (no status service is configured: always). */
    public boolean isSearchStatusAllowed() {
        // An override returning false makes executeCommand return silently: no progress, no
        // request and no callback.
        return true;
    }

    /** 0 GET, 1 POST. */
    protected int getHttpMethodType() {
        return 0;
    }

    /**
     * Builds a fresh map per request, so an override can add to what super.getHeaders returns. The
     * url argument is not used here.
     */
    protected Map<String, String> getHeaders(String url) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", getUserAgent(mContext));
        return headers;
    }

    protected byte[] getRequestBody() {
        return null;
    }

    public String getUserAgent(Context context) {
        // For example, app name "App", version "2.0" on Android 11 gives "App/2.0 (Android 11)".
        // This differs from UserAgentCache's format.
        return SearchSettings.getAppName() + "/" + SearchSettings.getAppVersion(context) + " (Android "
                + Build.VERSION.RELEASE + ")";
    }

    private String getRequestTag() {
        // Only image search (13) uses the image/video queue. Every other type, including history
        // (9), suggest (1) and beacon (20), uses the suggest queue.
        return getCommandType() == 13 ? SearchConstants.IMAGE_VIDEO_QUEUE : SearchConstants.SUGGEST_QUEUE;
    }

    private INetworkAsync network() {
        // Without an injected network, executeCommand and cancel each ask the factory separately.
        return mNetwork != null ? mNetwork : SearchSettings.getFactory().getNetwork(mContext);
    }

    public void executeCommand() {
        if (!isSearchStatusAllowed()) {
            return;
        }
        // The URL is built before STARTING is reported. An exception from buildUrl reaches the
        // caller with no callback at all.
        final String url = getUrlBuilder().buildUrl(mContext, mQuery).toString();
        progress(SearchProgressEnum.STARTING);
        // The handle is kept so that cancel() can stop this request. Cancelling before this line
        // only sets the flag.
        mRequest = network().requestAsync(url, getHttpMethodType(), getHeaders(url), getRequestBody(),
                new INetworkAsync.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onResponseReceived(response);
                    }

                    @Override
                    public void onError(SearchError error) {
                        if (!mCancelled) {
                            // Keeps the network's code and detail but stamps this command's type.
                            // A network error on an image search becomes SearchError(13,
                            // NETWORK_ERROR, detail).
                            SearchCommand.this.onError(new SearchError(getCommandType(), error.getErrorCode(),
                                    error.getDetail()));
                        }
                    }
                }, new INetworkAsync.Parser<String>() {
                    @Override
                    public String parse(byte[] data, Map<String, String> headers) {
                        return SearchUtils.parseString(data, SearchUtils.parseCharset(headers));
                    }
                }, SearchConstants.HTTP_CONNECTION_TIMEOUT, getRequestTag());
    }

    private void onResponseReceived(String response) {
        // Drops a response that arrives after cancel(), so no progress or result follows a
        // cancellation.
        if (mCancelled) {
            return;
        }
        progress(SearchProgressEnum.RESPONSE_RECEIVED);
        SearchResponseData data;
        // A RuntimeException from the parser is treated like a null result, so malformed answers
        // end as PROCESS_ERROR instead of crashing the callback thread.
        try {
            data = parseResponse(response);
        } catch (RuntimeException e) {
            data = null;
        }
        // Reported whether or not parsing succeeded, so handlers see all three steps before either
        // outcome.
        progress(SearchProgressEnum.PARSING_DONE);
        if (data == null) {
            handleError(SearchError.PROCESS_ERROR);
        } else {
            onCompleted(data);
        }
    }

    private void progress(final SearchProgressEnum progress) {
        if (mSearchTaskCallback != null) {
            mSearchTaskCallback.onProgressReceived(this, progress, mQuery);
        }
    }

    /** Stops the request; the callback hears of the cancellation and of nothing else. */
    public void cancel() {
        // Set first, so a response or error arriving while the request is being cancelled is
        // dropped.
        mCancelled = true;
        if (mRequest != null) {
            network().cancelRequest(mRequest);
        }
        // Only a callback still attached hears this. ContentManager detaches itself first, so it
        // never receives the cancellation.
        if (mSearchTaskCallback != null) {
            mSearchTaskCallback.onSearchTaskCancelled(this, mQuery);
        }
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public void onCompleted(SearchResponseData data) {
        if (mSearchTaskCallback != null) {
            mSearchTaskCallback.onSearchTaskCompleted(this, data, mQuery);
        }
    }

    public void onError(SearchError error) {
        if (mSearchTaskCallback != null) {
            mSearchTaskCallback.onSearchTaskError(this, error, mQuery);
        }
    }

    protected void handleError(int code) {
        // Errors the command raises itself carry no detail object.
        onError(new SearchError(getCommandType(), code, null));
    }
}
