/*
 * Derives the per-app storage key names from the package name and reads the account-type and
 * permission strings from resources. The key fields stay null until initKeys runs. initKeys must
 * therefore be called with a Context before any key is read, and calling it again rebuilds the
 * keys from that Context's package.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;

import com.yahoo.mobile.client.android.libs.account.R;

public class AccountConfig {
    public static String KEY_APP_IDS = null;
    public static String KEY_Y_COOKIE = null;
    public static String KEY_T_COOKIE = null;
    public static String KEY_COOKIE_EXPIRY = null;
    public static String KEY_SSL_COOKIE = null;
    public static String KEY_COOKIES = null;
    public static String KEY_TCRUMB = null;
    public static String KEY_CRUMB = null;
    public static String scrKey = null;
    public static String KEY_SWITCH_STATUS = null;
    public static String KEY_LOCK_ON_SLEEP = null;
    public static String KEY_LOCK_ENABLED = null;
    public static String KEY_LOCK_WHEN_BACKGROUNDED = null;
    private static final int accountTypeResId = R.string.ACCOUNT_TYPE_FOR_AUTHENTICATOR;
    public static final Character SEPARATOR = ';';
    private static final int permissionResId = R.string.AMONG_YAHOO_APP_PERMISSION;

    /**
     * Each key is a fixed prefix, the package name and a short suffix; for package
     * "com.example.app", KEY_Y_COOKIE becomes "v2_com.example.app_yc". The fields are plain
     * statics with no synchronization, so readers depend on this having run before they start.
     */
    public static final void initKeys(Context ctx){
        String pName = ctx.getPackageName();
        KEY_APP_IDS = "v2" + pName + "_appids";
        KEY_Y_COOKIE = "v2_" + pName + "_yc";
        KEY_T_COOKIE = "v2_"+ pName + "_tc";
        KEY_COOKIE_EXPIRY = "v2_"+ pName + "_tce";
        KEY_SSL_COOKIE = "v2_"+ pName + "_sslc";
        KEY_COOKIES = "v2_"+ pName + "_ac";
        KEY_TCRUMB = "v2_"+ pName + "_tcr";
        KEY_CRUMB = "v2_"+ pName + "_cr";
        scrKey = "v2_"+ pName + "_scr";
        KEY_SWITCH_STATUS = "v2_"+ pName + "_enabled";
        KEY_LOCK_ON_SLEEP = "v2_"+ pName + "_acpr";
        KEY_LOCK_ENABLED = "v2_"+ pName + "_acde";
        KEY_LOCK_WHEN_BACKGROUNDED = "v2_"+ pName + "_appr";
    };

    public static String getAccountTypeString(Context ctx) {
        return ctx.getString(accountTypeResId);
    }

    public static String getPermissionString(Context ctx) {
        return ctx.getString(permissionResId);
    }

}
