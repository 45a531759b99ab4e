// Stand-in for com.roughike.bottombar (not served): a plain bar whose tabs are the BottomBarTab
// views declared inside it in the layout. Only the members the app calls.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {

    private OnTabSelectListener selectListener;
    private OnTabReselectListener reselectListener;
    private int selectedTabId = View.NO_ID;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the library, which builds its tabs from the XML file named by bb_tabXmlResource, this
     * stub reads no such attribute and wires only tabs present at inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hookTabs(this);
    }

    private void hookTabs(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BottomBarTab) {
                if (selectedTabId == View.NO_ID) {
                    selectedTabId = child.getId();
                }
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        a(v.getId());
                    }
                });
            } else if (child instanceof ViewGroup) {
                hookTabs((ViewGroup) child);
            }
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        selectListener = listener;
        if (listener != null && selectedTabId != View.NO_ID) {
            listener.onTabSelected(selectedTabId);
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        reselectListener = listener;
    }

    /** Selects the tab with this id. */
    public void a(int tabId) {
        if (tabId == selectedTabId) {
            if (reselectListener != null) {
                reselectListener.onTabReSelected(tabId);
            }
            return;
        }
        if (e(tabId) == null) {
            return;
        }
        selectedTabId = tabId;
        if (selectListener != null) {
            selectListener.onTabSelected(tabId);
        }
    }

    /** The tab with this id. */
    public BottomBarTab e(int tabId) {
        View tab = findViewById(tabId);
        return tab instanceof BottomBarTab ? (BottomBarTab) tab : null;
    }
}
