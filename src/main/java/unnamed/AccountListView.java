/*
 * Callbacks through which an account list presenter reports to its screen: loaded models and
 * lists, search results, failures, a progress indicator, changes to single rows by position and
 * the sync after reordering.
 */
package unnamed;

import com.cyretro.finance.model.Account;

import java.util.List;

/**
 * What the account list presenter reports back to its screen.
 */
public interface AccountListView extends BaseListener {
    void showToast(String message);

    void showLoadFailed();

    void onDataLoaded(AccountListModel accountListModel);

    void onAccountsLoaded(List<Account> list);

    void onSharedAccountsLoaded(List<Account> list);

    void onAcceptSucceeded(int position);

    void removeAccountAt(int position);

    void onSearchDone(AccountListModel accountModelList);

    void onSearchFailed();

    void showProgressDialog();

    void onSyncAfterReorder();
}
