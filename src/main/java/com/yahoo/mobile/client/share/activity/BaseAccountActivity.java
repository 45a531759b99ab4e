/*
 * Base flow for account sign-in screens. onCreate fetches the AccountManagerImpl singleton, fills
 * yid and password from saved state or the launching intent, then calls the subclass hooks
 * initViews and initData in that order. signIn starts a SignInController, and its outcome arrives
 * through onAuthResult, which sends it to onSignInSuccess, showError or startUpgrade. On success
 * the activity either returns the yid to its caller and finishes, or, when launched from settings,
 * starts AccountServiceSelectActivity and finishes only once onActivityResult sees RESULT_OK for
 * that request.
 */
package com.yahoo.mobile.client.share.activity;

import android.accounts.AccountAuthenticatorActivity;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.LoginCallback;
import com.yahoo.mobile.client.share.account.SignInController;
import com.yahoo.mobile.client.share.account.SignInManager;
import com.yahoo.mobile.client.share.accountmanager.activity.AccountServiceSelectActivity;
import com.yahoo.mobile.client.share.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Super class for account related operations such as add account or update
 * accounts
 */
public abstract class BaseAccountActivity extends AccountAuthenticatorActivity {

    protected Handler handler;
    protected boolean launchedFromSettings;
    protected String yid;
    protected String password;
    /**
     * Replaced with a new controller on every signIn call.
     */
    protected SignInController signInController;
    /**
     * Set in readArguments when the intent carries a non-empty yid, and passed into SignInParams.
     */
    protected boolean autoSignIn;
    protected AccountManagerImpl accountManager;
    protected ProgressDialog progressDialog;

    /**
     * Defaults to single tap; signInWithTapType overwrites it before delegating to signIn.
     */
    protected SignInController.SignInMode tapType = SignInController.SignInMode.SINGLETAP;

    public BaseAccountActivity() {
        this.handler = new Handler();
        this.autoSignIn = false;
        this.launchedFromSettings = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // refreshViews runs before the visibility restore and before super.onResume, so subclasses
        // update their views on every return to the foreground.
        refreshViews();
        if (isHideOnPause()) {
            setWindowVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (isHideOnPause()) {
            // When the ACCOUNT_HIDE_ON_PAUSE resource is true, the decor view is hidden while
            // paused and made visible again in onResume.
            setWindowVisibility(View.GONE);
        }
        super.onPause();
    }

    private void setWindowVisibility(int visibility) {
        // Both the window and its decor view are null-checked before use.
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().setVisibility(visibility);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // cancelled here.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return super.onRetainNonConfigurationInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the accountManager
        accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(this);

        // Set window content
        readArguments(savedInstanceState);
        // readArguments has already run at this point, so initViews and initData see yid, password
        // and the intent flags.
        initViews();

        // Finish
        initData();
    }

    /**
     * When restoring, only yid and password are read here. launchedFromSettings and autoSignIn are
     * restored later by onRestoreInstanceState, which Android calls after onStart, so during
     * onCreate they keep their constructor defaults.
     */
    protected void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Recover instance saved data
            yid =  savedInstanceState.getString("account_yid");
            password = savedInstanceState.getString("account_password");
        } else {
            // Otherwise, read data from intent
            yid = getIntent().getStringExtra("account_yid");
            // A non-empty yid in the intent marks the attempt as an automatic sign-in for that
            // account.
            if (!StringUtils.isEmpty(yid)) {
                autoSignIn = true;
            }

            password = getIntent().getStringExtra("account_password");

            launchedFromSettings = getIntent().getBooleanExtra("account_launch_from_setting", false);

            // A dark window background is applied only on a fresh launch from settings with
            // hide-on-pause enabled.
            if (isHideOnPause() && launchedFromSettings) {
                ColorDrawable dr = new ColorDrawable(getResources().getColor(R.color.account_background_dark));
                getWindow().setBackgroundDrawable(dr);
            }
        }
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void refreshViews();

    private boolean isHideOnPause() {
        return getResources().getBoolean(R.bool.ACCOUNT_HIDE_ON_PAUSE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys that are used as intent extras.
        outState.putBoolean("account_launch_from_setting", launchedFromSettings);
        outState.putString("account_yid", yid);
        outState.putBoolean("account_auto_sign_in", autoSignIn);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        launchedFromSettings = savedInstanceState.getBoolean("account_launch_from_setting");
        yid =  savedInstanceState.getString("account_yid");
        autoSignIn = savedInstanceState.getBoolean("account_auto_sign_in", false);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets a 32-bit window pixel format once the window is attached.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key is consumed on both down and up, so it never reaches the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Starts signing in the current account with the given tap info and tap type.
     */
    protected void signIn(final String tapInfo, final String tapType) {
        signInController = new SignInController(this);

        // Launches from settings pass a null callback, so the account manager's callback handler
        // is not notified for them.
        LoginCallback callbackHandler = launchedFromSettings ? null : accountManager.getCallbackHandler();
        // yid must name an account that accountManager.getAccount can return, because getUserName
        // is called on the result. An empty password sends null together with true in the fourth
        // SignInParams argument; otherwise the password is sent together with false.
        String signinName = accountManager.getAccount(yid).getUserName();
        if (StringUtils.isEmpty(password)) {
            signInController.start(new SignInController.SignInParams(signinName, null,
                    tapInfo, true, autoSignIn, tapType, accountManager.getTokenProvider()), callbackHandler);
        } else {
            signInController.start(new SignInController.SignInParams(signinName, password,
                    tapInfo, false, autoSignIn, tapType, accountManager.getTokenProvider()), callbackHandler);
        }
    }

    protected void signInWithTapType(final String tapInfo, final SignInController.SignInMode tapType) {
        this.tapType = tapType;
        signIn(tapInfo, this.tapType.toString());
    }

    /**
     * Helper method used to react to changes in sign in state
     * Performs common duties such as showing errors and cleaning up objects
     *
     * @param signInState SUCCESS, FAILURE, etc states
     * @param statusCode  error code
     * @param auth        result data of the sign in
     */
    public void onAuthResult(SignInManager.SignInState signInState, int statusCode, String auth) {
        // Cancel the dialog if necessary
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
        // A FAILURE with status 107 goes to onSignInSuccess like a SUCCESS. LIMITED_CAPABILITIES
        // treats auth as the JSON for the upgrade. Any other state is shown as an error.
        switch (signInState) {
            case SUCCESS:
                // Signin success
                onSignInSuccess(auth);
                break;
            case FAILURE:
                if (statusCode == 107) {
                    // Treated as a success
                    onSignInSuccess(auth);
                } else {
                    // Signin error -- propose to user
                    showError(statusCode, auth);
                }
                break;
            case LIMITED_CAPABILITIES:
                // Account upgrade required
                startUpgrade(auth);
                break;
            default:
                showError(statusCode, auth);
                break;
        }
    }

    protected abstract void showError(int statusCode, String auth);

    protected void onSignInSuccess(String authToken) {

        if (!StringUtils.isEmpty(authToken)) {
            // A non-empty authToken replaces yid. An empty or null token keeps the yid this
            // activity started with.
            yid = authToken;
        }

        if (!launchedFromSettings) {
            // The caller receives the yid under "account_yid" together with RESULT_OK.
            accountManager.updateAccountList(yid, true);
            Intent result = new Intent();
            result.putExtra("account_yid", yid);
            setResult(Activity.RESULT_OK, result);
            finish();
        } else {
            Intent addToYmail = new Intent(this, AccountServiceSelectActivity.class);
            addToYmail.putExtra("account_yid", yid);
            // Request code 905 is checked in onActivityResult, which finishes this activity only
            // when the service selection returns RESULT_OK.
            startActivityForResult(addToYmail, 905);
        }
    }

    protected void startUpgrade(String params) {
        try {
            // optString returns an empty string for missing keys, so only unparseable JSON reaches
            // the catch block, and in that case nothing is launched.
            JSONObject jsonParams = new JSONObject(params);
            String upgradeUrl = jsonParams.optString("url");
            String provisionalCookies = jsonParams.optString("provisionalCookies");
            final Intent upgradeIntent = new Intent(this, SignUpActivity.class);
            upgradeIntent.putExtra("request_code", 2);
            upgradeIntent.putExtra("upgrade_url", upgradeUrl);
            upgradeIntent.putExtra("provisional_cookies",
                    provisionalCookies);
            startActivityForResult(upgradeIntent, 922);
        } catch (JSONException e) {
            // Malformed upgrade parameters are ignored
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For 905, RESULT_OK is propagated without data. For 910, the returned data intent is
        // passed through to the caller. Any other result code leaves the activity open.
        if (launchedFromSettings && requestCode == 905) {
            if (resultCode == RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (requestCode == 910) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    protected boolean shouldNotifyListener() {
        // Listeners are notified only when a callback handler exists, the launch was not from
        // settings, and the intent sets "notify_listener" to true.
        return (accountManager.getCallbackHandler() != null &&
                !launchedFromSettings &&
                getIntent().getBooleanExtra("notify_listener", false));

    }
}
