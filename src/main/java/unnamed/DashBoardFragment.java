/*
 * Builds the overview tab from independent sections, each filled by a different presenter loader.
 * initViews creates every section empty, in a fixed order, and then calls loadData, which starts
 * all the loaders. Each loader answers through a view callback such as setBalance, showEvents or
 * showBudgets. That callback turns the result into rows and passes them to showSection. On the
 * main thread, showSection replaces that one section and hands the adapter every section's rows
 * joined in the fixed order, so the order the answers arrive in never changes the order on screen.
 * Taps on rows come back through the DashBoardView and DashboardItemListener methods, which mostly
 * switch tabs of MainTabActivity or open another activity.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonEnum.EventViewType;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AdvertisingItem;
import com.cyretro.finance.model.AnalysisExpenseIncomeItem;
import com.cyretro.finance.model.AnalysisExpenseReportEntity;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.CurrentFinalItem;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.ExpenseIncomeItem;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.IncomeExpenseReportDetail;
import com.cyretro.finance.model.IncomeExpenseReportDetailGroup;
import com.cyretro.finance.model.ResponseEventStatus;
import com.cyretro.finance.model.SavingAccount;
import com.cyretro.finance.model.TitleWriteGenericItem;
import com.cyretro.finance.model.TrackDebt;
import com.cyretro.finance.model.TrendReportParam;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventDashboard;
import com.cyretro.finance.model.event.ListEventDashboard;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import v2.mvp.ui.coin.mycoin.MyCoinActivityV2;
import v2.mvp.ui.eventtrip.ListEventTripMainActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.more.exchangerate.FindExchangeRateActivity;
import v2.mvp.ui.tripevent.detailtripevent.DetailTripEventAcitivy;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The overview tab: a list of rows, each the result of one of the dashboard presenter's loaders (the
 * balance, this month's income and expense, the latest records, the events, debts and loans, the
 * saving account, the exchange rates, the expense trend and the budgets), drawn through the
 * dashboard adapter.
 */
public class DashBoardFragment extends BasePresenterFragment<DashboardPresenter>
        implements DashboardMvpView, DashBoardView, DashboardItemListener {
    /** how many latest transactions the overview lists */
    public static final int latestTransactionCount = 5;

    /** how many months the expense trend covers, this one included */
    public static final int trendMonthCount = 6;

    /**
     * Request code sent with the notification permission request, so its answer can be told apart
     * from other permission requests.
     */
    public static final int notificationPermissionRequestCode = 1012;

    /**
     * Both this and adapter are null until initViews runs; showSection and onVisibilityUpdated
     * test adapter for null and do nothing before then.
     */
    public RecyclerView rcvDashboard;
    public DashboardAdapter adapter;
    /** the rows of each result, in the order the overview lists them */
    public final LinkedHashMap<EventViewType, List<ListItem>> sections = new LinkedHashMap<>();
    /**
     * Loader answers can arrive off the main thread, so showSection, showAttendanceDialog and
     * showEventStatus post their work here before touching views.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The period of the income and expense pie. It starts as this month, and changeReportType
     * replaces it; loadData passes it each time, so the period picked in the menu survives later
     * reloads.
     */
    public CommonEnum.DashboardReportType reportType = CommonEnum.DashboardReportType.ThisMonth;
    /** the coins that today's check-in gives, as the coin settings tell */
    public int attendanceCoins;

    public static DashBoardFragment newInstance() {
        return new DashBoardFragment();
    }

    @Override
    public DashboardPresenter createPresenter() {
        // The presenter gets this fragment as the view its loaders answer to.
        return new DashboardPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.overview;
    }

    @Override
    public void initViews(View view) {
        // This array fixes the order of the sections on screen. A LinkedHashMap keeps insertion
        // order, and a later put on an existing key keeps that key's place. Every section starts
        // as an empty list, so it shows nothing until its loader answers.
        for (EventViewType type : new EventViewType[]{EventViewType.VIEW_TYPE_CURRENT_FINAL, EventViewType.VIEW_TYPE_EXPENSE_INCOME_STASTUS,
                EventViewType.VIEW_TYPE_ADVERTISING, EventViewType.VIEW_TYPE_NOTE_NEAREST, EventViewType.VIEW_TYPE_EVENT_AND_TRIP,
                EventViewType.VIEW_TYPE_TRACK_DEBT, EventViewType.VIEW_TYPE_SAVING, EventViewType.VIEW_TYPE_FIND_EXCHANGE_RATE,
                EventViewType.VIEW_TYPE_ANALYSIS_EXPENSE_INCOME, EventViewType.VIEW_TYPE_BUDGET}) {
            sections.put(type, new ArrayList<>());
        }
        rcvDashboard = view.findViewById(R.id.rcvDashboard);
        rcvDashboard.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment serves as both the item listener and the DashBoardView; no new-feature or
        // selection listener is given, so the holders that take them receive null.
        adapter = new DashboardAdapter(getActivity(), this, this, null, null);
        rcvDashboard.setAdapter(adapter);
        // Runs only after the adapter is set, because showSection drops any result that arrives
        // while adapter is null.
        loadData();
    }

    /**
     * Starts every loader in turn; each section keeps its old rows until its new answer arrives.
     * If one call throws, the calls after it in this list are not made, and the exception is only
     * logged.
     */
    public void loadData() {
        try {
            // One report object serves the balance, pie and trend loaders.
            SqliteReport sqliteReport = new SqliteReport(getContext());
            presenter.loadBalance(sqliteReport);
            presenter.loadExpenseIncomePieChart(sqliteReport, reportType);
            // Asks for latestTransactionCount (5) records, with today as the end date, and names
            // this fragment as the view to answer to.
            presenter.loadTransactionsByDate(new TransactionDao(getContext()), latestTransactionCount, new Date(), this);
            presenter.loadEvents();
            presenter.loadDebtLoans();
            presenter.loadSavingAccount();
            presenter.fetchExchangeRates();
            presenter.loadTrendReport(sqliteReport, createTrendReportParam(), this);
            presenter.loadBudgetData(this);
            presenter.loadEventStatus();
        } catch (Exception e) {
            CommonUtils.logException(e, "DashBoardFragment loadData");
        }
    }

    /** the expense of each month, from the start of the month trendMonthCount - 1 months ago to today */
    public TrendReportParam createTrendReportParam() {
        // The span runs from the first day of the month trendMonthCount - 1 months back until
        // today. For a day in month 8, addMonths with 1 - 6 = -5 reaches month 3; its start opens
        // a span over months 3 to 8, which is six months including the current one. Results are
        // averaged by month.
        TrendReportParam param = new TrendReportParam();
        Date today = CommonUtils.getCurrentDate(true);
        param.setAvgByType(CommonEnum.ReportPeriod.Month);
        param.setFromDate(CommonUtils.getStartOfMonth(CommonUtils.addMonths(today, 1 - trendMonthCount, true)));
        param.setToDate(today);
        return param;
    }

    /** the tab became visible again: its figures are read anew */
    public void onVisibilityUpdated(boolean visible) {
        // Reloads only while attached and after initViews, so a visibility change before the views
        // exist or after detaching starts no loader.
        if (visible && isAdded() && adapter != null) {
            loadData();
        }
    }

    /** asks for the right to post notifications where the system requires it and it is not granted */
    public void requestNotificationPermission() {
        // The notification permission is a runtime permission only from API 33 (TIRAMISU). On
        // older systems no request is made, and none is made when the fragment has no context or
        // the permission is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getContext() != null
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, notificationPermissionRequestCode);
        }
    }

    /**
     * Puts a result's rows in its place and lists all rows again. The loaders answer on their own
     * threads, so the list changes on the main thread.
     */
    public void showSection(EventViewType type, List<ListItem> rows) {
        // The check is repeated inside the posted task because the fragment may have been detached
        // between the post and the run.
        mainHandler.post(() -> {
            if (adapter == null || !isAdded()) {
                return;
            }
            // Replacing an existing key keeps its place; a type not created in initViews would be
            // added after all the others. The whole flattened list is rebuilt and the adapter
            // redraws every row, not just the changed section.
            sections.put(type, rows);
            List<ListItem> items = new ArrayList<>();
            for (List<ListItem> section : sections.values()) {
                items.addAll(section);
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        });
    }

    /** a section's title row; a type gives it the action that opens the section's screen */
    public TitleItem createTitle(EventViewType titleType, EventViewType actionType) {
        return new TitleItem(getString(EventViewType.getValue(titleType)), actionType);
    }

    @Override
    public void setBalance(double balance) {
        // The balance section is always a single row with no title.
        CurrentFinalItem item = new CurrentFinalItem();
        item.setAmount(balance);
        showSection(EventViewType.VIEW_TYPE_CURRENT_FINAL, Collections.singletonList(item));
    }

    @Override
    public void showIncomeExpensePie(List<IncomeExpenseReportDetailGroup> groups, IncomeExpenseReport report) {
        ExpenseIncomeItem item = new ExpenseIncomeItem();
        item.setIncomeExpense(report);
        PieChartDashBoardData pieData = new PieChartDashBoardData();
        for (IncomeExpenseReportDetailGroup group : groups) {
            // Only the expense group feeds the pie. If no group is an expense group, pieData keeps
            // no details or total; if more than one is, the last one seen wins.
            if (group.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                // The percentages use the expense group's own total. For details of 30 and 70 the
                // total is 100, giving 30% and 70%. A total of zero gives every detail 0 instead
                // of the NaN that 0/0 would give.
                double total = 0;
                for (IncomeExpenseReportDetail detail : group.getLsReportDetail()) {
                    total += detail.getTotalAmount();
                }
                // each category's share of the expense, as its legend shows it
                for (IncomeExpenseReportDetail detail : group.getLsReportDetail()) {
                    detail.setPercent(total == 0 ? 0 : detail.getTotalAmount() / total * 100);
                }
                pieData.setDetails(group.getLsReportDetail());
                pieData.setTotalAmount(total);
            }
        }
        item.setPieChartDashBoard(pieData);
        showSection(EventViewType.VIEW_TYPE_EXPENSE_INCOME_STASTUS, Collections.singletonList(item));
    }

    @Override
    public void showLatestTransactions(List<FinanceTransaction> transactions) {
        List<ListItem> rows = new ArrayList<>();
        // The title row comes first and has no action.
        rows.add(createTitle(EventViewType.VIEW_TYPE_NOTE_NEAREST, null));
        for (FinanceTransaction transaction : transactions) {
            // The list holds a header row per day besides the transactions; only rows with a
            // category are transactions.
            if (CommonUtils.isNullOrEmpty(transaction.getIncomeExpenseCategoryName())) {
                continue;
            }
            TitleWriteGenericItem row = new TitleWriteGenericItem();
            row.setTitle(transaction.getIncomeExpenseCategoryName() + ": "
                    + CommonUtils.formatCurrencyByCode(transaction.getAmount(), transaction.getCurrencyCode()));
            rows.add(row);
        }
        // A size of 1 means only the title was added, because no record had a category; a single
        // no-data row is put under it.
        if (rows.size() == 1) {
            TitleWriteGenericItem empty = new TitleWriteGenericItem();
            empty.setTitle(getString(R.string.no_data));
            rows.add(empty);
        }
        showSection(EventViewType.VIEW_TYPE_NOTE_NEAREST, rows);
    }

    @Override
    public void setUnreadCount(int count) {
    }

    @Override
    public void showEvents(List<Event> events) {
        List<ListItem> rows = new ArrayList<>();
        // With a null or empty list the section is emptied, title included. Otherwise every event,
        // marked as having data, goes into a single list row that follows the title.
        if (events != null && !events.isEmpty()) {
            ArrayList<EventDashboard> eventRows = new ArrayList<>();
            for (Event event : events) {
                EventDashboard row = new EventDashboard();
                row.setEvent(event);
                row.setStatus(EventDashboard.Status_HaveData);
                eventRows.add(row);
            }
            ListEventDashboard list = new ListEventDashboard();
            list.setLisEvent(eventRows);
            rows.add(createTitle(EventViewType.VIEW_TYPE_EVENT_AND_TRIP, EventViewType.VIEW_TYPE_EVENT_AND_TRIP));
            rows.add(list);
        }
        showSection(EventViewType.VIEW_TYPE_EVENT_AND_TRIP, rows);
    }

    @Override
    public void showDebtLoans(List<DebtLoanReportEntity> debtLoans) {
        List<ListItem> rows = new ArrayList<>();
        // No debts or loans empties the section; otherwise there is a title with an action,
        // followed by one row for each entry.
        if (debtLoans != null && !debtLoans.isEmpty()) {
            rows.add(createTitle(EventViewType.VIEW_TYPE_TRACK_DEBT, EventViewType.VIEW_TYPE_TRACK_DEBT));
            for (DebtLoanReportEntity debtLoan : debtLoans) {
                DebtLoanReportItem row = new DebtLoanReportItem();
                row.setReport(debtLoan);
                rows.add(row);
            }
        }
        showSection(EventViewType.VIEW_TYPE_TRACK_DEBT, rows);
    }

    /** a banner event the server turns on shows the banner row; the More tab shows its event banners from the same statuses */
    @Override
    public void showEventStatus(List<ResponseEventStatus> eventStatuses) {
        // On the main thread, after the tabs created with this one (the More tab's banners) have started.
        mainHandler.post(() -> org.greenrobot.eventbus.EventBus.getDefault().post(new EventStatusResponse(eventStatuses)));
        // Adds one banner row for each status that is set to show and has the code Banner, so two
        // such statuses would give two rows. A null list, or no match, empties the section.
        List<ListItem> rows = new ArrayList<>();
        if (eventStatuses != null) {
            for (ResponseEventStatus status : eventStatuses) {
                if (status.isShow() && "Banner".equals(status.getEventCode())) {
                    rows.add(new AdvertisingItem());
                }
            }
        }
        showSection(EventViewType.VIEW_TYPE_ADVERTISING, rows);
    }

    @Override
    public void showSavingAccount(Account savingAccount) {
        // Unlike the other sections, the saving section always shows its title and a row. A null
        // account marks that row as having no data, so it can draw an empty state instead of an
        // account.
        SavingAccount row = new SavingAccount();
        row.setAccount(savingAccount);
        row.setStatus(savingAccount == null ? SavingAccount.Saving_Status_NoData : SavingAccount.Saving_Status_have_data);
        List<ListItem> rows = new ArrayList<>();
        rows.add(createTitle(EventViewType.VIEW_TYPE_SAVING, EventViewType.VIEW_TYPE_SAVING));
        rows.add(row);
        showSection(EventViewType.VIEW_TYPE_SAVING, rows);
    }

    @Override
    public void setAttendanceDay(int position) {
        // The number passed in is stored as the coin count that the check-in dialog shows.
        attendanceCoins = position;
    }

    /** offers the day's coin check-in, which the coin screen takes */
    @Override
    public void showAttendanceDialog() {
        mainHandler.post(() -> {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            // The message includes the coin count only when it is above zero; otherwise the
            // general check-in text is used. OK opens the coin screen, and Cancel just closes the
            // dialog.
            new AlertDialog.Builder(getActivity())
                    .setMessage(attendanceCoins > 0 ? getString(R.string.dashboard_coin_check_in_day, attendanceCoins)
                            : getString(R.string.dashboard_coin_check_in))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> CommonUtils.gotoActivity(getActivity(), MyCoinActivityV2.class))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        });
    }

    @Override
    public void showExchangeRates(List<ExchangeRate> exchangeRates) {
        // All rates are packed into a single ExchangeRate row that holds a copy of the list, so
        // later changes to the caller's list do not reach the row.
        ExchangeRate row = new ExchangeRate();
        row.setListExchangeRate(new ArrayList<>(exchangeRates));
        List<ListItem> rows = new ArrayList<>();
        rows.add(createTitle(EventViewType.VIEW_TYPE_FIND_EXCHANGE_RATE, null));
        rows.add(row);
        showSection(EventViewType.VIEW_TYPE_FIND_EXCHANGE_RATE, rows);
    }

    @Override
    public void showTrendReport(List<AnalysisExpenseReportEntity> entities) {
        // The span is computed again from today rather than kept from the request; it matches the
        // span sent by loadData as long as both run on the same day.
        TrendReportParam param = createTrendReportParam();
        AnalysisExpenseIncomeItem row = new AnalysisExpenseIncomeItem();
        row.dataReport = entities;
        row.setFromDay(CalendarDay.from(param.getFromDate()));
        row.setToDay(CalendarDay.from(param.getToDate()));
        List<ListItem> rows = new ArrayList<>();
        rows.add(createTitle(EventViewType.VIEW_TYPE_ANALYSIS_EXPENSE_INCOME, null));
        rows.add(row);
        showSection(EventViewType.VIEW_TYPE_ANALYSIS_EXPENSE_INCOME, rows);
    }

    @Override
    public void showBudgets(List<Budget> budgets) {
        List<ListItem> rows = new ArrayList<>();
        // No budgets empties the section; otherwise there is a title with no action, followed by
        // one row for each budget.
        if (budgets != null && !budgets.isEmpty()) {
            rows.add(createTitle(EventViewType.VIEW_TYPE_BUDGET, null));
            for (Budget budget : budgets) {
                BudgetItem row = new BudgetItem();
                row.setBudget(budget);
                rows.add(row);
            }
        }
        showSection(EventViewType.VIEW_TYPE_BUDGET, rows);
    }

    @Override
    public void animateAmounts(LinearLayout amountsLayout) {
        // Plays the platform's fade-in on the given layout each time this is called.
        amountsLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
    }

    /** the income and expense row is read anew for the period picked in its menu */
    @Override
    public void changeReportType(MenuItem menuItem) {
        // Any menu id not listed here, including this month's, falls back to ThisMonth. Only the
        // pie is reloaded, but the stored reportType is also used by later loadData calls.
        int id = menuItem.getItemId();
        reportType = id == R.id.menu_today ? CommonEnum.DashboardReportType.Today
                : id == R.id.menu_this_week ? CommonEnum.DashboardReportType.ThisWeek
                : id == R.id.menu_quarter ? CommonEnum.DashboardReportType.Quarter
                : id == R.id.menu_this_year ? CommonEnum.DashboardReportType.ThisYear
                : CommonEnum.DashboardReportType.ThisMonth;
        presenter.loadExpenseIncomePieChart(new SqliteReport(getContext()), reportType);
    }

    /**
     * Has an effect only when the host is MainTabActivity; under any other activity the tap does
     * nothing.
     */
    public void gotoTab(String tag) {
        if (getActivity() instanceof MainTabActivity) {
            ((MainTabActivity) getActivity()).gotoTabByTag(tag);
        }
    }

    @Override
    public void navigateReport() {
        gotoTab("Report");
    }

    @Override
    public void openReport(IncomeExpenseReport report) {
        gotoTab("Report");
    }

    @Override
    public void openReportTab() {
        gotoTab("Report");
    }

    @Override
    public void openFilter() {
    }

    @Override
    public void clearNote() {
    }

    @Override
    public void openNote() {
    }

    @Override
    public void onBannerClosed() {
        // Closing the banner empties its section until showEventStatus fills it again.
        showSection(EventViewType.VIEW_TYPE_ADVERTISING, new ArrayList<>());
    }

    @Override
    public void openWebsite(String url) {
        // A null or empty address is ignored; otherwise it is parsed and handed to whichever app
        // views it.
        if (!CommonUtils.isNullOrEmpty(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    public void onEventAndTripClicked() {
        CommonUtils.gotoActivity(getActivity(), ListEventTripMainActivity.class);
    }

    @Override
    public void onLoanItemClick() {
    }

    @Override
    public void onNoteNearestClicked() {
    }

    @Override
    public void onSavingClicked() {
        gotoTab("Account");
    }

    @Override
    public void onTrackDebtClicked() {
        // Debts and loans are shown in the Report tab, so this tap switches there.
        gotoTab("Report");
    }

    @Override
    public void showFindView() {
        CommonUtils.gotoActivity(getActivity(), FindExchangeRateActivity.class);
    }

    @Override
    public void handleCustomTextClick() {
    }

    // The rows' taps (DashboardItemListener).

    /** an event row was tapped: its event opens */
    @Override
    public void showEvent(Event eventDB) {
        // The detail screen receives the tapped event's id under the extra named Key_Event_Id.
        Intent intent = new Intent(getActivity(), DetailTripEventAcitivy.class);
        intent.putExtra("Key_Event_Id", eventDB.getEventID());
        startActivity(intent);
    }

    /** the balance was tapped: the accounts it sums */
    @Override
    public void showAccountDetail(Account objAccountDB) {
        gotoTab("Account");
    }

    /** the exchange rates' look-up */
    @Override
    public void showFlag() {
        showFindView();
    }

    @Override
    public void onSavingAccountClick(Account account) {
        // As with onSavingClicked, these saving and empty-state taps all switch to the Account
        // tab.
        gotoTab("Account");
    }

    @Override
    public void onSavingDetailClick() {
        gotoTab("Account");
    }

    @Override
    public void onEmptyStateClick() {
        gotoTab("Account");
    }

    @Override
    public void showTransactions(ArrayList<FinanceTransaction> listTransaction) {
    }

    @Override
    public void showTimeTab() {
    }

    @Override
    public void showGoalSaving() {
    }

    @Override
    public void showTrackDebt(TrackDebt trackDebt) {
    }

    @Override
    public void navigateHome() {
    }

    @Override
    public void hideKeyboard() {
    }

    @Override
    public void showTransactionDetail(FinanceTransaction transaction) {
    }

    @Override
    public void showPicker() {
    }

    @Override
    public void showAmountInput() {
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showSort() {
    }

    @Override
    public void showLogin() {
    }

    @Override
    public void showPremium() {
    }

    @Override
    public void showIncomeExpenseReport(IncomeExpenseReport entryItem) {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void showChart() {
    }

    @Override
    public void hideChart() {
    }

    @Override
    public void updateChart() {
    }

    @Override
    public void showYear(int year) {
    }

    @Override
    public void showView(View viewChart) {
    }

    @Override
    public void showNoData() {
    }

    @Override
    public void showYearPicker() {
    }

    @Override
    public void hideEmptyView() {
    }

    @Override
    public void showDatePicker() {
    }

    @Override
    public void showBudgetDetail(Budget objBudget) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void notifyBudget(Budget budget) {
    }

    @Override
    public void showSortOptions() {
    }

    @Override
    public void refreshData() {
        // Reloads every section, the same way the tab does when it becomes visible again.
        loadData();
    }

    @Override
    public void showNewFeature() {
    }

    @Override
    public void showAnalysisReport(List<AnalysisExpenseReportEntity> newDatas) {
    }

    @Override
    public void showVersion() {
    }

    @Override
    public void showSettings() {
    }

    @Override
    public void showAddDialog() {
    }

    @Override
    public void showUserName() {
    }

    @Override
    public void showErrorDialog() {
    }

    @Override
    public void showCreateDate() {
    }

    @Override
    public void showEndDate() {
    }
}
