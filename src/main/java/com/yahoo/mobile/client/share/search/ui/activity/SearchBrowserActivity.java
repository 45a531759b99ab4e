/*
 * Shows one web page full screen with a send button under it, and hands back whichever page is
 * showing when send is pressed. onCreate builds the layout in code and loads the source_url extra
 * of the launching intent. The send listener puts the current URL and title into the result and
 * finishes. onBackPressed steps back through the web view's history first and closes the screen
 * only when there is nothing left to go back to.
 */
package com.yahoo.mobile.client.share.search.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.android.resources.ResourceIds;

/**
 * Shows the page of the extra source_url in a web view (the SDK's web result preview); its send
 * button hands the shown page back (result extras source_url, title).
 */
public class SearchBrowserActivity extends Activity {

    /**
     * Set in onCreate and read by both the send listener and onBackPressed, so neither may run
     * before onCreate.
     */
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        // A plain WebViewClient keeps link taps inside this web view, so the page read at send
        // time is the one the user navigated to.
        mWebView.setWebViewClient(new WebViewClient());
        Button send = new Button(this);
        send.setText(ResourceIds.String.yssdk_menu_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // URL and title are read at click time rather than taken from the launch intent,
                // so after following links the caller gets the last page shown; either may be null
                // if nothing has loaded.
                setResult(RESULT_OK, new Intent().putExtra("source_url", mWebView.getUrl())
                        .putExtra("title", mWebView.getTitle()));
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 gives the web view all the space the wrap-content button
        // leaves.
        layout.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(send, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        String url = getIntent().getStringExtra("source_url");
        // With no source_url extra nothing is loaded, and send may return empty values.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
