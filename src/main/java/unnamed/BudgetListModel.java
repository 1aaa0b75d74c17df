package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Budget;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data side of the budget list: loads the current budgets in a thread and posts them as a
 * LoadedEvent, and stores a budget's new sort order.
 */
public class BudgetListModel extends BaseModel {

    public static class LoadedEvent {
        public List<Budget> data;

        public LoadedEvent(List<Budget> data) {
            this.data = data;
        }
    }

    public Thread loadThread;

    /**
     * The current period of each budget series with its total and spending, highest sort order
     * first, as the list saves the top row with the highest order.
     */
    public void loadBudgets() {
        loadThread = new Thread(() -> {
            try {
                List<Budget> budgets = new ArrayList<>();
                ArrayList<Budget> all = new SqliteBudget(context).getAllBudgetsSortedByName();
                for (Budget budget : all) {
                    if (CommonUtils.isNullOrEmpty(budget.getOriginalBudgetID())) {
                        // The series' periods with their totals, latest first: the one begun by now is shown.
                        ArrayList<Budget> series = CommonUtils.buildListBudgetClient(all, true, budget.getBudgetID());
                        Budget current = series.get(series.size() - 1);
                        for (Budget period : series) {
                            if (!period.getStartDateExecute().after(CommonUtils.getCurrentDate())) {
                                current = period;
                                break;
                            }
                        }
                        budgets.add(current);
                    }
                }
                Collections.sort(budgets, (a, b) -> Integer.compare(b.getBudgetSortingOrder(), a.getBudgetSortingOrder()));
                if (!Thread.currentThread().isInterrupted()) {
                    EventBus.getDefault().post(new LoadedEvent(budgets));
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "BudgetListModel loadBudgets");
            }
        });
        loadThread.start();
    }

    /**
     * Saves the budget (its new sort order); true when saving failed.
     */
    public boolean checkBudget(Budget budget) {
        return !new SqliteBudget(context).reOrderBudget(budget);
    }

    /** A load still running posts nothing once released. */
    public void release() {
        if (loadThread != null) {
            loadThread.interrupt();
        }
    }
}
