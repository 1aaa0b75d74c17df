package unnamed;

import com.cyretro.finance.model.ShoppingListDetail;

/**
 * View
 */
public interface ShoppingItemContract {
    /**
     * Show Message
     */
    void showMessage(String message);

    /**
     * show detail
     */
    void showDetail(ShoppingListDetail shoppingListDetail);

    /**
     * refresh view
     */
    void refreshView();

    /**
     * Find position by name
     */
    int findPositionByName(String changeItemName);
}
