/*
 * Declares budget-detail operations: report an error, build a Budget from inputs and validate it.
 */
package unnamed;

import com.cyretro.finance.model.Budget;

public interface BudgetDetailPresenterContract {
    void showError(String message);

    Budget createBudget(boolean isDelete, String eligibleAlload, String iceberCount);

    boolean validateBudget(Budget newBudget);
}
