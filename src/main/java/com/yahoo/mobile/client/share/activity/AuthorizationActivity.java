/*
 * Shows the account authorization web page for one yid, which may be opened from a notification
 * (INVOKED_BY_NOTIF). onCreate clears the account's push token, reports success to the auth
 * handler and cancels the auth notification. buildUrl builds the https login-host URL the base
 * activity loads. The page closes on back when the web view has no history (logged as cancel) or
 * on a "dismiss" bridge message (logged as handoff).
 */
package com.yahoo.mobile.client.share.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.api.AuthParams;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Map;

public class AuthorizationActivity extends AccountBaseActivity {

    public static final String TAG = AuthorizationActivity.class.getSimpleName();

    @Override
    protected boolean isBridgeEnabled() {
        return true;
    }

    @Override
    protected boolean isAuthorizationPage() {
        return true;
    }

    private IAccount account;
    private String yid;
    private int notifType;

    @Override
    public void onBackPressed() {
        // Back first moves through the web view's history. Only when there is none does the
        // activity close and log a cancel.
        if (!goBackInWebView()) {
            super.onBackPressed();
            trackDismiss(DismissMethod.CANCEL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        notifType = getIntent().getIntExtra("INVOKED_BY_NOTIF", 0);
        // String.valueOf turns a missing extra into the text "null", so yid is never null and
        // hashCode below can't throw.
        yid = String.valueOf(getIntent().getStringExtra("yid"));

        AccountManagerImpl accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(this);
        account = accountManager.getAccount(yid);
        ((AccountManagerImpl.AccountImpl) account).clearPushToken();
        accountManager.getAuthHandler().onSuccess();

        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext()
                        .getSystemService(NOTIFICATION_SERVICE);

        // The notification is cancelled by its tag, with the yid's hash code as its id.
        notificationManager.cancel("account_auth_notification_tag",
                yid.hashCode());
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventParams obj = new EventParams();
        obj.put("a_yid", yid);
        obj.put("a_notif", notifType);
        AccountUtils.logScreen("asdk_authorization_screen", obj, 3);
    }

    @Override
    protected String buildUrl() {
        // Without a "path" extra the authorize path is used. The path's query string is kept as
        // request parameters, not as part of the URL path.
        String uriString = getIntent().getStringExtra("path");
        if (StringUtils.isEmpty(uriString)) {
            uriString = "account/module/authorize";
        }
        Uri uri = Uri.parse(uriString);

        final Uri.Builder uBuilder = new Uri.Builder();
        uBuilder.scheme("https")
                .authority(AccountManagerImpl.getLoginHost(getApplicationContext()))
                .appendEncodedPath(uri.getEncodedPath());

        AuthParams params = buildParams(uri);


        // retryCount comes from the base activity. "rc" is added only after a retry, so a first
        // load leaves it out.
        if (retryCount > 0) {
            params.put("rc", String.valueOf(retryCount));
        }
        params.appendTo(uBuilder);

        return uBuilder.toString();
    }

    private AuthParams buildParams(Uri uri) {
        Context context = getApplicationContext();
        AccountManagerImpl accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(context);
        AuthParams params = new AuthParams(accountManager);

        // Query parameters from the path are copied in after the fixed .bucket and done entries.
        Map<String, String> srcParams = AccountUtils.getQueryParams(uri);
        params.put(".bucket", "mbr-authorize");
        params.put("done", getAuthDoneUrl());
        params.putAll(srcParams);

        // Crumbs use the raw extra rather than the yid field, so a missing yid adds no crumbs
        // instead of using "null".
        String intentYid = getIntent().getStringExtra("yid");
        if (!StringUtils.isEmpty(intentYid)) {
            params.addCrumb(intentYid);
            params.addTcrumb(intentYid);
        }
        return params;
    }

    protected enum DismissMethod {
        HANDOFF,
        CANCEL;

        @Override
        public String toString() {
            // Lower-cased so the logged method reads "handoff" or "cancel".
            return super.toString().toLowerCase();
        }
    }

    protected void trackDismiss(DismissMethod method) {
        EventParams obj = new EventParams();
        obj.put("a_yid", yid);
        obj.put("a_notif", notifType);
        obj.put("a_method", method);
        AccountUtils.logEvent("asdk_auth_screen_dismiss", true, obj);
    }

    @Override
    protected void trackError(int statusCode) {
        EventParams obj = new EventParams();
        obj.put("a_err", statusCode);
        AccountUtils.logEvent("asdk_auth_error", true, obj);
    }

    @Override
    protected void onBridgeMessage(String command, Map<String, String> params) {
        // Other bridge commands are ignored.
        if ("dismiss".equals(command)) {
            trackDismiss(DismissMethod.HANDOFF);
            finish();
        }
    }
}
