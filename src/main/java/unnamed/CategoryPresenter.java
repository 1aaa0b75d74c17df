/*
 * Builds the widget picker's category tree straight from SQLiteIncomeExpenseCategory. It loads the
 * parents of one kind, then each parent's children, and flags every category whose ID is among the
 * selected IDs. The whole list goes to the callback in one call on the caller's thread.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.com.cyretro.misafinancialbook.MISAApplication;

/**
 * Loads the income or expense categories of the widget's category picker as groups of a parent
 * and its children, marking the selected ones. The caller runs it off the main thread.
 */
public class CategoryPresenter extends BasePresenter<CategoryFragmentCallbacks, BaseModel> {

    public interface CategoriesCallback {
        void onLoaded(List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> groups);
    }

    public CategoryPresenter(CategoryFragmentCallbacks view) {
        super(view);
    }

    /**
     * No model is made, because categories are read from the repository inside getCategories.
     */
    @Override
    public BaseModel createModel() {
        return null;
    }

    /**
     * In analysis mode the comma-separated analysisFilter names the selected categories instead of
     * selectedIds.
     */
    public void getCategories(CategoriesCallback callback, List<String> selectedIds, int categoryType, boolean analysisMode, String analysisFilter) {
        List<String> ids = selectedIds;
        if (analysisMode && !CommonUtils.isNullOrEmpty(analysisFilter)) {
            // Whitespace around each comma is dropped, but not at the ends of the string: " a, b
            // ,c" gives [" a", "b", "c"]. The resulting list is fixed-size.
            ids = Arrays.asList(analysisFilter.split("\\s*,\\s*"));
        }
        SQLiteIncomeExpenseCategory repository = new SQLiteIncomeExpenseCategory(MISAApplication.getAppContext());
        // Only a categoryType equal to EXPENSE's value loads expense parents; any other value
        // loads income parents.
        List<IncomeExpenseCategory> parents = categoryType == CommonEnum.CategoryKind.EXPENSE.getValue()
                ? repository.getExpenseParentCategoriesWithLent(false) : repository.getIncomeParentCategoriesWithLent(false);
        List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> groups = new ArrayList<>();
        for (IncomeExpenseCategory parent : parents) {
            MISAGeneralExpandableGroup<IncomeExpenseCategory> group = new MISAGeneralExpandableGroup<>(parent.getIncomeExpenseCategoryName());
            // The flag is written onto the loaded category objects. A null ID list leaves every
            // category unselected.
            parent.setIsSelected(ids != null && ids.contains(parent.getIncomeExpenseCategoryID()));
            group.setData(parent);
            // One repository query runs per parent.
            for (IncomeExpenseCategory category : repository.getChildrenOfParent(parent.getIncomeExpenseCategoryID())) {
                category.setIsSelected(ids != null && ids.contains(category.getIncomeExpenseCategoryID()));
                MISAGeneralExpandableChild<IncomeExpenseCategory> child = new MISAGeneralExpandableChild<>();
                child.setData(category);
                group.getItems().add(child);
            }
            groups.add(group);
        }
        // Called on the same thread as getCategories, so the callback must switch to the main
        // thread itself before touching views.
        callback.onLoaded(groups);
    }
}
