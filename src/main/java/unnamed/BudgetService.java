/*
 * Contract to save, update and delete budgets, and to test a name against other budgets.
 */
package unnamed;

import com.cyretro.finance.model.Budget;

public interface BudgetService {

    Boolean updateBudget(Budget component, boolean updateContext);

    Boolean saveBudget(Budget component);

    Boolean deleteBudget(Budget component);

    boolean isNameTaken(String name, String excludeId);
}
