package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;

import com.yahoo.mobile.client.android.libs.account.R;

public class AccountConfig {
    public static String appIdsKey = null;
    public static String yCookieKey = null;
    public static String tcKey = null;
    public static String tceKey = null;
    public static String sslcKey = null;
    public static String acKey = null;
    public static String tcrKey = null;
    public static String crKey = null;
    public static String scrKey = null;
    public static String enabledKey = null;
    public static String acprKey = null;
    public static String acdeKey = null;
    public static String apprKey = null;
    private static final int accountTypeResId = R.string.ACCOUNT_TYPE_FOR_AUTHENTICATOR;
    /**
     * Separator used between the values stored under these keys.
     */
    public static final Character SEPARATOR = ';';
    private static final int permissionResId = R.string.AMONG_YAHOO_APP_PERMISSION;

    /**
     * Must run before the keys are read; until then every key is null. Each key has the package
     * name in it, so apps keep their own entries apart.
     */
    public static final void initKeys(Context ctx){
        String pName = ctx.getPackageName();
        // This key has no underscore after "v2", unlike the others, and so stays distinct from
        // them.
        appIdsKey = "v2" + pName + "_appids";
        yCookieKey = "v2_" + pName + "_yc";
        tcKey = "v2_"+ pName + "_tc";
        tceKey = "v2_"+ pName + "_tce";
        sslcKey = "v2_"+ pName + "_sslc";
        acKey = "v2_"+ pName + "_ac";
        tcrKey = "v2_"+ pName + "_tcr";
        crKey = "v2_"+ pName + "_cr";
        scrKey = "v2_"+ pName + "_scr";
        enabledKey = "v2_"+ pName + "_enabled";
        acprKey = "v2_"+ pName + "_acpr";
        acdeKey = "v2_"+ pName + "_acde";
        apprKey = "v2_"+ pName + "_appr";
    };

    public static String getAccountTypeString(Context ctx) {
        return ctx.getString(accountTypeResId);
    }

    public static String getPermissionString(Context ctx) {
        return ctx.getString(permissionResId);
    }

}
