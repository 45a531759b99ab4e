package com.yahoo.mobile.client.share.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;

/**
 * The account header of a side menu: the active account's name and e-mail, or "add account" when
 * no one is signed in. A tap opens the account picker (or the sign-in) and reports action 1, so the
 * menu can close.
 */
public class AccountInsetView extends LinearLayout implements View.OnClickListener {

    public interface ActionCallback {
        void onAction(int action);
    }

    private final TextView nameView;
    private final TextView emailView;
    private ActionCallback actionCallback;

    public AccountInsetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameView = new TextView(context);
        emailView = new TextView(context);
        addView(nameView);
        addView(emailView);
        setOnClickListener(this);
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        // Name and e-mail are read only on attach; a later account switch shows after the view is
        // attached again.
        super.onAttachedToWindow();
        AccountManagerImpl accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(getContext());
        String yid = accountManager.getActiveAccountId();
        // No active account turns the header into "add account".
        if (yid == null) {
            nameView.setText(R.string.account_sso_add_account);
            emailView.setText("");
        } else {
            IAccount account = accountManager.getAccount(yid);
            nameView.setText(AccountUtils.getFullName(account));
            emailView.setText(account.getPrimaryEmail());
        }
    }

    @Override
    public void onClick(View view) {
        // The sidebar inflates this view through a theme wrapper: find the activity beneath it.
        Context context = getContext();
        // Stops at the first Activity, or at a context that wraps nothing further.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            // A null yid opens the picker rather than a specific account.
            AccountManagerImpl.getInstance(context).switchAccount((Activity) context, null);
        }
        if (actionCallback != null) {
            // Action 1 is reported even when no activity was found and nothing opened.
            actionCallback.onAction(1);
        }
    }
}
