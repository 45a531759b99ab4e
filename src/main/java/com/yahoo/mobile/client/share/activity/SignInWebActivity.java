/*
 * Hosts a web sign-in page inside the base activity's web view and reports some outcomes to a
 * static ResultCode callback. Launch options come from intent extras on first creation, or from
 * the saved bundle after recreation, and onSaveInstanceState writes the same keys back. buildUrl
 * assembles the page address from signInUri plus configured, debug and flow parameters;
 * handleRedirect and reloadPage replace signInUri before loading again. When fetchScrumb is set,
 * onResume closes the screen if the account has left the device, and fetchScrumb posts the cookie
 * value to the callback. Exit paths end in finishWithStatus, which turns some statuses into
 * callback errors before calling finish().
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.ResultCode;
import com.yahoo.mobile.client.share.account.api.AuthParams;
import com.yahoo.mobile.client.share.accountmanager.AccountDialogs;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Activity to launch web sign in flow
 */
public class SignInWebActivity extends AccountBaseActivity {

    /**
     * Address the flow starts on. onBackPressed tests the current page against it as a prefix, and
     * redirects and reloads replace it. When it is blank, buildUrl returns the done URL instead.
     */
    private String signInUri;
    private String signInMethod;
    private String accountYid;
    private boolean launchedBySso;
    private boolean noRedirect;
    /**
     * Scrumb mode: onResume checks that the account is still present, and cancelling finishes with
     * status 2 instead of plain back navigation.
     */
    private boolean fetchScrumb = false;
    /**
     * Static, so every instance shares it. The posting helpers read it only when their Runnable
     * runs.
     */
    private static ResultCode callback;
    private AccountManagerImpl accountManager;

    @Override
    protected int getContentLayoutId() {
        return 1;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The saved bundle wins over the intent, so a recreated activity keeps a signInUri that
        // handleRedirect already replaced. All fields are filled before super.onCreate runs.
        if (savedInstanceState != null) {
            signInUri = savedInstanceState.getString("signin_uri");
            signInMethod = savedInstanceState.getString("signin_method");
            accountYid = savedInstanceState.getString("account_yid");
            fetchScrumb = savedInstanceState.getBoolean("fetch_scrumb", false);
            launchedBySso = savedInstanceState.getBoolean("launched_by_sso", false);
            launchFromSetting = savedInstanceState.getBoolean("account_launch_from_setting", false);
            noRedirect = savedInstanceState.getBoolean("no_redirect", false);
        } else {
            signInUri = getIntent().getStringExtra("signin_uri");
            signInMethod = getIntent().getStringExtra("signin_method");
            accountYid = getIntent().getStringExtra("account_yid");
            fetchScrumb = getIntent().getBooleanExtra("fetch_scrumb", false);
            launchedBySso = getIntent().getBooleanExtra("launched_by_sso", false);
            launchFromSetting = getIntent().getBooleanExtra("account_launch_from_setting", false);
            noRedirect = getIntent().getBooleanExtra("no_redirect", false);
        }
        accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AccountUtils.logScreen("asdk_web_signin_screen");
    }

    /**
     * Finishes the activity. When there are no accounts and a callback is pending, the callback handler is
     * notified and cleared as well.
     */
    private void finishWithReason(int reason) {
        AccountManagerImpl accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(getApplicationContext());
        if (accountManager.getAccounts() == null) {
            if (hasPendingCallback()) {
                finishWithStatus(reason);
                // onError is called before clearCallbackHandler, because clearing first would
                // leave no handler to notify.
                accountManager.getCallbackHandler().onError(0, null);
                accountManager.clearCallbackHandler();
            } else {
                finishWithStatus(reason);
            }
        } else {
            finishWithStatus(reason);
        }
    }

    @Override
    public void onBackPressed() {
        // A blank URL means no page has loaded yet, so back exits at once. Scrumb mode uses status
        // 2, which reports "Operation Cancelled". Otherwise status 4 is used, which
        // finishWithStatus passes straight to finish() without posting anything.
        String currentUrl = webView.getUrl();
        if (StringUtils.isBlank(currentUrl)) {
            finishWithReason(fetchScrumb ? 2 : 4);
            return;
        }

        // Let the base class handle back first
        if (handleBack()) {
            return;
        }

        if (currentUrl.startsWith(signInUri)) {
            reportCancelEvent(); //user back on signin page, user canceled login
            // This is true only for an add-account launch: not from settings, not scrumb mode, no
            // account yid, the intent asked to notify the listener, and accounts already exist. In
            // that case the user is sent back to the account picker.
            boolean validateAddAccount = !launchFromSetting && !fetchScrumb
                    && StringUtils.isBlank(accountYid) && getIntent().getBooleanExtra("notify_listener", false)
                    && accountManager.getAccounts() != null;
            boolean shouldShowSsoActivity = validateAddAccount || launchedBySso;
            if (shouldShowSsoActivity) {
                Intent intent = new Intent(this, SSOActivity.class);
                intent.putExtra("notify_listener", true);
                // The picker is started with request code 921, and this screen closes with status
                // 4, so nothing is posted to the callback here.
                startActivityForResult(intent, 921);
                finishWithStatus(4);
            } else {
                // The pending handler gets onError(0, null) and is cleared before the screen
                // closes. Scrumb mode then finishes with a cancel status, and other launches fall
                // back to normal back handling.
                if (hasPendingCallback()) {
                    accountManager.getCallbackHandler().onError(0, null);
                    accountManager.clearCallbackHandler();
                }

                if (fetchScrumb) {
                    finishWithStatus(2);
                } else {
                    super.onBackPressed();
                }
            }
        } else { // other page
            // Any page past the sign-in page asks for confirmation instead of leaving.
            showCancelDialog();
        }
    }

    /**
     * "No" only dismisses the dialog. "Yes" logs a cancel event for the flow the current page
     * belongs to, then calls reloadPage, which resets signInUri to the configured login URL.
     * Confirming therefore returns to sign-in rather than closing the screen.
     */
    protected void showCancelDialog() {
        final Dialog dialog = new Dialog(this);
        AccountDialogs.showTwoButtonDialog(dialog, getBackWarningMessage(), getString(R.string.yahoo_account_no),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }, getString(R.string.yahoo_account_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        reportCancelEvent(webView.getUrl());
                        reloadPage();
                    }
                });
        dialog.show();
    }


    @Override
    protected boolean showsWebProgress() {
        return false;
    }

    @Override
    protected void handleRedirect(VolleyError error, String currentUrl) {
        if (error != null && error.networkResponse != null && (error.networkResponse.statusCode == 302
                || error.networkResponse.statusCode == 301)) {
            // new signin page url
            String redirectUrl = error.networkResponse.headers.get("location");
            Uri redirectUri = Uri.parse(redirectUrl);
            if (redirectUri.isAbsolute()) {
                signInUri = redirectUrl;
            } else { //use base url with overriden signin path
                Uri baseUri = Uri.parse(currentUrl);
                signInUri = redirectUri.buildUpon()
                        .authority(baseUri.getAuthority())
                        .scheme(baseUri.getScheme()).toString();
            }
            loadRequestedUrl(signInUri);
        } else {
            super.handleRedirect(error, currentUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // if scrumb check if the account still exists
        if (fetchScrumb) {
            Set<String> accountYids = AccountManagerImpl.getInstance(getApplicationContext())
                    .getAccountIds();
            if (accountYids == null || !accountYids.contains(accountYid)) {
                finishWithStatus(1);
            }
        }
    }

    @Override
    protected void reloadPage() {
        // Replacing signInUri first means any later buildUrl starts from the configured login URL,
        // discarding an earlier redirect target.
        signInUri = AccountManagerImpl.getWebLoginUrl(getApplicationContext());
        super.reloadPage();
    }

    @Override
    protected String buildUrl() {
        // With no sign-in address, the done URL is loaded directly.
        if (StringUtils.isBlank(signInUri)) {
            return getDoneUrl();
        }

        AccountUtils.LocaleInfo.forLocale(Locale.getDefault());
        Uri.Builder baseUri = Uri.parse(signInUri).buildUpon();
        AuthParams signInParams = new AuthParams(accountManager);

        //attach any optional params
        String[] optionalParams = getResources().getStringArray(
                R.array.YAHOO_ACCOUNT_SIGN_IN_SIGN_UP_PARAMS);
        // Parameters are added in a fixed order: the configured pairs, then debug parameters, then
        // the fixed keys below.
        signInParams.putPairs(optionalParams);

        //check for debug params
        signInParams.loadDebugParams(getApplicationContext());

        signInParams.put(".done", getDoneUrl());
        signInParams.put("aembed", "1");
        // The login parameter is added only when an account yid was supplied.
        if (!StringUtils.isBlank(accountYid)) {
            signInParams.put("login", accountYid);
        }

        // support partner parameters
        String partner = getString(R.string.ACCOUNT_SIGNIN_PARTNER);
        if (!StringUtils.isBlank(partner)) {
            signInParams.put(".partner", partner);
        }

        if (noRedirect) {
            // "nr" is sent only when the launch asked for no_redirect.
            signInParams.put("nr", "1");
        }

        // The collected parameters are appended as a query onto the parsed signInUri.
        signInParams.appendTo(baseUri);

        return baseUri.toString();
    }

    @Override
    protected String getBackWarningMessage() {
        // The warning is empty while no page is loaded.
        String currentUrl = webView.getUrl();
        return !StringUtils.isBlank(currentUrl) ? getString(
                R.string.account_back_to_sign_in_warning) : "";
    }

    @Override
    protected void reportCancelEvent() {
        EventParams params = new EventParams();
        params.addParam("a_method", "cancel_signin");
        AccountUtils.logEvent("asdk_cancel", true, params, 3);
    }

    protected void reportCancelEvent(String url) {
        // A blank URL logs nothing.
        if (StringUtils.isBlank(url)) {
            return;
        }

        String flowType = null;

        // Determine signup flow type based on URL
        if (url.startsWith(getString(R.string.ACCOUNT_SECOND_LC_CORE_LINK))) {
            flowType = "2lc";
        } else if (url.startsWith(getString(R.string.ACCOUNT_SIGNUP_CORE_URL))) {
            flowType = "signup";
        } else if (url.startsWith(getString(R.string.ACCOUNT_RECOVERY_CORE_URL))) {
            flowType = "recovery";
        } else if (url.startsWith(getString(R.string.ACCOUNT_FACEBOOK_SIGNIN_CORE_URL))
                || url.startsWith(getString(R.string.ACCOUNT_3PA_URL_1).substring(0, 41))) {
            flowType = "fb";
        } else if (url.startsWith(getString(R.string.ACCOUNT_GOOGLE_SIGNIN_CORE_URL))) {
            flowType = "google";
        }

        if (flowType != null) {
            EventParams params = new EventParams();
            // Statically construct cancel event (e.g. cancel_signup, cancel_fb)
            params.addParam("a_method", "cancel_" + flowType);
            AccountUtils.logEvent("asdk_cancel", true, params, 3);
        }
    }

    @Override
    protected void onHandoffError(WebView view, Map<String, String> urlParams) {
        // After the error is shown, a freshly built sign-in URL is loaded straight into the view
        // that reported the failure.
        showError(getString(R.string.account_token_handoff_error));
        view.loadUrl(buildUrl());
    }

    @Override
    protected String getHandoffTag() {
        return "signin_handoff_web";
    }

    @Override
    protected void fetchScrumb() {
        // Without a callback there is no one to receive the value, so nothing is read.
        if (callback == null) {
            return;
        }
        String scrumb = ((AccountManagerImpl) AccountManagerImpl.getInstance(this)).getBCookieValue();
        // A blank cookie value is reported as error code 6. Otherwise the value is delivered
        // through onSuccess.
        if (StringUtils.isBlank(scrumb)) {
            postResultToCallback(6, "App is not configured for requesting scrumb");
        } else {
            postScrumbToCallback(scrumb);
        }
    }

    /**
     * Status 1 becomes callback error 2 and status 2 becomes error 5. Every other status, such as
     * 4, posts nothing. finish() runs in every case.
     */
    private void finishWithStatus(int result) {
        if (callback != null) {
            switch (result) {
                case 1:
                    postResultToCallback(2, "Account Removed from device");
                    break;
                case 2:
                    postResultToCallback(5, "Operation Cancelled");
                    break;
            }
        }

        finish();
    }

    private void postResultToCallback(final int code, final String message) {
        // A Handler built with no arguments uses the calling thread's Looper. The callback
        // therefore fires on a later turn of that thread's message loop, after finishWithStatus
        // has already called finish().
        Handler handler = new Handler(); 
        handler.post(new Runnable() { 
             public void run() {
                 callback.onError(code, message);
            } 
        });
    }

    private void postScrumbToCallback(final String scrumb) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                callback.onSuccess(scrumb);
            }
        });
    }

    @Override
    protected void showNoInternetError() {
        showOneButtonDialog(getString(R.string.account_no_internet_connection), getString(R.string.account_ok), false, new ErrorCallback() {
            @Override
            public void onDismiss(ErrorCallback.DialogAction action) {
                // Dismissing the dialog in any way closes the screen through finishWithReason(4),
                // which also fails and clears a pending handler when no accounts exist.
                finishWithReason(4);
            }
        });
    }

    @Override
    protected void showSignInFailure() {
        showErrorDialog(new ErrorCallback() {
            @Override
            public void onDismiss(ErrorCallback.DialogAction action) {
                finishWithReason(4);
            }
        });
    }

    @Override
    protected boolean supportsBackNavigation() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        // These keys must match the ones onCreate reads back.
        out.putString("signin_uri", signInUri);
        out.putString("signin_method", signInMethod);
        out.putString("account_yid", accountYid);
        out.putBoolean("fetch_scrumb", fetchScrumb);
        out.putBoolean("launched_by_sso", launchedBySso);
        out.putBoolean("account_launch_from_setting", launchFromSetting);
        out.putBoolean("no_redirect", noRedirect);
        super.onSaveInstanceState(out);
    }
}
