/*
 * Handles the user's answer to a login-approval notification and acknowledges notification
 * delivery. onHandleIntent checks the action, yid and the account crumb, then takes one of two
 * paths. For yes/no it cancels the per-account notification and POSTs the chosen answer path
 * through postAuthRequest. For the ack action it POSTs delivery stats through sendAckEvent and
 * submitRequest. Every request is built by buildUrl (https, the given host, the path, and
 * AuthParams that include the crumb), carries the account's cookies, and goes through
 * VolleyAccountApi tagged with the service name. On a 401/403, the answer request's error listener
 * refreshes credentials once and retries; other failures call showNotification, which reads the
 * yid and path fields set by the latest intent.
 */
package com.yahoo.mobile.client.share.accountmanager.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.AccountListener;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.IAccountManager;
import com.yahoo.mobile.client.share.account.api.AuthNotificationAck;
import com.yahoo.mobile.client.share.account.api.AuthParams;
import com.yahoo.mobile.client.share.account.api.ErrorResponse;
import com.yahoo.mobile.client.share.account.util.NotificationHelper;
import com.yahoo.mobile.client.share.accountmanager.VolleyAccountApi;
import com.yahoo.mobile.client.share.activity.AuthorizationActivity;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.telemetry.Telemetry;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Intent service that sends the user's answer to a login attempt back to the server
 *
 */
public class AccountKeyAuthService extends IntentService {
    
    /**
     * Shared account manager, used for account lookup, cookie building and AuthParams.
     */
    private IAccountManager accountManager;
    /**
     * Account yid from the last handled intent; the async listeners and showNotification read it.
     */
    private String yid;
    /**
     * Set only on the yes/no path; on the ack path it keeps any earlier value and is placed in the
     * error notification's click intent.
     */
    private String path;
    /**
     * Once set to true it is not reset in this class, so at most one credential refresh happens
     * per service instance.
     */
    private boolean refreshing = false;
        
    public AccountKeyAuthService() {
        super(AccountKeyAuthService.class.getSimpleName());
        accountManager = AccountManagerImpl.getInstance(this);
    }
    
    /**
     * Creates an intent that acknowledges an auth notification
     */
    public static Intent createIntent(Context ctx, String yid, String ack, boolean expired) {
        // The "timeout" extra set here is what onHandleIntent reads as the expired flag on the ack
        // path.
        Intent i = new Intent(ctx, AccountKeyAuthService.class);
        i.setAction("com.yahoo.android.account.auth.ack");
        i.putExtra("yid", yid);
        i.putExtra("ack", ack);
        i.putExtra("timeout", expired);
        return i;
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();

        // Actions other than yes, no and ack get through the yid and crumb checks and then match
        // no branch, so nothing is sent.
        if (intent.getAction() == null)
        {
            Log.e("AccountKeyAuthService", "Missing intent or intent-action");
            return;
        }
        
        // Stored in the field because the request listeners and showNotification rely on it after
        // this method returns.
        yid = intent.getStringExtra("yid");
        if (StringUtils.isEmpty(yid)) {
            Log.e("AccountKeyAuthService", "Missing yid");
            return;
        }
        
        // The account's crumb is sent as the crumb
        // query parameter. getAccount returning null for an unknown yid would throw here.
        String crumb = accountManager.getAccount(yid).getCrumb();
        // Every request URL carries the crumb, so without one nothing is sent.
        if (StringUtils.isEmpty(crumb)) {
            Log.e("AccountKeyAuthService", "Missing crumb");
            return;
        }
        
        // For yes/no, the notification is cancelled with the same tag and yid.hashCode() id scheme
        // showNotification uses, and the answer path comes from the "yes" or "no" extra.
        if (action.equals("com.yahoo.android.account.auth.yes") || action.equals("com.yahoo.android.account.auth.no")) {
            path = intent.getStringExtra("path");
            //Getting the Notification Manager and canceling the Notification for the specific YID
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel("account_auth_notification_tag", yid.hashCode());
            //Sending our notification response back to the server
            String answerPath = (action.equals("com.yahoo.android.account.auth.yes") ? intent.getStringExtra("yes") : intent.getStringExtra("no"));
            sendAnswer(answerPath, crumb);
        } 
        else if (action.equals("com.yahoo.android.account.auth.ack")) {
            // The ack extra is the URL path of the acknowledgement request; an empty value sends
            // nothing.
            String ack = intent.getStringExtra("ack");
            boolean timeout = intent.getBooleanExtra("timeout", false);
            if (!StringUtils.isEmpty(ack)) {
                sendAckEvent(ack, timeout, crumb);
            }
        }
    }

    /**
     * Sends the user's answer to the server path given in answerPath.
     * The request's success/error listeners handle the response.
     */
    private void sendAnswer(String answerPath, String crumb) {
        // An empty answer path only logs; the push token is left alone in that case.
        if (!StringUtils.isEmpty(answerPath)) {
            AccountManagerImpl.AccountImpl account = (AccountManagerImpl.AccountImpl) accountManager.getAccount(yid);
            // The push token is cleared before the answer is posted, whatever the request's
            // result.
            account.clearPushToken();
            postAuthRequest(answerPath, crumb, yid);
        } else {
            Log.e("AccountKeyAuthService", "Missing yesNoPath");
        }
    }
    
    private void sendAckEvent(String ack, boolean expired, String crumb) {
        // Stats are collected at send time: the current network type, whether notifications report
        // status 1, and the current time in milliseconds.
        AuthNotificationAck.StatsBuilder builder = 
            new AuthNotificationAck.StatsBuilder()
                .setExpired(expired)
                .setNetwork(Telemetry.getNetworkType(getApplicationContext()))
                .setNotif(NotificationHelper.getNotificationStatus(getApplicationContext()) == 1)
                .setTimestamp((new Date()).getTime());
        // The same object is the request's stats source and, in createAckRequest, its success and
        // error listener.
        AuthNotificationAck req = new AuthNotificationAck(
                getApplicationContext(), yid, builder);
        submitRequest(req, ack, crumb);
    }


    /**
     * Posts the answer request; once the request is completed the listener is called
     */
    private void postAuthRequest(String answerPath, String crumb, final String yid) {
        JSONObject body = new JSONObject();
        final String url = buildUrl(AccountManagerImpl.getLoginHost(getApplicationContext()), answerPath, crumb);
        // Method 0x1 is passed to the request type JsonObjectRequest; the body is an empty JSON object, since the
        // answer is carried in the URL.
        JsonObjectRequest jsonRequest =
            new JsonObjectRequest(0x1, url, body, createSuccessListener(), createErrorListener(answerPath, yid))
            {
                @Override
                public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError
                {
                    Map<String, String> headers = new HashMap<String, String>();
                    try
                    {
                        // Cookies are built for this account and the exact request URL when the
                        // request is sent; on IOException the request goes out without the Cookie
                        // header.
                        headers.put("Cookie", ((AccountManagerImpl)AccountManagerImpl.getInstance(AccountKeyAuthService.this)).buildCookieHeaderForUri(yid, Uri.parse(url)));
                    }
                    catch (IOException e)
                    {
                        Log.e("AccountKeyAuthService", "Unable to add cookies header " + e.toString());
                    }
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
                
                @Override
                public RetryPolicy getRetryPolicy()
                {
                    // Overrides retry so that a 401 or 403 is rethrown as a final error that
                    // reaches createErrorListener; any other error returns without throwing.
                    return new DefaultRetryPolicy()
                    {
                        @Override
                        public void retry(VolleyError volleyError) throws VolleyError
                        {
                            if (volleyError.networkResponse.statusCode == 401 || volleyError.networkResponse.statusCode == 403)
                            {
                                throw new VolleyError(volleyError.networkResponse);
                            }
                        }
                        
                    };
                }
            };
        // Tagged with the service name, the same tag submitRequest uses.
        VolleyAccountApi.getInstance(getApplicationContext()).deliverTagged(jsonRequest,
                "AccountKeyAuthService");
    }
    
    /**
     * Builds the acknowledgement POST with the ack stats as its JSON body and the ack object as
     * both listeners.
     */
    protected JsonObjectRequest createAckRequest(String url, AuthNotificationAck ack) {
        JSONObject params = ack.getStats();
        // Copied into a final local so the anonymous subclass can build the Cookie header for this
        // URL.
        final String _url = url;
        JsonObjectRequest json =
            new JsonObjectRequest(0x1, url, params, ack, ack)
            {
                @Override
                public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError
                {
                    Map<String, String> headers = new HashMap<String, String>();
                    try
                    {
                        headers.put("Cookie", ((AccountManagerImpl)AccountManagerImpl.getInstance(AccountKeyAuthService.this)).buildCookieHeaderForUri(yid, Uri.parse(_url)));
                    }
                    catch (IOException e)
                    {
                        Log.e("AccountKeyAuthService", "Unable to add cookies header " + e.toString());
                    }
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };
        // Caching is turned off for this request.
        json.setShouldCache(false);
        return json;
    }
    
    protected void submitRequest(AuthNotificationAck request, String path, String crumb) {
        // Unlike postAuthRequest, the host is a fixed string rather than
        // AccountManagerImpl.getLoginHost.
        String url = buildUrl("api.login.example", path, crumb);
        VolleyAccountApi.getInstance(getApplicationContext()).deliverTagged(
            createAckRequest(url, request),
            "AccountKeyAuthService");
    }
    
    /**
     * A listener to be called once the request is completed successfully
     */
    protected Response.Listener<JSONObject> createSuccessListener() {
        // The listener does nothing, so a successful answer leaves no trace.
        return new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // nothing to do on success
            }
        };
    }
    
    /**
     * A listener to be called if the request fails
     * For 401/403 the cookies are refreshed once and the request is retried, otherwise an error notification is shown
     */
    protected Response.ErrorListener createErrorListener(final String answerPath, final String yid) {
        // The answer path and yid are captured here so a retry after refreshing credentials can
        // rebuild the same request.
        return new Response.ErrorListener() {
            
            @SuppressWarnings("deprecation")
            @Override
            public void onErrorResponse(VolleyError error) {
                com.android.volley.NetworkResponse response = error.networkResponse; 
                // Without a response body there is neither a status code nor a server message, so
                // the generic error is shown.
                if (response == null || response.data == null) {
                    Log.e("AccountKeyAuthService", "Network response is null");
                    showNotification(getResources().getString(R.string.account_generic_error));
                    return;
                }

                // For 401/403, refresh cookies
                if(error.networkResponse.statusCode == 401 || error.networkResponse.statusCode == 403)
                {
                    // Refresh is attempted only while refreshing is false; a retried request that
                    // fails again with 401/403 takes the else branch instead of looping.
                    final IAccount account = accountManager.getAccount(yid);
                    if (!refreshing)
                    {
                        refreshing = true;
                        // Credentials are refreshed asynchronously; on success the request is
                        // posted again, on failure the generic error is shown.
                        account.refreshCredentials(new AccountListener()
                        {
                            @Override
                            public void onSuccess(String msg)
                            {
                                // The retry uses the same yid and the account's refreshed
                                // crumb.
                                postAuthRequest(answerPath, account.getCrumb(), yid);
                            }

                            @Override
                            public void onError(int error, String description)
                            {
                                Log.e("AccountKeyAuthService", "Refresh cookies call failed");
                                showNotification(getResources().getString(R.string.account_generic_error));
                            }
                            
                        });
                    }
                    else
                    {
                        // Reached when a 401/403 arrives after a refresh was already tried.
                        Log.e("AccountKeyAuthService", "Refresh cookies gave invalid cookies");
                        showNotification(getResources().getString(R.string.account_generic_error));
                    }
                }
                else
                {
                    // For other statuses the body is parsed as a server error, and its localized
                    // message is shown if present; otherwise the generic text is used.
                    ErrorResponse errorResponse = ErrorResponse.parse(new String(response.data));
                    if (errorResponse != null && !StringUtils.isEmpty(errorResponse.getLocalizedMessage())) {
                        showNotification(errorResponse.getLocalizedMessage());
                        Log.e("AccountKeyAuthService", "Error Id: " + errorResponse.getErrorId() + " Error Message: " + errorResponse.getMessage());
                    } else {
                        showNotification(getResources().getString(R.string.account_generic_error));
                    }
                }
            }
        };
    }
    
    protected String buildUrl(String loginHost, String path, String crumb) {
        // Parsed only to split the already-escaped path from its query so that both are copied
        // without being encoded again.
        final Uri uri = Uri.parse(path);
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
               .authority(loginHost)
                // Use appendEncodedPath as the path is already escaped.
               .appendEncodedPath(uri.getEncodedPath())
               .encodedQuery(uri.getEncodedQuery());
        
        AuthParams params = new AuthParams((AccountManagerImpl) accountManager);
        params.put("crumb", crumb);
        params.appendTo(builder);
        return builder.toString();
    }
    
    /**
     * Show an error notification with an error message
     */
    @SuppressWarnings("deprecation")
    void showNotification(String message) {

        // Tapping the notification opens AuthorizationActivity for this yid and path in a new,
        // cleared task.
        Intent clickIntent = new Intent(getApplicationContext(),
                AuthorizationActivity.class);
        clickIntent.putExtra("yid", yid);
        clickIntent.putExtra("path", path);
        clickIntent.putExtra("INVOKED_BY_NOTIF", 1);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 with FLAG_UPDATE_CURRENT means each new error notification replaces the
        // extras of the previous pending intent.
        PendingIntent pClickIntent = PendingIntent
                .getActivity(this, 1, clickIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // The title is the account yid, and the error message is shown as both the text and the
        // expanded text.
        String title = yid;
        String text = message;
        int smallIcon = NotificationHelper.getNotificationIconResId(this);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentIntent(pClickIntent)
                .setContentTitle((CharSequence) title)
                .setSmallIcon(smallIcon)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(-1).setDefaults(2).setAutoCancel(true);

        final String crumb = accountManager.getAccount(yid).getCrumb();
        // The id yid.hashCode() matches the one the yes/no path cancels, so each account shows at
        // most one such notification at a time.
        final int notificationId = yid.hashCode();

        NotificationHelper.showNotification(getApplication(), notificationId,
                crumb, notificationBuilder);
    }
}
