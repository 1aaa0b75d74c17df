/*
 * Receives its presenter's results as callbacks: an icon upload success with a file name or a
 * failure, an updated exchange rate as an amount and rate text, validation as a result code with a
 * message, deletion, and the transactions and histories an edit affects.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;

/**
 * The saving account detail screen, as its presenter reports to it.
 */
public interface ISavingDetailView {
    void onViewReady();

    void onIconUploadSuccess(String fileName);

    void onIconUploadFail();

    void onExchangeRateUpdated(double amount, String rate);

    void checkTransactionAffected(ArrayList<FinanceTransaction> editTransactions, ArrayList<AccountHistory> editAccountHistories);

    void onValidateSavingAccountDone(int resultCode, String message);

    void onDeleteAccountDone(boolean success);

    void deleteAffectedDone(Account entity);
}
