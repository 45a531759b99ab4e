/*
 * Holds one telemetry record, made of a type and a data string, and converts it to and from a JSON
 * object keyed "telemtype" and "data".
 */
package com.yahoo.uda.yi13n;

import org.json.JSONException;
import org.json.JSONObject;

public class TelemetryData {

    private String data = "";
    private Yi13n.TelemetryEventType type;

    public TelemetryData(Yi13n.TelemetryEventType telemType, String eventData) {
        type = telemType;
        data = eventData;
    }

    public JSONObject toJson() {
        JSONObject jsonPayload = new JSONObject();

        try {
            jsonPayload.put("telemtype", type.getValue());
            jsonPayload.put("data", data);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return jsonPayload;
    }

    public static TelemetryData fromJson(JSONObject obj) {
        int ttype = 0;
        String data = "";

        // If reading "telemtype" fails, the type value stays 0 and data stays empty. If only
        // "data" fails, the type that was read is kept.
        try {
            ttype = obj.getInt("telemtype");
            data = obj.getString("data");
        }
        catch (JSONException e1) {
            e1.printStackTrace();
        }

        return new TelemetryData(Yi13n.TelemetryEventType.fromValue(ttype), data);
    }
}
