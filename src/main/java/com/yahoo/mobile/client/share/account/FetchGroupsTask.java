/*
 * Loads the account linking groups of one user on a background thread and reports them to a
 * listener on the main thread. The builder fixes the context, user name and listener, and the
 * constructor takes the singleton AccountManagerImpl and its HTTP client. fetchGroups requests the
 * groups URL with the user's cookie header. On a 403 whose description is not FORBIDDEN, it
 * refreshes the account's credentials and tries once more. errorCode and errorMessage are set on
 * the background thread and read by deliverResult when the response is empty.
 */
package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.yahoo.mobile.client.share.account.api.AuthGroup;
import com.yahoo.mobile.client.share.account.api.AuthGroupResponse;
import com.yahoo.mobile.client.share.account.api.AuthParams;
import com.yahoo.mobile.client.share.account.error.AccountException;
import com.yahoo.mobile.client.share.accountmanager.AccountHttpClient;
import com.yahoo.mobile.client.share.accountmanager.AccountErrors;
import com.yahoo.mobile.client.share.http.HttpStatusException;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Fetches account linking groups for a specified user
 */
public class FetchGroupsTask extends AsyncTask<Void, Void, String> {

    protected AccountManagerImpl accountManager;
    protected AccountHttpClient httpClient;

    private Context context;
    private String userName;
    private GroupsListener listener;
    /**
     * Set by requestGroups on a retryable 403 and checked once by fetchGroups, after the first
     * request only, so each task retries at most once.
     */
    private boolean retryWithRefresh;
    private int errorCode;
    private String errorMessage;

    @Override
    protected String doInBackground(Void... voids) {
        return fetchGroups(voids);
    }

    @Override
    protected void onPostExecute(String responseData) {
        deliverResult(responseData);
    }

    private FetchGroupsTask(GroupsTaskBuilder builder) {
        context = builder.context;
        accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(context);
        httpClient = accountManager.getHttpClient();
        userName = builder.userName;
        listener = builder.listener;
        retryWithRefresh = false;
    }

    protected String fetchGroups(Void... params) {

        // Error 2999 is preset, so the listener gets it for any empty result not given another
        // code: a null user name, a cookie failure, or an HTTP status other than 403.
        errorCode = 2999;
        errorMessage = AccountErrors.getErrorMessage(context, errorCode);
        String url = buildGroupsUrl();

        String responseData = "";

        if (userName != null) {
            responseData = requestGroups(url);

            if (retryWithRefresh) {
                // Refresh credentials and retry
                AccountManagerImpl.AccountImpl acct =
                        (AccountManagerImpl.AccountImpl) accountManager.getAccount(userName);
                // A non-zero refresh result replaces the error and the request is not repeated;
                // zero repeats it with the new credentials. A second 403 can only change the
                // codes; it does not retry again.
                int refreshResult = acct.refreshAndGetErrorCode();

                if (refreshResult != 0) {
                    errorCode = refreshResult;
                    errorMessage = AccountErrors.getErrorMessage(context, errorCode);
                } else {
                    responseData = requestGroups(url);
                }
            }
        }
        return responseData;
    }

    private String requestGroups(String url) {

        String responseData = "";

        // A failure while building the cookie header returns an empty string and leaves the preset
        // error in place.
        String cookie;

        try {
            // Get current credentials for the account
            cookie = accountManager.buildCookieHeaderForUri(userName, Uri.parse(url));
        } catch (IOException iose) {
            return responseData;
        }

        String[] headers = new String[] {"Cookie", cookie};

        try {
            responseData = httpClient.fetchUrl(url, headers);
        } catch (HttpStatusException hse) {
            // Only 403 is handled: the description FORBIDDEN maps to error 2500 with no retry, and
            // any other description asks for a refresh retry. Other statuses return the empty
            // string.
            switch (hse.getStatusCode()) {
                case 403:
                    if (!StringUtils.isEmpty(hse.getDescription())
                            && hse.getDescription().equals("FORBIDDEN")) {
                        errorCode = 2500;
                        errorMessage = AccountErrors.getErrorMessage(context, errorCode);
                    } else {
                        // Retry after refreshing credentials
                        retryWithRefresh = true;
                    }
                    break;
            }
        }
        return responseData;
    }

    /**
     * Runs on the main thread. A non-empty body that fails to parse reports 2500, and an empty
     * body reports the stored error; with no listener nothing happens. Example: a 403 FORBIDDEN
     * leaves the body empty and errorCode at 2500, so onError(2500, ...) is called.
     */
    protected void deliverResult(String responseData) {
        if (listener != null) {
            if (!StringUtils.isEmpty(responseData)) {
                try {
                    AuthGroupResponse response = new AuthGroupResponse(responseData);
                    listener.onSuccess(response.getGroups());
                } catch (JSONException | AccountException jse) {
                    listener.onError(2500,
                            AccountErrors.getErrorMessage(context, 2500));
                }
            } else {
                listener.onError(errorCode, errorMessage);
            }
        }
    }

    /**
     * Builds an https URL on the manager's login host with the path account/nav/groups, then lets
     * AuthParams add its parameters to the builder.
     */
    public String buildGroupsUrl() {
        Uri.Builder uri = new Uri.Builder()
                .scheme("https")
                .encodedAuthority(AccountManagerImpl.getLoginHost(context))
                .appendEncodedPath("account/nav/groups");

        AuthParams params = new AuthParams(accountManager);
        params.appendTo(uri);

        return uri.toString();
    }

    /**
     * Fluent initializer of {@link FetchGroupsTask}
     */
    public static class GroupsTaskBuilder {

        private Context context;
        private String userName;
        private GroupsListener listener;

        public GroupsTaskBuilder(Context cxt) {
            context = cxt;
        }

        public GroupsTaskBuilder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public GroupsTaskBuilder setListener(GroupsListener listener) {
            this.listener = listener;
            return this;
        }

        public FetchGroupsTask build() {
            return new FetchGroupsTask(this);
        }
    }

    /**
     * Interface for success/error callbacks
     */
    public interface GroupsListener {
        /**
         * Triggered upon completion task with a valid list of linking groups.
         * @param groups Account linking groups configured for the specified user
         */
        void onSuccess(List<AuthGroup> groups);

        /**
         * Triggered when an error was encountered during the task.
         * @param errorCode Error code
         * @param errorMessage Error message
         */
        void onError(int errorCode, String errorMessage);
    }
}
