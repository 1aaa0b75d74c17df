/*
 * Passes the account list and the two flags straight to IncomeExpenseGroupReportModel and forwards
 * the finished rows to the view. The model does its work on its own thread, so loadCurrentReport
 * returns before the rows exist.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;

import java.util.ArrayList;

/**
 * Loads the income/expense of today, this week, month, quarter and year for the current report.
 */
public class IncomeExpenseCurrentReportPresenter extends BasePresenter<IncomeExpenseGroupReportView, IncomeExpenseGroupReportModel> {

    public IncomeExpenseCurrentReportPresenter(IncomeExpenseGroupReportView view) {
        super(view);
    }

    @Override
    public IncomeExpenseGroupReportModel createModel() {
        return new IncomeExpenseGroupReportModel();
    }

    public void loadCurrentReport(ArrayList<Account> accounts, boolean isIncludeTransfer, boolean isIncludeDebtLoan) {
        try {
            // Only an exception raised while starting the load is caught here. A failure inside
            // the model's task is logged there, and onLoadDataDone is then never called.
            model.loadCurrentReport(accounts, isIncludeTransfer, isIncludeDebtLoan, items -> view.onLoadDataDone(items));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseCurrentReportPresenter loadCurrentReport");
        }
    }
}
