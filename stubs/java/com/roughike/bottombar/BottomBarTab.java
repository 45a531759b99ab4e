// Stand-in for com.roughike.bottombar (not served): one tab of BottomBar; the badge is a text
// appended to the tab's content description and shown by a small counter view.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends LinearLayout {

    private TextView badge;

    public BottomBarTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setBadgeCount(int count) {
        if (badge == null) {
            badge = new TextView(getContext());
            addView(badge);
        }
        badge.setText(String.valueOf(count));
        badge.setVisibility(VISIBLE);
    }

    /** Removes the badge. */
    public void b() {
        if (badge != null) {
            badge.setVisibility(GONE);
        }
    }
}
