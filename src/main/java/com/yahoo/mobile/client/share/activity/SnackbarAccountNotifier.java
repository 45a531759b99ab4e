package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AuthHandler;

/**
 * Show a Snackbar to request account authorization.
 */
public class SnackbarAccountNotifier implements AuthHandler {

    @Override
    public void authorize(final Activity activity, final String message, final AuthCallback callback) {
        showSnackbar(activity, message, callback);
    }

    @Override
    public void onSuccess() {
        // Dismiss the Snackbar if it is currently displayed.
        if (SnackbarManager.getCurrentSnackbar() != null) {
            SnackbarManager.getCurrentSnackbar().dismissAnimation(false).dismiss();
        }
    }

    /**
     * Show a Snackbar to request account authorization.
     *
     * @param activity The activity where the Snackbar is intended to display.
     * @param message  Message shown in the Snackbar.
     * @param callback Action callback.
     */
    private void showSnackbar(
            final Activity activity, final String message, final AuthCallback callback) {
        // The Snackbar stays up for 60000 ms, one minute, unless dismissed or tapped.
        Snackbar snackbar = Snackbar
                .with((Context) activity)
                .text(message)
                .duration(60000L)
                .backgroundDrawable(R.drawable.yahoo_account_fuji_gradient_blue)
                .type(SnackbarType.MULTI_LINE);
        snackbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                callback.onDone();
            }
        });
        SnackbarManager.show(snackbar);
    }
}
