// Stand-in for com.roughike.bottombar (not served): one tab of BottomBar; the badge is a text
// appended to the tab's content description and shown by a small counter view on the icon's corner.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends LinearLayout {

    private TextView badge;

    public BottomBarTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * A count of 0 or less still shows a badge here; the library removes the badge then.
     */
    public void setBadgeCount(int count) {
        if (badge == null) {
            badge = new TextView(getContext());
            badge.setTextSize(10);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(0xFFE53935);
            badge.setPadding(8, 0, 8, 0);
            // 0 x 0 in the tab's column, so the label keeps its line; laid out on the icon's corner.
            addView(badge, new LayoutParams(0, 0));
        }
        badge.setText(String.valueOf(count));
        badge.setVisibility(VISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (badge != null && badge.getVisibility() != GONE) {
            View icon = getChildAt(0);
            badge.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int left = icon.getRight() - icon.getWidth() / 4;
            badge.layout(left, icon.getTop() - 4, left + badge.getMeasuredWidth(), icon.getTop() - 4 + badge.getMeasuredHeight());
        }
    }

    /** Removes the badge. */
    public void b() {
        if (badge != null) {
            badge.setVisibility(GONE);
        }
    }
}
