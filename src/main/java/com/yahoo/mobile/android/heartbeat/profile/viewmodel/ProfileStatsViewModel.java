package com.yahoo.mobile.android.heartbeat.profile.viewmodel;

import android.databinding.BaseObservable;
import android.view.View;

import com.yahoo.mobile.android.broadway.util.DisplayUtils;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.navigation.NavigationView;
import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithStats;
import com.yahoo.mobile.android.heartbeat.util.AppBarStateListener;
import com.yahoo.mobile.android.heartbeat.util.ResourceUtils;

/**
 * View Model for the "main" fragment page that provides stats for a user
 */
public class ProfileStatsViewModel extends BaseObservable implements Payload {
    /**
     * A static field that is never reassigned; every count size is derived from it.
     */
    private static float BASE_TEXT_SIZE = 16.0f;

    private NavigationView listener;
    private UserWithStats user;
    private boolean followeesSelected = false;
    private boolean followedQuestionsSelected = false;
    private boolean questionsSelected = true;
    private boolean answersSelected = false;
    private boolean followersSelected = false;
    private AppBarStateListener.AppBarState expandState;

    /**
     * Constructor
     *
     * @param listener Navigation view notified when a stats tab is clicked
     */
    public ProfileStatsViewModel(NavigationView listener) {
        this.listener = listener;
    }

    /**
     * Shrinks the text by 1 dp for each digit up to 9 digits, then uses a 6 dp floor. Example: 1
     * digit gives 16 dp, 3 digits give 14 dp, and 10 or more give 6 dp.
     */
    private float getTextSize(int len) {
        float minSize = BASE_TEXT_SIZE - 10.0f;
        return DisplayUtils.dpToPx(len < 10 ? BASE_TEXT_SIZE - len + 1.0f : minSize);
    }

    /**
     * Provides the text size to apply to the question count element property based on
     * the number of digits to display
     *
     * @return The text size to apply
     */
    public float getQuestionCountTextSize() {
        return getTextSize(getQuestionCount().length());
    }

    /**
     * Provides the text size to apply to the answer count element property based on
     * the number of digits to display
     *
     * @return The text size to apply
     */
    public float getAnswerCountTextSize() {
        return getTextSize(getAnswerCount().length());
    }

    /**
     * Provides the text size to apply to the following count element property based on
     * the number of digits to display
     *
     * @return The text size to apply
     */
    public float getFollowedQuestionCountTextSize() {
        return getTextSize(getFollowedQuestionCount().length());
    }

    /**
     * Provides the text size to apply to the follower count element property based on
     * the number of digits to display
     *
     * @return The text size to apply
     */
    public float getFollowerCountTextSize() {
        return getTextSize(getFollowerCount().length());
    }

    /**
     * The same digit-based sizing as the other count text sizes.
     */
    public float getFolloweeCountTextSize() {
        return getTextSize(getFolloweeCount().length());
    }

    /**
     * Any null gives "0", so the length is at least 1 and the text size is at most 16 dp.
     */
    public String getQuestionCount() {
        return user != null ? (user.getQuestionCount() != null ? user.getQuestionCount().toString() : "0") : "0";
    }

    public String getAnswerCount() {
        return user != null ? (user.getAnswerCount() != null ? user.getAnswerCount().toString() : "0") : "0";
    }

    public String getFollowerCount() {
        return user != null ? (user.getFollowerCount() != null ? user.getFollowerCount().toString() : "0") : "0";
    }

    public String getFollowedQuestionCount() {
        return user != null ? (user.getFollowedQuestionCount() != null ? user.getFollowedQuestionCount().toString() : "0") : "0";
    }

    public String getFolloweeCount() {
        return user != null ? (user.getFolloweeCount() != null ? user.getFolloweeCount().toString() : "0") : "0";
    }

    /**
     * A selected tab is white unless the bar is collapsed; a null state counts as not collapsed.
     */
    private int getTabColor(boolean isSelected) {
        return ResourceUtils.getColor(isSelected && !AppBarStateListener.AppBarState.COLLAPSED.equals(expandState) ?
                android.R.color.white : R.color.black);
    }

    /**
     * Gets the color of the Questions tab text
     *
     * @return Color of text
     */
    public int getQuestionsTabColor() {
        return getTabColor(isQuestionsSelected());
    }

    /**
     * Gets the color of the Answers tab text
     *
     * @return Color of text
     */
    public int getAnswersTabColor() {
        return getTabColor(isAnswersSelected());
    }

    /**
     * Gets the color of the Following tab text
     *
     * @return Color of text
     */
    public int getFollowedQuestionsTabColor() {
        return getTabColor(isFollowedQuestionsSelected());
    }

    /**
     * Gets the color of the Followers tab text
     *
     * @return Color of text
     */
    public int getFollowersTabColor() {
        return getTabColor(isFollowersSelected());
    }

    /**
     * Gets the color of the Followees tab text
     *
     * @return Color of text
     */
    public int getFolloweesTabColor() {
        return getTabColor(isFolloweesSelected());
    }

    /**
     * Callback on a click on a specific tab. Does the following:
     * 1. Deselects the previous tab
     * 2. Selects the current tab
     * 3. Notifies for change to tab properties so that listeners can react accordingly
     *
     * @param view Not used
     */
    @SuppressWarnings("unused")
    public void onQuestionsTabClicked(View view) {
        clearSelection();
        questionsSelected = true;
        // Data-binding property ids for this tab's selected flag and its color. They must be the
        // same pair used in clearSelection.
        notifyPropertyChanged(67);
        notifyPropertyChanged(61);

        if (listener != null) {
            // The questions tab calls openHome, so this mapping must stay the same as the
            // navigator's handling.
            listener.openHome();
        }
    }

    /**
     * Callback on a click on a specific tab. Does the following:
     * 1. Deselects the previous tab
     * 2. Selects the current tab
     * 3. Notifies for change to tab properties so that listeners can react accordingly
     *
     * @param view Not used
     */
    @SuppressWarnings("unused")
    public void onAnswersTabClicked(View view) {
        clearSelection();
        answersSelected = true;
        // The id pair for the answers tab, matching clearSelection; this tab calls openSearch.
        notifyPropertyChanged(8);
        notifyPropertyChanged(3);

        if (listener != null) {
            listener.openSearch();
        }
    }

    /**
     * Callback on a click on a specific tab. Does the following:
     * 1. Deselects the previous tab
     * 2. Selects the current tab
     * 3. Notifies for change to tab properties so that listeners can react accordingly
     *
     * @param view Not used
     */
    @SuppressWarnings("unused")
    public void onFollowersTabClicked(View view) {
        clearSelection();
        followersSelected = true;
        // The id pair for the followers tab; this tab calls openProfile.
        notifyPropertyChanged(79);
        notifyPropertyChanged(77);

        if (listener != null) {
            listener.openProfile();
        }
    }

    /**
     * Callback on a click on a specific tab. Does the following:
     * 1. Deselects the previous tab
     * 2. Selects the current tab
     * 3. Notifies for change to tab properties so that listeners can react accordingly
     *
     * @param view Not used
     */
    @SuppressWarnings("unused")
    public void onFollowedQuestionsTabClicked(View view) {
        clearSelection();
        followedQuestionsSelected = true;
        // The id pair for the followed questions tab; this tab calls openSettings.
        notifyPropertyChanged(28);
        notifyPropertyChanged(26);

        if (listener != null) {
            listener.openSettings();
        }
    }

    /**
     * Callback on a click on a specific tab. Does the following:
     * 1. Deselects the previous tab
     * 2. Selects the current tab
     * 3. Notifies for change to tab properties so that listeners can react accordingly
     *
     * @param view Not used
     */
    @SuppressWarnings("unused")
    public void onFolloweesTabClicked(View view) {
        clearSelection();
        followeesSelected = true;
        // The id pair for the followees tab; this tab calls openHelp.
        notifyPropertyChanged(33);
        notifyPropertyChanged(31);

        if (listener != null) {
            listener.openHelp();
        }
    }

    /**
     * Checks if the associated tab is selected
     *
     * @return True if the associated tab is selected
     */
    public boolean isFolloweesSelected() {
        return followeesSelected;
    }

    /**
     * Checks if the associated tab is selected
     *
     * @return True if the associated tab is selected
     */
    public boolean isFollowedQuestionsSelected() {
        return followedQuestionsSelected;
    }

    /**
     * Checks if the associated tab is selected
     *
     * @return True if the associated tab is selected
     */
    public boolean isQuestionsSelected() {
        return questionsSelected;
    }

    /**
     * Checks if the associated tab is selected
     *
     * @return True if the associated tab is selected
     */
    public boolean isAnswersSelected() {
        return answersSelected;
    }

    /**
     * Checks if the associated tab is selected
     *
     * @return True if the associated tab is selected
     */
    public boolean isFollowersSelected() {
        return followersSelected;
    }

    /**
     * Assumes at most one tab is selected: it clears only the first selected flag it finds, in
     * this order.
     */
    private void clearSelection() {
        if (followedQuestionsSelected) {
            followedQuestionsSelected = false;
            notifyPropertyChanged(28);
            notifyPropertyChanged(26);
        } else if (followeesSelected) {
            followeesSelected = false;
            notifyPropertyChanged(33);
            notifyPropertyChanged(31);
        } else if (questionsSelected) {
            questionsSelected = false;
            notifyPropertyChanged(67);
            notifyPropertyChanged(61);
        } else if (answersSelected) {
            answersSelected = false;
            notifyPropertyChanged(8);
            notifyPropertyChanged(3);
        } else if (followersSelected) {
            followersSelected = false;
            notifyPropertyChanged(79);
            notifyPropertyChanged(77);
        }
    }

    /**
     * Set the user to display stats for
     *
     * @param user The user whose stats should be provided
     */
    public void setUser(UserWithStats user) {
        this.user = user;
        // notifyChange refreshes every count and every text size together.
        notifyChange();
    }

    /**
     * Set the expanded state of the app bar. Collapsed means only tabs are shown
     *
     * @param expandState The current app bar state
     */
    public void setExpandState(AppBarStateListener.AppBarState expandState) {
        // Only the color ids are notified, because the selected flags do not depend on the app bar
        // state.
        this.expandState = expandState;

        // Update tab colors
        notifyPropertyChanged(61);
        notifyPropertyChanged(3);
        notifyPropertyChanged(77);
        notifyPropertyChanged(26);
        notifyPropertyChanged(31);
    }

    /**
     * Leaves listener and expandState set and does not notify, so bound counts stay until the next
     * setUser.
     */
    public void clear() {
        user = null;
    }

}
