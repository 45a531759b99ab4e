/*
 * Bindable view model for one post row, either a question or an answer. It holds the author,
 * avatar, categories and timestamp plus visibility flags, and turns them into display strings and
 * View visibility constants. bind copies values from the user and post; the constructor and
 * refresh both run it, and refresh then notifies every binding. Clicks are routed outward: the
 * options menu to a PostOptionsHandler, the profile through an ActivityLauncher, and category taps
 * to the CategorySelector set with setClickListener. The avatar, actions, format resource and
 * timestamp setters store values without notifying, so they must be set before bindings read them
 * or be followed by refresh.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.activity.HuddleProfileActivity;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.CategorySelector;
import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.User;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserProfileImg;
import com.yahoo.mobile.android.heartbeat.util.TimeUtils;

public class PostViewModel extends BaseObservable implements Payload {

    protected Context context;
    protected User user;
    protected UserProfileImg profileImg;
    /**
     * Copied from the post in bind; while it is true, openProfile does nothing.
     */
    protected boolean isByUser;
    protected ObjectType postType;
    protected long timestamp;

    /**
     * Filled by bind only for Question posts; otherwise it keeps its earlier value or the one
     * given to setCategories.
     */
    protected Category l1Category;
    protected Category l2Category;
    protected boolean showHeader;
    private boolean showAvatar = true;
    protected boolean showSubtitle;
    private boolean showActions = true;
    protected boolean showDivider = false;

    /**
     * Zero means category names are shown raw. Any other value is a string resource that receives
     * the name as its only format argument.
     */
    private int categoryFormatRes;

    private Post post;

    private PostOptionsHandler actionListener;

    private CategorySelector clickListener;

    public PostViewModel(Context context, User user, ObjectType postType,
                         Post post, PostOptionsHandler actionListener) {
        this.context = context;
        this.actionListener = actionListener;
        bind(user, postType, post);

    }

    /**
     * showHeader and showSubtitle are reset to false on every bind. isByUser and profileImg keep
     * their previous values when the post or user is null.
     */
    protected void bind(User user, ObjectType postType, Post post) {
        this.user = user;
        if (post != null) {
            isByUser = post.getIsByUser();
        }
        this.postType = postType;
        showSubtitle = false;
        if (user != null) {
            profileImg = user.getProfileImg();
        }
        showHeader = false;

        this.post = post;
        if (this.post instanceof Question) {
            l1Category = ((Question) this.post).getL1Category();
            l2Category = ((Question) this.post).getL2Category();
        }
    }

    /**
     * bind does not notify by itself, so notifyChange is what makes all bound views re-read the
     * getters.
     */
    public void refresh(User user, ObjectType postType, Post post) {
        bind(user, postType, post);
        notifyChange();
    }

    public int getHeaderVisibility() {
        return showHeader ? View.VISIBLE : View.GONE;
    }

    public int getAvatarVisibility() {
        return showAvatar && user != null ? View.VISIBLE : View.GONE;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        notifyPropertyChanged(15);
    }

    public int getSubtitleVisibility() {
        return showSubtitle ? View.VISIBLE : View.GONE;
    }

    public void setShowSubtitle(boolean showSubtitle) {
        this.showSubtitle = showSubtitle;
        notifyPropertyChanged(57);
    }

    /**
     * Prefers L2 only when it has a non-empty name. For example, if L2 is null and L1 is named
     * "Sports", the result is "Sports" or the format resource applied to it. The result is "" when
     * neither category is set.
     */
    public String getCategoryText() {

        if (l2Category != null && !TextUtils.isEmpty(l2Category.getName())) {
            return formatCategory(l2Category);
        } else if (l1Category != null) {
            return formatCategory(l1Category);
        } else {
            return "";
        }
    }

    private String formatCategory(Category category) {
        if (category != null) {
            if (categoryFormatRes != 0) {
                return context.getResources().getString(categoryFormatRes, category.getName());
            } else {
                return category.getName();
            }
        } else {
            return "";
        }
    }

    public void setCategories(Category l1Category, Category l2Category) {
        this.l1Category = l1Category;
        this.l2Category = l2Category;
        notifyPropertyChanged(12);
    }

    /**
     * For the user's own QUESTION or ANSWER post, a fixed "you" string is shown. Any other post
     * type, or another person's post, falls back to the user's name, then the handle, then "" when
     * there is no user.
     */
    public String getAuthorName() {
        if (post != null && post.getIsByUser() && postType != null) {
            switch (postType) {
                case QUESTION:
                    return context.getString(R.string.hb_you);
                case ANSWER:
                    return context.getString(R.string.hb_you_answered);
            }
        }

        return user != null ? (!TextUtils.isEmpty(user.getName()) ? user.getName() : user.getHandle()) : "";
    }

    public int getAuthorNameVisibility() {
        return user != null ? View.VISIBLE : View.GONE;
    }

    public String getAvatarUrl() {
        return profileImg != null ? profileImg.getSrc() : null;
    }

    /**
     * Each null argument falls back to the bound handler, post or type. Nothing happens when
     * caller is null or when any of the three still resolves to null.
     */
    public void onActionClicked(View caller, PostOptionsHandler actionListener, Post post, ObjectType objectType) {
        if (caller != null) {
            PostOptionsHandler handler = actionListener == null ? this.actionListener : actionListener;
            Post pst = post == null ? this.post : post;
            ObjectType type = objectType == null ? this.postType : objectType;

            if (handler != null && type != null && pst != null) {
                handler.showOptionsDialog(caller, type, pst.getId(), pst.getIsByUser(), pst);
            }
        }
    }

    /**
     * Stores the flag without notifying bindings.
     */
    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    /**
     * caller must not be null, because its context builds the intent. The user is passed as the
     * "user" extra, and nothing launches without a callback.
     */
    public void openProfile(View caller, ActivityLauncher callback) {
        if (!this.isByUser && this.user != null) {
            Intent intent = new Intent(caller.getContext(), HuddleProfileActivity.class);
            intent.putExtra("user", this.user);

            if (callback != null) {
                callback.launchActivity(intent, 113);
            }
        }
    }

    public int getActionsVisibility() {
        return showActions ? View.VISIBLE : View.GONE;
    }

    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }

    /**
     * Passes L1 when L2 is null or has no name, so the listener may receive null if neither is set.
     */
    public void onCategoryClick(View view) {
        if (clickListener != null) {
            if (l2Category != null && !TextUtils.isEmpty(l2Category.getName())) {
                clickListener.onCategorySelected(l2Category);
            } else {
                clickListener.onCategorySelected(l1Category);
            }
        }
    }

    public void setClickListener(CategorySelector clickListener) {
        this.clickListener = clickListener;
    }

    public void setCategoryFormatRes(int categoryFormatRes) {
        this.categoryFormatRes = categoryFormatRes;
    }

    /**
     * Formats the relative time through the separator string. The timestamp stays 0 until
     * setTimestamp is called, and that setter does not notify bindings.
     */
    public String getTimestampText() {
        return context.getString(R.string.timestamp_with_separator,
                TimeUtils.formatTimeAgo(context, timestamp));
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getDividerVisibility() {
        return showDivider ? View.VISIBLE : View.GONE;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        notifyPropertyChanged(89);
    }
}
