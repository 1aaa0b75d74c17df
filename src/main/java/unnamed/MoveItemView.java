package unnamed;

import com.cyretro.finance.model.IncomeExpenseCategory;

/**
 * What the move-category screen shows for its presenter.
 */
public interface MoveItemView {
    void onItemBound(IncomeExpenseCategory item, int index);

    void changeCategorySuccess(int items, int success);
}
