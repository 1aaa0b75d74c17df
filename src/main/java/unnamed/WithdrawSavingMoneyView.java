package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;

/**
 * Callbacks a withdraw-savings screen implements to receive the loading state, the transaction and
 * account-history lists, the account and its balance.
 */
public interface WithdrawSavingMoneyView extends BaseListener {
    void setLoading(boolean loading);
    void showTransactions(ArrayList<FinanceTransaction> financeTransactionArrayList, ArrayList<AccountHistory> accountHistoryArrayList, boolean isRefresh);
    void showAccount(Account account);
    void showBalance(double balance);
}
