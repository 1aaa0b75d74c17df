// Stand-in for com.roughike.bottombar.BottomBarTab (roughike BottomBar, not served): one tab of
// the bar, an icon over a title, with an optional count badge.
package com.roughike.bottombar;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays one tab out as an icon over a centred title. A count above zero wraps the tab and a new
 * badge in a BadgeContainer, put back in the bar at indexInContainer. A count of zero or less
 * unwraps it again.
 */
public class BottomBarTab extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private BottomBarBadge badge;
    int indexInContainer;

    BottomBarTab(Context context, int id, int iconRes, CharSequence title) {
        super(context);
        setId(id);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        addView(iconView);
        addView(titleView);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public int getIndexInTabContainer() {
        return indexInContainer;
    }

    public void setBadgeCount(int count) {
        if (count <= 0) {
            removeBadge();
            return;
        }
        if (badge == null) {
            badge = new BottomBarBadge(getContext());
            ViewGroup bar = (ViewGroup) getParent();
            LayoutParams params = (LayoutParams) getLayoutParams();
            bar.removeView(this);
            BadgeContainer container = new BadgeContainer(getContext());
            container.setLayoutParams(params);
            container.addView(this, new BadgeContainer.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(badge);
            bar.addView(container, indexInContainer);
        }
        badge.setText(String.valueOf(count));
    }

    public void removeBadge() {
        if (badge == null) {
            return;
        }
        BadgeContainer container = (BadgeContainer) getParent();
        ViewGroup bar = (ViewGroup) container.getParent();
        container.removeAllViews();
        bar.removeView(container);
        bar.addView(this, indexInContainer, container.getLayoutParams());
        badge = null;
    }

    void setSelectedState(boolean selected) {
        setAlpha(selected ? 1f : 0.6f);
        setSelected(selected);
    }
}
