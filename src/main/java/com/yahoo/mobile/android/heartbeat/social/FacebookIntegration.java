package com.yahoo.mobile.android.heartbeat.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.yahoo.mobile.android.heartbeat.HeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.event.ErrorEvent;
import com.yahoo.mobile.android.heartbeat.event.EventBus;
import com.yahoo.mobile.android.heartbeat.event.HbEvent;
import com.yahoo.mobile.android.heartbeat.model.PostType;
import com.yahoo.mobile.android.heartbeat.util.MessageHelper;
import com.yahoo.mobile.android.heartbeat.util.ShareTextHelper;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.common.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Convenience class to allow callers to interact with facebook in the context of Heartbeat
 */
@Singleton
public class FacebookIntegration {
    private LoginResult loginResult;
    private AccessToken accessToken;
    private CallbackManager callbackManager;
    private AccessTokenTracker tokenTracker;
    private boolean initialized = false;

    @Inject
    private EventBus<HbEvent> mHbEventBus;

    public interface LoginCallback {
        void onSuccess(LoginResult loginResult);
        void onCancel();
        void onError(FacebookException exception);
    }

    /**
     * Sets up the SDK and a callback manager; the refreshed token, if the async refresh succeeds,
     * replaces the stored one.
     */
    public void init(Context context) {
        FacebookSdk.sdkInitialize(context);
        initialized = true;

        callbackManager = CallbackManager.Factory.create();

        // Refresh the current access token and keep the refreshed one
        AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
            @Override
            public void OnTokenRefreshed(AccessToken accessToken) {
                FacebookIntegration.this.accessToken = accessToken;
            }

            @Override
            public void OnTokenRefreshFailed(FacebookException error) {

            }
        });

        tokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken accessToken, AccessToken accessToken2) {
                // NOOP
            }
        };

        // Ensure that we always have the latest access token
        if (accessToken == null) {
            accessToken = AccessToken.getCurrentAccessToken();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void stopTracking() {
        if (tokenTracker != null && tokenTracker.isTracking()) {
            tokenTracker.stopTracking();
        }
    }

    /**
     * Determines whether the user has to log in via facebook
     *
     * @param context  context of the application
     * @return true if there is no access token or the access token has expired
     */
    public boolean isLoggedIn(Context context) {
        // Initializes lazily so callers need not call init first.
        if (!initialized) {
            init(context);
        }
        // Ensure that we always have the latest access token
        if (accessToken == null) {
            accessToken = AccessToken.getCurrentAccessToken();
        }

        return (accessToken == null || accessToken.isExpired());
    }

    /**
     * By calling this method, the method will check to see if the user is logged in, if not, it will attempt
     * to login.
     *
     * @param fragment fragment that is handling the callback for the result of the login
     * @param hostingActivity
     *          Activity which uses this fragment to interact with facebook
     * @param view view used to show the login result message
     * @param callback
     *          callback that is called with result after calling
     */
    public void login(
            final Fragment fragment,
            final Context hostingActivity,
            final View view,
            final LoginCallback callback) {
        // isLoggedIn being false means a valid token exists, so login is skipped and the callback
        // gets the last stored result, which may be null.
        if (!isLoggedIn(hostingActivity)) {
            if (callback != null) {
                callback.onSuccess(loginResult);
            }

            return;
        }

        // Ensures a callback manager exists before registering, since onActivityResult routes
        // through it.
        if (this.callbackManager == null) {
            init(hostingActivity);
        }

        LoginManager.getInstance().registerCallback(
                this.callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        // A null result still reports success to the caller but leaves the stored
                        // token unchanged.
                        if (result != null) {
                            accessToken = result.getAccessToken();
                            loginResult = result;
                            AnalyticsTracker.trackLogin("facebook");
                        }

                        MessageHelper.showMessage(
                            view, hostingActivity.getResources().getString(R.string.hb_facebook_token_success));
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onCancel() {
                        MessageHelper.showMessage(
                            view,
                            hostingActivity.getResources().getString(R.string.hb_facebook_token_fail));

                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        MessageHelper.showMessage(
                            view,
                            hostingActivity.getResources().getString(R.string.hb_facebook_token_fail));
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });

        // The result arrives through the fragment's onActivityResult, which must forward to
        // onActivityResult here for the callback to fire.
        LoginManager.getInstance().logInWithPublishPermissions(fragment, getPermissions());
    }

    /**
     * Clears the stored token so the next check falls back to the SDK's current token.
     */
    public void logout() {
        LoginManager.getInstance().logOut();
        accessToken = null;
        stopTracking();
    }

    /**
     * Posts data to the user's feed
     *
     * @param postData data to put on the user's feed
     */
    public void postToFeed(Bundle postData) {
        // Posts only with a stored, unexpired token; otherwise an error event is raised for the UI
        // instead.
        if (postData != null
                && accessToken != null
                && !isLoggedIn(HeartBeatApplication.getAppContext())) {
            GraphRequest request = new GraphRequest(
                    accessToken,
                    "/" + accessToken.getUserId() + "/feed",
                    postData,
                    HttpMethod.POST,
                    new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    if (response != null) {
                        Logger.logInfo("FacebookIntegration",
                                "Post result from user feed from facebook : " + response.toString());
                    }

                }
            });

            request.executeAsync();
        } else {
            Logger.logError("FacebookIntegration",
                    "Could not post to facebook since user was not logged in or Token was invalid");

            mHbEventBus.post(new ErrorEvent(
                    true,
                    R.string.hb_error_facebook_auth,
                    null)
            );
        }
    }

    /**
     * Only questions produce content; any other post type or a null post yields an empty Bundle.
     */
    public Bundle buildPostBundle(Post post) {
        Bundle b = new Bundle();
        if (post != null) {
            switch (PostType.forPost(post)) {
                case QUESTION:
                    b = buildQuestionBundle((Question) post);
                    break;
                default:
                    break;
            }
        }

        return b;
    }

    /**
     * The keys "message" and "link" are the feed fields sent in the Graph request.
     */
    public Bundle buildQuestionBundle(Question question) {
        Bundle b = new Bundle();
        if (question != null) {
            b.putString("message", ShareTextHelper.buildMessage(question));
            b.putString("link", ShareTextHelper.buildLink(question));
        }

        return b;
    }

    private List<String> getPermissions() {
        // Permission needed to post to the user's feed
        List<String> permissions = new ArrayList<>();
        permissions.add("publish_actions");

        return permissions;
    }
}
