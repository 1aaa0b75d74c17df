// Stand-in for com.roughike.bottombar.BadgeContainer (roughike BottomBar, not served): the frame
// that takes a tab's place in the bar while the tab shows a badge.
package com.roughike.bottombar;

import android.content.Context;
import android.widget.FrameLayout;

public class BadgeContainer extends FrameLayout {
    public BadgeContainer(Context context) {
        super(context);
    }
}
