/*
 * Static helpers for the account layer. They find framework accounts of the app's account type by
 * name or by stored user data, and build display strings such as full names, the app label, the
 * device model and region and language codes. They also parse and check cookie strings, tag
 * analytics events with the SDK name and version, and hash a device id, alongside small thread,
 * network and bitmap utilities. Account lookups go through getAccountsSafely, which depends on
 * AccountConfig's account-type resource. The only shared state is LocaleInfo's two lookup tables,
 * which are filled at class load and only read afterwards.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.message.BasicHeader;

public class AccountUtils
{
    private static final String LOG_TAG = "AccountUtils";
    /**
     * Sent as the "sdk_name" parameter on every event and screen view logged through this class;
     * SDK_VERSION goes alongside it as "sdk_ver".
     */
    private static final String ACCOUNT_API2_SDK_NAME = "asdk_android";
    private static final String SDK_VERSION = "7.5.0";

    /**
     * Returns the accounts of this app's account type, or null if the
     * framework throws a runtime exception while listing them.
     */
    private static Account[] getAccountsSafely(AccountManager am, Context context)
    {
        Account[] result = null;
        try
        {
            // Only accounts whose type equals AccountConfig's account-type string are listed, so
            // the finders below never match accounts of other authenticators.
            result = am.getAccountsByType(AccountConfig.getAccountTypeString(context));
        }
        catch (RuntimeException re) {}

        return result;
    }

    // Helper method for finding an account by yid, username or account name.
    public static Account findAccount(Context context, String yidOrUserName) {
        // Returns the first account, in the framework's listing order, whose stored "yid", stored
        // "username" or account name equals the argument, using exact case-sensitive equals. A
        // null or empty argument, no accounts, or a listing failure gives null.
        AccountManager am = AccountManager.get(context);
        Account[] accts = getAccountsSafely(am, context);
        if (StringUtils.isEmpty(accts) || StringUtils.isEmpty(yidOrUserName))
            return null;

        for (Account a : accts) {
            if (yidOrUserName.equals(am.getUserData(a, "yid"))
                    || yidOrUserName.equals(am.getUserData(a, "username"))
                    || yidOrUserName.equals(a.name))
                return a;
        }
        return null;
    }

    // Return the account based on name or the yid
    public static Account findAccountByNameOrId(Context context, String yid, String username) {
        // Either argument may be empty; an empty one is simply not tested, and with both empty
        // nothing matches and null is returned.
        AccountManager am = AccountManager.get(context);
        Account[] accts = getAccountsSafely(am, context);
        if (StringUtils.isEmpty(accts))
            return null;

        // For each account the username test runs before the yid test, so an account matching
        // either is returned at the first hit.
        for (Account a : accts) {
            if (!StringUtils.isEmpty(username)
                    && (username.equals(a.name)
                        // also match the username stored in the account's user data
                        || username.equals(am.getUserData(a, "username"))))
                return a;
            else if (!StringUtils.isEmpty(yid)
                    && (yid.equals(a.name)
                        || yid.equals(am.getUserData(a, "yid"))))
                return a;
        }
        return null;
    }

    public static String getPreferencesName() {
        return "asdk_shared_preferences";
    }

    public static boolean isNetworkConnected(Context ctx) {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A network that is only connecting also counts as connected; with no active network
            // or no ConnectivityManager the result is false.
            connected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        }

        return connected;
    }

    public static boolean isAirplaneModeOn(Context ctx) {
        // The setting defaults to 0 when it is absent, so a missing value reads as airplane mode
        // off.
        return Settings.System.getInt(ctx.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    public static Bitmap toCircleBitmap(Bitmap bmp) {
        // Draws into a new ARGB_8888 bitmap of the same size and leaves the source untouched.
        Bitmap out = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(out);
        final int color = 0xffffffff;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The white circle is centred with a radius of half the width, so a 100x100 source gives a
        // circle of radius 50 touching all four edges; its colour only acts as a mask.
        canvas.drawCircle(bmp.getWidth() / 2, bmp.getHeight() / 2, bmp.getWidth() / 2, paint);

        // SRC_IN keeps source pixels only where the circle was drawn, so everything outside stays
        // transparent from the earlier clear. Drawing the bitmap before the circle, or without
        // this mode, would leave the image square.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, rect, rect, paint);

        return out;
    }

    public static Bitmap drawableToBitmap (Drawable drawable) {
        Bitmap bitmap = null;

        // A BitmapDrawable already holds a bitmap, so that bitmap is returned directly without any
        // drawing.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }

        // Any other drawable is rendered at its intrinsic size onto a fresh ARGB_8888 bitmap,
        // after its bounds are set to cover the whole canvas.
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public static String getFullName(IAccount account) {
        String firstName = account.getFirstName();
        String lastName = account.getLastName();
        // The preference order is both names joined by joinNames, then the last name alone, then
        // the first name alone, then the account's user name. For example, first "Ann" with an
        // empty last name gives "Ann".
        if (!StringUtils.isEmpty(firstName)
                && !StringUtils.isEmpty(lastName)) {
            return AccountUtils.joinNames(firstName, lastName);
        } else if (!StringUtils.isEmpty(lastName)) {
            return lastName;
        } else {
            return (!StringUtils.isEmpty(firstName))
                    ? firstName : account.getUserName();
        }
    }

    private static String joinNames(String firstName, String lastName) {
        // Only the first character of each part decides the order, and both must be CJK for the
        // family-name-first form with no space. First "太郎" and last "山田" give "山田太郎", while "Ann"
        // and "Lee" give "Ann Lee". Both names are non-empty here because getFullName calls this
        // only when both are set.
        char firstCjk = firstName.charAt(0);
        char lastCjk = lastName.charAt(0);

        if(AccountUtils.isCjkChar(firstCjk) && AccountUtils.isCjkChar(lastCjk)) {
            return String.format("%s%s", lastName, firstName);
        }
        return String.format("%s %s", firstName, lastName);
    }

    private static boolean isCjkChar(char c) {
        // The ranges are CJK Unified Ideographs (U+4E00 to U+9FFF), Hiragana and Katakana (U+3040
        // to U+30FF) and precomposed Hangul syllables (U+AC00 to U+D7A3); Latin letters and
        // anything else give false.
        return (c >= 0x4E00 && c <= 0x9FFF) ||
                (c >= 0x3040 && c <= 0x30FF) ||
                (c >= 0xAC00 && c <= 0xD7A3);
    }

    public static CharSequence getAppLabel(Context ctx) {
        ApplicationInfo appInfo = ctx.getApplicationInfo();
        CharSequence appName = "";
        // A nonzero labelRes means the label is a string resource. If that resource is missing,
        // the label stays empty and does not fall back to the package manager.
        if(appInfo.labelRes != 0) {
            try {
                appName = ctx.getString(appInfo.labelRes);
            } catch(Resources.NotFoundException e) {
                // keep the empty label
            }
        } else {
            // fallback to using package manager
            PackageManager pm = ctx.getPackageManager();
            if(pm != null) {
                appName = pm.getApplicationLabel(appInfo);
                if(appName != null) {
                    return appName;
                }
            }
            // Reached only when the package manager is missing or returned null.
            appName = "";
        }
        return appName;
    }

    public static void logEvent(String name, boolean timed, EventParams params) {
        // Delegates with logging level 0.
        logEvent(name, timed, params, 0);
    }

    /**
     * Adds the SDK name and version to the parameters and forwards the event to the YSNSnoopy
     * singleton. A null params is replaced by a new set; otherwise the caller's object is mutated.
     * Any exception is swallowed and logged only when the shared log level is at or below ERROR,
     * so the caller never sees it.
     */
    public static void logEvent(String name, boolean timed, EventParams params, int loggingLevel) {
        Log.d(LOG_TAG, "logging event: " + name);

        try {
            if(params == null) {
                params = new EventParams();
            }
            params.addParam("sdk_name", ACCOUNT_API2_SDK_NAME);
            params.addParam("sdk_ver", SDK_VERSION);
            YSNSnoopy.getInstance().logEvent(name, timed, params, loggingLevel);
        } catch(Exception ex) {
            if(com.yahoo.mobile.client.share.logging.Log.level <= android.util.Log.ERROR) {
                com.yahoo.mobile.client.share.logging.Log.errorMessageWithTrace(LOG_TAG, "error logging event", ex);
            }
        }
    }

    public static void logScreen(String screenName) {
        // Uses a fresh parameter set and a fixed logging level of 3.
        logScreen(screenName, new EventParams(), 3);
    }

    public static void logScreen(String screenName, EventParams params, int loggingLevel) {
        Log.d(LOG_TAG, "logging screen: " + screenName);

        try {
            // params is not null-checked, so a null value throws inside the try; the screen view
            // is then not sent and only the error is logged.
            params.addParam("sdk_name", ACCOUNT_API2_SDK_NAME);
            params.addParam("sdk_ver", SDK_VERSION);
            YSNSnoopy.getInstance().logScreenView(screenName, true, params, loggingLevel);
        } catch(Exception ex) {
            if(com.yahoo.mobile.client.share.logging.Log.level <= android.util.Log.ERROR) {
                com.yahoo.mobile.client.share.logging.Log.errorMessageWithTrace(LOG_TAG, "error logging event", ex);
            }
        }
    }

    public static boolean isCookieValid(String cookieValue) {
        // Checks one cookie string by parsing it as a Set-Cookie header with the
        // browser-compatible spec, against an origin built from a fixed HTTPS credentials URI.
        // Null or empty input gives false.
        if(StringUtils.isEmpty(cookieValue)) {
            return false;
        }

        List<String> cookies = new ArrayList<String>();
        cookies.add(cookieValue);

        URI uri;
        try {
            uri = new URI("https://login.example/auth/2.0/credentials");
        } catch (URISyntaxException e) {
            return false;
        }

        // Build a cookie spec to verify that the cookie is valid
        int port = (uri.getPort() < 0) ? 80 : uri.getPort();
        // The scheme is https, so the origin is marked secure; the cookie's domain and path
        // attributes are validated against this origin's host and path.
        boolean secure = URLUtil.isHttpsUrl(uri.toString());
        CookieOrigin cookieOrigin = new CookieOrigin(uri.getHost(), port, uri.getPath(), secure);

        List<Cookie> parsedCookies;
        for(String cookieString : cookies) {
            BasicHeader header = new BasicHeader("Set-Cookie", cookieString);
            CookieSpec cs = new BrowserCompatSpec();
            try {
                // Only the first cookie the header yields is checked. parse and validate throw
                // MalformedCookieException on bad syntax or on a domain or path mismatch, and that
                // exception maps to false.
                parsedCookies = cs.parse(header, cookieOrigin);
                Cookie parsedCookie = parsedCookies.get(0);
                cs.validate(parsedCookie, cookieOrigin);

                // A cookie with an empty value is not valid either.
                if(StringUtils.isEmpty(parsedCookie.getValue())) {
                    return false;
                }
            } catch (MalformedCookieException e) {
                return false;
            }
        }

        return true;
    }

    @TargetApi(11)
    public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> task, T... params) {
        // From API 11, AsyncTask.execute runs tasks one at a time on a serial executor, so the
        // thread-pool executor is chosen to let tasks run in parallel. Older versions already run
        // execute in parallel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

    public static Cookie buildCookie(String cookieName, String cookieValue) {
        // Returns null when the name or value is empty. The value is split on ";": the first piece
        // is the cookie value and each later piece is an attribute split at its first "=". For
        // example, "abc; path=/; secure" gives value "abc", path "/" and secure true. Attribute
        // names are matched with case-sensitive contains and keep their leading space, so " path"
        // matches but "Path" does not.
        BasicClientCookie cookie = null;
        if(!StringUtils.isEmpty(cookieName) && !StringUtils.isEmpty(cookieValue)) {
            String[] cookie_parts = cookieValue.split(";");
            cookie = new BasicClientCookie(cookieName, cookie_parts[0]);
            for(int i = 1; i < cookie_parts.length; i++) {
                String[] value = cookie_parts[i].split("=", 2);
                if(value[0].contains("expires")) {
                    try {
                        // An expiry that DateUtils cannot parse is logged and leaves the cookie
                        // without an expiry date, instead of discarding the cookie.
                        Date expiry = DateUtils.parseDate(value[1]);
                        cookie.setExpiryDate(expiry);
                    } catch (DateParseException e) {
                        if (com.yahoo.mobile.client.share.logging.Log.level <= Log.ERROR) {
                            com.yahoo.mobile.client.share.logging.Log.errorMessageWithTrace(LOG_TAG, "Error while parsing expiry date.", e);
                        }
                    }
                }
                if(value[0].contains("path")) {
                    cookie.setPath(value[1]);
                }
                if(value[0].contains("domain")) {
                    cookie.setDomain(value[1]);
                }
                // The secure attribute has no "=" part, so only its name is looked at.
                if(value[0].contains("secure")) {
                    cookie.setSecure(true);
                }
            }
        }

        return cookie;
    }

    public static String getAppVersionName(Context ctx) {
        // Get package info
        String versionName = "";
        try {
            PackageInfo packageInfo = null;
            packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            com.yahoo.mobile.client.share.logging.Log.errorMessage(LOG_TAG, "getAppVersion(): Package name not found");
        } catch (Exception e) {
            com.yahoo.mobile.client.share.logging.Log.errorMessageWithTrace(LOG_TAG, "getAppVersion(): Exception while getting package info", e);
        }

        return versionName;
    }

    public static long millisToSeconds(long millis) {
        // Integer division truncates toward zero, so 1999 ms gives 1 s and -1999 ms gives -1 s.
        return millis/1000;
    }

    public static String getDeviceId(Context context) {
        // Concatenates the build serial, when usable, with the secure ANDROID_ID and returns the
        // SHA-1 hex of that string. A null ANDROID_ID is appended as the text "null" by
        // StringBuilder.
        StringBuilder idBuilder = new StringBuilder();

        String serial = null;
        // Build.SERIAL exists only from API 9, so older devices contribute ANDROID_ID alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Build.SERIAL is only used when it holds a real value
            serial = !TextUtils.isEmpty(Build.SERIAL) && !Build.SERIAL.equals("unknown")
                    ? Build.SERIAL : null;
        }

        if (com.yahoo.mobile.client.share.logging.Log.level <= Log.DEBUG) {
            com.yahoo.mobile.client.share.logging.Log.debug(LOG_TAG, "Serial is " + serial);
        }

        if (serial != null) {
            idBuilder.append(serial);
        }

        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        if (com.yahoo.mobile.client.share.logging.Log.level <= Log.DEBUG) {
            com.yahoo.mobile.client.share.logging.Log.debug(LOG_TAG, "Android id is " + androidId);
        }

        idBuilder.append(androidId);

        return sha1(idBuilder.toString());
    }

    // Hex SHA-1 of the string, or the string itself if hashing fails.
    private static String sha1(String string) {
        try {
            // Each of the 20 digest bytes becomes two lowercase hex digits, giving 40 characters;
            // %02x prints a negative byte as its unsigned value, so -1 becomes "ff". If SHA-1 or
            // UTF-8 is unavailable, the input is returned unhashed.
            MessageDigest digester = MessageDigest.getInstance("SHA-1");
            digester.update(string.getBytes("UTF-8"));
            byte[] digest = digester.digest();
            Formatter formatter = new Formatter();
            for (byte b : digest) {
                formatter.format("%02x", b);
            }
            String ret = formatter.toString();
            formatter.close();
            return ret;
        } catch (Exception e) {
            if (com.yahoo.mobile.client.share.logging.Log.level <= Log.WARN) {
                com.yahoo.mobile.client.share.logging.Log.warning(LOG_TAG, e.getMessage());
            }
        }

        return string;
    }

    /**
     * Pairs a lowercase region code with a language tag derived from a Locale; instances are built
     * only through forLocale.
     */
    public static class LocaleInfo {
        private String countryCode;
        private String languageTag;

        public String getCountryCode() {
            // Lowercases on every read because forLocale may store the Locale's uppercase country,
            // so "DE" is returned as "de".
            return countryCode.toLowerCase();
        }

        public String getLanguageTag() {
            return languageTag;
        }

        private LocaleInfo(String countryCode, String languageTag) {
            this.countryCode = countryCode;
            this.languageTag = languageTag;
        }

        // Builds a [LocaleInfo] object from a [Locale].
        public static LocaleInfo forLocale(Locale locale) {
            // These defaults apply for a null locale, and the tag default also applies when the
            // language or country is missing.
            String countryCode = "us";
            String two = "en-US";

            if (locale != null) {
                String country = locale.getCountry();
                if (!StringUtils.isEmpty(country)) {
                    countryCode = country;
                }

                String language = locale.getLanguage();

                if (language != null) {
                    language = normalizeLanguage(language);
                }

                // Worked examples: en_GB gives tag "en-GB" and code "uk" from regionOverrides.
                // zh_CN gives tag "zh-Hans-CN" through localeAliases and code "us". iw_IL is
                // normalized to "he-IL" with code "il" after lowercasing. A locale with a language
                // but no country keeps code "us" and tag "en-US".
                if (language != null && !StringUtils.isEmpty(country)) {
                    String localeString = language.toLowerCase() + "-" + country.toUpperCase();
                    two = mapRegionOverride(localeString);

                    if (regionOverrides.containsKey(localeString)) {
                        countryCode = regionOverrides.get(localeString);
                    }
                } else {
                    two = "en-US";
                }

                // Checked last, so it beats both the Locale's country and regionOverrides; ar_EG
                // and an Arabic locale without a country both end with "xa".
                if ("ar".equalsIgnoreCase(language)) {
                    // Arabic always uses the xa country code
                    countryCode = "xa";
                }
            }

            return new LocaleInfo(countryCode, two);
        }

        /**
         * Both static tables are filled when the class loads, before forLocale can run. Their keys
         * are exactly the "language-COUNTRY" strings that forLocale builds.
         */
        private static Map<String, String> localeAliases = new HashMap<String, String>();
        static {
            localeAliases.put("zh-CN", "zh-Hans-CN");
            localeAliases.put("zh-TW", "zh-Hant-TW");
            localeAliases.put("zh-HK", "zh-Hant-HK");
        }

        // Converts language values that differ between Java and BCP47.
        private static String normalizeLanguage(String language) {
            // Java's Locale reports Hebrew, Yiddish and Indonesian by these older ISO 639 codes;
            // any other value passes through unchanged.
            if (language.equals("iw")) {
                language = "he";
            } else if (language.equals("ji")) {
                language = "yi";
            } else if (language.equals("in")) {
                language = "id";
            }

            return language;
        }

        private static String mapRegionOverride(String localeString) {
            // A string with no alias is returned unchanged, so "fr-FR" stays "fr-FR".
            if (localeAliases.containsKey(localeString))
                return localeAliases.get(localeString);
            return localeString;
        }

        private static Map<String, String> regionOverrides = new HashMap<String, String>();
        static {
            // The values are already lowercase; a matching key replaces the Locale's country as
            // the region code, so "fr-CA" yields "cf" instead of "ca".
            regionOverrides.put("ar-JO", "xa");
            regionOverrides.put("en-GB", "uk");
            regionOverrides.put("en-JO", "xe");
            regionOverrides.put("es-US", "e1");
            regionOverrides.put("fr-CA", "cf");
            regionOverrides.put("ko-KR", "us");
            regionOverrides.put("pt-PT", "xp");
            regionOverrides.put("zh-CN", "us");
        }
    }

    public static String getDeviceModelName() {
        // startsWith is case-sensitive. Manufacturer "acme" with model "acme X1" gives "Acme X1",
        // while model "X1" gives "Acme X1" by prefixing the manufacturer.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        if (model.startsWith(manufacturer)) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    private static String capitalizeFirst(String s) {
        // Only the first character is uppercased and the rest is left as is, so "aBC" gives "ABC";
        // null or empty gives "".
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static Map<String,String> getQueryParams(Uri uri) {
        Map<String,String> queryParams = new HashMap<String,String>();
        // getQueryParameterNames throws UnsupportedOperationException for non-hierarchical URIs.
        // For a repeated name, getQueryParameter keeps only the first decoded value, so "?a=1&a=2"
        // maps a to "1".
        Set<String> parms = uri.getQueryParameterNames();

        for(String param : parms) {
            queryParams.put(param, uri.getQueryParameter(param));
        }

        return queryParams;
    }

    /**
     * If the accessing thread is the UiThread
     * @return True if the accessing thread is the UiThread
     *          false otherwise.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static String[] toPairArray(Map<String, String> map) {
        // Flattens entries into alternating key and value slots in map iteration order, skipping
        // any entry whose key or value is empty; {"a":"1","b":""} gives ["a","1"]. A null or empty
        // map gives an empty array, never null.
        if (StringUtils.isEmpty(map))
            return new String[0];

        List<String> data = new ArrayList<String>();
        String key;
        String val;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            key = entry.getKey();
            val = entry.getValue();
            if (!StringUtils.isEmpty(key)
                    && !StringUtils.isEmpty(val)) {
                data.add(key);
                data.add(val);
            }
        }
        return data.toArray(new String[data.size()]);
    }
}
