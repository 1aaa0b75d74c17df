/*
 * Callbacks a presenter uses to report back to the settle screen: an updated saving account, the
 * affected transactions and account histories, and a closing amount once loaded.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;

/**
 * The saving-account settle screen as SavingAccountFinalizePresenter reports to it.
 */
public interface SavingAccountFinalizeView {
    void updateSavingAccount(Account entity);

    void checkTransactionAffected(ArrayList<FinanceTransaction> allAffectedTransactions, ArrayList<AccountHistory> allAffectedAccountHistories);

    void getClosingAmountDone(double closingAmount);
}
