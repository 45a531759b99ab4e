/*
 * Reads a next-page URL from the stylesheet and stores it, parsed as a Uri, on an auto-scroll
 * node.
 */
package com.yahoo.mobile.android.broadway.style;

import android.net.Uri;
import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.contracts.StyleApplier;
import com.yahoo.mobile.android.broadway.layout.AutoScrollNode;
import com.yahoo.mobile.android.broadway.model.StyleSheet;

public class NextUrlStyleApplicator implements StyleApplier<AutoScrollNode> {

    @Override
    public void applyStyle(AutoScrollNode autoScrollNode, StyleSheet styleSheet) {
        // This class does not extend BaseStyleApplicator, so it does its own null check and
        // applies no shared attributes.
        if (autoScrollNode == null || styleSheet == null) {
            return;
        }

        String nextUrl = styleSheet.getNextUrl();
        // Null or empty URLs are skipped, and any other string is handed to Uri.parse.
        if (!TextUtils.isEmpty(nextUrl)) {
            autoScrollNode.setNextUri(Uri.parse(nextUrl));
        }
    }
}
