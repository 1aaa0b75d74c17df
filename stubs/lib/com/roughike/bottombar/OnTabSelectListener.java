// Stand-in for com.roughike.bottombar.OnTabSelectListener (roughike BottomBar, not served).
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
