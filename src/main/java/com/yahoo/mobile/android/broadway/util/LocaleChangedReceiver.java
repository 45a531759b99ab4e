/*
 * Handles a broadcast by logging the received intent at debug level, then having LocaleUtils
 * refresh the locale.
 */
package com.yahoo.mobile.android.broadway.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocaleChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BroadwayLog.debug("LocaleChangedReceiver", "Received broadcast: " + intent);
        LocaleUtils.updateLocale();
    }
}
