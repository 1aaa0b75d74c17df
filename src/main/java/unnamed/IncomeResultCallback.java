/*
 * Second step of the chain: stores the income result in the state shared by IncomeReloadCallback,
 * then hands the completed state to the original ResultCallback on the loading thread.
 */
package unnamed;

public class IncomeResultCallback implements CategoryModel.LoadListener {
    public final IncomeReloadCallback reloadCallback;

    @Override
    public void onIncomeLoaded(CategoryModel.IncomeCategoryResult result) {
        this.reloadCallback.state.setPinned(result.categories);
        this.reloadCallback.state.setExpanded(result.hasData);
        this.reloadCallback.callback.onResult(this.reloadCallback.state);
    }

    @Override
    public void onExpenseLoaded(CategoryModel.CategoryResult result) {

    }

    public IncomeResultCallback(IncomeReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
    }
}
