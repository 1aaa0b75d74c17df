/*
 * Asks ShareIncomeExpenseModel for shared-account report data and routes each result to the
 * IncomeReportCallback view; it also runs a background status sync. Each load method gives the
 * model a lambda that forwards the loaded value to a private callback, and that callback calls one
 * view method. An exception thrown while starting a load is logged, and the view hears nothing.
 * syncStatus runs a SyncStatusTask on a new Thread, which sends an EventUpdateStatus through
 * MembershipService and then hides an optional progress view.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;

import com.cyretro.finance.model.EventUpdateStatus;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;
import com.cyretro.finance.service.MembershipService;

public class ShareIncomeExpensePresenter extends BasePresenter<IncomeReportCallback, ShareIncomeExpenseModel> {

    @Override
    public ShareIncomeExpenseModel createModel() {
        // The model is given the presenter's context before it is returned.
        ShareIncomeExpenseModel ShareIncomeExpenseModel = new ShareIncomeExpenseModel();
        ShareIncomeExpenseModel.setContext(context);
        return ShareIncomeExpenseModel;
    }

    /**
     * Lấy dữ liệu Thu chi của từng người chia sẻ
     */
    public void loadChartData(SqliteReport sqliteReport, SQLiteIncomeExpenseCategory expenseCategory) {
        try {
            model.loadChartData(sqliteReport, expenseCategory, chartData -> onChartDataLoaded(chartData));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareIncomeExpensePresenter loadChartDataCompleted");
        }
    }

    /**
     * Load số dư của từng người
     */
    public void loadCurrentBalance(SqliteReport sqliteReport) {
        try {
            model.loadCurrentBalance(sqliteReport, balances -> onCurrentBalanceLoaded(balances));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareIncomeExpensePresenter loadCurrentBalance");
        }
    }

    /**
     * Lấy tổng thu, tổng chi, số dư của từng người chia sẻ
     */
    public void loadTotalIncomeExpense(SqliteReport sqliteReport) {
        try {
            model.loadTotalIncomeExpense(sqliteReport, report -> onTotalIncomeExpenseLoaded(report));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareIncomeExpensePresenter loadTotalIncomeExpense");
        }
    }

    /**
     * Đồng bộ lại status của các khoản chia sẻ
     */
    public void syncStatus(EventUpdateStatus eventUpdateStatus, SimpleProgressView... progressView) {
        // Only the first progress view is used; an empty or null array starts the task without
        // one. Each call starts a new thread, and nothing here waits for it.
        if (progressView == null || progressView.length <= 0) {
            SyncStatusTask asyncTask = new SyncStatusTask(eventUpdateStatus, null);
            Thread aThread = new Thread(asyncTask);
            aThread.start();
        } else {
            SyncStatusTask asyncTask = new SyncStatusTask(eventUpdateStatus, progressView[0]);
            Thread aThread = new Thread(asyncTask);
            aThread.start();
        }
    }

    // region callBack
    private void onChartDataLoaded(PieChartDashBoardData chartData) {
        // Chart results reach the view through onAccountSelected.
        view.onAccountSelected(chartData);
    }


    private void onCurrentBalanceLoaded(double balance) {
        // The loaded balance is delivered through onTotalChanged.
        view.onTotalChanged(balance);
    }

    private void onTotalIncomeExpenseLoaded(IncomeExpenseReport report) {
        view.onReportLoaded(report);
    }

    // endregion

    public static class SyncStatusTask implements Runnable {
        public SimpleProgressView callback;
        public EventUpdateStatus status;

        public SyncStatusTask(EventUpdateStatus status, SimpleProgressView callback) {
            this.status = status;
            this.callback = callback;

        }

        @Override
        public void run() {
            MembershipService membershipService = new MembershipService();
            try {
                // The progress view is hidden, from this worker thread, after both a successful
                // and an unsuccessful response. An exception, including one from a null response,
                // skips hiding and only prints the stack trace.
                ResponseServiceResult response = membershipService.updateEventStatus(status);
                if (response.isSuccess() && response.getResultMessage().equals("Success")) {
                    if (callback != null)
                        callback.hideProgress();
                } else {
                    if (callback != null)
                        callback.hideProgress();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public ShareIncomeExpensePresenter(IncomeReportCallback view) {
        // The view goes up to BasePresenter, which supplies the view, model and context fields
        // used above.
        super(view);
    }
}
