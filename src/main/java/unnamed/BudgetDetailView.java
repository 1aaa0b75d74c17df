package unnamed;

import com.cyretro.finance.model.Account;

import java.util.ArrayList;

/**
 * The budget detail screen as its presenter sees it: it shows the accounts the budget covers.
 */
public interface BudgetDetailView {
    void onAccountsLoaded(ArrayList<Account> accounts);
}
