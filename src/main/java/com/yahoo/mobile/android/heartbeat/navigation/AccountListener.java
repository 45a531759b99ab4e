/*
 * Callback that is given the activity type after the account changes.
 */
package com.yahoo.mobile.android.heartbeat.navigation;

import com.yahoo.mobile.android.heartbeat.model.ActivityType;

public interface AccountListener {

    void onAccountChanged(ActivityType activityType);

}
