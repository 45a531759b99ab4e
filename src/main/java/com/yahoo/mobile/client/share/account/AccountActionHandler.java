/*
 * Bridges the public linked-account calls onto AccountManagerImpl: it lists accounts, switches or
 * signs in an account, opens account screens, logs out and changes the avatar. Linking branches on
 * whether the account is active and whether it holds a cached token. The token path runs one-tap
 * sign-in through a SignInController, whose errors open session-expired, upgrade or error dialogs.
 * Logout goes to AccountLogoutTaskHandler and avatar work to UserAvatarEditor plus an upload task.
 * The latest of each is kept in a field, so cancelPending can stop it and the host activity can
 * forward permission and activity results to the avatar editor.
 */
package com.yahoo.mobile.client.share.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.util.UserAvatarEditor;
import com.yahoo.mobile.client.share.accountmanager.AccountDialogs;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.AvatarUploadTask;
import com.yahoo.mobile.client.share.accountmanager.ImageUploadListener;
import com.yahoo.mobile.client.share.accountmanager.signin.SignInIntentBuilder;
import com.yahoo.mobile.client.share.activity.AccountInfoActivity;
import com.yahoo.mobile.client.share.activity.DialogHelper;
import com.yahoo.mobile.client.share.activity.ManageAccountsListActivity;
import com.yahoo.mobile.client.share.activity.SignUpActivity;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the functionality of the public-facing linked account
 * manager interface. E.g., start a sign-in task and handle the callback.
 */
public class AccountActionHandler implements LinkedAccountManager {

    /**
     * Latest one-tap sign-in controller, replaced on each call of signInOneTap and aborted by
     * cancelPending.
     */
    protected SignInController signInTask;
    /**
     * Avatar editor from the latest updateAvatar call; onRequestPermissionsResult and
     * onActivityResult forward to it and do nothing while it is null.
     */
    protected UserAvatarEditor avatarTask;
    /**
     * Upload task from the latest uploadAvatar call, cancelled by cancelPending.
     */
    protected AvatarUploadTask avatarUpdateTask;
    /**
     * Handler from the latest logout call; cancelPending cancels its SignOutTask through
     * getLogoutTask.
     */
    protected AccountLogoutTaskHandler logoutHandler;
    /**
     * Holds the constructor argument cast to AccountManagerImpl, so any other IAccountManager fails
     * with a ClassCastException.
     */
    AccountManagerImpl accountManager;

    public AccountActionHandler(IAccountManager manager) {
        accountManager = (AccountManagerImpl) manager;
    }

    /*
     * Linked account manager interface.
     */

    @Override
    public List<IAccount> getLinkedAccounts() {
        // The set is copied into a new ArrayList and sorted around the active account id, so the
        // caller gets a list it owns; an empty set yields an empty list rather than null.
        Set<IAccount> accountSet = accountManager.getAllAccounts();
        List<IAccount> accounts;
        if (!StringUtils.isEmpty(accountSet)) {
            accounts = new ArrayList<>(accountSet);
            sortAccounts(accounts, accountManager.getActiveAccountId());
        } else {
            accounts = new ArrayList<>();
        }
        return accounts;
    }

    @Override
    public String getDefaultAccountName() {
        return accountManager.getActiveAccountId();
    }

    /**
     * Sorts in place: an account whose email equals activeAccount, ignoring case, goes first and
     * the rest follow by email, also ignoring case. Example: with active "b@x" the list [c@x, B@x,
     * a@x] becomes [B@x, a@x, c@x]. A null or empty list is left alone; every account needs a
     * non-null email, since getEmail is dereferenced.
     */
    public static void sortAccounts(List<IAccount> accounts, final String activeAccount) {
        if (accounts != null && accounts.size() > 0) {
            // If active account exists, sort with that account first.
            // Then, sort by email.
            Collections.sort(accounts, new Comparator<IAccount>() {
                @Override
                public int compare(IAccount lhs, IAccount rhs) {
                    if (lhs.getEmail().equalsIgnoreCase(activeAccount)) {
                        return -1;
                    } else if (rhs.getEmail().equalsIgnoreCase(activeAccount)) {
                        return 1;
                    } else  {
                        return lhs.getEmail().compareToIgnoreCase(rhs.getEmail());
                    }
                }
            });
        }
    }

    @Override
    public void linkAccountWithOptions(
            final Activity activity, IAccount account, final ActionListener listener) {

        // Three paths: an active account becomes the active one and is re-announced as signed in;
        // a non-active one with a cached token does one-tap sign-in; otherwise the sign-in screen
        // opens and the listener gets error 100.
        final String accountName = account.getUserName();
        final boolean isActiveAccount = account.isActive();
        // Casts to AccountImpl, so only accounts from AccountManagerImpl are accepted.
        final boolean tokenExists =
                !StringUtils.isEmpty(((AccountManagerImpl.AccountImpl) account).getTokenV2());

        if (isActiveAccount) {
            // Re-selecting the already active account still rewrites the active id, broadcasts a
            // SignedInIntent and notifies the manager's listeners with status 0, so observers get
            // the same signals as after a sign-in.
            accountManager.setActiveAccount(accountName);
            AccountIntents.sendAccountIntent(
                    activity,
                    new AccountIntents.SignedInIntent(accountName).buildIntent());
            accountManager.getListeners().notifyCallbacks(0);

            if (listener != null) {
                listener.onDone();
            }

        } else {
            // Double-check whether user credentials are still cached and continue accordingly.
            if (tokenExists) {
                // If a different account is active, sign it out without clearing its local
                // data.
                String activeAccountName = accountManager.getActiveAccountId();
                // In multi-user mode the current active account stays signed in; only single-user
                // mode signs it out before the switch. The active id must resolve to an account,
                // because the result of getAccount is dereferenced.
                if (activeAccountName != null && accountManager.isSingleUser()) {
                    IAccount activeAccount = accountManager.getAccount(activeAccountName);
                    accountManager.signOutApp(activeAccount.getUserName(), false, 1);
                }
                // Now link the non-active account
                signInOneTap(activity, accountName, listener);

            } else {
                // Without a token the sign-in screen opens prefilled with the name, and the
                // listener is told of failure with code 100 at once, before the user finishes that
                // screen.
                startAccountSignIn(activity, accountName);
                if (listener != null) {
                    listener.onError(
                            100,
                            activity.getString(R.string.account_login_general_error));
                }
            }
        }
    }

    /**
     * Builds the sign-in screen intent, setting the account name only when it is non-empty.
     */
    private void startAccountSignIn(Activity activity, final String accountName) {
        SignInIntentBuilder builder = new SignInIntentBuilder(activity);
        if (!StringUtils.isEmpty(accountName)) {
            builder.setAccountName(accountName);
        }
        activity.startActivity(builder.build());
    }

    /**
     * Starts a SignInController for the named account with the manager's token provider and the
     * flow tag "signin_onetap", and maps its callbacks onto the listener, which may be null.
     */
    private void signInOneTap(final Activity activity, final String accountName,
                              final ActionListener listener) {
        signInTask = createSignInHelper(activity);
        SignInController.SignInParams params = new SignInController.SignInParams(
                accountName, null, null, true, true, "signin_onetap",
                accountManager.getTokenProvider());

        signInTask.start(params, new LoginCallback() {
            @Override
            public void onSuccess(String userName) {
                if (listener != null) {
                    listener.onDone();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // While the activity is finishing, no dialog is shown and the listener is not
                // called at all.
                if (!activity.isFinishing()) {

                    switch (errorCode) {
                        // Codes 100 and 200 both lead to the session-expired prompt, whose OK
                        // button restarts full sign-in; 1261 treats errorMessage as a JSON upgrade
                        // payload; every other code gets a generic error dialog.
                        case 100:
                        case 200:
                            showSessionExpired(activity, accountName, false);
                            break;
                        case 1261:
                            startSignUpUpgrade(activity, errorMessage);
                            break;
                        default:
                            DialogHelper.showErrorDialog(activity, errorCode, errorMessage);
                            break;
                    }
                    // The listener hears the error only after the UI reaction has been started.
                    if (listener != null) {
                        listener.onError(errorCode, errorMessage);
                    }
                }
            }

            // onFailure also ends with onDone; only onError passes a code to the listener.
            @Override
            public void onFailure(String userName) {
                if (listener != null) {
                    listener.onDone();
                }
            }
        });
    }


    /**
     * Shows a cancellable two-button dialog: Cancel only closes it, while OK closes it and opens
     * the sign-in screen for userName. With finish true, both buttons also finish the activity,
     * and OK starts sign-in after the finish request. Dismissing by back or an outside touch does
     * neither.
     */
    public void showSessionExpired(final Activity activity, final String userName, final boolean finish) {
        final Dialog dialog = new Dialog(activity);

        AccountDialogs.showTwoButtonDialog(dialog,
                activity.getString(R.string.account_session_expired),
                activity.getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (finish) {
                            activity.finish();
                        }
                    }
                },
                activity.getString(R.string.account_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (finish) {
                            activity.finish();
                        }
                        startAccountSignIn(activity, userName);
                    }
                });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * responseString must be a JSON object. Its "url" and "provisionalCookies" values, empty
     * strings when absent because of optString, go to SignUpActivity as extras along with request
     * code 2. The activity is started for result with code 922. A string that is not JSON is shown
     * as-is in a message dialog.
     */
    public void startSignUpUpgrade(Activity activity, final String responseString) {
        try {
            JSONObject jsonObj = new JSONObject(responseString);
            String upgradeUrl = jsonObj.optString("url");
            String provisionalCookieData = jsonObj.optString("provisionalCookies");
            Intent upgradePageIntent = new Intent(activity, SignUpActivity.class);
            upgradePageIntent
                    .putExtra("request_code", 2);
            upgradePageIntent.putExtra("upgrade_url",
                    upgradeUrl);
            upgradePageIntent.putExtra("provisional_cookies",
                    provisionalCookieData);
            activity.startActivityForResult(upgradePageIntent, 922);
        } catch (JSONException jsone) {
            DialogHelper.showMessageDialog(activity, responseString);
        }
    }

    /**
     * Protected factory, so a subclass can supply its own controller; signInOneTap calls it once
     * per attempt.
     */
    protected SignInController createSignInHelper(Activity activity) {
        return new SignInController(activity);
    }

    @Override
    public void linkAccount(Activity activity, IAccount account) {
        // Links the account with no listener; see linkAccountWithOptions.
        linkAccountWithOptions(activity, account, null);
    }

    /**
     * Does not unlink by itself; it only opens the account info screen for that name.
     */
    @Override
    public void unlinkAccount(Activity context, String accountName) {
        context.startActivity(AccountInfoActivity.createIntent(context, accountName));
    }

    /**
     * Stops only the most recent sign-in, logout and upload tasks held in the fields, and leaves
     * the avatar chooser alone. Calling it with nothing pending does nothing.
     */
    public void cancelPending() {
        if (signInTask != null) {
            signInTask.abort();
        }
        if (logoutHandler != null && logoutHandler.getLogoutTask() != null) {
            logoutHandler.getLogoutTask().cancel(true);
        }
        if (avatarUpdateTask != null) {
            avatarUpdateTask.cancel(true);
        }
    }

    @Override
    public void showLinkPrompt(Activity context) {
        accountManager.signInWithCallback(context, null, null, null);
    }

    @Override
    public void syncLinkedAccounts(Activity activity) {
        activity.startActivity(ManageAccountsListActivity.createIntent(activity));
    }

    /*
     * Account logout interface.
     */

    public void logout(Activity activity,
                       String userName,
                       AccountLogoutTaskHandler.LogoutCallback callback,
                       int logoutMode) {

        // A new handler replaces the field on each call, so cancelPending reaches only the latest
        // logout. The request is not forced; after a 428 response the handler can retry it with
        // force itself.
        logoutHandler =
                new AccountLogoutTaskHandler(activity, accountManager, logoutMode);
        logoutHandler.setCallback(callback);
        logoutHandler.logout(userName, false);
    }

    /*
     * Avatar editor interface.
     */

    public void updateAvatar(
            final Activity activity, IAccount account, final AvatarUpdateListener listener) {
        // listener must be non-null, since every path calls it. Offline, the attempt is logged
        // with reason -1009 and updated false, the avatar is reported unchanged and a
        // no-connection dialog is shown; no chooser opens.
        if (!AccountUtils.isNetworkConnected(activity)) {
            EventParams params = new EventParams();
            params.put("reason", -1009);
            params.put("updated", false);
            AccountUtils.logEvent("asdk_account_info_avatar_tap", true, params,
                    3);
            listener.onAvatarUnchanged();
            DialogHelper.showMessageDialog(
                    activity,
                    activity.getString(R.string.account_no_internet_connection));
        } else {
            // Kept in avatarTask so the two forwarding methods below can reach the editor while it
            // is choosing an image.
            avatarTask = createAvatarTask(activity);
            // Each outcome other than a selection logs the same event with a reason and updated
            // false, then reports the avatar unchanged; a crop start is only passed on to the
            // listener.
            avatarTask.showChooser(new UserAvatarEditor.EditorListener() {
                @Override
                public void onAvatarUnavailable() {
                    EventParams eventParams = new EventParams();
                    eventParams.put("reason", "failed");
                    eventParams.put("updated", false);
                    AccountUtils.logEvent("asdk_account_info_avatar_tap", true, eventParams,
                            3);
                    listener.onAvatarUnchanged();
                }

                @Override
                public void onAvatarSelected(Bitmap avatar) {
                    // The cast requires an AccountManagerImpl account.
                    uploadAvatar(activity, (AccountManagerImpl.AccountImpl) account, avatar, listener);
                }

                @Override
                public void onCancelled() {
                    EventParams eventParams = new EventParams();
                    eventParams.put("reason", "cancelled");
                    eventParams.put("updated", false);
                    AccountUtils.logEvent("asdk_account_info_avatar_tap", true, eventParams,
                            3);
                    listener.onAvatarUnchanged();
                }

                @Override
                public void onCropStarted() {
                    listener.onAvatarUpdateStarted();
                }
            });
        }
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        if (avatarTask != null) {
            avatarTask.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Results that arrive before any updateAvatar call, or after an offline attempt that created
     * no editor, are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (avatarTask != null) {
            avatarTask.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uploads through the account and keeps the returned task for cancelPending. On success the
     * listener receives the local bitmap, not the returned url. On error the message is logged as
     * the reason, the avatar is reported unchanged and the message is shown in a dialog.
     */
    protected void uploadAvatar(
            final Activity activity, AccountManagerImpl.AccountImpl account, final Bitmap bitmap,
            final AvatarUpdateListener listener) {
        avatarUpdateTask = account.uploadImage(bitmap, new ImageUploadListener() {
            @Override
            public void onSuccess(String url) {
                EventParams eventParams = new EventParams();
                eventParams.put(
                        "updated", true);
                AccountUtils.logEvent(
                        "asdk_account_info_avatar_tap", true, eventParams,
                        3);
                listener.onAvatarUpdated(bitmap);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                EventParams eventParams = new EventParams();
                eventParams.put("reason", errMsg);
                eventParams
                        .put("updated", false);
                AccountUtils.logEvent(
                        "asdk_account_info_avatar_tap", true, eventParams,
                        3);
                listener.onAvatarUnchanged();
                DialogHelper.showMessageDialog(activity, errMsg);
            }
        });
    }

    protected UserAvatarEditor createAvatarTask(Activity activity) {
        return new UserAvatarEditor(activity);
    }

    /**
     * Result callback for linking; linkAccountWithOptions accepts null in its place.
     */
    public static interface ActionListener {

        /** Called when an action completes */
        public void onDone();

        /** Called when an action fails */
        public void onError(int errorCode, String errorMessage);
    }
}
