/*
 * Turns a list of accounts into rows of one card layout, each showing a profile picture, a display
 * name and, only when it differs from the name, a username line. The constructor wraps each
 * account once into an AccountItem, and the rows are read back by position. getView reuses a
 * recycled row when one is given, asks the account manager's fetcher to load the picture, and
 * picks the labels with fallbacks: full name, then username, then account name.
 */
package com.yahoo.mobile.client.share.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends BaseAdapter {

    /**
     * Holds one account already cast to the concrete AccountImpl, so getView can call its getters
     * directly.
     */
    public static class AccountItem {
        AccountManagerImpl.AccountImpl account;

        AccountItem(IAccount account) {
            // Any IAccount that is not an AccountManagerImpl.AccountImpl fails here with
            // ClassCastException, which aborts the adapter's constructor.
            this.account = (AccountManagerImpl.AccountImpl) account;
        }
    }

    /**
     * Filled only by the constructor and never changed afterwards, so the count and positions stay
     * fixed for the adapter's lifetime.
     */
    private final List<AccountItem> items = new ArrayList<>();

    public AccountListAdapter(List<IAccount> list) {
        for (IAccount account : list) {
            items.add(new AccountItem(account));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions throw instead of returning null, so getView's cast never sees a
        // missing item.
        if (position < 0 || position >= items.size()) {
            throw new IndexOutOfBoundsException();
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        if (i < 0 || i >= items.size()) {
            throw new IndexOutOfBoundsException();
        }
        // The row id is just the position, after the same bounds check as getItem.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same value, the card layout's resource id, and getView inflates
        // exactly this id.
        return R.layout.account_sso_user_card;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        AccountItem item = (AccountItem) getItem(i);
        Context context = viewGroup.getContext();
        View view;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflation happens only for a fresh row; a recycled convertView already has the card
            // layout because every row shares one view type.
            view = inflater.inflate(getItemViewType(i), null);
        } else {
            view = convertView;
        }
        TextView textViewName = (TextView) view.findViewById(R.id.sso_name);
        TextView textViewEmail = (TextView) view.findViewById(R.id.sso_email);

        ImageView imageProfile = (ImageView) view.findViewById(R.id.imageProfile);

        // A row may be reused, so without an image URL it can still show the previous account's
        // picture.
        String imageUrl = item.account.getImageUrl();
        AccountManagerImpl accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(context);
        if (!StringUtils.isEmpty(imageUrl)) {
            accountManager.getFetcher().loadIntoView(imageUrl, imageProfile);
        }

        String username = item.account.getUserName();
        // When the account has no username, the account name is used as the fallback label.
        if (StringUtils.isEmpty(username)) {
            username = item.account.getAccountName();
        }

        // Example: no full name, empty username and account name "a" gives name "a" and username
        // "a"; they are equal, so the username line is hidden.
        String name = AccountUtils.getFullName(item.account);
        if (StringUtils.isEmpty(name)) {
            name = username;
        }

        textViewName.setText(name);

        // The username line is shown only when it adds something beyond the name; otherwise it is
        // set to GONE, so a recycled row does not keep an earlier account's username.
        if (!StringUtils.areEqual(name, username)) {
            textViewEmail.setText(username);
            textViewEmail.setVisibility(View.VISIBLE);
        } else {
            textViewEmail.setVisibility(View.GONE);
        }

        return view;
    }
}
