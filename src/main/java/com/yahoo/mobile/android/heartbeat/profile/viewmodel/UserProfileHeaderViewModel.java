package com.yahoo.mobile.android.heartbeat.profile.viewmodel;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.activity.UpdateUserProfileFragmentActivity;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithStats;
import com.yahoo.mobile.android.heartbeat.util.FirstWordUtils;
import com.yahoo.squidi.DependencyInjector;

/**
 * View Model for the user profile and cover images header
 */
public class UserProfileHeaderViewModel extends BaseObservable implements Payload {

    /**
     * May be null; openEditProfile then builds the intent but never starts it.
     */
    private ActivityLauncher navigator;
    private UserWithStats user;
    private boolean isSelf;

    /**
     * Constructor
     *
     * @param isSelf    If the user is the current logged in user
     * @param navigator Navigator to open, close and start activities.
     */
    public UserProfileHeaderViewModel(boolean isSelf, ActivityLauncher navigator) {
        this.navigator = navigator;
        // The injection runs after navigator is assigned; nothing in this class reads an injected
        // field.
        DependencyInjector.inject(this);
        this.isSelf = isSelf;
    }

    /**
     * Gets the profile image url for the user
     *
     * @return Profile Image URL
     */
    public String getProfileImageUrl() {
        // Null when there is no user or no image; unlike the text getters, this one does not fall
        // back to an empty string.
        return user != null && user.getProfileImg() != null ? user.getProfileImg().getSrc() : null;
    }


    /**
     * Gets the cover image for the user
     *
     * @return Cover image Url
     */
    public String getCoverImageUrl() {
        return user != null && user.getCoverImage() != null ? user.getCoverImage().getSrc() : null;
    }

    /**
     * Gets the user bio
     *
     * @return Bio String
     */
    public String getBio() {
        // The empty string is used only when there is no user; a user with a null bio still yields
        // null.
        return user != null ? user.getBio() : "";
    }

    /**
     * Checks if the user has any categories
     *
     * @return True if the user has categories listed
     */
    public boolean hasTopCategories() {
        // Only the first three categories are checked; any beyond index 2 are never shown.
        return !TextUtils.isEmpty(getCategoryName(0)) || !TextUtils.isEmpty(getCategoryName(1))
                || !TextUtils.isEmpty(getCategoryName(2));
    }

    /**
     * Checks if the user has one or more categories listed
     *
     * @return True if the user has one or more categories listed
     */
    public boolean hasFirstCategory() {
        return !TextUtils.isEmpty(getCategoryName(0));
    }

    /**
     * Checks if the user has two or more categories listed
     *
     * @return True if the user has two or more categories listed
     */
    public boolean hasSecondCategory() {
        return !TextUtils.isEmpty(getCategoryName(1));
    }

    /**
     * Checks if the user has three categories listed
     *
     * @return True if the user has three categories listed
     */
    public boolean hasThirdCategory() {
        return !TextUtils.isEmpty(getCategoryName(2));
    }

    /**
     * Gets the first category for the user
     *
     * @return The name of the first category listed or empty if it doesn't exist
     */
    public String getFirstCategory() {
        return getCategoryName(0);
    }

    /**
     * Gets the second category for the user
     *
     * @return The name of the second category listed or empty if it doesn't exist
     */
    public String getSecondCategory() {
        return getCategoryName(1);
    }

    /**
     * Gets the third category for the user
     *
     * @return The name of the third category listed or empty if it doesn't exist
     */
    public String getThirdCategory() {
        return getCategoryName(2);
    }

    /**
     * Returns "" for a missing user, a missing list or an index out of range. With two categories,
     * pos 2 gives "". A category with a null name still yields null, which TextUtils.isEmpty also
     * treats as empty.
     */
    private String getCategoryName(int pos) {
        return user != null && user.getTopCategories() != null && pos >= 0 &&
                pos < user.getTopCategories().size()
                ? user.getTopCategories().get(pos).getName() : "";
    }

    /**
     * Open the edit profile activity to update user settings
     *
     * @param view The view to associate the open command with
     */
    @SuppressWarnings("unused")
    public void openEditProfile(View view) {
        // view must be non-null, because its context is read before navigator is checked.
        Intent intent = new Intent(view.getContext(), UpdateUserProfileFragmentActivity.class);

        if (navigator != null) {
            // The result code 117 lets the caller recognise this request when the activity returns
            // its result.
            navigator.launchActivity(intent, 117);
        }
    }

    /**
     * Gets the user's name
     *
     * @return Full name of user
     */
    public String getName() {
        return user != null ? user.getName() : "";
    }

    public String getHandle() {
        return user != null ? user.getHandle() : "";
    }

    /**
     * Set the user to display details for
     *
     * @param user The user whose information should be displayed
     */
    public void setUser(UserWithStats user) {
        this.user = user;
        // notifyChange refreshes every bound property, because every getter depends on the user.
        notifyChange();
    }

    /**
     * Gets the user's formatted name
     *
     * @return The user's name but with their first name uppercase and last name normal case.
     */
    public String getFormattedName() {
        // The name is passed on even when it is null; how a null name is handled is left to
        // FirstWordUtils.
        return user != null ? FirstWordUtils.getFirstWordUppercase(user.getName()) : "";
    }

    /**
     * Indicates if this is the current user's profile.
     *
     * @return <code>true</code> if it's the current user's profile.
     * Otherwise, it's some other user's profile.
     */
    public boolean isSelf() {
        return isSelf;
    }


    /**
     * Gets the number of followers this user has
     *
     * @return The number of followers this user has or zero
     */
    public int getFollowerCount() {
        // A null count unboxes to 0 instead of throwing.
        return user != null && user.getFollowerCount() != null ? user.getFollowerCount() : 0;
    }

    /**
     * Gets the number of thanks this user has
     *
     * @return The number of thanks this user has or zero
     */
    public int getThankCount() {
        return user != null && user.getThankCount() != null ? user.getThankCount() : 0;
    }

    /**
     * Does not call notifyChange, so bound views keep their last values until the next setUser.
     */
    public void clear() {
        user = null;
    }
}
