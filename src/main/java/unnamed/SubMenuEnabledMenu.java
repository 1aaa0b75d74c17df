package unnamed;

import android.content.Context;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

/**
 * A menu whose sub menus are EnabledSubMenu instances.
 */
public class SubMenuEnabledMenu extends MenuBuilder {

    public SubMenuEnabledMenu(Context context) {
        super(context);
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence titleStr) {
        // It's a full replacement for addSubMenu.

        // Create a MenuItem first;
        final MenuItemImpl item = (MenuItemImpl) addInternal(group, id, categoryOrder, titleStr);

        // Create a sub-menu which is linked with this newly created item;
        final EnabledSubMenu subMenu = new EnabledSubMenu(getContext(), this, item);

        item.setSubMenu(subMenu);

        return subMenu;
    }
}
