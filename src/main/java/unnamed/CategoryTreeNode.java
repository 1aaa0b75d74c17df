package unnamed;

import com.cyretro.finance.model.IncomeExpenseCategory;

/**
 * Describes a node in a category tree: its name, parent, depth level, expand and selection state,
 * and adding or detaching subcategories.
 */
public interface CategoryTreeNode {
    String getCategoryName();

    IncomeExpenseCategory getParent();

    int getLevel();

    boolean isExpandable();

    boolean isSelected();

    void removeFromParent();

    void addSubCategory(IncomeExpenseCategory cat);

    boolean hasChildren();
}
