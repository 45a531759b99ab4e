/*
 * Turns taps on links in the search results web view into picks for search-to-link. Navigation on
 * the results page's own host keeps loading in the web view. A link to any other host is
 * intercepted and handled one of two ways. Without preview it is reported straight to the listener
 * as WebData. With the should_enable_web_preview argument it goes to the previewer activity, and
 * an OK result from there is reported in onActivityResult. Nothing is reported until
 * setSearchToLinkListener has supplied a listener.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yahoo.mobile.client.share.search.data.WebData;
import com.yahoo.mobile.client.share.search.interfaces.ILinkableContent;
import com.yahoo.mobile.client.share.search.interfaces.ISearchToLinkListener;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;

/**
 * The web page of search-to-link: following a result link (a page on another host than the
 * results page) picks it; with should_enable_web_preview it is shown first and picked when the
 * preview sends it back (result extras source_url, title).
 */
public class ShareWebContentFragment extends WebContentFragment implements ILinkableContent {

    /**
     * Tags the preview launch so that onActivityResult reacts only to that screen's result.
     */
    private static final int WEB_PREVIEW_REQUEST_CODE = 9;

    private IYahooSearchToLinkListener mSearchToLinkListener;

    @Override
    public void setSearchToLinkListener(ISearchToLinkListener listener) {
        // The cast means that a listener which is not an IYahooSearchToLinkListener fails here
        // with a ClassCastException.
        mSearchToLinkListener = (IYahooSearchToLinkListener) listener;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Before any results URL exists resultsHost is null, and every URL loads normally.
                // Example: with results on a.example, a.example/search?b=2 keeps loading because
                // the hosts match, while b.example/x is intercepted because they differ.
                String resultsHost = getResultsUrl() != null ? Uri.parse(getResultsUrl()).getHost() : null;
                if (resultsHost == null || resultsHost.equals(Uri.parse(url).getHost())) {
                    return false;
                }
                // Missing arguments count as preview turned off.
                if (getArguments() != null && getArguments().getBoolean("should_enable_web_preview", false)) {
                    startActivityForResult(SearchSettings.getFactory().getWebPreviewer().getIntent(getActivity(), url, null),
                            WEB_PREVIEW_REQUEST_CODE);
                } else if (mSearchToLinkListener != null) {
                    // The title is the results page's, since the tapped link is never loaded here.
                    mSearchToLinkListener.onYahooWebSelected(new WebData(url, null, view.getTitle(), null, null));
                }
                // Returning true stops the web view from loading the external page in both
                // branches, including when no listener is set.
                return true;
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check; the previewer's OK result carries both the source_url
        // and title extras.
        if (requestCode == WEB_PREVIEW_REQUEST_CODE && resultCode == Activity.RESULT_OK
                && mSearchToLinkListener != null) {
            mSearchToLinkListener.onYahooWebSelected(new WebData(data.getStringExtra("source_url"), null,
                    data.getStringExtra("title"), null, null));
        }
    }

    @Override
    public String getVerticalId() {
        return "sch_shr_web_screen";
    }
}
