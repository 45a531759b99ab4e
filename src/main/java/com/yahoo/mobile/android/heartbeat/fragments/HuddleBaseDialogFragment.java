/*
 * Base dialog fragment that ties Rx subscriptions to the start and stop cycle and ButterKnife view
 * bindings to the view lifetime. Subclasses hand subscriptions to subscribe(); every onStop
 * cancels them and starts a fresh container. Views are bound in onViewCreated and unbound in
 * onDestroyView.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.squidi.DependencyInjector;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base dialog fragment that injects dependencies on construction. It also owns the Rx subscriptions and
 * the ButterKnife bindings.
 */
public class HuddleBaseDialogFragment extends DialogFragment implements Subscriber {

    protected Unbinder unbinder;
    private CompositeSubscription subscriptions;

    public HuddleBaseDialogFragment() {
        super();
        DependencyInjector.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceSate){
        super.onCreate(savedInstanceSate);

        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onStop() {
        super.onStop();
        // unsubscribe from all subscriptions
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
        // Replaced rather than reused, because an unsubscribed CompositeSubscription immediately
        // unsubscribes anything added to it later.
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe(Subscription subscription) {
        // Subscriptions passed before onCreate are dropped, because the container does not exist
        // yet; null subscriptions are ignored.
        if (subscriptions != null && subscription != null) {
            subscriptions.add(subscription);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            // Unbinds before the superclass tears down the view, so bound fields do not keep views
            // that are being destroyed.
            unbinder.unbind();
        }
        super.onDestroyView();
    }

}
