/*
 * Presenter for the budget list. It creates its own BudgetListModel, releases that model on reset,
 * and passes the data from each EventBus LoadedEvent to the view's showBudgets.
 */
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

    @Override
    public void onReset() {
        model.release();
    }

    @Subscribe
    public void onEvent(BudgetListModel.LoadedEvent event) {
        view.showBudgets(event.data);
    }

}
