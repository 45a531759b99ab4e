package com.yahoo.mobile.android.heartbeat.profile.viewmodel;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.actions.UserFollowHandler;
import com.yahoo.mobile.android.heartbeat.activity.HuddleProfileActivity;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.navigation.Subscriber;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithFollowInfo;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

/**
 * View model for managing the details about a follower/followee contact item. Allows for clicking on
 * follow button on the item. Also allows for opening the user's profile.
 */
public class UserFollowItemViewModel extends BaseObservable implements Payload {

    /**
     * Injected in the constructor; passed to UserFollowHandler when follow is toggled.
     */
    @Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;

    private UserWithFollowInfo user;
    /**
     * Passed to the follow toggle; it must be updated through setPosition whenever the item is
     * rebound to a new row.
     */
    private int position;
    private Subscriber subscriptionHolder;
    private FollowItemListener listener;
    private ActivityLauncher navigator;

    /**
     * Constructor
     *
     * @param user               The user this view model represents
     * @param navigator          Navigator for starting activities
     * @param subscriptionHolder Subscription holder to hold the subscription tied to any command
     *                           performed on this view model
     * @param listener           Listener
     */
    public UserFollowItemViewModel(
            UserWithFollowInfo user,
            ActivityLauncher navigator,
            Subscriber subscriptionHolder,
            FollowItemListener listener) {
        DependencyInjector.inject(this);
        this.user = user;
        this.subscriptionHolder = subscriptionHolder;
        this.navigator = navigator;
        this.listener = listener;
    }

    /**
     * Gets the profile image for the user
     *
     * @return Profile image URL
     */
    public String getProfileImageUrl() {
        return user != null && user.getProfileImg() != null
                ? user.getProfileImg().getSrc()
                : null;
    }

    /**
     * Set the position of the user in the list
     *
     * @param position The current position in the list of this user
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Gets the user's handle
     *
     * @return User's handle
     */
    public String getHandle() {
        // Unlike the header view model, a missing user gives null here, not "".
        return user != null ? user.getHandle() : null;
    }

    /**
     * Checks if the user is currently followed by the current user
     *
     * @return True if the user is followed
     */
    public boolean isFollowing() {
        // getIsUserFollowing may be null; a missing flag is treated as not following.
        return user != null && Boolean.TRUE.equals(user.getIsUserFollowing());
    }

    /**
     * Sets the user this view model represents
     *
     * @param user The user to display
     */
    public void setUser(UserWithFollowInfo user) {
        this.user = user;
        notifyChange();
    }

    /**
     * Sets the subscription holder for this model's command
     *
     * @param subscriptionHolder Subscription holder to hold the subscription tied to any command
     *                           performed on this view model
     */
    public void setSubscriptionHolder(Subscriber subscriptionHolder) {
        this.subscriptionHolder = subscriptionHolder;
    }

    /**
     * Associates a listener to handle callbacks for this item model.
     *
     * @param listener Callback to handle view model events
     */
    public void setListener(FollowItemListener listener) {
        this.listener = listener;
    }

    /**
     * Sets a view navigator to handle navigation logic
     *
     * @param newNavigator The navigator
     */
    public void setNavigator(ActivityLauncher newNavigator) {
        navigator = newNavigator;
    }

    /**
     * Open a user's profile in a sub-activity
     *
     * @param view Current view associated with event
     */
    @SuppressWarnings("unused")
    public void openProfile(View view) {
        Intent intent = new Intent(view.getContext(), HuddleProfileActivity.class);
        // The extra is read under the key "userWithFollowInfo", so the key must match what the
        // profile activity reads.
        intent.putExtra("userWithFollowInfo", user);

        if (navigator != null) {
            // The result code 113 identifies this profile request when the activity returns its
            // result.
            navigator.launchActivity(intent, 113);
        }
    }

    /**
     * Executes the follow command on the data model
     *
     * @param view Current view associated with event
     */
    @SuppressWarnings("unused")
    public void onFollowClicked(View view) {
        // The handler toggles the follow state; the property id 29 is then notified so the follow
        // button rebinds right away.
        UserFollowHandler.toggleUserFollow(view, user, mSwaggerNetworkApi, subscriptionHolder, position);
        notifyPropertyChanged(29);
    }

    /**
     * Listener for follow item events
     */
    public interface FollowItemListener {
    }
}
