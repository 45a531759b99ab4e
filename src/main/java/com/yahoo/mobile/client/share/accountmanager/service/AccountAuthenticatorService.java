/*
 * The system binds to this service and then talks to the binder of its one Authenticator, which is
 * built in onCreate. Of the authenticator operations, only addAccount and hasFeatures build a
 * result bundle. The others either throw or return null.
 */
package com.yahoo.mobile.client.share.accountmanager.service;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.activity.SignInWebActivity;

/**
 * The authenticator of the SDK's account type, which Android needs before the SDK may add its
 * accounts to the device. Adding an account from the system settings opens the web sign-in; the
 * SDK keeps the credentials itself, so it hands out no auth tokens.
 */
public class AccountAuthenticatorService extends Service {

    private Authenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before any onBind, so the authenticator exists by the time the system asks
        // for the binder.
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder comes from AbstractAccountAuthenticator and passes the system's requests on
        // to the overrides below.
        return authenticator.getIBinder();
    }

    private static class Authenticator extends AbstractAccountAuthenticator {
        private final Context context;

        Authenticator(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                                 String authTokenType, String[] requiredFeatures, Bundle options) {
            // No account is added here. The returned bundle holds an intent under KEY_INTENT,
            // which the account framework starts to show the web sign-in page.
            Intent intent = new Intent(context, SignInWebActivity.class);
            intent.putExtra("signin_uri", AccountManagerImpl.getWebLoginUrl(context));
            intent.putExtra("signin_method", "signin");
            // The response goes along with the intent, so the started sign-in screen has the
            // handle through which the waiting request can be answered.
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            Bundle result = new Bundle();
            result.putParcelable(AccountManager.KEY_INTENT, intent);
            return result;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // Editing account properties is not offered, and any call throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account,
                                         Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
                                   String authTokenType, Bundle options) {
            // No auth token is issued, so any request for one throws instead of returning a
            // bundle.
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                                        String authTokenType, Bundle options) {
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account,
                                  String[] features) {
            Bundle result = new Bundle();
            // The answer is false whatever features are asked about, so accounts of this type
            // never match a lookup that requires features.
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
            return result;
        }
    }
}
