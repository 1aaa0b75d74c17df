/*
 * View contract for editing a shopping item: show a title with detail rows, remove one detail, and
 * show an error.
 */
package unnamed;

import com.cyretro.finance.model.ShoppingListDetail;

import java.util.ArrayList;

public interface EditShoppingItemContract {
    void showDetails(String title, ArrayList<ShoppingListDetail> detail);

     boolean removeDetail(ShoppingListDetail detail);


    void showError(String string);
}
