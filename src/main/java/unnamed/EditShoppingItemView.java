/*
 * Callbacks a shopping item screen implements to hide its progress indicator and show a shopping
 * list's details.
 */
package unnamed;

import com.cyretro.finance.model.ShoppingListDetail;

import java.util.ArrayList;

public interface EditShoppingItemView extends BaseListener {
    void hideProgress();
    void showShoppingListDetails(ArrayList<ShoppingListDetail> listData);
}
