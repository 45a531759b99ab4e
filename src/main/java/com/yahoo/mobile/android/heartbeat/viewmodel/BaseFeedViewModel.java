/*
 * Keeps the paging parameters, a set of already-seen post ids, a loading flag and the Rx
 * subscriptions for a feed. Subclasses call resetParams and clearSeenIds to start a fresh query
 * and pass each fetched page through filterNewPosts to drop repeats. They register requests
 * through subscribe so that renewSubscriptions can cancel all of them at once.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;

import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.swagger.model.NextParams;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * For view models that manage a feed. provides methods to clear the feed and reset nextParams
 * to make a fresh query.
 */
public abstract class BaseFeedViewModel extends BaseObservable implements Subscriber, Payload {
    protected NextParams nextParams = null;
    protected HashSet<String> loadedIds = new HashSet<>(50);
    public ObservableBoolean loading = new ObservableBoolean(false);
    private CompositeSubscription subscriptions;

    public BaseFeedViewModel() {
        super();
        subscriptions = new CompositeSubscription();
    }

    /**
     * Restarts paging from the beginning: no start cursor, offset 0, and pages of 25 items.
     */
    protected void resetParams() {
        nextParams = new NextParams();
        nextParams.setStart(null);
        nextParams.offset(0);
        nextParams.count(25);
    }

    /**
     * Returns true only when the id was not already present, so a single call both records the id
     * and tests it.
     */
    protected boolean addSeenId(String id) {
        return loadedIds.add(id);
    }

    protected void clearSeenIds() {
        loadedIds.clear();
    }

    /**
     * Keeps the input order and drops nulls, empty ids and ids seen before; for example, ids [a,
     * b, a] give [a, b]. A null list yields an empty list.
     */
    protected <T extends Post> List<T> filterNewPosts(List<T> inPosts) {
        List<T> posts = new ArrayList<>();
        if (inPosts != null) {
            for (T p : inPosts) {
                if (p != null && !TextUtils.isEmpty(p.getId()) && addSeenId(p.getId())) {
                    posts.add(p);
                }
            }
        }
        return posts;
    }

    @Override
    public void subscribe(Subscription sub) {
        if (subscriptions != null && sub != null) {
            subscriptions.add(sub);
        }
    }

    /**
     * The container is replaced because an RxJava CompositeSubscription that has been unsubscribed
     * immediately unsubscribes anything added to it later.
     */
    public void renewSubscriptions() {
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
        subscriptions = new CompositeSubscription();
    }
}
