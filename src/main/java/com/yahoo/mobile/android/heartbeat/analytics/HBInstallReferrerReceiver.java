/*
 * Receives the install referrer broadcast, turns its query-style referrer into campaign parameters
 * and reports them as a "campaign_install" analytics event. The raw referrer and its mapped source
 * are saved in the "HuddleStore" preferences. The same broadcast is then passed to each receiver
 * class named under a "forward"-prefixed key in this receiver's manifest meta-data, whether or not
 * a referrer was present.
 */
package com.yahoo.mobile.android.heartbeat.analytics;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.event.HbEvent;
import com.yahoo.mobile.android.heartbeat.event.HbEventBus;
import com.yahoo.squidi.DependencyInjector;
import com.yahoo.uda.yi13n.JsonParamMap;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Captures install attribution from the install referrer broadcast.
 */
public class HBInstallReferrerReceiver extends BroadcastReceiver {

    private static final String TAG = "HBInstallReferrerReceiver";
    /**
     * Maps referrer keys to analytics parameter names; parseReferrer keeps only the keys listed
     * here and renames them, so "utm_campaign" is sent as "gpCampgn".
     */
    private static final Map<String, String> PARAM_MAPPING = new HashMap<>();

    @Inject
    private HbEventBus<HbEvent> mHbEventBus;

    static {
        PARAM_MAPPING.put("utm_source", "gpSource");
        PARAM_MAPPING.put("utm_medium", "gpMedium");
        PARAM_MAPPING.put("utm_term", "gpTerm");
        PARAM_MAPPING.put("utm_content", "gpContnt");
        PARAM_MAPPING.put("utm_campaign", "gpCampgn");
        PARAM_MAPPING.put("inviteShareId", "gpShrId");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DependencyInjector.inject(this);

        // Persist the install referrer
        String referrer = intent.getStringExtra("referrer");
        BroadwayLog.debug(TAG, "Received referral: " + referrer);
        if (!TextUtils.isEmpty(referrer)) {
            JsonParamMap params = parseReferrer(referrer);
            // The event is sent and flushed only when at least one mapped key was found; the
            // referrer is saved either way.
            if (params.getParams().size() > 0) {
                AnalyticsTracker.sendEvent("campaign_install", params, false);
                AnalyticsTracker.flush();
            }
            SharedPreferences sharedPref = context.getSharedPreferences("HuddleStore", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("installReferrer", referrer);

            // Save the source attribute
            String source = (String) params.getParam("gpSource");
            // source is null when the referrer had no utm_source pair.
            BroadwayLog.debug(TAG, "Received source: " + source);
            editor.putString("installSource", source);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();

        }


        // Forward the broadcast to the receivers listed in the manifest meta-data
        forwardToReceivers(context, intent);
    }

    /**
     * parses the referral url and looks for specific keys and gets the corresponding JsonParamMap
     *
     * @param referrer url
     * @return JsonParamMap
     */
    public static JsonParamMap parseReferrer(String referrer) {
        JsonParamMap params = new JsonParamMap();
        String[] pairs = referrer.split("&");
        for (String pair : pairs) {
            if (pair != null) {
                // Splitting on "=" drops trailing empty strings, so "utm_term=" gives one part and
                // a value that contains "=" gives three; the length check skips both. Example:
                // "utm_source=store&utm_campaign=spring%20sale&x=1" yields gpSource "store" and
                // gpCampgn "spring sale", and x is dropped as unmapped.
                String param[] = pair.split("=");
                if (param.length == 2) {
                    try {
                        String key = URLDecoder.decode(param[0], "UTF-8");
                        String value = URLDecoder.decode(param[1], "UTF-8");
                        if (PARAM_MAPPING.containsKey(key)) {
                            params.putParam(PARAM_MAPPING.get(key), value);
                        }
                    } catch (UnsupportedEncodingException | IllegalArgumentException ignore) {
                        ignore.printStackTrace();
                    }
                }
            }
        }
        return params;
    }

    private void forwardToReceivers(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            // Reads the meta-data declared on this receiver's own manifest entry.
            Bundle metaData = packageManager.getReceiverInfo(new ComponentName(context, getClass().getName()),
                    PackageManager.GET_META_DATA).metaData;
            for (String key : metaData.keySet()) {
                if (key.startsWith("forward")) {
                    final String receiverClassName = metaData.getString(key);
                    try {
                        // Each forwarded class needs a public no-argument constructor; a new
                        // instance is created and called directly with the same context and
                        // intent.
                        BroadcastReceiver r = (BroadcastReceiver) Class.forName(receiverClassName).newInstance();
                        r.onReceive(context, intent);
                    } catch (Exception e) {
                        // A forward target that fails is logged, and the loop goes on with the
                        // remaining keys.
                        CrashReporter.logHandledException(e);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure reading the meta-data, including a receiver entry with no meta-data at
            // all, ends here and is logged, and nothing is forwarded.
            CrashReporter.logHandledException(e);
        }
    }
}
