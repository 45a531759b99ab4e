/*
 * Shows long-duration snackbars on a root view from any thread by posting the work to the view's
 * message queue, so it runs on the UI thread. Any exception inside the posted work is caught and
 * passed to CrashReporter.logHandledException instead of crashing the app; a null view does
 * nothing.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.analytics.CrashReporter;

public class SnackbarUtils {

    public static void showSnackbar(final View rootView, final int messageResId) {
        if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Snackbar.make(rootView, messageResId, Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        CrashReporter.logHandledException(e);
                    }
                }
            });
        }
    }

    public static void showSnackbar(final View rootView, final String message) {
        if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        CrashReporter.logHandledException(e);
                    }
                }
            });
        }
    }

    public static void showSnackbarWithError(final View rootView, final int messageResId, final Throwable error) {
        if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The resource id is resolved inside the posted work, so a bad id is
                        // reported through the catch rather than thrown to the caller.
                        String message = rootView.getContext().getResources().getString(messageResId);
                        // An empty message skips the snackbar, but the error is still logged with
                        // it.
                        if (!TextUtils.isEmpty(message)) {
                            Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
                        }
                        BroadwayLog.errorWithThrowable("SnackbarUtils", message, error);
                    } catch (Exception e) {
                        CrashReporter.logHandledException(e);
                    }
                }
            });
        }
    }
}
