/*
 * Passes WebView navigation events to a WebViewCallbacks listener and decides which links leave
 * the WebView. Page start, finish and resource-load events go to the listener. Store links and
 * phone links are handed to other apps through intents. Every other URL is reported to the
 * listener, tagged with the GG cookie and loaded in place. Cookie syncing on page start can be
 * switched off with setSyncCookies.
 */
package com.yahoo.mobile.client.share.ymobileminibrowser.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.yahoo.mobile.client.share.util.ToastHelper;
import com.yahoo.mobile.client.share.ymobileminibrowser.ResourceIds;
import com.yahoo.mobile.client.share.ymobileminibrowser.analytics.BrowserAnalytics;

import java.util.List;

public class BrowserWebViewClient extends WebViewClient {

    private final WebViewCallbacks listener;
    /**
     * When true, onPageStarted flushes cookies through CookieSyncManager before it notifies the
     * listener; it is on by default.
     */
    private boolean syncCookies = true;

    public BrowserWebViewClient(WebViewCallbacks listener) {
        this.listener = listener;
    }

    public void setSyncCookies(boolean sync) {
        this.syncCookies = sync;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        if (syncCookies) {
            CookieSyncManager.getInstance().sync();
        }

        listener.onPageStarted(url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        listener.onPageFinished(url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        listener.onLoadResource(url);
        super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean returnValue = true;

        if (url != null) {
            if (url.startsWith("market://") || url.startsWith("amzn://")) {
                openInExternalApp(view.getContext(), url);
            } else if (url.startsWith("tel:")) {
                dialPhone(view.getContext(), url);
            } else {
                if (listener != null) {
                    listener.onUrlOverride(url);
                }
                CookieHelper.setGgCookie(url);
                returnValue = false;
            }
        }
        return returnValue;
    }

    private boolean dialPhone(Context context, String telContent) {
        boolean success = false;
        try {
            Uri uri = Uri.parse(telContent);
            Intent i = new Intent(Intent.ACTION_DIAL);
            i.setData(uri);

            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context, so the flag is OR-ed in while the existing flags are kept.
            if (!(context instanceof Activity)) {
                i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(i);
            success = true;
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast(context, context.getResources().getString(ResourceIds.Strings.ymmb_link_not_supported),
                    Toast.LENGTH_SHORT);
        } catch (RuntimeException re) {
        }
        return success;
    }

    private boolean openInExternalApp(Context context, String url) {
        boolean returnValue = false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The intent is resolved first. The click is logged and the app launched only when at
        // least one activity can handle the URL; otherwise the same toast used for phone links is
        // shown.
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);

        if (activities.size() > 0) {
            BrowserAnalytics.selectUrl(url);
            context.startActivity(intent);
            returnValue = true;
        } else {
            ToastHelper.showToast(context, context.getResources().getString(ResourceIds.Strings.ymmb_link_not_supported), Toast.LENGTH_SHORT);
        }

        return returnValue;
    }
}
