package unnamed;

import com.cyretro.finance.model.ShoppingListDetail;

/**
 * Told by the shopping item rows when an item's bought state is toggled, and when the list's data
 * changed elsewhere.
 */
public interface ShoppingListEventListener {
    void onDetailStateChanged(ShoppingListDetail detail);

    void onDataChanged();
}
