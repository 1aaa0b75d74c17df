package unnamed;

import com.cyretro.finance.model.IncomeExpenseCategory;

/**
 * Receives the category suggested for an amount.
 */
public interface CategorySuggestionListener {
    void onCategorySuggested(IncomeExpenseCategory category);
}
