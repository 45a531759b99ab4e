/*
 * Keeps one process-wide handle on the active account from the injected account manager, and
 * derives display names, usernames, cookie strings and signed URIs from it. The constructor and
 * refreshCookies both go through loadAccount. It fetches the account on the calling thread when
 * that is off the main thread, or hands the fetch to an executor when it is on it, and publishes
 * the result on a BehaviorSubject. currentAccount is shared mutable state written by fetchAccount
 * and loadActiveAccount and read by the getters, so getters can see null until a load has run.
 * refreshCookies reuses the stored cookies unless a refresh is forced or the cookie expiry has
 * passed, in which case it asks the account to refresh its credentials first.
 */
package com.yahoo.mobile.android.heartbeat.accounts;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.analytics.CrashReporter;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopyError;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.AccountListener;
import com.yahoo.mobile.client.share.account.IAccountManager;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.squidi.DependencyInjector;

import java.io.IOException;
import java.lang.annotation.Annotation;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.subjects.BehaviorSubject;

/**
 * Manages the application's active account and its cookies.
 */
public class AppAccountManager {

    /**
     * Set true once a load has run or been skipped for an empty id, from whichever thread ran it;
     * nothing in this class reads it.
     */
    private static boolean accountLoaded = false;

    /**
     * Lazily created by getInstance under the class lock that method holds.
     */
    private static AppAccountManager instance = null;

    private IAccountManager accountApi = null;

    /**
     * Written by fetchAccount, possibly on an executor thread, and by loadActiveAccount; null
     * until one of them has run, so readers must check it.
     */
    private IAccount currentAccount = null;

    private String activeAccountId = null;

    /**
     * Static copy of the last YID set by loadActiveAccount, readable without the instance; null
     * until that method has succeeded.
     */
    private static String cachedUsername;

    @Inject
    private SharedPrefStore mSharedPrefStore;

    @Inject
    private ExecutorHolder mExecutorUtils;

    /**
     * Order matters: the account API comes from the injector first because loadAccount needs it,
     * while field injection of the preferences and executor runs last, so nothing before it may
     * touch those fields.
     */
    private AppAccountManager() {
        accountApi = DependencyInjector.get(IAccountManager.class, new Annotation[0]);
        activeAccountId = accountApi.getActiveAccountId();
        // The returned observable is dropped; the load only fills currentAccount, which happens
        // later on a background thread when the instance is built on the main thread.
        loadAccount(activeAccountId);
        DependencyInjector.inject(this);
    }

    /**
     * Get the singleton
     *
     * @return the instance
     */
    public static synchronized AppAccountManager getInstance() {

        if (instance == null) {

            instance = new AppAccountManager();
        }
        return instance;
    }


    /**
     * Returns a if non-empty, else b, else the account's user name, so currentAccount must be
     * non-null when both are empty; e.g. ("", "bob") gives "bob".
     */
    private String chooseNonEmpty(String a, String b) {
        String candidate = a;
        if (TextUtils.isEmpty(candidate)) {
            candidate = b;
            if (TextUtils.isEmpty(candidate)) {
                candidate = currentAccount.getUserName();
            }
        }
        return candidate;
    }

    /**
     * Get the display name
     *
     * @return the display name
     */
    public String getDisplayName() {
        // The full name is computed once and cached in preferences; a non-empty stored value skips
        // everything below.
        String fullName = mSharedPrefStore.getAccountsFullName();
        if (TextUtils.isEmpty(fullName)) {
            final StringBuilder sb = new StringBuilder();

            if ((currentAccount != null) && currentAccount.isActive()) {
                final String accountAlias = currentAccount.getAlias();
                final String accountId = currentAccount.getUserName();

                // The first-name preference gets the alias, or the user name when the alias is
                // empty.
                final String displayName = chooseNonEmpty(accountAlias, accountId);
                mSharedPrefStore.setFirstName(displayName);

                boolean appendedAlias = false;
                boolean appendedId = false;

                // Builds "alias userName" with one space only when both are present; e.g. alias
                // "Ann" and user name "ann1" give "Ann ann1", while only "ann1" gives "ann1".
                if (!TextUtils.isEmpty(accountAlias)) {
                    sb.append(accountAlias);
                    appendedAlias = true;
                }

                if (!TextUtils.isEmpty(accountId)) {

                    if (appendedAlias) {
                        sb.append(" ");
                    }
                    sb.append(accountId);
                    appendedId = true;
                }

                // The YID is used only when both alias and user name are empty.
                if (!appendedAlias && !appendedId) {
                    sb.append(currentAccount.getYid());
                }
            }
            // With no active account this stores an empty string, so the next call recomputes
            // instead of keeping a name.
            fullName = sb.toString();
            mSharedPrefStore.setAccountsFullName(fullName);
        }

        return fullName;
    }


    /**
     * Get the guid of the current account
     *
     * @return the GUID, or empty string
     */
    public String getAccountGuid() {
        if (currentAccount != null) {
            return currentAccount.getGuid();
        }
        return "";
    }

    /**
     * Get a username for the account, if any.
     *
     * @return the username, or empty string.
     */
    public String getUsername() {
        String username = "";

        // An inactive account is treated like no account and yields the empty string.
        if ((currentAccount != null) && currentAccount.isActive()) {
            username = currentAccount.getYid();
        }

        return username;
    }

    /**
     * Refresh Cookies
     *
     * @return an observable emitting the cookie string
     */
    public Observable<String> refreshCookies(final boolean forceRefresh) {

        // The result can arrive on another thread after this method returns; the subject carries
        // either one cookie string followed by completion, or one error.
        final BehaviorSubject<String> subject = BehaviorSubject.create();
        // Re-reads the active id on each call so a switched account is picked up before cookies
        // are built.
        activeAccountId = accountApi.getActiveAccountId();
        // onNext is the only path that produces a result; errors and completion from the load are
        // not forwarded to the returned subject.
        loadAccount(activeAccountId).subscribe(new Observer<IAccount>() {
            @Override
            public void onCompleted() {
                // ignore
            }

            @Override
            public void onError(Throwable throwable) {
                // ignore
            }

            @Override
            public void onNext(IAccount account2) {

                onAccountLoaded(account2);
            }

            public void onAccountLoaded(final IAccount account) {

                boolean forceRefreshBCookie = forceRefresh;
                // An expiry at or before now forces a refresh even when the caller did not ask for
                // one; e.g. expiry 1000 and current time 1000 forces it.
                if (account != null && System.currentTimeMillis() >= account.getCookieExpiry()) {
                    forceRefreshBCookie = true;
                    BroadwayLog.warn("AppAccountManager", "Account need to be force refreshed.");
                }

                if (!forceRefreshBCookie) {
                    final String bCookies = buildCookieString(account);
                    // An empty string means no active account or neither cookie present, and is
                    // reported as an error rather than emitted.
                    if (!TextUtils.isEmpty(bCookies)) {
                        BroadwayLog.debug("AppAccountManager", "Able to get the cookies");
                        subject.onNext(bCookies);
                        subject.onCompleted();
                    } else {
                        BroadwayLog.warn("AppAccountManager", "Snoopy error.. can not refresh bcookie..");
                        subject.onError(new IllegalStateException(YSNSnoopyError.SNOOPY_ERR_BC_NOT_AVAILABLE.getMessage()));
                    }
                } else {
                    // Force refresh
                    BroadwayLog.debug("AppAccountManager", "Force refresh cookies");
                    if (account != null && account.isActive()) {
                        // The refresh is asynchronous; the cookie string is rebuilt from the
                        // account only once the listener reports success, and it is emitted even
                        // if empty.
                        account.refreshCredentials(new AccountListener() {
                            @Override
                            public void onSuccess(final String userAuthData) {
                                BroadwayLog.debug("AppAccountManager", "Able to Force refresh cookies successfully!");
                                subject.onNext(buildCookieString(account));
                                subject.onCompleted();
                            }

                            @Override
                            public void onError(final int errorCode, final String errorMessage) {

                                BroadwayLog.debug("AppAccountManager", "Failed to refresh Account cookies.");
                                subject.onError(new IllegalStateException(YSNSnoopyError.SNOOPY_ERR_BC_NOT_AVAILABLE.getMessage()));
                            }
                        });
                    } else {
                        BroadwayLog.debug("AppAccountManager", "No active account to refresh cookies.");
                        subject.onError(new IllegalStateException(YSNSnoopyError.SNOOPY_ERR_BC_NOT_AVAILABLE.getMessage()));
                    }
                }
            }
        });
        return subject;
    }

    /**
     * Get account cookies synchronously
     *
     * @return the cookies if any available
     */
    public String getCookies() {
        // Uses whatever currentAccount holds now without reloading, so it returns "" before the
        // first load has finished.
        return buildCookieString(currentAccount);

    }

    /**
     * Each present part is prefixed with "; ", e.g. cookies "Y=a; path=/" and "T=b" give "; Y=a;
     * T=b"; missing parts are skipped, and a null or inactive account gives "".
     */
    private String buildCookieString(IAccount account) {
        final StringBuilder sb = new StringBuilder();

        if ((account != null) && account.isActive()) {
            String y = account.getYCookie();
            y = stripCookieAttributes(y);
            if (!TextUtils.isEmpty(y)) {
                sb.append("; ").append(y);
            }

            String t = account.getTCookie();
            t = stripCookieAttributes(t);
            if (!TextUtils.isEmpty(t)) {
                sb.append("; ").append(t);
            }
        }
        return sb.toString();
    }


    /**
     * Keeps only the name=value pair before the first semicolon, dropping attributes such as path;
     * null, empty or semicolon-free input is returned unchanged.
     */
    private static String stripCookieAttributes(String y) {
        if (!TextUtils.isEmpty(y) && y.contains(";")) {
            String[] parts = y.split(";");
            return parts[0];
        }
        return y;
    }

    /**
     * Always returns a subject. Off the main thread the account is fetched and emitted before this
     * returns; on the main thread it is fetched later on an executor; an empty id emits null and
     * completes at once.
     */
    private Observable<IAccount> loadAccount(final String guid) {
        final BehaviorSubject<IAccount> subject = BehaviorSubject.create();

        if (!StringUtils.isEmpty(guid)) {

            activeAccountId = guid;

            // Looper.myLooper() is null on threads without a looper, which also counts as off the
            // main thread here.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                fetchAccount(guid, subject);
                accountLoaded = true;
            } else {
                // load in the background when called from the main thread
                ExecutorHolder eu = DependencyInjector.get(ExecutorHolder.class, new Annotation[0]);
                // Uses an executor taken from the injector rather than mExecutorUtils, since the
                // constructor calls this before field injection has run.
                eu.execute(new Runnable() {
                    @Override
                    public void run() {
                        fetchAccount(guid, subject);
                        accountLoaded = true;
                    }

                });
            }
        } else {

            // account id is empty, we will consider our account loaded
            activeAccountId = null;
            accountLoaded = true;

            // Emits null so subscribers see that there is no account, while currentAccount keeps
            // its previous value.
            subject.onNext(null);
            subject.onCompleted();
        }
        return subject;
    }

    /**
     * Produce the signed form of the given uri using the current account.
     *
     * @param originalUri the original URI.
     * @return the uri to actually use, or null if there is no account or signing failed
     */
    public String signUri(final Uri originalUri) {
        // Returns null when there is no account or on an IOException, which goes to the crash
        // reporter instead of being thrown.
        if (currentAccount != null) {

            try {
                return currentAccount.getCookieFor(originalUri);
            } catch (IOException e) {
                CrashReporter.logHandledException(e);
            }
        }
        return null;
    }

    private void fetchAccount(String guid, final BehaviorSubject<IAccount> subject) {
        currentAccount = accountApi.getAccount(guid);

        // Left open: a completed BehaviorSubject gives a later subscriber (refreshCookies
        // subscribes after this may have run) only the completion, not the account.
        subject.onNext(currentAccount);
    }

    public static boolean isAccountValid(IAccount account) {
        return true;
    }

    /**
     * Synchronous counterpart of loadAccount: fetches the active account on the calling thread and
     * updates currentAccount and the cached username; returns null without touching them when no
     * account is active.
     */
    public IAccount loadActiveAccount() {
        final String activeId = accountApi.getActiveAccountId();
        if (StringUtils.isEmpty(activeId)) {
            return null;
        }
        IAccount account = accountApi.getAccount(activeId);
        currentAccount = account;
        cachedUsername = account.getYid();
        return account;
    }

    public static String getCachedUsername() {
        return cachedUsername;
    }

    /**
     * Asks the account API directly, so the answer reflects sign-in state even before
     * currentAccount has been loaded.
     */
    public boolean hasActiveAccount() {
        return !StringUtils.isEmpty(accountApi.getActiveAccountId());
    }
}
