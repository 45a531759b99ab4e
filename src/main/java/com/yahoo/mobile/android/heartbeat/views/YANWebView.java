package com.yahoo.mobile.android.heartbeat.views;

import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.navigation.Stoppable;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;

public class YANWebView extends WebView {

    private Stoppable closeListener;

    public YANWebView(Context context) {
        super(context);

        configure();
    }

    public YANWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public YANWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure();
    }

    /**
     * Runs from every constructor, so each instance gets this client, these settings and a default
     * chrome client.
     */
    public void configure() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (url != null) {
                    if(BroadwayLog.isDebugEnabled()) {
                        BroadwayLog.debug("YANWebView", "[onPageFinished] with Url: " + url.toString());
                    }

                    // Look through the fragment and see if we can pull any response flags
                    String fragment = Uri.parse(url).getFragment();
                    if (fragment != null) {
                        // Matching is a case-insensitive substring test and success is checked
                        // first: "#login_success" and "#success_error" both go to onSuccess,
                        // "#Error" to onError. A URL without a fragment triggers neither.
                        if (fragment.toLowerCase().contains("success")) {
                            onSuccess(url, fragment);
                        } else if (fragment.toLowerCase().contains("error")) {
                            onError(url, fragment);
                        }
                    }
                }
            }


        });

        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowContentAccess(true);
        }

        setWebChromeClient(new WebChromeClient());
    }

    /**
     * If there's a closeListener, stop it.
     * If there's an Activity context, finish it.
     *
     * @param url The url that was used
     * @param fragment The url fragment used
     */
    private void onSuccess(final String url, String fragment) {
        // Closing waits 2000 ms, so the finished page stays visible that long.
        final int COMPLETION_DELAY = 2000; // 2 seconds
        // Each success page schedules its own runnable, so stop() and finish() can run more than
        // once.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (closeListener != null) {
                    closeListener.stop();
                }

                Context context = getContext();
                // Only an AppCompatActivity context is finished; a context wrapping the activity
                // leaves it open.
                if (context instanceof AppCompatActivity) {

                    // Close the activity
                    ((AppCompatActivity) context).finish();
                }
            }
        }, COMPLETION_DELAY);
    }

    /**
     * Handle the case where there was an error in the loading of this page.
     *
     * @param url The url that triggered the error
     * @param fragment The url fragment used
     */
    private void onError(String url, String fragment) {
        // Every error fragment shows the same generic message, anchored on this view.
        SnackbarUtils.showSnackbar(this, R.string.hb_error_generic);
    }

    /**
     * Sets the stoppable to stop when a page reports success.
     *
     *
     * @param closable The Stoppable object
     */
    public void setClosable(Stoppable closable) {
        closeListener = closable;
    }
}
