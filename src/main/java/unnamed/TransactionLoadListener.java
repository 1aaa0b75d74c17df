package unnamed;

import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;

/**
 * Receives every transaction of one account, loaded by GetAllTransactionToAccountIntentService.
 */
public interface TransactionLoadListener {
    void onTransactionsLoaded(ArrayList<FinanceTransaction> results);
}
