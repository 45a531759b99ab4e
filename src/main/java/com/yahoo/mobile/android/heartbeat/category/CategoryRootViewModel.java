package com.yahoo.mobile.android.heartbeat.category;

import android.databinding.BaseObservable;

import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.squidi.DependencyInjector;

/**
 * View model that displays the root View for the category picker.
 *
 */
public class CategoryRootViewModel extends BaseObservable implements Payload {
    /**
     * Navigator interface for this view model.
     */
    public interface Navigator extends Subscriber, ActivityLauncher {
    }

    private Navigator navigator = null;

    /**
     * Constructor for the root view model.
     *
     * @param navigator navigator for column view
     */
    public CategoryRootViewModel(Navigator navigator) {
        // The navigator is stored before injection runs, so it is already set when the injector
        // fills any injected members.
        this.navigator = navigator;
        DependencyInjector.inject(this);
    }
}
