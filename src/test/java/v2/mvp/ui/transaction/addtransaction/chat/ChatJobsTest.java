/*
 * A Robolectric test that runs against a real SQLite database and a stub FinanceServer. Before
 * each test it puts a fresh writable database in the static FinanceDatabaseHelper.sqliteDatabase
 * and starts the server; afterwards it closes the screens, the server and that database. The test
 * inserts a wallet and a category directly through the DAOs and opens ChatActivity. It then sends
 * messages through send and polls, with real sleeps and looper idling, first the adapter's items
 * and then the FinanceTransaction table, because the replies arrive asynchronously. Finally it
 * checks the wallet's balance and the current month's report.
 */
package v2.mvp.ui.transaction.addtransaction.chat;

import start.StartProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.IncomeExpenseCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.UUID;

import stubserver.FinanceServer;
import unnamed.ApiConstants;
import unnamed.ChatItem;
import unnamed.FinanceDatabaseHelper;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.SqliteAccountDao;
import unnamed.SqliteReport;
import vn.com.cyretro.misafinancialbook.R;

// The chat screen turns "coffee 5 dollars" into a stored expense of 5 in the user's Coffee category; a message
// without a number gets the assistant's question for the amount, and no failure beside it.
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    FinanceServer server;

    @Before
    public void openFreshDatabaseAndServer() throws Exception {
        // Cleared before a new helper opens its database; afterwards the static field holds the
        // connection that the raw query below reads.
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        server = StartProgram.startServer();
    }

    @After
    public void closeDatabaseAndServer() throws Exception {
        StartProgram.closeScreens();
        server.stop();
        // Closing and nulling the connection leaves no open database behind for the next test.
        FinanceDatabaseHelper.sqliteDatabase.close();
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void chatMessageBecomesAStoredExpense() throws Exception {
        Account wallet = new Account();
        // A random ID that the transaction query below filters on.
        wallet.setAccountID(UUID.randomUUID().toString());
        wallet.setAccountName("Wallet");
        wallet.setAccountCategoryID(1);
        wallet.setCurrencyCode("USD");
        assertTrue(new SqliteAccountDao(RuntimeEnvironment.getApplication()).executeAddAccount(wallet));
        IncomeExpenseCategory coffee = new IncomeExpenseCategory();
        coffee.setIncomeExpenseCategoryID(UUID.randomUUID().toString());
        coffee.setIncomeExpenseCategoryName("Coffee");
        // Created as an expense category, and the query matches the stored transaction to this
        // category's ID.
        coffee.setIncomeExpenseCategoryType(CommonEnum.CategoryKind.EXPENSE.getValue());
        assertTrue(new SQLiteIncomeExpenseCategory(RuntimeEnvironment.getApplication()).addCategory(coffee));

        // As the add-record screen's chat button opens it, with the chosen assistant.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra(ChatActivity.keyGenitiveItem, "{}");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Idling lets the activity attach its chat fragment, which is read next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        unnamed.ChatFragment screen = (unnamed.ChatFragment) chat.getSupportFragmentManager().getFragments().get(0);

        send(chat, "coffee");
        boolean asked = false;
        // Up to 50 passes of 100 ms of real time (about five seconds) while the reply arrives; the
        // loop ends as soon as the question is seen.
        for (int i = 0; i < 50 && !asked; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // Iterates over a copy, so the adapter's list can change during the pass without
            // throwing ConcurrentModificationException.
            for (Object item : new java.util.ArrayList<>(screen.adapter.getItems())) {
                // The |= keeps asked true once any item matches.
                asked |= item instanceof ChatItem && "How much was it?".equals(((ChatItem) item).getMessage());
            }
        }
        assertTrue("the assistant asks for the amount", asked);
        // The question is the whole reply: no failure beside it.
        for (Object item : new java.util.ArrayList<>(screen.adapter.getItems())) {
            // Compares against the resource's failure text, so the check holds in whatever
            // language the app runs.
            assertFalse(item instanceof ChatItem && chat.getString(R.string.preference_assistant_text_failed).equals(((ChatItem) item).getMessage()));
        }

        // Stored as the record form stores an expense: a negative amount of the expense type, so that the wallet's
        // balance falls by 5 and the month's report counts 5 spent and nothing earned.
        send(chat, "coffee 5 dollars");
        // Polled like the reply above, stopping at the first nonzero count; the assertion then
        // requires exactly one matching row.
        int stored = 0;
        for (int i = 0; i < 50 && stored == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // The amount is stored as -5, and TransactionType is bound to the expense value of
            // MenuTransactionType.
            try (Cursor cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT COUNT(*) FROM FinanceTransaction WHERE Amount = -5 AND TransactionType = ?"
                    + " AND IncomeExpenseCategoryID = ? AND AccountID = ?", new String[]{String.valueOf(CommonEnum.MenuTransactionType.EXPENSE.getValue()),
                    coffee.getIncomeExpenseCategoryID(), wallet.getAccountID()})) {
                // COUNT(*) always yields one row, so moveToFirst succeeds even when nothing
                // matches and the count is 0.
                cursor.moveToFirst();
                stored = cursor.getInt(0);
            }
        }
        assertEquals("the expense is stored", 1, stored);
        // Expects -5, meaning the wallet's balance counts only this expense; 0.001 is the
        // tolerance for comparing doubles.
        assertEquals(-5, new SqliteAccountDao(RuntimeEnvironment.getApplication()).getAccountWithBalance(wallet.getAccountID()).getAccountCurrentBalance(), 0.001);
        Calendar month = Calendar.getInstance();
        String today = CommonUtils.formatDateYMD(month.getTime());
        // The report spans the first of this month through today, e.g. on the 17th it runs from
        // the 1st to the 17th.
        month.set(Calendar.DAY_OF_MONTH, 1);
        IncomeExpenseReport report = new SqliteReport(RuntimeEnvironment.getApplication()).getCurrentIncomeExpenseReport("", false, false, CommonUtils.formatDateYMD(month.getTime()), today);
        // The report gives the expense as a positive 5, although the row stores -5.
        assertEquals("counted as spent this month", 5, report.getExpenseAmount(), 0.001);
        assertEquals("not counted as earned", 0, report.getIncomeAmount(), 0.001);
    }

    /**
     * Fills the chat box and clicks send; it returns at once, so callers poll for the result.
     */
    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edittext_chatbox)).setText(text);
        chat.findViewById(R.id.button_send_chat).performClick();
    }
}
