/*
 * Robolectric tests that save plans through PlanningTransactionModel.saveTransaction or the plan
 * form, then check what follows: the reminder alarm and the notification its receiver posts, the
 * plan list with its delete confirmation, the due-plan dialog that records plans as transactions,
 * and the form's switch between expense and income. Before each test, openFreshDatabase puts a
 * writable database seeded with default categories into the static
 * FinanceDatabaseHelper.sqliteDatabase. After each test, closeDatabase closes the screens and then
 * that database and clears the field. Each test first stores the "acc-cash" account its plans
 * point to, and reads its results back by raw SQL on the Planning and FinanceTransaction tables.
 */
package v2.mvp.ui.more.transactionplanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.Planning;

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

import unnamed.FinanceDatabaseHelper;
import unnamed.PlanningNotificationHelper;
import unnamed.PlanningTransactionFragment;
import unnamed.PlanningTransactionModel;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.SqliteAccountDao;
import v2.mvp.ui.more.transactionplanning.addeditplanning.TransactionDetailPlanningActivity;
import v2.mvp.ui.more.transactionplanning.listplanning.TransactionPlanningActivity;
import v2.mvp.ui.more.transactionplanning.util.AlarmPlanningReceiver;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

// Plans: a saved plan sets its reminder, which shows the plan's notification when it fires; the plan list shows every plan.
@RunWith(RobolectricTestRunner.class)
public class PlanningJobsTest {

    /**
     * Set from the Robolectric application before each test and passed to every DAO and model the
     * tests build.
     */
    private Context context;

    @Before
    public void openFreshDatabase() {
        context = RuntimeEnvironment.getApplication();
        FinanceDatabaseHelper helper = new FinanceDatabaseHelper(context);
        // The tests query this static handle directly, so it must be this test's database and not
        // one left from another test.
        FinanceDatabaseHelper.sqliteDatabase = helper.getWritableDatabase();
        // Each plan takes get(0) of the top-level expense categories, so at least one category
        // must exist before any test runs.
        helper.insertDefaultCategories();
        // Advances two seconds of main-looper time so work posted during setup has run before the
        // test body starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void closeDatabase() throws Exception {
        // Screens are closed while the database is still open; only then is the handle closed.
        StartProgram.closeScreens();
        // The null check covers a setup that failed before assigning the handle.
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        // Cleared so the next test cannot reach a closed database through the static field.
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    /**
     * Saves one expense plan dated a day ahead, hands the intent of the alarm it scheduled to
     * AlarmPlanningReceiver directly to play the alarm firing, and then expects exactly one
     * notification, posted under the request code derived from the stored plan's ID.
     */
    @Test
    public void firedPlanningAlarmShowsThePlansNotification() {
        storeCash();
        Planning plan = new Planning();
        plan.setAccountID("acc-cash");
        plan.setAmount(40);
        plan.setIncomeExpenseCategoryID(new SQLiteIncomeExpenseCategory(context)
                .getTopLevelCategoriesByType(CommonEnum.CategoryKind.EXPENSE.getValue()).get(0).getIncomeExpenseCategoryID());
        plan.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        // Calendar.add rolls the month over as needed, so on the last day of a month the plan
        // falls on the first of the next.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        plan.setPlanningDate(tomorrow.getTime());
        // As the plan form's save (PlanningTransactionFragment.onSave) hands it to its model.
        PlanningTransactionModel model = new PlanningTransactionModel();
        model.setContext(context);
        // Only the plan is passed in; the first and third arguments are null.
        model.saveTransaction(null, plan, null);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Returns null when nothing was scheduled, which the assert below reports as a missing
        // reminder.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("the plan's reminder is set", alarm);
        // The PendingIntent's shadow keeps the intent it was created with, so the receiver gets
        // the same extras the real alarm would carry.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new AlarmPlanningReceiver().onReceive(context, fired);

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        // The test never sets a PlanningID, so the saved plan's ID is read back from the table to
        // compute the notification's request code.
        Planning stored = new Planning();
        try (android.database.Cursor row = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT PlanningID FROM Planning", null)) {
            assertTrue(row.moveToNext());
            stored.setPlanningID(row.getString(0));
        }
        // getNotification(id) is null unless a notification was posted under exactly that request
        // code.
        assertNotNull(shadowOf(notifications).getNotification(PlanningNotificationHelper.getRequestCode(stored)));
    }

    /**
     * Saves two plans, checks that the list lays out both rows and the add row, then opens the
     * first row, deletes its plan through the confirmation dialog and expects one plan to remain.
     */
    @Test
    public void planListShowsEveryPlanAndAPlanIsDeletedThroughTheWordDelete() throws InterruptedException {
        storeCash();
        // Two rounds: day 1 saves 41 due tomorrow, day 2 saves 42 due the day after.
        for (int day = 1; day <= 2; day++) {
            Planning plan = new Planning();
            plan.setAccountID("acc-cash");
            plan.setAmount(40 + day);
            plan.setIncomeExpenseCategoryID(new SQLiteIncomeExpenseCategory(context)
                    .getTopLevelCategoriesByType(CommonEnum.CategoryKind.EXPENSE.getValue()).get(0).getIncomeExpenseCategoryID());
            plan.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_MONTH, day);
            plan.setPlanningDate(date.getTime());
            PlanningTransactionModel model = new PlanningTransactionModel();
            model.setContext(context);
            model.saveTransaction(null, plan, null);
        }
        // The More tab's "Expenditure" entry opens this screen.
        TransactionPlanningActivity screen = Robolectric.buildActivity(TransactionPlanningActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvData);
        // Rows may appear only after background work, so this polls up to 50 times: each round
        // sleeps 100 ms of real time and advances the looper 200 ms, stopping once two children
        // exist.
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals("both plans are laid out in the list", 2, list.getChildCount());
        // The add row's second child must carry text and the row must have height, so it is shown
        // even when plans exist.
        assertTrue("the add row has its word and height", ((android.widget.TextView) ((android.view.ViewGroup) screen.findViewById(R.id.emptyState)).getChildAt(1)).getText().length() > 0 && screen.findViewById(R.id.emptyState).getHeight() > 0);

        // A plan opened from its row and deleted: the question above, Delete on the button that deletes, Cancel beside it.
        list.getChildAt(0).performClick();
        // The row click only records the start request; building the detail activity from that
        // intent is what opens it.
        TransactionDetailPlanningActivity detail = Robolectric.buildActivity(TransactionDetailPlanningActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The plan form is taken as the detail activity's first fragment.
        PlanningTransactionFragment form = (PlanningTransactionFragment) detail.getSupportFragmentManager().getFragments().get(0);
        form.getView().findViewById(R.id.deleteButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is the form's first child fragment, a DialogFragment whose dialog holds
        // the message and both button labels.
        android.app.Dialog confirm = ((androidx.fragment.app.DialogFragment) form.getChildFragmentManager().getFragments().get(0)).getDialog();
        // Joining the three texts with "|" lets a single assert check the message, the positive
        // label and the negative label in order.
        assertEquals("Do you want to delete this planned transaction?|Delete|Cancel", ((android.widget.TextView) confirm.findViewById(R.id.txtMessage)).getText()
                + "|" + ((android.widget.TextView) confirm.findViewById(R.id.txtPositive)).getText() + "|" + ((android.widget.TextView) confirm.findViewById(R.id.txtNegative)).getText());
        confirm.findViewById(R.id.btnPositive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two plans were stored, so a count of 1 means exactly the opened plan was removed.
        try (android.database.Cursor rows = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT COUNT(*) FROM Planning", null)) {
            assertTrue(rows.moveToNext());
            assertEquals("one plan is left", 1, rows.getInt(0));
        }
    }

    /**
     * Saves two plans dated now, opens the due-plan dialog over the plan list, ticks one row and
     * saves, then expects one transaction and a toast counting the plan left unrecorded.
     */
    @Test
    public void duePlansRecordedFromTheirListCountWhatIsLeft() throws Exception {
        storeCash();
        // Amounts 19 and 21 are both dated at the current moment, so both are due when the dialog
        // opens.
        for (int amount : new int[]{19, 21}) {
            Planning plan = new Planning();
            plan.setAccountID("acc-cash");
            plan.setAmount(amount);
            plan.setIncomeExpenseCategoryID(new SQLiteIncomeExpenseCategory(context)
                    .getTopLevelCategoriesByType(CommonEnum.CategoryKind.EXPENSE.getValue()).get(0).getIncomeExpenseCategoryID());
            plan.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            plan.setPlanningDate(new java.util.Date());
            PlanningTransactionModel model = new PlanningTransactionModel();
            model.setContext(context);
            model.saveTransaction(null, plan, null);
        }
        // The due plans' list, as the main tabs show it when plans fall due: one ticked and saved, one left.
        TransactionPlanningActivity screen = Robolectric.buildActivity(TransactionPlanningActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The static flag is set before the static prepareAndShowDialog call, which takes the list
        // screen as its host.
        unnamed.PlanningListFragment.shouldReload = true;
        unnamed.PlanningListFragment.prepareAndShowDialog(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The dialog is looked up by the tag built from PlanningListFragment's simple class name.
        unnamed.PlanningDialog due = (unnamed.PlanningDialog) screen.getSupportFragmentManager().findFragmentByTag(unnamed.PlanningListFragment.class.getSimpleName());
        RecyclerView rows = due.getDialog().findViewById(R.id.rcv_list);
        // findViewById on the list returns the first matching checkbox, so only the first row is
        // ticked.
        rows.findViewById(R.id.content_checkbox).performClick();
        due.saveLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // One ticked plan out of two should produce one FinanceTransaction row.
        try (android.database.Cursor records = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT COUNT(*) FROM FinanceTransaction", null)) {
            assertTrue(records.moveToNext());
            assertEquals("one plan is recorded", 1, records.getInt(0));
        }
        // The toast states the unrecorded count against the total: 1 of the 2 plans.
        assertEquals("1 of 2 planned transactions not recorded", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens an empty plan list, starts a new plan from its add row, switches the type to income
     * and back to expense, enters 50, picks a category through the returned result and saves, then
     * checks the stored type and signed amount.
     */
    @Test
    public void planSavedAsAnExpenseAfterTheTypeListPicksIt() throws Exception {
        storeCash();
        TransactionPlanningActivity list = Robolectric.buildActivity(TransactionPlanningActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With no plans stored, the add row starts the detail activity that the next step builds.
        list.findViewById(R.id.emptyState).performClick();
        TransactionDetailPlanningActivity screen = Robolectric.buildActivity(TransactionDetailPlanningActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PlanningTransactionFragment form = (PlanningTransactionFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // The title opens the type list (expense, income): Income, then back to Expense.
        for (int type : new int[]{1, 0}) {
            form.categoryAnchor.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            android.widget.ListView types = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals(2, types.getChildCount());
            types.getChildAt(type).findViewById(R.id.llMenuPopup).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // After returning to expense, the title must show the add_spending string.
        assertEquals(screen.getString(R.string.add_spending), form.titleView.getText().toString());
        form.amountInput.getEditTextAmount().setText("50");
        form.categoryInput.performClick();
        // The category screen is not run; its result is fed back with a "SelectedCategoryContent"
        // extra holding the first top-level expense category, as the plans above use.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, android.app.Activity.RESULT_OK, new Intent().putExtra("SelectedCategoryContent", new SQLiteIncomeExpenseCategory(context)
                .getTopLevelCategoriesByType(CommonEnum.CategoryKind.EXPENSE.getValue()).get(0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        form.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        try (android.database.Cursor row = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT TransactionType, Amount FROM Planning", null)) {
            assertTrue("the plan is stored", row.moveToNext());
            assertEquals(CommonEnum.MenuTransactionType.EXPENSE.getValue(), row.getInt(0));
            // An expense is stored below zero (PlanningTransactionModel.saveTransaction).
            assertEquals(-50, row.getDouble(1), 0.001);
        }
    }

    /** The USD account "Cash" the plans are made on. */
    private void storeCash() {
        Account cash = new Account();
        cash.setAccountID("acc-cash");
        cash.setAccountName("Cash");
        cash.setCurrencyCode("USD");
        // The add must succeed, because the plans refer to this account by the ID "acc-cash".
        assertTrue(new SqliteAccountDao(context).executeAddAccount(cash));
    }
}
