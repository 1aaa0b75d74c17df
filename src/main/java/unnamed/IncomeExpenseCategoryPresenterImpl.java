package unnamed;

import vn.com.cyretro.misafinancialbook.R;

import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives SelectCategoryFragment the categories that can be chosen as a parent: first an entry with an
 * empty ID ("none", which clears the parent), then the top-level categories of the kind.
 */
public class IncomeExpenseCategoryPresenterImpl extends BasePresenter<IncomeExpenseCategoryView, FilterModel> implements IncomeExpenseCategoryPresenter {

    public IncomeExpenseCategoryPresenterImpl(IncomeExpenseCategoryView view) {
        super(view);
    }

    @Override
    public List<IncomeExpenseCategory> getCategoriesByType(int kind) {
        List<IncomeExpenseCategory> categories = new ArrayList<>();
        IncomeExpenseCategory none = new IncomeExpenseCategory();
        none.setIncomeExpenseCategoryID("");
        none.setIncomeExpenseCategoryName(context.getString(R.string.none));
        categories.add(none);
        categories.addAll(model.getCategoryRepository().getTopLevelCategoriesByType(kind));
        return categories;
    }

    @Override
    public FilterModel createModel() {
        return new FilterModel();
    }
}
