/*
 * Callback through which a loaded list of accounts is handed back to a listener.
 */
package unnamed;

import com.cyretro.finance.model.Account;

import java.util.ArrayList;

public interface AccountListListener extends BaseListener {
    void onAccountsLoaded(ArrayList<Account> accounts);
}
