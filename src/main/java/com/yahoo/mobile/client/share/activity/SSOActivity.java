/*
 * onCreate either acts at once on the account named by the account_yid extra, or lists the
 * device's accounts minus those the intent's filter removes, with an add-account footer. Picks go
 * through onAccountPicked. A pick that needs signing in, and the footer, both start
 * SignInWebActivity with request 921. onActivityResult then passes that result straight through
 * and finishes.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.AccountIntents;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.accountmanager.AccountFilter;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The account picker (request code 921). Picking an account that is signed in to this app makes
 * it the active account and announces it as signed in; any other pick, or "add account", goes
 * through the web sign-in, whose result this screen hands back.
 */
public class SSOActivity extends Activity {

    private AccountManagerImpl accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(this);

        String yid = getIntent().getStringExtra("account_yid");
        // Only on a fresh start. After the activity is recreated the list is shown instead, so the
        // pick is not repeated.
        if (savedInstanceState == null && !StringUtils.isEmpty(yid)) {
            onAccountPicked(accountManager.getAccount(yid));
            return;
        }

        Set<IAccount> accounts = accountManager.getAccounts();
        // The filter prunes the set in place, so the copy below holds only the accounts that
        // remain.
        AccountFilter.fromBundle(getIntent().getExtras()).removeFiltered(accounts);
        // A null set becomes an empty list, which leaves only the add-account footer.
        final List<IAccount> list = (accounts != null) ? new ArrayList<>(accounts)
                                                       : new ArrayList<IAccount>();

        ListView listView = new ListView(this);
        Button addAccount = new Button(this);
        addAccount.setText(R.string.account_sso_add_account);
        addAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startWebSignIn(null);
            }
        });
        // The footer sits at the position right after the accounts, which is why clicks are
        // checked against list.size().
        listView.addFooterView(addAccount);
        listView.setAdapter(new AccountListAdapter(list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With two accounts, the footer is at position 2 and is skipped here, since the
                // footer button handles its own click.
                if (position < list.size()) {
                    onAccountPicked(list.get(position));
                }
            }
        });
        setContentView(listView);
    }

    private void onAccountPicked(IAccount account) {
        // An account not active in this app goes to the web sign-in, which is passed its yid.
        if (!account.isActive()) {
            startWebSignIn(account.getYid());
            return;
        }
        String name = account.getAccountName();
        // The account name is made active, announced with a signed-in intent, and returned under
        // account_yid.
        accountManager.setActiveAccount(name);
        AccountIntents.sendAccountIntent(this,
                new AccountIntents.SignedInIntent(name).buildIntent());
        Intent data = new Intent();
        data.putExtra("account_yid", name);
        setResult(RESULT_OK, data);
        finish();
    }

    private void startWebSignIn(String yid) {
        Intent intent = new Intent(this, SignInWebActivity.class);
        intent.putExtra("signin_uri", AccountManagerImpl.getWebLoginUrl(this));
        intent.putExtra("signin_method", "signin");
        intent.putExtra("launched_by_sso", true);
        // The caller's notify_listener value, defaulting to false, is passed on unchanged.
        intent.putExtra("notify_listener", getIntent().getBooleanExtra("notify_listener", false));
        if (!StringUtils.isEmpty(yid)) {
            intent.putExtra("account_yid", yid);
        }
        // Request code 921 is how onActivityResult recognises this sign-in's answer.
        startActivityForResult(intent, 921);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 921) {
            // The result code and data are passed on unchanged, including a cancel, and then the
            // picker closes.
            setResult(resultCode, data);
            finish();
        }
    }
}
