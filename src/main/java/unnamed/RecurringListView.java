/*
 * View callback that receives the list of income and expense categories once it has loaded.
 */
package unnamed;

import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.List;

public interface RecurringListView {
    void onCategoriesLoaded(List<IncomeExpenseCategory> loadedEntries);

}
