/*
 * Forwards category loads from CategoryModel to a CategoryLoadCallback. loadItems requests debt
 * and loan categories by parent id, root type and level, and applyFilters requests expense
 * categories using two flags. Each request passes a method reference that relays the resulting
 * state to a different callback method.
 */
package unnamed;

import android.content.Context;

public class SelectorPresenter {

    public CategoryModel picker;
    public Context context;
    public CategoryLoadCallback callback;

    /**
     * The model is built from the same context, and the callback receives every result relayed by
     * this presenter.
     */
    public SelectorPresenter(CategoryLoadCallback callback, Context context) {
        this.picker = new CategoryModel(context);
        this.context = context;
        this.callback = callback;
    }

    public void loadItems(String parentId, int rootType, int level) {
        // Results are forwarded to onLoadDebtLoanCategorySuccess.
        picker.loadDebtLoanCategories(parentId, rootType, level, this::notifySelected);
    }

    private void notifySelected(CategoryModel.CategoryState state) {
        callback.onLoadDebtLoanCategorySuccess(state);
    }

    /**
     * Forwards expense category results to onLoadIncomeExpenseCategorySuccess.
     */
    private void notifyDismissed(CategoryModel.CategoryState state) {
        callback.onLoadIncomeExpenseCategorySuccess(state);
    }

    public void applyFilters(boolean levelAll, boolean typeAll) {
        picker.loadExpenseCategoryWithCallback(levelAll, typeAll, this::notifyDismissed);
    }
}
