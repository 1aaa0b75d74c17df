package unnamed;

import com.cyretro.finance.model.IncomeExpenseCategory;

/**
 * What the move-category screen shows for its presenter.
 */
public interface MoveItemView {
    void onItemClick(IncomeExpenseCategory item, int index);

    void changeCategorySuccess(int items, int success);
}
