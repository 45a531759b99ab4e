/*
 * Declares account lookup by yid, listing of account ids and accounts, the active account id,
 * sign-in state, and sign-in, sign-up and account-switch flows started from an Activity.
 */
package com.yahoo.mobile.client.share.account;

import android.app.Activity;

import java.util.Set;

public interface IAccountManager {

    IAccount getAccount(String yid) throws IllegalArgumentException;

    Set<String> getAccountIds();

    Set<IAccount> getAccounts();

    String getActiveAccountId();

    void signIn(Activity callingActivity);

    void signUp(Activity callingActivity);

    void switchAccount(Activity callingActivity, String yid);

    boolean isSignedIn();

    void setActiveAccount(String yid);
}
