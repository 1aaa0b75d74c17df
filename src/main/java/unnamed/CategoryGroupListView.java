package unnamed;

import java.util.List;

import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;

/**
 * The income category grid, as CategoryPresenterImpl sees it: loaded groups, sorted groups and the
 * end of a search.
 */
public interface CategoryGroupListView {
    void fillData(List<CategoryExpandableGroupViewModel> list, boolean isLoaded);

    void updateExpenseIncomeCategories(List<CategoryExpandableGroupViewModel> list);

    void fillSearchResults(CategoryModel.IncomeCategoryChangedEvent event);
}
