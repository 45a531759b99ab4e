/*
 * Takes part in an ordered SSO broadcast about cookies. For the cookie action it reads a cookie
 * name and value from the shared result extras. It then either fills in the locally stored cookie
 * when the value is empty or saves the new one, and passes the extras on.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.util.StringUtils;

/**
 * To receive specific account data from SSO broadcasts.
 */
public class AccountDataReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent callingIntent) {
        // The true flag creates an empty Bundle if none exists, so the extras are never null here.
        Bundle extra = getResultExtras(true);

        if (callingIntent.getAction().equals("com.yahoo.android.account.cookie")) {
            String cookieName = extra.getString("cn");
            if (StringUtils.isEmpty(cookieName)) {
                return;
            }

            String value = extra.getString("cv");

            AccountManagerImpl accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(context);

            if (cookieName.equals("fc")) {
                String localCookie = accountManager.getStoredFcValue();
                // An empty value gets the local cookie written back under "fc" for later receivers
                // and the sender.
                if (StringUtils.isEmpty(value)) {
                    if (!StringUtils.isEmpty(localCookie)) {
                        // Set local into bundle
                        extra.putString("fc", localCookie);
                    }

                } else {
                    // Don't ever clear out with an empty value
                    boolean skipUpdate = !StringUtils.isEmpty(localCookie)
                            && value.startsWith(localCookie);

                    // With local "abc", an incoming "abc" or "abcdef" is skipped and "xyz" is
                    // saved.
                    if (!skipUpdate) {
                        accountManager.saveFcCookie(value);
                    }
                }
            }

            // Same rules as "fc", applied to the secure cookie store.
            if (cookieName.equals("fsc")) {
                String localSecureCookie = accountManager.getStoredFscValue();
                if (StringUtils.isEmpty(value)) {
                    if (!StringUtils.isEmpty(localSecureCookie)) {
                        // Set the local value into the bundle
                        extra.putString("fsc", localSecureCookie);
                    }
                } else {
                    // Don't ever clear out with an empty value
                    boolean skipUpdate = !StringUtils.isEmpty(localSecureCookie)
                            && value.startsWith(localSecureCookie);

                    if (!skipUpdate) {
                        // Save the received cookie locally
                        accountManager.saveFscCookie(value);
                    }
                }
            }
        }

        // Other actions also reach this line, which hands the extras back unchanged.
        setResultExtras(extra);
    }

}
