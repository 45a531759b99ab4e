package com.yahoo.mobile.client.share.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A broadcast receiver to catch account modification broadcasts
 */
public class AccountChangedReceiver extends BroadcastReceiver {
    /**
     * Only the named account's local cache is cleared. A yid with no matching account leaves
     * everything untouched.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.yahoo.android.account.modified".equals(intent.getAction())) {
            AccountManager2 accountManager = (AccountManager2) AccountManager2.getInstance(context.getApplicationContext());
            String yid = intent.getStringExtra("yid");

            AccountManager2.AccountImpl account = (AccountManager2.AccountImpl) accountManager.findAccount(yid);
            if (account != null) {
                account.clearLocalCache();
            }
        }
    }
}
