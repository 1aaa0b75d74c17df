/*
 * Receives shopping list details to display, or a showEmpty call instead.
 */
package unnamed;

import com.cyretro.finance.model.ShoppingListDetail;

import java.util.List;

public interface ShoppingListAddView extends BaseListener {
    void showShoppingList(List<ShoppingListDetail> findAll);

    void showEmpty();
}
