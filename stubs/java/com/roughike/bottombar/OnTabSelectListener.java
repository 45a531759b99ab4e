// Stand-in for com.roughike.bottombar (not served).
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
