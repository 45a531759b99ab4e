/*
 * Handles the account-removed broadcast from other apps. It drops broadcasts with no app id or
 * with this app's own login app id. It clears the active account when the removed yid is the one
 * stored as active. It then unsubscribes that yid from push through the account manager.
 */
package com.yahoo.mobile.client.share.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.util.StringUtils;

/**
 * A broadcast receiver to unsubscribe an account from push
 * if it is removed by another app.
 */
public class AccountRemovedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.yahoo.android.account.removed".equals(intent.getAction())) {

            final String appId = intent.getStringExtra("appid");
            final String loginId = context.getString(R.string.APP_ID_LOGIN);
            // A null app id is handled like a self-sent broadcast, so only broadcasts naming some
            // other app go on.
            if (appId == null || appId.equals(loginId)) {
                // sent by this app itself
                return;
            }

            final String yid = intent.getStringExtra("yid");
            final SharedPreferences prefs = context.getSharedPreferences(
                    StringUtils.getSharedPreferencesName(context), 0);
            String activeYid = prefs.getString("username", "");
            if (yid.equals(activeYid)) {
                // An empty id is passed so the removed account no longer stays active.
                AccountManagerImpl.getInstance(context).setActiveAccount("");
            }

            AccountManagerImpl accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(context);
            accountManager.unsubscribePush(yid);
        }
    }
}
