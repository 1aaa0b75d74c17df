/*
 * Fetches data for a report item through the model and passes the resulting list to the view's
 * showTransactionGroups.
 */
package unnamed;

import java.util.List;

import com.cyretro.finance.common.CommonUtils;

public class IncomeExpenseReportLv3Presenter extends BasePresenter<TransactionGroupsView, IncomeExpenseReportLv3Model> implements ItemCallback {
    public IncomeExpenseReportLv3Presenter(TransactionGroupsView view) {
        super(view);
    }

    @Override
    public IncomeExpenseReportLv3Model createModel() {
        return new IncomeExpenseReportLv3Model();
    }

    @Override
    public void onResult(ReportItem reportItem) {
        try {
            // The model calls back with the items. Exceptions thrown while starting the request
            // are logged, not rethrown.
            model.getDataForReport(reportItem, items -> showData(items));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseReportLv3Presenter getDataForReport");
        }
    }

    private void showData(List items) {
        view.showTransactionGroups(items);
    }
}
