package com.yahoo.mobile.client.share.search.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page of the extra source_url in a web view (the SDK's web result preview). */
public class SearchBrowserActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        // With a WebViewClient set, links load in this web view instead of being handed to another
        // app.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        String url = getIntent().getStringExtra("source_url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
