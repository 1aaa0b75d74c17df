/*
 * Builds the category picker's groups. Each load method starts a thread, opens
 * SQLiteIncomeExpenseCategory on the application context, fetches the income or expense parents
 * and hands them to buildGroups. buildGroups makes one group per parent, titled with the parent's
 * name and holding the parent as its data, with one child per subcategory. The finished list goes
 * to the callback. No model is used.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.misafinancialbook.MISAApplication;

/**
 * Loads the income or expense categories as groups of a parent and its children, marking the
 * categories whose ids are selected. Loading runs on its own thread and ends in the callback.
 */
public class BudgetSelectCategoryPresenter extends BasePresenter<IBudgetSelectCategoryView, BaseModel> {

    /**
     * Called on the loading thread, not the UI thread, so the screen must switch threads before it
     * touches views.
     */
    public interface CategoriesCallback {
        void onLoaded(List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> groups);
    }

    public BudgetSelectCategoryPresenter(IBudgetSelectCategoryView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        // No model: the presenter reads the categories itself.
        return null;
    }

    /**
     * includeLent adds the lent and borrowed categories, listed first.
     */
    public void loadExpenseCategories(boolean includeLent, CategoriesCallback callback, List<String> selectedIds) {
        new Thread(() -> {
            // The application context means the thread holds no screen context while it runs.
            SQLiteIncomeExpenseCategory repository = new SQLiteIncomeExpenseCategory(MISAApplication.getAppContext());
            callback.onLoaded(buildGroups(repository, repository.getExpenseParentCategoriesWithLent(includeLent), selectedIds));
        }).start();
    }

    /**
     * The same steps as the expense load, but for the income parents.
     */
    public void loadIncomeCategories(boolean includeLent, CategoriesCallback callback, List<String> selectedIds) {
        new Thread(() -> {
            SQLiteIncomeExpenseCategory repository = new SQLiteIncomeExpenseCategory(MISAApplication.getAppContext());
            callback.onLoaded(buildGroups(repository, repository.getIncomeParentCategoriesWithLent(includeLent), selectedIds));
        }).start();
    }

    /**
     * With no selected ids nothing is marked; the screen then treats the list as all selected.
     */
    public final List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> buildGroups(SQLiteIncomeExpenseCategory repository,
                                                                                    List<IncomeExpenseCategory> parents, List<String> selectedIds) {
        List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> groups = new ArrayList<>();
        // An exception is logged and the groups built so far are returned, so the callback still
        // runs with a partial or empty list.
        try {
            for (IncomeExpenseCategory parent : parents) {
                MISAGeneralExpandableGroup<IncomeExpenseCategory> group = new MISAGeneralExpandableGroup<>(parent.getIncomeExpenseCategoryName());
                // Each flag is set to true or false, and only ids in the list mark a category. For
                // example, with ids [A] a parent A is marked and its child B is not.
                parent.setIsSelected(selectedIds != null && selectedIds.contains(parent.getIncomeExpenseCategoryID()));
                group.setData(parent);
                // One query per parent fetches its children.
                for (IncomeExpenseCategory category : repository.getChildrenOfParent(parent.getIncomeExpenseCategoryID())) {
                    category.setIsSelected(selectedIds != null && selectedIds.contains(category.getIncomeExpenseCategoryID()));
                    MISAGeneralExpandableChild<IncomeExpenseCategory> child = new MISAGeneralExpandableChild<>();
                    child.setData(category);
                    // Children keep the order the repository returns them in.
                    group.getItems().add(child);
                }
                groups.add(group);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategoryPresenter buildGroups");
        }
        return groups;
    }
}
