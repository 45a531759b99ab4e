/*
 * Wraps the platform AccountManager for accounts of one configured type, and holds the app-level
 * B, F and FS cookies, the push subscriptions and the sign-in flows, all in one process-wide
 * instance. getInstance builds the instance from the application context, and the constructor does
 * its setup in a fixed order. It reads the app id and resources, builds the HTTP stack, primes
 * missing F and FS cookies through ordered broadcasts, then starts a background refresh and push
 * setup. Last, it either refreshes an expired active account or prefetches the sign-in page. The
 * inner AccountImpl keeps per-account data as platform user data, caches reads, and runs sign-in,
 * refresh and sign-out through a SignInManager. The YIDCookie jar mirrors the Y and T cookies of
 * the account held in mCurrentYid. mFcLock and mFscLock stay closed while a cookie broadcast is
 * outstanding, so zero-tap sign-in waits for those cookies.
 */
package com.yahoo.mobile.client.share.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.CookieManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.android.snoopy.YIDCookie;
import com.yahoo.mobile.client.android.snoopy.YIDIdentity;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopyError;
import com.yahoo.mobile.client.share.account.api.AuthParams;
import com.yahoo.mobile.client.share.account.api.AuthResponse;
import com.yahoo.mobile.client.share.account.api.Authenticator;
import com.yahoo.mobile.client.share.account.api.LinkedAccount;
import com.yahoo.mobile.client.share.account.api.TrapConfig;
import com.yahoo.mobile.client.share.account.api.UserProfile;
import com.yahoo.mobile.client.share.account.util.JSONHelper;
import com.yahoo.mobile.client.share.accountmanager.AccountConfig;
import com.yahoo.mobile.client.share.accountmanager.AccountErrors;
import com.yahoo.mobile.client.share.accountmanager.AccountFilter;
import com.yahoo.mobile.client.share.accountmanager.AccountHttpClient;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.AvatarUploadTask;
import com.yahoo.mobile.client.share.accountmanager.ImageUploadListener;
import com.yahoo.mobile.client.share.accountmanager.LinkedAccountRequestHandler;
import com.yahoo.mobile.client.share.accountmanager.StringRequest;
import com.yahoo.mobile.client.share.accountmanager.TelemetrySession;
import com.yahoo.mobile.client.share.accountmanager.VolleyAccountApi;
import com.yahoo.mobile.client.share.activity.AccountBaseActivity;
import com.yahoo.mobile.client.share.activity.AppActivityTracker;
import com.yahoo.mobile.client.share.activity.AppLifecycleHandler;
import com.yahoo.mobile.client.share.activity.AuthorizationActivity;
import com.yahoo.mobile.client.share.activity.PendingNotificationHandler;
import com.yahoo.mobile.client.share.activity.SSOActivity;
import com.yahoo.mobile.client.share.activity.SignInWebActivity;
import com.yahoo.mobile.client.share.activity.SignUpActivity;
import com.yahoo.mobile.client.share.activity.SnackbarAccountNotifier;
import com.yahoo.mobile.client.share.http.HttpStatusException;
import com.yahoo.mobile.client.share.http2.HttpClientFactory;
import com.yahoo.mobile.client.share.http2.RetryInterceptor;
import com.yahoo.mobile.client.share.telemetry.TelemetryManager;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.platform.mobile.crt.service.push.PushConfig;
import com.yahoo.platform.mobile.crt.service.push.PushServiceFactory;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService;
import com.yahoo.platform.mobile.crt.service.push.ResultCode;

import java.io.IOException;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.http.cookie.Cookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManagerImpl implements SecurityManager.SecurityListener, IAccountManager {
    /**
     * Read from default preferences with a resource fallback. Accounts whose stored app id list
     * contains it count as signed in to this app, and it is the id added or removed on sign-in and
     * sign-out.
     */
    private final String mAppId;
    private final String mClientId;
    private final String mSdkVersion;
    private final String mSdkName;
    /**
     * Created open. sendCookieBroadcast closes it when no F cookie value is known and reopens it
     * when the broadcast result arrives; the zero-tap start runnable blocks on it.
     */
    private ConditionVariable mFcLock;
    /**
     * Same protocol as mFcLock, for the FS cookie.
     */
    private ConditionVariable mFscLock;
    /**
     * Callbacks notified with 0 after an account is removed, after its switchable state flips, and
     * after a profile fetch stores new fields.
     */
    private CallbackRegistry mListeners;
    private Context mContext;
    private AccountManager mAccountManager;
    /**
     * In-memory yid-to-AccountImpl map. getOrCreateAccount fills it under the map's monitor, and
     * every write made through setUserDataAndNotify evicts that account, so the next lookup builds
     * a fresh object from stored user data.
     */
    private AccountCache mAccountStore;
    /**
     * Zero-tap SignInController sessions keyed by user name; tryZeroTapSignIn adds entries on the
     * main thread and removeZeroTapSession drops them.
     */
    private Map<String, SignInController> mZeroTapSessions;
    private AccountListener mTokenListener;
    private PushNotificationManager mPushManager;
    /**
     * From a resource; when true and nobody is signed in, the constructor prefetches the sign-in
     * page.
     */
    private boolean mMandatorySignIn;
    private boolean mSingleUser;
    private SecurityManager mSecurityManager;
    private AccountImageLoader mFetcher;
    /**
     * Built lazily by getImageLoader, so the disk cache is only set up when an image is first
     * requested.
     */
    private OkHttpClient mImageLoader;
    private AccountHttpClient mHttpClient;
    private StringTransformer mTokenProvider;
    private LoginCallback mCallbackHandler;
    private LegacyCallback mPendingHandler;
    private AppLifecycleHandler mActivityTracker;
    private AuthHandler mAuthHandler;
    /**
     * Account whose Y and T cookies are currently in the YIDCookie jar; null after the jar is
     * reset. updateCookieJar compares against it for renew and clear actions.
     */
    private String mCurrentYid;

    /**
     * Static monitor, so clearSignIn never interleaves across AccountImpl instances, even
     * instances for different accounts.
     */
    private static final Object sLock = new Object();
    /**
     * Edit and login hosts are resolved once per process; changing the environment preference
     * later has no effect until the process restarts.
     */
    private static String sEditHost = null;
    private static String sLoginHost = null;
    /**
     * Assigned both inside the constructor and by getInstance, so code running late in the
     * constructor already sees the instance through getInstance.
     */
    private static AccountManagerImpl sInstance;
    private static String sHostOverride = null;
    private static boolean sScrumbFetchEnabled = false;

    /**
     * Resolves on first call from the environment preference and returns the cached host
     * afterwards.
     */
    public static String getEditHost(Context context) {
        if (sEditHost == null) {
            sEditHost = resolveEditHost(context);
        }
        return sEditHost;
    }

    public static String getLoginHost(Context context) {
        if (sLoginHost == null) {
            sLoginHost = resolveLoginHost(context);
        }
        return sLoginHost;
    }

    public CallbackRegistry getListeners() {
        return mListeners;
    }

    /**
     * The locks are created before setupOnCreate because its cookie broadcasts close them.
     * sInstance is assigned before getActiveAccountId runs, so calls that go through getInstance
     * during the rest of construction do not build a second manager.
     */
    private AccountManagerImpl(Context context) {
        TelemetrySession session = TelemetrySession.getInstance(context);
        session.start("asdk_cold_startup");
        session.startTimer("asdk_setup_ms");

        // Config keys are initialised first, since the account type and user-data keys used below
        // depend on them.
        AccountConfig.initKeys(context);
        mContext = context;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The resource value is only the default for a missing key; a stored empty string is
        // replaced by the resource value on the next lines.
        String appId = pref.getString(
                mContext.getString(R.string.YAHOO_ACCOUNT_PREFERENCES_KEY_APP_ID_LOGIN),
                mContext.getString(R.string.APP_ID_LOGIN));
        if (StringUtils.isEmpty(appId)) {
            appId = mContext.getString(R.string.APP_ID_LOGIN);
        }
        mAppId = appId;
        mClientId = AccountUtils.getAppVersionName(context);
        mSdkName = context.getString(R.string.ACCOUNT_SDK_NAME);
        mSdkVersion = "7.5.0";
        mMandatorySignIn = context.getResources().getBoolean(R.bool.ENABLE_MANDATORY_SIGNIN);
        mSingleUser = context.getResources().getBoolean(R.bool.ACCOUNT_SINGLE_USER);

        mAccountManager = AccountManager.get(context);
        mAccountStore = new AccountCache();
        mZeroTapSessions = new HashMap<>();
        mHttpClient = new AccountHttpClient(mContext, mSdkName, mSdkVersion, mAppId, mClientId);
        // The HTTP stack must exist before setupOnCreate and before any AccountImpl is built,
        // because each AccountImpl's SignInManager is handed mHttpClient.
        mHttpClient.initHttpStack();

        mFcLock = new ConditionVariable(true);
        mFscLock = new ConditionVariable(true);
        mListeners = new CallbackRegistry();

        setupOnCreate();
        sInstance = this;
        session.stopTimer("asdk_setup_ms");

        // A stored expiry of 0 also triggers a refresh. On first launch setupOnCreate wipes the
        // stored expiry, getCookieExpiry then returns 0, and System.currentTimeMillis() >= 0
        // holds, so the active account always refreshes on that run.
        String yid = getActiveAccountId();
        if (!StringUtils.isEmpty(yid)) {
            IAccount account = getAccount(yid);

            long next = account.getCookieExpiry();

            session.addAttribute("asdk_state", "logged_in");
            session.finish();

            if (System.currentTimeMillis() >= next) {
                // refreshCredentials runs on its own thread, so construction does not wait for the
                // network.
                account.refreshCredentials(mTokenListener);
            }

        } else {
            // With no active account, the sign-in page is prefetched when mandatory sign-in or the
            // forced prefetch resource is on. This sends the current B, F and FS cookies ahead of
            // the first sign-in.
            boolean prefetchAllowed = context.getResources()
                                             .getBoolean(R.bool.FORCE_SIGNIN_PREFETCH);
            if (mMandatorySignIn || prefetchAllowed) {
                prefetchSignInPage();
            }

            session.addAttribute("asdk_state", "logged_out");
            session.finish();

        }

    }

    /**
     * Maps the environment preference, which defaults to a resource value, to a host. An empty or
     * unrecognised value gives the production host; for example "bvt6" gives its own host, while
     * "staging" falls to the production default.
     */
    private static String resolveLoginHost(Context context) {
        String host;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        final String environment = pref.getString(
                context.getString(R.string.YAHOO_ACCOUNT_PREFERENCES_KEY_LOGIN_ENVIRONMENT),
                context.getString(R.string.LOGIN_ENVIRONMENT));
        if (StringUtils.isEmpty(environment)) {
            host = "login.yahoo.com";
        } else if ("alpha".equals(environment)) {
            host = "alpha.login.yahoo.com";
        } else if ("bvt".equals(environment)) {
            host = "bvt.login.yahoo.com";
        } else if ("bvt6".equals(environment)) {
            host = "bvt6.login.yahoo.com";
        } else if ("beta".equals(environment)) {
            host = "beta.login.yahoo.com";
        } else if ("gamma".equals(environment)) {
            host = "gamma.login.yahoo.com";
        } else if ("test".equals(environment)) {
            host = "testhost.example";
        } else {
            host = "login.yahoo.com";
        }
        return host;
    }

    /**
     * Same lookup as resolveLoginHost but without a "bvt6" branch, so "bvt6" resolves to the
     * production edit host here.
     */
    private static String resolveEditHost(Context context) {
        String host;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        final String environment = pref.getString(
                context.getString(R.string.YAHOO_ACCOUNT_PREFERENCES_KEY_LOGIN_ENVIRONMENT),
                context.getString(R.string.LOGIN_ENVIRONMENT));

        if (StringUtils.isEmpty(environment)) {
            host = "edit.yahoo.com";
        } else if ("alpha".equals(environment)) {
            host = "alpha.edit.yahoo.com";
        } else if ("bvt".equals(environment)) {
            host = "bvt.edit.yahoo.com";
        } else if ("beta".equals(environment)) {
            host = "beta.edit.yahoo.com";
        } else if ("gamma".equals(environment)) {
            host = "gamma.edit.yahoo.com";
        } else if ("test".equals(environment)) {
            host = "testhost.example";
        } else {
            host = "edit.yahoo.com";
        }
        return host;
    }

    /**
     * The resource string is a format pattern; the cached login host is its only argument.
     */
    public static String getWebLoginUrl(Context context) {
        final String loginUrl = context.getString(R.string.ACCOUNT_WEBLOGIN_URL);
        return String.format(loginUrl, getLoginHost(context));
    }

    protected AccountHttpClient getHttpClient() {
        return mHttpClient;
    }

    public static boolean isScrumbFetchEnabled() {
        return sScrumbFetchEnabled;
    }

    /**
     * Creates the client once under the instance monitor; later calls return the same client and
     * its shared disk cache.
     */
    public OkHttpClient getImageLoader() {
        if (mImageLoader == null) {
            synchronized (this) {
                if (mImageLoader == null) {
                    mImageLoader = createImageLoader(mContext);
                }
            }
        }
        return mImageLoader;
    }


    /**
     * The client has one retry interceptor and an OkHttp disk cache in the app cache directory,
     * sized by the image_cache_size integer resource.
     */
    protected OkHttpClient createImageLoader(Context context) {
        final List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(RetryInterceptor.create(context, TelemetryManager.getInstance(),
                0));

        final long maxCacheSize = mContext.getResources().getInteger(R.integer.image_cache_size);
        Cache disk = new Cache(context.getCacheDir(), maxCacheSize);

        return HttpClientFactory.createClient(interceptors)
                                .newBuilder()
                                .cache(disk)
                                .build();
    }

    /**
     * Synchronized, so concurrent first calls build one instance. The application context is
     * stored, and setupOnCreate relies on it being an Application when it registers lifecycle
     * callbacks; a null context throws IllegalArgumentException.
     */
    public synchronized static IAccountManager getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        if (sInstance == null) {
            sInstance = new AccountManagerImpl(context.getApplicationContext());
        }

        return sInstance;
    }


    /**
     * A null service is logged and leaves any existing push manager in place. Otherwise the
     * manager is replaced and every account signed in to this app is subscribed at once.
     */
    public void setPushService(PushSubscriptionService pushService) {
        if (pushService == null) {
            Log.e("AccountManager", "setPushService(): " +
                                    "Null push service - Unable to enable push for logged in users.");
            return;
        }

        mPushManager = new PushNotificationManager(mContext, pushService);
        enableAllPush();
    }

    /**
     * Accounts that exist on the device but are not active for this app are skipped; a null or
     * empty account set returns without logging.
     */
    private void enableAllPush() {
        Set<IAccount> accounts = getAccounts();
        if (accounts == null || accounts.isEmpty()) {
            return;
        }

        for (IAccount account : accounts) {
            if (account.isActive()) {
                subscribePush(account.getYid());
            }
        }

        Log.i("AccountManager", "Push Enabled for all the logged in users");
    }

    public String getAppId() {
        return mAppId;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getSdkName() {
        return mSdkName;
    }

    public String getSdkVersion() {
        return mSdkVersion;
    }

    public Context getContext() {
        return mContext;
    }

    public LoginCallback getCallbackHandler() {
        return mCallbackHandler;
    }

    public void clearCallbackHandler() {
        mCallbackHandler = null;
    }

    public LegacyCallback getPendingHandler() {
        return mPendingHandler;
    }

    public boolean isSingleUser() {
        return mSingleUser;
    }

    public AppLifecycleHandler getActivityTracker() {
        return mActivityTracker;
    }

    /**
     * Runs once from the constructor. It must run before any F or FS cookie is read, because it
     * closes the locks that zero-tap sign-in waits on until the broadcast answers.
     */
    private void setupOnCreate() {
        if (StringUtils.isEmpty(getFCookieValue())) {
            sendCookieBroadcast("fc", null);
        }

        if (StringUtils.isEmpty(getFscCookieValue())) {
            sendCookieBroadcast("fsc", null);
        }

        // On the first launch of this app, accounts already on the device lose their stored Y, T,
        // SSL cookies, expiry and cookie JSON. Their sign-in then depends on a later refresh
        // rather than on cookies stored before this app first ran.
        if (checkFirstLaunch()) {
            Account[] accounts = getRawAccounts();
            if (!StringUtils.isEmpty(accounts)) {

                // Clear the stored cookies on first launch
                for (Account account : accounts) {
                    // Writes go straight to the platform AccountManager, so no modified broadcast
                    // is sent and no cache needs clearing; no AccountImpl exists yet at this
                    // point.
                    mAccountManager.setUserData(account, AccountConfig.KEY_Y_COOKIE, null);
                    mAccountManager.setUserData(account, AccountConfig.KEY_T_COOKIE, null);
                    mAccountManager.setUserData(account, AccountConfig.KEY_SSL_COOKIE, null);
                    mAccountManager.setUserData(account, AccountConfig.KEY_COOKIE_EXPIRY, null);
                    mAccountManager.setUserData(account, AccountConfig.KEY_COOKIES, null);
                }
            }
        }

        // AccountRefreshRunnable gets this instance directly, because sInstance is not assigned
        // until setupOnCreate returns.
        AccountRefreshRunnable runnable = new AccountRefreshRunnable(this);
        new Thread(runnable).start();

        // Push is wired to the GCM provider from the push service factory; a null result is
        // handled by setPushService.
        setPushService(PushServiceFactory.getServiceForProvider(mContext,
                PushConfig.PushProvider.GCM));

        // The cast holds only because getInstance passes the application context; any other
        // Context here would throw ClassCastException.
        mActivityTracker = new AppLifecycleHandler(new PendingNotificationHandler(
                this));
        ((Application) mContext).registerActivityLifecycleCallbacks(
                new AppActivityTracker(mActivityTracker));
    }

    @Override
    public boolean isSignedIn() {
        return getSecurityManager().isLockEnabled();
    }

    @Override
    public void setLockOnSleep(boolean turnOn) {
        // Flag type 0 is lock-on-sleep in AccountImpl.getFlag and setFlag; type 1 falls to the
        // lock-when-backgrounded branch.
        setFlagForAll(0, turnOn);
    }


    @Override
    public void setLockWhenBackgrounded(boolean turnOn) {
        setFlagForAll(1, turnOn);
    }

    /**
     * Type 0 is the lock-on-sleep flag and any other value the lock-when-backgrounded flag; each
     * account is written only when its value differs, avoiding needless modified broadcasts.
     */
    private void setFlagForAll(int type, boolean value) {
        Set<IAccount> accounts = getAccounts();
        if (StringUtils.isEmpty(accounts)) {
            return;
        }

        for (IAccount account : accounts) {
            // The cast holds because getAccounts wraps every platform account through getAccount,
            // which only creates AccountImpl. Each write evicts that account from mAccountStore
            // and sends a modified broadcast.
            if (((AccountImpl) account).getFlag(type) != value) {
                ((AccountImpl) account).setFlag(type, value);
            }
        }
    }

    @Override
    public boolean isLockOnSleepDefault() {
        // True when at least one account has the flag set; with no accounts it is false.
        return anyAccountHasFlag(0);
    }

    @Override
    public boolean isLockWhenBackgroundedDefault() {
        return anyAccountHasFlag(1);
    }

    /**
     * Stops at the first account with the flag. getFlag parses with Boolean.valueOf, so a missing
     * value counts as false.
     */
    private boolean anyAccountHasFlag(int type) {
        Set<IAccount> accounts = getAccounts();
        if (!StringUtils.isEmpty(accounts)) {
            for (IAccount account : accounts) {
                if (((AccountImpl) account).getFlag(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pre-fetches the sign-in page, sending the current cookies.
     */
    private void prefetchSignInPage() {
        // The query holds the resource sign-in parameters, the done URL, aembed=1 and, when the
        // partner resource is non-empty, .partner, all appended through AuthParams.
        Uri.Builder uriBuilder = Uri.parse(getWebLoginUrl(mContext)).buildUpon();
        AuthParams authParams = new AuthParams(this);
        authParams.putPairs(mContext.getResources()
                                    .getStringArray(R.array.YAHOO_ACCOUNT_SIGN_IN_SIGN_UP_PARAMS));
        authParams.put(".done", AccountBaseActivity.getDoneUrl());
        authParams.put("aembed", "1");
        String partner = mContext.getString(R.string.ACCOUNT_SIGNIN_PARTNER);
        if (!StringUtils.isEmpty(partner)) {
            authParams.put(".partner", partner);
        }
        authParams.appendTo(uriBuilder);

        // Method code 0 with a listener that only logs; the aim is the side effect of the server
        // seeing the cookies, and the body is discarded.
        StringRequest prefetchRequest = new StringRequest(
                0,
                uriBuilder.toString(),
                new com.android.volley.Response.Listener<String>() {
                    @Override public void onResponse(String response) {
                        Log.d("AccountManager", "Prefetch successful");
                    }
                }, new com.android.volley.Response.ErrorListener() {
            // Redirects come back through the error path. On 301 or 302 the lowercase "location"
            // header is followed once by prefetchRedirect; any other error is only logged.
            @Override public void onErrorResponse(com.android.volley.VolleyError error) {
                Log.e("AccountManager", "Error during prefetch");
                if (error != null && error.networkResponse != null
                    && (error.networkResponse.statusCode == 302
                        || error.networkResponse.statusCode == 301)) {
                    Map<String, String> errorHeader = error.networkResponse.headers;
                    final String location = errorHeader.get("location");
                    if (!StringUtils.isEmpty(location)) {
                        prefetchRedirect(location);
                    }
                }
            }
        }) {
            // The Cookie header is built each time the request asks for headers rather than when
            // it is created, so it reflects cookies saved between queuing and sending.
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                return cookieHeaders();
            }

            public HashMap<String, String> cookieHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Cookie", buildCookieHeader());
                return headers;
            }

        };

        // Not cached, so every prefetch reaches the server, and retried on failure.
        prefetchRequest.setShouldCache(Boolean.valueOf(false));
        prefetchRequest.setRetryOnFailure(true);

        // Tagged "AccountManager", the same tag the redirect request uses.
        VolleyAccountApi.getInstance(mContext).deliverTagged(prefetchRequest, "AccountManager");

    }

    /**
     * Issues one request to the redirect target with the same cookie header. Its error listener
     * only logs, so a second redirect is not followed.
     */
    private void prefetchRedirect(String location) {
        StringRequest prefetchRequest = new StringRequest(
                0,
                location,
                new com.android.volley.Response.Listener<String>() {
                    @Override public void onResponse(String response) {
                        Log.d("AccountManager", "Prefetch redirect successful");
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override public void onErrorResponse(com.android.volley.VolleyError error) {
                Log.e("AccountManager", "Error during prefetch redirect");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                return cookieHeaders();
            }

            public HashMap<String, String> cookieHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Cookie", buildCookieHeader());
                return headers;
            }

        };

        prefetchRequest.setShouldCache(Boolean.valueOf(false));
        prefetchRequest.setRetryOnFailure(true);

        VolleyAccountApi.getInstance(mContext).deliverTagged(prefetchRequest, "AccountManager");
    }

    /**
     * Each present cookie is appended followed by AccountConfig.SEPARATOR, and missing ones are
     * skipped. With only B and FS present the result is the B piece, SEP, the FS piece, SEP; with
     * none present it is the empty string.
     */
    public String buildCookieHeader() {
        String cookieB = getBCookieValue();
        String cookieF = getFCookieValue();
        String cookieFsc = getFscCookieValue();

        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(cookieB)) {
            builder.append(cookieB);
            builder.append(AccountConfig.SEPARATOR);
        }
        if (!StringUtils.isEmpty(cookieF)) {
            builder.append(cookieF);
            builder.append(AccountConfig.SEPARATOR);
        }
        if (!StringUtils.isEmpty(cookieFsc)) {
            builder.append(cookieFsc);
            builder.append(AccountConfig.SEPARATOR);
        }

        return builder.toString();
    }

    /**
     * Asks the app's cookie receivers for a value (existing empty) or announces one (existing set)
     * by ordered broadcast under the account permission. The inner receiver is the final receiver,
     * and it reads the value back from the result extras under the cookie name.
     */
    private void sendCookieBroadcast(String cookieName, String existing) {

        if (StringUtils.isEmpty(cookieName)) {
            return;
        }

        // Without a value, block readers of the cookie until the broadcast result arrives
        if (StringUtils.isEmpty(existing)) {
            // Closing here, before sending, means a zero-tap sign-in that starts during the
            // broadcast waits for the result. Names other than "fc" and "fsc" have no lock.
            if ("fc".equals(cookieName)) {
                mFcLock.close();
            } else if ("fsc".equals(cookieName)) {
                mFscLock.close();
            }
        }

        BroadcastReceiver cookieReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // When a value was announced there is nothing to collect, and the lock was never
                // closed.
                if (!StringUtils.isEmpty(existing)) {
                    return;
                }

                String cookie = getResultExtras(true).getString(cookieName);
                // The lock is reopened even when no receiver supplied a value, so waiters are
                // released instead of blocking forever.
                if ("fc".equals(cookieName)) {
                    mFcLock.open();
                } else if ("fsc".equals(cookieName)) {
                    mFscLock.open();
                }

                // A returned value is stored through savePreference, which drops non-empty values
                // that fail the cookie validity check.
                if (!StringUtils.isEmpty(cookie)) {
                    savePreference(cookieName, cookie);
                }

            }
        };

        // Initial result extras: "cn" carries the cookie name and "cv" the value being announced,
        // if any.
        Bundle data = new Bundle();
        data.putString("cn", cookieName);
        if (!StringUtils.isEmpty(existing)) {
            data.putString("cv", existing);
        }
        Intent intent = new Intent("com.yahoo.android.account.cookie");
        mContext.sendOrderedBroadcast(intent,
                AccountConfig.getPermissionString(mContext),
                cookieReceiver, null, Activity.RESULT_OK, null, data);
    }

    public IAccount findAccount(String yid) {
        // Only looks in the in-memory store; unlike getAccount it never creates an account or
        // touches the cookie jar.
        return (mAccountStore.contains(yid)) ? mAccountStore.find(yid) : null;
    }

    @Override
    public IAccount getAccount(String yid) throws IllegalArgumentException {
        return getOrCreateAccount(yid, mAppId);
    }

    /**
     * Null and empty inputs get distinct messages, so callers can tell which case they hit.
     */
    private static void validateYidAndAppId(String username, String appId)
            throws IllegalArgumentException {
        if (StringUtils.isEmpty(username)) {
            String message = (username == null) ? "Username cannot be null" :
                             "Username cannot be empty";
            throw new IllegalArgumentException(message);
        }
        if (StringUtils.isEmpty(appId)) {
            String message = (appId == null) ? "APP ID cannot be null" :
                             "APP ID cannot be empty";
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Return an instance of IAccount associated with the username.
     *
     * @param yid   - The Yahoo ID of the user
     * @param appId - The ID of the app
     */
    public IAccount getOrCreateAccount(String yid, String appId) throws IllegalArgumentException {
        validateYidAndAppId(yid, appId);
        AccountImpl account;
        // Lookup and insert share one monitor, so two threads asking for the same yid get one
        // object. The AccountImpl constructor reads user data while the monitor is held.
        synchronized (mAccountStore) {
            account = (AccountImpl) mAccountStore.find(yid);
            if (account != null) {
                return account;
            }

            account = new AccountImpl(yid);
            mAccountStore.put(yid, account);
        }

        // Not active in this app: clear its entry in the cookie jar
        if (!account.isActive()) {
            // An inactive account that happens to be mCurrentYid resets the jar; for any other yid
            // updateCookieJar does nothing in this case.
            updateCookieJar(2, yid, account);
        }

        return account;
    }

    /**
     * Retrieve the B cookie value
     *
     * @return B cookie
     */
    public String getBCookieValue() {
        // Returns "B=" plus the analytics library's value. When that value is empty it logs an
        // event and returns null, and buildCookieHeader then leaves B out.
        String cookie = null;
        String bcookie = YIDCookie.getBcookie();
        if (StringUtils.isEmpty(bcookie)) {
            AccountUtils.logEvent("asdk_ywa_null_bcookie", false, null);
        } else {
            cookie = "B=" + bcookie;
            Log.d("AccountManager", "BCookie received from YI13N");
        }
        return cookie;
    }

    /**
     * Retrieve the Full B cookie string
     *
     * @return B Cookie
     */
    public String getBCookieFull() {
        // Builds a Set-Cookie-style string with expires, path and domain attributes. The expiry is
        // formatted in GMT with the US locale so the day and month names stay stable whatever the
        // device language. Returns null when no B cookie value exists.
        String cookie = null;
        Cookie bcookie = YIDCookie.getCookie();
        if (bcookie != null && !StringUtils.isEmpty(bcookie.getValue())){
            SimpleDateFormat debugFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            debugFormat.setTimeZone(TimeZone.getTimeZone(("GMT")));
            cookie = "B=" + bcookie.getValue() + AccountConfig.SEPARATOR + "expires=" + debugFormat.format(
                    bcookie.getExpiryDate()) + AccountConfig.SEPARATOR + "path=" + bcookie.getPath()
                    + AccountConfig.SEPARATOR + "domain=" + bcookie.getDomain();
        }
        return cookie;
    }

    /*
     * Sets the B Cookie in YI13N.
     */
    public void setBCookie(String value) {
        if (!StringUtils.isEmpty(value)) {
            // Splitting with limit 2 keeps any '=' inside the value: "B=a=b" gives "a=b". Null or
            // empty input sets nothing.
            String bvalue = AccountUtils.buildCookie("B", value).getValue().split("=", 2)[1];
            YIDCookie.setBcookie(bvalue, new YIDCookie.SnoopySetBcookieCallback() {
                @Override
                public void onResult(YSNSnoopyError snoopyError) {
                    // A failure is recorded as an event carrying the error's ordinal; success is
                    // only logged.
                    if (snoopyError != null) {
                        EventParams params = new EventParams();
                        params.addParam("a_err", snoopyError.ordinal());
                        AccountUtils.logEvent("asdk_ywa_set_v4_bcookie_fail", false, params);
                    } else {
                        Log.d("AccountManager", "B Cookie set in YI13N");
                    }
                }
            });
        }
    }

    /**
     * Retrieve the F cookie value
     *
     * @return F cookie
     */
    public String getFCookieValue() {
        // Returns null unless a valid F value is stored; otherwise AccountUtils.buildCookie wraps
        // the stored value under the name "F".
        String value = getStoredFcValue();
        return (!StringUtils.isEmpty(value))
               ? AccountUtils.buildCookie("F", value).getValue()
               : null;
    }

    /**
     * Saved Fc Cookie value
     */
    public String getStoredFcValue() {
        // The default "" and any value failing AccountUtils.isCookieValid both come back as null.
        SharedPreferences prefs = mContext.getSharedPreferences(
                StringUtils.getSharedPreferencesName(mContext), Context.MODE_PRIVATE);
        String value = prefs.getString("fc", "");
        return (!AccountUtils.isCookieValid(value)) ? null : value;
    }

    public void saveFcCookie(String value) {
        savePreference("fc", value);
    }

    /**
     * Retrieve the FS cookie value.
     *
     * @return FSC cookie
     */
    public String getFscCookieValue() {
        // Same pattern as the F cookie but under the cookie name "FS", read from the "fsc" key.
        String value = getStoredFscValue();
        return (!StringUtils.isEmpty(value))
               ? AccountUtils.buildCookie("FS", value).getValue()
               : null;
    }

    public String getStoredFscValue() {
        SharedPreferences prefs = mContext.getSharedPreferences(
                StringUtils.getSharedPreferencesName(mContext), Context.MODE_PRIVATE);
        String value = prefs.getString("fsc", "");

        return (!AccountUtils.isCookieValid(value)) ? null : value;
    }

    public void saveFscCookie(String value) {
        savePreference("fsc", value);
    }

    /**
     * An empty name is ignored. An empty or null value is written, and putString with null removes
     * the key. A non-empty value that fails the validity check is dropped, and the old value
     * stays.
     */
    private void savePreference(String name, String value) {
        if (StringUtils.isEmpty(name)) {
            return;
        }

        //  A non-empty value is only stored if it is a valid cookie
        if (!StringUtils.isEmpty(value) && !AccountUtils.isCookieValid(value)) {
            return;
        }

        SharedPreferences prefs = mContext.getSharedPreferences(
                StringUtils.getSharedPreferencesName(mContext), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, value);
        // apply writes to disk asynchronously; readers in this process see the new value at once.
        editor.apply();
    }

    /**
     * An active account produces a signed-out intent; an inactive one only a set-changed intent,
     * and it is made non-switchable first.
     */
    private void handleAccountUpdate(String yid, String appId, AccountImpl account, int reason) {
        String username = account.getUserName();

        // Active is checked before updateAppIdFlag below, because clearSignIn sets mInitialized to
        // false and would make every account look inactive.
        if (account.isActive()) {
            Intent intent = new AccountIntents.SignedOutIntent(username, reason).buildIntent();
            AccountIntents.sendAccountIntent(mContext, intent);

        } else {
            if (account.isSwitchable()) {
                account.toggleSwitchable();
            }
            Intent intent = new Intent("com.yahoo.android.account.set.changed");
            AccountIntents.sendAccountIntent(mContext, intent);
        }

        // If this account is the active one, the active account is cleared, which also resets the
        // cookie jar.
        if (StringUtils.areEqual(getActiveAccountId(), account.getAccountName())) {
            setActiveAccount("");
        }

        unsubscribePush(account.getYid());
        // Clears stored credentials and removes this app id only when the account lists it; an
        // account without app ids is left untouched.
        account.updateAppIdFlag(true, appId);
        // Passing false adds the yid to the "zt" list, so isAccountEnabled then reports it
        // disabled and zero-tap auto login skips it.
        updateAccountList(account.getYid(), false);
        updateCookieJar(2, yid, account);

    }

    /**
     * sendSignedOutEvent only affects telemetry: a_err is 1 when true and 100 when false, and it
     * is forwarded to logEvent. reason is passed into the signed-out intent.
     */
    public void signOutApp(String yid, boolean sendSignedOutEvent, int reason)
            throws IllegalArgumentException {

        final boolean setPrimary = sendSignedOutEvent;
        boolean result = trySignOut(yid, mAppId, reason);
        if (result) {
            EventParams params = new EventParams();
            params.addParam("a_method", "signout_app");
            params.addParam("a_err", setPrimary ? 1 : 100);
            AccountUtils.logEvent("asdk_signout", setPrimary, params, 3);
        }
    }

    /**
     * Returns false only when validation rejects an empty or null yid or app id; the account
     * update then never runs.
     */
    private boolean trySignOut(String yid, String appId, int reason) {
        AccountImpl account;
        try {
            account = (AccountImpl) getOrCreateAccount(yid, appId);
        } catch (IllegalArgumentException exception) {
            return false;
        }
        handleAccountUpdate(yid, appId, account, reason);
        return true;
    }

    public SignInManager.SignInState signIn(final String yid, final String token,
                                            final String encSocialToken, final boolean isSlccSignIn,
                                            final SignInController.SignInDelegate delegate)
            throws SignInManager.SignInException {

        SignInManager.SignInState state;
        // An already aborted delegate fails before the account is looked up or any request is
        // made.
        if (delegate != null && delegate.isAborted()) {
            state = SignInManager.SignInState.FAILURE;
        } else {

            AccountImpl account = (AccountImpl) getAccount(yid);

            // A blank token fails unless this is an slcc sign-in. If signInWithCredentials throws
            // SignInException, the cookie jar is left as it was.
            if (!StringUtils.isEmpty(token) || isSlccSignIn) {

                state = account.signInWithCredentials(yid, token, encSocialToken, delegate);
                // SUCCESS and SCRUMB_FETCH both load the account's Y and T cookies into the jar
                // and make it mCurrentYid; any other state clears the jar if this account was
                // current.
                if (state == SignInManager.SignInState.SUCCESS ||
                    state == SignInManager.SignInState.SCRUMB_FETCH) {
                    // Signed in: put the account's cookies into the cookie jar
                    updateCookieJar(0, account.getYid(), account);
                } else {
                    updateCookieJar(2, account.getYid(), account);
                }

            } else {
                state = SignInManager.SignInState.FAILURE;
            }

        }

        return state;
    }

    public String completeSlccLogin(String slccToken,
                                    final AccountBaseActivity.SlccLoginTask slccLoginTask)
            throws IllegalArgumentException, SignInManager.SignInException {
        // Both arguments are checked before any work; a task already cancelled returns null
        // without a network call.
        if (StringUtils.isEmpty(slccToken)) {
            throw new IllegalArgumentException("slcc can not be empty");
        }

        if (slccLoginTask == null) {
            throw new IllegalArgumentException("slccLoginTask can not be null");
        }

        if (slccLoginTask.isCancelled()) {
            return null;
        }

        // The account is looked up by the slcc token string; SignInManager.signIn returns the
        // AccountImpl for the signed-in user.
        AccountImpl yahooAccount = ((AccountImpl) getAccount(slccToken)).signInWithSlcc(
                slccToken);

        // If the task was cancelled meanwhile, the login is not complete.
        if (slccLoginTask.isCancelled()) {
            removeAccount(yahooAccount.getYid());
            return null;
        }

        return (yahooAccount != null) ? yahooAccount.getYid() : null;

    }

    /**
     * Action 0 loads new cookies and makes yid current. Action 1 renews cookies only for the
     * current yid. Action 2 resets the jar only if yid is current, and any other value does
     * nothing. For example, signing out B while A is current leaves A's cookies in the jar.
     */
    protected void updateCookieJar(int action, String yid, AccountImpl account) {
        if (account == null) {
            Log.e("AccountManager",
                    "Unable to set YI13N cookie jar: the IAccount object is null.");
            return;
        }

        String ycookie = account.getYCookie();
        String tcookie = account.getTCookie();

        // Clearing ignores the account's cookies, so it works even when they are already gone;
        // loading and renewing need both Y and T.
        if (action == 2) {
            ycookie = null;
            tcookie = null;
        } else if (StringUtils.isEmpty(ycookie)) {
            Log.e("AccountManager",
                    "Unable to set YI13N cookie jar: the Y cookie is either null or empty.");
            return;
        } else if (StringUtils.isEmpty(tcookie)) {
            Log.e("AccountManager",
                    "Unable to set YI13N cookie jar: the T cookie is either null or empty.");
            return;
        }

        // Checked after the cookie checks, so for actions 0 and 1 a missing cookie is reported
        // before a missing yid.
        if (StringUtils.isEmpty(yid)) {
            Log.e("AccountManager",
                    "Unable to set YI13N cookie jar: the yahooId is either null or empty.");
            return;
        }

        String currentAccount = getCurrentYid();

        switch (action) {

            case 0:
                // New cookies for this account.
                if (!StringUtils.isEmpty(ycookie) && !StringUtils.isEmpty(tcookie)) {

                    setCurrentYid(yid);
                    writeCookieJar(ycookie, tcookie, "NEW COOKIE");
                }
                break;

            case 1:
                // Renewed cookies, only applied for the current account.
                if (yid.equals(currentAccount)
                    && !StringUtils.isEmpty(ycookie) && !StringUtils.isEmpty(tcookie)) {

                    writeCookieJar(ycookie, tcookie, "RENEW COOKIE");
                }
                break;
            case 2:
                if (yid.equals(currentAccount)) {

                    setCurrentYid(null);
                    resetCookieJar();
                }
                break;
            default:
                break;
        }

    }

    private String getCurrentYid() {
        return mCurrentYid;
    }

    private void setCurrentYid(String yid) {
        mCurrentYid = yid;
    }

    /**
     * The jar stores values only, so the name is cut off at the first '=' with limit 2: "Y=v=x"
     * becomes "v=x". Null or empty cookies are passed through as they are.
     */
    private void writeCookieJar(String ycookie, String tcookie, String actionName) {
        final String yDataKey = "Y";
        final String tDataKey = "T";

        // Keep only the value part of each cookie.
        if (!StringUtils.isEmpty(ycookie)) {
            ycookie = ycookie.split("=", 2)[1];
        }

        if (!StringUtils.isEmpty(tcookie)) {
            tcookie = tcookie.split("=", 2)[1];
        }

        // Update the YI13N cookies.
        YIDCookie.setCookieValue(yDataKey, ycookie);
        YIDCookie.setCookieValue(tDataKey, tcookie);

        Log.d("AccountManager", "Updated Cookie Jar for type [ " + actionName
                                + "] for account [" + getCurrentYid() + "].");
    }

    /**
     * Writes null for both keys, so the jar holds no Y or T cookie until the next load.
     */
    private void resetCookieJar() {
        YIDCookie.setCookieValue("Y", (String) null);
        YIDCookie.setCookieValue("T", (String) null);

        Log.d("AccountManager", "Reset Cookie Jar");
    }

    @Override
    public Set<IAccount> getAccounts() {
        return getAccountsFiltered(true);
    }

    public Set<IAccount> getSwitchableAccounts() {
        return getAccountsFiltered(false);
    }

    /**
     * Returns null rather than an empty set when nothing matches, so callers must check for null.
     * Wrapping each platform account through getAccount can create AccountImpl objects and touch
     * the cookie jar.
     */
    private Set<IAccount> getAccountsFiltered(boolean includeAll) {
        Account[] accounts = getRawAccounts();
        if (StringUtils.isEmpty(accounts)) {
            return null;
        }

        HashSet<IAccount> accountSet = new HashSet<>();
        for (Account account : accounts) {
            IAccount thisAccount = getAccount(account.name);
            // includeAll true keeps every account; false keeps only switchable ones, and accounts
            // with no stored switch status count as switchable.
            if (thisAccount.isSwitchable() || includeAll) {
                accountSet.add(thisAccount);
            }
        }
        return (accountSet.size() > 0) ? accountSet : null;
    }

    /**
     * Base method for querying for all systemwide accounts.
     *
     * @return An array of Android's Account objects.
     */
    Account[] getRawAccounts() {
        Account[] accounts = null;
        try {
            accounts = mAccountManager.getAccountsByType(AccountConfig.getAccountTypeString(mContext));
        } catch (RuntimeException ignored) {
        }
        return accounts;
    }

    /**
     * Counts platform accounts directly, without creating AccountImpl objects.
     */
    public int getAccountCount() {
        Account[] accounts = getRawAccounts();
        return (accounts != null) ? accounts.length : 0;
    }


    @Override
    public Set<String> getAccountIds() {
        Set<IAccount> accounts = getAccounts();
        if (StringUtils.isEmpty(accounts)) {
            return null;
        }
        Set<String> yids = new HashSet<>();
        for (IAccount account : accounts) {
            yids.add(account.getAccountName());
        }
        return yids;
    }


    @Override
    public String getActiveAccountId() {
        SharedPreferences prefs = mContext.getSharedPreferences(
                StringUtils.getSharedPreferencesName(mContext), Context.MODE_PRIVATE);

        // Get active account
        String lastActiveUser = prefs.getString("username", "");
        if (StringUtils.isEmpty(lastActiveUser)) {
            return null;
        } else {
            Account account = AccountUtils.findAccount(mContext, lastActiveUser);

            // Active account is not known to AccountManager
            if (account == null) {
                setActiveAccount("");
                unsubscribePush(lastActiveUser);
                return null;
            }

            setCurrentYid(account.name);
            return account.name;
        }
    }

    @Override
    public void setActiveAccount(String yid) {

        // The analytics identity is reset before the jar changes, so no events mix the old
        // identity with the new cookies.
        YIDIdentity.resetIdentity();

        // Put the cookies of the new active account into the cookie jar, or reset it.
        if (!StringUtils.isEmpty(yid)) {

            // mCurrentYid and the jar follow the requested yid even if the platform has no such
            // account.
            setCurrentYid(yid);
            AccountImpl account = (AccountImpl) getAccount(yid);
            Log.d("AccountManager", "Update YI13N cookie jar: "
                                    + "the active account had changed.");
            writeCookieJar(account.getYCookie(),
                    account.getTCookie(), "ACTIVE ACCOUNT CHANGE");

        } else {
            setCurrentYid(null);
            resetCookieJar();
        }

        // Only a name the platform knows is persisted. Otherwise null is written, which removes
        // the key, so getActiveAccountId then returns null. commit writes synchronously.
        Account account = AccountUtils.findAccount(mContext, yid);
        String username = (account != null) ? account.name : null;
        mContext.getSharedPreferences(StringUtils.getSharedPreferencesName(mContext), Context.MODE_PRIVATE)
                .edit().putString("username", username).commit();

    }

    /**
     * The "zt" preference holds disabled yids joined with ';'. An empty yid counts as enabled. If
     * the key holds a non-string value, it is deleted and this call reports false.
     */
    public boolean isAccountEnabled(String yid) {
        boolean enabled = true;

        if (!StringUtils.isEmpty(yid)) {
            List<String> disabledYids = new ArrayList<>();
            String list;
            try {
                SharedPreferences prefs = mContext.getSharedPreferences(
                        StringUtils.getSharedPreferencesName(mContext), Context.MODE_PRIVATE);
                list = prefs.getString("zt", null);
            } catch (ClassCastException ce) {
                SharedPreferences prefs = mContext.getSharedPreferences(
                        StringUtils.getSharedPreferencesName(mContext), Context.MODE_PRIVATE);
                prefs.edit().remove("zt").commit();
                return false;
            }
            if (!StringUtils.isEmpty(list)) {
                disabledYids = new ArrayList<>(Arrays.asList(StringUtils.split(list, ';')));
            }
            if (disabledYids.contains(yid)) {
                enabled = false;
            }
        }

        return enabled;
    }

    /**
     * action false adds the yid to the disabled list and true removes it. The preference is
     * rewritten only when membership changed, and the order in the joined string follows HashSet
     * iteration, not insertion.
     */
    public void updateAccountList(String yid, boolean action) {
        boolean savePref = false;

        if (!StringUtils.isEmpty(yid)) {
            Set<String> disabledYids = new HashSet<>();
            String list;
            try {
                SharedPreferences prefs = mContext.getSharedPreferences(
                        StringUtils.getSharedPreferencesName(mContext), Context.MODE_PRIVATE);
                list = prefs.getString("zt", null);
            } catch (ClassCastException ce) {
                SharedPreferences prefs = mContext.getSharedPreferences(
                        StringUtils.getSharedPreferencesName(mContext), Context.MODE_PRIVATE);
                prefs.edit().remove("zt").commit();
                return;
            }
            if (!StringUtils.isEmpty(list)) {
                disabledYids = new HashSet<>(Arrays.asList(StringUtils.split(list, ';')));
            }

            if (!action) {
                if (!disabledYids.contains(yid)) {
                    disabledYids.add(yid);
                    savePref = true;
                }
            } else if (disabledYids.contains(yid)) {
                disabledYids.remove(yid);
                savePref = true;
            }

            if (savePref) {
                mContext.getSharedPreferences(
                        StringUtils.getSharedPreferencesName(mContext), Context.MODE_PRIVATE)
                        .edit().putString("zt", StringUtils.join(new ArrayList<>(
                        disabledYids), ';')).commit();

            }
        }
    }

    public void removeAccount(String yid) {
        // getAccount may create the AccountImpl just to remove it; signOutAccount then drops the
        // platform account and every cached AccountImpl.
        AccountImpl account = (AccountImpl) getAccount(yid);
        account.signOutAccount();
    }

    /**
     * Signs the account out of this app and removes it from the device.
     */
    public void signOutDevice(String yid) {
        // Reason 0 goes into the signed-out intent. The device removal only runs when the app
        // sign-out passed validation.
        boolean updated = trySignOut(yid, mAppId, 0);
        if (updated) {
            removeAccount(yid);
            EventParams params = new EventParams();
            params.addParam("a_method", "signout_device");
            params.addParam("a_err", 1);
            AccountUtils.logEvent("asdk_signout", true, params, 3);
        }
    }

    @Override
    public void switchAccount(Activity activity, String yidToSelect) {
        launchSignInWithCollection(activity, yidToSelect, null);
    }

    public void launchSignInWithCollection(
            Activity activity, String yidToSelect, Collection<String> filters) {

        // getAccounts may return null; the filter then works on that same set, and the set is used
        // below to decide whether SSO can run.
        Set<IAccount> accounts = getInstance(mContext).getAccounts();
        AccountFilter filter = new AccountFilter(filters);

        filter.removeFiltered(accounts);
        Class<? extends Activity> nextActivityClass;

        // Need a token to perform an SSO
        boolean canSSO = false;
        // Without a target yid, SSO needs any remaining account. With one, the account needs a
        // stored v2 token and a sign-in state other than INITIALIZED, which is the state a
        // sign-out leaves.
        if (StringUtils.isEmpty(yidToSelect)) {
            canSSO = !StringUtils.isEmpty(accounts);
        } else {
            AccountImpl yidAccount = (AccountImpl) getAccount(yidToSelect);
            canSSO = !StringUtils.isEmpty(yidAccount.getTokenV2())
                     && yidAccount.getSignInState() != SignInManager.SignInState.INITIALIZED;
        }

        Intent intent;
        // Both paths use request code 921 and ask for listener notification; only the SSO path
        // carries the filter, and only the web path carries the sign-in URI and method.
        if (canSSO) {
            nextActivityClass = SSOActivity.class;
            intent = new Intent(activity, nextActivityClass);
            intent.putExtra("account_yid", yidToSelect);
            intent.putExtra("notify_listener", true);
            filter.writeToIntent(intent);
            activity.startActivityForResult(intent, 921);
        } else {
            nextActivityClass = SignInWebActivity.class;
            intent = new Intent(mContext, nextActivityClass);
            intent.putExtra("signin_uri", getWebLoginUrl(mContext));
            intent.putExtra("signin_method", "signin");
            if (!StringUtils.isEmpty(yidToSelect)) {
                intent.putExtra("account_yid", yidToSelect);
            }
            intent.putExtra("notify_listener", true);
            activity.startActivityForResult(intent, 921);
        }
    }

    /**
     * Posts to the main looper, so callbacks run on the main thread whatever thread failed; a null
     * callback is skipped.
     */
    private void notifyResult(final int errorCode, final LoginCallback callback) {
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(new Runnable() {
            @Override public void run() {
                if (callback != null) {
                    String message = AccountErrors.getErrorMessage(mContext, errorCode);
                    callback.onError(errorCode, message);
                }
            }
        });
    }

    boolean tryZeroTapSignIn(final IAccount account, final LoginCallback callback) {
        // Accounts already active, or whose saved state is FAILURE or SECOND_CHALLENGE, are not
        // tried, and the caller falls back to the sign-in UI.
        if (account.isActive() || !isAccountUsable(account)) {
            return false;
        }

        String v2Token = ((AccountImpl) account).getTokenV2();
        // A missing v2 token reports error 1 to the callback asynchronously and returns false, so
        // the caller also launches the UI.
        if (StringUtils.isEmpty(v2Token)) {
            notifyResult(1, callback);
            return false;
        }

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Sessions are created and registered on the main thread; the map is a plain
                // HashMap, so this is the only thread that adds to it.
                SignInController session = new SignInController(mContext);
                mZeroTapSessions.put(account.getUserName(), session);

                SignInController.SignInParams params =
                        new SignInController.SignInParams(
                                account.getUserName(), null, null,
                                true, true, SignInController.SignInMode.ZERO_TAP.toString(),
                                getTokenProvider());
                // The parameters pass the user name, two true flags, the ZERO_TAP mode and the
                // token provider. The runnable blocks until both the FS and F cookie broadcasts
                // have answered.
                session.start(params, callback, new Runnable() {
                    @Override
                    public void run() {
                        // Wait for the fsc and fc cookies to become available
                        mFscLock.block();
                        mFcLock.block();
                    }
                });
            }
        };
        if (!AccountUtils.isMainThread()) {
            Handler handler = new Handler(mContext.getMainLooper());
            handler.post(runnable);
        } else {
            runnable.run();
        }
        // true means the attempt was scheduled, not that it succeeded; the result comes through
        // the callback.
        return true;
    }

    /**
     * Invoke the callback on the main thread with either success or failure.
     *
     * @param yid       The Yahoo ID of the account
     * @param isFailed  If the login is successful or failed
     * @param callback  The callback to be invoked
     */
    public void dispatchCallback(final String yid, final boolean isFailed, final LoginCallback
            callback) {
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(new Runnable() {
            @Override public void run() {
                if (callback != null) {
                    if (isFailed) {
                        callback.onFailure(yid);
                    } else {
                        callback.onSuccess(yid);
                    }

                    // Cleared only when it is the same object, so a handler registered after this
                    // dispatch was posted survives.
                    if (callback == getCallbackHandler()) {
                        clearCallbackHandler();
                    }
                }
            }
        });
    }

    public void signInWithCallback(Activity activity, String yid,
                                   Collection<String> filters, LoginCallback callback) {
        // The callback is stored before branching; ActivityCallback and dispatchCallback both
        // report to it later.
        mCallbackHandler = callback;
        // Zero-tap is tried only without a target yid, with a network, and when
        // findSingleAccountForAutoLogin finds exactly one candidate; otherwise the account UI
        // opens.
        if (StringUtils.isEmpty(yid)) {
            IAccount account = findSingleAccountForAutoLogin();
            if (AccountUtils.isNetworkConnected(mContext) && account != null &&
                tryZeroTapSignIn(account, createActivityCallback(activity))) {
                return;
            }
        }

        launchSignInWithCollection(activity, yid, filters);
    }

    private void launchSsoActivity(String yid,
                                   Activity activity) {
        // Opens SSOActivity for request code 921 with no extras.
        Intent intent = new Intent(activity, SSOActivity.class);
        activity.startActivityForResult(intent, 921);
    }

    @Override
    public void signIn(Activity activity) {
        // Delegates to signUp, which opens SignUpActivity.
        signUp(activity);
    }

    @Override
    public void signUp(Activity activity) {
        // The resource chooses progressive or default sign-up; both open the same activity with a
        // different request_code extra.
        boolean useProgressive = activity.getResources()
                                         .getBoolean(R.bool.ENABLE_PROGRESSIVE_REGISTRATION);
        if (useProgressive) {
            signUpProgressive(activity);
        } else {
            signUpDefault(activity);
        }
    }

    public void signUpDefault(Activity activity) {
        startSignUp(activity, 0);
    }

    public void signUpProgressive(Activity activity) {
        startSignUp(activity, 1);
    }

    /**
     * The "request_code" extra carries 0 for default and 1 for progressive; the activity result
     * comes back under 922. A null activity does nothing.
     */
    private void startSignUp(Activity activity, int progressive) {
        if (activity != null) {
            Intent intent = new Intent(activity, SignUpActivity.class);
            intent.putExtra("request_code", progressive);
            activity.startActivityForResult(intent, 922);
        }
    }

    private IAccount findSingleAccountForAutoLogin() {
        Set<IAccount> accounts = getInstance(mContext).getAccounts();
        String activeYid = getActiveAccountId();
        // Auto login needs exactly one account and no active account; two accounts, or one already
        // active, return null.
        if (accounts == null || accounts.size() != 1 || !StringUtils.isEmpty(activeYid)) {
            return null;
        }

        IAccount account = accounts.iterator().next();
        // The single account must also have a usable sign-in state and not be in the "zt" disabled
        // list.
        if (isAccountUsable(account) && isAccountEnabled(account.getYid())) {
            return account;
        }

        return null;
    }

    public void removeZeroTapSession(String userName) {
        mZeroTapSessions.remove(userName);
    }

    public void clearPendingCallback() {
        mPendingHandler = null;
    }

    /**
     * The flag lives in the library preference file. If only the older shared file has it, the
     * value is copied over. The first call with no flag anywhere returns true and writes false, so
     * every later call returns false.
     */
    protected boolean checkFirstLaunch() {
        SharedPreferences prefs = mContext.getSharedPreferences(
                AccountUtils.getPreferencesName(), Context.MODE_PRIVATE);
        SharedPreferences oldPrefs = mContext.getSharedPreferences(
                StringUtils.getSharedPreferencesName(mContext), Context.MODE_PRIVATE);
        boolean firstLaunch;
        if (prefs.contains("first_launch")) {
            firstLaunch = prefs.getBoolean("first_launch", true);
        } else {
            // Migrate data from old place
            firstLaunch = oldPrefs.getBoolean("first_launch", true);
            if (oldPrefs.contains("first_launch")) {
                prefs.edit().putBoolean("first_launch", firstLaunch).commit();
            }
        }
        if (firstLaunch) {
            prefs.edit().putBoolean("first_launch", false).commit();
        }
        return firstLaunch;
    }

    private boolean isAccountUsable(IAccount account) {
        // NOT_INITIALIZED, INITIALIZED, SUCCESS and any other state count as usable; only FAILURE
        // and SECOND_CHALLENGE do not.
        SignInManager.SignInState state = ((AccountImpl) account).getSignInState();
        return !(state == SignInManager.SignInState.FAILURE
                 || state == SignInManager.SignInState.SECOND_CHALLENGE);
    }

    public void saveCookiesAndCredentials(String bCookie, String fCookie, String fsCookie) {
        // The B cookie goes to the analytics library, which reports failures asynchronously.
        setBCookie(bCookie);

        // Save F cookie
        if (!StringUtils.isEmpty(fCookie)) {
            savePreference("fc", fCookie);
            // Broadcasting with the value announces it to other receivers; because a value is
            // passed, no lock closes and the result is ignored. The broadcast goes out even if
            // savePreference rejected the value.
            sendCookieBroadcast("fc", fCookie);
        }

        // Save Fs cookie
        if (!StringUtils.isEmpty(fsCookie)) {
            savePreference("fsc", fsCookie);
            sendCookieBroadcast("fsc", fsCookie);
        }
    }

    private void setAoCookie(String aoCookie) {
        // Keeps the text after the first '=' of the built cookie, like setBCookie, and stores it
        // in the YIDCookie jar under "AO".
        String value =
                AccountUtils.buildCookie("AO", aoCookie).getValue().split("=", 2)[1];
        YIDCookie.setCookieValue("AO", value);
    }

    public StringTransformer getTokenProvider() {
        return mTokenProvider;
    }

    /**
     * Callers must have set mPushManager first: enableAllPush runs right after it is created, and
     * handleSignInResponse checks it. The server subscription uses the account's Y and T cookie
     * pair.
     */
    private void subscribePush(String yid) {
        IAccount yahooAccount = getAccount(yid);
        final PushSubscriptionService.UserTopicSubscription subscription =
                buildPushSubscription(yahooAccount, false);
        mPushManager.subscribeWith(subscription,
                new PushSubscriptionService.ResultCallback() {
                    @Override
                    public void onResult(ResultCode resultCode) {
                        // A failed server subscription also unsubscribes locally, so the local
                        // state does not claim a subscription the server refused.
                        if (resultCode == ResultCode.ERR_OK) {
                            mPushManager.subscribe(subscription);
                        } else {
                            mPushManager.unsubscribe(subscription);
                            Log.e("AccountManager",
                                    "Failure while subscribing: " + resultCode.getMessage());
                        }
                    }
                });
    }

    /**
     * Without a push manager this does nothing. The local unsubscribe runs whatever the server
     * result, and failures are only logged.
     */
    public void unsubscribePush(String yid) {
        if (mPushManager != null) {
            IAccount yahooAccount = getAccount(yid);
            final PushSubscriptionService.UserTopicSubscription subscription =
                    buildPushSubscription(yahooAccount, true);
            mPushManager.unsubscribeWith(subscription,
                    new PushSubscriptionService.ResultCallback() {
                        @Override
                        public void onResult(ResultCode resultCode) {
                            mPushManager.unsubscribe(subscription);
                            if (resultCode != ResultCode.ERR_OK) {
                                Log.e("AccountManager",
                                        "Failure while un-subscribing: " + resultCode
                                                .getMessage());
                            }
                        }
                    });
        }
    }

    private PushSubscriptionService.UserTopicSubscription buildPushSubscription(
            IAccount account, boolean isRemove) {
        // Removal sends the fixed string in place of the account's cookie pair; both cases use the
        // "membership" topic and "auth".
        String legacyCookie = (isRemove) ? "dummyCookie" :
                              ((AccountImpl) account).getCookiePair();
        return new PushSubscriptionService.UserTopicSubscription("membership",
                legacyCookie,
                account.getYid(),
                "auth");
    }

    private Intent buildAuthorizationIntent(String yid) {
        Intent intent = new Intent(mContext, AuthorizationActivity.class);
        intent.putExtra("yid", yid);
        return intent;
    }

    public AuthHandler getAuthHandler() {
        // When no handler is set, a SnackbarAccountNotifier is created on first call and reused.
        if (mAuthHandler == null) {
            mAuthHandler = new SnackbarAccountNotifier();
        }
        return mAuthHandler;
    }

    /**
     * The B cookie goes in full Set-Cookie form and F and FS as raw stored values. FS is scoped to
     * the login origin and the rest to the root domain. The Y, T and SSL cookies are added only
     * when a yid is given and each value passes the validity check.
     */
    public void syncCookiesToWebView(String yid, CookieManager cookieManager) {
        // Add B cookie
        String bCookie = getBCookieFull();
        if (!StringUtils.isEmpty(bCookie)) {
            cookieManager.setCookie("yahoo.com", bCookie);
        }

        // Add F cookie
        String fCookie = getStoredFcValue();
        if (!StringUtils.isEmpty(fCookie)) {
            cookieManager.setCookie("yahoo.com", fCookie);
        }

        // Add FS cookie
        String fscCookie = getStoredFscValue();
        if (!StringUtils.isEmpty(fscCookie)) {
            cookieManager.setCookie("https://login.yahoo.com", fscCookie);
        }

        if (!StringUtils.isEmpty(yid)) {
            AccountImpl account = (AccountImpl) getAccount(yid);
            // Set Y cookie
            String Y = account.getYCookie();
            if (!StringUtils.isEmpty(Y)) {
                cookieManager.setCookie("yahoo.com", Y);
            }

            // Set T cookie
            String T = account.getTCookie();
            if (!StringUtils.isEmpty(T)) {
                cookieManager.setCookie("yahoo.com", T);
            }

            // Set SSL cookie
            String ssl = account.getSslCookie();
            if (!StringUtils.isEmpty(ssl)) {
                cookieManager.setCookie("yahoo.com", ssl);
            }
        }
    }

    /**
     * Builds a throwaway java.net.CookieManager, fills its store with the same cookies
     * syncCookiesToWebView sets, then lets it choose which apply to current. Only the first cookie
     * parsed from each string is used.
     */
    public String buildCookieHeaderForUri(String yid, Uri current) throws IOException {
        java.net.CookieManager cookieManager = new java.net.CookieManager();
        CookieStore cookieStore = cookieManager.getCookieStore();
        URI root = URI.create("yahoo.com");
        URI login = URI.create("https://login.yahoo.com");

        // Add B cookie
        String bCookie = getBCookieFull();
        if (!StringUtils.isEmpty(bCookie)) {
            HttpCookie bCookieJar = HttpCookie.parse(bCookie).get(0);
            cookieStore.add(root, bCookieJar);
        }

        // Add F cookie
        String fCookie = getStoredFcValue();
        if (!StringUtils.isEmpty(fCookie)) {
            HttpCookie fCookieJar = HttpCookie.parse(fCookie).get(0);
            cookieStore.add(root, fCookieJar);
        }

        // Add FS cookie
        String fscCookie = getStoredFscValue();
        if (!StringUtils.isEmpty(fscCookie)) {
            HttpCookie fsCookieJar = HttpCookie.parse(fscCookie).get(0);
            cookieStore.add(login, fsCookieJar);
        }

        if (!StringUtils.isEmpty(yid)) {
            AccountImpl account = (AccountImpl) getAccount(yid);
            // Set Y cookie
            String y = account.getYCookie();
            if (!StringUtils.isEmpty(y)) {
                HttpCookie yCookie = HttpCookie.parse(y).get(0);
                cookieStore.add(root, yCookie);
            }

            // Set T cookie
            String t = account.getTCookie();
            if (!StringUtils.isEmpty(t)) {
                HttpCookie tCookie = HttpCookie.parse(t).get(0);
                cookieStore.add(root, tCookie);
            }

            // Set SSL cookie
            String r = account.getSslCookie();
            if (!StringUtils.isEmpty(r)) {
                HttpCookie rCookie = HttpCookie.parse(r).get(0);
                cookieStore.add(root, rCookie);
            }
        }

        // The manager returns the matching cookies under the "Cookie" key. Each value is appended
        // followed by the separator, and the result is the empty string when nothing matches.
        Map<String, List<String>> headers = cookieManager.get(URI.create(current.toString()),
                new HashMap<String, List<String>>());

        StringBuilder cookies = new StringBuilder();
        if (headers != null) {
            List<String> values = headers.get("Cookie");
            if (!StringUtils.isEmpty(values)) {
                for (String header : values) {
                    cookies.append(header);
                    cookies.append(AccountConfig.SEPARATOR);
                }
            }
        }
        return cookies.toString();
    }

    /**
     * Adds a listener to this session.
     */
    public void addListener(HandlerCallback callback) {
        mListeners.addCallback(callback);
    }

    /**
     * Remove a listener from this session.
     */
    public void removeListener(HandlerCallback callback) {
        mListeners.removeCallback(callback);
    }

    /**
     * Built once under the instance monitor; this manager is passed as its listener.
     */
    public SecurityManager getSecurityManager() {
        if (mSecurityManager == null) {
            synchronized (this) {
                if (mSecurityManager == null) {
                    mSecurityManager = new SecurityManager(mContext, this);
                }
            }
        }

        return mSecurityManager;
    }

    /**
     * Built once under the instance monitor and shared by every caller.
     */
    public AccountImageLoader getFetcher() {
        if (mFetcher == null) {
            synchronized (this) {
                if (mFetcher == null) {
                    mFetcher = new AccountImageLoader(mContext);
                }
            }
        }

        return mFetcher;
    }

    /**
     * Package-private so the zero-tap path gets an activity-bound callback; a null activity throws
     * from the constructor.
     */
    ActivityCallback createActivityCallback(Activity activity) {
        return new ActivityCallback(activity);
    }

    /**
     * Bridges zero-tap results to the handler stored by signInWithCallback and clears it after
     * each report. Errors 100 and 200 switch to SSOActivity instead of reporting, and error 1260
     * reports and then opens SSOActivity.
     */
    class ActivityCallback implements LoginCallback {
        private final Activity mActivity;

        private ActivityCallback(Activity activity) {
            if (activity == null) {
                throw new IllegalArgumentException("Invalid activity");
            }

            mActivity = activity;
        }

        @Override
        public void onSuccess(String yid) {
            if (getCallbackHandler() != null) {
                getCallbackHandler().onSuccess(yid);
                clearCallbackHandler();
            }
        }

        @Override
        public void onError(int errorCode, String yid) {
            // For 100 and 200 the stored handler is kept, so the SSO activity started for request
            // code 921 can still report to it.
            switch (errorCode) {
                case 100:
                case 200:
                    Intent intent = new Intent(mActivity, SSOActivity.class);
                    intent.putExtra("notify_listener", true);
                    mActivity.startActivityForResult(intent, 921);
                    break;
                default:
                    if (getCallbackHandler() != null) {
                        getCallbackHandler().onError(errorCode, yid);
                        clearCallbackHandler();
                    }

                    if (errorCode == 1260) {
                        launchSsoActivity(yid, mActivity);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(String yid) {
            if (getCallbackHandler() != null) {
                getCallbackHandler().onFailure(yid);
                clearCallbackHandler();
            }
        }

    }

    /**
     * Per-account view over platform user data keyed by string names. Reads go through mCache;
     * writes go through setUserDataAndNotify, which stores, clears the cache, evicts from
     * mAccountStore and broadcasts a modified intent. After signOutAccount, mAccount is null and
     * writes are logged and skipped.
     */
    public class AccountImpl implements IAccount {
        /**
         * True when Y and T cookies existed at construction or after a successful sign-in; cleared
         * by clearSignIn. isActive also needs this app's id in the app id list.
         */
        private boolean mInitialized;

        /**
         * initStateOnce sets it in the constructor, so it is true on every instance;
         * clearStoredCredentials therefore always clears.
         */
        private boolean mTokenSet;

        private SignInManager mSignInHandler;
        private String mPhone;
        private List<LinkedAccount> mLinkedAccounts;
        private LinkedAccountHelper mLinkProcessor;

        /**
         * Values are re-read from the platform whenever the cached value is empty or null, so only
         * non-empty values are served from the cache.
         */
        private HashMap<String, String> mCache = new HashMap<>(20);
        /**
         * Volatile and set to null by signOutAccount; getAccountName reads it under the same
         * monitor.
         */
        private volatile Account mAccount;

        public AccountImpl(String username) {
            // Reuses the platform account when one exists. Otherwise it builds an Account object
            // that is not on the device until addAccount runs.
            mAccount = AccountUtils.findAccount(mContext, username);
            if (mAccount == null) {
                mAccount = new Account(username, AccountConfig.getAccountTypeString(mContext));
            }
            initStateOnce();
        }

        /**
         * Writes go to the given account, or to mAccount when null, but only while mAccount is
         * set. The store eviction uses getYid read through the cache before it is cleared. Holders
         * of this object keep using it while getAccount starts returning a new instance.
         */
        private void setUserDataAndNotify(Account account, String key, String value) {
            if (account == null) {
                account = mAccount;
            }
            if (mAccount != null) {
                // Store
                mAccountManager.setUserData(account, key, value);

                // Clear cache
                mAccountStore.remove(getYid());
                mCache.clear();

                // Notify
                Intent intent = new Intent("com.yahoo.android.account.modified");
                intent.putExtra("yid", account.name);
                mContext.sendBroadcast(intent,
                        AccountConfig.getPermissionString(mContext));
            } else {
                Log.e("AccountManager", "Data could not be updated as account does not exist");
            }
        }

        public boolean addAccount() {
            // The platform returns false when the account cannot be added, for example when it
            // already exists; only a new account gets the INITIALIZED state.
            boolean add = mAccountManager.addAccountExplicitly(mAccount, null, null);
            if (add) {
                setUserDataAndNotify(mAccount, "v2_st", SignInManager.SignInState.INITIALIZED.name());
            }
            return add;
        }

        String getUserData(String key) {
            String value = mCache.get(key);
            // A failing platform read is logged and returns null; a null read is cached but
            // re-read on the next call.
            if (StringUtils.isEmpty(value)) {
                try {
                    value = mAccountManager.getUserData(mAccount, key);
                    mCache.put(key, value);
                } catch (Exception e) {
                    Log.e("AccountManager", "Android AccountManager getUserData failed");
                }
            }

            return value;
        }

        public void clearLocalCache() {
            mCache.clear();
            // Evicts by account name, while setUserDataAndNotify evicts by the stored yid.
            mAccountStore.remove(getAccountName());
        }

        public void updateAppIdFlag(boolean remove, String appId) {
            List<String> appIdList = getAppIds();
            // With no stored app ids there is nothing to clear; otherwise credentials are cleared
            // only when this app id is listed, and remove decides whether the id is dropped.
            if (StringUtils.isEmpty(appIdList)) {
                return;
            }
            if (appIdList.contains(appId)) {
                clearSignIn(appId, remove);
            }
        }

        public void unlinkAccount(final LinkedAccount linkedAccount, final SyncCallback callback) {
            // Accounts not active in this app report error 3 without a request.
            if (!isActive()) {
                if (callback != null) {
                    callback.onError(3);
                }
                return;
            }

            LinkedAccountRequestHandler.Callback<Void> handler =
                    new LinkedAccountRequestHandler.Callback<Void>() {
                        @Override
                        public void onSuccess(Void returnValue) {
                            // On success the cached list loses the entry and the callback receives
                            // what remains.
                            if (mLinkedAccounts.contains(linkedAccount)) {
                                mLinkedAccounts.remove(linkedAccount);
                            } else {
                                Log.e("AccountManager",
                                        "Trying to unlink account which is not " +
                                        "present in list");
                            }

                            if (callback != null) {
                                callback.onAccountsLoaded(getYid(), mLinkedAccounts);
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            if (callback != null) {
                                callback.onError(errorCode);
                            }
                        }
                    };

            // A linked account missing from the cached list is logged and dropped without any
            // callback.
            if (!mLinkedAccounts.contains(linkedAccount)) {
                Log.w("AccountManager", "Trying to unlink " +
                                        "account which is not present in " +
                                        "list, so ignoring request");
            } else {
                mLinkProcessor.unlinkAccount(this, linkedAccount, handler);
            }
        }

        public void fetchLinkedAccounts(final SyncCallback callback) {
            // Same inactive check as unlinkAccount, reporting error 3.
            if (!isActive()) {
                if (callback != null) {
                    callback.onError(3);
                }
                return;
            }

            // The helper is created here on first fetch and reused for later fetches and unlinks.
            if (mLinkProcessor == null) {
                mLinkProcessor = new LinkedAccountHelper(mContext);
            }
            LinkedAccountRequestHandler.Callback<List<LinkedAccount>> handler =
                    new LinkedAccountRequestHandler.Callback<List<LinkedAccount>>() {
                        @Override
                        public void onSuccess(List<LinkedAccount> returnValue) {
                            // A successful fetch replaces the cached list that getLinkedAccounts
                            // returns.
                            mLinkedAccounts = returnValue;

                            if (callback != null) {
                                callback.onAccountsLoaded(getYid(), returnValue);
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            if (callback != null) {
                                callback.onError(errorCode);
                            }
                        }
                    };

            mLinkProcessor.fetchLinkedAccounts(this, handler);
        }

        public List<LinkedAccount> getLinkedAccounts() {
            return mLinkedAccounts;
        }

        /**
         * Keeps two ';'-joined lists, under KEY_APP_IDS and "appids". Each is rewritten only when
         * the id is missing, and each write sends its own modified broadcast. Always returns 1.
         */
        public int addAppId(String appId) {
            List<String> appIds = getAppIds();
            List<String> appIds2 = getAppIdsCache();

            if (!appIds.contains(appId)) {
                appIds.add(appId);
                String data = StringUtils.join(appIds, ';');
                setUserDataAndNotify(mAccount, AccountConfig.KEY_APP_IDS, data);
            }

            if (!appIds2.contains(appId)) {
                appIds2.add(appId);
                String data = StringUtils.join(appIds2, ';');
                setUserDataAndNotify(mAccount, "appids", data);
            }

            return 1;
        }

        /**
         * Both lists are rewritten even when nothing was removed. With "a;b", removing "b" stores
         * "a" and returns 1; removing "c" rewrites "a;b" and returns 0.
         */
        public int removeAppId(String appId) {
            List<String> appIds = getAppIds();
            List<String> appIds2 = getAppIdsCache();

            int result = 0;
            if (appIds.remove(appId)) {
                result = 1;
            }

            appIds2.remove(appId);

            String data = StringUtils.join(appIds, ';');
            setUserDataAndNotify(mAccount, AccountConfig.KEY_APP_IDS, data);

            data = StringUtils.join(appIds2, ';');
            setUserDataAndNotify(mAccount, "appids", data);


            return result;
        }

        public List<String> getAppIds() {
            List<String> appIdList = new ArrayList<>();
            String data = getUserData(AccountConfig.KEY_APP_IDS);
            if (!StringUtils.isEmpty(data)) {
                appIdList = new ArrayList<>(Arrays.asList(StringUtils.split(data, ';')));
            }
            return appIdList;
        }

        private List<String> getAppIdsCache() {
            List<String> appIdList = new ArrayList<>();
            String data = getUserData("appids");
            if (!StringUtils.isEmpty(data)) {
                appIdList = new ArrayList<>(Arrays.asList(StringUtils.split(data, ';')));
            }
            return appIdList;
        }

        /**
         * Type 0 reads the lock-on-sleep key and any other type the lock-when-backgrounded key.
         * Boolean.valueOf is true only for "true" ignoring case, so a missing value is false.
         */
        private boolean getFlag(int type) {
            String data;
            if (type == 0) {
                data = getUserData(AccountConfig.KEY_LOCK_ON_SLEEP);
            } else {
                data = getUserData(AccountConfig.KEY_LOCK_WHEN_BACKGROUNDED);
            }

            return Boolean.valueOf(data);
        }


        /**
         * Stores the flag as "true" or "false", which is the form getFlag parses back.
         */
        private void setFlag(int type, boolean turnOn) {
            if (type == 0) {
                setUserDataAndNotify(mAccount, AccountConfig.KEY_LOCK_ON_SLEEP, String.valueOf(turnOn));
            } else {
                setUserDataAndNotify(mAccount, AccountConfig.KEY_LOCK_WHEN_BACKGROUNDED, String.valueOf(turnOn));
            }
        }

        public void signOutAccount() {
            if (mAccount == null) {
                return;
            }

            // The intent extras are read before mAccount is cleared, because getAccountName and
            // getImageUrl need the account.
            Intent signOutIntent = new Intent("com.yahoo.android.account.removed");
            signOutIntent.putExtra("yid", getAccountName());
            signOutIntent.putExtra("appid", mAppId);
            signOutIntent.putExtra("img_uri", getImageUrl());

            // Clean associated data.
            mContext.sendBroadcast(signOutIntent,
                    AccountConfig.getPermissionString(mContext));
            unsubscribePush(getYid());

            // Clearing the active account resets the cookie jar when this account is current.
            if (StringUtils.areEqual(getActiveAccountId(), getAccountName())) {
                setActiveAccount("");
            }

            // Removal is asynchronous. Listeners are notified with 0 only when the platform
            // completes it, and failures are only logged.
            mAccountManager.removeAccount(mAccount,
                    new AccountManagerCallback<Boolean>() {
                        @Override
                        public void run(AccountManagerFuture<Boolean> future) {
                            try {
                                future.getResult();
                                getListeners().notifyCallbacks(0);
                            } catch (OperationCanceledException | IOException |
                                    AuthenticatorException e) {
                                Log.e("AccountManager", e.getMessage());
                            }
                        }
                    },
                    null);
            // Clears every cached AccountImpl, not just this one, so all later lookups rebuild
            // from stored data.
            mAccountStore.clear();
            // Nulling under this monitor pairs with the synchronized getAccountName;
            // signInWithCredentials rebuilds mAccount when it is null.
            synchronized (this) {
                mAccount = null;
            }
        }

        private void initStateOnce() {
            if (!mTokenSet) {
                mTokenSet = true;
                // Initial signed-in state is inferred from stored cookies: a missing or invalid Y
                // or T cookie means not initialized.
                mInitialized = !(StringUtils.isEmpty(getYCookie())
                                 || StringUtils.isEmpty(
                        getTCookie()));

                mSignInHandler = new SignInManager(mHttpClient, mContext,
                        this);
                mLinkedAccounts = new ArrayList<>();
            }
        }

        public void saveState(SignInManager.SignInState state) {
            // Stores the enum name, which getSignInState parses back with valueOf.
            setUserDataAndNotify(mAccount, "v2_st", state.name());
        }

        public void setUsername(String username) {
            setUserDataAndNotify(mAccount, "username", username);
        }

        public void setYid(String yid) {
            setUserDataAndNotify(mAccount, "yid", yid);
        }

        public void setToken(String token) {
            setUserDataAndNotify(mAccount, "v2_t", token);
        }

        /**
         * Synchronized per account, so sign-in and handleSignInResponse never overlap for one
         * object. The request uses the stored v2 token, and the token argument only matters when
         * mAccount has to be rebuilt.
         */
        public synchronized SignInManager.SignInState signInWithCredentials(String yid,
                                                                           String token,
                                                                           String socialToken,
                                                                           SignInController.SignInDelegate
                                                                                   delegate)
                throws SignInManager.SignInException {

            if (mAccount == null) {
                if (StringUtils.isEmpty(yid) || StringUtils.isEmpty(token)) {
                    return SignInManager.SignInState.FAILURE;
                }

                mAccount = new Account(yid, AccountConfig.getAccountTypeString(mContext));
                initStateOnce();
            }

            String v2Token = getTokenV2();

            // Checked once before the network call. Cancellation before or after that call removes
            // an account that was not on the device beforehand, so an aborted sign-in leaves
            // nothing behind.
            boolean accountExists = (AccountUtils.findAccount(mContext, getAccountName()) != null);

            boolean canceled = (delegate != null && delegate.isAborted());
            if (canceled) {
                if (!accountExists) {
                    signOutAccount();
                }

                return SignInManager.SignInState.FAILURE;
            }

            AuthResponse response;
            // Without a stored v2 token the sign-in throws error 200, the same code
            // ActivityCallback answers by opening SSO.
            if (StringUtils.isEmpty(v2Token)) {
                throw new SignInManager.SignInException(
                        200,
                        AccountErrors.getErrorMessage(mContext, 200));
            }

            // Re-storing the token clears the read cache and broadcasts a modified intent before
            // the network call.
            setUserDataAndNotify(mAccount, "v2_t", v2Token);
            mTokenSet = true;

            Authenticator authenticator = Authenticator.createToken(v2Token);

            // When scrumb fetch is enabled the authenticator asks for a scrumb, and
            // handleSignInResponse then returns SCRUMB_FETCH.
            if (isScrumbFetchEnabled()) {
                authenticator.addScrumb();
            }

            response = mSignInHandler.fetchCredentials(authenticator);

            if (response != null) {
                int errorCode = response.getResult();
                // For 1261 the F and FS cookies from the response are saved first. Then an
                // exception carries a JSON message with the migration url, the error code and the
                // provisional cookies.
                if (errorCode == 1261) {
                    JSONObject errorJson = new JSONObject();
                    JSONHelper.putJsonValue(errorJson, "url",
                            response.getTumblrMigrationUri());
                    JSONHelper.putJsonValue(
                            errorJson, "error_code", Integer.valueOf(errorCode));
                    JSONHelper.putJsonValue(
                            errorJson, "provisionalCookies",
                            response.getCookiesJson());
                    String fCookie = response.getFCookie();
                    String fsCookie = response.getFsCookie();
                    saveCookiesAndCredentials(null, fCookie, fsCookie);
                    String message = errorJson.toString();
                    throw mSignInHandler.createException(errorCode, message);
                }
            }

            canceled = (delegate != null && delegate.isAborted());
            if (canceled) {
                if (!accountExists) {
                    signOutAccount();
                }

                return SignInManager.SignInState.FAILURE;
            }

            return handleSignInResponse(response);
        }

        /**
         * A null response means FAILURE. Otherwise cookies are stored before the 1260 check, so
         * they persist even when that error is thrown.
         */
        synchronized SignInManager.SignInState handleSignInResponse(AuthResponse response)
                throws SignInManager.SignInException {
            mTokenSet = true;
            SignInManager.SignInState state;

            if (response != null) {
                saveProfileFields(response);

                // A successful response always leaves the account switchable.
                if (!isSwitchable()) {
                    toggleSwitchable();
                }
                // The lock-on-sleep flag mirrors whether the security manager is currently locked.
                setFlag(0, AccountManagerImpl.this.getSecurityManager().isLocked());

                // Parse ao cookie value and store
                String aoCookie = response.getAoCookie();

                setAoCookie(aoCookie);

                // Parse phone from response if available
                String phone = response.getPhone();
                if (!StringUtils.isEmpty(phone)) {
                    mPhone = phone;
                }

                // For 1260 the exception message is JSON with the user name and the progressive
                // registration URL; app id, push and profile steps are skipped.
                if (response.getResult() == 1260) {

                    String loginUrl = response.getProgregUri();
                    JSONObject errorJson = new JSONObject();
                    JSONHelper.putJsonValue(errorJson, "user_name",
                            getUserName());
                    JSONHelper.putJsonValue(errorJson, "url",
                            loginUrl);
                    throw new SignInManager.SignInException(response.getResult(),
                            errorJson.toString());
                }

                // Remember the cookie expiry
                String cookieInfo = response.getTCookieExpiry();
                SharedPreferences prefs = mContext.getSharedPreferences(
                        StringUtils.getSharedPreferencesName(mContext), Context.MODE_PRIVATE);
                // The T cookie expiry is also saved to the shared preferences under "expire",
                // separate from the per-account expiry key.
                prefs.edit().putString("expire", cookieInfo).commit();

                // Mark the account as signed in to this app
                addAppId(mAppId);

                // Subscribe for push, if available
                if (mPushManager != null) {
                    subscribePush(response.getLogin());
                }

                // With scrumb fetch enabled the account stays uninitialized and no profile is
                // fetched. Otherwise the profile is fetched, its result is not checked, and the
                // account is marked initialized with SUCCESS saved.
                if (isScrumbFetchEnabled()) {
                    state = SignInManager.SignInState.SCRUMB_FETCH;
                } else {
                    fetchProfile();
                    mInitialized = true;
                    saveState(SignInManager.SignInState.SUCCESS);
                    state = SignInManager.SignInState.SUCCESS;
                }

            } else {
                state = SignInManager.SignInState.FAILURE;
            }

            return state;
        }

        /**
         * Written directly to the platform without the modified broadcast or cache clear;
         * getPushToken also reads directly, so the two stay consistent.
         */
        public void setPushToken(String pushToken) {
            if (mAccount != null) {
                mAccountManager.setUserData(mAccount, "pn", pushToken);
            } else {
                Log.e("AccountManager", "Data could not be updated as account does not exist");
            }
        }

        public void clearPushToken() {
            if (mAccount != null) {
                mAccountManager.setUserData(mAccount, "pn", null);
            } else {
                Log.e("AccountManager", "Data could not be updated as account does not exist");
            }
        }

        public String getPushToken() {
            String token = null;
            try {
                token = mAccountManager.getUserData(mAccount, "pn");
            } catch (Exception e) {
                Log.e("AccountManager", "Android AccountManager getUserData failed");
            }
            return token;
        }


        /**
         * Only non-empty response values overwrite stored cookies, crumbs and cookie JSON. The
         * expiry is written unconditionally, so a response without it clears the stored expiry and
         * getCookieExpiry returns 0.
         */
        public void saveProfileFields(AuthResponse response) {
            // Store the cookies that came with the response.
            String dataValue = response.getTCookie();
            if (!StringUtils.isEmpty(dataValue)) {
                setUserDataAndNotify(mAccount, AccountConfig.KEY_T_COOKIE, dataValue);
            }

            dataValue = response.getYCookie();
            if (!StringUtils.isEmpty(dataValue)) {
                setUserDataAndNotify(mAccount, AccountConfig.KEY_Y_COOKIE, dataValue);
            }

            dataValue = response.getSslCookie();
            if (!StringUtils.isEmpty(dataValue)) {
                setUserDataAndNotify(mAccount, AccountConfig.KEY_SSL_COOKIE, dataValue);
            }

            // Store the cookies set
            dataValue = response.getCookiesJson();
            if (!StringUtils.isEmpty(dataValue)) {
                setUserDataAndNotify(mAccount, AccountConfig.KEY_COOKIES, dataValue);
            }

            // Stores crumb
            dataValue = response.getCrumb();
            if (!StringUtils.isEmpty(dataValue)) {
                setUserDataAndNotify(mAccount, AccountConfig.KEY_CRUMB, dataValue);
            }

            // Stores tcrumb
            dataValue = response.getTcrumb();
            if (!StringUtils.isEmpty(dataValue)) {
                setUserDataAndNotify(mAccount, AccountConfig.KEY_TCRUMB, dataValue);
            }

            // Save B, F, and Fs cookies
            String bCookie = response.getBCookie();
            String fCookie = response.getFCookie();
            String fsCookie = response.getFsCookie();

            // B, F and FS are app-wide rather than per account, so they go through
            // saveCookiesAndCredentials.
            saveCookiesAndCredentials(bCookie, fCookie, fsCookie);

            // Store the cookies expiration date.
            String dateValue = response.getTCookieExpiry();
            setUserDataAndNotify(mAccount, AccountConfig.KEY_COOKIE_EXPIRY, dateValue);
        }

        public AccountImpl signInWithSlcc(String slcc) throws SignInManager.SignInException {
            return mSignInHandler.signIn(slcc);
        }

        private void clearSignIn(String appId, boolean remove) {
            // The static lock orders sign-in clearing across all accounts. State becomes
            // INITIALIZED, which launchSignInWithCollection treats as not able to SSO.
            synchronized (sLock) {
                clearStoredCredentials();
                saveState(SignInManager.SignInState.INITIALIZED);

                if (remove) {
                    removeAppId(appId);
                }

                mInitialized = false;
            }
        }

        /**
         * Clears the Y, T and SSL cookies, the expiry and the cookie JSON; the v2 token, crumbs
         * and profile fields are kept.
         */
        private void clearStoredCredentials() {
            if (mTokenSet) {
                setUserDataAndNotify(mAccount, AccountConfig.KEY_Y_COOKIE, null);
                setUserDataAndNotify(mAccount, AccountConfig.KEY_T_COOKIE, null);
                setUserDataAndNotify(mAccount, AccountConfig.KEY_SSL_COOKIE, null);
                setUserDataAndNotify(mAccount, AccountConfig.KEY_COOKIE_EXPIRY, null);
                setUserDataAndNotify(mAccount, AccountConfig.KEY_COOKIES, null);
            }
        }

        public String getSlccToken() {
            return getUserData("v2_slcc");
        }

        public SignInManager.SignInState getSignInState() {

            // Saved sign in state
            String savedState = getUserData("v2_st");
            SignInManager.SignInState state;
            // No saved state reads as NOT_INITIALIZED; a stored name is parsed back into the enum.
            state = (StringUtils.isEmpty(savedState)) ? SignInManager.SignInState.NOT_INITIALIZED :
                    SignInManager.SignInState.valueOf(savedState);

            return state;
        }

        @Override
        public boolean isActive() {
            // Needs both an initialized session and this app's id in the stored app id list.
            return mInitialized && hasAppId(mAppId);
        }

        @Override
        public boolean isSwitchable() {
            String status = getUserData(AccountConfig.KEY_SWITCH_STATUS);
            // An unset status counts as switchable; otherwise the stored text is parsed as a
            // boolean.
            return !StringUtils.isEmpty(status) ? Boolean.parseBoolean(status) : true;
        }

        /**
         * Flips the stored value and notifies listeners with 0; callers check isSwitchable first
         * when they need a set direction.
         */
        public void toggleSwitchable() {
            setUserDataAndNotify(mAccount, AccountConfig.KEY_SWITCH_STATUS,
                    Boolean.toString(!isSwitchable()));
            mListeners.notifyCallbacks(0);
        }

        private boolean hasAppId(String appId) {
            // Checks with String.contains on the ';'-joined list from KEY_APP_IDS.
            String data = getUserData(AccountConfig.KEY_APP_IDS);
            if (StringUtils.isEmpty(data)) {
                return false;
            }
            return data.contains(appId);
        }

        public String getTokenV2() {
            return getUserData("v2_t");
        }

        @Override
        public String getUserName() {
            // Falls back to the platform account name when no user name is stored.
            String username = getUserData("username");
            return (StringUtils.isEmpty(username)) ? getAccountName() : username;
        }

        @Override
        public String getYid() {
            // Falls back to the platform account name when no yid is stored.
            String yid = getUserData("yid");
            return (StringUtils.isEmpty(yid)) ? getAccountName() : yid;
        }

        @Override
        public synchronized String getAccountName() {
            return (mAccount != null) ? mAccount.name : null;
        }

        @Override
        public String getCrumb() {
            return getUserData(AccountConfig.KEY_CRUMB);
        }

        @Override
        public String getTcrumb() {
            return getUserData(AccountConfig.KEY_TCRUMB);
        }

        @Override
        public String getPhone() {
            return mPhone;
        }

        @Override
        public String getYCookie() {
            // Stored values failing AccountUtils.isCookieValid are reported as null, so callers
            // treat them as missing; the T and SSL getters below do the same.
            String token = getUserData(AccountConfig.KEY_Y_COOKIE);
            return (!AccountUtils.isCookieValid(token)) ? null : token;
        }

        @Override
        public String getTCookie() {
            String token = getUserData(AccountConfig.KEY_T_COOKIE);
            return (!AccountUtils.isCookieValid(token)) ? null : token;
        }

        @Override
        public String getSslCookie() {
            String token = getUserData(AccountConfig.KEY_SSL_COOKIE);
            return (!AccountUtils.isCookieValid(token)) ? null : token;
        }

        @Override
        public String getCookieHeader(Uri current) throws IOException {
            return buildCookieHeaderForUri(getYid(), current);
        }

        /**
         * The cookie JSON maps names to values, and each pair is built into a Cookie through
         * AccountUtils. On a JSON error it logs and returns the cookies built so far.
         */
        public List<Cookie> getCookieList() {
            List<Cookie> cookies = new ArrayList<>();
            String cookieList = getUserData(AccountConfig.KEY_COOKIES);
            if (StringUtils.isEmpty(cookieList)) {
                Log.d("AccountManager", "No cookies present");
            } else {
                try {
                    JSONObject json = new JSONObject(cookieList);
                    JSONArray keyList = json.names();
                    for (int x = 0; x < keyList.length(); x++) {
                        Cookie cook = AccountUtils.buildCookie(keyList.getString(x),
                                json.getString(keyList.getString(x)));
                        cookies.add(cook);
                    }
                } catch (JSONException e) {
                    Log.e("AccountManager",
                            "Error generating cookie, as JSON representation is invalid", e);
                }
            }
            return cookies;
        }

        /**
         * Joins the Y and T cookies with the separator; this is the cookie sent with push
         * subscriptions.
         */
        public String getCookiePair() {
            return getYCookie() + AccountConfig.SEPARATOR + getTCookie();
        }

        /**
         * Builds the header from the stored cookie JSON rather than the Y and T keys, matching
         * names case-insensitively. Y always comes first: "Y=y", SEP, "T=t" when both exist, just
         * one when only one does, and null when neither does.
         */
        private String buildCookieString() {
            String cookieString = null;

            List<Cookie> appCookies = getCookieList();
            String yvalue = null;
            String tvalue = null;
            for (Cookie cook : appCookies) {
                if (cook.getName().equalsIgnoreCase("Y")) {
                    yvalue = cook.getValue();
                } else if (cook.getName().equalsIgnoreCase("T")) {
                    tvalue = cook.getValue();
                }
            }
            if (!StringUtils.isEmpty(yvalue) && !StringUtils.isEmpty(tvalue)) {
                // The Y cookie goes before the T cookie
                cookieString = new StringBuilder(400).append("Y").append("=").append(yvalue)
                        .append(AccountConfig.SEPARATOR).append("T").append("=").append(tvalue)
                        .toString();
            } else if (!StringUtils.isEmpty(yvalue)) {
                cookieString = new StringBuilder(400).append("Y").append("=").append(yvalue).toString();
            } else if (!StringUtils.isEmpty(tvalue)) {
                cookieString = new StringBuilder(400).append("T").append("=").append(tvalue).toString();
            }

            return cookieString;

        }

        @Override
        public long getCookieExpiry() {
            String data = getUserData(AccountConfig.KEY_COOKIE_EXPIRY);
            // 0 when no expiry is stored, which makes the constructor's expiry check refresh at
            // once; a non-numeric value throws NumberFormatException.
            return StringUtils.isEmpty(data) ? 0L : Long.parseLong(data);
        }

        @Override
        public String getGuid() {
            return getUserData("guid");
        }

        @Override
        public String getFirstName() {
            return getUserData("first_name");
        }

        @Override
        public String getLastName() {
            return getUserData("last_name");
        }

        @Override
        public String getImageUrl() {
            return getUserData("img_uri");
        }

        @Override
        public String getPrimaryEmail() {
            return getUserData("pri_email");
        }

        @Override
        public String getPassword() {
            return getYid();
        }

        @Override
        public String getEmail() {
            return getAccountName();
        }

        @Override
        public String getSessionId() {
            return getGuid();
        }

        @Override
        public String getAlias() {
            // Falls back to the primary email when no nickname is stored.
            String nickname = getUserData("nickname");
            return StringUtils.isEmpty(nickname) ? getPrimaryEmail() : nickname;
        }

        @Override
        public String getLegacyToken() {
            // The legacy token, secret and realm getters return the validated Y, T and SSL
            // cookies.
            return getYCookie();
        }

        @Override
        public String getLegacySecret() {
            return getTCookie();
        }

        @Override
        public String getLegacyRealm() {
            return getSslCookie();
        }

        @Override
        public long getLastSyncTime() {
            return getCookieExpiry();
        }

        @Override
        public String getCookieFor(Uri uri) throws IOException {
            return getCookieHeader(uri);
        }

        @Override
        public void setListener(AccountListener listener) {
            // Setting a listener starts an asynchronous credential refresh that reports to it.
            refreshCredentials(listener);
        }

        @Override
        public void signOut(Activity activity) {
            // Opens the authorization screen instead of signing out directly.
            showAuthorization(activity);
        }

        public boolean fetchProfile() {
            TelemetrySession session = TelemetrySession.getInstance(mContext);
            session.startTimer("asdk_get_user_profile_ms");

            // The PROFILE_URL resource is formatted with the query string in the US locale. The
            // Cookie header comes from buildCookieString and can be null when no Y or T cookie is
            // stored.
            String qhost = mContext.getString(R.string.PROFILE_URL);
            String query = "format=json&.imgsize=large";
            qhost = String.format(Locale.US, qhost, query);
            String[] headers = new String[] {"Cookie",
                                             buildCookieString()};
            UserProfile profile;
            try {
                String jsonString = mHttpClient.fetchUrl(qhost, headers);

                // An empty body, or a profile without a guid, returns false without storing
                // anything.
                if (StringUtils.isEmpty(jsonString)) {
                    return false;
                }

                profile = new UserProfile(jsonString);
                if (StringUtils.isEmpty(profile.getGuid())) {
                    return false;
                }

                // Only non-empty profile fields overwrite stored ones, and each write sends its
                // own modified broadcast.
                setUserDataAndNotify(mAccount, "guid", profile.getGuid());

                if (!StringUtils.isEmpty(profile.getGivenName())) {
                    setUserDataAndNotify(mAccount, "first_name", profile.getGivenName());
                }

                if (!StringUtils.isEmpty(profile.getFamilyName())) {
                    setUserDataAndNotify(mAccount, "last_name", profile.getFamilyName());
                }

                if (!StringUtils.isEmpty(profile.getNickname())) {
                    setUserDataAndNotify(mAccount, "nickname", profile.getNickname());
                }

                if (!StringUtils.isEmpty(profile.getImageUrl())) {
                    setUserDataAndNotify(mAccount, "img_uri", profile.getImageUrl());
                }
                if (!StringUtils.isEmpty(profile.getPrimaryEmail())) {
                    setUserDataAndNotify(mAccount, "pri_email",
                            profile.getPrimaryEmail());
                }

                if (!StringUtils.isEmpty(profile.getMemberSince())) {
                    setUserDataAndNotify(mAccount, "member_since",
                            profile.getMemberSince());
                }

                getListeners().notifyCallbacks(0);

                return true;
            } catch (HttpStatusException error) {
                Log.e("AccountManager", "Error getting profile.", error);
            } catch (JSONException e) {
                Log.e("AccountManager", "Error getting profile.", e);
            } finally {
                session.stopTimer("asdk_get_user_profile_ms");
            }
            return false;
        }

        public AvatarUploadTask uploadImage(Bitmap image, final ImageUploadListener listener) {
            // The wrapper stores the new image URL before forwarding success, so the account
            // already holds the URL when the caller is notified.
            ImageUploadListener callback = new ImageUploadListener() {
                @Override
                public void onSuccess(String url) {
                    // Store imageUrl
                    setUserDataAndNotify(mAccount, "img_uri", url);
                    if (listener != null) {
                        listener.onSuccess(url);
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    if (listener != null) {
                        listener.onError(errorCode, message);
                    }
                }
            };


            AvatarUploadTask task = createImageTask(image);
            // Runs on the shared AsyncTask thread pool; the returned task lets the caller cancel
            // it.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, callback);
            return task;
        }

        /**
         * Protected so a subclass can supply its own upload task.
         */
        protected AvatarUploadTask createImageTask(Bitmap image) {
            return new AvatarUploadTask(mContext, this, image, mHttpClient);
        }

        /**
         * Makes the account non-switchable, then signs it out of this app with reason 2 and no
         * signed-out event flag, and logs a token expiration event.
         */
        private void signOutIfExpired() {
            if (isSwitchable()) {
                toggleSwitchable();
            }

            AccountManagerImpl.this.signOutApp(getYid(), false, 2);
            AccountUtils.logEvent("asdk_token_expiration", false, null);
        }


        @Override
        public void refreshCredentials(final AccountListener listener) {
            final TelemetrySession session = TelemetrySession.getInstance(mContext);
            session.start("asdk_refresh_credentials");
            session.startTimer("asdk_notify_ms");

            Thread refreshThread = new Thread() {
                @Override
                public void run() {
                    session.stopTimer("asdk_notify_ms");

                    AccountUtils.logEvent("asdk_cookie_refresh", false, null);

                    int errorCode = refreshAndGetErrorCode();
                    if (errorCode == 0) {

                        if (listener != null) {
                            listener.onSuccess(getUserName());
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(errorCode, getUserName());
                        }
                    }
                }
            };
            refreshThread.start();
        }

        @Override
        public boolean refreshTokens() {
            TelemetrySession session = TelemetrySession.getInstance(mContext);
            session.start("asdk_refresh_credentials");
            int errorCode = refreshAndGetErrorCode();
            TelemetrySession.getInstance(mContext).finish();
            return (errorCode == 0);
        }

        /**
         * Returns 2999 when there is no v2 token, the exception code on SignInException, and 100
         * on a null response. A nonzero result is passed through. Only 0 saves fields, fetches the
         * profile and renews the cookie jar.
         */
        protected int refreshAndGetErrorCode() {

            int errorCode = 2999;
            TelemetrySession session = TelemetrySession.getInstance(mContext);

            String token = getTokenV2();
            if (StringUtils.isEmpty(token)) {
                session.addAttribute("asdk_error_code", String.valueOf(errorCode));
                return errorCode;
            }
            AuthResponse response;
            try {
                Authenticator authenticator = Authenticator.createToken(token);
                authenticator.addScrumb();
                response = mSignInHandler.fetchCredentials(authenticator);
            } catch (SignInManager.SignInException error) {
                int result = error.getErrorCode();
                // Error 200 from the refresh means the token expired, so the account is signed out
                // of this app before the code is returned.
                if (result == 200) {
                    signOutIfExpired();
                }
                session.addAttribute("asdk_error_code",
                        String.valueOf(error.getErrorCode()));
                return error.getErrorCode();
            }

            if (response == null) {
                errorCode = 100;
                session.addAttribute("asdk_error_code", String.valueOf(errorCode));
                return errorCode;
            }

            errorCode = response.getResult();
            if (errorCode != 0) {
                session.addAttribute("asdk_error_code", String.valueOf(errorCode));
                return errorCode;
            }

            // Load and save the profile fields to this account
            saveProfileFields(response);

            // Refresh the profile
            fetchProfile();

            String phone = response.getPhone();
            if (!StringUtils.isEmpty(phone)) {
                mPhone = phone;
            }

            // Action 1 renews the jar only when this account name equals mCurrentYid; for other
            // accounts only stored data changes.
            updateCookieJar(1, getAccountName(), AccountImpl.this);

            errorCode = 0;
            return errorCode;
        }

        public Account getAccountObject() {
            return mAccount;
        }

        /**
         * Starts a telemetry session, then opens AuthorizationActivity with the yid as an extra.
         */
        @Override
        public void showAuthorization(Activity activity) {
            TelemetrySession session = TelemetrySession.getInstance(mContext);
            session.start("asdk_authorization_screen");

            String yid = getYid();
            Intent intent = buildAuthorizationIntent(yid);
            activity.startActivity(intent);
        }

        public void setTrTimestamp(long ts) {
            // Stores the timestamp as decimal text under "v2_tr_ts".
            setUserDataAndNotify(mAccount, "v2_tr_ts", String.valueOf(ts));
        }

        /**
         * Parses the stored "v2_tr" value. On JSONException it clears the stored value and returns
         * null, so later calls do not fail on the same data.
         */
        public TrapConfig getTrInfo() {
            String tr = getUserData("v2_tr");
            TrapConfig config = null;
            if (!StringUtils.isEmpty(tr)) {
                try {
                    config = TrapConfig.fromString(tr);
                } catch (JSONException e) {
                    // Clear corruption
                    clearTr();
                }
            }
            return config;
        }

        public void clearTr() {
            setUserDataAndNotify(mAccount, "v2_tr", null);
        }
    }

}
