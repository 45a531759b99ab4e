/*
 * Callback contract for browser page events. BrowserWebViewClient calls the page-start,
 * page-finish, resource-load and URL-override methods as the WebView navigates.
 */
package com.yahoo.mobile.client.share.ymobileminibrowser.webview;

import android.view.View;
import android.webkit.WebChromeClient;

public interface WebViewCallbacks {

    public void onProgressChanged(int progress);

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    public void onHideCustomView();

    public void onPageFinished(String url);

    public void onLoadResource(String url);

    public void onPageStarted(String url);

    public void onUrlOverride(String url);
}
