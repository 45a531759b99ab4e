/*
 * Builds telemetry events as JSON and hands them to YSNSnoopy, plus a helper that turns the
 * device's active network into a short type name. reportEvent and reportTimedEvent feed
 * logTelemetry with different event types: network-communication events carry request details,
 * while timed events carry only a name, a duration and optional labels. Numbers are stored as
 * strings in the JSON. If building the JSON fails, the error is logged and the event is dropped
 * without reaching YSNSnoopy. A copy of every sent event is also written to the debug log when the
 * log level allows it.
 */
package com.yahoo.mobile.client.share.telemetry;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Telemetry {

    /**
     * Returns "unknown" for a null context. Otherwise it classifies the active network through
     * getNetworkTypeName, which also covers there being no active network.
     */
    public static String getNetworkType(Context context) {
        String _networkType = "unknown";
        if (context != null) {
            ConnectivityManager _connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo _networkInfo = _connManager.getActiveNetworkInfo();
            _networkType = Telemetry.getNetworkTypeName(_networkInfo);
        }
        return _networkType;
    }

    public static void reportEvent(String nameOfRequest, long startTimeMillis, long totalTime, String url,
            long receivedBytes,
            String responseCode, int numberOfTries, String networkType) {
        // Same as reportEventWithIds but with no session or request id, so "sid" and "rid" are
        // left out of the JSON.
        reportEventWithIds(null, null, nameOfRequest, startTimeMillis, totalTime,
                url, receivedBytes, responseCode, numberOfTries,
                networkType);
    }

    public static void reportEventWithIds(String sessionId,
            String requestId,
            String nameOfRequest,
            long startTimeMillis,
            long totalTime,
            String url,
            long receivedBytes,
            String responseCode,
            int numberOfTries,
            String networkType) {

        JSONObject event = new JSONObject();
        try {
            String EVENT_VERSION = "0.3"; // for Telemetry, the version is predetermined

            // The ids are optional and are added only when given. Every other key below is always
            // set.
            if (sessionId != null) {
                event.put("sid", sessionId);
            }
            if (requestId != null) {
                event.put("rid", requestId);
            }
            event.put("ver", EVENT_VERSION);
            event.put("name", nameOfRequest);
            event.put("stms", String.valueOf(startTimeMillis));
            event.put("dur", String.valueOf(totalTime));
            event.put("url", url);
            event.put("bytes_recv", String.valueOf(receivedBytes));
            event.put("httpstatus", responseCode);
            event.put("retries", String.valueOf(numberOfTries));
            event.put("nwt", networkType);

        } catch (JSONException e) {
            // Returns before logTelemetry, so an event that cannot be encoded is lost rather than
            // sent incomplete.
            Log.errorMessageWithTrace("Telemetry", "Error encoding Telemetry", e);
            return;
        }

        YSNSnoopy.getInstance().logTelemetry(
                YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeNetworkComm, event
                        .toString());

        // The event is echoed only when Log.level is WARN or lower.
        if (Log.level <= android.util.Log.WARN) {
            Log.debug("Telemetry", event.toString());
        }
    }

    /**
     * Yields "unknown" for a null or disconnected NetworkInfo and for any type not handled below.
     */
    public static String getNetworkTypeName(NetworkInfo aInfo) {
        String _networkType = "unknown";

        if (aInfo != null) {
            boolean _is_connected = aInfo.isConnectedOrConnecting();
            if (_is_connected) {
                int _netType = aInfo.getType();

                switch (_netType) {
                    case ConnectivityManager.TYPE_WIFI:
                        _networkType = "wifi";
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        // Mobile networks report the platform's subtype name, for example an LTE
                        // or HSPA label, rather than a fixed word.
                        _networkType = aInfo.getSubtypeName();
                        break;
                    case ConnectivityManager.TYPE_WIMAX:
                        _networkType = "wwan";
                        break;
                    default:
                        // Bluetooth and ethernet are matched by their raw numbers, and only on
                        // HONEYCOMB_MR2 or later. On older versions those types stay "unknown".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                            // 7 is ConnectivityManager.TYPE_BLUETOOTH
                            if (_netType == 7) {
                                _networkType = "bluetooth";
                                // 9 is ConnectivityManager.TYPE_ETHERNET
                            } else if (_netType == 9) {
                                _networkType = "ethernet";
                            }
                        }
                        break;
                }
            }
        }
        return _networkType;

    }

    public static void reportTimedEvent(String name, long totalTime, String networkType, Map<String, String> customLabels) {
        JSONObject event = new JSONObject();
        try {
            String EVENT_VERSION = "0.3"; // for Telemetry, the version is predetermined

            event.put("ver", EVENT_VERSION);
            event.put("name", name);
            event.put("dur", String.valueOf(totalTime));

            // The network type is optional here, unlike in reportEventWithIds, where it is always
            // put.
            if (networkType != null) {
                event.put("nwt", networkType);
            }

            //---------- optional parameters ---------
            if (customLabels != null) {
                for (Map.Entry<String, String> entry : customLabels.entrySet()) {
                    // Each label key is prefixed with "c-". A label named "name" therefore becomes
                    // "c-name" and cannot overwrite the fixed "name" field.
                    event.put("c-" + entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            Log.errorMessageWithTrace("Telemetry", "Error encoding Telemetry", e);
            return;
        }

        YSNSnoopy.getInstance().logTelemetry(
                YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeTimeable, event
                        .toString());

        if (Log.level <= android.util.Log.WARN) {
            Log.debug("Telemetry", event.toString());
        }
    }

}
