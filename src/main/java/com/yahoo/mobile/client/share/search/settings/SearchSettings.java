/*
 * Holds the SDK's configuration in one static slot that stores the app's Builder itself, so the
 * static getters and setters read and write that same Builder's fields. Getters that go through
 * settings() throw IllegalStateException until initializeSearchSettings has run; getHspart,
 * getSdkVersion and the constant getters do not. Safe-search names become single-letter URL values
 * both in the Builder and in the static setter.
 */
package com.yahoo.mobile.client.share.search.settings;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yahoo.mobile.client.share.search.interfaces.IFactory;
import com.yahoo.mobile.client.share.search.location.ISearchLocationManager;

/**
 * The search SDK's settings, set once by the app through {@link #initializeSearchSettings}.
 */
public final class SearchSettings {

    private static final String SDK_VERSION = "1.0";

    /**
     * The live settings; null until initializeSearchSettings runs, and replaced whole by any later
     * call.
     */
    private static Builder sSettings;

    private SearchSettings() {
    }

    /** What the app sets. */
    public static class Builder {
        private final String mAppName;
        private final String mAppVersion;
        private final IFactory mFactory;
        private boolean mConsumptionModeEnabled;
        private boolean mSearchHistoryEnabled;
        private boolean mShortUrlEnabled;
        /**
         * Unlike the other flags, the mini browser defaults to on.
         */
        private boolean mMinibrowserEnabled = true;
        private ISearchLocationManager mLocationManager;
        private String mSafeSearch;

        public Builder(String appName, String appVersion, IFactory factory) {
            mAppName = appName;
            mAppVersion = appVersion;
            mFactory = factory;
        }

        public Builder setConsumptionModeEnabled(boolean enabled) {
            mConsumptionModeEnabled = enabled;
            return this;
        }

        public Builder setSearchHistoryEnabled(boolean enabled) {
            mSearchHistoryEnabled = enabled;
            return this;
        }

        public Builder setSearchLocationManager(ISearchLocationManager locationManager) {
            mLocationManager = locationManager;
            return this;
        }

        public Builder setShortUrlEnabled(boolean enabled) {
            mShortUrlEnabled = enabled;
            return this;
        }

        /** Links open in the bundled mini browser unless this is set off. */
        public Builder setMinibrowserEnabled(boolean enabled) {
            mMinibrowserEnabled = enabled;
            return this;
        }

        /** STRICT, MODERATE or OFF, or the URL values r, i, p. */
        public Builder setSafeSearch(String safeSearch) {
            // Converted when set, so later reads see the letter form for the named levels.
            mSafeSearch = toSafeSearchValue(safeSearch);
            return this;
        }
    }

    public static void initializeSearchSettings(Builder builder) {
        // Only the reference is stored, so calling this Builder's setters afterwards still changes
        // the live settings.
        sSettings = builder;
    }

    public static boolean isInitialized() {
        return sSettings != null;
    }

    private static Builder settings() {
        if (sSettings == null) {
            throw new IllegalStateException("SearchSettings.initializeSearchSettings was not called");
        }
        return sSettings;
    }

    static String toSafeSearchValue(String safeSearch) {
        // Names match case-insensitively, so strict gives r; anything else, including null or a
        // letter already converted, is returned unchanged.
        if ("STRICT".equalsIgnoreCase(safeSearch)) {
            return "r";
        } else if ("MODERATE".equalsIgnoreCase(safeSearch)) {
            return "i";
        } else if ("OFF".equalsIgnoreCase(safeSearch)) {
            return "p";
        }
        return safeSearch;
    }

    public static IFactory getFactory() {
        return settings().mFactory;
    }

    public static ISearchLocationManager getSearchLocationManager() {
        return settings().mLocationManager;
    }

    public static String getAppName() {
        return settings().mAppName;
    }

    public static String getAppVersion(Context context) {
        // An app version set in the Builder wins. Only a null one falls back to the package's
        // versionName, and the result is null if the package is not found.
        if (settings().mAppVersion != null) {
            return settings().mAppVersion;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getHspart() {
        // Reads the slot directly, so it returns null instead of throwing before initialization.
        return sSettings == null ? null : sSettings.mAppName;
    }

    /** r (strict), i (moderate) or p (off); moderate when the app set nothing. */
    public static String getSafeSearch(Context context) {
        // The context is not used; a null stored value, e.g. after setSafeSearch(null), reads as
        // i.
        return settings().mSafeSearch != null ? settings().mSafeSearch : "i";
    }

    public static void setSafeSearch(String safeSearch) {
        // Accepts names or letters, just as the Builder does, through toSafeSearchValue.
        settings().mSafeSearch = toSafeSearchValue(safeSearch);
    }

    public static boolean isSearchHistoryEnabled() {
        return settings().mSearchHistoryEnabled;
    }

    public static void setSearchHistoryEnabled(boolean enabled) {
        settings().mSearchHistoryEnabled = enabled;
    }

    /**
     * This getter and the ones after it return fixed values that neither the Builder nor a setter
     * can change.
     */
    public static boolean isSearchSuggestEnabled() {
        return true;
    }

    public static boolean isTrendingEnabled() {
        return false;
    }

    public static boolean isShortUrlEnabled() {
        return settings().mShortUrlEnabled;
    }

    public static boolean isMinibrowserEnabled() {
        return settings().mMinibrowserEnabled;
    }

    public static boolean isConsumptionModeEnabled() {
        return settings().mConsumptionModeEnabled;
    }

    public static boolean shouldBeacon() {
        return false;
    }

    public static String getBossAppId() {
        return null;
    }

    public static String getBossKey() {
        return null;
    }

    public static String getFlurryAdSpaceName() {
        return null;
    }

    public static String getFlurryApiKey() {
        return null;
    }

    public static String getShortenerUrlAppId() {
        return null;
    }

    public static String getShortenerUrlKey() {
        return null;
    }
}
