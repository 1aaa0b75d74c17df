package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.Planning;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of the due-plannings dialog: records or deletes the plannings the user ticked; header rows
 * (no planning ID) and unticked rows are skipped.
 */
public class PlanningDialogModel extends BaseModel {

    private static boolean isTicked(Planning planning) {
        return !CommonUtils.isNullOrEmpty(planning.getPlanningID()) && planning.isIsAlreadyToSave();
    }

    /**
     * Records each ticked planning as a transaction and removes it from the plan; returns the
     * transactions written.
     */
    public List<FinanceTransaction> buildTransactions(List<Planning> plannings) {
        List<FinanceTransaction> written = new ArrayList<>();
        TransactionDao transactionDao = new TransactionDao(context);
        PlanningModel planningModel = new PlanningModel(context);
        for (Planning planning : plannings) {
            try {
                if (!isTicked(planning)) {
                    continue;
                }
                FinanceTransaction transaction = FinanceTransaction.createTransactionToPlanning(planning);
                if (transactionDao.insertTransaction(transaction) && planningModel.deletePlanningAndNotify(planning, true)) {
                    written.add(transaction);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "PlanningDialogModel buildTransactions");
            }
        }
        if (!written.isEmpty()) {
            transactionDao.raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Add);
        }
        return written;
    }

    /**
     * Deletes each ticked planning, then runs onDone.
     */
    public void savePlanningsAndRun(List<Planning> plannings, Runnable onDone) {
        PlanningModel planningModel = new PlanningModel(context);
        for (Planning planning : plannings) {
            try {
                if (isTicked(planning)) {
                    planningModel.deletePlanningAndNotify(planning, true);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "PlanningDialogModel savePlanningsAndRun");
            }
        }
        planningModel.raiseDataChangedBroadcast(CommonEnum.DataChangeAction.Delete);
        if (onDone != null) {
            onDone.run();
        }
    }
}
