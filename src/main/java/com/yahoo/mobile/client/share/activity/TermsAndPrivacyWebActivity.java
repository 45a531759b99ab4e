/*
 * Shows the terms or privacy page for a yid inside the base activity's web view. The page address
 * is cached in static fields that start as "about:blank". The first request for either page shows
 * a progress dialog and runs FetchLegalLinksTask on the thread pool, and its success updates the
 * cache and loads the chosen page. Until that happens, buildUrl returns whatever requestUrl holds.
 * PageLoadWebClient shows and hides the same progress dialog around each page load.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.FetchLegalLinksTask;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.util.StringUtils;

/**
 * Activity that loads the terms or privacy page for a yid. Start it with the "yid" and
 * "account_web_activity_reason" extras.
 */
public class TermsAndPrivacyWebActivity extends AccountBaseActivity {

    // Default blank page, since we'll fetch a user specific URL later.
    // Static so the legal URLs are fetched only once
    private static String termsUrl = "about:blank";
    /**
     * The cache is static, so after one successful fetch, later launches load the stored URL
     * without fetching again.
     */
    private static String privacyUrl = "about:blank";
    protected String requestUrl;
    protected String yid;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A restored requestUrl is used as it is, and no fetch is started.
            restoreState(savedInstanceState);
        } else {
            yid = getIntent().getStringExtra("yid");
            int launchPage = getIntent().getIntExtra("account_web_activity_reason", 0);
            // Reasons other than 1 and 2 leave requestUrl null.
            switch (launchPage) {
                case 1:
                    AccountUtils.logEvent("asdk_sidebar_terms", true, new EventParams(), 3);
                    requestUrl = getTermsUrl();
                    break;
                case 2:
                    AccountUtils.logEvent("asdk_sidebar_privacy", true, new EventParams(), 3);
                    requestUrl = getPrivacyUrl();
                    break;
            }
        }
        super.onCreate(savedInstanceState);
        // The client is installed after super.onCreate, so page start and finish events drive the
        // progress dialog.
        webView.setWebViewClient(createWebViewClient());
    }

    private void restoreState(Bundle savedInstanceState) {
        requestUrl = savedInstanceState.getString("requestUrl");
        yid = savedInstanceState.getString("yid");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("requestUrl", requestUrl);
        outState.putString("yid", yid);
    }

    private String getTermsUrl() {
        // A fetch starts only while the cache still holds the placeholder, and the placeholder is
        // returned for now. The fetched page is loaded later, from the callback.
        if (!StringUtils.isBlank(termsUrl) && termsUrl.equals("about:blank")) {
            showProgress();
            fetchUrls(true);
        }
        return termsUrl;
    }

    private String getPrivacyUrl() {
        if (!StringUtils.isBlank(privacyUrl) && privacyUrl.equals("about:blank")) {
            showProgress();
            fetchUrls(false);
        }
        return privacyUrl;
    }

    private void fetchUrls(final boolean isTerms) {

        FetchLegalLinksTask.LegalLinksListener callback = new FetchLegalLinksTask.LegalLinksListener() {
            @Override
            public void onSuccess(FetchLegalLinksTask.LegalLinks legalLinks) {
                // Blank values from the task keep the previous value, so a missing link stays
                // "about:blank".
                if (!StringUtils.isBlank(legalLinks.utosUrl)) {
                    termsUrl = legalLinks.utosUrl;
                }
                if (!StringUtils.isBlank(legalLinks.privacyUrl)) {
                    privacyUrl = legalLinks.privacyUrl;
                }
                // The page is chosen by the flag captured at the time of the call, using the cache
                // as just updated.
                requestUrl = isTerms ? termsUrl : privacyUrl;
                loadRequestedUrl(requestUrl);
            }

            @Override
            public void onError(int errorCode, String message) {
                // On failure the dialog is hidden and the current page stays as it is.
                hideProgress();
            }
        };

        new FetchLegalLinksTask.LegalLinksTaskBuilder(this)
                .setCallback(callback)
                .setAccountName(yid)
                .build()
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Navigates back in the web view when possible.
     */
    @Override
    public void onBackPressed() {
        // navigate in the webview if possible
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean usesCustomBackHandling() {
        return true;
    }

    @Override
    protected String buildUrl() {
        return requestUrl;
    }

    protected synchronized WebViewClient createWebViewClient() {
        return new PageLoadWebClient();
    }

    private ProgressDialog progressDialog;

    private void showProgress() {
        // One dialog is created lazily and then reused for every show.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    class PageLoadWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgress();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
            super.onPageFinished(view, url);
        }
    }
}
