/*
 * A Robolectric test that drives one voice-entry flow from start to finish, against a newly opened
 * database and a freshly started FinanceServer. It stores an account and an expense category, then
 * taps the record form's voice button and feeds the speech screen a recognised phrase. It then
 * opens the form that screen starts, taps it and counts the matching stored rows. The setup and
 * teardown share the static database handle and the server field, and the teardown closes the
 * screens before it stops the server and closes the database.
 */
package v2.mvp.ui.transaction.addtransaction.speechToTransaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.speech.RecognizerIntent;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;

import start.StartProgram;
import stubserver.FinanceServer;
import unnamed.FinanceDatabaseHelper;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.SqliteAccountDao;
import v2.mvp.ui.transaction.addtransaction.fragment.TransactionAddActivity;
import vn.com.cyretro.misafinancialbook.R;

// The speech screen, opened by the record form's voice button, turns the spoken "coffee 5 dollars" into the record
// form filled with an expense of 5 in the user's Coffee category, which the user saves.
@RunWith(RobolectricTestRunner.class)
public class SpeechJobsTest {
    FinanceServer server;

    @Before
    public void openFreshDatabaseAndServer() throws Exception {
        // The final count query reads through this static handle, so it is replaced for each test;
        // the teardown closes it and sets it back to null.
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        server = StartProgram.startServer();
    }

    @After
    public void closeDatabaseAndServer() throws Exception {
        // Screens are closed first, while the server and database they may still use are open.
        StartProgram.closeScreens();
        server.stop();
        FinanceDatabaseHelper.sqliteDatabase.close();
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void spokenRecordIsStoredAsAnExpense() throws Exception {
        Account wallet = new Account();
        wallet.setAccountID(UUID.randomUUID().toString());
        wallet.setAccountName("Wallet");
        wallet.setAccountCategoryID(1);
        wallet.setCurrencyCode("USD");
        // Each setup insert is asserted true, so a failed write stops the test before any screen
        // opens.
        assertTrue(new SqliteAccountDao(RuntimeEnvironment.getApplication()).executeAddAccount(wallet));
        IncomeExpenseCategory coffee = new IncomeExpenseCategory();
        coffee.setIncomeExpenseCategoryID(UUID.randomUUID().toString());
        coffee.setIncomeExpenseCategoryName("Coffee");
        // The closing query expects the stored record to carry this category's ID, so the heard
        // word "coffee" has to resolve to this category.
        coffee.setIncomeExpenseCategoryType(CommonEnum.CategoryKind.EXPENSE.getValue());
        assertTrue(new SQLiteIncomeExpenseCategory(RuntimeEnvironment.getApplication()).addCategory(coffee));

        // The record form's voice button opens the speech screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        FinanceTransaction expense = new FinanceTransaction();
        expense.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        Activity form = StartProgram.open(new TransactionAddActivity().createIntent(RuntimeEnvironment.getApplication(), expense, CommonEnum.AddEditMode.Add));
        form.findViewById(R.id.imageVoice).performClick();
        // This pops the intent started by the voice tap, and the assertion checks that it names
        // the speech screen.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(SpeechToTransactionActivity.class.getName(), next.getComponent().getClassName());
        // The speech screen is built from that very intent and taken through setup, after which
        // its request to the recogniser is already recorded.
        SpeechToTransactionActivity speech = Robolectric.buildActivity(SpeechToTransactionActivity.class, next).setup().get();

        // The system recogniser (asked for a result, also among the started screens) hears "coffee 5 dollars".
        Intent listen = shadowOf(speech).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        // Robolectric records a start-for-result among the plain started screens too, so this pops
        // it; otherwise the polling loop below would take the recogniser intent for the filled
        // form.
        shadowOf(speech).getNextStartedActivity();
        ArrayList<String> heard = new ArrayList<>();
        heard.add("coffee 5 dollars");
        // The result answers that exact request: RESULT_OK with one candidate phrase under
        // EXTRA_RESULTS.
        shadowOf(speech).receiveResult(listen, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        Intent filled = null;
        // The filled form is not started at once, so this polls in real time: up to 50 passes of
        // 100 ms, about 5 seconds. Each pass idles the main looper so posted callbacks run, and
        // the loop stops at the first started intent.
        for (int i = 0; i < 50 && filled == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            filled = shadowOf(speech).getNextStartedActivity();
        }
        assertTrue("the record form opens filled", filled != null);
        Activity record = StartProgram.open(filled);
        // This tap is the save the test relies on; the one-second idle lets its posted work finish
        // before the query below.
        record.findViewById(R.id.layoutHelpPopup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Expenses are expected to be stored with a negative amount, so the spoken 5 is matched as
        // -5. Exactly one row must match, with the only account added, the wallet, as its account.
        try (Cursor cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT COUNT(*) FROM FinanceTransaction WHERE Amount = -5 AND TransactionType = ?"
                + " AND IncomeExpenseCategoryID = ? AND AccountID = ?", new String[]{String.valueOf(CommonEnum.MenuTransactionType.EXPENSE.getValue()),
                coffee.getIncomeExpenseCategoryID(), wallet.getAccountID()})) {
            cursor.moveToFirst();
            assertEquals("the expense is stored", 1, cursor.getInt(0));
        }
    }
}
