// Stand-in for com.roughike.bottombar (not served).
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
