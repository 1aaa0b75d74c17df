/*
 * Prepares planned income and expense entries for a planning dialog and turns them into saved
 * transactions. getGroupedPlannings loads every planning, keeps only those dated today or earlier,
 * and inserts a PlanningGroup header row each time the day changes. savePlannings asks the model
 * to build transactions, starts a data sync when at least one was built, and reports how many
 * plans were missed. savePlanningsAndClose hands the list to the model along with a callback that
 * tells the view when saving is done.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.Planning;
import com.cyretro.finance.model.PlanningGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import vn.com.cyretro.misafinancialbook.R;

public class DialogPlanningPresenter extends BasePresenter<MvpView, PlanningDialogModel> {

    public DialogPlanningPresenter(MvpView view) {
        super(view);
    }

    @Override
    public PlanningDialogModel createModel() {
        return new PlanningDialogModel();
    }

    /**
     * để ra thành list dạng group
     */
    public List<Planning> getGroupedPlannings() {
        // Holds header rows and plans mixed together; on any exception the rows added so far are
        // still returned, so the list may be partial.
        List<Planning> newLst = new ArrayList<>();
        PlanningGroup planningGroup;
        // Starting at 0 means the first kept plan always gets a header, because a formatted date
        // is never 0.
        int oldPlanningDate = 0, planningDate;
        try {
            List<Planning> lst = new PlanningModel(context).getAllPlannings();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);
            // A header is added only when a plan's day differs from the previous kept plan, so the
            // input must already be ordered by date for each day to get exactly one header.
            for (Planning p : lst) {
                // chỉ lấy khoản thu chi đến ngày hiện tại
                int subDate = Integer.parseInt(simpleDateFormat.format(p.getPlanningDate())) - Integer.parseInt(simpleDateFormat.format(CommonUtils.getCurrentDate()));
                // Both dates are compared as yyyMMdd integers, whose difference has the same sign
                // as their order; a plan one day ahead gives a positive value and is skipped.
                if (subDate <= 0) {
                    if (CommonUtils.isNullOrEmpty(p.getIncomeExpenseCategoryName()))
                        p.setIsAlreadyToSave(false);
                    else {
                        p.setIsAlreadyToSave(true);
                    }
                    planningDate = Integer.parseInt(simpleDateFormat.format(p.getPlanningDate()));
                    if (oldPlanningDate != planningDate) {
                        planningGroup = new PlanningGroup();
                        planningGroup.setPlanningDate(p.getPlanningDate());
                        // View type 0 marks this row as a date header rather than a plan.
                        planningGroup.setViewType(0);
                        newLst.add(planningGroup);
                        oldPlanningDate = planningDate;
                    }
                    newLst.add(p);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogPlanningPresenter  groupPlanning");
        }
        return newLst;
    }

    public void savePlannings(List<Planning> lstPlanning) {
        try {
            List<FinanceTransaction> transactions = model.buildTransactions(lstPlanning);
            // Plans that produced no transaction count as missed; for example, 5 plans that yield
            // 3 transactions give 2 missed.
            int missed = lstPlanning.size() - transactions.size();
            // A sync runs only when at least one plan was turned into a transaction.
            if (transactions.size() > 0) {
                SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
            }
            // The message is filled with the missed count and the total, such as 2 and 5; if
            // building or syncing throws, this is never reached and the error is only logged.
            String msg = String.format(context.getString(R.string.message_planning_success), missed, lstPlanning.size());
            view.showSuccessMessage(msg);
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogPlanningPresenter  savePlanningTransaction");
        }
    }

    public void savePlanningsAndClose(List<Planning> lstPlanning) {
        // The model decides when onSaveFinished runs, so the view is notified only through that
        // callback, not when this method returns.
        model.savePlanningsAndRun(lstPlanning, this::onSaveFinished);
    }

    private void onSaveFinished() {
        view.showDeleteSuccess();
    }
}
