/*
 * Runs a sign-out request in the background behind a progress dialog, then either finishes the
 * local sign-out or asks the user what to do. logout builds a SignOutTask with this object as its
 * callback, so onSuccess and onError arrive here. Success and unlisted error codes both report
 * completion and sign the user out locally, while codes 428, 500, 2308 and 4002 show dialogs
 * instead. The 428 dialog can call logout again with force set, reusing the stored user name, and
 * cancelling any of these dialogs reports onLogoutCancelled. setCallback must run before logout
 * for the callback to hear the outcome.
 */
package com.yahoo.mobile.client.share.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.api.ErrorResponse;
import com.yahoo.mobile.client.share.account.api.SignOutRequest;
import com.yahoo.mobile.client.share.accountmanager.AccountDialogs;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.activity.DialogHelper;
import com.yahoo.mobile.client.share.activity.ui.AccountProgressDialog;

/**
 * Handles communication between {@link com.yahoo.mobile.client.share.account.AccountActionHandler}
 * and {@link com.yahoo.mobile.client.share.account.SignOutTask}.
 */
public class AccountLogoutTaskHandler implements SignOutTask.SignOutCallback {

    /**
     * Hosts the progress and error dialogs; each dialog step checks isFinishing on it first.
     */
    private Activity activity;

    private AccountProgressDialog progressDialog;
    /**
     * 0 selects device sign-out in finishLogout and enables the cancel event log; any other value
     * selects app sign-out.
     */
    private int logoutMode;
    /**
     * Set by logout and reused by the forced retry and by finishLogout.
     */
    private String userName;
    /**
     * Latest task only; a forced retry replaces it.
     */
    private SignOutTask logoutTask;
    /**
     * True exactly when logoutMode is not 0; it goes into every SignOutRequest and into
     * signOutApp.
     */
    private boolean removeLocal;
    private LogoutCallback callback;
    private AccountManagerImpl accountManager;

    /**
     * Interface for clients that wish to respond to logout requests.
     */
    public static abstract class LogoutCallback {

        /**
         * Called upon successful or errored completion of the logout request.
         */
        public abstract void onLogoutComplete();

        /**
         * Called when the logout request is cancelled.
         */
        public void onLogoutCancelled() {

        }
    }

    /**
     * Constructor.
     * @param context Activity context that will be used in UI dialogs.
     * @param accountManager Calling instance of account manager.
     * @param logoutMode Logout mode; any mode other than 0 also removes local data.
     */
    public AccountLogoutTaskHandler(Activity context, AccountManagerImpl accountManager,
                                    int logoutMode) {
        activity = context;
        this.accountManager = accountManager;
        this.logoutMode = logoutMode;
        if (this.logoutMode != 0) {
            removeLocal = true;
        }
    }

    /**
     * Set a callback to be notified when logout is complete
     */
    public void setCallback(LogoutCallback cb) {
        callback = cb;
    }

    /**
     * Revoke the given user's sign-in credentials and perform local session cleanup.
     * @param userName Name of the user to sign out.
     * @param force Whether to force logout.
     */
    public void logout(String userName, final boolean force) {

        // A null name is rejected before any task or dialog is created.
        if (userName == null) {
            throw new IllegalArgumentException("User name must not be null");
        }
        this.userName = userName;

        // A fresh task is built on each call; the request carries the force flag, removeLocal and
        // the device id.
        logoutTask =
                new SignOutTask.Builder(accountManager)
                        .withAccount(
                                this.userName,
                                activity.getPackageName(),
                                new SignOutRequest(
                                        force,
                                        removeLocal,
                                        AccountUtils.getDeviceId(activity)))
                        .withCallback(this)
                        .build();

        showProgress();
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        logoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    protected SignOutTask getLogoutTask() {
        return logoutTask;
    }

    @Override
    public void onSuccess() {
        // The callback hears completion before the local sign-out runs in finishLogout.
        hideProgress();
        if (callback != null) {
            callback.onLogoutComplete();
        }
        finishLogout();
    }

    @Override
    public void onError(int errorCode, String errorMessage, String data) {
        // Progress is hidden for every code; only the default branch calls finishLogout, so the
        // listed codes leave local state untouched.
        hideProgress();

        ErrorResponse errRes;

        switch (errorCode) {

            case 428:

                // data is parsed only for 428, and the title of its response becomes the dialog
                // text; parsing runs even while the activity is finishing.
                errRes = ErrorResponse.parse(data);

                if (!activity.isFinishing()) {

                    final Dialog dialog = new Dialog(activity);

                    dialog.setOnCancelListener(
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    onDialogCancelled();
                                }
                            });

                    AccountDialogs.showTwoButtonDialog(
                            dialog,
                            errRes.getResponse().getTitle(),
                            activity.getString(R.string.cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    onDialogCancelled();
                                }
                            },
                            activity.getString(R.string.account_remove_label),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // Choosing remove retries with force true under the same user
                                    // name, which shows a new progress dialog and replaces
                                    // logoutTask.
                                    logout(userName, true);
                                }
                            });
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }

                break;

            case 500:
            // Both codes give the same one-button notice; OK and cancel both report a cancelled
            // logout.
            case 2308:
                if (!activity.isFinishing()) {

                    final Dialog dialog = new Dialog(activity);

                    dialog.setOnCancelListener(
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    onDialogCancelled();
                                }
                            });

                    AccountDialogs.showTitledOneButtonDialog(
                            dialog,
                            activity.getString(R.string.account_unable_to_signout),
                            activity.getString(R.string.account_check_connection),
                            activity.getString(R.string.account_ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    onDialogCancelled();
                                }
                            });
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }

                break;

            case 4002:
                if (!activity.isFinishing()) {
                    // For 4002, neither onLogoutComplete nor onLogoutCancelled is called.
                    DialogHelper.showAuthRequiredDialog(activity);
                }
                break;

            // Any other code is treated as done: the callback completes and local sign-out
            // proceeds as on success.
            default:
                // Log error and proceed with cleanup
                Log.e("AccountLogoutTaskHandler", "Logout network call failed with code : " + errorCode);
                if (callback != null) {
                    callback.onLogoutComplete();
                }
                finishLogout();
                break;
        }
    }

    /**
     * Reports cancellation, and in mode 0 also logs an account-removal event with success false.
     */
    private void onDialogCancelled() {
        if (callback != null) {
            callback.onLogoutCancelled();
        }
        if (logoutMode == 0) {
            EventParams params = new EventParams();
            params.putBoolean("success", false);
            AccountUtils.logEvent(
                    "asdk_manage_accounts_remove_account",
                    true,
                    params,
                    3);
        }
    }

    /**
     * Skipped while the activity is finishing; hideProgress handles a null or already hidden
     * dialog. Outside touches cannot dismiss this dialog.
     */
    void showProgress() {
        if (!activity.isFinishing()) {
            progressDialog = AccountProgressDialog.showProgressDialog(activity,false,  null);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void hideProgress() {
        if (!activity.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Example: mode 0 has removeLocal false and calls signOutDevice; mode 2 has removeLocal true
     * and calls signOutApp(userName, true, 2).
     */
    private void finishLogout() {
        if (logoutMode == 0) {
            accountManager.signOutDevice(userName);
        } else {
            accountManager.signOutApp(userName, removeLocal, logoutMode);
        }
    }
}
