/*
 * Display contract for an account screen: callers push whole lists, single-row additions, updates
 * and removals, and loading, empty and error states through it, and render each section (type,
 * details, name, filter) with its own sort mode.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Account;

import java.util.List;

/**
 * Each section-display method takes a CommonEnum.SimpleSortMode and an isHideAmount flag, so hiding
 * amounts is decided per call.
 */
public interface AccountView {
    void showAccounts(boolean isNeedToHighlight, List<Account> selectedAccounts);

    void showLoading();

    /**
     * Receives the total dataSize along with the single account, while updateAccountItem locates
     * its row by position instead.
     */
    void showAccountItem(Account account, int dataSize);

    void showAccountType(AccountSearchResult accountSearchResult, CommonEnum.SimpleSortMode DISPLAY_ACCOUNT_TYPE
            , boolean isHideAmount);

    void updateAccountItem(Account account, int position);

    void removeAccount(Account result);

    void showEmptyState();

    /**
     * Returns a boxed Boolean, so a caller that unboxes a null result gets a NullPointerException.
     */
    Boolean isAccountValid(Account account);

    void showAccountDetails(boolean isFilter,
                            boolean hasAccountGroupFatherOfJar,
                            int dataSize,
                            String displayAs,
                            CommonEnum.SimpleSortMode DISPLAY_ACCOUNT_DETAILS,
                            boolean isHideAmount);

    void showAccountName(String offBudget,
                         CommonEnum.SimpleSortMode DISPLAY_ACCOUNT_NAME,
                         boolean isHideAmount);

    void showAccountList(List<Account> accountList);

    void showAccountFilter(boolean isVisibleFilter,
                           boolean isOpenFilterCategory,
                           CommonEnum.SimpleSortMode DISPLAY_ACCOUNT_FILTER,
                           boolean isHideAmount);

    void showError(AccountShareSettingListener listener);
}
