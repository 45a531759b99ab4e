/*
 * Hosts web sign-up in one of three modes chosen by the integer requestCode: 1 for progressive
 * (phone) registration, 2 for an upgrade from a URL the caller passes, and any other value for
 * default sign-up. The same switch on requestCode drives buildUrl, screen logging, cancel and
 * sign-up events, and the handoff tag. Each URL builder starts from a base address, adds
 * configured pairs, debug parameters and .done through AuthParams, then serializes the builder.
 * The default and upgrade builders strip the base address's own query first.
 */
package com.yahoo.mobile.client.share.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.api.AuthParams;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Map;

/**
 * Activity to launch web sign up flow
 */
public class SignUpActivity extends AccountBaseActivity {

    /**
     * Defaults to 0 when absent, which selects the default sign-up flow.
     */
    private int requestCode;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            requestCode = savedInstanceState.getInt("request_code", 0);
        } else {
            requestCode = getIntent().getIntExtra("request_code", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The code is read again from the intent on every start, so the intent's value is what
        // logging and later URL building use.
        requestCode = getIntent().getIntExtra("request_code", 0);
        switch (requestCode) {
            case 1:
                AccountUtils.logScreen("asdk_phone_signup_screen");
                break;
            case 2:
                AccountUtils.logScreen("asdk_signup_upgrade_screen");
                break;
            default:
                // When the default-parameter flag is off, the screen is logged as the partner
                // variant.
                if(!getResources().getBoolean(R.bool.ACCOUNT_ADD_DEFAULT_SIGNUP_PARAMS)){
                    AccountUtils.logScreen("asdk_signup_partner_screen");
                } else {
                    AccountUtils.logScreen("asdk_signup_screen");
                }
                break;
        }
    }

    @Override
    protected boolean usesCustomBackHandling() {
        return true;
    }

    @Override
    protected String buildUrl() {
        String signUpUri;
        switch (requestCode) {
            case 1:
                signUpUri = buildProgressiveSignUpUrl();
                break;
            case 2:
                signUpUri = buildUpgradeUrl();
                break;
            default:
                signUpUri = buildDefaultSignUpUrl();
                break;
        }
        return signUpUri;
    }

    @Override
    protected int getContentLayoutId() {
        return 1;
    }

    private String buildDefaultSignUpUrl() {
        AccountManagerImpl accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(getApplicationContext());
        AuthParams signUpParams = new AuthParams(accountManager);

        //attach any optional params
        String[] optionalParams = getResources().getStringArray(
                R.array.YAHOO_ACCOUNT_SIGN_IN_SIGN_UP_PARAMS);

        signUpParams.putPairs(optionalParams);

        //check for debug params
        signUpParams.loadDebugParams(getApplicationContext());

        // .done, the country code and .src are added only when the flag is true. Partner setups
        // get just the configured and debug parameters.
        if(getResources().getBoolean(R.bool.ACCOUNT_ADD_DEFAULT_SIGNUP_PARAMS)){
            signUpParams.put(".done", getDoneUrl());
            signUpParams.addCountryCode();
            signUpParams.put(".src", accountManager.getSdkName());
        }

        final String baseSignUpUri;
        // The presence of a specId parameter chooses which configured base address is used.
        if (signUpParams.containsKey("specId")) {
            baseSignUpUri = getResources().getString(R.string.SIGNUP_URL);
        } else {
            baseSignUpUri = getResources().getString(R.string.REGISTRATION_DESKTOP_URL);
        }
        final Uri.Builder baseUri = new Uri.Builder();
        final int queryParamIndex = baseSignUpUri.indexOf("?");
        baseUri.encodedPath(baseSignUpUri.substring(0, queryParamIndex < 0 ? baseSignUpUri.length() : queryParamIndex));

        signUpParams.appendTo(baseUri);
        return baseUri.toString();
    }

    private String buildProgressiveSignUpUrl() {
        final String baseSignUpUri = getResources().getString(R.string.PROGRESSIVE_REGISTRATION_URL);

        final Uri.Builder baseUri = new Uri.Builder();
        // Here the configured address is used whole, with no query stripping.
        baseUri.encodedPath(baseSignUpUri);

        AccountManagerImpl accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(getApplicationContext());
        AuthParams signUpParams = new AuthParams(accountManager);

        //attach any optional params
        String[] optionalParams = getResources().getStringArray(
                R.array.YAHOO_ACCOUNT_SIGN_IN_SIGN_UP_PARAMS);

        signUpParams.putPairs(optionalParams);

        //check for debug params
        signUpParams.loadDebugParams(getApplicationContext());

        signUpParams.put(".done", getDoneUrl());

        signUpParams.appendTo(baseUri);
        return baseUri.toString();
    }

    private String buildUpgradeUrl() {
        final String baseSignUpUri = getIntent().getStringExtra("upgrade_url");

        // The URL is parsed before stripping so that its .ts value can still be read below.
        final Uri preserveUri = Uri.parse(baseSignUpUri);
        final int queryParamIndex = baseSignUpUri.indexOf("?");
        final Uri.Builder baseUri = new Uri.Builder();
        baseUri.encodedPath(baseSignUpUri.substring(0, queryParamIndex < 0 ? baseSignUpUri.length() : queryParamIndex));

        AccountManagerImpl accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(getApplicationContext());
        AuthParams signUpParams = new AuthParams(accountManager);

        //attach any optional params
        String[] optionalParams = getResources().getStringArray(
                R.array.YAHOO_ACCOUNT_SIGN_IN_SIGN_UP_PARAMS);

        signUpParams.putPairs(optionalParams);

        //check for debug params
        signUpParams.loadDebugParams(getApplicationContext());

        signUpParams.put(".done", getDoneUrl());

        // Only .ts is carried over from the original query, and only when it is non-blank. All
        // other original parameters are dropped.
        String ts = preserveUri.getQueryParameter(".ts");
        if (!StringUtils.isBlank(ts)) {
            signUpParams.put(".ts", ts);
        }

        signUpParams.appendTo(baseUri);
        return baseUri.toString();
    }

    @Override
    protected void reportCancelEvent() {
        EventParams params = new EventParams();

        // The cancel method names the mode. The default mode also splits on the default-parameter
        // flag, as onStart does.
        switch (requestCode) {
            case 1:
                params.addParam("a_method", "cancel_phonereg");
                break;
            case 2:
                params.addParam("a_method", "cancel_upgrade");
                break;
            default:
                if(!getResources().getBoolean(R.bool.ACCOUNT_ADD_DEFAULT_SIGNUP_PARAMS)){
                    params.addParam("a_method", getPartnerCancelMethod());
                } else {
                    params.addParam("a_method", "cancel_signup");
                }
                break;
        }
        AccountUtils.logEvent("asdk_cancel", true, params, 3);
    }

    private String getPartnerCancelMethod() {
        return "cancel_signup_partner";
    }

    @Override
    protected boolean isPhoneRegistrationDone(String url) {
        // This is true only in mode 1, and only when the loaded URL's host equals the exact
        // literal host checked here.
        return requestCode == 1 && "www.yahoo.com".equals(Uri.parse(url).getHost());
    }

    @Override
    protected String getFailureMessage() {
        return "Phone registration failed.";
    }

    @Override
    protected void reportSignUpEvent() {
        // Mode 2 logs its event with no parameters. Every mode other than 1 and 2 logs a regular
        // sign-up.
        switch (requestCode) {
            case 1:
                EventParams params = new EventParams();
                params.addParam("a_method", "signup_phonereg");
                AccountUtils.logEvent("asdk_signup", true, params);
                break;
            case 2:
                AccountUtils.logEvent("asdk_upgrade", true, null);
                break;
            default:
                EventParams partnerParams = new EventParams();
                partnerParams.addParam("a_method", "signup_regular");
                AccountUtils.logEvent("asdk_signup", true, partnerParams);
                break;
        }
    }

    @Override
    protected void onHandoffError(WebView view, Map<String, String> urlParams) {
        showError(getString(R.string.account_token_handoff_error));
        reloadPage();
    }

    @Override
    protected String getHandoffTag() {
        // Only mode 1 gets the phone tag. Modes 0, 2 and any other value share the full sign-up
        // tag.
        return requestCode == 0 ? "signin_handoff_full_signup" :
                requestCode == 1 ? "signin_handoff_phone_signup"
                        : "signin_handoff_full_signup";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When this configuration flag is set, leaving the screen abandons sign-up.
        if (getResources().getBoolean(R.bool.ACCOUNT_DISMISS_SIGNUP_ON_PAUSE)) {
            finish();
        }
    }

    @Override
    protected boolean supportsBackNavigation() {
        return true;
    }

    @Override
    protected boolean isSeamlessRegistrationEnabled() {
        return getResources().getBoolean(R.bool.ENABLE_SEAMLESS_REGISTRATION);
    }

    @Override
    public void onBackPressed() {
        // The base class gets the first chance to handle back. Only when it declines is a cancel
        // logged and the screen closed.
        if (handleBack()){
            return;
        }
        reportCancelEvent();
        super.onBackPressed();
    }
}
