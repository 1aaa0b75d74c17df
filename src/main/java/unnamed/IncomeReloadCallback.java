/*
 * First step of the expense-then-income chain: when expense groups arrive, it records them in the
 * shared CategoryState, then loads income categories and passes itself on to IncomeResultCallback
 * to finish.
 */
package unnamed;

public class IncomeReloadCallback implements CategoryModel.LoadListener {
    public final CategoryModel categoryModel;
    public final CategoryModel.CategoryState state;
    public final boolean forceReload;
    public final CategoryModel.ResultCallback callback;

    @Override
    public void onIncomeLoaded(CategoryModel.IncomeCategoryResult result) {

    }

    @Override
    public void onExpenseLoaded(CategoryModel.CategoryResult result) {
        this.state.setCategories(result.categories);
        this.state.setHasChanged(result.hasData);
        // Runs on the loader thread; forceReload is passed as isFirstLoad, so it also forces the
        // name sort.
        this.categoryModel.loadIncomeCategory(forceReload, new IncomeResultCallback(this));
    }

    public IncomeReloadCallback(CategoryModel categoryModel, CategoryModel.CategoryState state, boolean recreation, CategoryModel.ResultCallback callback) {
        this.categoryModel = categoryModel;
        this.state = state;
        this.forceReload = recreation;
        this.callback = callback;
    }
}
