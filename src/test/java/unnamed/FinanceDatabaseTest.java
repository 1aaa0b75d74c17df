/*
 * Runs the app's database on Robolectric's SQLite. Before each test, the shared static handle is
 * cleared and the helper opens a fresh database, and after each test that handle is closed. One
 * test lists the tables a new database holds. The other writes an account and two transactions
 * through the DAOs. It then reads the balance back and checks the report's income and expense
 * totals for today.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The database on Robolectric's SQLite: a fresh file gets the schema of personalfinance.sql,
 * and what the DAOs write is read back and summed by the report query.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceDatabaseTest {

    /**
     * Application context from Robolectric, passed to the helper and every DAO.
     */
    private Context context;

    @Before
    public void openFreshDatabase() {
        context = RuntimeEnvironment.getApplication();
        // Clearing the shared static handle first means a handle closed by an earlier test is not
        // reused when the database is opened.
        FinanceDatabaseHelper.sqliteDatabase = null;
        new FinanceDatabaseHelper(context).openDatabase();
    }

    @After
    public void closeDatabase() {
        // Guards the close in case the open in setup left no handle.
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void freshDatabaseOpensWithItsSchema() {
        Set<String> tables = new HashSet<>();
        // sqlite_master lists every table in the schema, so the fresh file's tables are read by
        // name.
        Cursor cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        for (String table : new String[]{"Account", "Balance", "FinanceTransaction", "IncomeExpenseCategory", "Budget", "UploadQueue"}) {
            // The table name is the failure message, so a missing table is named.
            assertTrue(table, tables.contains(table));
        }
    }

    @Test
    public void accountAndTransactionAreReadBackAndTheReportSumsThem() {
        Account account = new Account();
        account.setAccountID("acc-1");
        account.setAccountName("Cash");
        account.setAccountCategoryID(0);
        account.setCurrencyCode("USD");
        account.setAccountInitialBalance(100);
        assertTrue(new SqliteAccountDao(context).executeAddAccount(account));

        TransactionDao transactionDao = new TransactionDao(context);
        // The app stores an expense as a negative amount (the report sums its absolute value).
        assertTrue(transactionDao.insertTransaction(transaction("tr-1", -30, CommonEnum.MenuTransactionType.EXPENSE)));
        assertTrue(transactionDao.insertTransaction(transaction("tr-2", 50, CommonEnum.MenuTransactionType.INCOME)));

        Account read = new SqliteAccountDao(context).getAccountWithBalance("acc-1");
        assertEquals("Cash", read.getAccountName());
        // Initial balance 100, minus the 30 expense, plus the 50 income, gives 120.
        assertEquals(120, read.getAccountCurrentBalance(), 0.001);

        // Both transactions are dated now, so a range from today to today holds them. Locale.US
        // keeps the date digits in the pattern's plain form.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        IncomeExpenseReport report = new SqliteReport(context).getCurrentIncomeExpenseReport(null, false, true, today, today);
        assertEquals(30, report.getExpenseAmount(), 0.001);
        assertEquals(50, report.getIncomeAmount(), 0.001);
    }

    /**
     * Builds a transaction on acc-1, dated now, with its type stored as the enum's value.
     */
    private static FinanceTransaction transaction(String id, double amount, CommonEnum.MenuTransactionType type) {
        FinanceTransaction transaction = new FinanceTransaction();
        transaction.setTransactionID(id);
        transaction.setAccountID("acc-1");
        transaction.setAmount(amount);
        transaction.setTransactionType(type.getValue());
        transaction.setTransactionDate(new Date());
        return transaction;
    }
}
