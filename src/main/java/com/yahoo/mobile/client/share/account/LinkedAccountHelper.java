/*
 * Fetches and unlinks linked accounts through LinkedAccountRequestHandler, wrapping each caller
 * callback so it fires only while the account is still among the account manager's ids, matched by
 * email. A successful unlink also broadcasts an account intent describing the unlinked account,
 * and this broadcast happens before that check runs.
 */
package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Set;

import com.yahoo.mobile.client.share.account.api.LinkedAccount;
import com.yahoo.mobile.client.share.accountmanager.LinkedAccountRequestHandler;

public class LinkedAccountHelper {

    private Context context;

    public LinkedAccountHelper(Context context) {
        this.context = context;
    }

    public void fetchLinkedAccounts(final IAccount account, final LinkedAccountRequestHandler.Callback<List<LinkedAccount>> callback) {

        // Results may arrive after the account was removed; the wrapper drops them in that case,
        // and a null caller callback is also tolerated.
        LinkedAccountRequestHandler.Callback<List<LinkedAccount>> innerCallback = new LinkedAccountRequestHandler.Callback<List<LinkedAccount>>() {
            @Override
            public void onSuccess(List<LinkedAccount> linkAccountsList) {
                // Only respond while the account is still known to the account manager
                if (isAccountKnown(account)) {
                    if (callback != null) {
                        callback.onSuccess(linkAccountsList);
                    }
                }
            }

            @Override
            public void onError(int error) {
                // Only respond while the account is still known to the account manager
                if (isAccountKnown(account)) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            }
        };

        LinkedAccountRequestHandler.fetchLinkedAccounts(this.context, account, innerCallback);
    }

    public void unlinkAccount(final IAccount account, final LinkedAccount linkedAccount, final LinkedAccountRequestHandler.Callback<Void> callback) {

        LinkedAccountRequestHandler.Callback<Void> innerCallback = new LinkedAccountRequestHandler.Callback<Void>() {
            @Override
            public void onSuccess(Void v) {
                // The broadcast goes out even when the account is no longer known. If mapLinkType
                // throws for an unknown type, the caller's callback is not reached.
                broadcastUnlinked(linkedAccount);

                // Only respond while the account is still known to the account manager
                if (isAccountKnown(account)) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onError(int error) {
                // Only respond while the account is still known to the account manager
                if (isAccountKnown(account)) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            }
        };

        LinkedAccountRequestHandler.unlinkAccount(this.context, account, linkedAccount, innerCallback);
    }

    private boolean isAccountKnown(final IAccount account) {
        // Membership is tested by the account's email against the id set, and a null set counts as
        // not known.
        Set<String> accountKeys = AccountManagerImpl.getInstance(this.context).getAccountIds();
        String currentAccountKey = account.getEmail();

        return (accountKeys != null && accountKeys.contains(currentAccountKey));
    }

    private void broadcastUnlinked(LinkedAccount linkedAccount) {
        Intent intent = AccountIntents.createAccountIntent("com.yahoo.android.account.unlinked",
                linkedAccount.getYid(), linkedAccount.getEmail(), mapLinkType(linkedAccount.getType()));
        AccountIntents.sendAccountIntent(this.context, intent);
    }

    /**
     * Translates a LinkedAccount type into the value put in the unlinked intent: 0 becomes 1, 1
     * becomes 2, and any other value throws IllegalArgumentException.
     */
    private int mapLinkType(int type) {
        switch (type) {
            case 0:
                return 1;
            case 1:
                return 2;
        }

        throw new IllegalArgumentException("Invalid Linked Account Type");
    }
}
