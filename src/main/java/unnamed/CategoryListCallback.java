/*
 * Callback contract for receiving a category selection and for comparing two category lists for
 * equality.
 */
package unnamed;

import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.List;

public interface CategoryListCallback{
    void onCategoryResult(CategorySelection categories);
    boolean areCategoriesEqual(List<IncomeExpenseCategory> list1, List<IncomeExpenseCategory> list2);
}
