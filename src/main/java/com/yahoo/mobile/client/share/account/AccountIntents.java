package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.content.Intent;

import com.yahoo.mobile.client.share.util.StringUtils;

/**
 * Creates intents given account meta data
 */
public class AccountIntents {

    /**
     * This class simply cannot be initialized
     */
    private AccountIntents() {
    }

    /**
     * Limits delivery to receivers in this app's own package. The caller's intent is changed in
     * place before it is sent.
     */
    public static void sendAccountIntent(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Creates a pre-populated intent for account state changes
     *
     * @param action
     *            - Account action that occurred
     * @param username
     *            - Username for the account
     * @param email
     *            - Email for the account
     * @param accountType
     *            - Linked account type
     * @return Pre-populated intent
     */
    public static Intent createAccountIntent(String action, String username, String email, int accountType) {
        // Each of the three strings must be non-empty. Checks run in order, so only the first
        // failing argument is reported.
        if (StringUtils.isEmpty(action)) {
            throw new IllegalArgumentException("Action cannot be null");
        } else if (StringUtils.isEmpty(username)) {
            throw new IllegalArgumentException("Username cannot be null");
        } else if (StringUtils.isEmpty(email)) {
            throw new IllegalArgumentException("Email cannot be null");
        }

        // Receivers read these exact extra keys, so keep the names in step with them.
        Intent intent = new Intent(action);
        intent.putExtra("accountName", username);
        intent.putExtra("accountEmail", email);
        intent.putExtra("linkedAccountType", accountType);

        return intent;
    }

    /**
     * Holds the account name and sign-out reason until buildIntent is called. The name must be
     * non-empty.
     */
    public static class SignedOutIntent {
        String accountName;
        int signOutReason;

        public SignedOutIntent(String accountName, int signOutReason) {
            if (StringUtils.isEmpty(accountName)) {
                throw new IllegalArgumentException("Account name cannot be null");
            }

            this.accountName = accountName;
            this.signOutReason = signOutReason;
        }

        /**
         * Creates an intent to sign out with given reasons
         *
         * @return This configured intent
         */
        public Intent buildIntent() {
            Intent intent = new Intent("com.yahoo.android.account.signed.out");
            intent.putExtra("accountName", accountName);
            intent.putExtra("signOutReason", signOutReason);
            // NEW_TASK is needed if this intent starts an activity from a context that is not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return intent;
        }
    }

    /**
     * Same contract as SignedOutIntent, but with no reason extra.
     */
    public static class SignedInIntent {
        String accountName;

        public SignedInIntent(String accountName) {
            if (StringUtils.isEmpty(accountName)) {
                throw new IllegalArgumentException("Account name cannot be null");
            }
            this.accountName = accountName;
        }

        /**
         * Builds and configures an intent for account sign in
         *
         * @return This configured intent
         */
        public Intent buildIntent() {
            Intent intent = new Intent("com.yahoo.android.account.signed.in");
            intent.putExtra("accountName", accountName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return intent;
        }
    }

    /**
     * Carries only the account name whose cookies were refreshed. The name must be non-empty.
     */
    public static class CookiesRefreshedIntent {
        String accountName;

        public CookiesRefreshedIntent(String accountName) {
            if (StringUtils.isEmpty(accountName)) {
                throw new IllegalArgumentException("Account name cannot be null");
            }
            this.accountName = accountName;
        }

        /**
         * Builds and configures an intent for the refreshed cookies action
         *
         * @return This configured intent
         */
        public Intent buildIntent() {
            Intent intent = new Intent("com.yahoo.android.account.cookies.refreshed");
            intent.putExtra("accountName", accountName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return intent;
        }
    }
}
