/*
 * Holds linked accounts in two groups, by type 0 and type 1. setAccounts replaces both groups from
 * a flat list, and getGroup rejects any other type before a lookup.
 */
package com.yahoo.mobile.client.share.account.api;

import java.util.ArrayList;
import java.util.List;

public class LinkedAccountList {

    // Index 0 holds mailbox accounts, index 1 social accounts
    private List<List<LinkedAccount>> accountGroups = new ArrayList<List<LinkedAccount>>(2);

    public LinkedAccountList () {
        accountGroups.add(0, new ArrayList<LinkedAccount>());
        accountGroups.add(1, new ArrayList<LinkedAccount>());
    }

    public int getCount(int type) {
        switch (type) {
            case 0:
                return getGroup(type).size();
            default:
            case 1:
                return 0;
        }
    }

    /**
     * Throws IllegalArgumentException for a type other than 0 or 1. Throws
     * IndexOutOfBoundsException when groupItem is outside the group.
     */
    public LinkedAccount getAccount(int groupItem, int type) {
        return getGroup(type).get(groupItem);
    }

    private boolean isValidType(int type) {
        switch (type) {
            case 0:
            case 1:
                return true;
            default:
                return false;
        }
    }

    private List<LinkedAccount> getGroup(int type) {
        if (!isValidType(type)) {
            throw new IllegalArgumentException("Invalid type");
        }
        return accountGroups.get(type);
    }

    /**
     * Both groups are emptied before refilling, so the list reflects only the latest call. An
     * account whose type is not 0 or 1 throws IllegalArgumentException part way through, after the
     * groups were cleared and the earlier accounts were added.
     */
    public void setAccounts(List<LinkedAccount> accounts) {
        if (accounts == null) {
            throw new IllegalArgumentException("Linked accounts cannot be null");
        }

        // Clear the current
        getGroup(0).clear();
        getGroup(1).clear();

        // Add the accounts back
        for (LinkedAccount account : accounts) {
            getGroup(account.getType()).add(account);
        }
    }

}
