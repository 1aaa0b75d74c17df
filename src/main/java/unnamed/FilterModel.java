package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.ItemTempParam;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.misafinancialbook.MISAApplication;

/**
 * Category data for the screens that pick or filter categories. Made without a context, it reads
 * the application's database.
 */
public class FilterModel extends BaseModel {

    public FilterModel() {
        setContext(MISAApplication.getAppContext());
    }

    public final SQLiteIncomeExpenseCategory getCategoryRepository() {
        return new SQLiteIncomeExpenseCategory(context);
    }

    /** The category with this id; an empty category when none matches. */
    public IncomeExpenseCategory getCategoryById(String categoryId) {
        return getCategoryRepository().getCategoryById(categoryId);
    }

    /** The income categories, parents then children, as id, name and icon for speech input. */
    public List<ItemTempParam> getIncomeCategories() {
        return toParams(CommonEnum.CategoryKind.INCOME.getValue());
    }

    /** The expense categories, parents then children, as id, name and icon for speech input. */
    public List<ItemTempParam> getExpenseCategories() {
        return toParams(CommonEnum.CategoryKind.EXPENSE.getValue());
    }

    /** The income categories as groups, the selected ids marked; the callback runs on another thread. */
    public void updateSelectedItems(BudgetSelectCategoryPresenter.CategoriesCallback callback, List<String> selectedIds) {
        new BudgetSelectCategoryPresenter(null).loadIncomeCategories(false, callback, selectedIds);
    }

    /** The expense categories as groups, the selected ids marked; the callback runs on another thread. */
    public void updateSelectedGroups(BudgetSelectCategoryPresenter.CategoriesCallback callback, List<String> selectedIds) {
        new BudgetSelectCategoryPresenter(null).loadExpenseCategories(false, callback, selectedIds);
    }

    private List<ItemTempParam> toParams(int categoryType) {
        SQLiteIncomeExpenseCategory repository = getCategoryRepository();
        List<IncomeExpenseCategory> categories = new ArrayList<>(repository.getTopLevelCategoriesByType(categoryType));
        categories.addAll(repository.getChildCategoriesByType(categoryType));
        List<ItemTempParam> params = new ArrayList<>();
        for (IncomeExpenseCategory category : categories) {
            params.add(new ItemTempParam(category.getIncomeExpenseCategoryID(), category.getIncomeExpenseCategoryName(),
                    category.getImageName()));
        }
        return params;
    }
}
