/*
 * Group row of an expandable category list. It extends MISAExpandableGroup, which takes a title
 * and the child items, and adds a parent category, a list of categories and a list of debt-loan
 * entries. These extra fields are public and are null until they are set after construction.
 */
package v2.mvp.ui.category.viewmodel;

import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.expandable.ExpandableBaseChild;
import com.cyretro.finance.model.expandable.MISAExpandableGroup;

import java.util.List;

public class CategoryExpandableGroupViewModel extends MISAExpandableGroup {
    public IncomeExpenseCategory category;
    public List<IncomeExpenseCategory> categories;
    public List<DebtLoanReportEntity> debtLoans;

    /**
     * Only the title and the child items go to the base class; the other fields are filled in
     * afterwards through the setters.
     */
    public CategoryExpandableGroupViewModel(String title, List<ExpandableBaseChild> items) {
        super(title, items);
    }

    public IncomeExpenseCategory getCategory() {
        return category;
    }

    public List<IncomeExpenseCategory> getCategories() {
        return categories;
    }

    public List<DebtLoanReportEntity> getDebtLoans() {
        return debtLoans;
    }

    public void setCategory(IncomeExpenseCategory category) {
        this.category = category;
    }

    public void setCategories(List<IncomeExpenseCategory> categories) {
        this.categories = categories;
    }

    public void setDebtLoans(List<DebtLoanReportEntity> debtLoans) {
        this.debtLoans = debtLoans;
    }
}
