/*
 * RecyclerView adapter for the manage-accounts screen. It lays out a header row, one row per
 * account, and an add-account row that appears only outside edit mode. loadAccounts copies the
 * accounts from the IAccountManager into a sorted list and calls onNoAccounts when there are none.
 * Row clicks, remove taps and enable toggles are forwarded to an AccountListener. Toggle requests
 * carry a ConfirmCallback, which resyncs the switch with the account model afterwards. editMode is
 * shared adapter state: it changes the header text, swaps each row's toggle for a remove control,
 * drops the add row, and shows a remove tooltip at most once per entry into edit mode.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.yahoo.mobile.client.android.fuji.widget.OrbImageView;
import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.AccountActionHandler;
import com.yahoo.mobile.client.share.account.AccountImageLoader;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.IAccountManager;
import com.yahoo.mobile.client.share.accountmanager.AccountDialogs;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.activity.ui.TooltipController;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ManageAccountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Layout is implemented with headerViewHolder (view type 0),
     * accountViewHolder(view type 1), and addAccountViewHolder(view type 2).
     * <p/>
     * AccountListener callback is used to receive user events.
     */

    private boolean editMode;
    /**
     * Account rows map to adapter positions shifted by one, because position 0 is the header. For
     * example, list index 2 is drawn at position 3.
     */
    private List<IAccount> accounts;
    private AccountListener listener;
    /**
     * Created lazily in the first onCreateViewHolder call, because it needs a Context.
     */
    public TooltipController tooltipController;
    private IAccountManager accountSource;
    /**
     * Reset by enterEditMode, so the remove tooltip appears on the first account row bound after
     * each entry into edit mode.
     */
    private boolean tooltipShown = false;

    public ManageAccountsAdapter(AccountListener listener, IAccountManager accountSource) {
        super();
        this.listener = listener;
        this.accountSource = accountSource;
        // loadAccounts can call listener.onNoAccounts from inside the constructor, so the listener
        // must already work at that point.
        loadAccounts();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View types: 0 is the header, 1 is an account row and 2 is the add-account row, matching
        // getItemViewType. Any other type throws.
        if (tooltipController == null)
            tooltipController = new TooltipController(parent.getContext());

        switch (viewType){
            case 0:
                holder = new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.manage_accounts_list_item_header, parent, false));
                break;
            case 1:
                holder = new AccountViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.manage_accounts_list_item_account, parent, false), listener);
                break;
            case 2:
                holder =  new AddAccountViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.manage_accounts_list_item_add_account, parent, false), listener);
                break;
            default:
                throw new IllegalArgumentException("view type not defined");
        }
        return holder;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView headerView;

        public HeaderViewHolder(final View itemView) {
            super(itemView);
            headerView = (TextView) itemView
                    .findViewById(R.id.account_manage_accounts_header);
        }

        public void bindHeader(boolean editMode) {
            if (editMode) {
                headerView.setText(itemView.getResources()
                        .getString(R.string.yahoo_account_manage_accounts_edit_mode_header));
            } else {
                // Outside edit mode the header string is formatted with the app label.
                headerView.setText(itemView.getResources()
                        .getString(R.string.yahoo_account_manage_accounts_header,
                                AccountUtils.getAppLabel(itemView.getContext())));
            }
        }
    }

    class AddAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final AccountListener listener;

        public AddAccountViewHolder(final View itemView, final AccountListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // Logs the tap before asking the listener to start adding an account.
            AccountUtils.logEvent("asdk_manage_accounts_add_account", true, new EventParams(), 3);
            listener.onAddRequested();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        // accountSource must be an AccountManagerImpl, because its image fetcher is obtained
        // through a cast. The add-account row needs no binding.
        if (holder instanceof AccountViewHolder) {
            ((AccountViewHolder) holder).bind(getAccountAt(p), editMode, ((AccountManagerImpl)accountSource).getFetcher());
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindHeader(editMode);
        }
    }

    private IAccount getAccountAt(int position) {
        // Converts an adapter position to a list index by subtracting the header row, so position
        // 1 maps to index 0.
        return accounts.get(position - 1);
    }

    class AccountViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        private final TextView displayNameView;
        private final TextView emailView;
        private final OrbImageView profileImageView;
        private final SwitchCompat stateToggle;
        private final TextView removeView;
        private final TextView infoView;
        private final CoordinatorLayout coordinatorLayout;
        private IAccount account;
        protected Context context;
        protected AccountListener listener;
        private boolean isActiveAccount;

        public AccountViewHolder(final View itemView, final AccountListener listener) {
            super(itemView);
            context = itemView.getContext();
            displayNameView = (TextView) itemView.findViewById(R.id.account_display_name);
            emailView = (TextView) itemView.findViewById(R.id.account_email);
            profileImageView = (OrbImageView) itemView.findViewById(R.id.account_profile_image);
            stateToggle = (SwitchCompat) itemView
                    .findViewById(R.id.account_state_toggle);
            removeView = (TextView) itemView.findViewById(R.id.account_remove);
            infoView = (TextView) itemView.findViewById(R.id.account_info);
            coordinatorLayout = (CoordinatorLayout) itemView.findViewById(R.id.account_coordinator);
            this.listener = listener;
        }

        /**
         * The toggle is set from acc.isSwitchable() before this holder is registered as its
         * listener. On a recycled holder the old listener is still attached, but account already
         * points to acc, so the resulting onCheckedChanged sees checked equal to isSwitchable and
         * requests nothing.
         */
        public void bind(final IAccount acc, final boolean editMode, final AccountImageLoader loader) {
            boolean isSingleUser = itemView.getContext().getResources().
                    getBoolean(R.bool.ACCOUNT_SINGLE_USER);
            account = acc;

            updateDisplay(account, isSingleUser);
            loader.loadIntoView(account.getCrumb(), profileImageView);

            // Set initial state of the toggle.
            stateToggle.setChecked(acc.isSwitchable());

            // Reset the visibilty of all views
            if (!editMode) {
                // Edit mode hidden.
                stateToggle.setVisibility(View.VISIBLE);
                removeView.setVisibility(View.INVISIBLE);
                infoView.setVisibility(View.VISIBLE);
            } else {
                // Edit mode shown.
                stateToggle.setVisibility(View.INVISIBLE);
                removeView.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.GONE);
                // Only the first row bound after entering edit mode anchors the tooltip, on its
                // remove view.
                if (!tooltipShown) {
                    tooltipShown = true;
                    tooltipController.show(removeView, "Remove", Html.fromHtml(context.getResources().getString(R.string.yahoo_account_manage_accounts_remove_tooltip)));
                }
            }

            // Rows whose toggle is off are drawn at half opacity and have their info button
            // disabled.
            setEnabledState(stateToggle.isChecked());

            // Reset views based on configuration
            if (isSingleUser) {
                // Hide the account info button for the single-user case.
                infoView.setVisibility(View.GONE);
            } else if (acc.isSwitchable()) {
                infoView.setOnClickListener(this);
            }

            removeView.setOnClickListener(this);
            removeView.setContentDescription(itemView.getContext().getString(
                    R.string.account_accessibility_account_remove_manage_account, account.getEmail()));
            stateToggle.setOnCheckedChangeListener(this);
        }

        private void updateDisplay(IAccount account, boolean isSingleUser) {
            String userName = account.getUserName();
            String displayName = AccountUtils.getFullName(account);
            displayNameView.setText(displayName);
            infoView.setContentDescription(itemView.getContext().getString(
                    R.string.account_accessibility_account_info_button_in_manage_account,
                    account.getEmail()));

            String activeAccountId = AccountManagerImpl.getInstance(itemView.getContext()).getActiveAccountId();

            // The row is active when the manager's non-empty active account id equals this
            // account's user name.
            isActiveAccount = !StringUtils.isEmpty(activeAccountId) && activeAccountId.equals(userName);

            // The active indicator is drawn only in single-user mode. Otherwise any indicator left
            // on a recycled row is cleared.
            if (isActiveAccount && isSingleUser) {
                showActiveIndicator();
            } else {
                clearActiveIndicator();
            }

            // The user name appears as a second line only when it differs from the full name, so
            // it is not shown twice.
            if (!StringUtils.areEqual(displayName, userName)) {
                emailView.setText(userName);
                emailView.setVisibility(View.VISIBLE);
            } else {
                emailView.setVisibility(View.GONE);
            }
        }

        private void clearActiveIndicator() {
            // Passing 0 for all four drawable resources removes the active indicator.
            displayNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            updateAccessibility();
        }

        private void showActiveIndicator() {
            displayNameView.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.yahoo_account_active_account_indicator, 0);
            itemView.setContentDescription(account.getEmail() + " " +
                    itemView.getContext().getString(R.string.account_content_desc_active));
        }

        @Override
        public void onClick(View v) {
            // Remove requests are forwarded only while the holder has a valid adapter position,
            // and the edit-mode tooltip is hidden afterwards.
            if (v.getId() == R.id.account_remove) {
                if (e() != RecyclerView.NO_POSITION) {
                    listener.onRemoveRequested(e(), account);
                    tooltipController.hide();
                }
            } else if (v.getId() == R.id.account_info) {
                EventParams params = new EventParams();
                // The info tap is logged with its origin before the listener opens account info.
                params.a("initiated_from", "manage_accounts");
                AccountUtils.logEvent("asdk_account_info_tap", true, params, 3);
                listener.onInfoRequested(account);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean checked) {
            if (buttonView.getId() == R.id.account_state_toggle) {
                // There is only one toggle: the switch for switching accounts.
                // Listener updates account model if user confirms change.
                ConfirmCallback callback = new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        //Show Snackbar message for disabling the account
                        if (!checked) {
                            // The snackbar and the indicator clearing are posted to the main
                            // looper, so they run on the UI thread even if onConfirm is called
                            // from elsewhere.
                            Handler handler = new Handler(Looper.getMainLooper());

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showDisableSnackbar();
                                    clearActiveIndicator();
                                }
                            });
                        }
                        //Check the toggle to account.isSwitchable value, in case the value was not updated
                        stateToggle.setChecked(account.isSwitchable());
                        updateAccessibility();
                        EventParams params = new EventParams();
                        params.a("enable", checked);
                        // success is true when the model ended up in the requested state. For
                        // example, if disabling was requested but isSwitchable is still true,
                        // success is false.
                        params.a("success",
                                checked == account.isSwitchable());
                        AccountUtils.logEvent(
                                "asdk_manage_accounts_toggle", true, params, 3);
                    }
                };

                // Reacts only when the switch disagrees with the model, which filters out the
                // programmatic setChecked calls in bind and onConfirm.
                if (checked != account.isSwitchable()) {

                    SharedPreferences accountPref = context.getSharedPreferences(
                            AccountUtils.getPreferencesName(), Context.MODE_PRIVATE);
                    // The counter starts at 1 and grows each time the dialog is shown, so values 1
                    // through 5 allow at most five confirmation dialogs.
                    int dialogCount = accountPref.getInt("toggle_account_dialog_confirmation_counter", 1);
                    // Show a confirmation dialog, at most five times, when the user is trying to
                    // disable an account.
                    if (((AccountManagerImpl) AccountManagerImpl.getInstance(context)).getSecurityManager().isConfirmationEnabled()
                            && dialogCount <= 5
                            && !checked) {
                        // While the disable confirmation is pending, the active indicator is
                        // removed. The cancel button restores it in single-user mode.
                        if (isActiveAccount) {
                            clearActiveIndicator();
                        }
                        showToggleOffDialog(e(), callback);
                        accountPref.edit().putInt("toggle_account_dialog_confirmation_counter", dialogCount + 1).apply();
                    } else {
                        // Enabling, confirmations turned off, or an exhausted counter go straight
                        // to the listener without a dialog.
                        listener.onToggleRequested(e(), account, callback);
                    }
                    // Update row appearance
                    setEnabledState(checked);
                }
            }
        }

        /**
         * Sets the spoken descriptions for the toggle and the row from the account's current
         * enabled state. Disabled rows also drop focus from the info button.
         */
        protected void updateAccessibility() {
            String email = account.getEmail();
            stateToggle.setContentDescription(itemView.getContext().getString(
                    R.string.account_accessibility_account_switch_in_manage_account, email));
            if (account.isSwitchable()) {
                itemView.setContentDescription(email + " " + itemView.getContext().getString(R.string.account_enabled));
            } else {
                infoView.clearFocus();
                itemView.setContentDescription(email + " " + itemView.getContext().getString(R.string.account_disabled));
            }
        }

        void showDisableSnackbar() {
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout,
                            R.string.account_disable_message,
                            Snackbar.LENGTH_SHORT);
            snackbar.getView().setBackground(itemView.getContext().getResources().getDrawable(R.drawable.yahoo_account_snackbar_bg_disable));
            snackbar.b();
        }

        private void setEnabledState(boolean enabled) {
            // Disabled rows are drawn at half opacity. For example, alpha 0.5 is used when enabled
            // is false.
            float alpha = (enabled) ? 1f : 0.5f;
            displayNameView.setAlpha(alpha);
            profileImageView.setAlpha(alpha);
            emailView.setAlpha(alpha);
            infoView.setAlpha(alpha);
            infoView.setEnabled(enabled);
        }

        /**
         * The holder's context must be a ManageAccountsListActivity, because both button handlers
         * cast it so they can skip work while that activity is finishing.
         */
        protected void showToggleOffDialog(final int position, final ConfirmCallback callback) {
            final Dialog dialog = new Dialog(context);
            String dialogTitle = context.getResources().getString(
                    R.string.yahoo_account_toggle_off_account_dialog_title);
            String dialogDescription = context.getResources().getString(
                    R.string.yahoo_account_toggle_off_account_dialog_desc);
            String turnOffButtonText = context.getResources().getString(
                    R.string.yahoo_account_toggle_off_account_dialog_button);
            String cancelButtonText = context.getResources().getString(
                    R.string.cancel);
            AccountDialogs.showVerticalTwoButtonDialog(
                    dialog,
                    dialogTitle,
                    dialogDescription,
                    turnOffButtonText,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!((ManageAccountsListActivity)context).isFinishing()) {
                                dialog.dismiss();
                                // Turning the account off is left to the listener, which receives
                                // the same callback as the direct path.
                                listener.onToggleRequested(position, account, callback);
                            }
                        }
                    },
                    cancelButtonText,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!((ManageAccountsListActivity)context).isFinishing()) {
                                dialog.dismiss();
                                // Cancel puts the switch back on. The model still reports
                                // switchable, so the resulting onCheckedChanged makes no request.
                                stateToggle.setChecked(true);
                                setEnabledState(stateToggle.isChecked());
                                boolean singleAccount = ((AccountManagerImpl)AccountManagerImpl.getInstance(context)).isSingleUser();
                                if (isActiveAccount && singleAccount) {
                                    showActiveIndicator();
                                }
                            }
                        }
                    });
            // The dialog can only be closed with its two buttons, so one of the handlers always
            // runs.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public int getAccountCount() {
        // Returns 0 when StringUtils.isEmpty reports the list as empty.
        return !StringUtils.isEmpty(accounts) ? accounts.size() : 0;
    }

    public void removeAccountAt(int accountPosition) {
        // Position 0 is the header, so the list index is offset by 1.
        int index = accountPosition - 1;
        if (accounts.size() > 0 && index >= 0 && index < accounts.size()) {
            accounts.remove(index);
            if (accounts.size() > 0) {
                e(accountPosition);
            } else {
                // Removing the last account reports onNoAccounts to the listener instead of
                // updating the row.
                listener.onNoAccounts();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Size is accounts (may be 0) + add account button (outside edit mode) + header
        int size = getAccountCount();
        if (!editMode) {
            size++;
        }
        // The count is the number of accounts, plus one for the header, plus one for the add row
        // outside edit mode. For example, 3 accounts give 5 rows normally and 4 rows in edit mode.
        size++;
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == accounts.size() + 1) {
            return 2;
        } else {
            return 1;
        }
    }

    public void reload() {
        loadAccounts();
    }

    protected void loadAccounts() {
        Set<IAccount> accountSet = accountSource.getAccounts();

        // A fresh list is built on every load, so positions handed out earlier no longer refer to
        // it.
        accounts = new ArrayList<>();
        if (StringUtils.isEmpty(accountSet)) {
            listener.onNoAccounts();
        } else {
            accounts.addAll(accountSet);
            // Sorted with a null second argument before the full refresh below.
            AccountActionHandler.sortAccounts(accounts, null);
        }

        notifyDataSetChanged();
    }

    public void enterEditMode() {
        if (!editMode) {
            editMode = true;
            // Clearing the flag lets the remove tooltip appear again in this edit session.
            tooltipShown = false;
            notifyDataSetChanged();
        }
    }

    public void exitEditMode() {
        if (editMode) {
            editMode = false;
            // Hides any open tooltip before rows are rebound with the toggle and add row back in
            // place.
            tooltipController.hide();
            notifyDataSetChanged();
        }
    }

    /**
     * A structure for listening to individual account events.
     */
    public interface AccountListener {
        void onAddRequested();

        void onRemoveRequested(int position, IAccount account);

        void onInfoRequested(IAccount account);

        void onToggleRequested(int position, IAccount account, final ConfirmCallback callback);

        void onNoAccounts();
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}
