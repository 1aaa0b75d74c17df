/*
 * Child row of an expandable category list that carries one IncomeExpenseCategory, set and read
 * through a public field or its getter and setter.
 */
package v2.mvp.ui.category.viewmodel;

import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.expandable.ExpandableBaseChild;

public class CategoryExpandableChildViewModel extends ExpandableBaseChild {
    public IncomeExpenseCategory category;

    public IncomeExpenseCategory getCategory() {
        return category;
    }

    public void setCategory(IncomeExpenseCategory category) {
        this.category = category;
    }
}
