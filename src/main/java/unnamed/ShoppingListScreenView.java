/*
 * Callbacks the shopping lists screen receives: the loading indicator shown and hidden, the loaded
 * lists or an empty state, and whether a save or a delete succeeded or failed.
 */
package unnamed;

import com.cyretro.finance.model.ShoppingList;

import java.util.List;

/**
 * The shopping lists screen as ShoppingListScreenPresenter sees it.
 */
public interface ShoppingListScreenView {
    void showLoading();

    void hideLoading();

    void showShoppingLists(List<ShoppingList> shoppingLists);

    void showEmptyView();

    void onSaveShoppingListSuccess();

    void onSaveShoppingListFailed();

    void onDeleteShoppingListSuccess();

    void onDeleteShoppingListFailed();
}
