package unnamed;

import com.cyretro.finance.model.ShoppingListDetail;

import java.util.List;

/**
 * The shopping list's item screen as its presenter sees it.
 */
public interface ShoppingItemView {
    /** The list's items as stored, bought states included. */
    void onDataRefreshed(List<ShoppingListDetail> data);

    /** The list's items after every item was set back to not bought. */
    void onDataLoaded(List<ShoppingListDetail> data);

    void onUpdateStateSuccess();
}
