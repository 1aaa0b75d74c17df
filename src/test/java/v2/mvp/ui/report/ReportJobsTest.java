package v2.mvp.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import start.StartProgram;
import stubserver.FinanceServer;
import unnamed.AnalysisFinanceSettingFragment;
import unnamed.ReportRateSettingFragment;
import unnamed.CurrentFinanceReportFragment;
import unnamed.DebtLoanReportFragment;
import unnamed.FinanceDatabaseHelper;
import unnamed.IncomeExpenseCurrentReportFragment;
import unnamed.PayeeReportListFragment;
import unnamed.SqliteAccountDao;
import unnamed.TransactionDao;
import v2.mvp.ui.dashboard.createdistich.CreateDistichActivity;
import v2.mvp.ui.dashboard.createdistich.CreateDistichFragment;
import v2.mvp.ui.dashboard.shareincomeexpense.ShareIncomeExpenseActivityV2;
import v2.mvp.ui.dashboard.shareincomeexpense.ShareIncomeExpenseFragment;
import v2.mvp.ui.initialaccount.InittialAccountActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.report.analysisfinance.mainreport.AnalysisFinanceReportFragment;
import v2.mvp.ui.report.analysisexpense.childview.AnalysisExpenseReportFragment;
import v2.mvp.ui.report.analysisexpense.childview.income.AnalysisIncomeReportFragment;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The reports of a signed-up user with a cash account of 1,000 and a bank account of 500, records of this month and
 * the last (two expense categories, an income category), a debt of 70 (borrowed from Chi this month) and a loan of 40
 * (lent to Binh last month): each report opened from the report tab shows the sums of those records. The More tab's
 * seasonal banners (the server's events.json) open the year recap and the Tet greeting card, whose shares give pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    private Context context;
    private FinanceServer server;
    private String userId;

    @Before
    public void signUpAndWriteRecords() throws Exception {
        context = RuntimeEnvironment.getApplication();
        userId = UserSettings.getUserId();
        server = StartProgram.startServer();
        Activity first = StartProgram.signUp(server, "reports@example.com", "Secret123");
        StartProgram.saveFirstAccount((InittialAccountActivity) first, "Cash", "1000");
        String cash = ids("SELECT AccountID FROM Account WHERE AccountName = 'Cash'")[0];
        Account bank = new Account();
        bank.setAccountID("acc-bank");
        bank.setAccountName("Bank");
        bank.setAccountCategoryID(CommonEnum.AccountCategory2.BankingAccount.getValue());
        bank.setCurrencyCode(UserSettings.getCurrencyCode());
        bank.setAccountInitialBalance(500);
        new SqliteAccountDao(context).executeAddAccount(bank);
        String[] expenses = ids("SELECT IncomeExpenseCategoryID FROM IncomeExpenseCategory WHERE IncomeExpenseCategoryType = 1"
                + " AND IFNULL(IncomeExpenseCategoryParentID, '') = '' AND IFNULL(DictionaryKey, 0) NOT IN (57, 58, 59, 60)");
        String income = ids("SELECT IncomeExpenseCategoryID FROM IncomeExpenseCategory WHERE IncomeExpenseCategoryType = 0"
                + " AND IFNULL(IncomeExpenseCategoryParentID, '') = '' AND IFNULL(DictionaryKey, 0) NOT IN (57, 58, 59, 60)")[0];
        Date now = new Date();
        Date lastMonth = CommonUtils.addMonths(now, -1, false);
        TransactionDao transactions = new TransactionDao(context);
        transactions.insertTransaction(record("tr-food", cash, -300, CommonEnum.MenuTransactionType.EXPENSE, expenses[0], now));
        transactions.insertTransaction(record("tr-bus", "acc-bank", -120, CommonEnum.MenuTransactionType.EXPENSE, expenses[1], now));
        transactions.insertTransaction(record("tr-salary", "acc-bank", 800, CommonEnum.MenuTransactionType.INCOME, income, now));
        transactions.insertTransaction(record("tr-food-2", cash, -200, CommonEnum.MenuTransactionType.EXPENSE, expenses[0], lastMonth));
        transactions.insertTransaction(record("tr-bonus", cash, 400, CommonEnum.MenuTransactionType.INCOME, income, lastMonth));
        FinanceTransaction debt = record("tr-debt", cash, 70, CommonEnum.MenuTransactionType.DEBITS, ids("SELECT IncomeExpenseCategoryID FROM IncomeExpenseCategory WHERE DictionaryKey = 57")[0], now);
        debt.setRelatedPerson("Chi");
        transactions.insertTransaction(debt);
        FinanceTransaction loan = record("tr-loan", cash, -40, CommonEnum.MenuTransactionType.BORROW, ids("SELECT IncomeExpenseCategoryID FROM IncomeExpenseCategory WHERE DictionaryKey = 59")[0], lastMonth);
        loan.setRelatedPerson("Binh");
        transactions.insertTransaction(loan);
    }

    @After
    public void stopServer() throws Exception {
        StartProgram.closeScreens();
        server.stop();
        // FileProvider keeps the folders of the first test that shares in a static cache; each test has its own folders.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // The financial analysis's settings and the week's start belong to the signed-up user; a later user of the same id starts without.
        UserSettings.setAnalysisReportCache(null);
        UserSettings.setSettingInfo(null);
        UserSettings.setUserId(userId);
    }

    @Test
    public void incomeExpenseReportShowsTodaysSums() throws Exception {
        IncomeExpenseCurrentReportFragment report = openReport(R.id.llIncomeAndExpenditureSituation, IncomeExpenseCurrentReportFragment.class, r -> r.adapter.getItemCount() > 0);
        View today = periodRow(report, R.string.chart_today);
        // Today: the salary 800 in; food 300 and bus 120 out.
        assertEquals(money(800), text(today, R.id.income_text));
        assertEquals(money(420), text(today, R.id.expense_text));
        assertEquals(money(380), text(today, R.id.balance_text));

        // The Month tab: this month's row is named by its month and year, beside its sums.
        unnamed.IncomeExpenseReportFragment tabs = (unnamed.IncomeExpenseReportFragment) report.getParentFragment();
        tabs.tabLayout.getTabAt(1).select();
        assertTrue("the month rows load", await(() -> !find(tabs.monthFragment.recyclerView, R.id.tvTitle).isEmpty()));
        View month = (View) find(tabs.monthFragment.recyclerView, R.id.tvTitle).get(0).getParent();
        assertEquals(CommonUtils.formatDate("M/yyyy", new Date()), text(month, R.id.tvTitle));
        assertEquals(CommonUtils.formatAmount(800), text(month, R.id.tvIncome));

        // Weeks start on Sunday: This week runs from the Sunday on or before today to the Saturday after, spent 5 and 7 on them.
        com.cyretro.finance.model.UserSettingInfo settingInfo = UserSettings.getSettingInfo();
        settingInfo.StartOfWeek = CommonEnum.WeekDay.sunDay.getValue();
        UserSettings.setSettingInfo(settingInfo);
        java.time.LocalDateTime sunday = java.time.LocalDate.now().minusDays(java.time.LocalDate.now().getDayOfWeek().getValue() % 7).atTime(12, 0);
        String cash = ids("SELECT AccountID FROM FinanceTransaction WHERE TransactionID = 'tr-food'")[0];
        String food = ids("SELECT IncomeExpenseCategoryID FROM FinanceTransaction WHERE TransactionID = 'tr-food'")[0];
        new TransactionDao(context).insertTransaction(record("tr-sunday", cash, -5, CommonEnum.MenuTransactionType.EXPENSE, food, java.sql.Timestamp.valueOf(sunday)));
        new TransactionDao(context).insertTransaction(record("tr-saturday", cash, -7, CommonEnum.MenuTransactionType.EXPENSE, food, java.sql.Timestamp.valueOf(sunday.plusDays(6))));
        report = openReport(R.id.llIncomeAndExpenditureSituation, IncomeExpenseCurrentReportFragment.class, r -> r.adapter.getItemCount() > 0);
        assertEquals(money(432), text(periodRow(report, R.string.chart_week), R.id.expense_text));
    }

    private View periodRow(IncomeExpenseCurrentReportFragment report, int title) {
        for (View period : find(report.recyclerView, R.id.period_text)) {
            if (context.getString(title).contentEquals(((TextView) period).getText())) {
                return (View) period.getParent();
            }
        }
        throw new AssertionError("the report shows no row " + context.getString(title));
    }

    @Test
    public void payeeReportSumsWhatWasPaidToEachPayee() throws Exception {
        PayeeReportListFragment report = openReport(R.id.menuObjectCollectOrSpend, PayeeReportListFragment.class, r -> r.adapter.getItemCount() > 0);
        View ann = null;
        for (View name : find(report.recyclerView, R.id.tvPayeeName)) {
            if ("Ann".contentEquals(((TextView) name).getText())) {
                ann = (View) name.getParent();
            }
        }
        assertNotNull("the report lists the payee", ann);
        // Paid to Ann this month: food 300 and bus 120.
        assertEquals(money(420), text(ann, R.id.tvPayeeAmount));

        // The period row opens the time list; Last month gives last month's first to last day and what was paid then: food 200.
        report.recyclerView.getChildAt(0).performClick();
        idle();
        unnamed.ReportChooseTimeFragment times = first(report.requireActivity().getSupportFragmentManager(), unnamed.ReportChooseTimeFragment.class);
        assertNotNull("the time list opens", times);
        times.recyclerView.getChildAt(CommonEnum.ExportTimeOption.LastMonth.getValue()).performClick();
        java.time.YearMonth lastMonth = java.time.YearMonth.now().minusMonths(1);
        String range = CommonUtils.formatDate(java.sql.Date.valueOf(lastMonth.atDay(1))) + " - " + CommonUtils.formatDate(java.sql.Date.valueOf(lastMonth.atEndOfMonth()));
        assertTrue("the report shows last month", await(() -> report.recyclerView.getChildCount() > 1 && range.equals(text(report.recyclerView.getChildAt(0), R.id.tvPayeeTime))));
        assertEquals(money(200), text(report.recyclerView.getChildAt(1), R.id.tvPayeeAmount));
    }

    @Test
    public void currentFinanceAndDebtLoanReportsShowWhatIsOwnedAndOwed() throws Exception {
        CurrentFinanceReportFragment finance = openReport(R.id.menuCurrentFinance, CurrentFinanceReportFragment.class, r -> r.expenseTextView.getText().length() > 0);
        // The accounts hold 1,000 + 500 + 800 + 400 + 70 - 300 - 120 - 200 - 40 = 2,110; Binh owes 40; Chi is owed 70.
        assertEquals(money(2150), shown(finance.incomeTextView));
        assertEquals(money(70), shown(finance.expenseTextView));
        assertEquals(money(2080), shown(finance.balanceTextView));
        // Its first section (1) sums what the user has.
        assertEquals("What you have", texts(finance.recyclerView, R.id.title).get(0));

        // Loans over all time: the 40 lent to Binh last month, none of it collected.
        DebtLoanReportFragment loans = openReport(R.id.menuTrackDebt, DebtLoanReportFragment.class, r -> r.recyclerView.getAdapter() != null && r.recyclerView.getAdapter().getItemCount() > 0);
        assertEquals(context.getString(R.string.all_time), shown(loans.dateTextView));
        List<String> shown = shownTexts(loans.recyclerView);
        assertTrue("Binh's loan of 40 is shown: " + shown, shown.contains("Binh") && shown.contains(money(40)));
    }

    @Test
    public void expenseAndIncomeAnalysesSumTheirDaysMonthsAndYears() throws Exception {
        AnalysisExpenseReportFragment expense = openReport(R.id.menuSpendingAnalysis, AnalysisExpenseReportFragment.class, r -> shownTexts(r.recyclerView, R.id.total_money).contains(money(420)));
        // This month by day: 420 spent over the 14 days until today (the records are dated today).
        int daysSoFar = (int) CommonUtils.getDaysBetween(CommonUtils.getStartOfMonth(new Date()), new Date());
        assertEquals(List.of(money(420.0 / daysSoFar)), texts(expense.recyclerView, R.id.average_money));
        // This year by month: 420 this month, 200 and the 40 lent last month (the trend counts money lent as spent).
        List<AnalysisExpenseReportFragment> tabs = all(expense.getParentFragment().getChildFragmentManager(), AnalysisExpenseReportFragment.class);
        assertTrue(await(() -> tabs.stream().anyMatch(tab -> texts(tab.getView(), R.id.totalText).contains(money(660)))));

        AnalysisIncomeReportFragment income = openReport(R.id.menuSpendingIncomeAnalysis, AnalysisIncomeReportFragment.class, r -> shownTexts(r.recyclerView, R.id.total_money).contains(money(800)));
        // This month by month: the salary 800 and the 70 borrowed (money in, as the report's query takes it).
        List<AnalysisIncomeReportFragment> incomeTabs = all(income.getParentFragment().getChildFragmentManager(), AnalysisIncomeReportFragment.class);
        assertTrue(await(() -> incomeTabs.stream().anyMatch(tab -> texts(tab.getView(), R.id.totalText).contains(money(870)))));
    }

    @Test
    public void spendingAnalysisShareHandsItsPngToTheChosenAppThroughTheFileProvider() throws Exception {
        AnalysisExpenseReportFragment expense = openReport(R.id.menuSpendingAnalysis, AnalysisExpenseReportFragment.class, r -> shownTexts(r.recyclerView, R.id.total_money).contains(money(420)));
        unnamed.ReportMainFragment main = first(expense.requireActivity().getSupportFragmentManager(), unnamed.ReportMainFragment.class);
        assertTrue("the share button shows", main.secondaryIcon.isShown());
        main.secondaryIcon.performClick();
        idle();
        Intent chooser = shadowOf(expense.requireActivity()).getNextStartedActivity();
        assertNotNull("Share starts the chooser", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // What the chosen app gets: a content URI of the app's file provider that reads as the report's PNG.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("the shared stream " + stream, context.getString(R.string.file_provider_authority), stream.getAuthority());
        // Left open: closing a provider's stream under Robolectric reflects into java.io, which this JDK keeps closed.
        assertEquals(0x89504E47, new java.io.DataInputStream(context.getContentResolver().openInputStream(stream)).readInt());
    }

    @Test
    public void spendingAnalysisOfAMonthWithoutSpendingAveragesNothing() throws Exception {
        // Nothing spent this month: the food and bus records are gone.
        FinanceDatabaseHelper.sqliteDatabase.delete("FinanceTransaction", "TransactionID IN ('tr-food', 'tr-bus')", null);
        AnalysisExpenseReportFragment expense = openReport(R.id.menuSpendingAnalysis, AnalysisExpenseReportFragment.class, r -> r.dayReportItem != null && r.dayReportItem.getFromDate() != null);
        idle();
        assertEquals(List.of(money(0)), texts(expense.recyclerView, R.id.average_money));
    }

    @Test
    public void financialAnalysisSplitsThisMonthsIncomeOnceSetUp() throws Exception {
        AnalysisFinanceReportFragment report = openReport(R.id.menuFinancialAnalysis, AnalysisFinanceReportFragment.class, r -> !shownTexts(r.recyclerView, R.id.btnAddEvent).isEmpty());
        // Set up: the groups' settings, kept as they are offered.
        find(report.recyclerView, R.id.btnAddEvent).get(0).performClick();
        idle();
        AnalysisFinanceSettingFragment setting = first(report.requireActivity().getSupportFragmentManager(), AnalysisFinanceSettingFragment.class);
        assertNotNull("Set up opens the groups' settings", setting);
        TextView done = setting.getView().findViewById(R.id.bt_done);
        assertTrue("Done shows its word", done.getText().toString().equals("Done") && done.getHeight() > 0);
        done.performClick();
        View longTerm = null;
        for (int i = 0; i < 50 && longTerm == null; i++) {
            idle();
            Thread.sleep(100);
            // The rows under the chart, laid out at a phone's width and tall enough for all of them.
            report.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            report.recyclerView.layout(0, 0, 1080, 6000);
            longTerm = row(report.recyclerView, context.getString(R.string.analysis_finance_long_term_saving));
        }
        assertNotNull("the report lists its groups", longTerm);
        // This month's income is the salary of 800; no category is in a group yet, so all of it is left to save.
        assertEquals(money(800), text(longTerm, R.id.tvRealAmount));
        assertEquals(money(80), text(longTerm, R.id.tvRecommendAmount));
        View necessities = row(report.recyclerView, context.getString(R.string.category_pick_fragment_description_necc));
        assertEquals(money(0), text(necessities, R.id.tvRealAmount));
        assertEquals(money(800 * 0.55), text(necessities, R.id.tvRecommendAmount));
    }

    @Test
    public void financialAnalysisSettingDrawsEachGroupsShareAsABarAndKeepsAClearedRate() throws Exception {
        AnalysisFinanceReportFragment report = openReport(R.id.menuFinancialAnalysis, AnalysisFinanceReportFragment.class, r -> !shownTexts(r.recyclerView, R.id.btnAddEvent).isEmpty());
        find(report.recyclerView, R.id.btnAddEvent).get(0).performClick();
        idle();
        AnalysisFinanceSettingFragment setting = first(report.requireActivity().getSupportFragmentManager(), AnalysisFinanceSettingFragment.class);
        // Necessities are offered 55% of the income and long-term savings 10%: their bars show those shares of one width.
        int necessities = setting.barA.getLayoutParams().width;
        int longTerm = setting.barK.getLayoutParams().width;
        assertTrue("the bars take room: " + necessities + ", " + longTerm, longTerm > 0);
        assertEquals(5.5, (double) necessities / longTerm, 0.1);
        setting.getView().findViewById(R.id.ll_group_setting).performClick();
        idle();
        ReportRateSettingFragment rates = first(report.requireActivity().getSupportFragmentManager(), ReportRateSettingFragment.class);
        assertNotNull("the group settings open the rates", rates);
        // The first group's rate cleared, then the second group's field taken: the first field's focus handler reads it.
        rates.inputRateFirst.requestFocus();
        rates.inputRateFirst.setText("");
        rates.inputRateSecond.requestFocus();
        idle();
        assertTrue("the rates screen stays open", rates.isAdded() && rates.inputRateSecond.hasFocus());
    }

    private static View row(View list, String title) {
        for (View name : find(list, R.id.tvTitle)) {
            if (title.contentEquals(((TextView) name).getText())) {
                return (View) name.getParent();
            }
        }
        return null;
    }

    @Test
    public void recapImageIsSharedAsThePngOfItsCard() throws Exception {
        MainTabActivity tabs = moreTabWithTheSeasonsBanners();
        tabs.findViewById(R.id.recapBanner).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ShareIncomeExpenseActivityV2.class.getName(), next.getComponent().getClassName());
        Activity share = StartProgram.open(next);
        ShareIncomeExpenseFragment card = (ShareIncomeExpenseFragment) ((ShareIncomeExpenseActivityV2) share).getSupportFragmentManager().getFragments().get(0);
        await(() -> card.tvTotalIncome.getText().length() > 0);
        assertEquals(money(800 + 400), shown(card.tvTotalIncome));

        card.lnShareNow.performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertNotNull("Share now starts the share", sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/png", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(context.getString(R.string.file_provider_authority), stream.getAuthority());
        File png = new File(context.getExternalFilesDir(null), "STC/" + stream.getLastPathSegment());
        byte[] bytes = java.nio.file.Files.readAllBytes(png.toPath());
        // A PNG: its signature, then the header chunk with the card's width and height.
        java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(bytes);
        assertEquals(0x89504E47, header.getInt(0));
        assertEquals(card.lnContent.getWidth(), header.getInt(16));
        assertEquals(card.lnContent.getHeight(), header.getInt(20));
        assertTrue("the card has a size", card.lnContent.getHeight() > 0);
    }

    @Test
    public void tetBannerOpensTheGreetingCardThatSharesItsImage() throws Exception {
        MainTabActivity tabs = moreTabWithTheSeasonsBanners();
        assertEquals(String.format(context.getString(R.string.tet_banner_year), "2027"), shown(tabs.findViewById(R.id.tetBannerText)));
        tabs.findViewById(R.id.tetBanner).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CreateDistichActivity.class.getName(), next.getComponent().getClassName());
        // A user who has closed the greeting card's help: its bouncing tooltip never ends on Robolectric's frame clock.
        com.cyretro.finance.common.SettingsCache.getInstance().saveBoolean("KEY_IS_SHOW_FIRST_HELP_SHARE_DISTICH", true);
        Activity card = StartProgram.open(next);
        CreateDistichFragment greeting = first(((CreateDistichActivity) card).getSupportFragmentManager(), CreateDistichFragment.class);
        // The gallery that the card is saved to before it is shared: the picture it stores lands in a buffer here.
        Uri saved = Uri.parse("content://media/external/images/media/1");
        java.io.ByteArrayOutputStream gallery = new java.io.ByteArrayOutputStream();
        shadowOf(card.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(card.getContentResolver()).registerOutputStream(saved, gallery);
        greeting.lnShare.performClick();
        Intent sent = shadowOf(card).getNextStartedActivity();
        assertNotNull("Share starts the share", sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(saved, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size());
        assertEquals(greeting.rlDistichShare.getWidth(), image.getWidth());
        assertEquals(greeting.rlDistichShare.getHeight(), image.getHeight());
        assertTrue("the card has a size", image.getHeight() > 0);
    }

    /** The main tabs' More tab, once the server's running events (its events.json) show the Tet and year-recap banners. */
    private MainTabActivity moreTabWithTheSeasonsBanners() throws Exception {
        // The shipped events, hidden a month from now, so that the test holds in any season.
        for (com.google.gson.JsonElement event : server.events) {
            event.getAsJsonObject().addProperty("HiddenDate", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 30L * 86400000)));
        }
        MainTabActivity tabs = (MainTabActivity) StartProgram.open(new Intent(context, MainTabActivity.class));
        tabs.bottomBar.getChildAt(4).performClick();
        await(() -> tabs.findViewById(R.id.tetBanner).isShown() && tabs.findViewById(R.id.recapBanner).isShown());
        assertTrue("the Tet banner shows", tabs.findViewById(R.id.tetBanner).getHeight() > 0);
        assertTrue("the recap banner shows", tabs.findViewById(R.id.recapBanner).getHeight() > 0);
        return tabs;
    }

    /** Opens the report from the report tab's entry and waits for its screen to show the figures that loaded tests. */
    private <T extends Fragment> T openReport(int entry, Class<T> type, java.util.function.Predicate<T> loaded) throws Exception {
        MainTabActivity tabs = (MainTabActivity) StartProgram.open(new Intent(context, MainTabActivity.class));
        tabs.bottomBar.getChildAt(3).performClick();
        idle();
        tabs.findViewById(entry).performClick();
        T report = null;
        for (int i = 0; i < 50 && (report == null || !loaded.test(report)); i++) {
            idle();
            Thread.sleep(100);
            report = first(tabs.getSupportFragmentManager(), type);
        }
        assertNotNull(type.getSimpleName() + " opens", report);
        assertTrue(type.getSimpleName() + " loads", loaded.test(report));
        return report;
    }

    /** The text of a view that the screen shows: visible, with a height, on the screen. */
    private static String shown(TextView view) {
        assertTrue(view.getText() + " is on the screen", view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(new android.graphics.Rect()));
        return view.getText().toString();
    }

    private static List<String> shownTexts(View root, int... ids) {
        List<String> texts = new ArrayList<>();
        collect(root, ids, texts, true);
        return texts;
    }

    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        collect(root, new int[]{id}, texts, false);
        return texts;
    }

    private static void collect(View view, int[] ids, List<String> texts, boolean shownOnly) {
        if (view == null || shownOnly && (!view.isShown() || view.getHeight() == 0 || !view.getGlobalVisibleRect(new android.graphics.Rect()))) {
            return;
        }
        if (view instanceof TextView && (ids.length == 0 || java.util.Arrays.stream(ids).anyMatch(id -> id == view.getId()))) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), ids, texts, shownOnly);
            }
        }
    }

    private static <T extends Fragment> T first(FragmentManager manager, Class<T> type) {
        List<T> found = all(manager, type);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends Fragment> List<T> all(FragmentManager manager, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                found.add(type.cast(fragment));
            }
            if (fragment.isAdded()) {
                found.addAll(all(fragment.getChildFragmentManager(), type));
            }
        }
        return found;
    }

    private static String text(View row, int id) {
        return ((TextView) find(row, id).get(0)).getText().toString();
    }

    private static List<View> find(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    private String money(double amount) {
        return CommonUtils.convertDoubleToCurrencyWithSymbol(context, amount, UserSettings.getCurrencyCode());
    }

    private static String[] ids(String sql) {
        try (Cursor cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery(sql, null)) {
            String[] ids = new String[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                ids[i] = cursor.getString(0);
            }
            assertTrue(sql, ids.length > 0);
            return ids;
        }
    }

    private static FinanceTransaction record(String id, String account, double amount, CommonEnum.MenuTransactionType type, String category, Date date) {
        FinanceTransaction transaction = new FinanceTransaction();
        transaction.setTransactionID(id);
        transaction.setAccountID(account);
        transaction.setAmount(amount);
        transaction.setTransactionType(type.getValue());
        transaction.setIncomeExpenseCategoryID(category);
        transaction.setTransactionDate(date);
        if (type == CommonEnum.MenuTransactionType.EXPENSE) {
            transaction.setPayee("Ann");
        }
        return transaction;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Whether the condition holds within five seconds: the report's other tabs and the recap load on their own threads. */
    private static boolean await(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.get(); i++) {
            idle();
            Thread.sleep(100);
        }
        return condition.get();
    }

    @Test
    public void reportRecordsWithTransfersIncludedListTheDaysRecords() {
        // As IncomeExpenseReportLv3Model asks for a report's records: transfers joined to the others.
        List<FinanceTransaction> records = new TransactionDao(context).getTransactionsForReport(new Date(), new Date(), null, true, true);
        assertTrue("today's food record is listed", records.stream().anyMatch(record -> "tr-food".equals(record.getTransactionID())));
    }
}
