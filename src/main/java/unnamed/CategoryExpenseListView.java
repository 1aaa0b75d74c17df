package unnamed;

import java.util.List;

import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;

/**
 * What CategoryExpenseListPresenter shows on the expense-category screens: the loaded groups (and
 * whether any data was found), the groups after a sort, and a change to one category.
 */
public interface CategoryExpenseListView {
    void fillData(List<CategoryExpandableGroupViewModel> categories, boolean hasData);

    void showSortedData(List<CategoryExpandableGroupViewModel> categories);

    void fillResultSearchCategory(CategoryModel.ExpenseCategoryChangedEvent event);
}
