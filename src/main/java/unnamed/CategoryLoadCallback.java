package unnamed;

/**
 * Hears SelectorPresenter's category loads: income and expense categories, and debt-loan
 * categories.
 */
public interface CategoryLoadCallback {
    void onLoadIncomeExpenseCategorySuccess(CategoryModel.CategoryState state);

    void onLoadDebtLoanCategorySuccess(CategoryModel.CategoryState state);
}
