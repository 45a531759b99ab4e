/*
 * Toggles whether the current user follows another user. The follow flag on the UserWithFollowInfo
 * is flipped at once, then the matching follow or unfollow request runs on the API scheduler with
 * results on the main thread. Its observer logs each callback and records a follow or unfollow
 * analytics event with the list position on completion. On failure it shows a follow or unfollow
 * error snackbar on the anchor view. The subscription goes to the optional Subscriber so its owner
 * can manage it.
 */
package com.yahoo.mobile.android.heartbeat.actions;

import android.view.View;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;
import com.yahoo.mobile.android.heartbeat.swagger.api.UserApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithFollowInfo;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Heartbeat user follower handler to follow / unfollow
 */
public class UserFollowHandler {

    /**
     * Log tag for every message this handler writes.
     */
    private static String TAG = "UserFollowHandler";

    public static void toggleUserFollow(final View anchorView, final UserWithFollowInfo userWithFollowInfo, SwaggerNetworkApi swaggerNetworkApi, Subscriber subscriber, final int position) {
        // A null flag counts as not following. For example, null or false gives following = true
        // and a follow request, while true gives an unfollow.
        boolean following = !Boolean.TRUE.equals(userWithFollowInfo.getIsUserFollowing());

        userWithFollowInfo.setIsUserFollowing(following);

        // Captured by the observer so its callbacks report the direction that was requested, even
        // if the user object's flag changes later.
        final boolean finalFollowing = following;
        Observer<Void> followOrUnfollowUserObserver = new Observer<Void>() {
            @Override
            public void onCompleted() {
                BroadwayLog.info(TAG, "[onCompleted] Received ");

                if (userWithFollowInfo != null) {
                    if (finalFollowing) {
                        AnalyticsTracker.trackFollowUser(userWithFollowInfo.getId(), userWithFollowInfo.getHandle(), position);
                    } else {
                        AnalyticsTracker.trackUnfollowUser(userWithFollowInfo.getId(), userWithFollowInfo.getHandle(), position);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                BroadwayLog.infoWithThrowable(TAG, "[onError] Received ", e);
                if (finalFollowing) {
                    NetworkUtils.showErrorSnackbar(anchorView, R.string.hb_follow_user_error, e);
                } else {
                    NetworkUtils.showErrorSnackbar(anchorView, R.string.hb_unfollow_user_error, e);
                }
            }

            @Override
            public void onNext(Void item) {
                handleSuccess(item);
            }

            public void handleSuccess(Void item) {
                BroadwayLog.info(TAG, "Received follow/following api callback");
            }
        };

        UserApi userApi = swaggerNetworkApi.getUserApi();
        Subscription followSubscription;
        if (following) {
            followSubscription = userApi.followUser(userWithFollowInfo.getId())
                    .subscribeOn(swaggerNetworkApi.getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(followOrUnfollowUserObserver);
        } else {
            followSubscription = userApi.unfollowUser(userWithFollowInfo.getId())
                    .subscribeOn(swaggerNetworkApi.getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(followOrUnfollowUserObserver);
        }

        // Without a subscriber the request still runs; it just is not registered with anyone.
        if (subscriber != null && followSubscription != null) {
            subscriber.subscribe(followSubscription);
        }
    }

}
