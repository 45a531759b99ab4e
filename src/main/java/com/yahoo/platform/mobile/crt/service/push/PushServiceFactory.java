/*
 * Picks one push service per transport (GCM, ADM or TCP) and caches it in static fields that all
 * lookups share. getServiceForProvider maps a provider to an environment. getServiceForEnvironment
 * returns a cached service or builds a config from app resources. getServiceForConfig creates the
 * instance under the class lock. Each cache is filled at most once and nothing here resets it, so
 * later requests for the same transport get the first instance whatever config they pass.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.yahoo.platform.mobile.crt.service.push.PushConfig.Environment;
import com.yahoo.platform.mobile.crt.service.push.PushConfig.LogLevel;
import com.yahoo.platform.mobile.crt.service.push.PushConfig.PushProvider;
import com.yahoo.platform.mobile.push.PushLogger;

/**
 * PushServiceFactory is the entry point to create an appropriate instance of PushService
 * based on the given configuration and current device capabilities 
 * 
 */
public class PushServiceFactory {

	// push service
	private static volatile PushAgentImpl tcpService;
	/**
	 * Volatile so that the unlocked fast-path reads in getServiceForEnvironment and
	 * getServiceForProvider see instances that were published under the class lock.
	 */
	private static volatile GcmPushService gcmService;
	private static volatile AdmPushService admService;

	/**
	 * Private constructor to avoid instantiation
	 */
	private PushServiceFactory() {
		// do nothing
	}

	/**
	 * Get Push service based on the given configuration. 
	 * 
	 * @param context - Android app context; if null, null is returned
	 * @param config - PushConfig instance; if null, null is returned
	 * 
	 * @return a PushService instance: 
	 * 			1) GcmPushService for the GCM environments
	 * 			2) AdmPushService for the ADM environment
	 * 			3) PushAgent instance otherwise
	 */
	@Deprecated
	public static PushSubscriptionService getServiceForConfig(Context context, PushConfig config) {
		// Stays null when context or config is null, and readGcmConfig returns a null config when
		// no sender ID is set.
		PushClientBase service = null;
		if (context != null && config != null) {
			synchronized (PushServiceFactory.class) {
				// Ordinal range GCM_Integration..GCM_Product selects GCM; this depends on the
				// declaration order of Environment.
				if ((config.environment.ordinal() >= Environment.GCM_Integration.ordinal())
						&& (config.environment.ordinal() <= Environment.GCM_Product.ordinal())) {
					// Built only once, and a later call with a different GCM config still gets
					// this first instance.
					if (gcmService == null) {
					    gcmService = new GcmPushService(context.getApplicationContext(), config);
					}
					service = gcmService;
				} else if (Environment.ADM == config.environment) {
					if (admService == null) {
						admService = new AdmPushService(context.getApplicationContext(), config);
					}
					service = admService;
				} else {
					if (tcpService == null) {
						tcpService = new PushAgentImpl(context.getApplicationContext(), config);
					}
					service = tcpService;
				} 
			} 
		}
		return service; 
	}

	public static PushSubscriptionService getServiceForEnvironment(Context context, Environment env) {
		// Unlocked fast path. The same tests repeat under the lock below, so two threads racing on
		// a null cache cannot both build a service.
		if ((env.ordinal() >= Environment.GCM_Integration.ordinal()) && (env.ordinal() <= Environment.GCM_Product.ordinal())) {
			if (gcmService != null) return gcmService;
		} else if (Environment.ADM == env) {
			if (admService != null) return admService;
		} else if (tcpService != null) {
		    return tcpService;
		}
		
		synchronized (PushServiceFactory.class) {
            if ((env.ordinal() >= Environment.GCM_Integration.ordinal())
                && (env.ordinal() <= Environment.GCM_Product.ordinal())) {
                if (gcmService != null) {
                    return gcmService;
                } else {
                    // May return null when the GCM sender ID resource is empty.
                    return getServiceForConfig(context, readGcmConfig(context, env));
                }
            } else if (Environment.ADM == env) {
                if (admService != null) {
                    return admService;
                } else {
                    // The ADM config is read with readTcpConfig but keeps env ADM, so
                    // getServiceForConfig still routes it to AdmPushService.
                    return getServiceForConfig(context, readTcpConfig(context, env));
                }
            } else if (tcpService != null) {
                return tcpService;
            }

            // Reached for Integration, Stage and Product, which all map to the TCP service.
            return getServiceForConfig(context, readTcpConfig(context, env));
		}
	}

	public static PushSubscriptionService getServiceForProvider(Context context, PushProvider p) {
	    // ANY never matches these checks, so it always goes through resolveEnvironment and device
	    // detection.
	    if (p == PushProvider.GCM && gcmService != null) return gcmService;
	    if (p == PushProvider.ADM && admService != null) return admService;
	    if (p == PushProvider.TCP && tcpService != null) return tcpService;
	    return getServiceForEnvironment(context, resolveEnvironment(context, p));
	}
	
    /**
     * Detect the push provider available on the device: ADM first, then GCM, otherwise TCP.
     */
    public static PushProvider detectProvider(Context context) {
        boolean adm = false;
        boolean gcm = true;
        try {
            // ADM counts as present when its class can be loaded; nothing on it is called.
            Class.forName("com.amazon.device.messaging.ADM");
            adm = true;
            PushLogger.logDebug("RTPushService", "adm is available");
        } catch (ClassNotFoundException e) {
            // Nothing to do
        }
        int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        gcm = (code == ConnectionResult.SUCCESS);
        if (gcm) PushLogger.logDebug("RTPushService", "gcm is available");
        
        PushProvider provider = PushProvider.TCP;
        // ADM takes priority: a device that has both ADM and working Play Services gets ADM.
        if (adm) {
            PushLogger.logDebug("RTPushService", "Amazon Device Messaging Available, using ADM");
            provider = PushProvider.ADM;
        } else if (gcm) {
            PushLogger.logDebug("RTPushService", "Defaulting to GCM");
            provider = PushProvider.GCM;
        } else {
            PushLogger.logDebug("RTPushService", "No native services detected. Defaulting to TCP");
            provider = PushProvider.TCP;
        }
        return provider;
    }
    
    private static Environment resolveEnvironment(Context context, PushProvider p) {
        // Only the resource value "stage", with case ignored, selects test environments. Any other
        // value means production.
        boolean isTest = context.getString(PushResourceIds.StringIds.ONE_PUSH_ENVIRONMENT).equalsIgnoreCase("stage");
        PushLogger.logDebug("RTPushService", "MsgSDK is using stage environment: " + isTest);
        
        // ANY is replaced with a detected provider, so the switch below only sees GCM, ADM or TCP.
        if (p == PushProvider.ANY) p = detectProvider(context);
        
        Environment env = Environment.GCM_Product;
        
        switch (p) {
        case GCM:
            env = isTest ? Environment.GCM_Stage : Environment.GCM_Product;
            break;
        case ADM:
            env = Environment.ADM;
            break;
        case TCP:
            // For example, a "stage" resource with TCP gives Stage, and anything else gives
            // Product.
            env = isTest ? Environment.Stage : Environment.Product;
            break;
        default:
            break;
        }
        
        return env;
    }

    private static PushConfig readGcmConfig(Context context, Environment env) {
        PushConfig config = null;
        
        PushLogger.logDebug("RTPushService", "Reading GCM config from config file...");
        String senderId = context.getString(PushResourceIds.StringIds.GCM_SENDER_ID);
        // A null return here makes getServiceForConfig return null as well.
        if (TextUtils.isEmpty(senderId)) {
            PushLogger.logWarn("RTPushService", "GCM sender ID is not found in the config");
            return config;
        }
        PushLogger.logDebug("RTPushService", "Sender id is: " + senderId);
        // valueOf needs the resource to match a LogLevel name exactly, such as "DEBUG". Any other
        // text throws IllegalArgumentException.
        LogLevel logLevel = LogLevel.valueOf(context.getString(PushResourceIds.StringIds.MESSAGING_SDK_LOG_LEVEL));
        boolean saveToFile = context.getResources().getBoolean(PushResourceIds.BoolIds.SAVE_MESSAGING_SDK_LOG);
        boolean enableAnalytics = context.getResources().getBoolean(PushResourceIds.BoolIds.MESSAGING_SDK_ANALYTICS);
        config = new PushConfig(env, senderId, logLevel, saveToFile, enableAnalytics);
        return config;
    }
    
    private static PushConfig readTcpConfig(Context context, Environment env) {
        PushConfig config = null;

        PushLogger.logDebug("RTPushService", "Reading TCP config from config file...");
        LogLevel logLevel = LogLevel.valueOf(context.getString(PushResourceIds.StringIds.MESSAGING_SDK_LOG_LEVEL));
        boolean saveToFile = context.getResources().getBoolean(PushResourceIds.BoolIds.SAVE_MESSAGING_SDK_LOG);
        boolean enableAnalytics = context.getResources().getBoolean(PushResourceIds.BoolIds.MESSAGING_SDK_ANALYTICS);
        // Uses the constructor without a sender ID, so senderId is null in TCP and ADM configs.
        config = new PushConfig(env, logLevel, saveToFile, enableAnalytics);
        return config;
    }
	
    /**
     * Only reads the cache and never creates a service, so it returns null until one of the
     * getService methods has run for that transport. Integration, Stage and Product fall to the
     * default case and return the TCP service.
     */
    static synchronized PushService getCachedService(Environment env) {
        switch (env) {
        case GCM_Integration:
        case GCM_Stage:
        case GCM_Product:
            return gcmService;
        case ADM:
            return admService;
        default:
            return tcpService;
        }
    }

    /**
     * Same mapping as getCachedService, but typed as PushClientBase for callers that need the
     * subscription side.
     */
    static synchronized PushClientBase getCachedSubscriptionService(Environment env) {
        PushClientBase service;
        switch (env) {
        case GCM_Integration:
        case GCM_Stage:
        case GCM_Product:
            service = gcmService;
            break;
        case ADM:
            service = admService;
            break;
        default:
            service = tcpService;
            break;
        }
        return service;
    }

}
