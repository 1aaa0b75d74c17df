package unnamed;

import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;

/**
 * Receives the full transaction list from GetAllTransactionIntentService, on its worker thread.
 */
public interface GetAllTransactionCallback {
    void onSuccessGetAllTransaction(ArrayList<FinanceTransaction> transactions);
}
