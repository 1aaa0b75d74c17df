package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;

import java.util.ArrayList;
import java.util.Date;

/**
 * Loads the income/expense report of a chosen date range whenever its filter changes.
 */
public class OptionReportPresenter extends BasePresenter<IncomeExpenseGroupReportView, IncomeExpenseGroupReportModel> implements ReportFilterListener {

    public OptionReportPresenter(IncomeExpenseGroupReportView view) {
        super(view);
    }

    @Override
    public IncomeExpenseGroupReportModel createModel() {
        return new IncomeExpenseGroupReportModel();
    }

    /**
     * The two flags are passed on in the order the group report passes them: debt/loan, then
     * transfer.
     */
    @Override
    public void onFilterChanged(Date fromDate, Date toDate, ArrayList<Account> accounts, boolean isIncludeDebtLoan, boolean isIncludeTransfer) {
        try {
            model.loadReportInRange(fromDate, toDate, accounts, isIncludeDebtLoan, isIncludeTransfer, items -> view.onLoadDataDone(items));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "OptionReportPresenter onFilterChanged");
        }
    }
}
