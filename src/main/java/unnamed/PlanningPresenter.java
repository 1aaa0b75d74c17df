/*
 * Loads all planned transactions for the list and records a single planning as a real transaction.
 * Recording builds a transaction from the planning, inserts it, and then deletes the planning.
 * Only when both steps succeed does it broadcast the data change, tell the view, and post a
 * PlanningEvent on the event bus. All work runs on the calling thread, through PlanningModel and
 * TransactionDao directly.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.Planning;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Presenter of the list of planned transactions: loads them, and records one as a transaction,
 * which removes it from the plan.
 */
public class PlanningPresenter extends BasePresenter<PlanningListView, PlaceholderModel> {

    public PlanningPresenter(PlanningListView view) {
        super(view);
    }

    /**
     * None of the methods here call this model; data goes through PlanningModel and TransactionDao
     * instead.
     */
    @Override
    public PlaceholderModel createModel() {
        return new PlaceholderModel();
    }

    public void loadPlanningList() {
        try {
            // Reads the plannings on the calling thread; any exception is reported to the view as
            // a failure.
            List<Planning> plannings = new PlanningModel(context).getAllPlannings();
            view.onGetListPlanningSuccess(plannings);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PlanningPresenter loadPlanningList");
            view.onGetListPlanningFailed();
        }
    }

    public void writePlanningTransaction(Planning planning) {
        try {
            TransactionDao transactionDao = new TransactionDao(context);
            FinanceTransaction transaction = FinanceTransaction.createTransactionToPlanning(planning);
            // && stops early, so the planning is deleted only after the insert succeeded; a failed
            // insert leaves the plan unchanged.
            if (transactionDao.insertTransaction(transaction)
                    && new PlanningModel(context).deletePlanningAndNotify(planning, true)) {
                // Order: the transaction broadcast first, then the view, then the event bus post
                // that makes other planning lists reload.
                transactionDao.raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Add);
                view.onWritePlanningTransactionSuccess(planning);
                EventBus.getDefault().post(new PlanningEvents.PlanningEvent());
            } else {
                // Both failure paths, a false result and an exception, show the same generic error
                // text.
                view.onWritePlanningTransactionFailed(context.getString(R.string.error_execute));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PlanningPresenter writePlanningTransaction");
            view.onWritePlanningTransactionFailed(context.getString(R.string.error_execute));
        }
    }
}
