/*
 * Handles an alarm broadcast by holding a partial wake lock while it reads the api, tag, title and
 * subtitle extras and writes a verbose log line, then releasing the lock.
 */
package com.yahoo.mobile.android.heartbeat.pushnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;

public class HuddleAlarmReceiver extends BroadcastReceiver {
    private String mTag = "HuddleAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Acquire and release happen in the same call, so the lock is held only while onReceive
        // runs.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wl.acquire();

        String api = intent.getStringExtra("api");
        String tag = intent.getStringExtra("tag");
        String title = intent.getStringExtra("title");
        String subtitle = intent.getStringExtra("subtitle");

        BroadwayLog.verbose(mTag, "Notification shown!");

        wl.release();

    }
}
