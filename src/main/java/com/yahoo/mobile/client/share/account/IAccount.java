/*
 * Describes one account: its identity, profile fields, cookies and tokens, plus actions to fetch
 * the profile, refresh credentials and sign out. AccountActionHandler and FetchGroupsTask cast
 * these accounts to AccountManagerImpl.AccountImpl, so they need that implementation.
 */
package com.yahoo.mobile.client.share.account;

import android.app.Activity;
import android.net.Uri;

import java.io.IOException;

public interface IAccount {

    String getUserName();
    String getPassword();
    String getAlias();
    String getImageUrl();
    long getLastSyncTime();
    String getFirstName();
    String getLastName();
    String getPhone();
    String getEmail();
    @Deprecated
    String getLegacyToken();
    @Deprecated
    String getLegacySecret();
    @Deprecated
    String getLegacyRealm();
    String getGuid();
    String getCrumb();
    String getSessionId();

    String getCookieFor(Uri uri) throws IOException;

    /**
     * AccountActionHandler treats an active account as already linked and only reactivates it;
     * AccountRefreshRunnable fetches profiles only for active accounts.
     */
    public boolean isActive();

    /**
     * Check if this account can be switched to.
     */
    public boolean isSwitchable();

    public boolean fetchProfile();

    public void setListener(AccountListener listener);
    public void signOut(Activity context);

    String getYid();
    String getAccountName();
    String getTcrumb();
    String getYCookie();
    String getTCookie();
    String getSslCookie();
    String getCookieHeader(Uri uri) throws IOException;
    long getCookieExpiry();
    String getPrimaryEmail();
    void refreshCredentials(AccountListener listener);
    boolean refreshTokens();
    void showAuthorization(Activity activity);
}
