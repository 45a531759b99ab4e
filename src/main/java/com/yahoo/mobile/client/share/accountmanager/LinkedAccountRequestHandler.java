/*
 * Fetches and removes a user's linked accounts by sending Volley requests to the credential store
 * service and reports the outcome through a Callback. Both operations reject a null account,
 * report error 0 without sending anything when there is no network, and otherwise build the URL
 * from the account's guid, attach a Cookie header when one can be built, and queue the request
 * tagged with the account's yid. Success and failure both log an analytics event before the
 * callback runs. Error codes passed to the callback are 0 for no network, 1 for a failed request
 * and 2 for a fetch response that cannot be parsed.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.api.LinkedAccount;
import com.yahoo.mobile.client.share.account.api.LinkedAccountsParser;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LinkedAccountRequestHandler {
    private static String TAG = "LinkedAccountRequestHandler";

    /**
     * Each operation calls the callback at most once, either with a result or with one of the
     * integer error codes.
     */
    public interface Callback<T> {
        void onSuccess(T result);
        void onError(int errorCode);
    }

    /**
     * A null callback is allowed: the request still runs and events are still logged, but nobody
     * is notified.
     */
    public static void fetchLinkedAccounts(final  Context context, final IAccount account, final Callback<List<LinkedAccount>> callback) {
        if (account == null) {
            throw new IllegalArgumentException("Account cannot be null");
        }

        if (!AccountUtils.isNetworkConnected(context)){
            // Code 0 signals that no request was sent because the device is offline.
            notifyCallback(callback, 0);
            return;
        }

        com.android.volley.Response.Listener<JSONObject> j1 = new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                //log success event

                EventParams eventParms = new EventParams();
                // On success the event's "a_err" field holds 1, while the error listener stores
                // the HTTP status there instead.
                eventParms.put("a_err", 1);
                AccountUtils.logEvent("asdk_fetch_linked_accounts", false, eventParms, 3);



                // The account's user name is passed to the parser together with the response body.
                List<LinkedAccount> value = LinkedAccountsParser.parseAccounts(account.getUserName(), object);

                if (callback != null) {
                    if (value != null) {
                        callback.onSuccess(value);
                    } else {
                        // A null parse result is treated as failure with code 2, even though the
                        // HTTP request itself succeeded.
                        callback.onError(2);
                    }
                }



            }
        };

        com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                com.android.volley.NetworkResponse networkResponse = volleyError.networkResponse;
                // A VolleyError can carry no network response, for example when no connection was
                // made; -1 is logged as the status in that case.
                int code = networkResponse != null ? networkResponse.statusCode : -1;

                EventParams eventParms = new EventParams();
                eventParms.put("a_err", code);
                AccountUtils.logEvent("asdk_fetch_linked_accounts", false, eventParms, 3);

                // Every request failure maps to code 1 whatever the HTTP status, which appears
                // only in the logged event.
                notifyCallback(callback, 1);
            }
        };

        final String url = buildCredentialsUrl(account);
        // Volley method 0 is GET, and the null JSON body means nothing is sent with the request.
        com.android.volley.toolbox.JsonObjectRequest mGetRequest = new com.android.volley.toolbox.JsonObjectRequest(0, url, (JSONObject) null, j1, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                return buildHeaders();
            }

            public HashMap<String, String> buildHeaders() {
                HashMap<String, String> moreHeaders = new HashMap<String, String>();
                try {

                    // The cookie is built for the account's yid and this exact URL; if that throws
                    // IOException, the error is logged and the request goes out with an empty
                    // header map.
                    String cookieStr = ((AccountManagerImpl)AccountManagerImpl.getInstance(context))
                            .buildCookieHeaderForUri(account.getYid(), Uri.parse(url));
                    moreHeaders.put("Cookie",cookieStr);
                } catch(IOException e)  {
                    Log.errorMessage(TAG, "Unable to add cookies header"+e.toString());
                }
                return moreHeaders;

            }

        };
        // Tagging with the yid groups this request with the account's other tagged requests in the
        // shared queue.
        VolleyAccountApi.getInstance(context).deliverTagged(mGetRequest, account.getYid());
    }

    /**
     * Both the account and the linked account must be non-null; either missing throws before any
     * network check.
     */
    public static void unlinkAccount(final Context context, final IAccount account, final LinkedAccount linkedAccount, final Callback<Void> callback) {
        if (account == null) {
            throw new IllegalArgumentException("Account cannot be null");
        }
        if (linkedAccount == null) {
            throw new IllegalArgumentException("Linked Account cannot be null");
        }

        if (!AccountUtils.isNetworkConnected(context)){
            notifyCallback(callback, 0);
            return;
        }

        com.android.volley.Response.Listener<String> j1 = new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String value) {



                // Analytics are logged only for linked accounts of type 0, and the linked email
                // goes into the "a_link" field.
                if (linkedAccount.getType() == 0) {
                    //log unlink mail stat if mail
                    EventParams eventParms = new EventParams();
                    eventParms.put("a_err", 1);
                    eventParms.put("a_link", linkedAccount.getEmail());

                    AccountUtils.logEvent("asdk_unlink_mailbox", true, eventParms, 3);
                }
                if (callback != null) {
                    // A successful unlink carries no data, so the callback receives null; the
                    // response text is not inspected.
                    callback.onSuccess(null);
                }

            }
        };

        com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The status code is read only for type 0 accounts; every failure still reaches
                // the callback as code 1.
                if (linkedAccount.getType() == 0) {
                    com.android.volley.NetworkResponse networkResponse = volleyError.networkResponse;
                    int code = networkResponse != null ? networkResponse.statusCode : -1;
                    //log unlink mail stat if mail
                    EventParams eventParms = new EventParams();
                    eventParms.put("a_err", code);
                    eventParms.put("a_link", linkedAccount.getEmail());

                    AccountUtils.logEvent("asdk_unlink_mailbox", true, eventParms, 3);
                }
                notifyCallback(callback, 1);
            }
        };


        final String url = buildLinkedCredentialUrl(linkedAccount, account);
        // Method 3 is used for this request; this time the cookie comes straight from the account
        // rather than from AccountManagerImpl.
        com.android.volley.toolbox.StringRequest mGetRequest = new com.android.volley.toolbox.StringRequest(3, url, j1, errorListener) {


            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                return buildHeaders();
            }

            public HashMap<String, String> buildHeaders() {
                HashMap<String, String> moreHeaders = new HashMap<String, String>();
                try {
                    // If building the cookie throws IOException, the error is logged and the
                    // request is sent without a Cookie header.
                    String cookieStr = account.getCookieFor(Uri.parse(url));
                    moreHeaders.put("Cookie",cookieStr);
                } catch(IOException e)  {
                    Log.errorMessage(TAG, "Unable to add cookies header"+e.toString());
                }
                return moreHeaders;

            }

        };
        VolleyAccountApi.getInstance(context).deliverTagged(mGetRequest, account.getYid());
    }


    /**
     * Takes the raw Callback type so that callbacks for any result type can be reported through
     * one helper.
     */
    private static void notifyCallback(Callback callback, int errorCode) {
        if (callback != null) {
            callback.onError(errorCode);
        }
    }

    private static String buildCredentialsUrl(IAccount account) {
        String guid = account.getGuid();
        Uri.Builder builder = new Uri.Builder();
        String url = builder.scheme("https")
                .authority("ws.progrss.yahoo.com")
                .appendEncodedPath("progrss/v1/credstore/user")
                .appendEncodedPath(guid)
                .appendEncodedPath("credentials")
                .toString();

        return url;
    }

    /**
     * Same base as buildCredentialsUrl but with the singular "credential" segment followed by the
     * linked account's spid, e.g. .../user/abc/credential/xyz.
     */
    private static String buildLinkedCredentialUrl(LinkedAccount linkedAccount, IAccount account) {
        String credId = linkedAccount.getSpid();
        String guid = account.getGuid();
        Uri.Builder builder = new Uri.Builder();
        String url = builder.scheme("https")
                .authority("ws.progrss.yahoo.com")
                .appendEncodedPath("progrss/v1/credstore/user")
                .appendEncodedPath(guid)
                .appendEncodedPath("credential")
                .appendEncodedPath(credId)
                .toString();

        return url;
    }
}
