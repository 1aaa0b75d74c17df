/*
 * Connects the shopping-list screen to its model, reacting to list-change, add and remove
 * notifications by querying or updating the model and telling the view what to show. Loading is
 * shown around each synchronous save or delete and hidden before the outcome is reported.
 */
package unnamed;

import com.cyretro.finance.model.ShoppingList;

import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;

public class ShoppingListScreenPresenter extends BasePresenter<ShoppingListScreenView, ShoppingListScreenModel> implements ShoppingListListener {
    public ShoppingListScreenPresenter(ShoppingListScreenView shoppingListView) {
        super(shoppingListView);
    }

    @Override
    public ShoppingListScreenModel createModel() {
        return new ShoppingListScreenModel();
    }

    @Override
    public void onListChanged() {
        // Loading is hidden first, then the view gets either the lists or the empty view,
        // depending on whether the model returned any.
        view.hideLoading();
        ArrayList<ShoppingList> arrayList = model.getAllShoppingLists();
        if (!arrayList.isEmpty()) {
            view.showShoppingLists(arrayList);
        } else {
            view.showEmptyView();
        }
    }

    /**
     * Receives the model's ShoppingListEvent through EventBus and only clears the loading
     * indicator; the event's content is not read.
     */
    @Subscribe
    public void onEvent(ShoppingListScreenModel.ShoppingListEvent event) {
        view.hideLoading();
    }

    @Override
    public void onShoppingListAdded(ShoppingList shoppingList) {
        view.showLoading();
        boolean saveShoppingList = model.saveShoppingList(shoppingList);
        view.hideLoading();
        if (saveShoppingList) {
            view.onSaveShoppingListSuccess();
        } else {
            view.onSaveShoppingListFailed();
        }
    }

    @Override
    public void onShoppingListRemoved(ShoppingList shoppingList) {
        view.showLoading();
        boolean deleteShoppingList = model.deleteShoppingList(shoppingList);
        view.hideLoading();
        if (deleteShoppingList) {
            view.onDeleteShoppingListSuccess();
        } else {
            view.onDeleteShoppingListFailed();
        }
    }
}
