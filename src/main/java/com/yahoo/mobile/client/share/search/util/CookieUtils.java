package com.yahoo.mobile.client.share.search.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.yahoo.cookie.provider.CookieProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * CookieUtils provides utility function for cookies. It is used to fetch
 * cookies and get a cookie string.
 * 
 */
public class CookieUtils
{
    private static Map<String, String> sCookies = new HashMap<String, String>();

    // device identifier to be set as Yahoo session parameter (device_id)
    public static String deviceIdentifier = null;
    // Yahoo session parameter (bcookie_source)
    public static CookieProvider.SourceType bcookieSourceType = null;
    // Yahoo session parameter (bcookie_optout)
    public static boolean bcookieOptout = false;

    /**
     * To retrieve all necessary cookies as a cookie string. By calling this
     * method, it assumes that all cookies are already fetched and ready to use.
     * In other words, if you utilize this method, you must make sure the
     * cookies are prepared (use setCookies() or processCookies()) before.
     * 
     * @param removeYandT
     *            to remove cookie Y and T from the cookie string.
     * 
     * @return A cookie string.
     */
    public static String getCookieString(boolean removeYandT)
    {
        // With no cookies left to write, the result is the empty string rather than null.
        String cookieStr = "";

        // Works on a copy, so changes made by other threads while the string is being built do not
        // affect this loop.
        Map<String, String> cookies = CookieUtils.getCookies();
        int cookieCount = cookies.size();

        if (removeYandT)
        {
            if (cookies.containsKey("Y"))
            {
                --cookieCount;
            }

            if (cookies.containsKey("T"))
            {
                --cookieCount;
            }
        }

        // The count of cookies still to write, excluding skipped Y and T, decides whether a ';'
        // separator follows each value. Example: with B and C, the result is "B=..; C=.. ".
        if (cookieCount > 0)
        {
            StringBuilder strBuilder = new StringBuilder(4096);
            for (Map.Entry<String, String> entry : cookies.entrySet())
            {
                if (removeYandT
                        && (entry.getKey().equals("Y") || entry
                                .getKey().equals("T")))
                {
                    continue;
                }

                // Put value only
                strBuilder.append(entry.getValue().split(";")[0]);
                // Each value is cut at its first ';' so that only the name=value pair is kept. A
                // trailing space is always added, even after the last one.
                if (--cookieCount > 0)
                {
                    strBuilder.append(';');
                }
                strBuilder.append(' ');
            }

            cookieStr = strBuilder.toString();
        }

        return cookieStr;
    }

    /**
     * Retrieves the cookies if already fetched.
     * 
     * @return An object of HashMap<String, String>, which carries necessary
     *         cookies.
     */
    synchronized public static Map<String, String> getCookies()
    {
        // Returns a copy, so callers cannot change the shared map.
        return new HashMap<String, String>(sCookies);
    }

    /**
     * Sets the cookies. In most cases, cookies should be fetched via calling
     * processCookies() while this method should be invoked with already
     * fetched cookies. Empty values are skipped.
     * 
     * @param cookies
     *            A collection of fetched cookies.
     */
    synchronized public static void setCookies(Map<String, String> cookies)
    {
        // The whole set is replaced rather than merged, and a null argument leaves it empty.
        sCookies = new HashMap<String, String>();
        if (cookies != null)
        {
            for (Map.Entry<String, String> entry : cookies.entrySet())
            {
                if (!TextUtils.isEmpty(entry.getValue()))
                {
                    sCookies.put(entry.getKey(), entry.getValue());
                }
            }
        }

        // Update crumb value in Url Builder
        UrlBuilderUtils.setCrumb(null);
    }

    /**
     * Retrieves the device identifier.
     * 
     * @return A device identifier string.
     */
    synchronized public static String getDeviceIdentifier()
    {
        return CookieUtils.deviceIdentifier;
    }

    /**
     * Retrieves the source type of bcookie.
     * 
     * @return A source type of bcookie with its name.
     */
    synchronized public static String getBCookieSource()
    {
        return CookieUtils.bcookieSourceType == null ? null
                : CookieUtils.bcookieSourceType.name();
    }

    /**
     * Retrieves the bcookie_optout.
     * 
     * @return A bcookie_optout value.
     */
    synchronized public static String getBcookieOptout()
    {
        return CookieUtils.bcookieOptout ? "1" : "0";
    }

    /**
     * Fetches the cookies if they are not available yet.
     * 
     * @param context
     *            The context in which this method is called.
     */
    public static void processCookies(final Context context)
    {
        // Skipped once a non-empty B cookie is stored, so cookies are fetched only until B is
        // present.
        if (!checkCookies())
        {
            CookieProvider.fetchCookies(context, new CookieProvider.CookieListener()
            {
                // This lock is on the class, so it excludes the class's synchronized static
                // methods that use sCookies.
                @Override
                public void onCompleted(ArrayList<Cookie> cookies,
                        String deviceId, CookieProvider.SourceType bCookieSourceType)
                {
                    synchronized (CookieUtils.class)
                    {
                    if (sCookies == null)
                    {
                        sCookies = new HashMap<String, String>();
                    }

                    // A null deviceId or source type keeps the previous value instead of clearing
                    // it.
                    if (deviceId != null)
                    {
                        deviceIdentifier = deviceId;
                    }

                    if (bCookieSourceType != null)
                    {
                        bcookieSourceType = bCookieSourceType;
                    }

                    // Boolean is updated anyway.
                    bcookieOptout = CookieProvider.isOptedOut();

                    // There are two stores are used for the cookies, one to
                    // store the cookies in WebView stored cookies, and one for
                    // cookie string when needed to append to other
                    // communications.

                    CookieSyncManager.createInstance(context);
                    if (cookies != null)
                    {
                        for (Cookie cookie : cookies)
                        {
                            if (!TextUtils.isEmpty(cookie.getValue()))
                            {
                                String cookieString = cookie.getName() + "="
                                        + cookie.getValue();
                                // Stored as "name=value" under the name, which is the format
                                // getCookieString expects. Cookies with empty values are skipped,
                                // so checkCookie never sees them.
                                sCookies.put(
                                        cookie.getName(),
                                        cookie.getName() + "="
                                                + cookie.getValue());
                                // Also written to the WebView cookie store for the domain, so web
                                // content sends the same cookies.
                                CookieManager.getInstance().setCookie(
                                        ".yahoo.com", cookieString);
                            }
                        }

                        // Update crumb value in Url Builder
                        UrlBuilderUtils.setCrumb(null);
                    }
                    }
                }
            });
        }
    }

    /**
     * Checks the cookies - check yahoo cookies for the result of
     * "processCookies" is available.
     * 
     * @return True if necessary cookies are fetched; otherwise, false.
     */
    public static boolean checkCookies()
    {
        // B alone stands for a completed fetch; other cookies are not checked.
        return checkCookie("B");
    }

    /**
     * Checks a cookie - check if a given is available.
     * 
     * @param key
     *            the name of cookie to check
     * @return True if necessary cookies are fetched; otherwise, false.
     */
    public static boolean checkCookie(final String key)
    {
        boolean isValid = false;

        // Reads sCookies without a lock.
        if (sCookies != null && sCookies.containsKey(key)
                && !TextUtils.isEmpty(sCookies.get(key)))
        {
            isValid = true;
        }

        return isValid;
    }

}
