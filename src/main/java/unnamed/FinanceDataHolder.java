/*
 * Mutable holder for transaction and account lists, both starting empty so callers can add to them
 * without null checks.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;
import java.util.List;

public class FinanceDataHolder {
    public List<FinanceTransaction> transactions;
    public List<Account> accounts;

    public FinanceDataHolder() {
        this.transactions = new ArrayList<>();
        this.accounts = new ArrayList<>();
    }
}
