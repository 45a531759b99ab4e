package com.yahoo.platform.mobile.crt.service.push;

import android.os.Bundle;

/**
 * A push transport that takes the broadcasts its receiver gets (a GCM or ADM message, an agent
 * event) and handles them.
 */
public interface PushService {
    /**
     * Called once per received broadcast with its action and extras bundle.
     */
    void onBroadcast(String action, Bundle extras);
}
