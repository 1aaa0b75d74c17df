package unnamed;

import com.cyretro.finance.model.FinanceTransaction;

/**
 * Receives the result of saving a transaction.
 */
public interface TransactionSaveListener {
    void onTransactionSaved(boolean success, FinanceTransaction transaction);
}
