/*
 * Declares what a report screen must do. It loads reports by date, by trend or by time range from
 * the given data sources and reports results through a dashboard callback. It switches between
 * loading, empty and error states and shows messages or dialogs. It also converts debt and loan
 * report rows into transactions and binds an account with an OTP callback.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.EventUpdateStatus;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.TrendReportParam;
import com.cyretro.finance.model.misaid.AccountActiveObj;

import java.util.Date;

import v2.mvp.ui.register.misaid.MisaIdPresenter;

public interface ReportView2 {
    void setCallback(DashboardItemListener callback);
    void refreshData();
    void openDetail(SqliteReport moneyReportTypeView);
    void loadReportByDate(TransactionDao sqliteTransaction,
                          int mTypeReport,
                          Date pDate,
                          DashboardItemListener callback);
    void loadTrendReport(SqliteReport sqliteTransaction, TrendReportParam param, DashboardItemListener callback);
    void showReportType(SqliteReport sqliteTransaction, CommonEnum.TimeRangeOption mTypeReport);
    void onBackPressed();
    void showLoading();
    void hideLoading();
    void showEmpty();
    void showError();
    void dismissDialog();
    void showMessage(String message, String route);
    FinanceTransaction toTransaction(DebtLoanReportEntity debtLoanReportEntity);
    /**
     * Takes a variable number of progress views, so a caller may pass none or several for one
     * status update.
     */
    void updateEventStatus(EventUpdateStatus eventUpdateStatus, ProgressView... imgStatus);
    void bindAccount(AccountActiveObj data, MisaIdPresenter.OtpSendCallback callback);
}
