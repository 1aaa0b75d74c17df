/*
 * Declares two callbacks, each receiving a menu and one of its items.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuItemInterceptor
{
	void onMenuItemPre(androidx.appcompat.view.menu.e menu, MenuItem item);

	void onMenuItemPost(androidx.appcompat.view.menu.e menu, MenuItem item);
}
