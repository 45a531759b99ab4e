/*
 * Starts an activity from an intent, tagged with the given request code.
 */
package com.yahoo.mobile.android.heartbeat.navigation;

import android.content.Intent;

public interface ActivityLauncher {

    void launchActivity(Intent intent, int requestCode);

}
