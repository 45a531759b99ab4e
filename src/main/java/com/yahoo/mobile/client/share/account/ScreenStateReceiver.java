package com.yahoo.mobile.client.share.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by {@link SecurityManager} while the app lock is on: the screen going off counts as
 * the last activity, and the user unlocking the device counts as unlocking the app.
 */
class ScreenStateReceiver extends BroadcastReceiver {

    private final SecurityManager securityManager;

    ScreenStateReceiver(SecurityManager securityManager) {
        this.securityManager = securityManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored. USER_PRESENT comes once the keyguard is gone, so the app
        // unlocks together with the device.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            securityManager.recordActivity();
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            securityManager.markUnlocked();
        }
    }
}
