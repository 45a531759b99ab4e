/*
 * Fetches the terms and privacy links for an account on a background thread and hands them to a
 * listener on the main thread. fetchLegalLinks sends a GET with the account's cookie header
 * through the manager's OkHttpClient and returns the body when the status is successful. Any other
 * status, or an IOException, records error 2200 with a message and returns null. deliverResult
 * parses the body into LegalLinks and calls onSuccess. When there is no body or parsing fails, it
 * calls onError with the stored error instead.
 */
package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.yahoo.mobile.client.share.account.api.AuthParams;
import com.yahoo.mobile.client.share.account.error.AccountException;
import com.yahoo.mobile.client.share.account.util.JSONHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async task to fetch legal links such as the privacy URI.
 */
public class FetchLegalLinksTask extends AsyncTask<Void, Void, String> {

    private final Context context;
    protected AccountManagerImpl accountManager;

    private final String accountName;
    private final LegalLinksListener callback;
    /**
     * Written in the background when a request fails and read by deliverResult on the main thread.
     */
    private int errorCode;
    private String errorMessage;

    @Override
    protected String doInBackground(Void... params) {
        return fetchLegalLinks(params);
    }

    @Override
    protected void onPostExecute(String responseData) {
        deliverResult(responseData);
    }

    private FetchLegalLinksTask(LegalLinksTaskBuilder builder) {
        context = builder.context;
        accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(context);
        accountName = builder.accountName;
        callback = builder.callback;
    }

    protected String fetchLegalLinks(Void... params) {
        try {
            final String url = buildLegalLinksUrl();
            final OkHttpClient imageLoader = accountManager.getImageLoader();
            // An IOException while building the cookie header is caught below like a network
            // failure, giving error 2200.
            final String cookie = accountManager.buildCookieHeaderForUri(accountName, Uri.parse(url));

            final Response response = imageLoader.newCall(new Request.Builder()
                    .url(url)
                    .header("Cookie", cookie)
                    .get()
                    .build())
                    .execute();

            // isSuccessful covers 2xx statuses; for any other status the HTTP reason phrase
            // becomes the error message.
            if (response.isSuccessful()) {
                return response.body().string();
            } else {
                Log.e("FetchLegalLinksTask", "Unsuccessful response: " + response.message());
                errorCode = 2200;
                errorMessage = response.message();
            }
        } catch (IOException ioe) {
            Log.e("FetchLegalLinksTask", "Error making request: " + ioe.toString());
            errorCode = 2200;
            errorMessage = ioe.getMessage();
        }

        return null;
    }

    /**
     * A null body goes straight to onError, and a parse failure also reports 2200, with the
     * exception message. With no callback the result is dropped. The early return keeps onSuccess
     * from being followed by onError.
     */
    protected void deliverResult(String responseData) {
        if (responseData != null) {
            try {
                LegalLinksResponse response = new LegalLinksResponse(responseData);
                if (callback != null) {
                    callback.onSuccess(response.links);
                }
                return;
            } catch (JSONException | AccountException e) {
                errorCode = 2200;
                errorMessage = e.getMessage();
            }
        }

        if (callback != null) {
            callback.onError(errorCode, errorMessage);
        }
    }

    /**
     * The host is fixed here, unlike FetchGroupsTask, which asks the manager for its login host;
     * AuthParams adds its parameters as in that task.
     */
    private String buildLegalLinksUrl() {
        Uri.Builder uri = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("api.login.example")
                .appendEncodedPath("api/v1/legal/links");

        AuthParams params = new AuthParams(accountManager);
        params.appendTo(uri);

        return uri.toString();
    }

    /**
     * Listener for legal links results.
     */
    public interface LegalLinksListener {

        /**
         * Triggered upon completion of task with a valid response.
         * @param legalLinks Deserialized object containing legal links
         */
        void onSuccess(LegalLinks legalLinks);

        /**
         * Triggered when an error is encountered during the task.
         * @param errorCode Error code
         * @param errorMessage Error message
         */
        void onError(int errorCode, String errorMessage);
    }

    /**
     * Initializer for {@link FetchLegalLinksTask}
     */
    public static class LegalLinksTaskBuilder {

        private Context context;
        private String accountName;
        private LegalLinksListener callback;

        public LegalLinksTaskBuilder(Context cxt) {
            context = cxt;
        }

        public LegalLinksTaskBuilder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public LegalLinksTaskBuilder setCallback(LegalLinksListener listener) {
            callback = listener;
            return this;
        }

        public FetchLegalLinksTask build() {
            return new FetchLegalLinksTask(this);
        }
    }

    /**
     * Either field stays null when the response lacks links.
     */
    public static class LegalLinks {
        public String utosUrl;
        public String privacyUrl;
    }

    /*
     * Legal links response
     */
    private static class LegalLinksResponse {
        public LegalLinks links;

        /**
         * Expects {"response":{"links":{"utos":...,"privacy":...}}}. When response or links is
         * missing, the object is still built with both fields null, so onSuccess can receive empty
         * links. Malformed JSON throws JSONException.
         */
        public LegalLinksResponse(String responseData) throws JSONException, AccountException {
            if (responseData == null) {
                throw new IllegalArgumentException("response can't be null");
            }
            links = new LegalLinks();
            JSONObject json = new JSONObject(responseData);

            if (json.has("response")
                    && json.getJSONObject("response").has("links")) {
                JSONObject linksJson = json.getJSONObject("response")
                        .getJSONObject("links");
                links.utosUrl = JSONHelper.getOptionalString(linksJson, "utos");
                links.privacyUrl = JSONHelper.getOptionalString(linksJson, "privacy");
            }
        }
    }
}
