package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Budget;

/**
 * Data side of the report tab: finds the budget shown at its top.
 */
public class ReportModel extends BaseModel {

    /**
     * In a thread: the current budget with the highest sort order goes to onBudgetChanged; with
     * no budget, showProgress hides the budget item.
     */
    public void loadBudgetData(BudgetListener view) {
        new Thread(() -> {
            try {
                Budget top = null;
                for (Budget budget : new SqliteBudget(context).getAllBudgetsSortedByName()) {
                    if (CommonUtils.isNullOrEmpty(budget.getOriginalBudgetID())
                            && (top == null || budget.getBudgetSortingOrder() > top.getBudgetSortingOrder())) {
                        top = budget;
                    }
                }
                if (top == null) {
                    view.showProgress();
                } else {
                    view.onBudgetChanged(top);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "ReportModel loadBudgetData");
            }
        }).start();
    }
}
