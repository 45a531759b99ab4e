package com.yahoo.mobile.client.share.accountmanager;

import android.webkit.URLUtil;

import com.yahoo.mobile.client.share.util.StringUtils;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Account SDK internal use.  This class validates trusted URLs.
 *
 */

public class UrlValidator {
    /**
     * Accepts only hosts that are subdomains of the listed domains. The bare domain, for example
     * "yahoo.com", does not end with ".yahoo.com" and is rejected.
     */
    private static boolean hasTrustedHost(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        URI uri;
        try {
            uri = new URI(url);
            String host = uri.getHost();
            boolean result = false;

            if (!StringUtils.isEmpty(host)) {
                // Check for ending with desired domains.
                // The host may be null so need to check before using.
                host = host.toLowerCase();
                if (host.endsWith(".yahoo.com")) {
                    result = true;
                } else if (host.endsWith(".facebook.com")) {
                    result = true;
                } else if (host.endsWith(".google.com")) {
                    result = true;
                }
            }
            return result;
        } catch (URISyntaxException e) {
            return false;
        }
    }

    private static boolean isHttpsUrl(String url) {
        return StringUtils.isEmpty(url) ? false : URLUtil.isHttpsUrl(url);
    }

    /**
     * Verifies that a URL uses an HTTPS scheme, and it has a host from a trusted domain.
     * @param url  The URL to validate.
     * @return {@code true}, when the host part of the URL is a trusted domain. Any other result, is considered untrusted.
     */
    public static boolean isTrustedUrl(String url) {
        // Both checks must pass; an empty or null URL fails the first.
        return isHttpsUrl(url) && hasTrustedHost(url);
    }
}
