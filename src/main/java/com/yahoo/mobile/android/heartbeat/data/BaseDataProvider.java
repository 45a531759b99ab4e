/*
 * Holds the backend endpoint URLs and the collaborators that subclasses use to fetch data from the
 * server. The URLs start from a fixed host. Outside release builds, they are rebuilt once, when
 * the class is initialized, from the server bucket saved in preferences. The dependency injector
 * fills the @Inject fields; this class never sets them.
 */
package com.yahoo.mobile.android.heartbeat.data;

import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.contracts.ResponseParser;
import com.yahoo.mobile.android.broadway.network.NetworkExecutor;
import com.yahoo.mobile.android.broadway.cardparser.CardJsonParser;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.accounts.AppAccountManager;
import com.yahoo.mobile.android.heartbeat.navigation.MediaView;
import com.yahoo.mobile.android.heartbeat.util.BuildFlavor;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;

import javax.inject.Inject;

/**
 * Base Data provider that contains all common stuff required to fetch data from server
 *
 */
public abstract class BaseDataProvider {
    /**
     * Not final, so subclass static URLs built from it read whatever value the static block below
     * leaves when those subclasses are initialized.
     */
    protected static String baseUrl = "https://backend.example";

    private static String huddleHomeUrl = baseUrl + "/huddleHome";
    private static String inviteUrl = baseUrl + "/api/v1/invite";
    /**
     * Format template: String.format(inviteDetailUrl, "42") gives a URL ending in
     * /api/v1/invite/42.
     */
    private static String inviteDetailUrl = baseUrl + "/api/v1/invite/%1s";
    private static String waitlistUrl = baseUrl + "/api/v1/waitlist";
    /* Injections */
    @Inject
    protected NetworkExecutor mNetworkAsync;

    @Inject
    protected ExecutorHolder mExecutorUtils;

    @Inject
    protected SharedPrefStore mSharedPrefStore;

    @Inject
    protected MediaView mPhotoUploadManager;

    @Inject
    protected AppAccountManager mAppAccountManager;

    private final ResponseParser parser = new CardJsonParser();

    static {
        // Runs after the field initializers above, so it overwrites their defaults. The bucket is
        // read once per class load, so a later change to the preference does not reach these URLs
        // until the class is loaded again.
        if (!BuildFlavor.isReleaseBuild()) {
            // Non-release builds use the server bucket stored in preferences
            baseUrl = DependencyInjector.get(SharedPrefStore.class, new Annotation[0]).getServerBucket();
            BroadwayLog.debug("HbDataProvider", "Setting server URL: " + baseUrl);
            huddleHomeUrl = baseUrl + "/huddleHome";
            inviteUrl = baseUrl + "/api/v1/invite";
            inviteDetailUrl = baseUrl + "/api/v1/invite/%1s";
            waitlistUrl = baseUrl + "/api/v1/waitlist";
        }
    }
}
