/*
 * View contract that shows a list of accounts, flagged as a saving folder and/or a search result.
 */
package unnamed;

import com.cyretro.finance.model.Account;

import java.util.ArrayList;

public interface AccountListView2 {
    void displayAccounts(ArrayList<Account> accounts, boolean isSavingFolder, boolean isSearching);
}
