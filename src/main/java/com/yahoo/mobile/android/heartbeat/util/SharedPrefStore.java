/*
 * Wraps a SharedPreferences file with typed getters and setters for user, session and UI flags,
 * such as the user id, ban and suspension state, intro progress and which hints were shown. The
 * preferences handle is static, so every constructor call and every setPrefsName call re-points
 * all instances at once. Most writes use apply, which updates memory at once and writes to disk
 * later. setServerBucket and setUserAccountCreated use commit, which writes synchronously on the
 * calling thread.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.HeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.activity.IntroActivity;
import com.yahoo.mobile.android.heartbeat.model.FollowAction;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

public class SharedPrefStore {

    /**
     * Shared by all instances; the last constructor or setPrefsName call decides which file every
     * getter and setter uses.
     */
    private static SharedPreferences prefs;

    @Inject
    private UserFeatureFlagSharedPrefStore mUserFeatureFlagSharedPrefStore;

    public SharedPrefStore(Context context) {
        // Fills the @Inject field from the dependency injector. The store is then opened under the
        // fixed name "HuddleStore", which replaces any file chosen earlier through setPrefsName.
        DependencyInjector.inject(this);
        prefs = context.getSharedPreferences("HuddleStore", Context.MODE_PRIVATE);
    }

    public void setPrefsName(String prefName) {
        // Opens the named file through the application context, so HeartBeatApplication must be
        // initialized first; a name with nothing stored yet makes every getter return its default.
        prefs = HeartBeatApplication.getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }


    public String getServerBucket() {
        String defaultValue = "https://backend.example";
        // BuildFlavor.isReleaseBuild always returns true, so the stored server_bucket is not read
        // and the fixed default is returned; a value written by setServerBucket only takes effect
        // in other flavors.
        String bucket = BuildFlavor.isReleaseBuild() ? defaultValue : prefs.getString("server_bucket", defaultValue);
        return bucket;
    }

    public String getInstallSource() {
        // Defaults to an empty string rather than null when no source is stored.
        String source = prefs.getString("installSource", "");
        return source;
    }

    public void setServerBucket(String bucket) {
        BroadwayLog.debug("SharedPrefStore", "Write server_bucket : " + bucket);
        prefs.edit().putString("server_bucket", bucket).commit();
    }

    public String getUserId() {
        // Returns null, not an empty string, when no id has been stored.
        String userId = prefs.getString("user_id", null);
        BroadwayLog.debug("SharedPrefStore", "Read user_id:" + userId);
        return userId;
    }

    public void setUserId(String userId) {
        BroadwayLog.debug("SharedPrefStore", "Write user_id:" + userId);
        prefs.edit().putString("user_id", userId).apply();

    }

    public int getNotifBadge() {
        int badge = prefs.getInt("notifBadge", 0);
        return badge;
    }

    public void setNotifBadge(int badge) {
        prefs.edit().putInt("notifBadge", badge).apply();
    }


    public boolean isDebugLogs() {
        boolean debugLogs = prefs.getBoolean("debugLogs", false);
        BroadwayLog.debug("SharedPrefStore", "Read debugLogs:" + debugLogs);
        return debugLogs;
    }

    public void setDebugLogs(boolean debugLogs) {
        BroadwayLog.debug("SharedPrefStore", "Write debugLogs:" + debugLogs);
        prefs.edit().putBoolean("debugLogs", debugLogs).apply();
    }

    public boolean isFirstVisitReported() {
        Boolean reported = prefs.getBoolean("first_visit_reported", false);
        BroadwayLog.debug("SharedPrefStore", "Read first_visit_reported:" + reported);
        return reported;
    }

    public void setFirstVisitReported(boolean reported) {
        BroadwayLog.debug("SharedPrefStore", "Write first_visit_reported:" + reported);
        prefs.edit().putBoolean("first_visit_reported", reported).apply();
    }

    public void setOnboardingComplete(boolean onboardingComplete) {
        BroadwayLog.debug("SharedPrefStore", "Write onboardingCompleteV2:" + onboardingComplete);
        prefs.edit().putBoolean("onboardingCompleteV2", onboardingComplete).apply();
    }

    public void setUserAccountCreated(boolean created) {
        BroadwayLog.debug("SharedPrefStore", "Write user_account_createdV2:" + created);
        prefs.edit().putBoolean("user_account_createdV2", created).commit();
    }

    public boolean isUserAccountCreated() {
        return prefs.getBoolean("user_account_createdV2", false);
    }

    public void setUserBanned(boolean userBanned) {
        BroadwayLog.debug("SharedPrefStore", "Write user_banned:" + userBanned);
        prefs.edit().putBoolean("user_banned", userBanned).apply();
    }

    public boolean isUserBanned() {
        return prefs.getBoolean("user_banned", false);
    }

    public void setFirstSuspension(boolean isFirst) {
        BroadwayLog.debug("SharedPrefStore", "Write first_suspension:" + isFirst);
        prefs.edit().putBoolean("first_suspension", isFirst).apply();
    }

    public void setSecondSuspension(boolean isSecond) {
        BroadwayLog.debug("SharedPrefStore", "Write second_suspension:" + isSecond);
        prefs.edit().putBoolean("second_suspension", isSecond).apply();
    }

    public boolean isFirstSuspension() {
        return prefs.getBoolean("first_suspension", false);
    }

    public boolean isSecondSuspension() {
        return prefs.getBoolean("second_suspension", false);
    }

    public void setModerator(boolean isModerator) {
        prefs.edit().putBoolean("isModerator", isModerator).apply();
    }

    public boolean isModerator() {
        return prefs.getBoolean("isModerator", false);
    }

    public boolean isStaff() {
        return prefs.getBoolean("isStaff", false);
    }

    public void setServerSyncEnabled(boolean enabled) {
        prefs.edit().putBoolean("isServerSyncEnabled", enabled).apply();
    }

    public String getName() {
        return prefs.getString("name", null);
    }

    public void setName(String name) {
        prefs.edit().putString("name", name).apply();
    }

    public String getHandle() {
        return prefs.getString("handle", null);
    }

    public void setHandle(String handle) {
        prefs.edit().putString("handle", handle).apply();
    }

    public String getAccountsFullName() {
        return prefs.getString("accountsFullName", null);
    }

    public void setAccountsFullName(String fullname) {
        prefs.edit().putString("accountsFullName", fullname).apply();
    }

    public void setFirstName(String firstname) {
        prefs.edit().putString("firstName", firstname).apply();
    }

    public boolean isServerSyncEnabled() {
        // Release builds always report sync as enabled; other flavors read the stored flag, which
        // defaults to true.
        boolean enabled = BuildFlavor.isReleaseBuild() ? true : prefs.getBoolean("isServerSyncEnabled", true);
        return enabled;
    }

    public boolean isSnackbarShown(FollowAction followAction) {
        // Each FollowAction gets its own key by appending its code to the prefix, and an action
        // never marked reads false.
        return prefs.getBoolean("snackbar_shown_" + followAction.getCode(), false);
    }

    public void setSnackbarShown(boolean isShown, FollowAction followAction) {
        prefs.edit().putBoolean("snackbar_shown_" + followAction.getCode(), isShown).apply();
    }

    public IntroActivity.IntroStep getCurrentIntroScreen() {
        // The step is stored by toString and read back with valueOf. A stored text that matches no
        // constant name, or no stored text at all, yields null.
        IntroActivity.IntroStep introStep = null;
        String introStepStr = prefs.getString("currentIntroScreen", null);
        if (introStepStr != null) {
            try {
                introStep = IntroActivity.IntroStep.valueOf(introStepStr);
            } catch (IllegalArgumentException ignored) {}
        }
        return introStep;
    }

    public void setCurrentIntroScreen(IntroActivity.IntroStep introStep) {
        // A null step is ignored, so this cannot clear a saved step.
        if (introStep != null) {
            prefs.edit().putString("currentIntroScreen", introStep.toString()).apply();
        }
    }

    public void setCommunityRulesScreenShown(boolean isShown) {
        prefs.edit().putBoolean("community_rules_screen_shown", isShown).apply();
    }

    public boolean isCommunityRulesScreenShown() {
        return prefs.getBoolean("community_rules_screen_shown", false);
    }

    public void setFollowSuggestionShown(boolean isShown, int categoryId) {
        // The category id is appended to the key, e.g. category 12 uses
        // "follow_suggestion_shown_category_12", so each category is tracked separately.
        prefs.edit().putBoolean("follow_suggestion_shown_category_" + String.valueOf(categoryId), isShown).apply();
    }

    public boolean isFollowSuggestionShown(int categoryId) {
        return prefs.getBoolean("follow_suggestion_shown_category_" + String.valueOf(categoryId), false);
    }
}
