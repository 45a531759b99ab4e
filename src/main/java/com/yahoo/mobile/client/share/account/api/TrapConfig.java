/*
 * Parses a traps API response into a list of Trap objects and a time for the next check, keeping
 * the source JSON so toString can reproduce it. Parsing happens once, in the private constructor
 * reached through fromJson or fromString. Each trap needs a type and a handler with handlerUrl,
 * requiredCredentials and cookieScopes. A missing required key anywhere makes the whole parse
 * throw JSONException.
 */
package com.yahoo.mobile.client.share.account.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrapConfig {

    /**
     * List of all traps from a traps API response
     */
    private List<Trap> traps;

    /**
     * Time when the next check is recommended.
     */
    private Date nextCheck;

    private JSONObject json;

    /**
     * One hour is 3,600,000 ms; DAY_MILLIS is 86,400,000 ms.
     */
    public static final long HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
    private static final long DAY_MILLIS = TimeUnit.HOURS.toMillis(24);

    public static TrapConfig fromJson(JSONObject json) throws JSONException {
        return new TrapConfig(json);
    }

    public static TrapConfig fromString(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        return fromJson(jsonObject);
    }

    public List<Trap> getTraps() {
        return traps;
    }

    public String toString() {
        return json.toString();
    }

    private TrapConfig(JSONObject json) throws JSONException {
        this.json = json;
        parseTraps();
    }

    private void parseTraps() throws JSONException {
        JSONObject responseField = json.getJSONObject("response");
        JSONArray trapsJson = responseField.getJSONArray("traps");
        int numberOfTraps = trapsJson.length();
        traps = new ArrayList<Trap>(numberOfTraps);
        for (int i = 0; i < numberOfTraps; i++) {
            JSONObject trapJson = trapsJson.getJSONObject(i);
            Trap trap = new Trap(trapJson);
            traps.add(trap);
        }

        // nextCheckTimestamp is optional; if it's missing or zero,
        // the next check defaults to one day from now.

        long checkTimestamp = 0;
        try {
            // nextCheckTimestamp is in seconds and read as an int. A missing or non-numeric value
            // is swallowed and leaves 0.
            checkTimestamp = responseField.getInt("nextCheckTimestamp");
        } catch (JSONException ignored) {
        }
        // For 1700 the check time is new Date(1700000); for 0 it is 24 hours after parsing.
        nextCheck = (checkTimestamp == 0)
                ? new Date(System.currentTimeMillis() + DAY_MILLIS)
                : new Date(checkTimestamp * 1000);
    }

    /**
     * As a non-static inner class, each Trap is tied to its enclosing TrapConfig instance.
     */
    public class Trap {

        private String type;

        private TrapHandler handler;

        public Trap(JSONObject trapJson) throws JSONException {
            type = trapJson.getString("type");
            handler = new TrapHandler(trapJson.getJSONObject("handler"));
        }

        public TrapHandler getHandler() {
            return handler;
        }

        public class TrapHandler {
            private String url;
            private ArrayList<String> requiredCredentials;
            private ArrayList<String> cookieScopes;

            public TrapHandler(JSONObject jsonObject) throws JSONException {
                url = jsonObject.getString("handlerUrl");

                // Both arrays must be present, and an empty array gives an empty list.
                JSONArray credentials = jsonObject.getJSONArray("requiredCredentials");
                int numCredentials = credentials.length();
                requiredCredentials = new ArrayList<String>(numCredentials);
                for (int i = 0; i < numCredentials; ++i) {
                    requiredCredentials.add(credentials.getString(i));
                }

                JSONArray cookies = jsonObject.getJSONArray("cookieScopes");
                int numCookies = cookies.length();
                cookieScopes = new ArrayList<String>(numCookies);
                for (int i = 0; i < numCookies; ++i) {
                    cookieScopes.add(cookies.getString(i));
                }
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
