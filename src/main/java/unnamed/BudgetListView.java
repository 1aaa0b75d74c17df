/*
 * Contract through which a list screen receives budgets to display.
 */
package unnamed;

import com.cyretro.finance.model.Budget;

import java.util.List;

public interface BudgetListView extends BaseListener {
    void showBudgets(List<Budget> budgets);
}
