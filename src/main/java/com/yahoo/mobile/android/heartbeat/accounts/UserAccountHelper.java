/*
 * Reacts to an account change by tagging crash reports with the new account, which may be null,
 * then resubscribing the user's push topics through the injected registrar.
 */
package com.yahoo.mobile.android.heartbeat.accounts;

import com.yahoo.mobile.android.heartbeat.analytics.CrashReporter;
import com.yahoo.mobile.android.heartbeat.pushnotification.HbOnePushRegistrar;
import com.yahoo.mobile.client.share.account.IAccount;

import javax.inject.Inject;

public class UserAccountHelper {

    @Inject
    private HbOnePushRegistrar mHbOnePushRegistrar;

    public void onAccountChanged(IAccount currentAccount) {
        CrashReporter.setCrashUsername(currentAccount);
        mHbOnePushRegistrar.subscribeUserTopics();
    }
}
