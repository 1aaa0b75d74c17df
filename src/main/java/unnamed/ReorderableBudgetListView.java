package unnamed;

import com.cyretro.finance.model.Budget;

import java.util.List;

/**
 * The budget list screen as its presenter (ReorderableBudgetListPresenter) sees it: the loaded budgets and the
 * outcome of saving a new order.
 */
public interface ReorderableBudgetListView extends BaseListener {
    void onLoadDataSuccess(List<Budget> data);

    void onReorderFailed();

    void onReorderSuccess();
}
