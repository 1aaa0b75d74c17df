/*
 * Each of the three loads starts its own thread, works independently of the others and posts its
 * result through the one shared mainHandler, so the loads may be called in any order and finish in
 * any order. A missing report setting is treated as all options off with an empty account id
 * string. When a load throws, the exception is logged and its callback is never called.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.IncomeExpenseReportDetail;
import com.cyretro.finance.model.IncomeExpenseReportDetailGroup;
import com.cyretro.finance.model.ObjectSettingReportExpenseIncom;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Loads the figures of the year-end share picture: the balance of all accounts, this year's income
 * and expense, and this year's expense by parent category for the pie. The accounts and options are
 * those of the income-expense report settings. Each load runs on its own thread and answers on the
 * main thread.
 */
public class ShareIncomeExpenseModel extends BaseModel {
    public interface ChartDataCallback {
        void onLoaded(PieChartDashBoardData chartData);
    }

    /**
     * Bound to the main looper rather than to the caller's thread, so the model can be created on
     * any thread and its callbacks still arrive on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadCurrentBalance(SqliteReport sqliteReport, DashboardModel.BalanceCallback callback) {
        new Thread(() -> {
            try {
                // sqliteReport is used here only for its context, and this load reads no report
                // setting.
                SqliteAccountDao accountDao = new SqliteAccountDao(sqliteReport.mContext);
                double balance = accountDao.sumConvertedBalance(accountDao.getAllAccountsWithBalance());
                mainHandler.post(() -> callback.onLoaded(balance));
            } catch (Exception e) {
                // The exception is only logged and the callback is not called, so the caller gets
                // no result for this load.
                CommonUtils.logException(e, "ShareIncomeExpenseModel loadCurrentBalance");
            }
        }).start();
    }

    public void loadTotalIncomeExpense(SqliteReport sqliteReport, DashboardModel.ReportCallback callback) {
        new Thread(() -> {
            try {
                Date[] year = CommonUtils.getYearRange(CommonUtils.getCurrentDate(true));
                ObjectSettingReportExpenseIncom setting = UserSettings.getSettingIncomeExpenseReport();
                // Locale.US keeps the digits ASCII whatever the device locale, and the formatted
                // strings keep only the day of each year bound.
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // The two flags go in as transfer then lend, whereas
                // getIncomeExpenseReportDetailGroups below takes lend then transfer.
                IncomeExpenseReport report = sqliteReport.getCurrentIncomeExpenseReport(getAccountIds(setting),
                        setting != null && setting.isCheckTransfer(), setting != null && setting.ischeckLend(),
                        dayFormat.format(year[0]), dayFormat.format(year[1]));
                // A null report becomes an empty one, so the callback never receives null.
                IncomeExpenseReport result = report != null ? report : new IncomeExpenseReport();
                mainHandler.post(() -> callback.onLoaded(result));
            } catch (Exception e) {
                CommonUtils.logException(e, "ShareIncomeExpenseModel loadTotalIncomeExpense");
            }
        }).start();
    }

    /**
     * The expense details come largest first; each gets its share of the total in percent and its
     * place in the list as its chart color index. No expense gives data with no details.
     */
    public void loadChartData(SqliteReport sqliteReport, SQLiteIncomeExpenseCategory expenseCategory, ChartDataCallback callback) {
        new Thread(() -> {
            try {
                Date[] year = CommonUtils.getYearRange(CommonUtils.getCurrentDate(true));
                ObjectSettingReportExpenseIncom setting = UserSettings.getSettingIncomeExpenseReport();
                List<IncomeExpenseReportDetailGroup> groups = sqliteReport.getIncomeExpenseReportDetailGroups(year[0], year[1],
                        getAccountIds(setting), setting != null && setting.ischeckLend(), setting != null && setting.isCheckTransfer());
                PieChartDashBoardData chartData = new PieChartDashBoardData();
                // Groups that are not expense are skipped. If several expense groups come back,
                // each one overwrites the details and the total, so the chart shows the last one.
                for (IncomeExpenseReportDetailGroup group : groups) {
                    if (group.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                        List<IncomeExpenseReportDetail> details = group.getLsReportDetail();
                        double total = 0;
                        for (IncomeExpenseReportDetail detail : details) {
                            total += detail.getTotalAmount();
                        }
                        // With amounts 60, 30 and 10 the total is 100, which gives percents 60, 30
                        // and 10 and color indexes 0, 1 and 2. A zero total gives 0 percent
                        // instead of dividing by zero.
                        for (int i = 0; i < details.size(); i++) {
                            details.get(i).setChartColor(i);
                            details.get(i).setPercent(total != 0 ? details.get(i).getTotalAmount() * 100 / total : 0);
                        }
                        chartData.setDetails(details);
                        chartData.setTotalAmount(total);
                    }
                }
                mainHandler.post(() -> callback.onLoaded(chartData));
            } catch (Exception e) {
                CommonUtils.logException(e, "ShareIncomeExpenseModel loadChartData");
            }
        }).start();
    }

    /**
     * Turns the chosen accounts into the account id string that both report queries take.
     */
    private String getAccountIds(ObjectSettingReportExpenseIncom setting) {
        return setting != null ? CommonUtils.buildListAccountIDToSql(setting.getChooseAccountReportItem()) : "";
    }
}
