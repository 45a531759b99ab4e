/*
 * Parses an authentication response body into a result code plus optional login data, cookies and
 * crumbs. Only for result codes 0, 1260 and 1261 are alias, login, token, cookies, crumbs,
 * progregUri, phone and tumblrMigrationUri read; otherwise they stay null. Cookies are stored as
 * ready-to-send name=value strings, and the whole cookies object is also kept as JSON text.
 */
package com.yahoo.mobile.client.share.account.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.yahoo.mobile.client.share.account.error.AccountException;
import com.yahoo.mobile.client.share.account.util.JSONHelper;
import com.yahoo.mobile.client.share.util.StringUtils;

public class AuthResponse {

    /**
     * Result code of the response
     */
    private int result;

    /**
     * Login name for the user
     */
    private String login;

    private String token;

    private String alias;
    
    /**
     * Serialized from the cookies in the AuthResponse object.
     */
    private String cookiesJson;

    /**
     * Each cookie field holds "NAME=value" when the response supplied a non-empty value, as built
     * by parseCookies, and stays null when the response had no cookies object.
     */
    private String aoCookie;

    private String bCookie;

    private String fCookie;

    private String fsCookie;

    private String tCookie;

    private String yCookie;

    private String sslCookie;

    private String crumb;

    /**
     * TCookie expiration time in unix ms
     */
    private String tCookieExpiry;

    private String tcrumb;

    private String scrumb;

    /**
     * Tumblr migration URI if a migration step is required
     */
    private String tumblrMigrationUri;

    /**
     * ProgReg URI if a progressive registration flow is required
     */
    private String progregUri;

    private String phone;

    /**
     * Creates an instance from the response body.
     *
     * @param response the JSON-serialized response.
     * @throws JSONException if the response wasn't valid JSON.
     * @throws IllegalArgumentException if the supplied response string was null.
     */
    public AuthResponse(String response) throws JSONException, IllegalArgumentException, AccountException {
        if (response == null) {
            throw new IllegalArgumentException("response can't be null");
        }

        JSONObject jsonObject = new JSONObject(response);

        this.result = JSONHelper.getRequiredInt(jsonObject, "result");

        // Any other result code skips this block with only result set, so getResult should be
        // checked before other fields are relied on.
        if (this.result == 0
                || this.result == 1260
                || this.result == 1261) {

            this.alias = JSONHelper.getOptionalString(jsonObject, "alias");
            this.login = JSONHelper.getOptionalString(jsonObject, "login");
            this.token = JSONHelper.getOptionalString(jsonObject, "token");

            parseCookies(jsonObject);

            this.crumb = JSONHelper.getOptionalString(jsonObject, "crumb");
            this.tcrumb = JSONHelper.getOptionalString(jsonObject, "tcrumb");
            this.scrumb = JSONHelper.getOptionalString(jsonObject, "scrumb");

            this.progregUri = JSONHelper.getOptionalString(jsonObject, "progregUri");

            this.phone = JSONHelper.getOptionalString(jsonObject, "phone");

            this.tumblrMigrationUri = JSONHelper.getOptionalString(jsonObject, "tumblrMigrationUri");
        }

    }

    /**
     * Reads the nested "cookies" object. When it is absent or not an object the method returns
     * early, leaving every cookie field, cookiesJson and tCookieExpiry null.
     */
    private void parseCookies(JSONObject jsonObject) throws JSONException, AccountException {
        JSONObject credentialsJsonObject;
        try {
            credentialsJsonObject = jsonObject.getJSONObject("cookies");
        } catch (JSONException e) {
            // No cookies in this response
            return;
        }
        // Keeps the raw cookies object as JSON text before the individual values are prefixed.
        this.cookiesJson = credentialsJsonObject.toString();

        this.bCookie = JSONHelper.getOptionalString(credentialsJsonObject, "B");
        // A non-empty value gets its cookie name prepended, e.g. "abc" becomes "B=abc", while an
        // empty value is stored without a prefix; the same pattern repeats for each cookie below.
        if (!StringUtils.isEmpty(this.bCookie)) {
            this.bCookie = "B=" + this.bCookie;
        }

        this.fCookie = JSONHelper.getOptionalString(credentialsJsonObject, "F");
        if (!StringUtils.isEmpty(this.fCookie)) {
            this.fCookie = "F=" + this.fCookie;
        }

        this.fsCookie = JSONHelper.getOptionalString(credentialsJsonObject, "FS");
        if (!StringUtils.isEmpty(this.fsCookie)) {
            this.fsCookie = "FS=" + this.fsCookie;
        }

        this.yCookie = JSONHelper.getOptionalString(credentialsJsonObject, "Y");
        if (!StringUtils.isEmpty(this.yCookie)) {
            this.yCookie = "Y=" + this.yCookie;
        }

        this.tCookie = JSONHelper.getOptionalString(credentialsJsonObject, "T");
        if (!StringUtils.isEmpty(this.tCookie)) {
            this.tCookie = "T=" + this.tCookie;
        }

        this.sslCookie = JSONHelper.getOptionalString(credentialsJsonObject, "SSL");
        if (!StringUtils.isEmpty(this.sslCookie)) {
            this.sslCookie = "SSL=" + this.sslCookie;
        }

        this.aoCookie = JSONHelper.getOptionalString(credentialsJsonObject, "AO");
        if (!StringUtils.isEmpty(this.aoCookie)) {
            this.aoCookie = "AO=" + this.aoCookie;
        }


        // tcookieexp is read from the top-level object, not from cookies, and converted from
        // seconds to milliseconds, so 1500 becomes "1500000". Because getLong throws when the key
        // is missing or not numeric, a response with cookies but no tcookieexp fails the whole
        // constructor.
        this.tCookieExpiry = Long.toString(jsonObject.getLong("tcookieexp") * 1000);
    }

    public int getResult() {
        return this.result;
    }

    public String getLogin() {
        return this.login;
    }

    public String getToken() {
        return this.token;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getAoCookie() {
        return this.aoCookie;
    }

    public String getBCookie() {
        return this.bCookie;
    }

    public String getFCookie() {
        return this.fCookie;
    }

    public String getFsCookie() {
        return this.fsCookie;
    }

    public String getTCookie() {
        return this.tCookie;
    }

    public String getYCookie() {
        return this.yCookie;
    }

    public String getSslCookie() {
        return this.sslCookie;
    }

    /**
     * Milliseconds as a decimal string, derived from the seconds value in tcookieexp.
     */
    public String getTCookieExpiry() {
        return this.tCookieExpiry;
    }

    public String getCookiesJson() {
        return this.cookiesJson;
    }

    public String getCrumb() {
        return this.crumb;
    }

    public String getTcrumb() {
        return this.tcrumb;
    }

    public String getScrumb() {
        return this.scrumb;
    }

    public String getPhone() {
        return phone;
    }

    public String getProgregUri() {
        return this.progregUri;
    }

    public String getTumblrMigrationUri() {
        return this.tumblrMigrationUri;
    }
}
