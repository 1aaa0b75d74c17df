package unnamed;

import com.cyretro.finance.model.Account;

import java.util.ArrayList;

/**
 * Reads the accounts for the report account picker and marks which are ticked: every account when
 * selectAll is set, else those whose id is in the given list. Accounts excluded from reports are
 * never ticked. The callback runs on the calling thread.
 */
public class SelectAccountModel extends BaseModel {

    public interface AccountsLoadedCallback {
        void onLoaded(ArrayList<Account> accounts);
    }

    public void loadData(boolean selectAll, ArrayList<Account> selectedAccounts, AccountsLoadedCallback callback) {
        callback.onLoaded(readAccounts(selectAll, selectedAccounts));
    }

    public void reloadData(boolean selectAll, ArrayList<Account> selectedAccounts, AccountsLoadedCallback callback) {
        callback.onLoaded(readAccounts(selectAll, selectedAccounts));
    }

    private ArrayList<Account> readAccounts(boolean selectAll, ArrayList<Account> selectedAccounts) {
        ArrayList<Account> accounts = new SqliteAccountDao(context).getAllTransactionAccounts(true);
        for (Account account : accounts) {
            account.setDisplayType(SelectedMultiAccountAdapter.TYPE_TOTAL);
            boolean selected = selectAll;
            if (!selectAll && selectedAccounts != null) {
                for (Account item : selectedAccounts) {
                    if (item.getAccountID() != null && item.getAccountID().equals(account.getAccountID())) {
                        selected = true;
                        break;
                    }
                }
            }
            account.setSelected(selected && !account.isExcludeReport());
        }
        return accounts;
    }
}
