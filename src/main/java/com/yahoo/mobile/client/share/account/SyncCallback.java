/*
 * Receives either the linked accounts loaded for a yid or an error code when loading fails.
 */
package com.yahoo.mobile.client.share.account;

import java.util.List;

import com.yahoo.mobile.client.share.account.api.LinkedAccount;

public interface SyncCallback {
    void onAccountsLoaded(String yid, List<LinkedAccount> accountList);

    void onError(int code);
}
