/*
 * Shows web search results by loading the URL returned through a WebContentManager into a WebView.
 * onCreate creates the manager, and onCreateView builds a FrameLayout holding the web view and
 * hands it to the base class through mRootView. When content arrives, the first entry's URL is
 * remembered and loaded. Errors always go to the process-error view. Subclasses change how the
 * page's navigation is handled by overriding createWebViewClient.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.data.SearchResultData;
import com.yahoo.mobile.client.share.search.data.contentmanager.ContentManager;
import com.yahoo.mobile.client.share.search.data.contentmanager.WebContentManager;

/** The web results page: the search service's results page in a web view. */
public class WebContentFragment extends ContentFragment implements ContentManager.IContentHandler {

    /**
     * Created in onCreateView. onContentReceived uses it, so content must not be delivered before
     * the view exists.
     */
    protected WebView mWebView;
    /**
     * Null until the first non-empty response. A later error does not clear it.
     */
    private String mResultsUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentManager = new WebContentManager(this, getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        mWebView = new WebView(getActivity());
        mWebView.setId(ResourceIds.Id.web_search_results);
        // With a WebViewClient set, links in the page load in this WebView instead of being handed
        // to another app.
        mWebView.setWebViewClient(createWebViewClient());
        root.addView(mWebView);
        mRootView = root;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected WebViewClient createWebViewClient() {
        return new WebViewClient();
    }

    /** The results page URL shown now. */
    public String getResultsUrl() {
        return mResultsUrl;
    }

    @Override
    public void onContentReceived(ContentManager sender, SearchResponseData response, SearchQuery query) {
        // Only the first result is used. A null or empty response leaves the current page and URL
        // unchanged. The cast throws if that entry is not a SearchResultData.
        if (response != null && !response.getResponseList().isEmpty()) {
            mResultsUrl = ((SearchResultData) response.getResponseList().get(0)).getUrl();
            mWebView.loadUrl(mResultsUrl);
            setContentAvailable(true);
        }
    }

    @Override
    public void onContentError(ContentManager sender, SearchError error, SearchQuery query) {
        // Unlike the image page, every error is shown whatever the query's offset, and always as a
        // process error.
        displayProcessError(query, SearchError.getErrorMessageFromErrorCode(getActivity(), error.getErrorCode(),
                error.getCommandType()), SearchError.shouldRetryOnError(error.getErrorCode()));
    }

    @Override
    public String getRefreshQueryViewName() {
        return "web";
    }

    @Override
    protected void instrumentShowResults(String queryString, int contentCount) {
    }

    @Override
    protected void instrumentSubmitQuery(String queryString, int pageNum) {
    }

    @Override
    public String getLabel(Context context) {
        // A null context gives a null label.
        return context != null ? context.getResources().getString(ResourceIds.String.yssdk_web_search) : null;
    }

    @Override
    public String getVerticalId() {
        return "sch_web_screen";
    }
}
