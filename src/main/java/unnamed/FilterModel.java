package unnamed;

import com.cyretro.finance.model.IncomeExpenseCategory;

import vn.com.cyretro.misafinancialbook.MISAApplication;

/**
 * Category data for the screens that pick or filter categories. Made without a context, it reads
 * the application's database.
 */
public class FilterModel extends BaseModel {

    public FilterModel() {
        setContext(MISAApplication.getAppContext());
    }

    public final SQLiteIncomeExpenseCategory getCategoryRepository() {
        return new SQLiteIncomeExpenseCategory(context);
    }

    /** The category with this id; an empty category when none matches. */
    public IncomeExpenseCategory getCategoryById(String categoryId) {
        return getCategoryRepository().getCategoryById(categoryId);
    }
}
