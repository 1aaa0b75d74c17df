/*
 * Presenter that connects the expense-category list view to CategoryModel. The view's load, sort
 * and search calls are passed on to the model. Results come back either through the
 * showExpenseGroups callback or through EventBus events, and the @Subscribe handlers below push
 * them into the view. When a reorder screen posts a type-changed event for the expense kind, the
 * presenter has the model reload expense categories from the database.
 */
package v2.mvp.ui.category.expense;

import android.content.Context;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePresenter;
import unnamed.CategoryExpenseListContract;
import unnamed.CategoryExpenseListView;
import unnamed.CategoryModel;

import v2.mvp.ui.category.transactioncategory.SelectedTransactionCategoryActivity;
import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;
import org.greenrobot.eventbus.Subscribe;

public class CategoryExpenseListPresenter extends BasePresenter<CategoryExpenseListView, CategoryModel> implements CategoryExpenseListContract {

    /**
     * handle load all data complete
     */
    private void showExpenseGroups(CategoryModel.CategoryState state) {
        // Copies the groups into a new ArrayList because fillData takes that type; this path
        // always reports that data is present (true).
        ArrayList<CategoryExpandableGroupViewModel> result = new ArrayList<>();
        result.addAll(state.getCategories());
        view.fillData(result, true);
    }

    /**
     * This constructor leaves model and context to BasePresenter; the two-argument constructor
     * below sets both itself.
     */
    public CategoryExpenseListPresenter(CategoryExpenseListView view) {
        super(view);
    }

    public CategoryExpenseListPresenter(CategoryExpenseListView view, Context context) {
        super(view);
        // The model is built from the given context right away, and the context is kept for
        // createModel and for the database reload in the reorder event handler.
        model = new CategoryModel(context);
        this.context = context;
    }

    @Override
    public CategoryModel createModel() {
        return new CategoryModel(context);
    }


    @Override
    public void updateCategoriesLiked(List<IncomeExpenseCategory> categories) {
        try {
            // A null or empty list does nothing. Each category is updated and queued for upload
            // one by one; if one throws, the loop stops, the exception is logged, and later items
            // are not updated.
            if (categories != null && categories.size() > 0) {
                for (IncomeExpenseCategory item : categories) {
                    model.getCategoryRepository().updateCategoryWithUploadQueue(item);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryExpenseListPresenter updateDateCategoryLiked");
        }
    }

    @Override
    public void loadCategories(boolean subcribeEvent) {
        // Passes showExpenseGroups as the callback, so the loaded state reaches the view through
        // that method.
        model.loadAllCategoriesAndPinned(subcribeEvent, this::showExpenseGroups);
    }

    @Override
    public void sortCategories(List<CategoryExpandableGroupViewModel> allCategories, CommonEnum.CategorySortOrder sortType) {
        model.sortCategoryExpense(allCategories, sortType);
    }

    @Override
    public void searchCategory(List<CategoryExpandableGroupViewModel> allCategories, ArrayList<CategoryExpandableGroupViewModel> searchResults, String searchName) {
        // Restricts the search to the expense kind; the model fills searchResults from
        // allCategories.
        model.searchCategory(allCategories, searchResults, searchName, CommonEnum.CategoryKind.EXPENSE.getValue());
    }

    @Override
    public void loadExpenseCategories(boolean isUseCacheData, boolean isSubcribe) {
        // There is no callback here; the results arrive later through the CategoryResult event
        // handled below.
        model.doLoadExpenseWithoutCallback(isUseCacheData, isSubcribe);
    }

    @Subscribe
    public void onEvent(CategoryModel.CategoryResult result) {
        try {
            // Also stores the list in SelectedTransactionCategoryActivity.mainCategoryList.
            ArrayList<CategoryExpandableGroupViewModel> categoriesList =
                    (ArrayList<CategoryExpandableGroupViewModel>) (SelectedTransactionCategoryActivity.mainCategoryList = result.categories);
            // Unlike showExpenseGroups, this passes on the event's own hasData flag. A failing
            // cast or view call is caught and logged.
            view.fillData(categoriesList, result.hasData);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryExpenseListPresenter onEvent");
        }
    }

    @Subscribe
    public void onEvent(CategoryModel.ExpenseCategoryChangedEvent event) {
        // A null event is ignored; otherwise the whole event goes to the view as search results.
        if (event != null)
            view.fillResultSearchCategory(event);
    }

    @Subscribe
    public void onEvent(CategoryModel.ExpenseSortedEvent event) {
        if (event != null)
            view.showSortedData(event.categories);
    }

    @Subscribe
    public void onEvent(ReOrderCategoryActivity.CategoryTypeChangedEvent event) {
        if (event != null) {
            // Only the expense kind triggers a reload; events for income reorders are ignored by
            // this presenter.
            if (event.getCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue())
                model.loadExpenseCategoryBySortTypeFromDB(context);
        }
    }
}
