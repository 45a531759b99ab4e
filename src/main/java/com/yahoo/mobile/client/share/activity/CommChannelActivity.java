/*
 * Loads the comm channel page on the edit host in a web view and reports the outcome to the caller
 * in a result Intent. Every exit goes through dismiss, which logs the method and finishes.
 * RESULT_OK carries COMM_CHANNEL_STATUS and the requested COMM_CHANNEL_TYPE. The status is 0 on
 * success, 1 on a failed verification, 2 if the account became inactive and -1 if it no longer
 * exists. Back and the no-internet dialog end with RESULT_CANCELED.
 */
package com.yahoo.mobile.client.share.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.api.AuthParams;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Map;

/**
 * Activity for interacting with comm channel web pages via a web view.
 */
public class CommChannelActivity extends AccountBaseActivity {

    private int commType;
    private String yid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields are set before super.onCreate, so any buildUrl call the base class makes
        // during creation already sees them. A missing type defaults to -1.
        commType = getIntent().getIntExtra("INTENT_PARA_COMM_TYPE", -1);
        yid = getIntent().getStringExtra("yid");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AccountUtils.logScreen("asdk_comm_channel_screen");
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        dismiss("cancel", true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The account is checked on every resume, so signing out or deactivation closes this page
        // with a status the caller can read.
        IAccount ac1 = AccountManagerImpl.getInstance(getApplicationContext()).getAccount(yid);

        if (ac1 == null) {
            setResult(RESULT_OK, buildResultIntent(-1));
            dismiss("user_logged_out", false);
        } else if (!ac1.isActive()) {
            setResult(RESULT_OK, buildResultIntent(2));
            dismiss("user_logged_out", false);
        }
    }

    private Intent buildResultIntent(int resultCode) {
        Intent result = new Intent();
        result.putExtra("COMM_CHANNEL_STATUS", resultCode);
        result.putExtra("COMM_CHANNEL_TYPE", commType);

        return result;
    }

    /**
     * The iui flag passed to logEvent is true only for the back press; the other exits pass false.
     */
    private void dismiss(String method, boolean iui) {
        EventParams obj = new EventParams();
        obj.addParam("a_method", method);
        AccountUtils.logEvent("asdk_comm_channel_screen_dismiss", iui, obj);

        finish();
    }

    @Override
    protected String buildUrl() {
        String host = AccountManagerImpl.getEditHost(getApplicationContext());
        Uri.Builder uBuilder = new Uri.Builder();
        uBuilder.scheme("https")
                .authority(host)
                .appendEncodedPath("progreg/commchannel");

        AuthParams authParams = buildRequestParams();
        authParams.appendTo(uBuilder);
        return uBuilder.toString();
    }

    private AuthParams buildRequestParams() {
        final Context context = getApplicationContext();
        AccountManagerImpl accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(context);
        AuthParams params = new AuthParams(accountManager);
        params.put(".done", getDoneUrl());
        params.put("aembed", "1");
        // Skippable defaults to "0" when the extra is missing.
        params.put("skippable", (getIntent().getBooleanExtra("INTENT_PARA_SKIPPABLE", false) ? "1" : "0"));

        // Only type 1 adds "type=ph". Any other value, including the -1 default, sends no type.
        if (commType == 1) {
            params.put("type", "ph");
        }

        params.addTcrumb(yid);
        return params;
    }

    @Override
    protected void onHandoffError(WebView view, Map<String, String> params) {
        String status = params.get("status");

        // An empty or missing status counts as success. Any other status that isn't "success"
        // (ignoring case) counts as a failed verification.
        if (!StringUtils.isEmpty(status) && !status.equalsIgnoreCase("success")) {
            setResult(RESULT_OK, buildResultIntent(1));
            dismiss("verify_fail", false);
        } else {
            setResult(RESULT_OK, buildResultIntent(0));
            dismiss("success", false);
        }
    }

    @Override
    protected void showNoInternetError() {
        showOneButtonDialog(getString(R.string.account_no_internet_connection),
                getString(R.string.account_ok),
                false,
                new ErrorCallback() {
                    @Override
                    public void onDismiss(DialogAction action) {
                        setResult(RESULT_CANCELED);
                        dismiss("cancel", false);
                    }
                });
    }
}
