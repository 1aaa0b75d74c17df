/*
 * Loads the earlier periods of a budget on a new background thread. It queries the budgets with
 * expenses for the budget's ID and groups them through CommonUtils.buildListBudgetClient under a
 * root ID. It keeps only the entries whose end date precedes the given budget's end date. The
 * result goes to OnHistoryLoadedListener on that same background thread, so a listener that
 * touches views has to move that work to the main thread itself.
 */
package unnamed;

import android.content.Context;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Budget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BudgetHistoryModel extends BaseModel {

    public static class LoadHistoryBudgetTask implements Runnable {
        public Budget budget;
        public OnHistoryLoadedListener callback;
        /**
         * The context is held weakly so a pending query does not keep it alive; once it has been
         * collected, get() returns null and that null is what SqliteBudget receives.
         */
        public WeakReference<Context> contextRef;

        public LoadHistoryBudgetTask(Budget budget, OnHistoryLoadedListener callback, Context context) {
            this.budget = budget;
            this.callback = callback;
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                SqliteBudget sqliteBudget = new SqliteBudget(this.contextRef.get());
                // Stays null when the query returns null or no rows, so the listener then receives
                // null. An empty list means rows existed but none ended earlier.
                ArrayList<Budget> arrayList = null;
                ArrayList<Budget> budgetsWithExpenseByBudgetId = sqliteBudget.getBudgetsWithExpenseByBudgetId(this.budget.getBudgetID());

                if (budgetsWithExpenseByBudgetId != null && budgetsWithExpenseByBudgetId.size() > 0) {
                    // The grouping key is the original budget ID when one is set, otherwise the
                    // budget's own ID.
                    ArrayList<Budget> buildListBudgetClient = CommonUtils.buildListBudgetClient(budgetsWithExpenseByBudgetId, true,
                            CommonUtils.isNullOrEmpty(this.budget.getOriginalBudgetID()) ? this.budget.getBudgetID() : this.budget.getOriginalBudgetID());
                    ArrayList<Budget> arrayList2 = new ArrayList<>();
                    if (buildListBudgetClient.size() > 0) {
                        for (int i = 0; i < buildListBudgetClient.size(); i++) {
                            Budget budget = buildListBudgetClient.get(i);
                            // Only strictly earlier end dates pass, so the budget itself and any
                            // period ending on the same date are excluded.
                            if (budget.getEndDateExecute().compareTo(this.budget.getEndDateExecute()) < 0) {
                                arrayList2.add(budget);
                            }
                        }
                    }
                    arrayList = arrayList2;
                }
                OnHistoryLoadedListener onHistoryLoadedListener = this.callback;
                if (onHistoryLoadedListener != null) {
                    onHistoryLoadedListener.onLoaded(arrayList);
                }
            } catch (Exception e) {
                // Any failure, including one inside the query, is only logged, and the listener is
                // not called at all.
                CommonUtils.logException(e, "RunnableDoLoadHistoryBudget  run");
            }
        }
    }

    public interface OnHistoryLoadedListener {
        void onLoaded(ArrayList<Budget> arrayList);
    }

    public void loadHistoryBudget(Budget budget, OnHistoryLoadedListener callback) {
        try {
            // Each call starts its own thread, so concurrent calls run in parallel and may call
            // back in any order.
            new Thread(new LoadHistoryBudgetTask(budget, callback, this.context)).start();
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectHistoryBudgetModel  doLoadHistoryBudget");
        }
    }
}
