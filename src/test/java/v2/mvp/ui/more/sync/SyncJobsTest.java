/*
 * An end-to-end Robolectric test against the stub FinanceServer, which is started before and
 * stopped after each test. It walks the screens in order (intro, register, code entry, main tabs,
 * sync, launcher, login) by building each activity from the intent the previous one started. It
 * writes data through the DAOs into the shared static database and checks the results with raw SQL
 * counts. After the upload, it closes and deletes the database file and clears the settings to
 * stand in for a fresh install, then signs in again. The helpers open, awaitNext, count and shows
 * do the waiting and the lookups.
 */
package v2.mvp.ui.more.sync;

import start.StartProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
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
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import stubserver.FinanceServer;
import unnamed.ApiConstants;
import unnamed.FinanceDatabaseHelper;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.SqliteAccountDao;
import unnamed.TransactionDao;
import unnamed.UploadQueueDao;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.ui.introview.FinanceIntroActivity;
import v2.mvp.ui.main.MainTabActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * A new user signs up and has the default categories; the user's account, record and a deleted category go up from the
 * sync screen, which then shows the time of the sync, and come back down when the user signs in on a fresh install,
 * over the default categories that the sign-in lays down, and the Accounts tab totals them.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
    /**
     * The stub server for the current test, stopped in teardown.
     */
    FinanceServer server;
    /**
     * The user id held before the test; it is put back afterwards because registering and signing
     * in change it.
     */
    String userId;

    @Before
    public void startServer() throws Exception {
        userId = UserSettings.getUserId();
        server = StartProgram.startServer();
    }

    @After
    public void stopServer() throws Exception {
        StartProgram.closeScreens();
        server.stop();
        UserSettings.setUserId(userId);
        // The test closes and clears the database part way through, so the null check keeps
        // teardown from failing. Clearing the field makes the next user of it open its own
        // database.
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void syncedRowsComeBackIntoAFreshInstall() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity intro = open(new Intent(RuntimeEnvironment.getApplication(), FinanceIntroActivity.class));
        intro.findViewById(R.id.btnRegisterMiSA).performClick();
        Activity register = open(shadowOf(intro).getNextStartedActivity());
        ((CustomEdittext) register.findViewById(R.id.edtEmail)).setText("ann@example.com");
        ((CustomEdittext) register.findViewById(R.id.edtPassword)).setText("Secret123");
        register.findViewById(R.id.btnRegister).performClick();
        Activity otp = open(awaitNext(register));
        ((android.widget.EditText) otp.findViewById(R.id.edt_otp_code)).setText(server.otpOf("ann@example.com"));
        Activity tabs = open(awaitNext(otp));
        // The asserted default set is 19 categories; deleting one below is what makes the later
        // count 18.
        assertEquals("a new user has the default categories", 19, count("SELECT COUNT(*) FROM IncomeExpenseCategory"));

        // The user's data: an account, a record in it, and a default category deleted.
        Account wallet = new Account();
        wallet.setAccountID(UUID.randomUUID().toString());
        wallet.setAccountName("Wallet");
        wallet.setAccountCategoryID(1);
        wallet.setCurrencyCode("VND");
        wallet.setAccountInitialBalance(150000);
        assertTrue(new SqliteAccountDao(tabs).executeAddAccount(wallet));
        SQLiteIncomeExpenseCategory categories = new SQLiteIncomeExpenseCategory(tabs);
        // The loop keeps the last category found with each name. If a name is absent, that
        // variable stays null and the calls that use it throw.
        IncomeExpenseCategory unused = null, dining = null;
        for (IncomeExpenseCategory each : categories.getAllCategories()) {
            unused = "Entertainment".equals(each.getIncomeExpenseCategoryName()) ? each : unused;
            dining = "Food & dining".equals(each.getIncomeExpenseCategoryName()) ? each : dining;
        }
        assertTrue(categories.deleteCategoryWithChildren(unused, new ArrayList<>()));
        FinanceTransaction food = new FinanceTransaction();
        food.setTransactionID(UUID.randomUUID().toString());
        food.setAccountID(wallet.getAccountID());
        food.setIncomeExpenseCategoryID(dining.getIncomeExpenseCategoryID());
        // This amount of 12 plus the 150,000 opening balance gives the 150,012 the Accounts tab
        // must show at the end.
        food.setAmount(12);
        food.setTransactionType(1);
        food.setTransactionDate(new Date());
        food.setDescription("Lunch");
        assertTrue(new TransactionDao(tabs).insertTransaction(food));

        // The sync screen sends it all and shows when.
        Activity sync = open(new Intent(tabs, SyncDataActivity.class));
        SyncDataFragment screen = (SyncDataFragment) ((SyncDataActivity) sync).getSupportFragmentManager().getFragments().get(0);
        android.widget.TextView word = sync.findViewById(R.id.title_icon);
        assertTrue("the sync button shows its word", word.getText().toString().equals("Synchronize") && screen.syncButton.getHeight() > 0);
        screen.syncButton.performClick();
        // Waits until the upload queue is empty and the last-sync label has text, up to 100 passes
        // of 100 ms sleep plus a looper drain.
        for (int i = 0; i < 100 && (new UploadQueueDao(sync).getTotalUploadQueue() > 0 || screen.lastSyncDate.getText().length() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, new UploadQueueDao(sync).getTotalUploadQueue());
        // The label must end in a time of the form hh:mm:ss.
        assertTrue("the last sync shows", screen.lastSyncDate.getText().toString().matches(".*\\d\\d:\\d\\d:\\d\\d"));

        // A fresh install: the device holds none of the app's data; the user signs in from the launcher's intro, and
        // the sign-in lays down the user's database and downloads all.
        String path = FinanceDatabaseHelper.sqliteDatabase.getPath();
        FinanceDatabaseHelper.sqliteDatabase.close();
        FinanceDatabaseHelper.sqliteDatabase = null;
        // The file is deleted only after the database is closed, so the next open creates a new,
        // empty database.
        assertTrue(new File(path).delete());
        // Clearing every stored setting, not only the database, makes the app treat the next
        // launch as a first one.
        SettingsCache.getInstance().preferences.edit().clear().commit();
        // The launch intent's activity starts the next screen on its own; awaitNext catches that
        // intent and open builds the screen it names.
        Activity start = open(awaitNext(open(tabs.getPackageManager().getLaunchIntentForPackage(tabs.getPackageName()))));
        start.findViewById(R.id.btnLogin).performClick();
        Activity login = open(awaitNext(start));
        ((CustomEdittext) login.findViewById(R.id.editEmail)).setText("ann@example.com");
        ((CustomEdittext) login.findViewById(R.id.editPass)).setText("Secret123");
        // The log is cleared just before login, so the check below sees only entries written
        // during the sign-in.
        ShadowLog.clear();
        login.findViewById(R.id.btnlogin).performClick();
        Intent main = awaitNext(login);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only entries at ERROR level or above under the app's own tag fail the test; lower
            // levels and other tags pass.
            assertTrue("no error: " + item.msg, item.type < android.util.Log.ERROR || !item.tag.equals("MISA"));
        }
        assertEquals(1, count("SELECT COUNT(*) FROM Account WHERE AccountName = 'Wallet'"));
        assertEquals(1, count("SELECT COUNT(*) FROM FinanceTransaction WHERE Amount = 12 AND IncomeExpenseCategoryID = '" + dining.getIncomeExpenseCategoryID() + "'"));
        assertEquals(0, count("SELECT COUNT(*) FROM IncomeExpenseCategory WHERE IncomeExpenseCategoryName = 'Entertainment'"));
        // 19 defaults minus the deleted category gives 18, so the download must not bring back the
        // deleted category or duplicate the defaults the sign-in laid down.
        assertEquals(18, count("SELECT COUNT(*) FROM IncomeExpenseCategory"));

        // The Accounts tab totals the wallet at the main currency's own rate, which the sign-in brings down.
        MainTabActivity accounts = (MainTabActivity) open(main);
        accounts.bottomBar.getChildAt(1).performClick();
        // The expected text is built with the same format string and currency formatter the tab
        // uses, so it matches whatever locale formatting applies.
        String total = String.format(accounts.getString(R.string.wallet_sum_tobe), CommonUtils.convertDoubleToCurrencyWithSymbol(accounts, 150012, "VND"));
        for (int i = 0; i < 50 && !shows(accounts.getWindow().getDecorView(), total); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertTrue("the Accounts tab reads " + total, shows(accounts.getWindow().getDecorView(), total));
    }

    /**
     * Searches the view tree depth first for a shown TextView whose text equals the given string,
     * and stops at the first match.
     */
    private static boolean shows(android.view.View view, String text) {
        boolean shown = view.isShown() && view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText());
        for (int i = 0; !shown && view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            shown = shows(((android.view.ViewGroup) view).getChildAt(i), text);
        }
        return shown;
    }

    /**
     * Returns the first column of the first row of a single-value query on the shared database. A
     * query that returns no rows throws at getInt.
     */
    private static int count(String sql) {
        try (Cursor cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /**
     * Builds the activity the intent names, passing the intent so its extras arrive, then advances
     * the looper five seconds so delayed posts run.
     */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    /** Waits for the screen's background request to answer (or its short pause to pass) and start the next screen. */
    private static Intent awaitNext(Activity activity) throws Exception {
        // Each of up to 100 passes advances looper time 100 ms and sleeps 100 ms of real time. It
        // returns null if nothing was started, so the caller's next step then fails.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }
}
