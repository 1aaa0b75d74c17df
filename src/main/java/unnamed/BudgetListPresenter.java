package unnamed;

import org.greenrobot.eventbus.Subscribe;

public class BudgetListPresenter extends BasePresenter<BudgetListView, BudgetListModel> implements ResetCallback {

    public BudgetListPresenter(BudgetListView view) {
        super(view);
    }

    @Override
    public BudgetListModel createModel() {
        return new BudgetListModel();
    }

    /**
     * Reset is handed entirely to the model.
     */
    @Override
    public void onReset() {
        model.reset();
    }

    @Subscribe
    public void onEvent(BudgetListModel.Event event) {
        view.showBudgets(event.budgets);
    }

}
