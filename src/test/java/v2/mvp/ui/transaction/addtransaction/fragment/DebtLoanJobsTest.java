/*
 * Runs the lend flow end to end under Robolectric, each test against a fresh SQLite database that
 * setup opens on the shared static handle and teardown closes. The add screen is built from an
 * intent, its form is found among the hosted fragments' children, and each picker it starts is
 * answered by handing a result back through the shadow activity. The stored rows are then read
 * back through the report and account DAOs. The first test also saves a synced lend with a due
 * date, polls the shadow alarm manager for its reminder alarms and fires each one to check its
 * notification. The second opens the category picker in grid mode and taps a person list's arrow;
 * both tests idle the main looper after each step so posted work runs.
 */
package v2.mvp.ui.transaction.addtransaction.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.Balance;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import unnamed.FinanceDatabaseHelper;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.SqliteAccountDao;
import unnamed.SqliteReport;
import unnamed.TransactionDao;
import unnamed.TransactionExpenseFragment;
import v2.mvp.ui.more.generalsettings.GeneralSettingsJobsTest;
import v2.mvp.ui.category.transactioncategory.SelectedTransactionCategoryActivity;
import v2.mvp.ui.transaction.utils.AlarmDebitReceiver;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

// Money lent through the add-transaction screen's lend type is listed, with its person, in the loan report's data; a synced lend with a due date gets its reminder.
@RunWith(RobolectricTestRunner.class)
public class DebtLoanJobsTest {

    /**
     * Set in setup from the Robolectric application; the DAOs and the screen intents below are
     * built on it.
     */
    private Context context;

    @Before
    public void openFreshDatabase() {
        context = RuntimeEnvironment.getApplication();
        // The shared static handle is nulled before the helper is built, so no handle from an
        // earlier test is in place while the new one is opened.
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper helper = new FinanceDatabaseHelper(context);
        // The writable database is stored in the static field the DAOs and the raw queries read,
        // so it must be set before any of them run.
        FinanceDatabaseHelper.sqliteDatabase = helper.getWritableDatabase();
        // Seeds the default categories, so the lookups by dictionary key and the picker's tabs
        // have rows to find.
        helper.insertDefaultCategories();
        // The device has been up for a while: a screen ignores a second tap within a second of boot time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void closeDatabase() throws Exception {
        // Closes the screens the test opened before the shared handle is closed and cleared.
        StartProgram.closeScreens();
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        // Nulled even when it was already null, so the static field never points at a closed
        // database between tests.
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    /**
     * Saves a 40 lend to Binh from the add form, checks the loan report and the cash balance, then
     * stores a synced lend with a due date and checks its two reminders.
     */
    @Test
    public void lentMoneyShowsInTheLoanReport() throws Exception {
        Account cash = new Account();
        cash.setAccountID("acc-cash");
        cash.setAccountName("Cash");
        cash.setAccountCategoryID(CommonEnum.AccountCategory2.Cash.getValue());
        cash.setCurrencyCode("USD");
        // Starts at 100; after the 40 lent below the account reads 60.
        cash.setAccountInitialBalance(100);
        assertTrue(new SqliteAccountDao(context).executeAddAccount(cash));
        // Read back from the DAO so the object handed to the account picker carries what was
        // stored, not the unsaved local copy.
        cash = new SqliteAccountDao(context).getAccountById("acc-cash");
        // The add screen on the lend type, as the transaction tab's type menu sets it (TAG_Borrow).
        FinanceTransaction loan = new FinanceTransaction();
        loan.setTransactionType(CommonEnum.MenuTransactionType.BORROW.getValue());
        // createIntent is called on a throwaway instance only to build the intent; Robolectric
        // creates the activity that is tested from that intent.
        Intent intent = new TransactionAddActivity().createIntent(context, loan, CommonEnum.AddEditMode.Add);
        TransactionAddActivity screen = Robolectric.buildActivity(TransactionAddActivity.class, intent).setup().get();
        idle();
        TransactionExpenseFragment form = null;
        // The form sits one level down, inside the child manager of a fragment the activity hosts;
        // the loops keep the last match, and form stays null if there is none.
        for (Fragment host : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
                if (fragment instanceof TransactionExpenseFragment) {
                    form = (TransactionExpenseFragment) fragment;
                }
            }
        }
        assertNotNull("the lend form shows", form);

        // The amount is typed as text; the report check below compares only its magnitude, through
        // Math.abs.
        form.amountInput.getEditTextAmount().setText("40");
        // The category picker returns the lend category with the person lent to.
        form.layoutCategory.performClick();
        // The picker's Debt/Loan tab lists its categories one row each, not one list-high row each.
        SelectedTransactionCategoryActivity categories = Robolectric.buildActivity(SelectedTransactionCategoryActivity.class,
                shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get();
        // The picker's categories load off the main thread; settle and the idle after it let them
        // arrive before the tabs are read.
        StartProgram.settle();
        idle();
        // The third tab, index 2, must be the Debt/Loan one; its English title is compared as
        // shown.
        assertEquals("Debt/Loan", categories.tabLayout.getTabAt(2).getText().toString());
        categories.tabLayout.getTabAt(2).select();
        idle();
        RecyclerView rows = categories.listFragment.recyclerView;
        // Needs more than one child row and a first row shorter than the list itself, so a single
        // row stretched to the list's full height fails.
        assertTrue(rows.getChildCount() > 1 && rows.getChildAt(0).getHeight() < rows.getHeight());
        Intent picked = new Intent();
        // The picker's answer is built by hand with the two extras the form reads, the category
        // and the person's name, since it carries more than one value.
        picked.putExtra("SelectedCategoryContent", new SQLiteIncomeExpenseCategory(context).findCategoryByDictKey(59));
        picked.putExtra("RatalePersonName", "Binh");
        // Consumes the picker launch the category click started and delivers this result to the
        // form.
        answer(screen, picked);
        form.layoutAccount.performClick();
        Intent account = new Intent();
        account.putExtra("SelectedAccountContent", cash);
        answer(screen, account);
        // Tapping layoutHelpPopup saves the form; the report and balance checks below depend on
        // this save.
        screen.findViewById(R.id.layoutHelpPopup).performClick();
        idle();

        // Read for USD, the currency the cash account was stored with.
        List<DebtLoanReportEntity> loans = new SqliteReport(context).getLoanReport("USD");
        assertNotNull("the loan report has rows", loans);
        assertEquals(1, loans.size());
        assertEquals("Binh", loans.get(0).getRelatedPerson());
        // Only the magnitude is compared, so 40 lent passes whether the report stores it as 40 or
        // -40.
        assertEquals(40, Math.abs(loans.get(0).getAmount()), 0.001);
        // 100 initial minus 40 lent leaves 60.
        assertEquals(60, new SqliteAccountDao(context).getAccountWithBalance("acc-cash").getAccountCurrentBalance(), 0.001);

        // A lend to Binh due in 6 days comes down in a sync (the add form has no due-date field): it is reminded at 08:30 on its day and 3 days before, each alarm posting its notice.
        FinanceTransaction synced = new FinanceTransaction();
        // A fresh random id, so the synced row cannot collide with the row the form just stored.
        synced.setTransactionID(UUID.randomUUID().toString());
        synced.setAccountID("acc-cash");
        synced.setIncomeExpenseCategoryID(new SQLiteIncomeExpenseCategory(context).findCategoryByDictKey(59).getIncomeExpenseCategoryID());
        synced.setDictionaryKey(59);
        synced.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        synced.setAmount(25);
        synced.setRelatedPerson("Binh");
        synced.setTransactionDate(new Date());
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 6);
        // Six days ahead puts both reminders, on the due day and three days before it, in the
        // future.
        synced.setDebitDate(due.getTime());
        // The sync holds the accounts' balances while it stores the rows.
        Balance opening = new Balance();
        opening.setAccountID("acc-cash");
        // 60 is the cash balance after the 40 lent above.
        opening.setClosingAmount(60);
        // Wrapped in a mutable ArrayList, since a list from List.of alone throws on any add or
        // remove made to the shared list.
        TransactionDao.balances = new java.util.ArrayList<>(List.of(opening));
        assertTrue(new TransactionDao(context).saveTransactionsFromServer(List.of(synced), FinanceDatabaseHelper.sqliteDatabase));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> reminders = new java.util.ArrayList<>();
        // Polls up to 50 times, 100 ms apart (about 5 seconds), until two alarms aimed at
        // AlarmDebitReceiver are scheduled; the list is cleared on each pass so an alarm is not
        // counted twice.
        for (int i = 0; i < 50 && reminders.size() < 2; i++) {
            Thread.sleep(100);
            reminders.clear();
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // Only alarms whose pending intent targets AlarmDebitReceiver are kept; any other
                // alarm scheduled in the app is skipped.
                if (AlarmDebitReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                    reminders.add(alarm);
                }
            }
        }
        // The expected time of day is 08:30:00.000 on the due date; both reminders are checked
        // against this moment.
        due.set(Calendar.HOUR_OF_DAY, 8);
        due.set(Calendar.MINUTE, 30);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        // Trigger times go into a set, so the final check ignores the order in which the alarms
        // were scheduled.
        java.util.Set<Long> times = new java.util.HashSet<>();
        NotificationManager notices = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm reminder : reminders) {
            times.add(reminder.triggerAtTime);
            // Notices are cleared before each alarm fires, so the count of one afterwards belongs
            // to that alarm alone.
            notices.cancelAll();
            // Sending the pending intent delivers it as the alarm would; the idle lets the
            // receiver post its notice.
            reminder.operation.send();
            idle();
            List<Notification> posted = shadowOf(notices).getAllNotifications();
            assertEquals(1, posted.size());
            assertTrue(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Binh"));
        }
        // Cloned so moving three days back leaves due untouched; with due 6 days from now at
        // 08:30, early is 3 days from now at 08:30.
        Calendar early = (Calendar) due.clone();
        early.add(Calendar.DAY_OF_MONTH, -3);
        // The set must equal exactly these two times, so a missing alarm, a third time or a
        // shifted time all fail.
        assertEquals(java.util.Set.of(due.getTimeInMillis(), early.getTimeInMillis()), times);
    }

    /**
     * Stores a 40 lend to Binh, opens the category picker in grid mode on the lend form, and
     * checks that tapping the arrow closes Binh's list and animates the arrow.
     */
    @Test
    public void closingAPersonListTurnsItsArrow() throws Exception {
        // The current settings are kept so that finally can restore them; the grid mode set below
        // goes into the shared settings.
        com.cyretro.finance.model.UserSettingInfo saved = com.cyretro.finance.common.UserSettings.getSettingInfo();
        try {
            // Binh was lent 40 from cash: the picker's Debt/Loan tab lists Binh under the debt-collection category.
            Account cash = new Account();
            cash.setAccountID("acc-cash");
            cash.setAccountName("Cash");
            cash.setAccountCategoryID(CommonEnum.AccountCategory2.Cash.getValue());
            cash.setCurrencyCode("USD");
            assertTrue(new SqliteAccountDao(context).executeAddAccount(cash));
            FinanceTransaction lend = new FinanceTransaction();
            lend.setTransactionID(UUID.randomUUID().toString());
            lend.setAccountID("acc-cash");
            lend.setIncomeExpenseCategoryID(new SQLiteIncomeExpenseCategory(context).findCategoryByDictKey(59).getIncomeExpenseCategoryID());
            lend.setDictionaryKey(59);
            lend.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            lend.setAmount(40);
            lend.setRelatedPerson("Binh");
            lend.setTransactionDate(new Date());
            // Inserted straight through the DAO, so no form or picker is needed to create Binh's
            // loan.
            assertTrue(new TransactionDao(context).insertTransaction(lend));
            // The user chose the grid view in the picker's sort sheet before; the lend form's picker opens on Debt/Loan.
            com.cyretro.finance.model.UserSettingInfo grid = com.cyretro.finance.common.UserSettings.getSettingInfo();
            // Grid mode makes the picker fill gridFragment's list, which is the one searched
            // below.
            grid.setModeViewListCategory(CommonEnum.ListGridMode.GRID.getValue());
            com.cyretro.finance.common.UserSettings.setSettingInfo(grid);
            FinanceTransaction loan = new FinanceTransaction();
            loan.setTransactionType(CommonEnum.MenuTransactionType.BORROW.getValue());
            TransactionAddActivity screen = Robolectric.buildActivity(TransactionAddActivity.class,
                    new TransactionAddActivity().createIntent(context, loan, CommonEnum.AddEditMode.Add)).setup().get();
            idle();
            // The category row is found by id on the screen and clicked, rather than through the
            // form's field.
            screen.findViewById(R.id.layoutCategory).performClick();
            // getNextStartedActivityForResult takes the launch off the shadow's queue; the picker
            // is built from its intent.
            SelectedTransactionCategoryActivity categories = Robolectric.buildActivity(SelectedTransactionCategoryActivity.class,
                    shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
            // The categories load on another thread.
            StartProgram.settle();
            idle();
            // The page slides into sight as the screen draws.
            android.view.View window = categories.getWindow().getDecorView();
            // Draws the decor view onto a bitmap of the window's size, giving the screen a draw
            // pass; the idle after it lets the page's slide finish.
            window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            idle();
            RecyclerView rows = categories.gridFragment.recyclerView;
            android.view.View people = null;
            // Keeps the last row whose person container is shown; the category listing Binh is
            // expected to be that row.
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (rows.getChildAt(i).findViewById(R.id.child_container).isShown()) {
                    people = rows.getChildAt(i);
                }
            }
            assertNotNull("a category shows Binh", people);
            // Tapping the arrow closes the list of people and turns the arrow.
            GeneralSettingsJobsTest.fingerTap(people.findViewById(R.id.img_arrow_1));
            // GONE, not INVISIBLE, is required for the closed list.
            assertEquals(android.view.View.GONE, people.findViewById(R.id.child_container).getVisibility());
            // getAnimation returns the animation set on the view, so a non-null value shows an
            // animation was started on the arrow.
            assertNotNull("the arrow turns", people.findViewById(R.id.img_arrow_1).getAnimation());
        } finally {
            // Restores the saved settings even when an assertion fails, so tests that run later do
            // not open the picker in grid mode.
            com.cyretro.finance.common.UserSettings.setSettingInfo(saved);
        }
    }

    /** The picker the form started answers as it answers on a pick. */
    private static void answer(Activity screen, Intent result) {
        // Takes the next started-for-result intent off the shadow's queue, so each call consumes
        // one picker launch; the assertion fails when nothing was started.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertNotNull(request);
        // Delivers RESULT_OK with the given extras to that request, as if the picker had finished
        // with them.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        idle();
    }

    /**
     * Advances the main looper's clock by one second, running the posted and delayed tasks that
     * fall due in that span.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
