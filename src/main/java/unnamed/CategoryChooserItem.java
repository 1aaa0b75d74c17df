/*
 * Holds the title, subtitle and list of income/expense categories for one list row, exposed
 * through plain getters and setters, and reports a fixed item type.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.List;

public class CategoryChooserItem implements ListItem {
    public String title;
    public String subtitle;
    public List<IncomeExpenseCategory> categories;

    public List<IncomeExpenseCategory> getCategories() {
        return categories;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setCategories(List<IncomeExpenseCategory> categories) {
        this.categories = categories;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        // Every instance returns the same value, taken from the enum constant's getValue rather
        // than its ordinal.
        return CommonEnum.ReportFilterViewType.VIEW_TYPE_CHOOSE_CATEGORY.getValue();
    }
}
