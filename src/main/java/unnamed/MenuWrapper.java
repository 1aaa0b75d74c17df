/*
 * Maps compat menu items and submenus to platform wrappers. It caches one wrapper per compat
 * object, so wrapping the same object again returns the same instance. Both caches are created
 * lazily, clearCaches empties both, and the two removal methods evict item wrappers by group id or
 * by item id. Inputs that are not compat types pass through unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

public abstract class MenuWrapper {
    public final Context context;
    public IndexedMap<CompatMenuItem, MenuItem> menuItemCache;
    public IndexedMap<CompatSubMenu, SubMenu> subMenuCache;

    public MenuWrapper(Context context) {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        MenuItem wrapped;
        // Anything that is not a CompatMenuItem is returned as it is and never cached.
        if (!(menuItem instanceof CompatMenuItem)) {
            return menuItem;
        }
        CompatMenuItem compatItem = (CompatMenuItem) menuItem;
        // The cache is created on the first compat item, so the removal methods and clearCaches
        // must allow for it being null.
        if (this.menuItemCache == null) {
            this.menuItemCache = new IndexedMap<>();
        }
        wrapped = this.menuItemCache.get(compatItem);
        // Example: wrapping compat item A twice creates the wrapper on the first call and returns
        // that same wrapper on the second call.
        if (wrapped == null) {
            wrapped = new MenuItemWrapper(this.context, compatItem);
            this.menuItemCache.put(compatItem, wrapped);
        }
        return wrapped;
    }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        SubMenu wrappedMenu;
        // Submenus follow the same pass-through and caching rule as menu items, using their own
        // separate cache.
        if (!(subMenu instanceof CompatSubMenu)) {
            return subMenu;
        }
        CompatSubMenu compatMenu = (CompatSubMenu) subMenu;
        if (this.subMenuCache == null) {
            this.subMenuCache = new IndexedMap<>();
        }
        wrappedMenu = this.subMenuCache.get(compatMenu);
        if (wrappedMenu == null) {
            wrappedMenu = new SubMenuWrapper(this.context, compatMenu);
            this.subMenuCache.put(compatMenu, wrappedMenu);
        }
        return wrappedMenu;
    }

    public final void clearCaches() {
        IndexedMap<CompatMenuItem, MenuItem> itemCache = this.menuItemCache;
        if (itemCache != null) {
            itemCache.clear();
        }
        IndexedMap<CompatSubMenu, SubMenu> menuCache = this.subMenuCache;
        if (menuCache != null) {
            menuCache.clear();
        }
    }

    /**
     * Removes every cached item entry whose group id matches. The submenu cache is not touched.
     */
    public final void removeItemsByGroup(int i) {
        if (this.menuItemCache == null) {
            return;
        }
        int i2 = 0;
        while (i2 < this.menuItemCache.size()) {
            if (this.menuItemCache.itemAt(i2).getGroupId() == i) {
                this.menuItemCache.removeAt(i2);
                // Removal shifts the later entries down by one, so the index steps back to examine
                // the entry that moved in. Example: entries at 0 and 1 both have the group;
                // removing index 0 moves the second entry to 0, and the index returns to 0 to
                // check it.
                i2--;
            }
            i2++;
        }
    }

    /**
     * Removes only the first entry with a matching item id, then stops.
     */
    public final void removeItemById(int i) {
        if (this.menuItemCache == null) {
            return;
        }
        for (int i2 = 0; i2 < this.menuItemCache.size(); i2++) {
            if (this.menuItemCache.itemAt(i2).getItemId() == i) {
                this.menuItemCache.removeAt(i2);
                return;
            }
        }
    }
}
