/*
 * Builds income and expense report rows for a finance screen. Each load method starts a new thread
 * that runs a Runnable task and hands a list of ListItem rows to a ReportCallback. The month,
 * recent-month, quarter and year tasks first build a list of TimeReportEntity periods and send
 * them, with the overall date range, through getReportsForPeriod to getIncomeExpenseReports. The
 * current-period task and the range task query SqliteReport directly. The callback runs on the
 * worker thread, and an exception inside a task is logged, after which the callback is not called.
 */
package unnamed;

import android.content.Context;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.CurrentReportItem;
import com.cyretro.finance.model.GroupReportItem;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.IncomeExpenseReportDetail;
import com.cyretro.finance.model.IncomeExpenseReportDetailGroup;
import com.cyretro.finance.model.NoDataItem;
import com.cyretro.finance.model.OptionReportItem;
import com.cyretro.finance.model.SelectChartItem;
import com.cyretro.finance.model.SelectChartOptionItem;
import com.cyretro.finance.model.SeparatorItem;
import com.cyretro.finance.model.TimeReportEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Keeps no fields of its own; the context inherited from BaseModel is handed to each task or read
 * through getContext.
 */
public class IncomeExpenseGroupReportModel extends BaseModel {

    public IncomeExpenseGroupReportModel() {
    }

    /**
     * Hàm lấy dữ liệu báo cáo trong 1 khoảng thời gian
     */
    public static List<IncomeExpenseReport> getIncomeExpenseReports(CommonEnum.ReportTimeOption period, List<Account> lAcconts,
                                                                     Date startDate,
                                                                     Date endDate,
                                                                     boolean includeTransfer,
                                                                     boolean includeOther,
                                                                     List<TimeReportEntity> entities, Context context) {
        // Tạo một mảng để chứa các accountID
        List<String> accountIDs = new ArrayList<>();

        // A null account list is treated like an empty one, so the query receives an empty ID list
        // instead of failing here.
        if (lAcconts != null) {
            for (Account account : lAcconts) {
                accountIDs.add(account.getAccountID());
            }
        }


        // A new SqliteReport is opened on the given context for each call; period selects the
        // grouping and entities carry the per-period bounds built by the caller.
        return new SqliteReport(context).getIncomeExpenseReports(period,
                includeTransfer,
                accountIDs, includeOther,
                startDate, endDate, entities);
    }

    /**
     * Xử lý lấy dữ liệu báo cáo hiện tại
     */
    public void loadCurrentReport(ArrayList<Account> lAccounts,
                                  boolean isIncludeTransfer,
                                  boolean isIncludeOtherTransaction,
                                  ReportCallback callback) {
        try {
            // Each call starts a fresh thread. This try only catches failures in creating or
            // starting it, because errors inside run are caught and logged by the task itself.
            Thread thread = new Thread(new CurrentReportTask(lAccounts, isIncludeTransfer, isIncludeOtherTransaction, callback, this.context));
            thread.start();

        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportModel getDataIncomeExpenseCurrentReport");
        }
    }

    /**
     * Static nested, so it holds no reference to the model. The context is held weakly, so get()
     * can return null if the context has been collected before run reads it.
     */
    public static class CurrentReportTask implements Runnable {
        public ArrayList<Account> lAccounts;
        public boolean isIncludeTransfer;
        public boolean isIncludeOtherTransaction;
        public ReportCallback callback;
        public WeakReference<Context> context;

        public CurrentReportTask(ArrayList<Account> lAccounts,
                                 boolean isIncludeTransfer,
                                 boolean isIncludeOtherTransaction,
                                 ReportCallback callback, Context context) {
            this.lAccounts = lAccounts;
            this.isIncludeTransfer = isIncludeTransfer;
            this.isIncludeOtherTransaction = isIncludeOtherTransaction;
            this.callback = callback;
            this.context = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                ArrayList<ListItem> items = new ArrayList<>();
                // Account IDs are joined into one SQL-ready string here, whereas the period tasks
                // pass the Account list on.
                String listAccountID = CommonUtils.buildListAccountIDToSql(lAccounts);

                SqliteReport sqliteReport = new SqliteReport(this.context.get());

                // The current date, truncated to the day, drives every title and range computed
                // below.
                Date currentDate = CommonUtils.getCurrentDate();

                currentDate = CommonUtils.truncateToDay(currentDate);


                // One query returns rows tagged with a DashboardReportType; a type with no row
                // keeps the empty placeholder created below.
                List<IncomeExpenseReport> lData = sqliteReport.getIncomeExpenseReports(listAccountID, isIncludeTransfer, isIncludeOtherTransaction);


                // The placeholders for all five periods exist so that the sums and setters below
                // work even when the query returns nothing for a period.
                IncomeExpenseReport today = new IncomeExpenseReport();

                today.setCurrentReportType(CommonEnum.DashboardReportType.Today.getValue());


                IncomeExpenseReport thisWeek = new IncomeExpenseReport();
                thisWeek.setCurrentReportType(CommonEnum.DashboardReportType.ThisWeek.getValue());

                IncomeExpenseReport thisMonth = new IncomeExpenseReport();

                thisMonth.setCurrentReportType(CommonEnum.DashboardReportType.ThisMonth.getValue());

                IncomeExpenseReport quarter = new IncomeExpenseReport();
                quarter.setCurrentReportType(CommonEnum.DashboardReportType.Quarter.getValue());

                IncomeExpenseReport thisYear = new IncomeExpenseReport();

                thisYear.setCurrentReportType(CommonEnum.DashboardReportType.ThisYear.getValue());


                for (IncomeExpenseReport item : lData) {

                    // Transfer amounts are folded into the plain income and expense totals before
                    // anything else reads them; this changes the returned rows in place.
                    item.setIncomeAmount(item.getIncomeAmount() + item.getTranferIncomeAmount());
                    item.setExpenseAmount(item.getExpenseAmount() + item.getTranferExpenseAmount());

                    // Rows are matched by type; if two rows share a type, the later one wins.
                    if (item.getCurrentReportType() == CommonEnum.DashboardReportType.Today.getValue()) {
                        today = item;
                    } else if (item.getCurrentReportType() == CommonEnum.DashboardReportType.ThisWeek.getValue()) {
                        thisWeek = item;
                    } else if (item.getCurrentReportType() == CommonEnum.DashboardReportType.ThisMonth.getValue()) {
                        thisMonth = item;
                    } else if (item.getCurrentReportType() == CommonEnum.DashboardReportType.Quarter.getValue()) {
                        quarter = item;
                    } else if (item.getCurrentReportType() == CommonEnum.DashboardReportType.ThisYear.getValue()) {
                        thisYear = item;
                    }

                }



                // Tháng này = tháng này + hôm nay
                thisMonth.setIncomeAmount(thisMonth.getIncomeAmount() + today.getIncomeAmount());

                // Totals are accumulated outward in this order: month gains today, quarter gains
                // the already updated month, and year gains the already updated quarter. Example:
                // income rows of today 10, month 90, quarter 200 and year 700 become month 100,
                // quarter 300 and year 1000. The week total stays as the query returned it.
                thisMonth.setExpenseAmount(thisMonth.getExpenseAmount() + today.getExpenseAmount());

                // Quý = quý + tháng này
                quarter.setIncomeAmount(quarter.getIncomeAmount() + thisMonth.getIncomeAmount());
                quarter.setExpenseAmount(quarter.getExpenseAmount() + thisMonth.getExpenseAmount());


                // Năm = Năm + Quý
                thisYear.setIncomeAmount(thisYear.getIncomeAmount() + quarter.getIncomeAmount());
                thisYear.setExpenseAmount(thisYear.getExpenseAmount() + quarter.getExpenseAmount());

                // maxAmount is the larger of the year's income and expense after accumulation and
                // is set on all five rows as a shared scale. Example: year income 1000 and expense
                // 1200 give 1200.
                double maxAmount = thisYear.getIncomeAmount();
                if (thisYear.getIncomeAmount() < thisYear.getExpenseAmount()) {
                    maxAmount = thisYear.getExpenseAmount();
                }

                // ngày hôm nay

                today.setTitle("(" + CommonUtils.formatDateToDisplay(currentDate) + ")");

                // Today's range is one day, with start and end both at the truncated date.
                today.setStartDate(currentDate);
                today.setEndDate(currentDate);
                today.setMaxAmount(maxAmount);

                // tuần này

                Date[] dateRanges = CommonUtils.getDatesOfWeek(currentDate);

                // The week title shows the two dates from getDatesOfWeek without their year; the
                // same pair becomes the week's stored range.
                thisWeek.setTitle("(" + CommonUtils.formatWithoutYear(dateRanges[0]) + " - " + CommonUtils.formatWithoutYear(dateRanges[1]) + ")");

                thisWeek.setStartDate(dateRanges[0]);
                thisWeek.setEndDate(dateRanges[1]);
                thisWeek.setMaxAmount(maxAmount);

                // tháng này

                dateRanges = CommonUtils.getBudgetMonthRange(currentDate);

                // The title is formatted from the current date, while the stored range comes
                // separately from getBudgetMonthRange.
                thisMonth.setTitle("(" + CommonUtils.formatDate("MM/yyyy", currentDate) + ")");

                thisMonth.setStartDate(dateRanges[0]);
                thisMonth.setEndDate(dateRanges[1]);

                java.util.Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentDate);

                // Calendar.MONTH is zero-based, so January is stored as 0.
                thisMonth.setMonth(calendar.get(Calendar.MONTH));
                thisMonth.setMaxAmount(maxAmount);

                // Quý

                dateRanges = CommonUtils.getQuarterDates(currentDate);

                // The quarter title uses the current date in MM/yyyy form, not the bounds of the
                // quarter range set below.
                quarter.setTitle("(" + CommonUtils.formatDate("MM/yyyy", currentDate) + ")");

                quarter.setStartDate(dateRanges[0]);
                quarter.setEndDate(dateRanges[1]);
                quarter.setMaxAmount(maxAmount);

                // Năm

                dateRanges = CommonUtils.getYearRange(currentDate);

                thisYear.setTitle("(" + CommonUtils.formatDate("yyyy", currentDate) + ")");

                thisYear.setStartDate(dateRanges[0]);
                thisYear.setEndDate(dateRanges[1]);
                thisYear.setMaxAmount(maxAmount);

                // Every period is wrapped in a CurrentReportItem; whether it is shown is decided
                // below.
                CurrentReportItem todayItem = new CurrentReportItem();
                todayItem.setItem(today);

                CurrentReportItem thisWeekItem = new CurrentReportItem();
                thisWeekItem.setItem(thisWeek);

                CurrentReportItem thisMonthItem = new CurrentReportItem();
                thisMonthItem.setItem(thisMonth);

                CurrentReportItem quarterItem = new CurrentReportItem();
                quarterItem.setItem(quarter);

                CurrentReportItem thisYearItem = new CurrentReportItem();
                thisYearItem.setItem(thisYear);


                // The sum of all ten totals works as a quick check for any data at all; when it is
                // zero, no period rows are added.
                double sumExpense = today.getExpenseAmount() + today.getIncomeAmount() +
                        +thisMonth.getIncomeAmount() + thisMonth.getExpenseAmount()
                        + thisWeek.getExpenseAmount() + thisWeek.getIncomeAmount()
                        + thisYear.getIncomeAmount() + thisYear.getExpenseAmount()
                        + quarter.getIncomeAmount() + quarter.getExpenseAmount();

                if (sumExpense != 0) {
                    // Period rows go in the order today, week, month, quarter, year, each one only
                    // if its income or expense is non-zero.
                    if (today.getIncomeAmount() != 0 || today.getExpenseAmount() != 0) {
                        items.add(todayItem);
                    }

                    if (thisWeek.getIncomeAmount() != 0 || thisWeek.getExpenseAmount() != 0) {
                        items.add(thisWeekItem);
                    }


                    if (thisMonth.getIncomeAmount() != 0 || thisMonth.getExpenseAmount() != 0) {
                        items.add(thisMonthItem);
                    }


                    if (quarter.getIncomeAmount() != 0 || quarter.getExpenseAmount() != 0) {
                        items.add(quarterItem);
                    }


                    if (thisYear.getIncomeAmount() != 0 || thisYear.getExpenseAmount() != 0) {
                        items.add(thisYearItem);
                    }

                    // A separator follows the period rows only when at least one of them was
                    // added.
                    if (items.isEmpty() != true) {
                        SeparatorItem separatorItem = new SeparatorItem();
                        separatorItem.setType(CommonEnum.ViewType.VIEW_TYPE_SEPARATOR.getValue());
                        items.add(separatorItem);
                    }

                }

                // Without a callback the result is dropped. Otherwise an empty list becomes a
                // single NoDataItem, so the receiver always gets at least one row.
                if (callback != null) {
                    if (items.isEmpty()) {
                        NoDataItem item = new NoDataItem();
                        items.add(item);
                    }
                    callback.onDataLoaded(items);
                }


            } catch (Exception e) {
                // Any failure ends the task without calling the callback.
                CommonUtils.logException(e, "RunnableGetDataIncomeExpenseCurrentReport  run");
            }
        }
    }

    /**
     * Called on the worker thread with a list built fresh for that call.
     */
    public interface ReportCallback {
        void onDataLoaded(ArrayList<ListItem> items);
    }


    /***
     * Hàm load dữ liệu báo cáo theo tháng
     */
    public void loadMonthlyReports(ArrayList<Account> lAccounts, boolean isIncludeTransfer, boolean isIncludeOtherTransaction, int year, ReportCallback callback) {
        try {
            // Same threading pattern as loadCurrentReport; year selects the calendar year that is
            // split into twelve months.
            Thread thread = new Thread(new MonthlyReportTask(lAccounts, isIncludeTransfer, isIncludeOtherTransaction, year, callback, this.context));
            thread.start();
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportModel getDataIncomeExpenseMonthReport");
        }
    }

    public static class MonthlyReportTask implements Runnable {
        public ArrayList<Account> lAccounts;
        public boolean isIncludeTransfer;
        public boolean isIncludeOtherTransaction;
        public int year;
        public ReportCallback callback;
        public WeakReference<Context> context;

        public MonthlyReportTask(ArrayList<Account> lAccounts,
                                 boolean isIncludeTransfer,
                                 boolean isIncludeOtherTransaction, int year,
                                 ReportCallback callback, Context context) {
            this.lAccounts = lAccounts;
            this.isIncludeTransfer = isIncludeTransfer;
            this.isIncludeOtherTransaction = isIncludeOtherTransaction;
            this.year = year;
            this.callback = callback;

            // Held weakly, so the context passed on to the query can be null if it was collected
            // before run.
            this.context = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {

                // dates holds the start and end of the given year and also serves as the overall
                // query range.
                Date[] dates = CommonUtils.getDateRangeOfYear(year);

                List<TimeReportEntity> entities = new ArrayList<>();

                Date startDate = dates[0];
                Date endDate = dates[0];

                // Twelve consecutive months are built by moving a cursor. Each start is truncated,
                // the end is one month later minus a day, and the next start is that month-later
                // boundary. Example: a start on the first of January gives an end on the last day
                // of January, and the next start is the first of February.
                for (int i = 1; i <= 12; i++) {
                    TimeReportEntity entity = new TimeReportEntity();

                    startDate = CommonUtils.truncateToDay(startDate);

                    endDate = CommonUtils.addMonths(startDate, 1, true);

                    entity.startDate = startDate;

                    // Trừ cho 1 ngày
                    entity.endDate = CommonUtils.addDays(endDate, -1, true);

                    // Advancing from the boundary before the day is subtracted keeps the periods
                    // contiguous, with no gap and no overlap.
                    startDate = endDate;

                    // Month and year are read from the start of the month that contains the period
                    // start.
                    Date replaceDay = CommonUtils.getStartOfMonth(entity.startDate);

                    CommonEnum.MonthOfYear monthOfYear = CommonUtils.getMonthOfYearFromDate(replaceDay);

                    entity.month = monthOfYear.getValue();
                    entity.year = CommonUtils.getYear(replaceDay);
                    // yearGroup stores getDateInt of the period start.
                    entity.yearGroup = CommonUtils.getDateInt(entity.startDate);

                    entities.add(entity);
                }

                // All twelve periods go to a single query that spans the whole year.
                List<IncomeExpenseReport> lData = getReportsForPeriod(CommonEnum.ReportTimeOption.Month,
                        lAccounts, dates[0], dates[1],
                        isIncludeOtherTransaction, isIncludeTransfer, entities, this.context.get());

                ArrayList<ListItem> items = new ArrayList<>();

                // A null or empty result falls through to a single NoDataItem.
                if (lData != null && lData.size() > 0) {
                    List<IncomeExpenseReport> itemChart = new ArrayList<>();
                    // The chart receives the rows in reverse query order, while the
                    // GroupReportItem rows below keep the query order.
                    for (int i = lData.size() - 1; i >= 0; i--) {
                        itemChart.add(lData.get(i));
                    }

                    SelectChartItem itemSelectChart = new SelectChartItem();
                    itemSelectChart.setData(itemChart);
                    items.add(itemSelectChart);

                    for (IncomeExpenseReport item : lData) {
                        GroupReportItem groupReportItem = new GroupReportItem();
                        groupReportItem.setItem(item);

                        items.add(groupReportItem);
                    }
                } else {
                    NoDataItem item = new NoDataItem();
                    items.add(item);
                }

                if (this.callback != null) {
                    this.callback.onDataLoaded(items);
                }


            } catch (Exception e) {
                CommonUtils.logException(e, "RunnableGetDataIncomeExpenseMonthReport  run");
            }
        }
    }

    /***
     * Hàm load dữ liệu báo cáo theo tháng
     */
    public void loadRecentMonthsReport(ArrayList<Account> lAccounts, boolean isIncludeTransfer,
                                       boolean isIncludeOtherTransaction, int year, ReportCallback callback) {
        try {
            // Same threading pattern; year is the year that the current month is placed in.
            Thread thread = new Thread(new RecentMonthsReportTask(lAccounts, isIncludeTransfer, isIncludeOtherTransaction, year, callback, this.context));
            thread.start();
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportModel getDataIncomeExpenseMonthReport");
        }
    }

    public static class RecentMonthsReportTask implements Runnable {
        public ArrayList<Account> lAccounts;
        public boolean isIncludeTransfer;
        public boolean isIncludeOtherTransaction;
        public int year;
        public ReportCallback callback;
        public WeakReference<Context> context;

        public RecentMonthsReportTask(ArrayList<Account> lAccounts,
                                      boolean isIncludeTransfer,
                                      boolean isIncludeOtherTransaction,
                                      int year,
                                      ReportCallback callback, Context context) {
            this.lAccounts = lAccounts;
            this.isIncludeTransfer = isIncludeTransfer;
            this.isIncludeOtherTransaction = isIncludeOtherTransaction;
            this.year = year;
            this.callback = callback;
            this.context = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {

                // currentMonth comes from the current clock, not from year. The wrap below treats
                // month values as 1 to 12.
                int currentMonth = CommonUtils.getMonthOfYearFromDate(CommonUtils.getNow(true)).getValue();

                Date[] dates = CommonUtils.getMonthRange(CommonEnum.MonthOfYear.getMonthOfYearEnum(currentMonth), year);

                List<TimeReportEntity> entities = new ArrayList<>();


                // Counting i from 4 down to 0 gives months currentMonth-4 through currentMonth in
                // ascending order. Months at or below zero wrap into the previous year. Example:
                // currentMonth 2 gives 10, 11 and 12 of year-1, then 1 and 2 of year.
                for (int i = 4; i >= 0; i--) {
                    int monthNeedGenerate = (currentMonth - i);
                    int yearNeedGenerate = year;

                    // Zero must wrap as well: 12 + 0 gives month 12 of the previous year.
                    if (monthNeedGenerate <= 0) {
                        // Lùi 1 năm
                        monthNeedGenerate = (12 + monthNeedGenerate);
                        yearNeedGenerate = year - 1;
                    }

                    TimeReportEntity entity = new TimeReportEntity();

                    // Each period covers the whole month that getMonthRange returns.
                    dates = CommonUtils.getMonthRange(CommonEnum.MonthOfYear.getMonthOfYearEnum(monthNeedGenerate), yearNeedGenerate);


                    entity.startDate = dates[0];
                    entity.endDate = dates[1];
                    entity.month = monthNeedGenerate;
                    entity.year = yearNeedGenerate;

                    entity.yearGroup = CommonUtils.getDateInt(entity.startDate);

                    entities.add(entity);
                }


                // The overall range runs from the start of the oldest month to the end of the
                // newest.
                dates = new Date[2];
                dates[0] = entities.get(0).startDate;
                dates[1] = entities.get(entities.size() - 1).endDate;

                List<IncomeExpenseReport> lData = getReportsForPeriod(CommonEnum.ReportTimeOption.Month,
                        lAccounts, dates[0], dates[1],
                        isIncludeOtherTransaction, isIncludeTransfer, entities, this.context.get());

                // Reorders lData so that position i holds the report whose month matches entity i,
                // and inserts an empty report when a month has no data; afterwards the first five
                // rows are the window's months in order. Matching uses the month alone, which is
                // distinct within a five-month window.
                for (int i = 0; i < entities.size(); i++) {
                    TimeReportEntity entity = entities.get(i);


                    boolean isExist = false;
                    for (IncomeExpenseReport item : lData) {
                        if (entity.month == item.getMonth()) {
                            isExist = true;
                            // The break right after the remove and insert stops the for-each
                            // before its iterator advances again, so no
                            // ConcurrentModificationException is raised.
                            lData.remove(item);
                            lData.add(i, item);
                            break;
                        }
                    }

                    // A missing month gets an empty report that carries only its month, so the
                    // chart keeps a slot for every month in the window.
                    if (isExist == false) {
                        IncomeExpenseReport item = new IncomeExpenseReport();
                        item.setMonth(entity.month);

                        lData.add(i, item);
                    }
                }



                ArrayList<ListItem> items = new ArrayList<>();

                // This view produces only a chart row, with no per-period group rows.
                if (lData != null && lData.size() > 0) {
                    SelectChartItem itemSelectChart = new SelectChartItem();
                    itemSelectChart.setData(lData);
                    items.add(itemSelectChart);
                } else {
                    NoDataItem item = new NoDataItem();
                    items.add(item);
                }

                if (this.callback != null) {
                    this.callback.onDataLoaded(items);
                }


            } catch (Exception e) {
                CommonUtils.logException(e, "RunnableGetDataIncomeExpenseMonthReport  run");
            }
        }
    }

    /**
     * Hàm xử lý lấy dữ liệu báo cáo theo quý
     */
    public void loadQuarterlyReports(ArrayList<Account> lAccounts, boolean isIncludeTransfer, boolean isIncludeOtherTransaction, int year, ReportCallback callback) {
        try {
            // Same threading pattern; year is split into four quarters.
            Thread thread = new Thread(new QuarterReportTask(lAccounts, isIncludeTransfer, isIncludeOtherTransaction, year, callback, this.context));
            thread.start();
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportModel getDataIncomeExpenseMonthReport");
        }
    }

    public static class QuarterReportTask implements Runnable {
        public ArrayList<Account> lAccounts;
        public boolean isIncludeTransfer;
        public boolean isIncludeOtherTransaction;
        public int year;
        public ReportCallback callback;
        public WeakReference<Context> context;

        public QuarterReportTask(ArrayList<Account> lAccounts,
                                 boolean isIncludeTransfer,
                                 boolean isIncludeOtherTransaction, int year,
                                 ReportCallback callback, Context context) {
            this.lAccounts = lAccounts;
            this.isIncludeTransfer = isIncludeTransfer;
            this.isIncludeOtherTransaction = isIncludeOtherTransaction;
            this.year = year;
            this.callback = callback;

            this.context = new WeakReference<>(context);

        }

        @Override
        public void run() {
            try {
                ArrayList<ListItem> items = new ArrayList<>();
                Date[] dates = CommonUtils.getDateRangeOfYear(year);

                List<TimeReportEntity> entities = new ArrayList<>();

                Date startDate = dates[0];
                Date endDate = dates[0];

                // Same cursor walk as the monthly task, but three months per step. Example: a
                // start on the first of January gives an end on the last day of March, and the
                // next start is the first of April.
                for (int i = 1; i <= 4; i++) {
                    TimeReportEntity entity = new TimeReportEntity();

                    startDate = CommonUtils.truncateToDay(startDate);

                    endDate = CommonUtils.addMonths(startDate, 3, true);

                    entity.startDate = startDate;

                    // Trừ cho 1 ngày
                    entity.endDate = CommonUtils.addDays(endDate, -1, true);

                    startDate = endDate;

                    Date replaceDay = CommonUtils.getStartOfMonth(entity.startDate);

                    CommonEnum.MonthOfYear monthOfYear = CommonUtils.getMonthOfYearFromDate(replaceDay);

                    entity.month = monthOfYear.getValue();
                    entity.year = CommonUtils.getYear(replaceDay);
                    entity.yearGroup = CommonUtils.getDateInt(entity.startDate);
                    // Quarters are numbered 1 to 4 in the order they are built.
                    entity.quarter = i;

                    entities.add(entity);
                }

                List<IncomeExpenseReport> lData = getReportsForPeriod(CommonEnum.ReportTimeOption.Quarter,
                        lAccounts, dates[0], dates[1],
                        isIncludeOtherTransaction, isIncludeTransfer, entities, this.context.get());

                if (lData != null && lData.size() > 0) {


                    // Rows are sorted ascending by quarter before both the chart and the group
                    // rows are built, so both follow the same order.
                    Collections.sort(lData, (item1, item2) -> compareByQuarter(item1, item2));

                    SelectChartItem itemSelectChart = new SelectChartItem();
                    itemSelectChart.setData(lData);
                    items.add(itemSelectChart);

                    for (IncomeExpenseReport item : lData) {
                        GroupReportItem groupReportItem = new GroupReportItem();
                        groupReportItem.setItem(item);

                        items.add(groupReportItem);
                    }
                } else {
                    NoDataItem item = new NoDataItem();
                    items.add(item);
                }

                if (this.callback != null) {
                    this.callback.onDataLoaded(items);
                }


            } catch (Exception e) {
                CommonUtils.logException(e, "RunnableDetDataIncomeExpenseQuarterReport  run");
            }
        }

        /**
         * Orders by getQuarter ascending; Collections.sort is stable, so rows with equal quarters
         * keep their relative order.
         */
        public static int compareByQuarter(IncomeExpenseReport item1, IncomeExpenseReport item2) {
            return Double.compare(item1.getQuarter(), item2.getQuarter());
        }

    }

    /***
     * Hàm load dữ liệu báo cáo theo năm
     */
    public void loadYearlyReports(ArrayList<Account> lAccounts, boolean isIncludeTransfer, boolean isIncludeOtherTransaction, DateRange dateRange, ReportCallback callback) {
        try {
            // Same threading pattern; dateRange is widened to whole years inside the task.
            Thread thread = new Thread(new YearlyReportTask(lAccounts, isIncludeTransfer, isIncludeOtherTransaction, dateRange, callback, this.context));
            thread.start();
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportModel getDataIncomeExpenseMonthReport");
        }
    }

    public static class YearlyReportTask implements Runnable {
        public ArrayList<Account> lAccounts;
        public boolean isIncludeTransfer;
        public boolean isIncludeOtherTransaction;
        public DateRange dateRange;
        public ReportCallback callback;
        public WeakReference<Context> context;

        public YearlyReportTask(ArrayList<Account> lAccounts,
                                boolean isIncludeTransfer,
                                boolean isIncludeOtherTransaction,
                                DateRange dateRange,
                                ReportCallback callback, Context context) {
            this.lAccounts = lAccounts;
            this.isIncludeTransfer = isIncludeTransfer;
            this.isIncludeOtherTransaction = isIncludeOtherTransaction;
            this.dateRange = dateRange;
            this.callback = callback;

            this.context = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                ArrayList<ListItem> items = new ArrayList<>();

                // The range is widened to whole years: from the start of the year containing the
                // range start to the end that getYearRange gives for the year containing the range
                // end.
                Date[] dates = CommonUtils.getYearRange(dateRange.getStartDate());

                Date _firstYear = dates[0];

                dates = CommonUtils.getYearRange(dateRange.getEndDate());

                Date _lastYear = dates[1];

                Date startDate = _firstYear;
                Date endDate = startDate;

                List<TimeReportEntity> entities = new ArrayList<>();


                // The loop runs at least once, adds one whole-year period on each pass and stops
                // once the next start is not before _lastYear. Example: a range inside two
                // consecutive years yields two periods, since after the first pass the next start
                // is still before _lastYear and after the second it is not.
                while (true) {
                    TimeReportEntity entity = new TimeReportEntity();


                    entity.startDate = startDate;

                    // The cursor advances before the end is computed, so each end is the day
                    // before the next year starts.
                    startDate = CommonUtils.addYears(startDate, 1, true);

                    // Trừ cho 1 ngày
                    endDate = CommonUtils.addDays(startDate, -1, true);

                    entity.endDate = endDate;

                    Date replaceDay = CommonUtils.getStartOfMonth(entity.startDate);

                    CommonEnum.MonthOfYear monthOfYear = CommonUtils.getMonthOfYearFromDate(replaceDay);

                    entity.month = monthOfYear.getValue();
                    entity.year = CommonUtils.getYear(replaceDay);
                    entity.yearGroup = CommonUtils.getDateInt(entity.startDate);

                    entities.add(entity);

                    if (CommonUtils.compareDates(startDate, _lastYear) < 0) {
                        continue;
                    } else {
                        break;
                    }
                }

                // The query spans the widened bounds, not the dateRange that was passed in.
                List<IncomeExpenseReport> lData = getReportsForPeriod(CommonEnum.ReportTimeOption.Year,
                        lAccounts, _firstYear, _lastYear,
                        isIncludeOtherTransaction, isIncludeTransfer, entities, this.context.get());

                if (lData != null && lData.size() > 0) {

                    // Rows are sorted ascending by yearGroup, the integer form of each period's
                    // start.
                    Collections.sort(lData, (item1, item2) -> compareByYearGroup(item1, item2));

                    SelectChartItem itemSelectChart = new SelectChartItem();
                    itemSelectChart.setData(lData);
                    items.add(itemSelectChart);

                    for (IncomeExpenseReport item : lData) {
                        GroupReportItem groupReportItem = new GroupReportItem();
                        groupReportItem.setItem(item);

                        items.add(groupReportItem);
                    }
                } else {
                    NoDataItem item = new NoDataItem();
                    items.add(item);
                }

                if (this.callback != null) {
                    this.callback.onDataLoaded(items);
                }


            } catch (Exception e) {
                CommonUtils.logException(e, "RunnableGetDataIncomeExpenseYearReport  run");
            }
        }

        /**
         * Reads the yearGroup field directly rather than through a getter.
         */
        public static int compareByYearGroup(IncomeExpenseReport item1, IncomeExpenseReport item2) {
            return Double.compare(item1.yearGroup, item2.yearGroup);
        }

    }


    /**
     * Gọi hàm lấy dữ liệu báo cáo theo kỳ
     */
    public static List getReportsForPeriod(CommonEnum.ReportTimeOption reportPeriod,
                                           List lAccounts, Date startDate, Date endDate,
                                           boolean includeTransfer, boolean includeOther,
                                           List entities, Context context) {
        // Raw-type pass-through to getIncomeExpenseReports with its arguments in the same order;
        // the element types of the lists are not checked here.
        return getIncomeExpenseReports(reportPeriod, lAccounts, startDate,
                endDate, includeTransfer, includeOther, entities, context);
    }

    /**
     * Lấy context của model
     */
    public static Context getContext(IncomeExpenseGroupReportModel model) {
        // Static accessor for the inherited context, used by ReportInRangeTask.
        return model.context;
    }



    /**
     * Load báo cáo trong 1 khoảng thời gian
     */
    public void loadReportInRange(Date fromDate,
                                  Date toDate,
                                  ArrayList<Account> lAccounts,
                                  boolean isIncludeTransfer,
                                  boolean isIncludeOtherTransaction,
                                  ReportCallback callback) {
        try {
            // Unlike the other loaders, no context is passed; the inner task reads it from this
            // model when run executes.
            Thread thread = new Thread(new ReportInRangeTask(fromDate, toDate, lAccounts, isIncludeTransfer,
                    isIncludeOtherTransaction, callback));
            thread.start();
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportModel getDataReportInRange");
        }
    }

    /**
     * Non-static inner class, so each task keeps its model reachable while the thread runs and
     * reads the model's context directly instead of through a weak reference.
     */
    public class ReportInRangeTask implements Runnable {
        public Date startDate;
        public Date endDate;
        public ArrayList<Account> lAccounts;
        public boolean isIncludeTransfer;
        public boolean isIncludeOtherTransaction;
        public ReportCallback callback;

        public ReportInRangeTask(Date fromDate,
                                 Date toDate,
                                 ArrayList<Account> lAccounts,
                                 boolean isIncludeTransfer,
                                 boolean isIncludeOtherTransaction, ReportCallback callback) {
            this.startDate = fromDate;
            this.endDate = toDate;
            this.lAccounts = lAccounts;
            this.isIncludeTransfer = isIncludeTransfer;
            this.isIncludeOtherTransaction = isIncludeOtherTransaction;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {

                ArrayList<ListItem> items = new ArrayList<>();

                SqliteReport sqliteReport = new SqliteReport(getContext(IncomeExpenseGroupReportModel.this));

                String listAccountID = CommonUtils.buildListAccountIDToSql(lAccounts);

                // One query returns detail groups for the range; only the first two are examined
                // below.
                List<IncomeExpenseReportDetailGroup> lData = sqliteReport.getIncomeExpenseReportDetailGroups(startDate, endDate, listAccountID, isIncludeTransfer,
                        isIncludeOtherTransaction);
                IncomeExpenseReportDetailGroup expenseReportDetailGroup = null;
                IncomeExpenseReportDetailGroup inComeReportDetailGroup = null;

                // The first two groups are sorted into expense or income by transaction type. A
                // group of any other type is ignored, and if both groups have the same type, the
                // second replaces the first.
                if (lData != null && !lData.isEmpty()) {
                    int size = lData.size();

                    // Kiểm tra xem nhóm dữ liệu báo cáo có phải là chi tiêu không
                    if (lData.get(0).getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                        expenseReportDetailGroup = lData.get(0);
                    }
                    // Kiểm tra xem nhóm dữ liệu báo cáo có phải là thu nhập không
                    else if (lData.get(0).getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                        inComeReportDetailGroup = lData.get(0);
                    }

                    // Nếu dữ liệu có từ hai nhóm trở lên
                    if (lData.size() > 1) {
                        if (lData.get(1).getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                            expenseReportDetailGroup = lData.get(1);

                        } else if (lData.get(1).getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                            // Nếu là thu nhập thì gán vào nhóm thu nhập

                            inComeReportDetailGroup = lData.get(1);
                        }
                    }
                }

                // A total stays zero when its group is missing.
                double totalExpenseAmount = 0;
                double totalInComeAmonut = 0;

                double maxAmount = 0;


                if (expenseReportDetailGroup != null) {
                    totalExpenseAmount = 0;

                    // The group's sum is recomputed from its details and written back onto the
                    // group.
                    for (IncomeExpenseReportDetail item : expenseReportDetailGroup.getLsReportDetail()) {
                        totalExpenseAmount += item.getTotalAmount();
                    }

                    expenseReportDetailGroup.setSumAmount(totalExpenseAmount);

                    // maxAmount starts at the expense total and is raised to the income total if
                    // that is larger. Example: expense 300 and income 500 give 500.
                    maxAmount = totalExpenseAmount;
                }

                if (inComeReportDetailGroup != null) {
                    totalInComeAmonut = 0;

                    for (IncomeExpenseReportDetail item : inComeReportDetailGroup.getLsReportDetail()) {
                        totalInComeAmonut += item.getTotalAmount();
                    }

                    inComeReportDetailGroup.setSumAmount(totalInComeAmonut);

                    if (maxAmount < totalInComeAmonut) {
                        maxAmount = totalInComeAmonut;
                    }

                }

                List<OptionReportItem> lstSelectChartOption = new ArrayList<>();

                // Rows are added only when maxAmount is non-zero; then both the chart-option
                // wrapper and the option row itself go in, for two items.
                if (maxAmount != 0) {
                    OptionReportItem optionReportItem = new OptionReportItem();
                    optionReportItem.setSumExpenseAmount(totalExpenseAmount);
                    optionReportItem.setSumIncomeAmount(totalInComeAmonut);
                    optionReportItem.setMaxAmount(maxAmount);
                    lstSelectChartOption.add(optionReportItem);

                    SelectChartOptionItem optionItem = new SelectChartOptionItem();
                    optionItem.setData(lstSelectChartOption);

                    items.add(optionItem);

                    items.add(optionReportItem);
                }

                if (this.callback != null) {
                    // At this point items holds either zero or two entries, so NoDataItem is added
                    // exactly when nothing was added above.
                    if (items.size() <= 1) {
                        NoDataItem item = new NoDataItem();
                        items.add(item);
                    }
                    this.callback.onDataLoaded(items);
                }

            } catch (Exception e) {
                CommonUtils.logException(e, "RunnableGetDataReportInRange  run");
            }
        }
    }

}
