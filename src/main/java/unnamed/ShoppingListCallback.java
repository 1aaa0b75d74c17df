/*
 * Callbacks for a shopping-list screen: loaded detail rows, a saved list with its details and
 * notes, and a duplicate-name check.
 */
package unnamed;

import com.cyretro.finance.model.ShoppingList;
import com.cyretro.finance.model.ShoppingListDetail;

import java.util.List;

public interface ShoppingListCallback {
   void onDetailsLoaded(List<ShoppingListDetail> details);

   void onShoppingListSaved(ShoppingList shoppingList, List<ShoppingListDetail> details, String notes);

   boolean isNameExists(String name);
}
