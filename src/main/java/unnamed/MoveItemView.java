package unnamed;

import com.cyretro.finance.model.IncomeExpenseCategory;

/**
 * What MoveItemFragment offers through this interface.
 */
public interface MoveItemView {
    void onItemBound(IncomeExpenseCategory item, int index);

    void changeCategorySuccess(int items, int success);
}
