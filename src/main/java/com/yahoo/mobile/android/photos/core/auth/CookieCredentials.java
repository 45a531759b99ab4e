/*
 * Holds one cookie header string as credentials, taken whole or built from three separate cookie
 * values. Both constructors reject empty input, and equality and hashing depend only on that
 * string.
 */
package com.yahoo.mobile.android.photos.core.auth;

import com.yahoo.mobile.android.photos.core.util.StringUtils;

public class CookieCredentials implements Credentials {
    private String cookies;

    public CookieCredentials(String cookies) {
        if (StringUtils.isEmpty(cookies)) {
            throw new IllegalArgumentException("Invalid parameter");
        }
        this.cookies = cookies;
    }

    public CookieCredentials(String yCookie, String tCookie, String sslCookie) {
        setCookies(yCookie, tCookie, sslCookie);
    }

    public void setCookies(String yCookie, String tCookie, String sslCookie) {
        // All three values must be non-empty. If the check throws, the previously stored string is
        // kept unchanged.
        if (StringUtils.isEmpty(yCookie) || StringUtils.isEmpty(tCookie) || StringUtils.isEmpty(sslCookie)) {
            throw new IllegalArgumentException("Invalid cookies");
        }
        // Example: values a, b and c produce "Y=a; T=b; SSL=c".
        cookies = "Y=" + yCookie + "; T=" + tCookie + "; SSL=" + sslCookie;
    }

    public String getCookies(){
        return cookies;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only for the same concrete class with an identical cookie string, which matches
        // hashCode below.
        return this == o || o != null && getClass() == o.getClass() && cookies.equals(((CookieCredentials) o).cookies);

    }

    @Override
    public int hashCode() {
        return cookies.hashCode();
    }
}
