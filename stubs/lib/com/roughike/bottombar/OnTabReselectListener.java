// Stand-in for com.roughike.bottombar.OnTabReselectListener (roughike BottomBar, not served).
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
