/*
 * Declares one lookup of income or expense categories by category type, language and mode.
 */
package unnamed;

import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.List;

public interface RecurringPresenterContract {
    List<IncomeExpenseCategory> getIncomeExpenseCategories(String categoryType, int language, int mode);
}
