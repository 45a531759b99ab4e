/*
 * Loads the users the signed-in user follows. It reuses the follower list's parsing of
 * UserFollowStream pages and replaces only the request made in fetch.
 */
package com.yahoo.mobile.android.heartbeat.profile.viewmodel;

import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserFollowStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithFollowInfo;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;

/**
 * View Model to manage the list logic for the Following tab in the feed.
 */
public class FollowingListViewModel extends UserFollowerListViewModel implements Payload {

    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;
    /**
     * The parent's holder field is private, so this class keeps its own copy; the constructor
     * gives both fields the same holder.
     */
    private Subscriber subscriptionHolder;

    public FollowingListViewModel(Callback<UserWithFollowInfo> callback, Subscriber subscriptionHolder) {
        super(callback, subscriptionHolder);
        this.subscriptionHolder = subscriptionHolder;
    }

    /**
     * Works like the follower fetch: the cursor comes from the inherited nextParams, results
     * arrive on the main thread, and the subscription goes to the holder when one is set.
     */
    @Override
    public void fetch(Observer<UserFollowStream> observer) {
        Observable<UserFollowStream> getFollowingUsersCall = mSwaggerNetworkApi.getMeApi()
                .getFollowingUsers(nextParams.getStart(), nextParams.getCount(), nextParams.getOffset());

        Subscription getFollowingUsersSubscription = getFollowingUsersCall
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        if (subscriptionHolder != null) {
            subscriptionHolder.subscribe(getFollowingUsersSubscription);
        }
    }

    @Override
    public void clear() {
        // The super call clears the parent's holder, callback and items; this line clears this
        // class's own copy.
        super.clear();
        subscriptionHolder = null;
    }
}
