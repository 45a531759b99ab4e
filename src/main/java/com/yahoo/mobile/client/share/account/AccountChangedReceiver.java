/*
 * Reacts to the account-modified broadcast by looking up the account named in the intent's "yid"
 * extra through the shared account manager and clearing that account's local cache.
 */
package com.yahoo.mobile.client.share.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A broadcast receiver to catch account modification broadcasts
 */
public class AccountChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if ("com.yahoo.android.account.modified".equals(intent.getAction())) {
            AccountManagerImpl accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(context.getApplicationContext());
            String yid = intent.getStringExtra("yid");

            // If no account matches the yid, nothing is cleared.
            AccountManagerImpl.AccountImpl account = (AccountManagerImpl.AccountImpl) accountManager.findAccount(yid);
            if (account != null) {
                account.clearLocalCache();
            }
        }
    }
}
