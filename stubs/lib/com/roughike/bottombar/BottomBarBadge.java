// Stand-in for com.roughike.bottombar.BottomBarBadge (roughike BottomBar, not served): the count
// drawn over a tab's icon.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BottomBarBadge extends TextView {
    public BottomBarBadge(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        // Always red here; the library colours the badge from the tab's badgeBackgroundColor
        // attribute.
        bg.setColor(Color.RED);
        setBackground(bg);
        int pad = (int) (2 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }
}
