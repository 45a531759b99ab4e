/*
 * Relays three WebChromeClient events to a WebViewCallbacks object: load progress, and showing and
 * hiding a full-screen custom view. The WebView argument is dropped from progress updates.
 */
package com.yahoo.mobile.client.share.ymobileminibrowser.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Forwards the WebView's progress and full-screen custom-view events to the browser.
 */
public class BrowserChromeClient extends WebChromeClient {
    /**
     * Fixed at construction; it receives every forwarded event.
     */
    private final WebViewCallbacks callbacks;

    public BrowserChromeClient(WebViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        callbacks.onProgressChanged(newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        callbacks.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        callbacks.onHideCustomView();
    }
}
