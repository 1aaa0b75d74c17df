/*
 * Declares one lookup that returns the IncomeExpenseCategory list for an int kind.
 */
package unnamed;

import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.List;

public interface IncomeExpenseCategoryPresenter {
    List<IncomeExpenseCategory> getCategoriesByType(int kind);
}
