package com.yahoo.mobile.client.android.libs.feedback;

import android.app.Activity;
import android.content.Intent;

import com.yahoo.mobile.client.share.logging.Log;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Feedback Manager
 */
public class FeedbackManager {

    /**
     * Lazily created with double-checked locking; the field is not volatile.
     */
    private static FeedbackManager   instance;
    private static final Object      instanceLock = new Object();

    private FeedbackButton buttonView;
    private WeakReference<Activity>  activityRef;
    private String apiKey;

    private String                   userId;
    private List<String>             userList;
    private List<String>             productTags;
    private Map<String, Object> config;
    private boolean includeLogs = true;
    private boolean screenshotEnabled;
    private boolean dogfoodMode = false;

    private int leadingResourceId = -1;
    private int buttonBackground = -1;
    private int trailingResourceId = -1;

    private boolean attachEnabled = true;
    private int attachCount = 0;


    private FeedbackManager() {
        buttonView = new FeedbackButton();
    }

    /**
     * Gets the singleton instance of the feedback manager.
     * @return the feedback manager instance
     */
    public static FeedbackManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new FeedbackManager();
                }
            }
        }

        return instance;
    }

    /**
     * Attaches the feedback manager to the current active activity.
     *
     * @param activity the current active activity.
     * @param attachEnabled Whether attach feedback to activity.
     * @param flurryKey the flurry key.
     */
    public void attach(Activity activity, boolean attachEnabled, String flurryKey) {
        // Save arguments
        activityRef = new WeakReference<Activity>(activity);
        apiKey = flurryKey;

        // attachEnabled is also read by detach, so the most recent attach decides whether detach
        // hides the button.
        this.attachEnabled = attachEnabled;
        if (this.attachEnabled) {
            buttonView.setVisible(activity, true);
            Log.info("FeedbackManager", "Attached : " + activity);
            // The count only grows; once it is nonzero, setVisibleAt no longer calls initButton.
            attachCount++;
        }
    }

    /**
     * Detaches the feedback manager from the current active activity.
     *
     * @param activity the current active activity.
     */
    public void detach(Activity activity) {
        if (this.attachEnabled) {
            buttonView.setVisible(activity, false);
        }
    }

    /**
     * Launches the feedback activity.
     */
    public void launchFeedbackActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, UserFeedbackActivity.class);
            // Needs an activity still alive; if it has been collected the tap does nothing.
            activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * Get the Android activity.
     * @return the Android activity.
     */
    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * Get the Flurry key.
     * @return the Flurry key.
     */
    public String getApiKey() {
        return apiKey;
    }

    public int getAttachCount() {
        return attachCount;
    }

    /**
     * Sets user identifier.
     * @param id user identifier
     */
    public void setUserId(String id) {
        this.userId = id;
    }

    /**
     * Gets current user identifier.
     * @return current user identifier
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Sets the list of user ids, without empty entries.
     * @param yids list of user ids
     */
    public void setUserList(List<String> yids) {
        // A null list stays null; otherwise a filtered copy is stored.
        userList = FeedbackUtils.filterEmpty(yids);
    }

    /**
     * Gets the list of user ids.
     * @return list of user ids
     */
    public List<String> getUserList() {
        return userList;
    }

    /**
     * Gets the list of product tags
     * @return the list of product tags
     */
    public List<String> getProductTags() {
        return productTags;
    }

    /**
     * Sets the list of tags.
     * @param tags list of product tags.
     */
    public void setProductTags(List<String> tags) {
        this.productTags = FeedbackUtils.filterEmpty(tags);
    }

    /**
     * Set flag to indicate whether takes screenshot
     */
    public void setScreenshotEnabled(boolean screenshotEnabled) {
        this.screenshotEnabled = screenshotEnabled;
    }

    /**
     * Gets flag to indicate whether takes screenshot.
     */
    public boolean isScreenshotEnabled() {
        return this.screenshotEnabled;
    }

    /**
     * Set flag to indicate whether this is a dogfood version.
     */
    public void setDogfoodMode(boolean dogfoodMode) {
        this.dogfoodMode = dogfoodMode;
    }

    /**
     * Gets flag to indicate whether this is a dogfood version.
     */
    public boolean isDogfoodMode() {
        return this.dogfoodMode;
    }

    /**
     * Gets id of the feedback button background.
     * @return resource id of the feedback button background.
     */
    public int getButtonBackground() {
        // -1 means no custom background, so the default drawable is used.
        return this.buttonBackground == -1
                ? FeedbackResources.Images.feedback_btn_bg
                : this.buttonBackground;
    }

    /**
     * Gets feedback configuration
     * @return configuration
     */
    public Map<String, Object> getConfig() {
        return this.config;
    }

    /**
     * Gets the flag set from the IncludeLogs option.
     * @return true if the flag is set.
     */
    public boolean isIncludeLogs() {
        return includeLogs;
    }

    public void setIncludeLogs(boolean includeLogs) {
        this.includeLogs = includeLogs;
    }
}
