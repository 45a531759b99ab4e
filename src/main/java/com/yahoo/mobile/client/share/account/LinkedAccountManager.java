/*
 * Declares linked-account operations started from an Activity: showing a link prompt, syncing,
 * listing, linking an account with or without an action listener, unlinking by yid, and reading
 * the default account name.
 */
package com.yahoo.mobile.client.share.account;

import android.app.Activity;

import java.util.List;

public interface LinkedAccountManager {

    void showLinkPrompt(Activity callingActivity);

    void syncLinkedAccounts(Activity callingActivity);

    List<IAccount> getLinkedAccounts();

    void linkAccount(Activity callingActivity, IAccount account);

    void linkAccountWithOptions(Activity callingActivity, IAccount account,
                                AccountActionHandler.ActionListener actionListener);

    void unlinkAccount(Activity callingActivity, String yid);

    String getDefaultAccountName();
}
