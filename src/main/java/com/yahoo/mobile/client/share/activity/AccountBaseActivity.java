/*
 * Subclasses supply the page through buildUrl and override the protected hooks. By default those
 * hooks do nothing, return false, or show the generic failure dialog. The web view client sends
 * every navigation to handleUrl, which checks three hand-offs in turn. The slcc hand-off runs
 * SlccLoginTask on the thread pool. Its onPostExecute, back on the main thread, either reports a
 * hand-off error or starts SignInController, whose callback ends the screen. By default the
 * failure paths lead to showSignInFailure, whose dialog closes the screen once dismissed.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.LoginCallback;
import com.yahoo.mobile.client.share.account.SignInController;
import com.yahoo.mobile.client.share.account.SignInManager;
import com.yahoo.mobile.client.share.accountmanager.AccountDialogs;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;

import java.util.Map;

/**
 * The web view base of the sign-in, sign-up and authorization screens. It loads the page that
 * {@link #buildUrl()} names; when the page hands off at the done URL with an slcc token, the
 * account is signed in through {@link AccountManagerImpl#completeSlccLogin} and
 * {@link SignInController}, and the screen finishes with RESULT_OK and the account's yid.
 */
public abstract class AccountBaseActivity extends Activity {

    /**
     * Created in onCreate. Page loads and back steps all go through it, so it must exist before
     * loadRequestedUrl runs.
     */
    protected WebView webView;
    protected boolean launchFromSetting;
    /**
     * Goes up by one on each reloadPage call, so subclasses can see how many reloads have
     * happened.
     */
    protected int retryCount;

    /** The URL the sign-in and sign-up pages go to when they are done. */
    public static String getDoneUrl() {
        return "https://login.yahoo.com/account/done";
    }

    /** The URL the authorization page goes to, with a "cmd" parameter, to talk to the app. */
    public static String getAuthDoneUrl() {
        return "https://login.yahoo.com/account/authorize/done";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Sends every navigation through handleUrl, so hand-off URLs are caught before the web
        // view loads them.
        webView.setWebViewClient(new AccountWebViewClient());
        if (showsWebProgress()) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // The chrome client reports 0 to 100, while Activity.setProgress expects 0 to
                    // 10000. For example, 45 percent becomes 4500.
                    setProgress(newProgress * 100);
                }
            });
        }
        setContentView(webView);
        ((AccountManagerImpl) AccountManagerImpl.getInstance(this)).syncCookiesToWebView(
                getIntent().getStringExtra("yid"), CookieManager.getInstance());
        // Runs after the cookie sync just above, so that sync for the yid extra's account has
        // happened before the page is requested.
        loadRequestedUrl(buildUrl());
    }

    /** The layout of the screen's content; the screens here use the plain web view. */
    protected int getContentLayoutId() {
        return 0;
    }

    protected abstract String buildUrl();

    protected void loadRequestedUrl(String url) {
        // When offline, no load is attempted: the error toast shows and the screen finishes, so
        // callers cannot rely on a page having been loaded.
        if (!AccountUtils.isNetworkConnected(this)) {
            showNoInternetError();
            return;
        }
        webView.loadUrl(url);
    }

    protected void reloadPage() {
        // The counter is raised before the reload, so the first retry already sees retryCount 1.
        retryCount++;
        loadRequestedUrl(buildUrl());
    }

    @Override
    public void onBackPressed() {
        // A subclass that handles back itself skips this step and goes straight to the default,
        // which finishes the screen. Otherwise a back press first tries to step back in the web
        // history.
        if (!usesCustomBackHandling() && handleBack()) {
            return;
        }
        super.onBackPressed();
    }

    /** Goes back a page when the screen allows it; true when it did. */
    protected boolean handleBack() {
        // Short-circuits: with back navigation off, the default, the web history is never touched.
        return supportsBackNavigation() && goBackInWebView();
    }

    protected boolean goBackInWebView() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    protected boolean hasPendingCallback() {
        // Reads the shared account manager and is true only while it holds a callback handler.
        return ((AccountManagerImpl) AccountManagerImpl.getInstance(this)).getCallbackHandler() != null;
    }

    protected void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    protected void showOneButtonDialog(String message, String buttonText, boolean cancelable,
                                       final ErrorCallback callback) {
        final Dialog dialog = new Dialog(this);
        AccountDialogs.showOneButtonDialog(dialog, message, buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the callback runs, so a callback that finishes the
                // activity leaves no dialog showing.
                dialog.dismiss();
                callback.onDismiss(ErrorCallback.DialogAction.BUTTON);
            }
        });
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    protected void showErrorDialog(ErrorCallback callback) {
        // The dialog is not cancelable, so the button is the only way out and the callback always
        // gets to run.
        showOneButtonDialog(getFailureMessage(), getString(R.string.account_ok), false, callback);
    }

    // Hooks for the screens.

    protected boolean showsWebProgress() {
        return true;
    }

    protected boolean supportsBackNavigation() {
        return false;
    }

    /** True when the screen handles back itself and calls {@link #handleBack()}. */
    protected boolean usesCustomBackHandling() {
        return false;
    }

    protected void handleRedirect(VolleyError error, String currentUrl) {
        showSignInFailure();
    }

    protected String getBackWarningMessage() {
        return "";
    }

    protected void reportCancelEvent() {
    }

    protected void onHandoffError(WebView view, Map<String, String> urlParams) {
        showSignInFailure();
    }

    protected String getHandoffTag() {
        return "signin_handoff";
    }

    protected void fetchScrumb() {
    }

    protected void showNoInternetError() {
        showError(getString(R.string.account_no_internet_connection));
        // The screen closes right after the toast, because with no connection there is no page to
        // show.
        finish();
    }

    protected void showSignInFailure() {
        showErrorDialog(new ErrorCallback() {
            @Override
            public void onDismiss(DialogAction action) {
                // Whatever action is reported, dismissing the failure dialog closes the screen.
                finish();
            }
        });
    }

    protected String getFailureMessage() {
        return getString(R.string.account_login_general_error);
    }

    protected boolean isPhoneRegistrationDone(String url) {
        return false;
    }

    protected boolean isSeamlessRegistrationEnabled() {
        return false;
    }

    protected void reportSignUpEvent() {
    }

    protected boolean isAuthorizationPage() {
        return false;
    }

    protected boolean isBridgeEnabled() {
        return false;
    }

    protected void onBridgeMessage(String command, Map<String, String> params) {
    }

    protected void trackError(int statusCode) {
    }

    /**
     * Handles the pages' hand-offs: the done URL signs the account in, the authorization done URL
     * carries bridge messages, and the end of a phone registration finishes the screen.
     */
    protected boolean handleUrl(WebView view, String url) {
        // startsWith lets the done URL carry a query. For example, the done URL followed by
        // ?slcc=abc matches and gives the token "abc".
        if (url.startsWith(getDoneUrl())) {
            Map<String, String> params = AccountUtils.getQueryParams(Uri.parse(url));
            String slcc = params.get("slcc");
            // A missing or empty token counts as a failed hand-off. Returning true below still
            // stops the web view from loading the done page.
            if (slcc == null || slcc.isEmpty()) {
                onHandoffError(view, params);
            } else {
                reportSignUpEvent();
                // The thread pool executor runs the exchange off the main thread, beside other
                // AsyncTasks rather than queued behind them on the serial default.
                new SlccLoginTask(view, params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        slcc);
            }
            return true;
        }
        // Only authorization screens check this, so on other screens the authorization done URL
        // falls through to the later checks.
        if (isAuthorizationPage() && url.startsWith(getAuthDoneUrl())) {
            Map<String, String> params = AccountUtils.getQueryParams(Uri.parse(url));
            if (isBridgeEnabled()) {
                // The command is null when the URL has no cmd parameter, and onBridgeMessage gets
                // it as it is.
                onBridgeMessage(params.get("cmd"), params);
            } else {
                finish();
            }
            return true;
        }
        // Checked last, so a URL that also starts with the done URL is handled by the first branch
        // instead.
        if (isPhoneRegistrationDone(url)) {
            reportSignUpEvent();
            setResult(RESULT_OK);
            finish();
            return true;
        }
        // Returning false lets the web view load the URL itself.
        return false;
    }

    /** Finishes the screen for the signed-in account. */
    protected void onSignedIn(String yid) {
        Intent data = new Intent();
        // Callers read the signed-in account from the account_yid extra.
        data.putExtra("account_yid", yid);
        setResult(RESULT_OK, data);
        finish();
    }

    private class AccountWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both overloads are kept because older platforms call the String form and API 24 and
            // later call the request form. Both end in handleUrl.
            return handleUrl(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            // HTTP errors on subresources are ignored, and only the main page's status is tracked.
            if (request.isForMainFrame()) {
                trackError(errorResponse.getStatusCode());
            }
        }
    }

    /**
     * Used by the one-button dialogs, where BUTTON is the only action reported.
     */
    public interface ErrorCallback {
        enum DialogAction {
            BUTTON
        }

        void onDismiss(DialogAction action);
    }

    /**
     * Exchanges the page's slcc token for the account's credentials off the main thread, then
     * completes the sign-in with {@link SignInController}.
     */
    public class SlccLoginTask extends AsyncTask<String, Void, String> {
        private final WebView view;
        private final Map<String, String> params;

        SlccLoginTask(WebView view, Map<String, String> params) {
            this.view = view;
            this.params = params;
        }

        @Override
        protected String doInBackground(String... slcc) {
            try {
                // slcc[0] is the single token given to executeOnExecutor. The task is passed along
                // too, and completeSlccLogin returns the yid.
                return ((AccountManagerImpl) AccountManagerImpl.getInstance(AccountBaseActivity.this))
                        .completeSlccLogin(slcc[0], this);
            } catch (SignInManager.SignInException | IllegalArgumentException e) {
                // Both kinds of failure become a null yid, which onPostExecute treats as a
                // hand-off error.
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String yid) {
            if (yid == null) {
                onHandoffError(view, params);
                return;
            }
            // SignInController completes the sign-in for the exchanged yid under getHandoffTag().
            // On success the user name it returns is ignored and the screen finishes with the yid.
            new SignInController(AccountBaseActivity.this).start(
                    new SignInController.SignInParams(yid, null, null, true, false,
                            getHandoffTag(), null),
                    new LoginCallback() {
                        @Override
                        public void onSuccess(String userName) {
                            onSignedIn(yid);
                        }

                        @Override
                        public void onFailure(String message) {
                            showSignInFailure();
                        }

                        @Override
                        public void onError(int code, String message) {
                            showSignInFailure();
                        }
                    });
        }
    }
}
