/*
 * Declares the withdraw screen's presenter calls: loading a closing amount for a date, saving a
 * withdrawal described by a SavingTransactionRequest, and checking and updating affected
 * transactions and account histories.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;
import java.util.Date;

/**
 * What the withdraw screen of a saving account asks of its presenter.
 */
public interface SavingMoneyPresenter {
    void loadClosingAmount(Date date, String savingAccountID);

    void saveWithdrawMoney(SavingTransactionRequest requestData);

    void checkTransactionAffected(Account savingAccount, Date withdrawDate, boolean needConfirm);

    void updateAffectedTransactions(ArrayList<FinanceTransaction> transactions, ArrayList<AccountHistory> accountHistories, Account savingAccount);
}
