/*
 * Reacts to account sign-in broadcasts by reloading the active account on a background executor
 * and passing it to the photo-upload view and the account helper. It then opens either the intro
 * screen or the main screen on the main thread. Injected fields are filled at the start of each
 * onReceive, so they are usable only after that call begins.
 */
package com.yahoo.mobile.android.heartbeat.accounts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.heartbeat.activity.HuddleMainActivity;
import com.yahoo.mobile.android.heartbeat.activity.IntroActivity;
import com.yahoo.mobile.android.heartbeat.navigation.MediaView;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

@Keep
public class LocalAccountBroadcastReceiver
        extends BroadcastReceiver {

    @Inject
    private SharedPrefStore mSharedPrefStore;

    @Inject
    private MediaView mHbPhotoUploadManager;

    @Inject
    private ExecutorHolder mExecutorUtils;

    @Inject
    private AppAccountManager mAppAccountManager;

    @Inject
    private UserAccountHelper mUserAccountHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The manifest's receiver may be built before the application sets up the injector.
        DependencyInjector.inject(this);

        // The intent must carry an action; actions other than the two matched here are ignored.
        if (intent.getAction().equals("com.yahoo.android.account.signed.in")) {
            setupSignedInAccount(context, intent.getStringExtra("accountName"));
        } else if (intent.getAction().equals("com.yahoo.android.account.signed.out")) {
            cleanUpSignedOutAccount(context, intent.getStringExtra("accountName"));
        }
    }

    private void cleanUpSignedOutAccount(final Context context, final String loggedOutAccountName) {
    }

    private void setupSignedInAccount(final Context context, final String accountName) {
        // The work runs on the executor because loadActiveAccount fetches the account
        // synchronously.
        mExecutorUtils.execute(new Runnable() {

            @Override
            public void run() {
                // Done before the account load and before the isUserAccountCreated check below,
                // which therefore both run after this name change.
                mSharedPrefStore.setPrefsName(accountName);
                // May return null when no account is active, and that null is passed on to both
                // consumers.
                IAccount currentAccount = mAppAccountManager.loadActiveAccount();
                mHbPhotoUploadManager.showAccount(currentAccount);
                mUserAccountHelper.onAccountChanged(currentAccount);

                // Activities are started on the main thread, only after the background steps above
                // have finished.
                mExecutorUtils.postToMain(new Runnable() {

                    @Override
                    public void run() {
                        if (context != null) {
                            // Users whose account is not yet created go to the intro screen
                            // flagged as logged in; the others go to the main screen flagged as an
                            // account switch.
                            if (!mSharedPrefStore.isUserAccountCreated()) {
                                // start introActivity
                                Intent intent = new Intent(context, IntroActivity.class);
                                // NEW_TASK is required because the context here is not an
                                // activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("USER_LOGGED_IN", true);
                                context.startActivity(intent);

                            } else {
                                Intent intent = new Intent(context, HuddleMainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("ACCOUNT_SWITCHED", true);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
        });
    }
}
