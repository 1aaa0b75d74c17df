package unnamed;

import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.List;

/**
 * A category row of the category and debt/loan lists: the category, the row's view type, its
 * sub-categories (category lists) or its debt/loan entries (debt/loan list).
 */
public class ListItemImpl implements ListItem {
    public IncomeExpenseCategory category;
    public int viewType;
    public List<IncomeExpenseCategory> subCategories;
    public List<DebtLoanReportEntity> children;

    @Override
    public int getItemType() {
        return viewType;
    }

    public IncomeExpenseCategory getCategory() {
        return category;
    }

    public void setCategory(IncomeExpenseCategory category) {
        this.category = category;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public List<IncomeExpenseCategory> getSubCategories() {
        return subCategories;
    }

    public void setCategories(List<IncomeExpenseCategory> categories) {
        this.subCategories = categories;
    }

    public List<DebtLoanReportEntity> getChildren() {
        return children;
    }

    public void setChildData(List<DebtLoanReportEntity> children) {
        this.children = children;
    }
}
