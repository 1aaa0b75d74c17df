/*
 * Starts each load on a new background thread, runs the DAO or membership-service call there, and
 * posts the result to the main thread through one shared handler. Results return through the
 * callback or view passed to each call, except the coin loads, which report to the CoinListener
 * fixed at construction. Any exception inside a load is logged and no callback is made, so a
 * caller waiting for an answer gets none on failure. getFinanceTransaction is the only public
 * method that runs on the caller's thread and touches no storage.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AnalysisExpenseReportEntity;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.IncomeExpenseReportDetailGroup;
import com.cyretro.finance.model.ObjectResultEntity;
import com.cyretro.finance.model.ObjectSettingReportExpenseIncom;
import com.cyretro.finance.model.ResponseConfigCoin;
import com.cyretro.finance.model.ResponseNotification;
import com.cyretro.finance.model.TrendReportParam;
import com.cyretro.finance.model.UserCoin;
import com.cyretro.finance.service.MembershipService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Loads the dashboard's data: the local reports through the DAOs and the coins and notices through
 * the membership service. Each load runs on its own thread and answers on the main thread.
 */
public class DashboardModel extends BaseModel {
    /**
     * Receives the two coin results, and both callbacks run on the main thread.
     */
    public interface CoinListener {
        void onUserCoinLoaded(UserCoin userCoin);

        void onConfigCoinLoaded(ResponseConfigCoin response);
    }

    public interface UnreadCountCallback {
        void onLoaded(int count);
    }

    public interface ReportCallback {
        void onLoaded(IncomeExpenseReport report);
    }

    public interface BalanceCallback {
        void onLoaded(double balance);
    }

    public interface PieCallback {
        void onLoaded(List<IncomeExpenseReportDetailGroup> groups);
    }

    /**
     * Must be non-null before loadUserCoin or loadConfigCoin is called, since the posted task
     * calls it without a check.
     */
    public CoinListener coinListener;

    /**
     * Bound to the main looper at construction, so posts from any background thread run on the UI
     * thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public DashboardModel(CoinListener coinListener) {
        this.coinListener = coinListener;
    }

    public void loadUnreadNotificationCount(String userId, String token, UnreadCountCallback callback) {
        new Thread(() -> {
            try {
                ResponseNotification response = new MembershipService().getCountNotificationUnRead(userId, token);
                // A null response skips the callback entirely, so the caller keeps whatever count
                // it showed before.
                if (response != null) {
                    int count = response.getCounNotificationUnRead();
                    mainHandler.post(() -> callback.onLoaded(count));
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "DashboardModel loadUnreadNotificationCount");
            }
        }).start();
    }

    public void loadUserCoin() {
        new Thread(() -> {
            try {
                ObjectResultEntity<UserCoin> result = new MembershipService().getUserCoin(UserSettings.getUserId());
                // Unlike the unread count, a null result is still reported, as a null UserCoin.
                UserCoin userCoin = result != null ? result.getData() : null;
                mainHandler.post(() -> coinListener.onUserCoinLoaded(userCoin));
            } catch (Exception e) {
                CommonUtils.logException(e, "DashboardModel loadUserCoin");
            }
        }).start();
    }

    public void loadConfigCoin() {
        new Thread(() -> {
            try {
                ResponseConfigCoin response = new MembershipService().getConfigCoin();
                // Posts the response even when it is null, so the listener must handle that.
                mainHandler.post(() -> coinListener.onConfigCoinLoaded(response));
            } catch (Exception e) {
                CommonUtils.logException(e, "DashboardModel loadConfigCoin");
            }
        }).start();
    }

    /** income and expense of the chosen period, over the accounts and options of the report settings */
    public void loadCurrentIncomeExpense(SqliteReport sqliteReport, CommonEnum.DashboardReportType reportType, ReportCallback callback) {
        new Thread(() -> {
            try {
                // The period is derived from today's date: for ThisMonth, getPeriod returns the
                // budget month that contains today.
                Date today = CommonUtils.getCurrentDate(true);
                Date[] range = getPeriod(reportType, today);
                ObjectSettingReportExpenseIncom setting = UserSettings.getSettingIncomeExpenseReport();
                // With no saved setting, the account list is an empty string and both transfer and
                // lend are excluded.
                String accountIds = setting != null ? CommonUtils.buildListAccountIDToSql(setting.getChooseAccountReportItem()) : "";
                boolean includeTransfer = setting != null && setting.isCheckTransfer();
                boolean withLend = setting != null && setting.ischeckLend();
                // Locale.US keeps the formatted dates in ASCII digits whatever the device locale,
                // and the report query gets both ends of the range as yyyy-MM-dd strings.
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                IncomeExpenseReport report = sqliteReport.getCurrentIncomeExpenseReport(accountIds, includeTransfer, withLend,
                        dayFormat.format(range[0]), dayFormat.format(range[1]));
                // An empty report replaces a missing one, so the callback never receives null.
                if (report == null) {
                    report = new IncomeExpenseReport();
                }
                // Records which period the numbers cover, so the receiver can label them.
                report.setCurrentReportType(reportType.getValue());
                // A final copy is needed because report is reassigned above and a lambda may
                // capture only effectively final locals.
                IncomeExpenseReport result = report;
                mainHandler.post(() -> callback.onLoaded(result));
            } catch (Exception e) {
                CommonUtils.logException(e, "DashboardModel loadCurrentIncomeExpense");
            }
        }).start();
    }

    /**
     * Maps each known report type to a from-to pair. Callers read range[0] and range[1] as start
     * and end, so every branch must return at least two dates. Any other type falls back to {date,
     * date}, a single-day range on today.
     */
    private Date[] getPeriod(CommonEnum.DashboardReportType reportType, Date date) {
        if (reportType == CommonEnum.DashboardReportType.ThisWeek) {
            return CommonUtils.getDatesOfWeek(date);
        } else if (reportType == CommonEnum.DashboardReportType.ThisMonth) {
            return CommonUtils.getBudgetMonthRange(date);
        } else if (reportType == CommonEnum.DashboardReportType.Quarter) {
            return CommonUtils.getQuarterDates(date);
        } else if (reportType == CommonEnum.DashboardReportType.ThisYear) {
            return CommonUtils.getYearRange(date);
        }
        return new Date[]{date, date};
    }

    /** the balance of all accounts, converted to the main currency */
    public void loadCurrentBalance(SqliteReport sqliteReport, BalanceCallback callback) {
        new Thread(() -> {
            try {
                SqliteAccountDao accountDao = new SqliteAccountDao(context);
                // The total is computed by an account DAO built from the inherited context, over
                // the accounts that getAllAccountsWithBalance returns.
                double balance = accountDao.sumConvertedBalance(accountDao.getAllAccountsWithBalance());
                mainHandler.post(() -> callback.onLoaded(balance));
            } catch (Exception e) {
                CommonUtils.logException(e, "DashboardModel loadCurrentBalance");
            }
        }).start();
    }

    public void loadPieChartData(ReportParams args, PieCallback callback) {
        new Thread(() -> {
            try {
                // Builds its own SqliteReport from the inherited context instead of taking one
                // from the caller, as the other report loads do.
                SqliteReport sqliteReport = new SqliteReport(context);
                // The lend and transfer flags are read straight from the args fields, while dates
                // and accounts go through getters.
                List<IncomeExpenseReportDetailGroup> groups = sqliteReport.getIncomeExpenseReportDetailGroups(args.getFromDate(), args.getToDate(),
                        CommonUtils.buildListAccountIDToSql(args.getAccounts()), args.includeLend, args.includeTransfer);
                mainHandler.post(() -> callback.onLoaded(groups));
            } catch (Exception e) {
                CommonUtils.logException(e, "DashboardModel loadPieChartData");
            }
        }).start();
    }

    public void loadExpenseIncomeAnalysis(SqliteReport sqliteReport, TrendReportParam param, DashBoardView view) {
        new Thread(() -> {
            try {
                ArrayList<AnalysisExpenseReportEntity> entities = sqliteReport.loadExpenseTrendReport(param);
                // Answers through the view's showTrendReport rather than through a callback
                // interface.
                mainHandler.post(() -> view.showTrendReport(entities));
            } catch (Exception e) {
                CommonUtils.logException(e, "DashboardModel loadExpenseIncomeAnalysis");
            }
        }).start();
    }

    /** the transactions of the days up to toDate, count of them as given */
    public void loadLatestTransactions(TransactionDao transactionDao, int count, Date toDate, DashBoardView view) {
        new Thread(() -> {
            try {
                // The range starts at the start of the budget month that contains toDate and ends
                // at toDate itself, across all transaction scopes.
                ArrayList<FinanceTransaction> transactions = transactionDao.getTransactionList(count, null, CommonUtils.getBudgetMonthRange(toDate)[0], toDate, CommonEnum.TransactionFilterScope.ALL_TRANSACTION);
                mainHandler.post(() -> view.showLatestTransactions(transactions));
            } catch (Exception e) {
                CommonUtils.logException(e, "DashboardModel loadLatestTransactions");
            }
        }).start();
    }

    public void loadCurrentBudget(DashBoardView view) {
        new Thread(() -> {
            try {
                // the budgets of the budget list (each series by its current period), with what was spent of them
                ArrayList<Budget> budgets = new ArrayList<>();
                for (Budget budget : new SqliteBudget(context).getAllBudgetsSortedByName()) {
                    // Keeps only budgets whose original budget id is null or empty, and the name
                    // order from getAllBudgetsSortedByName carries over.
                    if (CommonUtils.isNullOrEmpty(budget.getOriginalBudgetID())) {
                        budgets.add(budget);
                    }
                }
                mainHandler.post(() -> view.showBudgets(budgets));
            } catch (Exception e) {
                CommonUtils.logException(e, "DashboardModel loadCurrentBudget");
            }
        }).start();
    }

    /** a transaction that settles the debt or loan: the person, currency and amount still open */
    public FinanceTransaction getFinanceTransaction(DebtLoanReportEntity debtLoan) {
        FinanceTransaction transaction = new FinanceTransaction();
        transaction.setRelatedPerson(debtLoan.getRelatedPerson());
        transaction.setCurrencyCode(debtLoan.getCurrencyCode());
        // The amount is made positive, so a debt-loan amount of -500 gives 500 and the sign is not
        // carried into the transaction.
        transaction.setAmount(Math.abs(debtLoan.getDebtLoanAmount()));
        return transaction;
    }
}
