package com.yahoo.mobile.client.share.account;

import android.app.Activity;

import java.util.List;

public interface LinkedAccountManager {

    void showLinkPrompt(Activity callingActivity);

    void syncLinkedAccounts(Activity callingActivity);

    List<Account2> getLinkedAccounts();

    void linkAccount(Activity callingActivity, Account2 account);

    void linkAccountWithOptions(Activity callingActivity, Account2 account,
                                AccountActionHandler.ActionListener actionListener);

    void unlinkAccount(Activity callingActivity, String yid);

    String getDefaultAccountName();
}
