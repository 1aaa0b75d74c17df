package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;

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
import java.util.List;

import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.transaction.listmain.GetAllTransactionIntentService;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

// The transaction history's search finds, by its note, a transaction written through the DAO; cleared, the period strip reads the period's totals.
@RunWith(RobolectricTestRunner.class)
public class TransactionSearchJobsTest {

    /**
     * Application context shared by setup, the helpers and the service call.
     */
    private Context context;

    @Before
    public void writeTransactions() {
        context = RuntimeEnvironment.getApplication();
        // The shared handle is cleared and then set to a fresh writable database from the same
        // helper.
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper helper = new FinanceDatabaseHelper(context);
        FinanceDatabaseHelper.sqliteDatabase = helper.getWritableDatabase();
        // Default categories are needed because expense() takes the first top-level expense
        // category.
        helper.insertDefaultCategories();
        Account cash = new Account();
        cash.setAccountID("acc-1");
        cash.setAccountName("Cash");
        cash.setAccountCategoryID(CommonEnum.AccountCategory2.Cash.getValue());
        cash.setCurrencyCode("USD");
        cash.setAccountInitialBalance(100);
        assertTrue(new SqliteAccountDao(context).executeAddAccount(cash));
        TransactionDao transactions = new TransactionDao(context);
        // Two expenses of 20 each, 40 in all. Only the first note contains "anna", and the search
        // text's lower case still matches its "Anna".
        assertTrue(transactions.insertTransaction(expense("tr-1", "Lunch with Anna")));
        assertTrue(transactions.insertTransaction(expense("tr-2", "Taxi home")));
        // Lets anything the inserts posted to the main looper run before a test starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void closeDatabase() throws Exception {
        StartProgram.closeScreens();
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void searchFindsTheTransactionByItsNote() throws Exception {
        // The tabs screen is started with an explicit intent for itself.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent(context, MainTabActivity.class)).setup().get();
        idle();
        // As the dashboard's "history" link opens the list.
        tabs.openTransactionHistory(0);
        TransactionHistoryFragment history = null;
        // Waits until the history fragment exists and its cache of all transactions is filled.
        for (int i = 0; i < 50 && (history == null || history.allTransactionsCache == null || history.allTransactionsCache.isEmpty()); i++) {
            idle();
            Thread.sleep(100);
            history = find(tabs.getSupportFragmentManager(), TransactionHistoryFragment.class);
        }
        assertNotNull("the history list opens", history);

        history.searchButton.performClick();
        history.searchControl.searchInput.setText("anna");
        // The first search asks the background service for every transaction; the system runs it.
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records a started service but does not run it. Each pass takes the next
        // started service and, if it is the one that reads all transactions, runs its
        // onHandleIntent on a new instance.
        for (int i = 0; i < 50 && (history.filteredTransactions == null || history.filteredTransactions.isEmpty()); i++) {
            Thread.sleep(100);
            idle();
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && GetAllTransactionIntentService.class.getName().equals(service.getComponent().getClassName())) {
                new GetAllTransactionIntentService().onHandleIntent(service);
            }
        }
        List<String> found = new ArrayList<>();
        // Items that are not transactions are skipped, so only transaction IDs are compared.
        for (Object item : history.filteredTransactions) {
            if (item instanceof FinanceTransaction) {
                found.add(((FinanceTransaction) item).getTransactionID());
            }
        }
        // Only tr-1's note matches "anna". "Taxi home" does not.
        assertEquals(List.of("tr-1"), found);

        // Cleared, the search gives way to the period's list: the strip under the list's one bar reads the period's totals.
        history.searchControl.searchInput.setText("");
        // The expected strip is the expense label, a line break, and 2 × 20 = 40 in the main
        // currency.
        String expense = context.getString(R.string.expense) + "\n" + CommonUtils.convertDoubleToCurrencyWithSymbol(context, 40, UserSettings.getMainCurrency());
        // Polls until the strip shows that text or 50 passes end.
        for (int i = 0; i < 50 && !expense.contentEquals(history.totalExpenseText.getText()); i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(expense, history.totalExpenseText.getText().toString());
        assertEquals(context.getString(R.string.income) + "\n" + CommonUtils.convertDoubleToCurrencyWithSymbol(context, 0, UserSettings.getMainCurrency()), history.totalIncomeText.getText().toString());
        // In the period's list the top bar shows and the toolbar is hidden.
        assertTrue(history.topBarLayout.isShown() && !history.toolbar.isShown());
    }

    /**
     * An expense of 20 on acc-1, dated now, with the given note. The amount is stored negative, as
     * the app stores expenses.
     */
    private FinanceTransaction expense(String id, String note) {
        FinanceTransaction transaction = new FinanceTransaction();
        transaction.setTransactionID(id);
        transaction.setAccountID("acc-1");
        transaction.setAmount(-20);
        transaction.setDescription(note);
        // If no top-level expense category exists, get(0) throws, so the default categories must
        // be inserted first.
        transaction.setIncomeExpenseCategoryID(new SQLiteIncomeExpenseCategory(context)
                .getTopLevelCategoriesByType(CommonEnum.CategoryKind.EXPENSE.getValue()).get(0).getIncomeExpenseCategoryID());
        transaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        transaction.setTransactionDate(new Date());
        return transaction;
    }

    /**
     * Depth-first search through fragments and the child fragments of those that are added. It
     * returns the first fragment of the type, or null.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Advances the main looper by one second and runs what is due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
