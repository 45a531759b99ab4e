package com.yahoo.android.store;

import android.net.Uri;

/*
 * Enum of supported app stores.
 */
public enum AppStore {
    /**
     * Each store lists the installer package names that identify it; StoreDetector matches
     * installers against these same strings by prefix.
     */
    GOOGLE (new String[] { "com.android.vending", "com.google.android.feedback" }, 
            "http://play.google.com/store/apps/details?id=%s", "market://details?id=%s"), 
    AMAZON (new String[] { "com.amazon.venezia" }, 
            "http://www.amazon.com/gp/mas/dl/android?p=%s", "amzn://apps/android?p=%s");

    private final String[] packageNames;
    private final String storeUrlFormat;
    private final String marketUriFormat;
    
    /**
     * Return the AppStore associated with the given store code, or null if there is none.
     */
    public static AppStore fromCode(int storeCode) {
        // Store codes are the ones StoreDetector produces: 10 for Google, 20 for Amazon. Its other
        // codes, 0 and 1000, map to null here.
        switch(storeCode) {
        case 10: return GOOGLE;
        case 20: return AMAZON;
        default: return null;
        }
    }
    
    private AppStore(String[] packageNames, String storeUrlFormat, String marketUriFormat) {
        this.packageNames = packageNames;
        this.storeUrlFormat = storeUrlFormat;
        this.marketUriFormat = marketUriFormat;
    }
    
    /**
     * Get the app store url for the specified package.
     * 
     * @param packageName the package for which an app store url is needed
     * @return the url to the package, or null if the package name or the url format is empty
     */
    public String getStoreUrl(String packageName) {
        if (storeUrlFormat == null || storeUrlFormat.length() == 0) {
            return null;
        }
        
        return (packageName == null || packageName.length() == 0)
                ? null : String.format(storeUrlFormat, packageName);
    }

    /**
     * Same null rules as getStoreUrl, but the result is parsed into a Uri for launching the store
     * app directly.
     */
    public Uri getMarketUri(String packageName) {
        if (marketUriFormat == null || marketUriFormat.length() == 0) {
            return null;
        }
        
        return (packageName == null || packageName.length() == 0)
                ? null : Uri.parse(String.format(marketUriFormat, packageName));
    }
    
    @Override
    public String toString() {
        // Lowercase enum name, e.g. "google", so callers must not rely on toString matching the
        // constant name.
        return name().toLowerCase();
    }
}
