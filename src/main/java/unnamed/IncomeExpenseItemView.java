/*
 * Supplies an income or expense category and its add/edit mode, and refreshes it.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.IncomeExpenseCategory;

public interface IncomeExpenseItemView {
    IncomeExpenseCategory getItem();

    CommonEnum.AddEditMode getDisplayMode();

    void refreshItem();
}
