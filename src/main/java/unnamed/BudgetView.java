/*
 * View contract with a single callback that receives the budgets to display.
 */
package unnamed;

import com.cyretro.finance.model.Budget;

import java.util.ArrayList;

public interface BudgetView extends BaseListener{
    void showBudgets(ArrayList<Budget> budgets);
}
