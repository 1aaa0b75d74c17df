/*
 * Writes a list of finance transactions to the database, one after another, through
 * TransactionDao.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.List;

/**
 * Model of the goals-ending dialog: saves the transfers that complete the goals.
 */
public class RecurringAccountLoader extends BaseModel {

    public void saveTransactions(List<FinanceTransaction> transactions) {
        TransactionDao transactionDao = new TransactionDao(context);
        for (FinanceTransaction transaction : transactions) {
            // Each insert has its own try, so a failing transaction is logged and skipped while
            // the rest are still written; earlier inserts are not undone.
            try {
                transactionDao.insertTransaction(transaction);
            } catch (Exception e) {
                CommonUtils.logException(e, "RecurringAccountLoader saveTransactions");
            }
        }
    }
}
