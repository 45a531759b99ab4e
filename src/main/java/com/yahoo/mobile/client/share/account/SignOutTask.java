/*
 * Posts a sign-out request for one account in the background and reports the outcome to a
 * SignOutCallback. A Builder collects the manager, account key, app id, request body and callback,
 * and the constructor looks up the account record. signOut builds the URL from the record's
 * crumbs, adds its cookies and posts the JSON body. notifyCallback then runs on the UI thread and
 * turns a null response into onError and anything else into onSuccess.
 */
package com.yahoo.mobile.client.share.account;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.yahoo.mobile.client.share.account.api.SignOutRequest;
import com.yahoo.mobile.client.share.accountmanager.AccountHttpClient;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.http.HttpStatusException;

import java.io.IOException;
import java.util.Locale;

/**
 * Signs an account out on the server in the background and reports the outcome to the callback.
 */
public class SignOutTask extends AsyncTask<Void, Void, String> {

    private String accountKey;
    private String appId;
    private String errorMessage;
    private String errorDetail;
    private int errorCode;
    private SignOutRequest credentials;
    private IAccount accountRecord;
    private SignOutCallback callback;
    private AccountManagerImpl accountManager;
    private AccountHttpClient httpClient;
    
    public static class Builder {
        private AccountManagerImpl accountManager;
        private AccountHttpClient httpClient;
        private String accountKey;
        private String appId;
        private SignOutRequest credentials;
        private SignOutCallback callback;
        
        public Builder(AccountManagerImpl accountManager) {
            this.httpClient = accountManager.getHttpClient();
            this.accountManager = accountManager;
        }
        
        public Builder withAccount(String accountKey, String appId, SignOutRequest credentials) {
            this.accountKey = accountKey;
            this.appId = appId;
            this.credentials = credentials;
            return this;
        }

        public Builder withCallback(SignOutCallback callback) {
            this.callback = callback;
            return this;
        }
        
        public SignOutTask build() {
            return new SignOutTask(this);
        }
    }
    
    private SignOutTask(Builder builder) {
        this.accountManager = builder.accountManager;
        this.httpClient = builder.httpClient;
        this.appId = builder.appId;
        this.accountKey = builder.accountKey;
        this.credentials = builder.credentials;
        this.callback = builder.callback;
        // The account record is looked up on the thread that builds the task, and buildSignOutUrl
        // reads its crumbs from it.
        this.accountRecord = accountManager.getAccount(accountKey);
    }

    @Override
    protected String doInBackground(Void... params) {
        return signOut(params);
    }

    @Override
    protected void onPostExecute(String result) {
        notifyCallback(result);
    }

    private String buildSignOutUrl() {
        AccountUtils.LocaleInfo localeInfo = AccountUtils.LocaleInfo.forLocale(Locale.getDefault());
        // The default locale's language tag fills both locale and lang; appsrc is the manager's
        // app id, while appid is the one given to withAccount.
        return new Uri.Builder()
                .scheme("https")
                .encodedAuthority("api.login.yahoo.com")
                .appendEncodedPath("api/v1/users/me/signout")
                .appendQueryParameter("locale", localeInfo.getLanguageTag())
                .appendQueryParameter("lang", localeInfo.getLanguageTag())
                .appendQueryParameter("crumb", accountRecord.getCrumb())
                .appendQueryParameter("tcrumb", accountRecord.getTcrumb())
                .appendQueryParameter("appsrc", accountManager.getAppId())
                .appendQueryParameter("appsrcv", accountManager.getClientId())
                .appendQueryParameter("src", accountManager.getSdkName())
                .appendQueryParameter("srcv", accountManager.getSdkVersion())
                .appendQueryParameter("appid", appId)
                .appendQueryParameter(".asdk_embedded", "1")
                .toString();

    }

    protected String signOut(Void[] params) {
        String result = null;

        // A missing key, app id or request returns null without sending anything, so the callback
        // gets onError with the field defaults: code 0 and a null message and detail.
        if (accountKey == null || appId == null || credentials == null) {
            return result;
        }
        
        try {
            String signOutUrl = buildSignOutUrl();
            String[] headers = new String[] { "Cookie", accountRecord.getCookieFor(Uri.parse(signOutUrl)) };

            // The response body is the result, and notifyCallback counts any non-null body, even
            // an empty one, as success.
            result = httpClient.postJson(buildSignOutUrl(), headers, credentials.toJsonString());
        }
        catch (HttpStatusException e) {
            // HTTP errors pass their status code straight through as the callback's code, with the
            // exception's description as detail.
            errorCode = e.getStatusCode();
            errorMessage = e.getMessage();
            errorDetail = e.getDescription();
        }
        catch (IOException e) {
            Log.e("AccountLogoutTask", "Unable to add cookies header" + e.toString());
            // I/O failures while building the cookie header or posting report code 2200 with no
            // detail.
            errorCode = 2200;
            errorMessage = e.getMessage();
        }

        return result;
    }

    protected void notifyCallback(String result) {
        if(callback != null) {
            if(result == null) {
                callback.onError(errorCode, errorMessage, errorDetail);
            }
            else {
                callback.onSuccess();
            }
        }
    }
    
    public interface SignOutCallback {
        void onSuccess();
        void onError(int code, String message, String detail);
    }
}
