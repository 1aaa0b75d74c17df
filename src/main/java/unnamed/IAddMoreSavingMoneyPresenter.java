/*
 * Declares what the add-more screen of a saving account asks of its presenter: the closing amount
 * on a date, saving the add-more request, checking and updating the affected transactions, and an
 * approximate converted amount.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;
import java.util.Date;

/**
 * What the add-more screen of a saving account asks of its presenter.
 */
public interface IAddMoreSavingMoneyPresenter {
    void getClosingAmount(Date date, String savingAccountID);

    void addMoreSavingMoney(SavingTransactionRequest requestData);

    void checkTransactionAffected(Account savingAccount, Date addMoreDate);

    void calculateApproximateAmount(boolean isEditFromAmount, Account savingAccount, String toCurrencyCode, double amount, double convertedAmount);

    void updateAffectedTransactions(ArrayList<FinanceTransaction> transactions, ArrayList<AccountHistory> accountHistories, Account savingAccount);
}
