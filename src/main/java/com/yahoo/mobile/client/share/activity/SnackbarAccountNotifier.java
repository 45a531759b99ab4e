package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.snackbar.ui.SnackbarPresenter;
import com.snackbar.ui.SnackbarView;
import com.snackbar.ui.enums.SnackbarLayoutType;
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
        if (SnackbarPresenter.getCurrent() != null) {
            SnackbarPresenter.getCurrent().withAnimation(false).dismiss();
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
        SnackbarView snackbar = SnackbarView
                .create((Context) activity)
                .text(message)
                .duration(60000L)
                .background(R.drawable.yahoo_account_fuji_gradient_blue)
                .textAppearance(R.style.AccountSnackbarText)
                .layoutType(SnackbarLayoutType.MULTI_LINE);
        snackbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                callback.onDone();
            }
        });
        SnackbarPresenter.show(snackbar);
    }
}
