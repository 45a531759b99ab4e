/*
 * Shows an account's name, email, avatar and account info groups, plus linked mailboxes when the
 * ACCOUNT_SHOW_LINKED_MAILBOXES resource is on. onCreate resolves the account from the
 * "account_name" extra and sets up the list. onStart checks the network, shows a progress dialog
 * and links the account first if it is inactive; onAccountReady then fetches the groups and linked
 * accounts. Item taps come back through onAccountItemTap, which either asks for the device
 * credential (request 100, resumed in onActivityResult) or opens a web page at once. The fetch,
 * link and unlink paths share one progress dialog, which their callbacks hide.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.AccountActionHandler;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.AvatarUpdateListener;
import com.yahoo.mobile.client.share.account.FetchGroupsTask;
import com.yahoo.mobile.client.share.account.SecurityManager;
import com.yahoo.mobile.client.share.account.SyncCallback;
import com.yahoo.mobile.client.share.account.api.AccountInfoGroup;
import com.yahoo.mobile.client.share.account.api.LinkedAccount;
import com.yahoo.mobile.client.share.accountmanager.AccountErrors;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.AccountDialogs;
import com.yahoo.mobile.client.share.accountmanager.activity.ThemedActivity;
import com.yahoo.mobile.client.share.activity.ui.DividerItemDecoration;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * Shows account info
 *
 **/
public class AccountInfoActivity extends ThemedActivity implements AccountInfoAdapter.AccountInfoListener, AvatarFragment.AvatarActionable {

    /**
     * Filled in two steps: setAccounts gets the info groups from fetchInfoItems, and
     * setLinkedAccounts gets the cached and then the fetched linked lists.
     */
    protected AccountInfoAdapter itemsAdapter;
    private RecyclerView itemsList;
    private IAccount account;
    private TextView nameView;
    private TextView emailView;
    protected AccountActionHandler accountOperations;
    private ProgressDialog progressDialog;
    private AccountManagerImpl accountManager;
    private Toolbar mToolbar;
    private boolean showLinkedMailboxes;
    /**
     * Set true once linked accounts have been fetched from the server, so later onAccountReady
     * calls (one per onStart) skip fetching them again.
     */
    boolean itemsLoaded;
    /**
     * Uri of the item waiting for device-credential confirmation. It is kept in saved state so
     * onActivityResult can still open it if the activity is recreated in the meantime.
     */
    private String itemUri;
    private AvatarFragment avatarFragment;

    /**
     * The accountId goes in the "account_name" extra, which onCreate passes to getAccount.
     */
    public static Intent createIntent(Activity activity, String accountId) {
        Intent intent = new Intent(activity, AccountInfoActivity.class);
        intent.putExtra("account_name", accountId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yahoo_account_account_info_activity);

        Resources resources = this.getResources();
        showLinkedMailboxes = resources.getBoolean(R.bool.ACCOUNT_SHOW_LINKED_MAILBOXES);
        itemsLoaded = false;

        mToolbar = (Toolbar) findViewById(R.id.account_toolbar);
        setupToolbar();

        accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(this);

        String yid = getIntent().getStringExtra("account_name");
        // account is used without a null check throughout, so yid must name an account the manager
        // knows.
        account = accountManager.getAccount(yid);

        avatarFragment = AvatarFragment.newInstance(account);
        getSupportFragmentManager().a().b(R.id.account_info_avatar_fragment_container, avatarFragment).b();

        nameView = (TextView) findViewById(R.id.account_info_name);
        emailView = (TextView) findViewById(R.id.account_info_email);

        String fullName = AccountUtils.getFullName(account);

        String emailId = account.getUserName();
        // When the full name equals the user name, the email line is hidden so the same text isn't
        // shown twice.
        if (StringUtils.areEqual(fullName, emailId)) {
            emailView.setVisibility(View.GONE);
        } else {
            emailView.setText(emailId);
            // Content descriptions put a label before the value so screen readers announce what
            // the text is.
            emailView.setContentDescription(getString(R.string.account_accessibility_user_id) + " " + emailId);
            emailView.setVisibility(View.VISIBLE);
        }

        nameView.setText(fullName);
        nameView.setContentDescription(getString(R.string.account_accessibility_user_name) + " " + fullName);

        itemsList = (RecyclerView) findViewById(R.id.account_info_items_list);
        itemsList.setLayoutManager(new LinearLayoutManager(this));
        itemsList.a(new DividerItemDecoration(getResources().getDrawable(R.drawable.yahoo_account_recycler_divider)));

        // The adapter gets the device-secure flag once, when it is created.
        itemsAdapter = new AccountInfoAdapter(this, accountManager.getSecurityManager().isDeviceSecure());
        itemsList.setAdapter(itemsAdapter);

        accountOperations = new AccountActionHandler(accountManager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AccountUtils.logScreen("asdk_account_info_screen", new EventParams(), 3);
        // Without a network nothing is fetched and only a message dialog is shown.
        if (AccountUtils.isNetworkConnected(this)) {
            // The dialog stays up until the fetchInfoItems listener or onInfoFetchError hides it,
            // or until onStop.
            showProgress();
            // An inactive account is linked first. Its success and failure paths lead to the same
            // handlers as an active account.
            if (!account.isActive()) {
                accountOperations.linkAccountWithOptions(this, account, new AccountActionHandler.ActionListener() {
                    @Override
                    public void onDone() {
                        onAccountReady();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        onInfoFetchError(code, desc);
                    }
                });
            } else {
                onAccountReady();
            }
        } else {
            showNoNetworkMessage();
        }
    }

    /**
     * To be called when the account is guaranteed to be active.
     */
    protected void onAccountReady() {
        // Info groups are fetched on every call. Linked accounts are fetched only if the feature
        // is on and they haven't been loaded yet.
        fetchInfoItems();
        if (showLinkedMailboxes && !itemsLoaded) {
            fetchLinkedAccounts();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The next onStart shows the dialog again if it fetches.
        hideProgress();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pending account operations are cancelled after the default back handling has run.
        accountOperations.cancelPending();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("accountInfoItemUri", itemUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        itemUri = savedInstanceState.getString("accountInfoItemUri");
    }

    private void showNoNetworkMessage() {
        AccountDialogs.showMessageDialog(this, getString(R.string.account_no_internet_connection));
    }

    /**
     * A status of 200 goes to the session-expired flow for the account's user name. Any other
     * status becomes a message dialog built from its error text, shown only if the activity isn't
     * finishing.
     */
    protected void onInfoFetchError(int statusCode, String statusText) {
        hideProgress();
        Log.e("AccountInfoActivity", "Error fetching account info items - " + statusText);
        if (statusCode == 200) {
            accountOperations.showSessionExpired(this, account.getUserName(), true);
        } else if (!isFinishing()) {
            // A null Locale makes String.format apply no localization. The error template receives
            // the status code as its argument.
            String errorMessage = String.format((Locale) null, AccountErrors.getErrorMessage(this, statusCode), statusCode);
            AccountDialogs.showMessageDialog(this, errorMessage);
        }
    }

    protected void fetchInfoItems() {
        // The task runs on the thread-pool executor, so it doesn't queue behind other AsyncTasks
        // on the default serial executor. Its results arrive through the listener.
        AsyncTask<Void, ?, ?> task = new FetchGroupsTask.GroupsTaskBuilder(this.getApplicationContext())
                .setUserName(account.getYid())
                .setListener(new FetchGroupsTask.GroupsListener() {
                    @Override
                    public void onSuccess(List<AccountInfoGroup> accountItems) {
                        hideProgress();
                        // An empty list counts as an error: it is logged and shown with the fixed
                        // code 2999 in place of a server status. A non-empty list refreshes the
                        // avatar and replaces the adapter's groups.
                        if (!accountItems.isEmpty()) {
                            avatarFragment.refreshAvatar();
                            itemsAdapter.setAccounts(accountItems);
                        } else {
                            Log.e("AccountInfoActivity", "Error fetching account info items");
                            if (!isFinishing()) {
                                String errorMessage = String.format((Locale) null, AccountErrors.getErrorMessage(AccountInfoActivity.this, 2999), 2999);
                                AccountDialogs.showMessageDialog(AccountInfoActivity.this, errorMessage);
                            }
                        }
                    }

                    @Override
                    public void onError(int statusCode, String statusText) {
                        onInfoFetchError(statusCode, statusText);
                    }
                }).build();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 924, 923 and 925 are forwarded to accountOperations. Code 100 is the
        // credential check started in onAccountItemTap.
        if (requestCode == 924 || requestCode == 923 || requestCode == 925) {
            accountOperations.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // Only a confirmed credential opens the saved item, at client auth level "1"; a
                // cancelled check does nothing.
                openWebPage(itemUri, "1");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setupToolbar() {
        a(mToolbar);
        b().b(false);
        b().a(true);
        b().d(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AccountInfoActivity.this.finish();
            }
        });
    }

    @Override
    public void openAccountAvatar(String userName) {

    }

    @Override
    public void requestAvatarChange(AvatarUpdateListener listener) {
        accountOperations.updateAvatar(this, account, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        accountOperations.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean isAvatarEnabledFor(String userName) {
        // Every user name gets an avatar on this screen, and avatar changes are always allowed.
        return true;
    }

    @Override
    public boolean isAvatarChangeAllowed() {
        return true;
    }

    /**
     * Chooses how a tapped item's uri is opened from its group and the device's security state.
     * For an "ENHANCED" item: with keyguard support but no secure lock it opens at level "0";
     * without keyguard support, at "2"; with both, the credential check runs first and the page
     * later opens at "1". Items in other groups open with a null level.
     */
    @Override
    public void onAccountItemTap(String groupId, String uri) {
        SecurityManager accountSecurity = accountManager.getSecurityManager();
        boolean keyguardSupported = accountSecurity.isKeyguardSupported();
        boolean isDeviceSecure = accountSecurity.isDeviceSecure();
        if (groupId.equals("ENHANCED") && keyguardSupported && isDeviceSecure) {
            startActivityForResult(accountSecurity.createCredentialIntent(), 100);
            // The result is delivered later on the main thread, so itemUri is already set when
            // onActivityResult reads it.
            itemUri = uri;
        } else {
            String clientAuthLevel = null;
            if (groupId.equals("ENHANCED")) {
                if (!keyguardSupported) {
                    clientAuthLevel = "2";
                } else if (!isDeviceSecure) {
                    clientAuthLevel = "0";
                }
            }
            openWebPage(uri, clientAuthLevel);
        }
    }

    @Override
    public void onLinkedAccountUnlink(final LinkedAccount linkedAccount) {
        // Both buttons dismiss the same Dialog. Only the unlink button goes on to unlinkMailbox,
        // with the progress dialog showing.
        Dialog dialog = new Dialog(this);
        AccountDialogs.showTitledTwoButtonDialog(dialog,
                getString(R.string.account_linked_accounts_unlink_mailbox_confirmation_dialog_title),
                getString(R.string.account_linked_accounts_unlink_mailbox_confirmation_dialog_message, linkedAccount.getEmail(), account.getUserName()),
                getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                },
                getString(R.string.account_linked_accounts_unlink),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showProgress();
                        unlinkMailbox(linkedAccount);
                    }
                });
        dialog.show();
    }

    /* package */ void unlinkMailbox(final LinkedAccount unlinkedAccount) {
        // On success the adapter gets the list returned after unlinking and the progress dialog is
        // hidden. On error the dialog is hidden and an unlink-specific toast is shown.
        SyncCallback callback = new SyncCallback() {
            @Override
            public void onAccountsLoaded(String yid, List<LinkedAccount> linkedAccounts) {
                showLinkedAccounts(linkedAccounts);
                hideProgress();
            }

            @Override
            public void onError(int errorCode) {
                hideProgress();
                showErrorToast(errorCode, true);
            }
        };

        ((AccountManagerImpl.AccountImpl) account).unlinkAccount(unlinkedAccount, callback);
    }

    protected void showProgress() {
        // One ProgressDialog is created lazily and reused. Each call resets its text and makes it
        // non-cancelable, so the user can't dismiss it while work runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.Theme_Account_Dialog);
        }
        progressDialog.setTitle("");
        progressDialog.setMessage(getString(R.string.yahoo_account_loading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Exceptions from show are ignored, so the work that follows goes ahead even if the dialog
        // can't be shown.
        try {
            progressDialog.show();
        } catch (Exception ex) {
        }
    }

    private void hideProgress() {
        try {
            // Dismissal is skipped while the activity is finishing. An IllegalArgumentException
            // from dismiss is logged instead of thrown.
            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Log.e("AccountInfoActivity", "IllegalArgumentException while dismissing Progress Dialog");
        }
    }

    protected void openWebPage(String uri, String clientAuthLevel) {
        // A uri containing "account/module/authorize" signs the account out instead of opening a
        // page. Every other uri, including null, opens MemberCenterWebActivity with the yid, the
        // path and the client auth level, which may be null.
        if (uri != null && uri.contains("account/module/authorize")) {
            account.signOut(this);
        } else {
            Intent intent = new Intent(this, MemberCenterWebActivity.class);
            intent.putExtra("yid", account.getYid());
            intent.putExtra("requestPath", uri);
            intent.putExtra("clientAuth", clientAuthLevel);
            startActivity(intent);
        }
    }

    /*
     * Request to fetch linked accounts. If there is a cached set of linked accounts, load it first then
     * immediately attempt to fetch the latest set.
     */
    /* package */ void fetchLinkedAccounts() {
        // The cached list is shown at once, before the network fetch returns.
        List<LinkedAccount> cachedLinkedAccounts = ((AccountManagerImpl.AccountImpl) account).getLinkedAccounts();
        showLinkedAccounts(cachedLinkedAccounts);

        SyncCallback syncCallback = new SyncCallback() {
            @Override
            public void onAccountsLoaded(String yid, List<LinkedAccount> retrievedAccounts) {
                // Only a successful fetch sets itemsLoaded, so after an error the next
                // onAccountReady tries again.
                itemsLoaded = true;
                showLinkedAccounts(retrievedAccounts);
            }

            @Override
            public void onError(int errorCode) {
                // Fetch errors use the non-unlink toasts and leave the cached list in place.
                showErrorToast(errorCode, false);
            }
        };
        ((AccountManagerImpl.AccountImpl) account).fetchLinkedAccounts(syncCallback);
    }

    /*
     * Show linked accounts.
     */
    /* package */ void showLinkedAccounts(final List<LinkedAccount> linkedAccounts) {
        itemsAdapter.setLinkedAccounts(linkedAccounts);
    }

    /*
     * Show a toast for a linked account error.
     */
    /* package */ void showErrorToast(int errorType, boolean isUnlinkingAccount) {
        // Unlinking: code 0 shows a network-unavailable toast and 1 an unlink-error toast.
        // Fetching: 0 shows a network-unavailable toast, and 1 or 2 a generic error. Any other
        // code shows nothing.
        if (isUnlinkingAccount) {
            if (errorType == 0) {
                AccountDialogs.showToast(this, getString(R.string.account_unlink_account_network_unavailable_toast_message));
            } else if (errorType == 1) {
                AccountDialogs.showToast(this, getString(R.string.account_linked_accounts_unlink_error_toast_message));
            }
        } else {
            if (errorType == 0) {
                AccountDialogs.showToast(this, getString(R.string.account_linked_accounts_network_unavailable_toast_message));
            } else if (errorType == 1 || errorType == 2) {
                AccountDialogs.showToast(this, getString(R.string.account_linked_accounts_generic_error_toast_message));
            }
        }
    }

}
