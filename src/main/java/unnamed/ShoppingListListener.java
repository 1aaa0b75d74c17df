/*
 * Callbacks announcing shopping list changes: a general change, an addition or a removal.
 */
package unnamed;

import com.cyretro.finance.model.ShoppingList;

public interface ShoppingListListener {
    void onListChanged();
    void onShoppingListAdded(ShoppingList list);
    void onShoppingListRemoved(ShoppingList list);
}
