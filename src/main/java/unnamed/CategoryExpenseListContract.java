/*
 * Lists the requests the expense category screen makes of its presenter: updating liked
 * categories, loading with or without event subscription, and sorting by a CategorySortOrder. It
 * also covers searching groups by name and loading expense categories, optionally from cache.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.IncomeExpenseCategory;
import java.util.ArrayList;
import java.util.List;
import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;

/**
 * What the screen asks of its presenter; CategoryExpenseListPresenter carries it out.
 */
public interface CategoryExpenseListContract {
    void updateCategoriesLiked(List<IncomeExpenseCategory> categories);

    void loadCategories(boolean subcribeEvent);

    void sortCategories(List<CategoryExpandableGroupViewModel> allCategories, CommonEnum.CategorySortOrder sortType);

    void searchCategory(List<CategoryExpandableGroupViewModel> allCategories, ArrayList<CategoryExpandableGroupViewModel> searchResults, String searchName);

    void loadExpenseCategories(boolean isUseCacheData, boolean isSubcribe);
}
