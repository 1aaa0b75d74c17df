package unnamed;

import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.List;

/// <summary>
/// Lớp model để chọn controccategory hoặc categoryInCategory
/// </summary>
public class CategorySelection {
    /// <summary>
    /// controccategory đc chọn
    /// </summary>
    public IncomeExpenseCategory category;
    /// <summary>
    /// Danh sách controccategory
    /// </summary>
    public List<IncomeExpenseCategory> categories;

    /**
     * Holds the selection state for one category screen; fields are public, so the setters are not
     * the only way they change.
     */
    public IncomeExpenseCategory getCategory() {
        return category;
    }

    public List<IncomeExpenseCategory> getCategories() {
        return categories;
    }

    public boolean isSelected() {
        return selected;
    }

    /// <summary>
    /// Màn hình được chọn
    /// </summary>
    public int type;
    /// <summary>
    /// Trạng thái được chọn
    /// </summary>
    public boolean selected;

    public void setCategory(IncomeExpenseCategory category)
    {
        this.category = category;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * Sets only the flag; nothing here keeps it consistent with category or categories.
     */
    public void setSelected(boolean isSelected)
    {
        this.selected = isSelected;
    }

    public void setCategories(List<IncomeExpenseCategory> categories)
    {
        this.categories = categories;
    }
}
