package unnamed;

import com.cyretro.finance.model.Budget;

/**
 * What the screen asks of its presenter; ReorderableBudgetListPresenter carries it out.
 */
public interface ReorderableBudgetListContract {
    void loadBudgets();

    boolean checkBudget(Budget budget);

    void releaseResources();
}
