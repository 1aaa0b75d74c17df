/*
 * Budget loading is asynchronous: loadBudgets only asks the model, and the list comes back as a
 * BudgetListModel.LoadedEvent to onEvent, which hides the loading state and hands the data to the
 * view. checkBudget answers at once instead.
 */
package unnamed;

import com.cyretro.finance.model.Budget;
import org.greenrobot.eventbus.Subscribe;

public class ReorderableBudgetListPresenter extends BasePresenter<ReorderableBudgetListView, BudgetListModel> implements ReorderableBudgetListContract {

    @Subscribe
    public void onEvent(BudgetListModel.LoadedEvent event) {
        view.hideLoading();
        view.onLoadDataSuccess(event.data);
    }

    @Override
    public void loadBudgets() {
        model.loadBudgets();
    }

    @Override
    public boolean checkBudget(Budget budget) {
        // True means the check failed, so the view hears of a failure and the same flag goes back
        // to the caller.
        boolean hasError = model.checkBudget(budget);
        view.hideLoading();
        if (hasError) {
            view.onReorderFailed();
        } else {
            view.onReorderSuccess();
        }
        return hasError;
    }


    public ReorderableBudgetListPresenter(ReorderableBudgetListView v) {
        super(v);
    }

    @Override
    public BudgetListModel createModel() {
        return new BudgetListModel();
    }

    @Override
    public void releaseResources() {
        model.release();
    }
}
