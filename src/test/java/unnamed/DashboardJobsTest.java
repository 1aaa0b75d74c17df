/*
 * Seeds a fresh database with two accounts, four transactions dated today, an event, a monthly
 * budget and exchange rates. It then opens the main tabs and polls until the dashboard's list
 * shows every expected figure. The checks read both the laid-out texts of the list and the
 * adapter's rows, then tap the event row and inspect the intent it starts. closeDatabase closes
 * the screens before it closes the database that writeRecords opened.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.event.Event;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.tripevent.detailtripevent.DetailTripEventAcitivy;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

/**
 * The dashboard tab lists, from the user's own records, the balance, this month's income and expense,
 * the events, the debts and loans, the saving account, the exchange rates, the expense trend and the
 * budgets; a tap on an event opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {
    private Context context;
    private String currency;

    @Before
    public void writeRecords() {
        context = RuntimeEnvironment.getApplication();
        // The static handle is cleared and then set to this helper's writable database, so firstId
        // and the event and budget inserts below use this test's database.
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper helper = new FinanceDatabaseHelper(context);
        FinanceDatabaseHelper.sqliteDatabase = helper.getWritableDatabase();
        // Default categories must exist before category and dictionaryCategory run, because
        // firstId fails the test when its query finds no row.
        helper.insertDefaultCategories();
        // The user's currency code is used for every account, the event, the home rate row and the
        // expected money texts, so the formatted amounts match what the dashboard prints.
        currency = UserSettings.getCurrencyCode();
        // The rates row keeps the rates it first showed; this user has seen none yet.
        SettingsCache.getInstance().saveExchangeRateCheck(new HashMap<>());

        Date today = new Date();
        SqliteAccountDao accounts = new SqliteAccountDao(context);
        accounts.executeAddAccount(account("acc-cash", "Cash", CommonEnum.AccountCategory2.Cash.getValue(), 1000));
        // The second account starts 30 days back and ends 335 days ahead, a 365-day span for its
        // 12-month term. Its 2000 plus the cash account's 1000 gives the opening 3000 of the
        // expected balance.
        Account saving = account("acc-saving", "Term deposit", 5, 2000);
        saving.setStartDate(CommonUtils.addDays(today, -30, true));
        saving.setEndDate(CommonUtils.addDays(today, 335, true));
        saving.setTermMonth(12);
        saving.setInterestRate(5.5);
        accounts.executeAddAccount(saving);

        TransactionDao transactions = new TransactionDao(context);
        // All four transactions go to acc-cash today: -300 expense, +800 income, -40 lent to Binh
        // and +70 borrowed from Chi. The last two use dictionary keys that category() excludes.
        transactions.insertTransaction(transaction("tr-food", -300, CommonEnum.MenuTransactionType.EXPENSE, category(1), null));
        transactions.insertTransaction(transaction("tr-salary", 800, CommonEnum.MenuTransactionType.INCOME, category(0), null));
        transactions.insertTransaction(transaction("tr-lend", -40, CommonEnum.MenuTransactionType.BORROW, dictionaryCategory(59), "Binh"));
        transactions.insertTransaction(transaction("tr-borrow", 70, CommonEnum.MenuTransactionType.DEBITS, dictionaryCategory(57), "Chi"));

        Event event = new Event();
        event.setEventID("ev-hue");
        event.setEventName("Trip to Hue");
        event.setStartDate(today);
        event.setCurrencyCode(currency);
        event.setMemberCount(3);
        new EventMemberRepository(context).saveEvent(event, FinanceDatabaseHelper.sqliteDatabase);

        Budget budget = new Budget();
        budget.setBudgetID("bg-month");
        budget.setBudgetName("Monthly spending");
        budget.setBudgetAmount(1000);
        budget.setRepeatType(CommonEnum.BudgetRepeatType.ByMonthly.getValue());
        // The budget runs over the month range that getBudgetMonthRange gives for today, and its
        // execution ends one day after that range's last date.
        Date[] month = CommonUtils.getBudgetMonthRange(today);
        budget.setStartDate(month[0]);
        budget.setStartDateExecute(month[0]);
        budget.setEndDateExecute(CommonUtils.addDays(month[1], 1, true));
        new SqliteBudget(context).insertBudget(budget, FinanceDatabaseHelper.sqliteDatabase);

        ArrayList<ExchangeRate> rates = new ArrayList<>();
        rates.add(rate(currency, 1, currency));
        rates.add(rate("USD", 25000, "$"));
        rates.add(rate("EUR", 27000, "€"));
        new SQLiteExchangeRateDao(context).insertOrUpdateExchangeRates(rates);
        // Idling the main looper for two seconds lets any work posted to it by the inserts run
        // before a test opens a screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void closeDatabase() throws Exception {
        // Screens are closed, and their threads waited for, first. This way no background load
        // still uses the database when it is closed and the handle is cleared for the next test.
        StartProgram.closeScreens();
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void dashboardListsTheUsersFiguresAndOpensAnEvent() throws Exception {
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent(context, MainTabActivity.class)).setup().get();
        DashBoardFragment dashboard = null;
        List<String> texts = new ArrayList<>();
        // The balance is the opening 1000 + 2000 = 3000, then 3000 - 300 + 800 - 40 + 70 = 3530.
        // The month shows 800 income and 300 expense, and the names, the saving account and the
        // rate texts come from the other seeded rows.
        String[] expected = {money(3000 - 300 + 800 - 40 + 70), money(800), money(300), "Trip to Hue", "Binh", "Chi",
                "Term deposit", "1 USD = 25000", "1 EUR = 27000"};
        // Each of up to 60 rounds advances the looper 500 ms, sleeps 100 ms of real time, and
        // looks the fragment up again, since it may not be attached yet. While it is absent, texts
        // keeps its last reading.
        for (int i = 0; i < 60 && !showsAll(texts, expected); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            dashboard = find(tabs.getSupportFragmentManager(), DashBoardFragment.class);
            texts = dashboard == null ? texts : drawnTexts(dashboard.rcvDashboard);
        }
        assertNotNull("the first tab is the dashboard", dashboard);
        for (String text : expected) {
            assertTrue(text + " is on the dashboard: " + texts, showsAll(texts, text));
        }
        // The trend sums what left the accounts this month, the money lent included, as the expense trend report does.
        assertTrue("the trend row charts this month's expense", hasTrendOf(dashboard.adapter.getItems(), 340));
        assertTrue("the budget row holds what was spent of it", hasBudget(dashboard.adapter.getItems(), "Monthly spending", 300));

        TextView summary = (TextView) find(dashboard.rcvDashboard, R.id.report_summary_button).get(0);
        // A non-zero height shows that the button was laid out, not only given its text.
        assertTrue("the summary button shows its word", summary.getText().toString().equals("Income and expense") && summary.getHeight() > 0);
        View event = find(dashboard.rcvDashboard, R.id.containerEvent).get(0);
        // Tapping the event's container is expected to start the detail screen from the tabs
        // activity, carrying the event id under Key_Event_Id.
        event.performClick();
        Intent opened = shadowOf(tabs).getNextStartedActivity();
        assertEquals(DetailTripEventAcitivy.class.getName(), opened.getComponent().getClassName());
        assertEquals("ev-hue", opened.getStringExtra("Key_Event_Id"));
    }

    private static boolean showsAll(List<String> texts, String... expected) {
        for (String text : expected) {
            // A prefix match lets a shown text carry more after the expected part and still count.
            if (texts.stream().noneMatch(shown -> shown.startsWith(text))) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasBudget(List<ListItem> rows, String name, double spent) {
        for (ListItem row : rows) {
            if (row instanceof BudgetItem && name.equals(((BudgetItem) row).getBudget().getBudgetName())
                    && Math.abs(Math.abs(((BudgetItem) row).getBudget().getTotalBudgetExpense()) - spent) < 0.001) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasTrendOf(List<ListItem> rows, double expense) {
        for (ListItem row : rows) {
            if (row instanceof com.cyretro.finance.model.AnalysisExpenseIncomeItem) {
                // Any month of the trend row may hold the amount, and the first one within 0.001
                // of it passes.
                for (com.cyretro.finance.model.AnalysisExpenseReportEntity month : ((com.cyretro.finance.model.AnalysisExpenseIncomeItem) row).dataReport) {
                    if (Math.abs(month.expenseAmount - expense) < 0.001) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Lays the list out at a phone's width, tall enough for every row, and reads what it shows. */
    private static List<String> drawnTexts(View list) {
        // An exact 1080 by 8000 measure gives the list room to bind and lay out every row, so rows
        // below a normal screen height are read too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> texts = new ArrayList<>();
        collectTexts(list, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped along with all its children, but empty texts are
        // still added.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private String money(double amount) {
        // This formats the amount with the same currency and symbol the dashboard uses, so whole
        // strings can be compared.
        return CommonUtils.convertDoubleToCurrencyWithSymbol(context, amount, currency);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // Child fragments are searched only in added fragments, since a fragment without a
            // host has no child manager to read. The search is depth-first and returns the first
            // match.
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Collects every view with the id, the root included, in depth-first order, so get(0) is the
     * first one met.
     */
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

    private Account account(String id, String name, int category, double balance) {
        Account account = new Account();
        account.setAccountID(id);
        account.setAccountName(name);
        account.setAccountCategoryID(category);
        account.setCurrencyCode(currency);
        account.setAccountInitialBalance(balance);
        return account;
    }

    /** The id of a top category of the type (1 expense, 0 income) that is not a debt or loan category. */
    private static String category(int type) {
        // The type is joined into the SQL, and the filter keeps only top-level categories. It
        // leaves out dictionary keys 57 to 60, two of which dictionaryCategory uses for the loan
        // transactions.
        return firstId("SELECT IncomeExpenseCategoryID FROM IncomeExpenseCategory WHERE IncomeExpenseCategoryType = " + type
                + " AND IFNULL(IncomeExpenseCategoryParentID, '') = '' AND IFNULL(DictionaryKey, 0) NOT IN (57, 58, 59, 60)");
    }

    private static String dictionaryCategory(int key) {
        return firstId("SELECT IncomeExpenseCategoryID FROM IncomeExpenseCategory WHERE DictionaryKey = " + key);
    }

    private static String firstId(String sql) {
        try (Cursor cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery(sql, null)) {
            // The SQL is the failure message, so a missing category names the query that found
            // nothing.
            assertTrue(sql, cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    private static FinanceTransaction transaction(String id, double amount, CommonEnum.MenuTransactionType type, String categoryId, String person) {
        FinanceTransaction transaction = new FinanceTransaction();
        transaction.setTransactionID(id);
        // Every transaction goes to acc-cash and is dated now, so each one counts in this month's
        // figures.
        transaction.setAccountID("acc-cash");
        transaction.setAmount(amount);
        transaction.setTransactionType(type.getValue());
        transaction.setIncomeExpenseCategoryID(categoryId);
        transaction.setRelatedPerson(person);
        transaction.setTransactionDate(new Date());
        return transaction;
    }

    private static ExchangeRate rate(String code, double amount, String symbol) {
        ExchangeRate rate = new ExchangeRate();
        rate.setExchangeRateID(code);
        rate.setMainCurrency(code);
        rate.setForeignCurrency("");
        // The pair 1 and the given amount is what the rate row shows, as in the expected "1 USD =
        // 25000".
        rate.setOCAmount(1);
        rate.setFCAmount(amount);
        rate.setCurrencySymbol(symbol);
        return rate;
    }
}
