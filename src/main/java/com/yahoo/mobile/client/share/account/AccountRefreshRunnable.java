/*
 * Walks the manager's accounts and asks each active account that lacks a first or last name to
 * fetch its profile; inactive accounts and accounts with both names set are skipped.
 */
package com.yahoo.mobile.client.share.account;

import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Set;

/**
 * Update partial information for all accounts non-blocking.
 */
public class AccountRefreshRunnable implements Runnable {

    IAccountManager accountProvider;

    public AccountRefreshRunnable(IAccountManager manager) {
        accountProvider = manager;
    }

    @Override
    public void run() {
        // The fetches run on whichever thread runs this runnable. A null manager or an empty set
        // does nothing, and the result of fetchProfile is ignored.
        if (accountProvider != null) {
            // Synchronize partial profiles.
            Set<IAccount> accounts = accountProvider.getAccounts();
            if (!StringUtils.isEmpty(accounts)) {
                for (IAccount acct : accounts) {
                    if (acct.isActive()) {
                        if (StringUtils.isEmpty(acct.getLastName()) ||
                            StringUtils.isEmpty(acct.getFirstName())) {
                            acct.fetchProfile();
                        }
                    }
                }
            }
        }
    }
}
