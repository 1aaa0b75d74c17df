/*
 * Callbacks through which the presenter answers the add-more screen: the closing balance, the
 * affected transactions and histories, whether saving succeeded, the updated account, and the
 * converted amount with its rate text.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;

/**
 * The add-more screen of a saving account as AddMoreSavingMoneyPresenter reports to it.
 */
public interface IAddMoreSavingMoneyView {
    void onClosingAmountDone(double accountBalance);

    void checkTransactionAffected(ArrayList<FinanceTransaction> transactions, ArrayList<AccountHistory> accountHistories);

    void onAddMoreDone(boolean isSuccess);

    void updateSavingAccount(Account account);

    void updateExchangeRate(double approximateAmount, String exchangeRateText);
}
