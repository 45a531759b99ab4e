/*
 * Builds a spoken accessibility description from a text label and an optional role. For BUTTON or
 * LINK, buildDescription adds the role name and the double-tap hint, both read from string
 * resources. With no role, only the text comes back, and the result is an empty string when both
 * are missing.
 */
package com.yahoo.mobile.android.broadway.model;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.AppResources;

public class AccessibleText {
    private String text;
    private AccessibleRole role;


    public void setRole(AccessibleRole role) {
        this.role = role;
    }

    public void setText(String text) {
        this.text = text;
    }


    public String buildDescription(Context context) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }

        // Each role adds a space, its own role string, another space and the shared double-tap
        // message. The text and the two resource strings therefore come out as one space-separated
        // phrase.
        if (role == AccessibleRole.BUTTON) {
            builder.append(" ");
            builder.append(context.getResources().getString(AppResources.string.bw_accessibility_button));
            builder.append(" ");
            builder.append(context.getResources().getString(AppResources.string.bw_double_tap_msg));
        } else if (role == AccessibleRole.LINK) {
            builder.append(" ");
            builder.append(context.getResources().getString(AppResources.string.bw_accessibility_link));
            builder.append(" ");
            builder.append(context.getResources().getString(AppResources.string.bw_double_tap_msg));
        }

        return builder.toString();
    }


    public enum AccessibleRole {BUTTON,LINK}


}
