/*
 * Pages through the signed-in user's followers. fetch requests one page from the Me API using the
 * inherited cursor. The base observer then turns each returned UserFollowStream into the next
 * cursor and a list of users through parseNextParams and parseItems. FollowingListViewModel
 * subclasses this and replaces only fetch. After clear, any response that still arrives is
 * ignored, because the base callback is null.
 */
package com.yahoo.mobile.android.heartbeat.profile.viewmodel;

import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.NextParams;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserFollowStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithFollowInfo;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;

/**
 * View Model to manage the list logic for the Followers tab in the feed.
 * NOTE: No data-binding is being used in this class.
 */
public class UserFollowerListViewModel extends PagedListViewModel<UserWithFollowInfo, UserFollowStream> implements Payload {

    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;
    private Subscriber subscriptionHolder;

    @Override
    public NextParams parseNextParams(UserFollowStream model) {
        return extractNextParams(model);
    }

    @Override
    public List<UserWithFollowInfo> parseItems(UserFollowStream model) {
        return extractUsers(model);
    }

    public UserFollowerListViewModel(Callback<UserWithFollowInfo> callback, Subscriber subscriptionHolder) {
        super(callback);
        this.subscriptionHolder = subscriptionHolder;
    }

    @Override
    public void clear() {
        super.clear();
        subscriptionHolder = null;
    }

    /**
     * Guards against a null stream: in that case the returned list is null as well.
     */
    public List<UserWithFollowInfo> extractUsers(UserFollowStream userFollowStream) {
        return userFollowStream != null ? userFollowStream.getUsers() : null;
    }

    /**
     * A null cursor returned here makes the next loadMore skip the request and only hide the
     * loading footer.
     */
    public NextParams extractNextParams(UserFollowStream userFollowStream) {
        return userFollowStream != null ? userFollowStream.getNextParams() : null;
    }

    /**
     * getStart, getCount and getOffset are read from nextParams; load checks it for null before
     * any loadMore reaches this point.
     */
    public void fetch(Observer<UserFollowStream> observer) {
        Observable<UserFollowStream> getUserFollowersCall = mSwaggerNetworkApi.getMeApi()
                .getUserFollowers(nextParams.getStart(), nextParams.getCount(), nextParams.getOffset());

        Subscription getUserFollowersSubscription = getUserFollowersCall
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        // Without a holder the request still runs, but its subscription is not tracked, so nothing
        // can unsubscribe it through the holder.
        if (subscriptionHolder != null) {
            subscriptionHolder.subscribe(getUserFollowersSubscription);
        }
    }

}
