package com.yahoo.mobile.client.share.search.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.data.SearchStatusData;

/**
 * AlertBuilderUtils is a class used to display alerts such as success, failed
 * messages
 */

public class AlertBuilderUtils {

    /**
     * Holds at most one dialog at a time; every show path goes through showDialog, which dismisses
     * the previous one first, so only the latest alert stays on screen.
     */
    private static AlertDialog mAlertDialog = null;

    /**
     * Utility method that shows a dismiss dialog indicating that network is not
     * available
     * 
     * @param activityContext
     *            the activity context
     */
    public static void showNetworkError(Activity activityContext) {
        // A finishing activity has no valid window, and showing a dialog on it can throw, so the
        // alert is silently skipped instead.
        if (activityContext != null && !activityContext.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activityContext);
            builder.setMessage(
                    activityContext
                            .getString(ResourceIds.String.yssdk_no_internet))
                    .setTitle(
                            activityContext
                                    .getString(ResourceIds.String.yssdk_app_title))
                    .setCancelable(false)
                    .setPositiveButton(
                            activityContext
                                    .getString(ResourceIds.String.yssdk_dismiss_button),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int id) {

                                    // Dismissing after the window has been detached can throw
                                    // IllegalArgumentException; every exception is swallowed so a
                                    // button press never crashes the app.
                                    try {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }

                                    } catch (IllegalArgumentException e) {
                                    } // catch for safe close
                                    catch (Exception e) {
                                    }
                                    // unknown exception should not cause a
                                    // crash

                                }
                            });

            showDialog(builder);
        }

    }

    /**
     * Order matters: the old dialog is dismissed and the field cleared before the new one is
     * created and stored, so the field never refers to a dialog that was replaced without being
     * dismissed.
     */
    private static void showDialog(AlertDialog.Builder builder) {
        dismissDialog();
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * Utility method that dismisses dialog
     */
    public static void dismissDialog() {
        /*
         * All exceptions are ignored
         */
        try {
            if (mAlertDialog != null) {
                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
            }

        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        } finally {
            // Cleared in finally so a dialog whose dismiss threw is still forgotten and never
            // dismissed twice.
            mAlertDialog = null;
        }
    }

    /**
     * Shows retry dialog
     * 
     * @param activityContext
     *            the context
     * @param failedTitle
     *            the title to be shown in an alert dialog
     * @param failedMessage
     *            the error message to be shown in an alert dialog
     * @param listener
     *            the dialog listener
     */
    public static void showRetryAlert(Context activityContext,
            String failedTitle, String failedMessage,
            DialogInterface.OnClickListener listener) {
        if (activityContext != null) {
            // Non-activity contexts skip the isFinishing check; only an Activity can be tested for
            // finishing.
            if (!(activityContext instanceof Activity)
                    || ((Activity) activityContext).isFinishing() == false) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        activityContext);
                // The same listener receives both buttons; it must tell them apart by the button
                // id passed to onClick.
                builder.setMessage(failedMessage)
                        .setTitle(failedTitle)
                        .setCancelable(false)
                        .setPositiveButton(
                                activityContext
                                        .getString(ResourceIds.String.yssdk_retry_button),
                                listener)
                        .setNegativeButton(
                                activityContext
                                        .getString(ResourceIds.String.yssdk_cancel),
                                listener);

                showDialog(builder);
            }
        }
    }

    /**
     * Shows a confirm dialog
     * 
     * @param activityContext
     *            the activity context
     * @param failedTitle
     *            error title
     * @param failedMessage
     *            error message to be shown in an alert dialog
     * @param listener
     *            the dialog listener
     */
    public static void showConfirmationMessage(Activity activityContext,
            String failedTitle, String failedMessage,
            DialogInterface.OnClickListener listener) {
        if (activityContext != null && !activityContext.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activityContext);
            builder.setMessage(failedMessage)
                    .setTitle(failedTitle)
                    .setCancelable(false)
                    .setPositiveButton(
                            activityContext
                                    .getString(ResourceIds.String.yssdk_yes),
                            listener)
                    .setNegativeButton(
                            activityContext
                                    .getString(ResourceIds.String.yssdk_no),
                            listener);
            // The dialog is not cancelable, so without this handler the back key would be ignored;
            // here back dismisses it without calling the yes/no listener.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    boolean isHandled = false;

                    // Listen for back key & consume the backkey event.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        isHandled = true;
                    }

                    // Returning false for other keys lets them reach the default key handling.
                    return isHandled;
                }
            });

            showDialog(builder);
        }
    }

    /**
     * Shows toast messages for search status.
     * 
     * @param context
     *            The context in which the toast is called.
     * @param data
     *            The search status data.
     */
    public static void showSearchStatusToast(final Context context,
            final SearchStatusData data) {
        if (context != null && data != null) {

            // Posting to the main looper lets callers on any thread show the toast, because a
            // toast must be created on a thread with a looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Only an INVALID status produces a toast; every other status is ignored.
                    if (data.getValidStatus() == SearchStatusData.SearchStatusEnum.INVALID) {
                        Toast.makeText(
                                context,
                                context.getResources()
                                        .getString(
                                                ResourceIds.String.yssdk_invalid_yhs_key),
                                Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

    }

    /**
     * Unlike showSearchStatusToast, the context is not checked for null, so a null context fails
     * later inside the posted runnable on the main thread.
     */
    public static void showDeveloperModeToast(final Context context) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(
                        context,
                        context.getResources().getString(
                                ResourceIds.String.yssdk_development_mode),
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

}
