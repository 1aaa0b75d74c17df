/*
 * View callback that receives the loaded list of account categories to display.
 */
package unnamed;

import com.cyretro.finance.model.AccountCategory;

import java.util.List;

public interface AccountCategoryView extends BaseListener {
    void showAccountCategories(List<AccountCategory> models);
}
