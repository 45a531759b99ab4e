/*
 * Pushes environment and partner global parameters to every store in the given list. The
 * constructor sets "at", "snsdkver" and, when a Flurry key exists, "flurry" at once. It schedules
 * partner setup either on the main looper or on a new "YInitPartnerSDK" thread. That setup creates
 * the shared PartnerManager and then pushes partner, campaign and referrer parameters. Setup and
 * getPartnerManager lock the class, so getPartnerManager returns null until setup stores a
 * manager.
 */
package com.yahoo.mobile.client.android.snoopy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.mobile.client.android.snoopy.partner.PartnerManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.List;

public class YSNSnoopyEnvironment {

    /**
     * Static, so one manager is shared by every instance and the latest successful setup replaces
     * it.
     */
    private static PartnerManager partnerManager;
    YSNSnoopy.YSNEnvironment environment;
    YSNSnoopy.YSNLogLevel logLevel;
    List<YSNEventStore> eventStores;
    String flurryApiKey;

    /**
     * The public constructor always runs partner setup on a separate thread.
     */
    public YSNSnoopyEnvironment(Context context, List<YSNEventStore> eventStores, YSNSnoopy.YSNEnvironment environment, YSNSnoopy.YSNLogLevel logLevel, String flurryApiKey) {
        this(context, eventStores, environment, logLevel, flurryApiKey, false);
    }

    YSNSnoopyEnvironment(final Context context, List<YSNEventStore> eventStores, YSNSnoopy.YSNEnvironment environment, final YSNSnoopy.YSNLogLevel logLevel, String flurryApiKey, boolean runOnMainThread) {
        this.environment = environment;
        this.logLevel = logLevel;
        this.eventStores = eventStores;
        this.flurryApiKey = flurryApiKey;
        Runnable initPartner = new Runnable() {
            @Override
            public void run() {
                synchronized (YSNSnoopyEnvironment.class) {
                    YSNSnoopyEnvironment.this.initPartnerManager(context, logLevel);
                    YSNSnoopyEnvironment.this.setPartnerParams();
                }
            }
        };
        // partner initialization runs either on the main looper or on its own thread
        if (runOnMainThread) {
            new Handler(Looper.getMainLooper()).post(initPartner);
        } else {
            new Thread(initPartner, "YInitPartnerSDK").start();
        }
        // This runs on the calling thread straight away, while partner parameters arrive only when
        // the scheduled runnable runs.
        setEnvironmentParams();
    }

    public static PartnerManager getPartnerManager() {
        synchronized (YSNSnoopyEnvironment.class) {
            return partnerManager;
        }
    }

    private void initPartnerManager(Context context, YSNSnoopy.YSNLogLevel logLevel) {
        try {
            YSNSnoopyEnvironment.partnerManager = PartnerManager.create(context, logLevel);
        } catch (Exception e) {
            Log.errorMessage("$NPYEnvironment", "Error while initializing the Partner Manager. Default to no partner.");
        }
    }

    private void setEnvironmentParams() {
        // The environment's toString gives "dev", "dogfood" or "prod".
        setGlobalParam("at", environment.toString());
        setGlobalParam("snsdkver", "5.0.4");
        if (flurryApiKey != null) {
            setGlobalParam("flurry", flurryApiKey);
        }
    }

    private void setGlobalParam(String key, String value) {
        for (YSNEventStore eventStore : eventStores) {
            eventStore.setGlobalParam(key, value);
        }
    }

    private void setPartnerParams() {
        if (partnerManager != null) {
            // Name and campaign are sent only for an enabled or configured partner, but the
            // referrer is sent whenever a manager exists.
            if (partnerManager.isPartnerEnabled() || partnerManager.isPartnerConfigured()) {
                String partner = partnerManager.getPartnerName();
                if (partner != null) {
                    setGlobalParam("prtr", partner);
                }
                String campaign = partnerManager.getPartnerCampaign();
                if (campaign != null) {
                    setGlobalParam("prtr_cpn", campaign);
                }
            }
            String referrer = partnerManager.getReferrer();
            if (referrer != null) {
                setGlobalParam("referrer", referrer);
            }
        }
    }
}
