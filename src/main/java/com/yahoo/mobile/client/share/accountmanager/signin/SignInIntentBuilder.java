package com.yahoo.mobile.client.share.accountmanager.signin;

import android.content.Context;
import android.content.Intent;

import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.activity.SignInWebActivity;

/**
 * Builder to create intents opening the default Sign-in Activity.
 */
public class SignInIntentBuilder {

    private Context context;
    private Intent intent;

    public SignInIntentBuilder(Context context) {
        // The application context is kept, not the caller's, so a builder that outlives an
        // Activity does not hold that Activity.
        this.context = context.getApplicationContext();
        this.intent = new Intent(this.context, SignInWebActivity.class);
    }

    /**
     * Sets the yid account to be signed in.
     */
    public void setAccountYid(String yid) {
        intent.putExtra("account_yid", yid);
    }

    /**
     * Returns an intent to start default Sign-in activity.
     */
    public Intent build() {
        // The sign-in URI and method are written at build time, so calling build twice rewrites
        // the same extras on the same Intent instance.
        intent.putExtra("signin_uri", AccountManagerImpl.getWebLoginUrl(
                context));
        intent.putExtra("signin_method", "signin");
        return intent;
    }
}
