/*
 * Contract between the account list screen and its presenter, covering loading, reloading,
 * searching, sorting and reordering accounts, shared-account requests, and wallet and bank lists.
 * Results reach the screen through each implementation, as every method here except
 * isAccountAllowed is void.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Account;

import java.util.List;

/**
 * What the account list screen asks of its presenter.
 */
public interface AccountListPresenter {
    void rejectSharedAccount(Account account, int position);

    void confirmSharedAccount(Account account, int position);

    Boolean isAccountAllowed(Account account);

    void reloadAccounts(boolean includeShare, boolean isIncludeInActive, CommonEnum.SimpleSortMode sortType, boolean isGrouping);

    /**
     * Unlike reloadAccounts, this also takes an activity state value and a starting date string.
     */
    void loadAccounts(boolean includeShare, boolean isIncludeInActive, int activeState, String fromDate, CommonEnum.SimpleSortMode sortType, boolean isGrouping);

    void loadDigitalWallets();

    void loadBankList();

    void saveAccountOrder(List<Account> accounts);

    void sortAccount(AccountListModel source, CommonEnum.SimpleSortMode sortType, boolean isGroupType);

    void loadSharedAccounts(boolean isEnableShare, List<Account> accounts);

    void calculateBalance(Account obj);

    void showShareAccountDialog(ShareAccountResultListener listener);

    void searchAccount(String key, CommonEnum.SimpleSortMode sortType, boolean isGroup);
}
