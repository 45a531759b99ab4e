/*
 * Checks connectivity and shows error snackbars. When no active network is connected or
 * connecting, the caller's message is replaced with a no-network message; a null root view shows
 * nothing.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;

public class NetworkUtils {
    private static String logTag = NetworkUtils.class.getName();

    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Connecting counts as available, so a network that is still being set up does not trigger
        // the no-network message.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static void showErrorSnackbar(View rootView, int messageResId, Throwable error) {
        if (rootView != null) {
            if (!isNetworkAvailable(rootView.getContext())) {
                SnackbarUtils.showSnackbarWithError(rootView, R.string.hb_error_no_network, error);
            } else {
                SnackbarUtils.showSnackbarWithError(rootView, messageResId, error);
            }
        }
    }

    public static void showErrorSnackbar(View rootView, String message, Throwable error) {
        if (rootView != null) {
            if (!isNetworkAvailable(rootView.getContext())) {
                SnackbarUtils.showSnackbarWithError(rootView, R.string.hb_error_no_network, error);
            } else {
                // With a network, the string overload only shows the message and, unlike the
                // resource overload, does not pass the error to showSnackbarWithError's logging.
                SnackbarUtils.showSnackbar(rootView, message);
            }
        }
    }
}
