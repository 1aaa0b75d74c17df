/*
 * Drives the income category list through CategoryModel. Each request is sent to the model, and
 * results come back as event bus events that the onEvent methods forward to the view. The
 * presenter must be registered on the bus for those events to arrive.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;

/**
 * Loads, searches and sorts the income categories through CategoryModel, which answers on the
 * event bus; the answers go to the view.
 */
public class CategoryPresenterImpl extends BasePresenter<CategoryGroupListView, CategoryModel> implements CategoryIncomeListContract {

    public CategoryPresenterImpl(CategoryGroupListView view) {
        super(view);
    }

    @Override
    public CategoryModel createModel() {
        // context is the one held by BasePresenter.
        return new CategoryModel(context);
    }

    /** Loads the income categories in the background. */
    @Override
    public void showLoading(boolean isFirstLoad) {
        // Each call starts a new thread. The result comes back later as an IncomeCategoryResult
        // event, not as a return value.
        new Thread(() -> model.loadIncomeCategory(isFirstLoad, null)).start();
    }

    /** Searches the categories by name; the result is written into searchResults. */
    @Override
    public void showCategories(List<CategoryExpandableGroupViewModel> categories, ArrayList<CategoryExpandableGroupViewModel> searchResults, String text) {
        // Always searches with the INCOME kind, whatever the groups passed in contain.
        model.searchCategory(categories, searchResults, text, CommonEnum.CategoryKind.INCOME.getValue());
    }

    @Override
    public void showCategoriesOfType(List<CategoryExpandableGroupViewModel> categories, CommonEnum.CategorySortOrder categorySortOrder) {
        // The sorted list arrives later through IncomeSortedEvent.
        model.sortCategoryIncome(categories, categorySortOrder);
    }

    /**
     * Delivered on the main thread, so the view can be updated directly. A view failure is logged
     * and not rethrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CategoryModel.IncomeCategoryResult result) {
        try {
            view.fillData(result.categories, result.hasData);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryPresenterImpl onEvent IncomeCategoryResult");
        }
    }

    /**
     * With no threadMode, EventBus delivers on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(CategoryModel.IncomeSortedEvent event) {
        view.updateExpenseIncomeCategories(event.categories);
    }

    @Subscribe
    public void onEvent(CategoryModel.IncomeCategoryChangedEvent event) {
        view.fillSearchResults(event);
    }
}
