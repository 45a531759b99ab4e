/*
 * Holds a set of names and removes accounts whose account name or user name exactly equals one of
 * them. The set can be rebuilt from a Bundle and written to an Intent under the same
 * "ssoAccountFilter" key, so a filter can be passed between components.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Intent;
import android.os.Bundle;

import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Allows filtering out specific accounts by matching their names.
 */
public class AccountFilter {
    /**
     * The HashSet drops duplicate names, and matching is exact and case-sensitive.
     */
    private final Set<String> filters = new HashSet<>();

    public AccountFilter(Collection<String> filtered) {
        if (filtered != null) {
            filters.addAll(filtered);
        }
    }

    public static final AccountFilter fromBundle(Bundle b) {
        final ArrayList<String> list = b != null
                ? b.getStringArrayList("ssoAccountFilter") : null;
        return new AccountFilter(list);
    }

    /**
     * Removes items from 'input' that match any entry in the filter.
     */
    public void removeFiltered(Collection<IAccount> input) {
        if (!filters.isEmpty() && !StringUtils.isEmpty(input)) {
            // Removal goes through the iterator so the collection can shrink while it is walked;
            // the input must therefore support iterator removal.
            for (Iterator<IAccount> iter = input.iterator(); iter.hasNext(); ) {
                final IAccount account = iter.next();
                for (final String filter : filters) {
                    if (filter.equals(account.getAccountName()) || filter.equals(
                            account.getUserName())) {
                        iter.remove();
                        break;
                    }
                }
            }
        }
    }

    public void writeToIntent(Intent i) {
        // An empty filter writes no extra, which fromBundle reads back as a null list and so as an
        // empty filter.
        if (!StringUtils.isEmpty(filters)) {
            i.putStringArrayListExtra("ssoAccountFilter",
                    new ArrayList<>(filters));
        }
    }
}
