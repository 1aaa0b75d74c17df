/*
 * Lists the loaders and actions the dashboard asks of its presenter. Loaders that take a
 * DashBoardView are given the screen to answer to, and the dashboard fragment passes itself.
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

/**
 * What the dashboard asks of its presenter.
 */
public interface DashboardContract {
    void loadUnreadNotificationCount(String userId, String currentTimeSode);

    void loadTrendReport(SqliteReport sqliteReport, TrendReportParam trendReportParam, DashBoardView view);

    void loadExpenseIncomePieChart(SqliteReport sqliteReport, CommonEnum.DashboardReportType updateCurrentReportType);

    void checkCoin();

    void configCoin();

    void loadDebtLoans();

    void loadBalance(SqliteReport sqliteReport);

    /**
     * The dashboard fragment passes its latest-record count, 5, through the parameter named
     * viewType.
     */
    void loadTransactionsByDate(TransactionDao transactionDao, int viewType, Date toDate, DashBoardView dashBoardView);

    FinanceTransaction getFinanceTransaction(DebtLoanReportEntity debtLoan);

    void sendOtp(AccountActiveObj accountActiveObj, MisaIdPresenter.OtpSendCallback otpSendCallback);

    void loadEventStatus();

    void loadEvents();

    /**
     * Because the callback parameter is varargs, callers may pass no callback at all.
     */
    void updateEventStatus(EventUpdateStatus eventStatus, EventStatusCallback... callback);

    void loadBudgetData(DashBoardView dashboardView);

    void loadSavingAccount();

    void fetchExchangeRates();
}
