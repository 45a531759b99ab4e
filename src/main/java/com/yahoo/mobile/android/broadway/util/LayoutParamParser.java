package com.yahoo.mobile.android.broadway.util;

import android.text.TextUtils;

import com.facebook.csslayout.CSSNode.LayoutParam;

/**
 * Parses a CSS size ("12", "50%", "auto") into a {@link LayoutParam}.
 */
public class LayoutParamParser {

    /**
     * Returns null for an empty or unreadable value.
     */
    public static LayoutParam parseLayoutParam(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String value = str.trim();
        try {
            if ("auto".equalsIgnoreCase(value)) {
                return new LayoutParam(LayoutParam.Type.AUTO, Float.NaN);
            } else if (value.endsWith("%")) {
                return new LayoutParam(LayoutParam.Type.PERCENT,
                        Float.parseFloat(value.substring(0, value.length() - 1)));
            }
            return new LayoutParam(LayoutParam.Type.POINT, Float.parseFloat(value));
        } catch (NumberFormatException e) {
            BroadwayLog.error("LayoutParamParser", "Error parsing layout param : " + str);
            return null;
        }
    }
}
