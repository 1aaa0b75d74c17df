/*
 * Drives the recurring expense screens with Robolectric and checks the rows they write to the
 * Recurring and FinanceTransaction tables. The four tests build the form from an intent, or reach
 * it from the recurring list's add button. Picker activities are answered by feeding result
 * intents back into the screen, and the stored data is then read with raw SQL. The shared helpers
 * fill and save the form, open it from the list, and poll until the list shows enough rows. Setup
 * and teardown reopen the static database handle for each test, so rows never carry over from one
 * test to the next.
 */
package v2.mvp.ui.recurring.RecurringExpense_Income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.Recurring;
import com.cyretro.finance.model.RepeatObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import unnamed.FinanceDatabaseHelper;
import unnamed.SqliteAccountDao;
import v2.mvp.ui.recurring.notification_remind.NotificationOptionActivity;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

// A monthly recurring expense opened from the saving plan, given its category on the screen and saved, is stored with its account, amount and repeat. A due repayment that over-pays the debt, recorded from the list, is refused with a warning and stores no fee.
@RunWith(RobolectricTestRunner.class)
public class RecurringJobsTest {

    @Before
    public void openFreshDatabase() {
        // A stale handle from an earlier test is cleared before a fresh writable database is
        // opened for this test's application.
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @After
    public void closeDatabase() throws Exception {
        // Screens are closed while the database is still open, so nothing still open writes to a
        // closed handle.
        StartProgram.closeScreens();
        // Null check, so that closing is skipped when setup did not leave a handle.
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void recurringExpenseIsStored() {
        Account wallet = new Account();
        wallet.setAccountID("a-1");
        wallet.setAccountName("Wallet");
        wallet.setCurrencyCode("VND");
        new SqliteAccountDao(RuntimeEnvironment.getApplication()).executeAddAccount(wallet);

        // As SavingLastMonthActivity.showAddRecurringDialog starts it (SavingDepositsPresenter builds the entry and the repeat).
        Recurring recurring = new Recurring();
        // The ID "new" and the Add mode below together mark an entry that is not yet stored.
        recurring.setRecurringID("new");
        // Entered as a positive amount; it is stored negated as an expense, as the assertion on
        // -1500000 shows.
        recurring.setAmount(1500000);
        recurring.setDescription(RuntimeEnvironment.getApplication().getString(R.string.lbl_create_period_deposits_and));
        recurring.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        RepeatObject repeat = new RepeatObject();
        repeat.startDate = CommonUtils.getCurrentDate();
        repeat.recordDate = CommonUtils.getCurrentDate();
        repeat.isRecordByTime = true;
        repeat.repeatTypeEnum = CommonEnum.RecurringType.Bymonthly;
        // An instance is built only to call createIntent; it is never started.
        Intent intent = new RecurringExpenseIncomeActivity().createIntent(RuntimeEnvironment.getApplication(), recurring, CommonEnum.AddEditMode.Add);
        // The repeat rides in a separate extra, monthly and recorded by time, starting on the
        // current date.
        intent.putExtra("KEY_REPEAT2", repeat);
        intent.putExtra(RecurringExpenseIncomeActivity.KEY_FROM_DIALOG, false);
        intent.putExtra(RecurringExpenseIncomeActivity.KEY_FROM_RECORD, false);
        RecurringExpenseIncomeActivity screen = Robolectric.buildActivity(RecurringExpenseIncomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String repeatRow = screen.repeatInput.getValue();
        // The regex pins the exact wording and spacing, a two-digit day and month, a four-digit
        // year and an HH:mm reminder time.
        assertTrue("the repeat row's words are spaced: " + repeatRow, repeatRow.matches("Monthly, starting on \\d\\d/\\d\\d/\\d{4}, remind at \\d\\d:\\d\\d"));
        // The category row opens the category picker; it answers with the category chosen there.
        screen.categoryInput.performClick();
        // The tap must have started the picker for a result; that request is answered below.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        IncomeExpenseCategory savings = new IncomeExpenseCategory();
        savings.setIncomeExpenseCategoryID("c-1");
        savings.setIncomeExpenseCategoryName("Savings");
        savings.setIncomeExpenseCategoryType(CommonEnum.CategoryKind.EXPENSE.getValue());
        // Returns the picker's result intent, carrying the chosen category under
        // "SelectedCategoryContent".
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("SelectedCategoryContent", savings));
        assertEquals("Savings", screen.categoryInput.getValue());

        // Saving is checked by reading the table directly rather than asking the screen.
        screen.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Cursor row = FinanceDatabaseHelper.sqliteDatabase.rawQuery(
                "SELECT AccountID, IncomeExpenseCategoryID, Amount, TransactionType, RecurringType FROM Recurring", null);
        assertTrue("the recurring expense is stored", row.moveToFirst());
        assertEquals("a-1", row.getString(0));
        assertEquals("c-1", row.getString(1));
        // The positive 1500000 from the form is stored as -1500000 because the type is EXPENSE.
        assertEquals(-1500000, row.getDouble(2), 0.001);
        assertEquals(CommonEnum.MenuTransactionType.EXPENSE.getValue(), row.getInt(3));
        assertEquals(CommonEnum.RecurringType.Bymonthly.getValue(), row.getInt(4));
        // Exactly one row, so the save did not duplicate the entry.
        assertEquals(1, row.getCount());
        row.close();
        // isFinishing shows that finish() was called after the save.
        assertTrue("the screen closes after saving", screen.isFinishing());
    }

    @Test
    public void recurringExpenseGetsTheReminderChosenOnTheOptionScreen() throws InterruptedException {
        Account wallet = new Account();
        wallet.setAccountID("a-1");
        wallet.setAccountName("Wallet");
        wallet.setCurrencyCode("VND");
        new SqliteAccountDao(RuntimeEnvironment.getApplication()).executeAddAccount(wallet);
        Recurring recurring = new Recurring();
        recurring.setRecurringID("new");
        recurring.setAmount(200);
        recurring.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        RecurringExpenseIncomeActivity screen = Robolectric.buildActivity(RecurringExpenseIncomeActivity.class,
                new RecurringExpenseIncomeActivity().createIntent(RuntimeEnvironment.getApplication(), recurring, CommonEnum.AddEditMode.Add)).setup().get();
        // Two seconds of the main looper, so the reminder row has been built before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The reminder row, shown on the new record with its words, opens the option list; the user ticks the second option and saves.
        assertEquals(screen.getString(R.string.notify_reminder_before), ((android.widget.TextView) ((android.view.ViewGroup) screen.notificationLayout.getChildAt(0)).getChildAt(1)).getText().toString());
        // A touch-style tap helper from another test class, used here in place of performClick.
        v2.mvp.ui.more.generalsettings.GeneralSettingsJobsTest.fingerTap(screen.notificationLayout);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The option screen is built from the very intent the reminder row started, so it reads
        // the same extras.
        NotificationOptionActivity options = Robolectric.buildActivity(NotificationOptionActivity.class, request.intent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = options.findViewById(R.id.rcvData);
        // Waits until at least two option rows are laid out, for up to 50 rounds of 100 ms sleep
        // plus 200 ms of looper time.
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        options.findViewById(R.id.layoutSave).performClick();
        // The result the option screen set when Save was tapped.
        Intent chosen = shadowOf(options).getResultIntent();
        // The value is read from the screen's own list, so the test does not fix which type sits
        // second.
        int second = options.options.get(1).getOptionTypeValue();
        // "No reminder", ticked at first, is unticked by the chosen option.
        assertEquals(java.util.List.of(second), chosen.getSerializableExtra(NotificationOptionActivity.KEY_NOTIFY_PARAM));

        // The chosen options are handed back to the form as the option screen's answer.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, chosen);
        assertTrue(screen.getEntity().isReminder());
        assertTrue(screen.getEntity().getListRemindValueAsList().contains(second));

        // Saved as a daily 75 due at 20:00 (the form's time), "At the time of the event" sets its alarm at 20:00, not at midnight.
        assertEquals(CommonEnum.NotifyBeforeOption.Note.getValue(), second);
        // The second option must be the one that fires at the event time itself, so the alarm
        // matches the due time exactly.
        fillAndSave(screen, "75", "c-1", "Food");
        Calendar due = Calendar.getInstance();
        // Today at 20:00:00.000 in the default time zone.
        due.set(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH), 20, 0, 0);
        due.set(Calendar.MILLISECOND, 0);
        // If 20:00 has passed, the next due time is tomorrow; a run at 21:30 expects 20:00 the
        // next day.
        if (due.getTimeInMillis() < System.currentTimeMillis()) {
            due.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The next scheduled alarm is the one that this save set.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(due.getTime(), new Date(alarm.triggerAtTime));
    }

    @Test
    public void recurringExpenseIsAddedFromTheRecurringList() throws InterruptedException {
        Account wallet = new Account();
        wallet.setAccountID("a-1");
        wallet.setAccountName("Wallet");
        wallet.setCurrencyCode("VND");
        new SqliteAccountDao(RuntimeEnvironment.getApplication()).executeAddAccount(wallet);
        // Lets startup work from the account insert settle before the list opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The More tab's periodic-payment entry opens the list; its toolbar's add button opens the recurring form.
        v2.mvp.ui.recurring.RecurringActivity list = Robolectric.buildActivity(v2.mvp.ui.recurring.RecurringActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), v2.mvp.ui.recurring.RecurringActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The list screen is expected to hold the recurring list fragment as its first fragment.
        unnamed.RecurringListFragment recurrings = (unnamed.RecurringListFragment) list.getSupportFragmentManager().getFragments().get(0);
        addFromTheList(list, recurrings, "300", "c-2", "Rent");

        Cursor row = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT AccountID, IncomeExpenseCategoryID, Amount FROM Recurring", null);
        assertTrue("the recurring expense is stored", row.moveToFirst());
        assertEquals("a-1", row.getString(0));
        assertEquals("c-2", row.getString(1));
        // The form's 300 is stored as -300 for the expense.
        assertEquals(-300, row.getDouble(2), 0.001);
        row.close();
        // Transport 45, monthly since yesterday, is due.
        Recurring transport = new Recurring();
        transport.setRecurringID("r-1");
        // Inserted straight into the table with the sign already applied, bypassing the form.
        transport.setAmount(-45);
        transport.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        transport.setAccountID("a-1");
        transport.setRecurringType(CommonEnum.RecurringType.Bymonthly.getValue());
        // 86400000 ms is 24 hours, so the start is exactly one day ago.
        Date yesterday = new Date(System.currentTimeMillis() - 86400000L);
        transport.setStartDate(CommonUtils.formatDateTime(yesterday));
        new unnamed.SQLiteRecurring(RuntimeEnvironment.getApplication()).insertRecurring(transport);
        // The list shows it once the change is broadcast; a second one is listed beside it, each with its next date.
        waitForRows(recurrings, 1);
        assertEquals(1, recurrings.recurringAdapter.getChildrenCount(0));
        addFromTheList(list, recurrings, "80", "c-3", "Internet");
        waitForRows(recurrings, 2);
        assertEquals(2, recurrings.recurringAdapter.getChildrenCount(0));
        String today = CommonUtils.formatDateToDisplay(CommonUtils.getCurrentDate());
        for (int i = 0; i < 2; i++) {
            // Each cell is built straight from the adapter; the last flag is set for the second
            // child.
            android.view.View cell = recurrings.recurringAdapter.getChildView(0, i, i == 1, null, recurrings.listView);
            String date = ((android.widget.TextView) cell.findViewById(R.id.tv_cell_recurrent_time_nextime)).getText().toString();
            // The next-time text ends in today's display date after " - ".
            assertTrue(date, date.endsWith(" - " + today));
        }

        // A row's menu asks to record it now, with Record on the button that records it: the record is stored, the recurring one stays.
        v2.mvp.ui.more.generalsettings.GeneralSettingsJobsTest.fingerTap(recurrings.listView.getChildAt(1).findViewById(R.id.img_option_menu));
        // The confirmation is the first child fragment of the list fragment.
        android.app.Dialog confirm = ((androidx.fragment.app.DialogFragment) recurrings.getChildFragmentManager().getFragments().get(0)).getDialog();
        // Message, positive label and negative label are joined with "|" so one assertion checks
        // all three.
        assertEquals("Record this recurring transaction now?|Record|Cancel", ((android.widget.TextView) confirm.findViewById(R.id.txtMessage)).getText()
                + "|" + ((android.widget.TextView) confirm.findViewById(R.id.txtPositive)).getText() + "|" + ((android.widget.TextView) confirm.findViewById(R.id.txtNegative)).getText());
        v2.mvp.ui.more.generalsettings.GeneralSettingsJobsTest.fingerTap(confirm.findViewById(R.id.btnPositive));
        try (Cursor records = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT AccountID, TransactionType FROM FinanceTransaction", null);
             Cursor recurring = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT COUNT(*) FROM Recurring", null)) {
            // One record, made by the tap; the form saves above only added recurring entries.
            assertEquals("one record is stored", 1, records.getCount());
            records.moveToFirst();
            assertEquals("a-1", records.getString(0));
            assertEquals(CommonEnum.MenuTransactionType.EXPENSE.getValue(), records.getInt(1));
            recurring.moveToFirst();
            // Three recurring entries remain, from the two form saves and the direct insert, so
            // recording removed none.
            assertEquals(3, recurring.getInt(0));
        }
        // It says so, and the recurring one keeps today as its last run.
        assertEquals(list.getString(R.string.save_data_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        try (Cursor last = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT LastExcuteDate FROM Recurring WHERE LastExcuteDate IS NOT NULL", null)) {
            // Exactly one entry has a last-run date, the one just recorded, and it begins with
            // today in year-month-day form.
            assertTrue(last.moveToFirst() && last.getCount() == 1);
            assertTrue(last.getString(0).startsWith(CommonUtils.formatDateYMD(CommonUtils.getCurrentDate())));
        }
        // The record opens the due dialog once the list reloads: each due item on screen under its date (Transport under yesterday's), No reads No, and Save records each listed item.
        StartProgram.settle();
        // The due dialog is found by its fragment tag on the list activity.
        android.app.Dialog due = ((androidx.fragment.app.DialogFragment) list.getSupportFragmentManager().findFragmentByTag("DialogRecurringRecord")).getDialog();
        assertEquals("No", ((android.widget.TextView) due.findViewById(R.id.tv_SecondLabel)).getText().toString());
        androidx.recyclerview.widget.RecyclerView rows = due.findViewById(R.id.rcv_LstRecurringRecord);
        // One rect holds the list's visible area, and the other is reused for each row.
        android.graphics.Rect listed = new android.graphics.Rect(), shown = new android.graphics.Rect();
        assertTrue(rows.getGlobalVisibleRect(listed));
        java.util.List<String> texts = new java.util.ArrayList<>();
        int items = 0;
        // View type 0 rows are date headers, and the others are due items. Each row must be laid
        // out and fully inside the list's visible area.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            android.view.View view = rows.getLayoutManager().findViewByPosition(i);
            assertTrue("row " + i + " is on screen", view != null && view.getHeight() > 0 && view.getGlobalVisibleRect(shown) && listed.contains(shown));
            items += rows.getAdapter().getItemViewType(i) == 0 ? 0 : 1;
            // Headers contribute their date text and items their amount text, in list order.
            texts.add(((android.widget.TextView) view.findViewById(rows.getAdapter().getItemViewType(i) == 0 ? R.id.tv_Date_RTH : R.id.tv_BGAmount)).getText().toString());
        }
        // The formatted text of Transport's 45 as the list shows it.
        int at = texts.indexOf("\u202a45 ₫");
        // at > 0 ensures that a header comes before the item, and that header must end with
        // yesterday's display date.
        assertTrue(texts.toString(), at > 0 && texts.get(at - 1).endsWith(CommonUtils.formatDateToDisplay(yesterday)));
        v2.mvp.ui.more.generalsettings.GeneralSettingsJobsTest.fingerTap(due.findViewById(R.id.btn_Save));
        try (Cursor records = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT COUNT(*), SUM(Amount = -45 AND AccountID = 'a-1') FROM FinanceTransaction", null)) {
            records.moveToFirst();
            // The count equals the earlier single record plus one per listed item; with two items,
            // three rows are expected.
            assertEquals(texts.toString(), 1 + items, records.getInt(0));
            // Exactly one stored record is Transport's -45 on a-1.
            assertEquals(1, records.getInt(1));
        }
    }

    @Test
    public void repaymentOverTheDebtStoresNoFee() throws InterruptedException {
        Account wallet = new Account();
        wallet.setAccountID("a-1");
        wallet.setAccountName("Wallet");
        wallet.setCurrencyCode("VND");
        new SqliteAccountDao(RuntimeEnvironment.getApplication()).executeAddAccount(wallet);
        // The default categories are needed, because the records below refer to categories by ID.
        new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).insertDefaultCategories();
        // Bob lent 500 into the wallet two days ago; a monthly repayment of 600 to him, with a fee of 5, is due since yesterday.
        FinanceTransaction borrowing = new FinanceTransaction();
        borrowing.setAccountID("a-1");
        // 500 comes in as income from Bob two days ago; the repayment of 600 below is more than
        // that, which triggers the refusal.
        borrowing.setAmount(500);
        borrowing.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
        borrowing.setIncomeExpenseCategoryID("80b765b1-5a64-5846-b813-e4891faa1631");
        borrowing.setRelatedPerson("Bob");
        borrowing.setTransactionDate(new Date(System.currentTimeMillis() - 2 * 86400000L));
        assertTrue(new unnamed.TransactionDao(RuntimeEnvironment.getApplication()).insertTransaction(borrowing));
        Recurring repayment = new Recurring();
        repayment.setRecurringID("r-1");
        repayment.setAmount(-600);
        repayment.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        repayment.setAccountID("a-1");
        repayment.setIncomeExpenseCategoryID("c5a84e3c-aed9-5eac-93cd-1f287ddc2632");
        repayment.setRelatedPerson("Bob");
        repayment.setFeeTransfer(true);
        repayment.setFeeAmount(5);
        repayment.setFeeCategoryID("7a91aecd-d621-5874-b582-b6562f3b37da");
        repayment.setRecurringType(CommonEnum.RecurringType.Bymonthly.getValue());
        repayment.setStartDate(CommonUtils.formatDateTime(new Date(System.currentTimeMillis() - 86400000L)));
        new unnamed.SQLiteRecurring(RuntimeEnvironment.getApplication()).insertRecurring(repayment);
        // The balance before recording, compared at the end to show that nothing moved money.
        double balance = new SqliteAccountDao(RuntimeEnvironment.getApplication()).getAccountWithBalance("a-1").getAccountCurrentBalance();

        // Recorded from the list's row menu, it over-pays Bob: the warning shows, and neither the repayment nor its fee is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        v2.mvp.ui.recurring.RecurringActivity list = Robolectric.buildActivity(v2.mvp.ui.recurring.RecurringActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), v2.mvp.ui.recurring.RecurringActivity.class)).setup().get();
        unnamed.RecurringListFragment recurrings = (unnamed.RecurringListFragment) list.getSupportFragmentManager().getFragments().get(0);
        // The list must show the repayment before its row menu is tapped.
        waitForRows(recurrings, 1);
        v2.mvp.ui.more.generalsettings.GeneralSettingsJobsTest.fingerTap(recurrings.listView.getChildAt(1).findViewById(R.id.img_option_menu));
        android.app.Dialog confirm = ((androidx.fragment.app.DialogFragment) recurrings.getChildFragmentManager().getFragments().get(0)).getDialog();
        v2.mvp.ui.more.generalsettings.GeneralSettingsJobsTest.fingerTap(confirm.findViewById(R.id.btnPositive));
        // The refusal is an alert dialog with the shared debt and loan validation message.
        assertEquals(list.getString(R.string.debt_loan_validate_common_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        try (Cursor records = FinanceDatabaseHelper.sqliteDatabase.rawQuery(
                "SELECT COUNT(*), SUM(IncomeExpenseCategoryID = '7a91aecd-d621-5874-b582-b6562f3b37da') FROM FinanceTransaction", null)) {
            records.moveToFirst();
            // No record carries the fee category, so the fee of 5 was not written on its own
            // either.
            assertEquals("no fee expense is stored", 0, records.getInt(1));
            // Only the borrowing row is present.
            assertEquals("only the borrowing is stored", 1, records.getInt(0));
        }
        // An unchanged balance confirms that neither the 600 nor the fee reached the account.
        assertEquals(balance, new SqliteAccountDao(RuntimeEnvironment.getApplication()).getAccountWithBalance("a-1").getAccountCurrentBalance(), 0.001);
    }

    /** The list's add button, the form filled with the amount and the category chosen in the picker, saved. */
    private static void addFromTheList(v2.mvp.ui.recurring.RecurringActivity list, unnamed.RecurringListFragment recurrings, String amount, String categoryId, String categoryName) {
        // Waits for the list to settle before the toolbar button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        recurrings.toolbar.buttonRightIcon.performClick();
        Intent form = shadowOf(list).getNextStartedActivity();
        // The add button must start the recurring form and nothing else.
        assertEquals(RecurringExpenseIncomeActivity.class.getName(), form.getComponent().getClassName());
        RecurringExpenseIncomeActivity screen = Robolectric.buildActivity(RecurringExpenseIncomeActivity.class, form).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        fillAndSave(screen, amount, categoryId, categoryName);
    }

    /** The form filled with the amount and the category chosen in the picker, saved. */
    private static void fillAndSave(RecurringExpenseIncomeActivity screen, String amount, String categoryId, String categoryName) {
        // The amount is set both as text and through the calculator callback, so the field and its
        // value agree; the string must parse as a double.
        screen.amountInput.getEditTextAmount().setText(amount);
        screen.amountInput.setAmountFromCaculator(Double.parseDouble(amount));
        screen.categoryInput.performClick();
        // The category row must have started the picker for a result; it is answered with the
        // given category as an expense category.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        IncomeExpenseCategory category = new IncomeExpenseCategory();
        category.setIncomeExpenseCategoryID(categoryId);
        category.setIncomeExpenseCategoryName(categoryName);
        category.setIncomeExpenseCategoryType(CommonEnum.CategoryKind.EXPENSE.getValue());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("SelectedCategoryContent", category));
        screen.findViewById(R.id.btnSave).performClick();
        // Two seconds of main looper time let the save and whatever it posts run before the caller
        // checks the tables.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void waitForRows(unnamed.RecurringListFragment recurrings, int rows) throws InterruptedException {
        // Polls for up to 20 rounds until the adapter exists, has a group, and group 0 has at
        // least the wanted number of children. On timeout it returns quietly, and the caller's
        // assertion reports the failure.
        for (int i = 0; i < 20 && (recurrings.recurringAdapter == null || recurrings.recurringAdapter.getGroupCount() == 0 || recurrings.recurringAdapter.getChildrenCount(0) < rows); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }
}
