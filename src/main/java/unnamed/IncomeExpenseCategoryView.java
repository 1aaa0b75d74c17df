package unnamed;

/**
 * The screen that IncomeExpenseCategoryPresenterImpl serves (SelectCategoryFragment).
 */
public interface IncomeExpenseCategoryView {
    void updateView();
}
