package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yahoo.mobile.client.share.search.data.WebData;
import com.yahoo.mobile.client.share.search.interfaces.ILinkableContent;
import com.yahoo.mobile.client.share.search.interfaces.ISearchToLinkListener;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;

/**
 * The web page of search-to-link: following a result link (a page on another host than the
 * results page) picks it; with should_enable_web_preview it is shown first.
 */
public class ShareWebContentFragment extends WebContentFragment implements ILinkableContent {

    private IYahooSearchToLinkListener mSearchToLinkListener;

    @Override
    public void setSearchToLinkListener(ISearchToLinkListener listener) {
        mSearchToLinkListener = (IYahooSearchToLinkListener) listener;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Until the results URL is known, every load stays in the web view. Links to the
                // results page's own host also stay, so paging and refining the search keep
                // working.
                String resultsHost = getResultsUrl() != null ? Uri.parse(getResultsUrl()).getHost() : null;
                if (resultsHost == null || resultsHost.equals(Uri.parse(url).getHost())) {
                    return false;
                }
                // Web preview is off unless should_enable_web_preview is true. Opening the preview
                // does not call the listener.
                if (getArguments() != null && getArguments().getBoolean("should_enable_web_preview", false)) {
                    startActivity(SearchSettings.getFactory().getWebPreviewer().getIntent(getActivity(), url, null));
                } else if (mSearchToLinkListener != null) {
                    // The title is that of the page still shown, because the followed link is
                    // never loaded here.
                    mSearchToLinkListener.onYahooWebSelected(new WebData(url, null, view.getTitle(), null, null));
                }
                // Returning true keeps the web view on the results page.
                return true;
            }
        };
    }

    @Override
    public String getVerticalId() {
        return "sch_shr_web_screen";
    }
}
