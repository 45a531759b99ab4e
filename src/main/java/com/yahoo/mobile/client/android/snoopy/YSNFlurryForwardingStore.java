/*
 * Forwards events and global parameters to the Flurry agent. The constructor configures Flurry
 * logging, optional pulse and the app version name. It then builds the agent with a listener that
 * copies each new Flurry session id into the Yi13n "_flsess" property. A null API key only reports
 * an error and leaves Flurry unconfigured. logEvent maps each event type to a FlurryAgent call and
 * drops any event with more than ten parameters. Global parameters are not kept; each one is
 * logged as a "GlobalParam" event.
 */
package com.yahoo.mobile.client.android.snoopy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.yahoo.mobile.client.android.snoopy.util.SnoopyUtils;
import com.yahoo.uda.yi13n.Yi13n;

import java.util.HashMap;
import java.util.Map;

public class YSNFlurryForwardingStore implements YSNEventStore {

    /**
     * Kept so hasTooManyParams can hand it to the error handler after construction.
     */
    private YSNSnoopy.YSNEnvironment environment;

    public YSNFlurryForwardingStore(Context context, String apiKey, YSNSnoopy.YSNLogLevel logLevel, YSNSnoopy.YSNEnvironment environment, boolean isPulseEnabled) {
        this.environment = environment;
        if (apiKey == null) {
            SnoopyUtils.handleError(new IllegalArgumentException("Cannot initialize without API key"), environment);
        } else {
            // Basic (1) and Verbose (2) turn Flurry logging on; None (0) turns it off.
            if (logLevel.getValue() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getValue()) {
                FlurryAgent.setLogEnabled(true);
            } else {
                FlurryAgent.setLogEnabled(false);
            }

            // Pulse is only ever switched on here, never explicitly off.
            if (isPulseEnabled) {
                FlurryAgent.setPulseEnabled(true);
            }
            FlurryAgent.setVersionName(getVersionName(context));
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withListener(new FlurryAgentListener() {
                        @Override
                        public void onSessionStarted() {
                            // this will get called every session
                            String flurtSessionId = FlurryAgent.getSessionId();
                            // add the Flurry session id to the YI13N params
                            Yi13n.getInstance().setStringProperty("_flsess", flurtSessionId);
                        }
                    })
                    .build(context, apiKey);
        }
    }


    @Override
    public void logEvent(YSNEvent event) {
        Map<String,String> params = SnoopyUtils.toStringMap(event.params);

        // LIFECYCLE has no case, so lifecycle events are not forwarded to Flurry.
        switch(event.type) {
            case SCREENVIEW: // screen views log as normal events in flurry
                // Only this branch guards against a null map, because it must add an entry.
                if (params == null) {
                    params = new HashMap<String,String>();
                }
                // A screen "home" with 10 params becomes 11 entries, so the limit check below
                // rejects it.
                params.put("screen_name",event.eventName);

                if (!hasTooManyParams(params)) {
                    FlurryAgent.logEvent("ScreenView",params);
                }
                break;

            case TIMED_START:
                // Events of this type that are not YSNTimedEvent instances are dropped silently;
                // isActive is passed as Flurry's timed flag.
                if (event instanceof YSNTimedEvent) {
                    YSNTimedEvent timedEvent = (YSNTimedEvent)event;
                    if (!hasTooManyParams(params)) {
                        FlurryAgent.logEvent(event.eventName,params,timedEvent.isActive());
                    }
                }
                break;

            case TIMED_END:
                if (!hasTooManyParams(params)) {
                    // Closes the Flurry timed event that was opened under the same event name.
                    FlurryAgent.endTimedEvent(event.eventName,params);
                }
                break;

            case STANDARD:
            case NOTIFICATION:
                if (!hasTooManyParams(params)) {
                    FlurryAgent.logEvent(event.eventName,params);
                }
                break;
        }

    }

    @Override
    public void setGlobalParam(String key, String value) {
        // A null value yields a null map, so the key itself is not sent, yet a "GlobalParam" event
        // is still logged.
        Map<String,String> params = null;
        if (value != null) {
            params = new HashMap<String,String>();
            params.put(key,value);
        }

        FlurryAgent.logEvent("GlobalParam",params);
    }



    @Override
    public void setGlobalParam(String key, Integer value) {
        Map<String,String> params = null;
        if (value != null) {
            params = new HashMap<String,String>();
            params.put(key, String.valueOf(value));
        }
        FlurryAgent.logEvent("GlobalParam",params);

    }

    @Override
    public int getPriority() {
        // Callers test this bit against a sampling mask, e.g. sampling 3 reaches this store and
        // sampling 2 does not.
        return 1;
    }

    private boolean hasTooManyParams(Map<String,String> params) {
        // Exactly 10 entries passes, 11 fails; a null map always passes.
        if (params != null && params.size() > 10) {
            SnoopyUtils.handleError(new IllegalArgumentException("Flurry does not accept more than 10 parameters"), environment);
            return true;
        }

        return false;
    }

    private String getVersionName(Context context) {
        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                    if (pi != null) {
                        // For name "2.1" and code 42 the result is "2.1 (42)"; with code 0 the
                        // bare name is returned, which may be null.
                        if ((pi.versionName != null) && (pi.versionCode != 0)) {
                            return pi.versionName + " (" + pi.versionCode + ")";
                        } else if (pi.versionCode == 0) {
                            return pi.versionName;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException nnfe) {
                // A missing package is printed and falls through to return null.
                nnfe.printStackTrace();
            }
        }

        return null;
    }
}
