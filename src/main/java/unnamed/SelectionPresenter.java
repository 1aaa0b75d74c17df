package unnamed;

import java.util.List;

/**
 * Presenter of a category picker: loads the income (applyItems) or expense (applyGroups)
 * categories as groups through its FilterModel, the chosen ids marked.
 */
public class SelectionPresenter extends BasePresenter<IBudgetSelectCategoryView, FilterModel> {
    public SelectionPresenter(IBudgetSelectCategoryView linkedView) {
        super(linkedView);
    }

    @Override
    public FilterModel createModel() {
        return new FilterModel();
    }

    public void applyItems(final BudgetSelectCategoryPresenter.CategoriesCallback selectType, List<String> selectedIds) {
        model.updateSelectedItems(selectType, selectedIds);
    }

    public void applyGroups(final BudgetSelectCategoryPresenter.CategoriesCallback selectType, List<String> selectedIds) {
        model.updateSelectedGroups(selectType, selectedIds);
    }
}
