/*
 * Collects query parameters for account web requests as a string map. Callers add pairs from
 * strings, debug preferences, crumbs or the country calling code. appendTo then adds the default
 * app, SDK, locale and notification values and writes every entry into a Uri.Builder in sorted key
 * order. Locale data is read once per instance and cached.
 */
package com.yahoo.mobile.client.share.account.api;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.util.NotificationHelper;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class AuthParams extends HashMap<String, String> {
    private final AccountManagerImpl accountManager;

    public AuthParams(AccountManagerImpl accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * Each item must be "key:value", and both sides are trimmed. Items with no colon or with more
     * than one are skipped, so " lang : fr " gives lang=fr while "a:b:c" is dropped because it
     * splits into three parts.
     */
    public void putPairs(String[] keyValuePairs) {
        for (String item : keyValuePairs) {
            String[] keyValue = item.split(":");
            if (keyValue.length == 2) {
                put(keyValue[0].trim(), keyValue[1].trim());
            }
        }
    }

    /**
     * Reads a string set from the default shared preferences under the debug-params key, which is
     * null when absent. It feeds the set to putPairs, so the entries use the same "key:value"
     * format.
     */
    public void loadDebugParams(Context context) {
        Set<String> debugParams =
            PreferenceManager.getDefaultSharedPreferences(context).getStringSet(
                context.getString(R.string.YAHOO_ACCOUNT_SIGN_IN_SIGN_UP_PARAMS_DEBUG), null);

        if (!StringUtils.isEmpty(debugParams)) {
            String[] keyValPairs = new String[debugParams.size()];
            int i = 0;
            for (String keyVal : debugParams) {
                keyValPairs[i++] = keyVal;
            }
            putPairs(keyValPairs);
        }
    }

    protected void addDefaultParams() {
        put("ywa_id", YSNSnoopy.getInstance().getProjectId());
        put("appsrc", accountManager.getAppId());
        put("appsrcv", accountManager.getClientId());
        put("src", accountManager.getSdkName());
        put("srcv", accountManager.getSdkVersion());
        put(".asdk_embedded", "1");
        put("intl", getLocaleInfo().getCountryCode());
        put("lang", getLocaleInfo().getLanguageTag());
        put(".lang", getLocaleInfo().getLanguageTag());
        put("locale", getLocaleInfo().getLanguageTag());
        put("appid", accountManager.getContext().getPackageName());
        put("push", String.valueOf(NotificationHelper.getNotificationStatus(accountManager
            .getContext())));
    }

    public void addCountryCode() {
        // The country is taken in upper case, with "us" used when it is empty, and passed to
        // PhoneNumberUtil.getCountryCodeForRegion; the result is stored as a string under .cc.
        String cc = getLocale().getCountry();

        // Default to 'us' if the locale country code is empty.
        if (StringUtils.isEmpty(cc)) {
            cc = "us";
        }
        put(".cc", String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(cc.toUpperCase())));
    }

    /**
     * A null crumb is stored as an empty string, so the key is still sent.
     */
    public void addCrumb(String yid) {
        String crumb = accountManager.getAccount(yid).getCrumb();
        put("crumb", crumb == null ? "" : crumb);
    }

    public void addTcrumb(String yid) {
        String tcrumb = accountManager.getAccount(yid).getTcrumb();
        put("tcrumb", tcrumb == null ? "" : tcrumb);
    }

    /**
     * Defaults are added on every call and overwrite any earlier value under the same keys, such
     * as a debug "lang" entry. Sorting gives a stable parameter order for the same map.
     */
    public void appendTo(Uri.Builder builder) {
        addDefaultParams();
        // sort params
        String[] keys = keySet().toArray(new String[] {});
        Arrays.sort(keys);
        for (String key : keys) {
            builder.appendQueryParameter(key, get(key));
        }
    }

    // Lazy loading
    private AccountUtils.LocaleInfo localeInfo;

    /**
     * Built from getLocale on first use and then reused, so the country and language tags all come
     * from one Locale.
     */
    private AccountUtils.LocaleInfo getLocaleInfo() {
        if (localeInfo == null) {
            localeInfo = AccountUtils.LocaleInfo.forLocale(getLocale());
        }
        return localeInfo;
    }

    private Locale locale;

    /**
     * Locale.getDefault is read once per instance, so a later change of the default locale is not
     * seen by this object.
     */
    private Locale getLocale() {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }
}
