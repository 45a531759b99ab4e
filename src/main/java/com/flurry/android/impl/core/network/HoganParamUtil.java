/*
 * Finds and compares placeholder tokens of the form %{name} inside URL strings.
 */
package com.flurry.android.impl.core.network;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HoganParamUtil {

    private static final String kOpenBrace = "%{";
    private static final String kCloseBrace = "}";
    private final Pattern fParamSubPattern;

    public HoganParamUtil() {
        // matches() requires the whole string to match, so the lazy prefix makes group 1 the first
        // %{word} token; \w admits only letters, digits and underscore.
        fParamSubPattern = Pattern.compile(".*?(%\\{\\w+\\}).*?");
    }

    public String getNextParam(String url) {
        final Matcher match = fParamSubPattern.matcher(url);
        // For "a%{id}b%{x}" this returns "%{id}"; a string with no such token gives null.
        if (match.matches()) {
            return match.group(1);
        }
        return null;
    }

    protected boolean paramEquals(String lhs, String rhs) {
        if (TextUtils.isEmpty(rhs)) {
            return false;
        }
        final StringBuilder sb = new StringBuilder();
        // Wraps lhs as %{lhs} and compares exactly, so "id" equals only "%{id}".
        sb.append(kOpenBrace).append(lhs).append(kCloseBrace);
        return rhs.equals(sb.toString());
    }
}
