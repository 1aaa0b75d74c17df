/*
 * Connects an expandable transaction view to a budget model: when a budget is selected, the model
 * loads that budget's data and the callback passes the resulting group list and sum on to the
 * view.
 */
package unnamed;

import com.cyretro.finance.model.Budget;

import java.util.List;

public class BudgetTransactionListPresenter extends BasePresenter<ExpandableTransactionView,BudgetListTransactionModel> implements BudgetSelectionListener {
    public BudgetTransactionListPresenter(ExpandableTransactionView view) {
        super(view);
    }

    @Override
    public BudgetListTransactionModel createModel() {
        return new BudgetListTransactionModel();
    }

    @Override
    public void onBudgetSelected(Budget budget) {
        model.loadData(budget, this::renderBudgets);
    }

    private void renderBudgets(List ls, double sum){
        view.showGroups(ls, sum);
    }
}
