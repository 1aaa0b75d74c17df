/*
 * Runs the dashboard screen. It hands each load request either to its DashboardModel or to a
 * static Runnable started on a new Thread, and then pushes the results to the DashboardMvpView.
 * Model-based loads come back through lambdas or through the CoinListener methods onUserCoinLoaded
 * and onConfigCoinLoaded. The Runnables hold the view and context only weakly and call view
 * methods from their worker threads. The two coin callbacks share attendance state (mUserCoin,
 * mAttendanceDates, mAttendancePosition, mCheckAttendance and the static mIsAttendanceToday), so
 * what each one shows depends on which arrives first. The pie chart path runs
 * loadExpenseIncomePieChart, then fillReportDates, then loadExpenseIncomePieData, and times the
 * whole chain with myTrace.
 */
package unnamed;

import com.google.firebase.perf.FirebasePerformance;
import android.content.Context;

import com.google.firebase.perf.metrics.Trace;
import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.ConfigCoin;
import com.cyretro.finance.model.DBOption;
import com.cyretro.finance.model.DateAttendance;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.EventDateSetting;
import com.cyretro.finance.model.EventStatusRequest;
import com.cyretro.finance.model.EventUpdateStatus;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.ObjectSettingReportExpenseIncom;
import com.cyretro.finance.model.ResponseConfigCoin;
import com.cyretro.finance.model.ResponseEventStatusData;
import com.cyretro.finance.model.TrendReportParam;
import com.cyretro.finance.model.UserCoin;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.misaid.AccountActiveObj;
import com.cyretro.finance.model.misaid.MISAIDRes;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;
import com.cyretro.finance.service.MembershipService;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import v2.mvp.ui.register.misaid.MisaIdPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class DashboardPresenter extends BasePresenter<DashboardMvpView, DashboardModel>
        implements DashboardContract, DashboardModel.CoinListener {

    /**
     * Latest coin record, stored by onUserCoinLoaded. onConfigCoinLoaded reads it when the
     * UsingAttendance option is "1" to choose between setting the attendance day and showing the
     * dialog. It stays null until a non-null coin has been received.
     */
    public UserCoin mUserCoin;
    /**
     * Values built by initValueDate from the ObjectAttendanceDate config option and indexed by
     * mAttendancePosition. It is null until that option has been parsed, and it can hold fewer
     * than seven entries if parsing stopped early.
     */
    public List<Integer> mAttendanceDates;
    /**
     * Created lazily by loadSavingAccount on first use and reused on later calls.
     */
    public SqliteAccountDao mAccountLoader;
    /**
     * Handed to each SavingAccountLoader, which assigns the loaded account to its own field. The
     * result reaches the screen through showSavingAccount, not through this field.
     */
    public Account mSavingAccount;
    /**
     * Set to true whenever the UsingAttendance branch of onConfigCoinLoaded shows the attendance
     * dialog. A later onUserCoinLoaded then shows the dialog as well, even for a user already in
     * attendance.
     */
    public boolean mCheckAttendance = false;
    /**
     * Index into mAttendanceDates, copied from the user coin. Every read checks it against
     * 0..size-1, so a value out of range simply skips setting the attendance day.
     */
    public int mAttendancePosition = 0;
    /**
     * Static, so its value is shared by every DashboardPresenter instance and outlives this one.
     * When true, onConfigCoinLoaded shows the attendance dialog instead of marking a day.
     */
    public static boolean mIsAttendanceToday = false;
    public IncomeExpenseCategory mIncome = null;
    /**
     * One trace per presenter. loadExpenseIncomePieChart starts it, and the pie-data callback in
     * loadExpenseIncomePieData stops it once the chart data reaches the view.
     */
    public Trace myTrace = FirebasePerformance.getInstance().newTrace("Load_dữ_liệu_tinh_hinh_thu_chi");

    public DashboardPresenter(DashboardMvpView view) {
        super(view);
    }

    @Override
    public DashboardModel createModel() {
        // Passes this presenter to the model so the model can report coin results back through the
        // CoinListener methods.
        return new DashboardModel(this);
    }

    @Override
    public void loadUnreadNotificationCount(String userId, String currentTimeSode) {
        try {

            // The count goes straight to view.setUnreadCount through the callback. The surrounding
            // catch covers only exceptions thrown while starting the model call.
            model.loadUnreadNotificationCount(userId, currentTimeSode, count -> view.setUnreadCount(count));

        } catch (Exception e) {
            CommonUtils.logException(e, "DashBoardPresenter getCountNotificationUnRead");
        }
    }

    //load dữ liệu hiển thị sự kiện
    public static class EventLoaderTask implements Runnable {
        /**
         * Weak references let the task run without keeping the screen or its context from being
         * collected.
         */
        public WeakReference<DashboardMvpView> presenterRef;
        public WeakReference<Context> contextRef;

        public EventLoaderTask(Context context, DashboardMvpView presenter) {
            this.presenterRef = new WeakReference<>(presenter);
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {

                // The repository is built from whatever the context reference still holds when the
                // worker thread runs.
                EventMemberRepository eventMemberRepository = new EventMemberRepository(contextRef.get());

                List<Event> eventList = eventMemberRepository.getRecentIncompleteEvents();

                // Called on the worker thread. If the view has been collected, get() returns null,
                // and the resulting NullPointerException is caught and logged by the handler
                // below.
                presenterRef.get().showEvents(eventList);

            } catch (Exception ex) {
                CommonUtils.logException(ex, "RunnableDataEvent  run");
            }
        }
    }

    //load trendReport
    @Override
    public void loadTrendReport(SqliteReport sqliteReport, TrendReportParam trendReportParam, DashBoardView view) {
        try {

            // The model writes the trend results into the view it is given, not into this
            // presenter's view.
            model.loadExpenseIncomeAnalysis(sqliteReport, trendReportParam, view);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ResetPassWordActivity  onClick");
        }
    }

    //load biểu đồ thu chi
    @Override
    public void loadExpenseIncomePieChart(SqliteReport sqliteReport, CommonEnum.DashboardReportType updateCurrentReportType) {
        // Timing starts before the summary query, so it covers both the summary load and the later
        // pie-data load.
        if (myTrace != null)
            myTrace.start();
        // The summary report from the model goes to fillReportDates, which completes it and starts
        // the second, per-category query for the pie.
        model.loadCurrentIncomeExpense(sqliteReport, updateCurrentReportType, incomeExpenseReport -> {
            //fill ngày
            fillReportDates(updateCurrentReportType, incomeExpenseReport);
        });
    }

    //load user coin
    @Override
    public void checkCoin() {
        try {

            // The result arrives asynchronously through onUserCoinLoaded.
            model.loadUserCoin();
        } catch (Exception e) {
            CommonUtils.logException(e, "DashBoardPresenter checkCoin");
        }
    }

    //load config User coin
    @Override
    public void configCoin() {
        try {

            // The result arrives asynchronously through onConfigCoinLoaded, which relies on fields
            // set by onUserCoinLoaded when both have run.
            model.loadConfigCoin();
        } catch (Exception e) {
            CommonUtils.logException(e, "DashBoardPresenter configCoin");
        }
    }

    //load debt and loan
    @Override
    public void loadDebtLoans() {
        // The loader reads four reports on its own thread and then calls view.showDebtLoans, if
        // the view still exists.
        new Thread(new DebtLoanLoader(context, view)).start();
    }

    //load balance
    @Override
    public void loadBalance(SqliteReport sqliteReport) {
        // The balance is passed to showBalance, which forwards it unchanged to view.setBalance.
        model.loadCurrentBalance(sqliteReport, this::showBalance);
    }

    //load giao dịch gần nhất
    @Override
    public void loadTransactionsByDate(TransactionDao transactionDao, int viewType, Date toDate, DashBoardView dashBoardView) {
        // The model fills the given DashBoardView itself, so no result flows back through this
        // presenter.
        model.loadLatestTransactions(transactionDao, viewType, toDate, dashBoardView);
    }

    @Override
    public FinanceTransaction getFinanceTransaction(DebtLoanReportEntity debtLoan) {
        return model.getFinanceTransaction(debtLoan);
    }

    //gửi OTP đăng ký
    @Override
    public void sendOtp(AccountActiveObj accountActiveObj, MisaIdPresenter.OtpSendCallback otpSendCallback) {
        // The send runs off the calling thread, and its outcome reaches the caller only through
        // otpSendCallback.
        new Thread(new OtpSender(accountActiveObj, otpSendCallback)).start();
    }

    @Override
    public void loadEventStatus() {
        // The loader gathers event codes from cached options, asks the service for their status
        // and shows the list.
        new Thread(new EventStatusLoader(view)).start();
    }

    @Override
    public void loadEvents() {
        // Incomplete recent events are read on a new thread and passed to view.showEvents.
        new Thread(new EventLoaderTask(context, view)).start();
    }

    @Override
    public void updateEventStatus(EventUpdateStatus eventStatus, EventStatusCallback... callback) {
        // Of the varargs callbacks only the first is used. With none, the updater gets null and
        // skips every callback.
        if (callback != null && callback.length > 0) {
            new Thread(new EventStatusUpdater(eventStatus, callback[0])).start();
        } else {
            new Thread(new EventStatusUpdater(eventStatus, null)).start();
        }
    }

    //load dữ liệu ngân sách
    @Override
    public void loadBudgetData(DashBoardView dashboardView) {
        try {
            // The model fills the given dashboardView directly. Only exceptions thrown while
            // starting the load are caught here.
            model.loadCurrentBudget(dashboardView);
        } catch (Exception e) {
            CommonUtils.logException(e, "DashBoardPresenter loadDashboardBudgetData");
        }
    }

    /**
     * Completes the summary report before the pie query. Transfer amounts are folded into the
     * totals, for example income 500 plus transfer income 200 gives 700. The start and end dates
     * are then set from the report's own type, and finally loadExpenseIncomePieData runs for the
     * requested type.
     */
    private void fillReportDates(CommonEnum.DashboardReportType updateCurrentReportType, IncomeExpenseReport report) {
        Date toDate = CommonUtils.getCurrentDate(true);
        report.setIncomeAmount(report.getIncomeAmount() + report.getTranferIncomeAmount());
        report.setExpenseAmount(report.getExpenseAmount() + report.getTranferExpenseAmount());
        // The date range follows report.getCurrentReportType(), while the pie query follows
        // updateCurrentReportType. If the report's type matches none of the five cases, its dates
        // are left unchanged.
        if (report.getCurrentReportType() == CommonEnum.DashboardReportType.Today.getValue()) {
            report.setStartDate(toDate);
            report.setEndDate(toDate);
        } else if (report.getCurrentReportType() == CommonEnum.DashboardReportType.ThisWeek.getValue()) {
            // Each range helper is called twice, once for the first bound and once for the second,
            // both with the same toDate.
            report.setStartDate(CommonUtils.getDatesOfWeek(toDate)[0]);
            report.setEndDate(CommonUtils.getDatesOfWeek(toDate)[1]);
        } else if (report.getCurrentReportType() == CommonEnum.DashboardReportType.ThisMonth.getValue()) {
            report.setStartDate(CommonUtils.getBudgetMonthRange(toDate)[0]);
            report.setEndDate(CommonUtils.getBudgetMonthRange(toDate)[1]);
        } else if (report.getCurrentReportType() == CommonEnum.DashboardReportType.Quarter.getValue()) {
            report.setStartDate(CommonUtils.getQuarterDates(toDate)[0]);
            report.setEndDate(CommonUtils.getQuarterDates(toDate)[1]);
        } else if (report.getCurrentReportType() == CommonEnum.DashboardReportType.ThisYear.getValue()) {
            report.setStartDate(CommonUtils.getYearRange(toDate)[0]);
            report.setEndDate(CommonUtils.getYearRange(toDate)[1]);
        }
        loadExpenseIncomePieData(updateCurrentReportType, report);
    }

    @Override
    public void loadSavingAccount() {
        try {
            // The DAO is created only once and then shared by every later SavingAccountLoader.
            if (mAccountLoader == null) mAccountLoader = new SqliteAccountDao(context);
            new Thread(new SavingAccountLoader(view, mAccountLoader, mSavingAccount)).start();

        } catch (Exception e) {
            CommonUtils.logException(e, "ResetPassWordActivity  onClick");
        }
    }

    @Override
    public void fetchExchangeRates() {
        try {

            // Recorded here and carried into the callback so the elapsed time can be measured
            // after the rates arrive.
            long startTime = Calendar.getInstance().getTimeInMillis();

            // A separate currency model, named model, which hides the presenter's model field
            // inside this method.
            CurrencySettingModel model = new CurrencySettingModel();
            model.setContext(context);

            // Rates are requested for the user's currency code. fillExchangeRates picks which of
            // them to show.
            model.loadExchangeRates(UserSettings.getCurrencyCode(), exchangeRates -> fillExchangeRates(startTime, exchangeRates));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "FindExchangeRatePresenter fetchDataToFillInView");
        }
    }

    /**
     * Chooses which exchange rates reach the view. If the cached check map exists but is empty,
     * three main currencies are picked according to the user's currency and recorded. Otherwise
     * the rates are filtered to currency names already in the map. For example, with user currency
     * USD and rates for GBP, EUR and JPY, GBP and EUR are kept and saved, and later calls show
     * only those two names.
     */
    private void fillExchangeRates(long startTime, List<ExchangeRate> exchangeRates) {
        try {

            HashMap<String, String> exchangeRateCheckMap = SettingsCache.getInstance().getExchangeRateCheckMap();
            List<ExchangeRate> exchangeRatesResponse = new ArrayList<>();

            // A null map fails this test, and the else branch then adds nothing because it also
            // requires a non-null map, so the view receives an empty list.
            if (exchangeRateCheckMap != null && exchangeRateCheckMap.size() == 0) {
                HashMap<String, String> currencyCodeMap = new HashMap<>();
                for (ExchangeRate exchangeRate :
                        exchangeRates) {
                    // Each user currency has its own allowed set of three main currencies. Any
                    // code not listed uses USD, EUR and CNY.
                    switch (UserSettings.getCurrencyCode()) {
                        case "VND":
                            if (exchangeRate.getMainCurrency().equals("VGO")
                                    || exchangeRate.getMainCurrency().equals("USD")
                                    || exchangeRate.getMainCurrency().equals("EUR")) {
                                // The key is the currency name and the value the main currency.
                                // The growing map is saved to SettingsCache after every match, so
                                // the cache ends up with all matches from this pass.
                                currencyCodeMap.put(exchangeRate.getCurrencyName(), exchangeRate.getMainCurrency());
                                SettingsCache.getInstance().saveExchangeRateCheck(currencyCodeMap);
                                exchangeRatesResponse.add(exchangeRate);
                            }
                            break;
                        case "USD":
                            if (exchangeRate.getMainCurrency().equals("GBP")
                                    || exchangeRate.getMainCurrency().equals("CNY")
                                    || exchangeRate.getMainCurrency().equals("EUR")) {
                                currencyCodeMap.put(exchangeRate.getCurrencyName(), exchangeRate.getMainCurrency());
                                SettingsCache.getInstance().saveExchangeRateCheck(currencyCodeMap);
                                exchangeRatesResponse.add(exchangeRate);
                            }
                            break;
                        case "EUR":
                            if (exchangeRate.getMainCurrency().equals("GBP")
                                    || exchangeRate.getMainCurrency().equals("CNY")
                                    || exchangeRate.getMainCurrency().equals("USD")) {
                                currencyCodeMap.put(exchangeRate.getCurrencyName(), exchangeRate.getMainCurrency());
                                SettingsCache.getInstance().saveExchangeRateCheck(currencyCodeMap);
                                exchangeRatesResponse.add(exchangeRate);
                            }
                            break;
                        case "CNY":
                            if (exchangeRate.getMainCurrency().equals("GBP")
                                    || exchangeRate.getMainCurrency().equals("USD")
                                    || exchangeRate.getMainCurrency().equals("EUR")) {
                                currencyCodeMap.put(exchangeRate.getCurrencyName(), exchangeRate.getMainCurrency());
                                SettingsCache.getInstance().saveExchangeRateCheck(currencyCodeMap);
                                exchangeRatesResponse.add(exchangeRate);
                            }
                            break;
                        default:
                            if (exchangeRate.getMainCurrency().equals("USD")
                                    || exchangeRate.getMainCurrency().equals("EUR")
                                    || exchangeRate.getMainCurrency().equals("CNY")) {
                                currencyCodeMap.put(exchangeRate.getCurrencyName(), exchangeRate.getMainCurrency());
                                SettingsCache.getInstance().saveExchangeRateCheck(currencyCodeMap);
                                exchangeRatesResponse.add(exchangeRate);
                            }
                            break;
                    }
                }
            } else {
                // Later passes keep only rates whose currency name was recorded on the first pass.
                // Null or empty rates yield an empty list.
                if (exchangeRates != null && exchangeRates.size() > 0) {
                    for (ExchangeRate exchangeRate : exchangeRates) {
                        if (exchangeRateCheckMap != null && exchangeRateCheckMap.containsKey(exchangeRate.getCurrencyName())) {
                            exchangeRatesResponse.add(exchangeRate);
                        }
                    }
                }
            }

            long endTime = Calendar.getInstance().getTimeInMillis();
            new StringBuilder("end getDataExChangRate ").append(endTime - startTime);
            // The filtered list, possibly empty, is handed to the view in its original order.
            view.showExchangeRates(exchangeRatesResponse);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "FindExchangeRatePresenter fetchDataToFillInView");
        }
    }

    /**
     * Scans the remote coin options and acts on two of them. ObjectAttendanceDate is parsed from
     * JSON into the attendance values, then either shows the dialog, if the user attended today,
     * or marks the day at mAttendancePosition. UsingAttendance equal to "1" marks the day when the
     * stored coin allows it, and otherwise shows the dialog and sets mCheckAttendance. Because the
     * UsingAttendance check reads mAttendanceDates, its outcome depends on ObjectAttendanceDate
     * coming earlier in the list.
     */
    @Override
    public void onConfigCoinLoaded(ResponseConfigCoin response) {
        try {
            if (response != null && response.getConfigCoin() != null && response.getConfigCoin().size() > 0) {
                for (ConfigCoin configCoin : response.getConfigCoin()) {
                    // A null option name or value throws here. The catch below then ends the whole
                    // scan, so options later in the list are not processed.
                    if (configCoin.getOptionName().equals(CommonEnum.RemoteConfigKey.ObjectAttendanceDate.getValue())) {
                        String data = configCoin.getOptionValue();
                        Gson gson = new Gson();
                        DateAttendance dateAttendance = gson.fromJson(data, DateAttendance.class);
                        if (dateAttendance != null) {
                            // Example: with position 2 and parsed values [1, 1, 2, 2, 3, 3, 5],
                            // the else branch below calls view.setAttendanceDay(2).
                            mAttendanceDates = initValueDate(dateAttendance);
                            if (mAttendanceDates != null && mAttendanceDates.size() > 0) {
                                if (mIsAttendanceToday) {
                                    view.showAttendanceDialog();
                                } else {
                                    if (mAttendancePosition < mAttendanceDates.size() && mAttendancePosition >= 0) {
                                        int position = mAttendanceDates.get(mAttendancePosition);
                                        view.setAttendanceDay(position);
                                    }
                                }
                            }
                        }
                    }
                    if (configCoin.getOptionName().equals(CommonEnum.RemoteConfigKey.UsingAttendance.getValue())) {
                        // Only the exact string "1" enables the day-marking path. Any other value
                        // shows the dialog.
                        if (configCoin.getOptionValue().equals("1")) {
                            // All four conditions must hold. A coin not yet loaded, a user not in
                            // attendance, a check-in already done today or missing dates all fall
                            // through to the dialog and set mCheckAttendance.
                            if (mUserCoin != null
                                    && mUserCoin.isAttendance()
                                    && !mUserCoin.isAttendanceToday()
                                    && mAttendanceDates != null && mAttendanceDates.size() > 0) {
                                if (mAttendancePosition < mAttendanceDates.size() && mAttendancePosition >= 0) {
                                    int position = mAttendanceDates.get(mAttendancePosition);
                                    view.setAttendanceDay(position);
                                }
                            } else {
                                // Remembered so that a coin arriving after this config still
                                // triggers the dialog in onUserCoinLoaded.
                                mCheckAttendance = true;
                                view.showAttendanceDialog();
                            }
                        } else {
                            mCheckAttendance = true;
                            view.showAttendanceDialog();
                        }
                    }
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "DashBoardPresenter passConfigCoin");
        }
    }

    /**
     * Stores the coin and its attendance fields for onConfigCoinLoaded. It shows the dialog when
     * the user is not in attendance or when a config pass has already asked for it. A null coin is
     * ignored and leaves the previous state as it was.
     */
    @Override
    public void onUserCoinLoaded(UserCoin userCoin) {
        if (userCoin != null) {
            try {
                this.mUserCoin = userCoin;
                mAttendancePosition = mUserCoin.getAttendancePosition();
                // Writes the static flag, which affects every presenter instance.
                mIsAttendanceToday = userCoin.isAttendanceToday();
                if (!mUserCoin.isAttendance() || mCheckAttendance) {
                    view.showAttendanceDialog();
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "DashBoardPresenter checkUserCoin");
            }
        }
    }

    /**
     * Loads the dashboard saving account off the calling thread with the shared DAO and sends it
     * to the view.
     */
    public static class SavingAccountLoader implements Runnable {
        public WeakReference<DashboardMvpView> presenterRef;
        public SqliteAccountDao accountLoader;
        public Account savingAccount;


        public SavingAccountLoader(DashboardMvpView presenterRef, SqliteAccountDao accountLoader, Account savingAccount) {
            this.presenterRef = new WeakReference<>(presenterRef);
            this.accountLoader = accountLoader;
            this.savingAccount = savingAccount;
        }

        @Override
        public void run() {
            try {
                // Only used to compute an elapsed time. The query runs on the worker thread.
                long startTime = Calendar.getInstance().getTimeInMillis();
                // get tài khoản gửi tiết kiệm
                savingAccount = accountLoader.getSavingAccountForDashboard();
                long endTime = Calendar.getInstance().getTimeInMillis();
                new StringBuilder("end getDataSavingAccount ").append(endTime - startTime);
                // A collected view gives null here, and the resulting exception is caught and
                // logged below.
                presenterRef.get().showSavingAccount(savingAccount);

            } catch (Exception ex) {
                CommonUtils.logException(ex, "RunnableDataSavingAccount  run");
            }
        }
    }

    /**
     * Builds the pie query. The date range and view type come from the dashboard type: Today,
     * ThisWeek and ThisMonth use Month, Quarter uses Quarter and ThisYear uses Year. Accounts and
     * the lend and transfer options come from saved settings, and the transaction type is always
     * expense. For a type outside the five cases, the from and to dates stay unset and the view
     * type stays Month.
     */
    public final void loadExpenseIncomePieData(CommonEnum.DashboardReportType updateCurrentReportType, IncomeExpenseReport reportModel) {
        try {
            long startTime = Calendar.getInstance().getTimeInMillis();
            ReportParams payeeDetailArgs = new ReportParams();
            Date date = CommonUtils.getCurrentDate(true);
            // Default view type, kept whenever the dashboard type matches no branch below.
            int reportType = CommonEnum.ReportTimeOption.Month.getValue();
            if (updateCurrentReportType.getValue() == CommonEnum.DashboardReportType.Today.getValue()) {
                payeeDetailArgs.setFromDate(date);
                payeeDetailArgs.setToDate(date);
                {
                    reportType = CommonEnum.ReportTimeOption.Month.getValue();
                }
            } else if (updateCurrentReportType.getValue() == CommonEnum.DashboardReportType.ThisWeek.getValue()) {
                Date[] dateArr = CommonUtils.getDatesOfWeek(date);
                payeeDetailArgs.setFromDate(dateArr[0]);
                payeeDetailArgs.setToDate(dateArr[1]);
                reportType = CommonEnum.ReportTimeOption.Month.getValue();
            } else if (updateCurrentReportType.getValue() == CommonEnum.DashboardReportType.ThisMonth.getValue()) {
                Date[] dateArr = CommonUtils.getBudgetMonthRange(date);
                payeeDetailArgs.setFromDate(dateArr[0]);
                payeeDetailArgs.setToDate(dateArr[1]);
                reportType = CommonEnum.ReportTimeOption.Month.getValue();
            } else if (updateCurrentReportType.getValue() == CommonEnum.DashboardReportType.Quarter.getValue()) {
                Date[] dateArr = CommonUtils.getQuarterDates(date);
                payeeDetailArgs.setFromDate(dateArr[0]);
                payeeDetailArgs.setToDate(dateArr[1]);
                reportType = CommonEnum.ReportTimeOption.Quarter.getValue();
            } else if (updateCurrentReportType.getValue() == CommonEnum.DashboardReportType.ThisYear.getValue()) {
                Date[] dateArr = CommonUtils.getYearRange(date);
                payeeDetailArgs.setFromDate(dateArr[0]);
                payeeDetailArgs.setToDate(dateArr[1]);
                reportType = CommonEnum.ReportTimeOption.Year.getValue();
            }
            // When no setting is saved, accounts, lend and transfer are left at the ReportParams
            // defaults.
            ObjectSettingReportExpenseIncom objectSetting = UserSettings.getSettingIncomeExpenseReport();

            payeeDetailArgs.setViewType(reportType);
            if (objectSetting != null) {
                payeeDetailArgs.setAccounts(objectSetting.getChooseAccountReportItem());
                payeeDetailArgs.setIncludeLend(objectSetting.ischeckLend());
                payeeDetailArgs.setIncludeTransfer(objectSetting.isCheckTransfer());
            }
            // Only expense categories are requested for the pie, whatever the report type.
            payeeDetailArgs.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());

            //Load data
            model.loadPieChartData(payeeDetailArgs, payees -> {
                // The pie data is shown together with the summary report completed in
                // fillReportDates, and then the trace started in loadExpenseIncomePieChart is
                // stopped.
                long endTime = Calendar.getInstance().getTimeInMillis();

                 new StringBuilder("end loadDataExpenseIncomeForPieChart ").append(endTime - startTime);
                view.showIncomeExpensePie(payees, reportModel);
                if (myTrace != null)
                    myTrace.stop();
            });
            //Hết load data

        } catch (Exception e) {
            CommonUtils.logException(e, "DashBoardPresenter loadDataExpenseIncomeForPieChart");
        }
    }


    // load số dư
    private void showBalance(double balance) {
        // Forwards the model's balance value unchanged to the view.
        view.setBalance(balance);
    }

    //class load debt and loan
    public static class DebtLoanLoader implements Runnable {
        /**
         * Both references are weak, so a closed screen can be collected while the reports are
         * still being read.
         */
        public WeakReference<Context> contextWeakRef;
        public WeakReference<DashboardMvpView> presenterRef;

        public DebtLoanLoader(Context context, DashboardMvpView presenterRef) {
            this.contextWeakRef = new WeakReference<>(context);
            this.presenterRef = new WeakReference<>(presenterRef);
        }

        @Override
        public void run() {
            try {

                final List<DebtLoanReportEntity> result = new ArrayList<>();

                final SqliteReport report = new SqliteReport(contextWeakRef.get());
                // Four reports are read. Loans are then built from the loan report and the loan
                // collection report, and debts from the debt report and the debt repayment report.
                List<DebtLoanReportEntity> debtReport = report.getDebtReport("");
                List<DebtLoanReportEntity> loanReport = report.getLoanReport("");
                List<DebtLoanReportEntity> debtReportAll = report.getLoanCollectionReport("");
                List<DebtLoanReportEntity> loanReportAll = report.getDebtRepaymentReport("");

                //process loan
                final List<DebtLoanReportEntity> loanResult = getLoanList(report, loanReport, debtReportAll);

                //process debt
                final List<DebtLoanReportEntity> borrowResult = getDebtList(report, debtReport, loanReportAll);

                // Loans come first, then debts. Each builder adds at most two entries, so the view
                // receives at most four.
                result.addAll(loanResult);
                result.addAll(borrowResult);

                // The view is checked for null before being used, because it may have been
                // collected while the reports were read.
                if (presenterRef.get() != null)
                    presenterRef.get().showDebtLoans(result);

            } catch (Exception ex) {
                CommonUtils.logException(ex, "RunnableDataDebtLoan  run");
            }
        }
    }

    /**
     * Asks the membership service for the status of dashboard events whose settings exist in the
     * cached options, then shows the returned list.
     */
    public static class EventStatusLoader implements Runnable {
        public WeakReference<DashboardMvpView> presenterRef;

        public EventStatusLoader(DashboardMvpView presenterRef) {
            this.presenterRef = new WeakReference<>(presenterRef);
        }

        @Override
        public void run() {
            try {
                MembershipService membershipService = new MembershipService();
                List<String> eventCode = new ArrayList<>();
                EventStatusRequest eventReq = new EventStatusRequest();
                Gson parser = new Gson();
                Type dbOptionsType = new TypeToken<ArrayList<DBOption>>() {
                }.getType();

                // The cached options string is parsed as a JSON list of DBOption. If it is absent
                // or empty, no event codes are added, but the request is still sent with the user
                // id.
                ArrayList<DBOption> dbOptions = parser.fromJson(SettingsCache.getInstance().getString(AppConstants.ConfigKeys.dbOptionKey), dbOptionsType);
                if (dbOptions != null && dbOptions.size() > 0) {
                    EventDateSetting eventReCap = null;
                    try {
                        // Only the recap option has its own try, so a bad value there leaves it
                        // null. A parse failure in the three options below jumps to the outer
                        // catch and skips the service request entirely.
                        eventReCap = parser.fromJson(UserSettings.findOptionValue(AppConstants.ConfigKeys.recapOfYearKey, dbOptions), EventDateSetting.class);
                    } catch (Exception e) {
                        CommonUtils.logException(e, "RunnableGetConfigBanner run");
                    }

                    EventDateSetting eventFbGr = parser.fromJson(UserSettings.findOptionValue(AppConstants.ConfigKeys.fbGroupKey, dbOptions), EventDateSetting.class);
                    EventDateSetting eventFlagSurvey = parser.fromJson(UserSettings.findOptionValue(AppConstants.ConfigKeys.surveyKey, dbOptions), EventDateSetting.class);
                    EventDateSetting eventBanner = parser.fromJson(UserSettings.findOptionValue(AppConstants.ConfigKeys.bannerKey, dbOptions), EventDateSetting.class);

                    // An event code is added only for each setting that parsed to a non-null
                    // value.
                    if (eventReCap != null) {
                        eventCode.add("ReCapOfYear");
                    }
                    if (eventFbGr != null) {
                        eventCode.add("FBGroupVN");
                    }
                    if (eventFlagSurvey != null) {
                        eventCode.add("Survey");
                    }
                    if (eventBanner != null) {
                        eventCode.add("Banner");
                    }
                }

                eventReq.setUserId(UserSettings.getUserId());
                eventReq.setEventCodes(eventCode);
                try {
                    // A failed request is printed and leaves the view unchanged. A response
                    // without a list is ignored.
                    ResponseEventStatusData data = membershipService.getEventStatus(eventReq);
                    if (data != null && data.getResponseEventStatusList() != null) {
                        presenterRef.get().showEventStatus(data.getResponseEventStatusList());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RunnableDataSavingAccount  run");
            }
        }
    }

    /**
     * Counts as success only when the service reports success and the message is exactly
     * "Success". Any exception, including a null response, is printed and the callback's
     * onError is called.
     */
    public static class EventStatusUpdater implements Runnable {
        public EventUpdateStatus eventStatus;
        /**
         * May be null, so every callback call in run() is guarded.
         */
        public EventStatusCallback callback;

        public EventStatusUpdater(EventUpdateStatus eventStatus, EventStatusCallback callback) {
            this.eventStatus = eventStatus;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The service is created before the try, so an exception in its constructor would not
            // reach the catch below.
            MembershipService membershipService = new MembershipService();
            try {
                ResponseServiceResult response = membershipService.updateEventStatus(eventStatus);
                if (response.isSuccess() && response.getResultMessage().equals("Success")) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError();
                }
            }
        }
    }

    public static class OtpSender implements Runnable {
        public AccountActiveObj account;
        public MisaIdPresenter.OtpSendCallback callback;

        public OtpSender(AccountActiveObj account, MisaIdPresenter.OtpSendCallback otpSendCallback) {
            this.account = account;
            this.callback = otpSendCallback;
        }

        @Override
        public void run() {
            try {
                MembershipService membershipService = new MembershipService();
                // A non-null response passes its ErrorCode to the callback, and a null response
                // passes -1. If the call throws, the exception is logged and the callback is never
                // invoked.
                MISAIDRes response = membershipService.sendOtp(account);
                if (response != null) {
                    if (callback != null) {
                        callback.onResult(response.ErrorCode);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(-1);
                    }
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RunnableSendOTPSTC  run");
            }
        }
    }

    /**
     * Reads the seven date values in order. Any exception while reading stops the fill, and the
     * entries added so far are returned. For example, a failure on the third value returns a list
     * of two, and a null argument returns an empty list.
     */
    public final List<Integer> initValueDate(DateAttendance dateAttendance) {
        List<Integer> dates = new ArrayList<>();
        try {
            if (dateAttendance != null) {
                dates.add(Integer.valueOf(dateAttendance.getDate1()));
                dates.add(Integer.valueOf(dateAttendance.getDate2()));
                dates.add(Integer.valueOf(dateAttendance.getDate3()));
                dates.add(Integer.valueOf(dateAttendance.getDate4()));
                dates.add(Integer.valueOf(dateAttendance.getDate5()));
                dates.add(Integer.valueOf(dateAttendance.getDate6()));
                dates.add(Integer.valueOf(dateAttendance.getDate7()));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DashBoardPresenter initValueDate");
        }
        return dates;
    }

    /**
     * Attaches each person's debit date, then ranks each item. A positive amount gives rank 1 when
     * due within about three days, otherwise 2 (also when there is no date), and a non-positive
     * amount gives rank 3. The list is then sorted in place by rank and name. Any exception is
     * logged and leaves the list partly updated or unsorted.
     */
    public static void sortDebitPerson(List<DebtLoanReportEntity> listItem, List<DebtLoanReportEntity> listDebitDate) {
        try {

            HashMap<String, Date> mDictDebitDate = mapDebitDates(listDebitDate);

            // Items whose person has no entry in the map keep the debit date they already had.
            for (DebtLoanReportEntity item : listItem) {
                if (mDictDebitDate.containsKey(item.getRelatedPerson())) {
                    Date debitDate = mDictDebitDate.get(item.getRelatedPerson());
                    item.setDebitDate(debitDate);
                }
                if (item.getTotalAmount() > 0) {
                    setSortOrderByDate(item);
                } else {
                    int maxValue = 3;
                    item.setSortOrder(maxValue);
                }
            }

            // Sorts in place, so the caller's list order changes.
            Collections.sort(listItem, DashboardPresenter::compareByDebtOrder);

        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportModel sortDebitPerson");
        }
    }

    /**
     * Example: if countDaysBetween returns 4, numberDate is 3 and the rank is 1. If it returns 5,
     * numberDate is 4 and the rank is 2. A missing date gives rank 2.
     */
    public static void setSortOrderByDate(DebtLoanReportEntity item) {
        try {
            if (item.getDebitDate() == null) {
                int maxValue = 2;
                item.sortOrder = maxValue;
                return;
            }
            Date current = new Date();
            Date debitDate = item.getDebitDate();

            // One is subtracted from the helper's count before the comparison with 3.
            int numberDate = CommonUtils.countDaysBetween(current, debitDate) - 1;
            if (numberDate <= 3) {
                int maxValue = 1;
                item.sortOrder = maxValue;
            } else {
                int maxValue = 2;
                item.sortOrder = maxValue;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportModel setOrderBySort");
        }

    }

    /**
     * Maps each person to a debit date. When a person appears more than once, only their first
     * entry is kept, so the order of the input list decides which date wins.
     */
    public static HashMap<String, Date> mapDebitDates(List<DebtLoanReportEntity> listDebitDate) {
        HashMap<String, Date> mDictDebitDate = new HashMap<>();
        for (DebtLoanReportEntity item : listDebitDate) {
            if (!mDictDebitDate.containsKey(item.getRelatedPerson())) {
                mDictDebitDate.put(item.getRelatedPerson(), item.getDebitDate());
            }
        }
        return mDictDebitDate;
    }

    public static List<DebtLoanReportEntity> getLoanList(SqliteReport reportAccess, List<DebtLoanReportEntity> loans, List<DebtLoanReportEntity> loansAll) {
        // Thin wrapper that forwards the same three arguments unchanged to buildLoanList.
        return buildLoanList(reportAccess, loans, loansAll);
    }

    /**
     * Groups the loan rows, sorts them by name, fetches due dates for those people and re-sorts
     * them by rank. It then expands each person with a positive total. A person with exactly one
     * detail row keeps the grouped item, filled from that row and made navigable. A person with
     * several rows contributes each row, given the person's debit date. At most two entries are
     * returned.
     */
    public static List<DebtLoanReportEntity> buildLoanList(SqliteReport reportAccess, List<DebtLoanReportEntity> loans, List<DebtLoanReportEntity> loansAll) {
        final List<DebtLoanReportEntity> result = new ArrayList<>();

        final List<DebtLoanReportEntity> debtResult = new ArrayList<>();
        try {
            final List<DebtLoanReportEntity> borrowResult = CommonUtils.groupLoanReport(loansAll, loans, "");
            if (borrowResult.size() > 0) {
                Collections.sort(borrowResult, (debtLoan, t1) -> compareLoanPerson(debtLoan, t1));
                List<String> listPerson = new ArrayList<>();
                for (DebtLoanReportEntity item : borrowResult) {
                    listPerson.add(item.getRelatedPerson());
                }
                // The same due-date query that buildDebtList makes, called here with true where
                // that method passes false.
                List<DebtLoanReportEntity> listDebitDate = reportAccess.getDebtLoansDueSoon(listPerson, true);
                DashboardPresenter.sortDebitPerson(borrowResult, listDebitDate);

                // Counts added entries. Once it reaches two, no further entry is added.
                double numbeOfItem = 0;

                for (DebtLoanReportEntity item : borrowResult) {
                    List<DebtLoanReportEntity> listItem = reportAccess.getDebtLoanReportByName(item.getRelatedPerson(), true);
                    if (listItem != null && listItem.size() == 1) {
                        if (item.getTotalAmount() > 0) {
                            item.setAllowNavigation(true);
                            item.setOtherRelatedPerson(listItem.get(0).getOtherRelatedPerson());
                            item.setCurrencyCode(listItem.get(0).getCurrencyCode());
                            item.setTotalAmount(listItem.get(0).getTotalAmount());
                            item.setDebtLoanType(CommonEnum.LoanType.Loan.getValue());
                            // On the single-row path, reaching the cap returns at once, so the
                            // remaining people are not queried.
                            if (numbeOfItem >= 2) return debtResult;
                            debtResult.add(item);
                            numbeOfItem++;
                        }
                    } else if (listItem != null && listItem.size() > 0) {
                        if (item.getTotalAmount() > 0) {
                            for (DebtLoanReportEntity itemChild : listItem) {
                                itemChild.setDebtLoanType(CommonEnum.LoanType.Loan.getValue());
                                itemChild.setDebitDate(item.getDebitDate());
                                // Only ends this person's row loop. Later people are still
                                // queried, but the cap blocks any further additions.
                                if (numbeOfItem >= 2) break;
                                debtResult.add(itemChild);
                                numbeOfItem++;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TrackDebtViewHolderV2 findViewByID");
        }

        return debtResult;
    }

    public static List getDebtList(SqliteReport reportAccess, List<DebtLoanReportEntity> debts, List<DebtLoanReportEntity> debtsAll) {
        // Thin wrapper that forwards the same three arguments unchanged to buildDebtList.
        return buildDebtList(reportAccess, debts, debtsAll);
    }

    /**
     * Mirrors buildLoanList for debts: it groups with the debt helper, passes false to both report
     * queries and tags entries as Debt. Unlike the loan version, child rows here are not given the
     * person's debit date. The result is capped at two entries.
     */
    public static List<DebtLoanReportEntity> buildDebtList(SqliteReport reportAccess, List<DebtLoanReportEntity> debts, List<DebtLoanReportEntity> debtsAll) {
        final List<DebtLoanReportEntity> result = new ArrayList<>();

        final List<DebtLoanReportEntity> loanResult = new ArrayList<>();
        try {

            final List<DebtLoanReportEntity> loanResultGroup = CommonUtils.groupDebtLoanReport(debtsAll, debts, "");
            if (loanResultGroup.size() > 0) {
                // Sorting by name first gives a stable order for people who later share the same
                // rank.
                Collections.sort(loanResultGroup, (debtLoan, t1) -> compareDebtPerson(debtLoan, t1));
                List<String> listPerson = new ArrayList<>();
                for (DebtLoanReportEntity item : loanResultGroup) {
                    listPerson.add(item.getRelatedPerson());
                }
                List<DebtLoanReportEntity> listDebitDate = reportAccess.getDebtLoansDueSoon(listPerson, false);
                DashboardPresenter.sortDebitPerson(loanResultGroup, listDebitDate);
                double numbeOfItem = 0;
                for (DebtLoanReportEntity item : loanResultGroup) {
                    List<DebtLoanReportEntity> listItem = reportAccess.getDebtLoanReportByName(item.getRelatedPerson(), false);
                    if (listItem != null && listItem.size() == 1) {
                        if (item.getTotalAmount() > 0) {
                            item.setAllowNavigation(true);
                            item.setOtherRelatedPerson(listItem.get(0).getOtherRelatedPerson());
                            item.setCurrencyCode(listItem.get(0).getCurrencyCode());
                            item.setTotalAmount(listItem.get(0).getTotalAmount());
                            item.setDebtLoanType(CommonEnum.LoanType.Debt.getValue());
                            // Reaching two entries on the single-row path returns at once,
                            // skipping the remaining people.
                            if (numbeOfItem >= 2) return result;
                            result.add(item);
                            numbeOfItem++;
                        }

                    } else if (listItem != null && listItem.size() > 0) {
                        if (item.getTotalAmount() > 0) {
                            for (DebtLoanReportEntity itemChild : listItem) {
                                itemChild.setDebtLoanType(CommonEnum.LoanType.Debt.getValue());
                                // Breaks only out of this person's rows. Later people are still
                                // looked up, but nothing more is added.
                                if (numbeOfItem >= 2) break;
                                result.add(itemChild);
                                numbeOfItem++;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TrackDebtViewHolderV2 findViewByID");
        }

        return result;
    }

    public static int compareDebtPerson(DebtLoanReportEntity debtLoan, DebtLoanReportEntity t1) {
        // Name order, case-insensitive, using the same helper as compareLoanPerson.
        return CommonUtils.compareNamesIgnoreCase(debtLoan.getRelatedPerson(), t1.getRelatedPerson());
    }

    public static int compareLoanPerson(DebtLoanReportEntity debtLoan, DebtLoanReportEntity t1) {
        // Identical to compareDebtPerson. It is kept separate for the loan sort.
        return CommonUtils.compareNamesIgnoreCase(debtLoan.getRelatedPerson(), t1.getRelatedPerson());
    }

    /**
     * Orders by ascending sortOrder, then by name, case-insensitive. For example, rank 1 comes
     * before rank 2, and two rank-2 items named "an" and "Binh" stay in that order.
     */
    public static int compareByDebtOrder(DebtLoanReportEntity p1, DebtLoanReportEntity p2) {
        int compare = Integer.compare(p1.sortOrder, p2.sortOrder);
        if (compare == 0) {
            return CommonUtils.compareNamesIgnoreCase(p1.getRelatedPerson(), p2.getRelatedPerson());
        }
        return compare;
    }

}
