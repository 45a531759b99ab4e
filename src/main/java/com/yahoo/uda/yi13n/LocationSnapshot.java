/*
 * Converts a Location plus a Wi-Fi array to and from a flat JSON object: toJson writes the lat,
 * lon, acc, ts, prov and wifi keys, and fromJson reads the same keys back.
 */
package com.yahoo.uda.yi13n;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A location snapshot with the Wi-Fi networks seen at that time, attached to app start events. It
 * travels as JSON through the event buffer and the upload.
 */
public class LocationSnapshot {

    private final Location location;
    private final JSONArray wifi;

    public LocationSnapshot(Location location, JSONArray wifi) {
        this.location = location;
        // A null Wi-Fi array is replaced with an empty one, so the field never holds null.
        this.wifi = wifi == null ? new JSONArray() : wifi;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // JSONObject.put throws for a NaN or infinite double; the keys put before that stay, and
        // the partial object is still returned.
        try {
            json.put("lat", location.getLatitude());
            json.put("lon", location.getLongitude());
            json.put("acc", location.getAccuracy());
            json.put("ts", location.getTime());
            json.put("prov", location.getProvider());
            json.put("wifi", wifi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static LocationSnapshot fromJson(JSONObject obj) {
        // Missing numeric keys read back as zero, and a missing wifi key becomes an empty array
        // through the constructor.
        Location location = new Location(obj.optString("prov", ""));
        location.setLatitude(obj.optDouble("lat", 0));
        location.setLongitude(obj.optDouble("lon", 0));
        location.setAccuracy((float) obj.optDouble("acc", 0));
        location.setTime(obj.optLong("ts", 0));
        return new LocationSnapshot(location, obj.optJSONArray("wifi"));
    }
}
