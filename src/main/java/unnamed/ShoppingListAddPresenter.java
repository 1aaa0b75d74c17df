/*
 * Passes shopping-list actions to ShoppingListModel and routes the results back to the view. A
 * finished save makes the view show its empty state, and loaded details are shown as the list.
 */
package unnamed;

import com.cyretro.finance.model.ShoppingList;
import com.cyretro.finance.model.ShoppingListDetail;

import java.util.List;

public class ShoppingListAddPresenter extends BasePresenter<ShoppingListAddView, ShoppingListModel> implements ShoppingListCallback {

    public ShoppingListAddPresenter(ShoppingListAddView view) {
        super(view);
    }

    @Override
    public ShoppingListModel createModel() {
        return new ShoppingListModel();
    }

    private void showItems(List<ShoppingListDetail> list) {
        view.showShoppingList(list);
    }

    private void onDismissed() {
        view.showEmpty();
    }

    @Override
    public void onShoppingListSaved(ShoppingList shoppingList, List<ShoppingListDetail> details, String newName) {
        // onDismissed is passed as the completion callback, so the view is cleared only after the
        // model reports the save done.
        model.saveShoppingList(shoppingList, details, newName, this::onDismissed);
    }

    @Override
    public void onDetailsLoaded(List<ShoppingListDetail> details) {
        // The model hands its result to showItems, which passes it on to the view.
        model.loadDetails(details, this::showItems);
    }

    /**
     * Checks if the name already exists.
     */
    @Override
    public boolean isNameExists(String name) {
        return model.isNameTaken(name);
    }
}
