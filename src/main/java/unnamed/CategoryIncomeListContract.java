/*
 * View callbacks that toggle a loading state and show category groups, either with the clicked
 * parent list and a title or under a sort order.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;

public interface CategoryIncomeListContract {

    void showLoading(boolean isShow);
    void showCategories(List<CategoryExpandableGroupViewModel> categories, ArrayList<CategoryExpandableGroupViewModel>  listParentClick, String title);

    void showCategoriesOfType(List<CategoryExpandableGroupViewModel> categories, CommonEnum.CategorySortOrder categorySortOrder);

}
