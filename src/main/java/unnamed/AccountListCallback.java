/*
 * Contract for a listener that is handed a list of accounts and told when the selected accounts
 * change.
 */
package unnamed;

import com.cyretro.finance.model.Account;

import java.util.ArrayList;

public interface AccountListCallback extends BaseListener {

    void setAccountList(ArrayList<Account> accounts);

    void onSelectionChanged(ArrayList<Account> accounts);
}
