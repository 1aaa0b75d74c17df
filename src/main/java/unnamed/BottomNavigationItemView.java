/*
 * A navigation item view that only supplies the bottom-navigation item layout and default margin
 * resource IDs to its parent factory class.
 */
package unnamed;

import android.content.Context;

public class BottomNavigationItemView extends NavigationItemFactory {
    @Override
    public int getItemDefaultMarginResId() {
        return AIsession.design_bottom_navigation_margin;
    }

    @Override
    public int getItemLayoutResId() {
        return R_material.design_bottom_navigation_item;
    }

    public BottomNavigationItemView(Context context) {
        super(context);
    }
}
