package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.List;

/**
 * Model of the periodic-recording dialog.
 */
public class PeriodicRecordingModel extends BaseModel {

    /**
     * Records the chosen savings (addRecording) or only marks them done, and moves the last run date
     * of their goal accounts; all in one database transaction.
     */
    public boolean updateTransactions(boolean addRecording, List<FinanceTransaction> transactions, List<Account> accounts) {
        try {
            return new TransactionDao(context).postInsertTransactions(addRecording, transactions, accounts);
        } catch (Exception e) {
            CommonUtils.logException(e, "PeriodicRecordingModel updateTransactions");
        }
        return false;
    }
}
