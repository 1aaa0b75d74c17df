/*
 * Builds income and expense trend reports off the calling thread. Each start method wraps its
 * arguments in a Runnable task and runs it on a new Thread. Day tasks load individual
 * transactions, sum them into one group per calendar day, and make one chart item per day, sorted
 * by amount. Month/year tasks load report rows that already carry per-period amounts, and turn
 * each row into a chart item spanning a month or a year. When data covers only some periods of the
 * requested range, the task rebuilds the period list in calendar order, using zero totals for
 * empty periods, and hands everything to a listener from the worker thread.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AnalysisExpenseReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.TransactionGroupV2;
import com.cyretro.finance.model.TrendReportParam;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Every start method passes the context field inherited from BaseModel to a new task, so this
 * model holds no report state of its own between calls.
 */
public class AnalysisExpenseReportModel extends BaseModel {

    /**
     * Each instance is meant for a single run. Its public fields are set only by the constructor
     * and read in run.
     */
    public static class IncomeDayReportTask implements Runnable {

        public TrendReportParam param;
        public IncomeDayReportListener listener;
        /**
         * The context is held weakly so a slow query does not keep it alive; get() may return null
         * once it is collected, and that value goes straight into SqliteReport.
         */
        public WeakReference<Context> contextRef;

        public IncomeDayReportTask(Context context, TrendReportParam param, IncomeDayReportListener listener) {
            this.param = param;
            this.listener = listener;
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void run() {
            try {
                SqliteReport sqlReport = new SqliteReport(contextRef.get());
                ArrayList<FinanceTransaction> transactionLst = sqlReport.getIncomeTransactionsByDate(this.param);
                TransactionGroupV2 group;
                // Caches the key of the group touched last, so consecutive transactions on the
                // same day skip the map lookup; starting at 0 forces the first transaction through
                // the lookup.
                int lastDateInt = 0;
                // Maps each day key to its group, so a day that reappears after other days reuses
                // its group instead of producing a duplicate.
                SparseArray<TransactionGroupV2> sparseArrayGroup = new SparseArray<TransactionGroupV2>();
                // For four-digit years this pattern prints the full year, so 15 March 2024 becomes
                // the integer 20240315, one key per calendar day.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);
                ArrayList<ListItem> listResult = new ArrayList<>();
                ArrayList<TransactionGroupV2> listGroup = new ArrayList<TransactionGroupV2>();
                // Tracks the largest running day total seen after any addition; with non-negative
                // amounts this equals the largest final day total.
                double maxValue = 0;
                for (FinanceTransaction transaction : transactionLst) {
                    // Set only by the transaction that creates a day's group, so listGroup gets
                    // each day exactly once, in the order the query first returns it.
                    boolean needAdd = false;
                    int dateInt = Integer.parseInt(formatter.format(transaction.getTransactionDate()));
                    if (dateInt != lastDateInt) {
                        if (sparseArrayGroup.indexOfKey(dateInt) < 0) {
                            group = new TransactionGroupV2();
                            group.setCurrencySymbol(UserSettings.getCurrencySymbol());
                            group.setTransactionDate(transaction.getTransactionDate());
                            sparseArrayGroup.put(dateInt, group);
                            lastDateInt = dateInt;
                            needAdd = true;
                        } else {
                            lastDateInt = dateInt;
                        }
                    }

                    // The branch above has set lastDateInt to this transaction's key, so this
                    // fetches either the group just created or the one already stored for that
                    // day.
                    group = sparseArrayGroup.get(lastDateInt);
                    if (group != null) {

                        double total = group.getTotalIncome();
                        // Amounts accumulate per day; for example, two transactions of 50.0 on the
                        // same day leave that group at 100.0.
                        total += transaction.getOCAmount();
                        group.setTotalIncome(total);
                        if (maxValue < total)
                            maxValue = total;
                        // Nếu là nhóm tạo mới thì add vào List để hiển thị
                        if (needAdd) {
                            listGroup.add(group);
                        }
                    }
                }

                // Nếu có dữ liệu ngày phát sinh thì tạo dữ liệu để vẽ biểu đồ
                for (TransactionGroupV2 groupAdd : listGroup) {
                    // One chart item per day that has data, spanning from the start of that day to
                    // the next day.
                    ReportChartItem chartItem = new ReportChartItem();
                    chartItem.setStartDate(CommonUtils.truncateToDay(groupAdd.getTransactionDate()));
                    Date endDate = CommonUtils.getNextDay(groupAdd.getTransactionDate());
                    chartItem.setEndDate(endDate);
                    chartItem.setAmount(groupAdd.getTotalIncome());
                    chartItem.setDateFormat("dd/MM/yyyy");
                    chartItem.setCategory(CommonEnum.ReportPeriod.Day);
                    listResult.add(chartItem);
                }
                // sắp xếp theo giá trị giảm dần
                Collections.sort(listResult, (i1, i2) ->
                        compareByValueDesc(i1, i2));

                // Walks forward one day per iteration from the range start when filling gaps.
                Calendar calStart = Calendar.getInstance();
                calStart.setTime(this.param.getFromDate());
                // Nếu trong khoảng chọn mà có ngày không có phát sinh thì phải add vào List để hiển thị khoảng thời gian
                int days = (int) CommonUtils.getDaysBetween(this.param.getFromDate(), this.param.getToDate());
                // Only rebuilds when some days have data but not all; e.g. a 7-day range with data
                // on 2 days yields 7 groups, 5 of them zero. listResult is untouched and still
                // holds only days with data, sorted by amount.
                if (!listGroup.isEmpty() && listGroup.size() < days) {
                    listGroup = new ArrayList<>();
                    for (int i = 0; i < days; i++) {
                        Date date = calStart.getTime();
                        int dateInt = Integer.parseInt(formatter.format(date));
                        // Zero groups for empty days are not put in the sparse array; they exist
                        // only in the rebuilt list.
                        if (sparseArrayGroup.indexOfKey(dateInt) < 0) {
                            group = new TransactionGroupV2();
                            group.setTransactionDate(date);
                            group.setCurrencySymbol(UserSettings.getCurrencySymbol());
                            group.setTotalIncome(0);

                        } else {
                            group = sparseArrayGroup.get(dateInt);
                        }
                        listGroup.add(group);
                        calStart.add(Calendar.DATE, 1);
                    }

                }
                // The callback runs on the worker thread started by the start method, not on the
                // caller's thread.
                if (listener != null) {
                    this.listener.onDataLoaded(listResult, listGroup, maxValue);
                }

            } catch (Exception ex) {
                // Any exception, including one thrown by the listener, is only logged, and the
                // caller then gets no callback.
                CommonUtils.logException(ex, "RunnableDataIncomeReportDay  run");
            }

        }

        /**
         * Swapping the arguments gives descending order by amount. The casts hold because run adds
         * only ReportChartItem objects to the list.
         */
        public static int compareByValueDesc(ListItem i1, ListItem i2) {
            return Double.compare(((ReportChartItem) i2).getAmount(), ((ReportChartItem) i1).getAmount());
        }
    }

    /**
     * Each call starts a separate thread and keeps no handle to it, so overlapping calls run in
     * parallel and each delivers its own result.
     */
    public void startIncomeDayReport(TrendReportParam param, IncomeDayReportListener listener) {
        try {
            Thread thread = new Thread(new IncomeDayReportTask(context, param, listener));
            thread.start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisExpenseReportModel getDataReportDay");
        }

    }

    /**
     * Same grouping, chart and gap-filling steps as the income day task, but it reads expense
     * transactions and sums into the expense total. Its constructor takes the listener before the
     * parameter object.
     */
    public static class ExpenseDayReportTask implements Runnable {
        public IncomeDayReportListener listener;
        public TrendReportParam param;
        public WeakReference<Context> contextRef;

        public ExpenseDayReportTask(Context context, IncomeDayReportListener listener, TrendReportParam param) {

            this.contextRef = new WeakReference<Context>(context);
            this.listener = listener;
            this.param = param;
        }

        @Override
        public void run() {
            try {
                SqliteReport sqlReport = new SqliteReport(contextRef.get());
                // The parameter object selects the expense transactions; grouping below relies
                // only on each transaction's date and amount.
                ArrayList<FinanceTransaction> transactionLst = sqlReport.getExpenseTransactionsByDate(this.param);
                TransactionGroupV2 group;
                int lastDateInt = 0;
                SparseArray<TransactionGroupV2> sparseArrayGroup = new SparseArray<TransactionGroupV2>();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);
                ArrayList<ListItem> listResult = new ArrayList<>();
                ArrayList<TransactionGroupV2> listGroup = new ArrayList<TransactionGroupV2>();
                double maxValue = 0;
                for (FinanceTransaction transaction : transactionLst) {
                    boolean needAdd = false;
                    int dateInt = Integer.parseInt(formatter.format(transaction.getTransactionDate()));
                    if (dateInt != lastDateInt) {
                        if (sparseArrayGroup.indexOfKey(dateInt) < 0) {
                            group = new TransactionGroupV2();
                            group.setCurrencySymbol(UserSettings.getCurrencySymbol());
                            group.setTransactionDate(transaction.getTransactionDate());
                            sparseArrayGroup.put(dateInt, group);
                            lastDateInt = dateInt;
                            needAdd = true;
                        } else {
                            lastDateInt = dateInt;
                        }
                    }
                    group = sparseArrayGroup.get(lastDateInt);
                    if (group != null) {
                        // Accumulates into the expense total, which is also the value compared
                        // against maxValue.
                        double total = group.getTotalExpense();
                        total += transaction.getOCAmount();
                        group.setTotalExpense(total);
                        if (maxValue < total)
                            maxValue = total;
                        if (needAdd) {
                            listGroup.add(group);
                        }

                    }

                }
                // Chart items take the day's expense total, one per day with data.
                for (TransactionGroupV2 groupAdd : listGroup) {
                    ReportChartItem chartItem = new ReportChartItem();
                    chartItem.setStartDate(CommonUtils.truncateToDay(groupAdd.getTransactionDate()));
                    Date endDate = CommonUtils.getNextDay(groupAdd.getTransactionDate());
                    chartItem.setEndDate(endDate);
                    chartItem.setAmount(groupAdd.getTotalExpense());
                    chartItem.setDateFormat("dd/MM/yyyy");
                    chartItem.setCategory(CommonEnum.ReportPeriod.Day);
                    listResult.add(chartItem);
                }
                Collections.sort(listResult, (i1, i2) ->
                        compareByValueDesc(i1, i2));
                Calendar calStart = Calendar.getInstance();
                calStart.setTime(this.param.getFromDate());
                // The day count of the requested range decides how many entries the gap-filled
                // list will hold.
                int days = (int) CommonUtils.getDaysBetween(this.param.getFromDate(), this.param.getToDate());
                // As with income, the list is rebuilt only when data exists for some days but
                // fewer than the whole range.
                if (!listGroup.isEmpty() && listGroup.size() < days) {
                    listGroup = new ArrayList<>();
                    for (int i = 0; i < days; i++) {
                        Date date = calStart.getTime();
                        int dateInt = Integer.parseInt(formatter.format(date));
                        if (sparseArrayGroup.indexOfKey(dateInt) < 0) {
                            group = new TransactionGroupV2();
                            group.setTransactionDate(date);
                            group.setCurrencySymbol(UserSettings.getCurrencySymbol());
                            // Placeholder days carry a zero expense total and are not added to the
                            // sparse array.
                            group.setTotalExpense(0);
                        } else {
                            group = sparseArrayGroup.get(dateInt);
                        }

                        listGroup.add(group);
                        calStart.add(Calendar.DATE, 1);
                    }

                }
                if (listener != null) {
                    // Delivered on the worker thread; chart items stay sorted by amount, while
                    // groups follow calendar order only when gaps were filled.
                    listener.onDataLoaded(listResult, listGroup, maxValue);
                }

            } catch (Exception ex) {
                CommonUtils.logException(ex, "RunnableStatic  run");
            }

        }

        /**
         * Descending by amount; the casts rely on the list holding only ReportChartItem objects.
         */
        public static int compareByValueDesc(ListItem i1, ListItem i2) {
            return Double.compare(((ReportChartItem) i2).getAmount(), ((ReportChartItem) i1).getAmount());
        }
    }

    /**
     * Reuses the income day listener type for expense results, because both deliver the same
     * shapes.
     */
    public void startExpenseDayReport(TrendReportParam param, IncomeDayReportListener listener) {
        try {
            Thread thread = new Thread(new ExpenseDayReportTask(context, listener, param));
            thread.start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisExpenseReportModel getDataReportDay");
        }

    }

    /**
     * Works at month or year granularity depending on the parameter's average type, using rows
     * already grouped by month and year.
     */
    public static class IncomeMonthYearReportTask implements Runnable {

        public TrendReportParam param;
        public MonthYearReportListener listener;
        public WeakReference<Context> contextRef;

        public IncomeMonthYearReportTask(TrendReportParam param, MonthYearReportListener listener, Context context) {
            this.param = param;
            this.listener = listener;
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void run() {
            try {
                SqliteReport sqlReport = new SqliteReport(contextRef.get());
                ArrayList<AnalysisExpenseReportEntity> analysisExpenseEntities = new ArrayList<>();
                // Month keys are year and month as one integer, e.g. March 2024 becomes 202403.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM", Locale.ENGLISH);
                SimpleDateFormat formatterYear = new SimpleDateFormat("yyyy", Locale.ENGLISH);
                SparseArray<AnalysisExpenseReportEntity> sparseAnalysisIncome = new SparseArray<AnalysisExpenseReportEntity>();
                // The maximum is taken from maxAmount on the first row only, not found by scanning
                // all rows.
                ArrayList<AnalysisExpenseReportEntity> analysisIncomeEntities = sqlReport.getTrendReports(param);
                double maxValue = 0;
                if (analysisIncomeEntities != null && analysisIncomeEntities.size() > 0)
                    maxValue = analysisIncomeEntities.get(0).maxAmount;
                ArrayList<ListItem> listResult = new ArrayList<>();
                if (analysisIncomeEntities != null && analysisIncomeEntities.size() > 0) {
                    for (AnalysisExpenseReportEntity item : analysisIncomeEntities) {
                        int dateInt;
                        ReportChartItem chartItem = new ReportChartItem();
                        // Anchors each row at the first date of its month and year range; both
                        // branches below derive their range and key from this date.
                        Date dateItem = CommonUtils.getMonthRange(CommonEnum.MonthOfYear.getMonthOfYearEnum(item.month), item.year)[0];
                        if (this.param.getAvgByType() == CommonEnum.ReportPeriod.Month) {

                            // Shifts the anchor by StartOfMonth minus one day before asking for
                            // the budget month; with StartOfMonth 5, 1 March moves to 5 March. The
                            // key still uses the calendar month start, so it matches the keys
                            // built in the fill loop.
                            Date[] dateFromTo = CommonUtils.getBudgetMonthRange(CommonUtils.addDays(dateItem, UserSettings.getSettingInfo().StartOfMonth - 1, true));

                            chartItem.setStartDate(dateFromTo[0]);
                            chartItem.setEndDate(dateFromTo[1]);
                            chartItem.setDateFormat("MM/yyyy");
                            chartItem.setCategory(CommonEnum.ReportPeriod.Month);
                            dateInt = Integer.parseInt(formatter.format(CommonUtils.getStartOfMonth(dateItem)));
                        } else {
                            // Year mode spans the whole year containing the anchor date and keys
                            // the row by the helper's date integer.
                            Date[] dateFromTo = CommonUtils.getYearRange(dateItem);
                            chartItem.setStartDate(dateFromTo[0]);
                            chartItem.setEndDate(dateFromTo[1]);
                            chartItem.setDateFormat("yyyy");
                            chartItem.setCategory(CommonEnum.ReportPeriod.Year);
                            dateInt = CommonUtils.getDateInt(dateItem);
                        }
                        chartItem.setAmount(item.incomeAmount);
                        listResult.add(chartItem);
                        // A row is stored under its period key; if two rows produce the same key,
                        // the later one replaces the earlier.
                        sparseAnalysisIncome.put(dateInt, item);
                    }
                }
                // The count adds one, so both the first and the last period of the range are
                // included in the expected number of periods.
                int numberRange;
                if (this.param.getAvgByType() == CommonEnum.ReportPeriod.Month)
                    numberRange = CommonUtils.countMonthsBetween(this.param.getFromDate(), this.param.getToDate()) + 1;
                else
                    numberRange = CommonUtils.countYearsBetween(this.param.getFromDate(), this.param.getToDate()) + 1;
                // The fill runs only when rows exist but are fewer than the expected periods; it
                // walks from the range start in steps of one month or one year.
                if (analysisIncomeEntities != null && !analysisIncomeEntities.isEmpty() && analysisIncomeEntities.size() < numberRange) {
                    Calendar calStart = Calendar.getInstance();
                    calStart.setTime(this.param.getFromDate());
                    for (int i = 0; i < numberRange; i++) {
                        Date date = calStart.getTime();
                        int dateInt;
                        if (this.param.getAvgByType() == CommonEnum.ReportPeriod.Month)
                            dateInt = Integer.parseInt(formatter.format(CommonUtils.getStartOfMonth(date)));
                        else
                            dateInt = CommonUtils.getDateInt(date);
                        if (sparseAnalysisIncome.indexOfKey(dateInt) < 0) {
                            AnalysisExpenseReportEntity analysisIncomeEntity = new AnalysisExpenseReportEntity();
                            analysisIncomeEntity.incomeAmount = 0;
                            // Placeholder rows get their month, year and group values derived from
                            // the stepped date, so they look like real rows with zero income.
                            analysisIncomeEntity.month = CommonUtils.getDateRangeType(date).getValue();
                            analysisIncomeEntity.year = CommonUtils.getYear(date);
                            analysisIncomeEntity.yearGroup = CommonUtils.getDateInt(date);
                            analysisExpenseEntities.add(analysisIncomeEntity);

                        } else {
                            // An existing row is reused as-is, so real and placeholder periods
                            // appear together in calendar order.
                            analysisExpenseEntities.add(sparseAnalysisIncome.get(dateInt));
                        }
                        if (this.param.getAvgByType() == CommonEnum.ReportPeriod.Month)
                            calStart.add(Calendar.MONTH, 1);
                        else
                            calStart.add(Calendar.YEAR, 1);
                    }

                } else if (analysisIncomeEntities != null) {
                    // When no filling is needed, the rows are passed on in the reverse of the
                    // query's order. If the query returned null, the list stays empty and the
                    // listener still receives a maxValue of 0.
                    for (int i = analysisIncomeEntities.size() - 1; i >= 0; i--) {
                        analysisExpenseEntities.add(analysisIncomeEntities.get(i));
                    }
                }
                // listResult keeps the query's order and holds only periods that have data, unlike
                // the entity list.
                if (this.listener != null) {
                    this.listener.onDataLoaded(listResult, analysisExpenseEntities, maxValue);
                }

            } catch (Exception ex) {
                // A failure is only logged, and the listener is not called.
                CommonUtils.logException(ex, "RunnablebBuildDataForIncomeReportMonthYear  run");
            }

        }


    }

    /**
     * Thống kê thu theo tháng hoặc theo năm
     *
     * @param param    -  tham số truyền lên
     * @param listener -  listener thực hiện kết quả
     */
    public void startMonthYearReport(TrendReportParam param, MonthYearReportListener listener) {
        // Despite its generic name this starts the income task; expense figures come from
        // startExpenseMonthYearReport.
        try {
            Thread thread = new Thread(new IncomeMonthYearReportTask(param, listener, context));
            thread.start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisExpenseReportModel buildDataForReportMonthYear");
        }
    }

    /**
     * Mirrors the income month/year task, reading the expense trend rows and their expense amounts
     * instead.
     */
    public static class ExpenseMonthYearReportTask implements Runnable {

        public MonthYearReportListener listener;
        public TrendReportParam param;
        public WeakReference<Context> contextRef;

        public ExpenseMonthYearReportTask(TrendReportParam param, MonthYearReportListener listener, Context context) {
            this.param = param;
            this.listener = listener;
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void run() {
            try {
                SqliteReport sqlReport = new SqliteReport(contextRef.get());
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM", Locale.ENGLISH);
                ArrayList<AnalysisExpenseReportEntity> analysisExpenseEntities = new ArrayList<>();
                SparseArray<AnalysisExpenseReportEntity> sparseAnalysisEntity = new SparseArray<AnalysisExpenseReportEntity>();
                // The first row's maxAmount becomes maxValue, as in the income task.
                ArrayList<AnalysisExpenseReportEntity> analysisEntities = sqlReport.loadExpenseTrendReport(param);
                double maxValue = 0;
                if (analysisEntities != null && analysisEntities.size() > 0)
                    maxValue = analysisEntities.get(0).maxAmount;
                ArrayList<ListItem> listResult = new ArrayList<>();
                if (analysisEntities != null && analysisEntities.size() > 0) {
                    for (AnalysisExpenseReportEntity item : analysisEntities) {
                        int dateInt;
                        ReportChartItem chartItem = new ReportChartItem();
                        Date dateItem = CommonUtils.getMonthRange(CommonEnum.MonthOfYear.getMonthOfYearEnum(item.month), item.year)[0];
                        if (this.param.getAvgByType() == CommonEnum.ReportPeriod.Month) {
                            // Same budget-month shift by StartOfMonth minus one day, with the key
                            // taken from the calendar month start.
                            Date[] dateFromTo = CommonUtils.getBudgetMonthRange(CommonUtils.addDays(dateItem, UserSettings.getSettingInfo().StartOfMonth - 1, true));

                            chartItem.setStartDate(dateFromTo[0]);
                            chartItem.setEndDate(dateFromTo[1]);
                            chartItem.setDateFormat("MM/yyyy");
                            chartItem.setCategory(CommonEnum.ReportPeriod.Month);
                            dateInt = Integer.parseInt(formatter.format(CommonUtils.getStartOfMonth(dateItem)));
                        } else {
                            Date[] dateFromTo = CommonUtils.getYearRange(dateItem);
                            chartItem.setStartDate(dateFromTo[0]);
                            chartItem.setEndDate(dateFromTo[1]);
                            chartItem.setDateFormat("yyyy");
                            chartItem.setCategory(CommonEnum.ReportPeriod.Year);
                            dateInt = CommonUtils.getDateInt(dateItem);
                        }
                        // The chart amount is the row's expense figure; the row is then stored
                        // under its period key for the fill step.
                        chartItem.setAmount(item.expenseAmount);
                        listResult.add(chartItem);
                        sparseAnalysisEntity.put(dateInt, item);

                    }
                }

                int numberRange;
                if (this.param.getAvgByType() == CommonEnum.ReportPeriod.Month)
                    numberRange = CommonUtils.countMonthsBetween(this.param.getFromDate(), this.param.getToDate()) + 1;
                else
                    numberRange = CommonUtils.countYearsBetween(this.param.getFromDate(), this.param.getToDate()) + 1;
                // The check on the row list runs before any null test; rows fewer than the
                // expected period count trigger the calendar-order fill.
                if (!analysisEntities.isEmpty() && analysisEntities.size() < numberRange) {

                    Calendar calStart = Calendar.getInstance();
                    calStart.setTime(this.param.getFromDate());
                    for (int i = 0; i < numberRange; i++) {
                        Date date = calStart.getTime();
                        int dateInt;
                        if (this.param.getAvgByType() == CommonEnum.ReportPeriod.Month)
                            dateInt = Integer.parseInt(formatter.format(CommonUtils.getStartOfMonth(date)));
                        else
                            dateInt = CommonUtils.getDateInt(date);
                        if (sparseAnalysisEntity.indexOfKey(dateInt) < 0) {
                            // The placeholder has a zero expense amount and period fields derived
                            // from the stepped date.
                            AnalysisExpenseReportEntity analysisIncomeEntity = new AnalysisExpenseReportEntity();
                            analysisIncomeEntity.expenseAmount = 0;
                            analysisIncomeEntity.month = CommonUtils.getDateRangeType(date).getValue();
                            analysisIncomeEntity.year = CommonUtils.getYear(date);
                            analysisIncomeEntity.yearGroup = CommonUtils.getDateInt(date);
                            analysisExpenseEntities.add(analysisIncomeEntity);

                        } else {
                            analysisExpenseEntities.add(sparseAnalysisEntity.get(dateInt));
                        }
                        if (this.param.getAvgByType() == CommonEnum.ReportPeriod.Month)
                            calStart.add(Calendar.MONTH, 1);
                        else
                            calStart.add(Calendar.YEAR, 1);
                    }

                } else {
                    // When every period already has a row, or there are none, the rows are
                    // reversed from the query's order.
                    for (int i = analysisEntities.size() - 1; i >= 0; i--) {
                        analysisExpenseEntities.add(analysisEntities.get(i));
                    }
                }
                // Invoked on the worker thread with chart items in query order and period rows as
                // built above.
                if (this.listener != null) {
                    this.listener.onDataLoaded(listResult, analysisExpenseEntities, maxValue);
                }

            } catch (Exception ex) {
                CommonUtils.logException(ex, "RunnablebuildDataForReportMonthYear  run");
            }
        }
    }

    /**
     * Thống kê chi theo tháng hoặc theo năm
     *
     * @param param    -  tham số truyền lên
     * @param listener -  listener thực hiện kết quả
     */
    public void startExpenseMonthYearReport(TrendReportParam param, MonthYearReportListener listener) {
        // Starts the expense month/year task on its own thread; nothing is returned to join or
        // cancel it.
        try {
            Thread thread = new Thread(new ExpenseMonthYearReportTask(param, listener, context));
            thread.start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisExpenseReportModel buildDataForReportMonthYear");
        }

    }

    /**
     * listener callback khi lấy dữ liệu thống kê theo ngày
     */
    public interface IncomeDayReportListener {
        /**
         * Receives the sorted chart items, the per-day groups, and the largest day total; it is
         * called from a background thread.
         */
        void onDataLoaded(ArrayList<ListItem> listResult, ArrayList<TransactionGroupV2> listGroup, double maxValue);
    }

    /**
     * listener callback khi lấy dữ liệu thống kê theo tháng hoặc theo năm
     */
    public interface MonthYearReportListener {
        /**
         * Receives chart items, per-period rows either in calendar order or reversed from the
         * query, and the maximum taken from the first row.
         */
        void onDataLoaded(ArrayList<ListItem> listResult, ArrayList<AnalysisExpenseReportEntity> listGroup, double maxValue);
    }

}
