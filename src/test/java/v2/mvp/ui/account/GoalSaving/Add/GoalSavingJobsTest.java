/*
 * Covers goal saving from start to end on Robolectric. A goal is added through the add-goal form
 * with its term, a date under Other, a yearly deposit behind a save question, or a weekday repeat.
 * A goal is opened from the goals page and a deposit made into it, a due saving is recorded from
 * the periodic popup, and reminders are scheduled for two goals due the same day. Each test gets a
 * fresh writable database on the shared static handle, and teardown closes every screen before
 * closing that handle. Screens started by a click are captured from Robolectric's shadow and built
 * by hand, and picker results are returned with receiveResult.
 */
package v2.mvp.ui.account.GoalSaving.Add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

import unnamed.AccountHelper;
import unnamed.FinanceDatabaseHelper;
import unnamed.GoalSavingAccountFragment;
import unnamed.GoalSavingGroupSummary;
import unnamed.SqliteAccountDao;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.time.DatePickerDialogFragment;
import v2.mvp.ui.account.GoalSaving.Detail.GoalAccountDetailActivity;
import v2.mvp.ui.account.GoalSaving.Add.frequency.SelectFrequenceGoalSavingActivityV2;
import v2.mvp.ui.account.GoalSaving.Add.timegoalsaving.SelectTimeGoalSavingActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.main.MainTabJobsTest;
import v2.mvp.ui.more.expenseincome.CategoryJobsTest;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

// The add-goal-saving screen, opened from the accounts tab's goal page (or as it opens it), stores the goal with its target and term;
// a goal opened from that page shows its amount, what is saved and what remains.
@RunWith(RobolectricTestRunner.class)
public class GoalSavingJobsTest {

    /**
     * Application context used for the DAOs and the intents.
     */
    private Context context;

    @Before
    public void openFreshDatabase() {
        context = RuntimeEnvironment.getApplication();
        // Clearing the static handle before assigning it means nothing from an earlier test's
        // handle is reused.
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(context).getWritableDatabase();
        // The device has been up for a while: a screen ignores a second tap within a second of boot time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void closeDatabase() throws Exception {
        // Screens are closed while the database is still open, and only then is the shared handle
        // closed.
        StartProgram.closeScreens();
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void goalSavingIsStoredWithItsTargetAndTerm() throws InterruptedException {
        // A user without goals opens the Accounts tab's Saving goals page; its Add saving goal opens the form.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idle();
        // Child 1 of the bottom bar and tab 2 of the customer tab layout lead to the goals page.
        tabs.bottomBar.getChildAt(1).performClick();
        ((TabLayout) tabs.findViewById(R.id.tabCustomer)).getTabAt(2).select();
        // The layoutCurrentBalanceReport view is the Add saving goal entry clicked below.
        View add = tabs.findViewById(R.id.layoutCurrentBalanceReport);
        // Polls up to 50 times at 100 ms each until the loading view is shown.
        for (int i = 0; i < 50 && !tabs.findViewById(R.id.loadingView).isShown(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue("Add saving goal shows", add.isShown() && add.getHeight() > 0);
        add.performClick();
        // Robolectric records the started activity without launching it, so the form is built from
        // that intent.
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        AddGoalSavingAccountActivity screen = Robolectric.buildActivity(AddGoalSavingAccountActivity.class, intent).setup().get();
        idle();
        AddGoalSavingAccountFragment form = formOf(screen);
        assertNotNull("the goal form shows", form);

        // The amount is typed into the money field's text, and tvValue holds the goal's name.
        form.viewEditTextMoney.getEditTextAmount().setText("5000");
        form.tvValue.setText("New bike");
        form.lnTimeGoalSaving.performClick();
        // The term picker lists its terms; the user taps six months.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SelectTimeGoalSavingActivity.class.getName(), request.getComponent().getClassName());
        SelectTimeGoalSavingActivity terms = Robolectric.buildActivity(SelectTimeGoalSavingActivity.class, request).setup().get();
        idle();
        String sixMonths = terms.getString(R.string.goal_term_six_months);
        View row = null;
        // Looks for the six-month row among the laid-out children. Only a row with a height counts
        // as shown.
        for (int i = 0; i < terms.recyclerView.getChildCount(); i++) {
            View child = terms.recyclerView.getChildAt(i);
            TextView title = child.findViewById(R.id.tv_title);
            if (sixMonths.contentEquals(title.getText()) && child.getHeight() > 0) {
                row = child;
            }
        }
        // The picker is expected to show one row more than Other's enum value.
        assertEquals("every term shows", CommonEnum.GoalSavingTerm.Other.getValue() + 1, terms.recyclerView.getChildCount());
        assertNotNull("the six months row shows", row);
        row.performClick();
        // The picker's result intent is handed to the form as an OK result for the original
        // request.
        Intent term = shadowOf(terms).getResultIntent();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, term);
        idle();
        // The bar shows its save either as an icon or as text, so the visible one is clicked.
        View save = form.toolbar.buttonRightIcon.getVisibility() == View.VISIBLE ? form.toolbar.buttonRightIcon : form.toolbar.buttonRightText;
        save.performClick();
        idle();

        Account stored = null;
        // The stored goal is found by name among the goal savings.
        for (Account account : new SqliteAccountDao(context).getAllGoalSavings()) {
            if ("New bike".equals(account.getAccountName())) {
                stored = account;
            }
        }
        assertNotNull("the goal is stored", stored);
        assertEquals(5000, stored.getAccountInitialBalance(), 0.001);
        assertEquals(CommonEnum.GoalSavingTerm.SixMonth.getValue(), stored.getRangeType());
        assertNotNull(stored.getEndDate());
        // A successful save finishes the add screen.
        assertTrue("the screen closes after saving", screen.isFinishing());
    }

    @Test
    public void goalSavingIsStoredWithTheDateChosenUnderOther() {
        AddGoalSavingAccountActivity screen = openNewGoal();
        AddGoalSavingAccountFragment form = formOf(screen);
        form.viewEditTextMoney.getEditTextAmount().setText("5000");
        form.tvValue.setText("New car");
        form.lnTimeGoalSaving.performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectTimeGoalSavingActivity terms = Robolectric.buildActivity(SelectTimeGoalSavingActivity.class, request).setup().get();
        idle();
        // No term is ticked yet; the user taps Other, goes a month on in the calendar, taps its 10th and confirms.
        for (int i = 0; i < terms.recyclerView.getChildCount(); i++) {
            // Every row's check icon is INVISIBLE before a choice is made.
            assertEquals(View.INVISIBLE, terms.recyclerView.getChildAt(i).findViewById(R.id.icon_check).getVisibility());
        }
        // Other's enum value is used as its row index.
        terms.recyclerView.getChildAt(CommonEnum.GoalSavingTerm.Other.getValue()).performClick();
        idle();
        DatePickerDialogFragment picker = terms.datePicker;
        assertTrue("Other opens the date picker", picker.isAdded());
        // The calendar moves one month forward from the current month.
        picker.nextMonthArrow.performClick();
        idle();
        View window = picker.getDialog().getWindow().getDecorView();
        // The dialog window is drawn once onto a bitmap its own size before the day is looked up.
        // dayView only accepts a day with a visible rectangle.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
        // The day reading "10" on the visible page is clicked, and the neighbouring pages' days
        // are passed over.
        dayView(picker.calendarView, "10").performClick();
        picker.btnConfirm.performClick();
        idle();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(terms).getResultIntent());
        idle();
        // The expected date is one month on from now with the day set to the 10th, as the picker
        // was used.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.MONTH, 1);
        expected.set(Calendar.DAY_OF_MONTH, 10);
        // The form shows the chosen date in the app's date format.
        assertEquals(CommonUtils.formatDate(expected.getTime()), form.tvValueDueDate.getText().toString());
        View save = form.toolbar.buttonRightIcon.getVisibility() == View.VISIBLE ? form.toolbar.buttonRightIcon : form.toolbar.buttonRightText;
        save.performClick();
        idle();

        Account stored = null;
        for (Account account : new SqliteAccountDao(context).getAllGoalSavings()) {
            if ("New car".equals(account.getAccountName())) {
                stored = account;
            }
        }
        assertNotNull("the goal is stored", stored);
        assertEquals(CommonEnum.GoalSavingTerm.Other.getValue(), stored.getRangeType());
        // Both dates are cut to the day, so any time part of the stored end date is ignored.
        assertEquals(CommonUtils.truncateToDay(expected.getTime()), CommonUtils.truncateToDay(stored.getEndDate()));
    }

    @Test
    public void goalWithNoDepositInItsTermIsSavedByTheQuestionsSave() {
        // 3 months with a yearly deposit: the bar's Save asks first; Don't save stores nothing, Save stores the goal.
        AddGoalSavingAccountActivity screen = openNewGoal();
        AddGoalSavingAccountFragment form = formOf(screen);
        form.viewEditTextMoney.getEditTextAmount().setText("3000");
        form.tvValue.setText("Trip");
        form.lnTimeGoalSaving.performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectTimeGoalSavingActivity terms = Robolectric.buildActivity(SelectTimeGoalSavingActivity.class, request).setup().get();
        idle();
        CategoryJobsTest.row(terms.recyclerView, R.id.tv_title, terms.getString(R.string.goal_term_three_months)).performClick();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(terms).getResultIntent());
        idle();
        // Turns on recurring deposits, which makes the repeat and source-account rows usable.
        form.switchCreateRecurring.performClick();
        idle();
        form.viewSelectRepeat.performClick();
        request = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectFrequenceGoalSavingActivityV2 repeat = Robolectric.buildActivity(SelectFrequenceGoalSavingActivityV2.class, request).setup().get();
        idle();
        // The yearly row's container takes the tap.
        CategoryJobsTest.row(repeat.recyclerView, R.id.titleText, repeat.getString(R.string.frequency_yearly)).findViewById(R.id.container).performClick();
        idle();
        // If the tap did not already finish the picker, its frequencyText confirms the choice.
        if (!repeat.isFinishing()) {
            repeat.findViewById(R.id.frequencyText).performClick();
        }
        // The picker's result intent is returned to the form as an OK result.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(repeat).getResultIntent());
        idle();
        // Deposits come from the Wallet, picked in the accounts picker.
        Account wallet = AccountHelper.createDefaultAccount();
        wallet.setAccountID("acc-wallet");
        wallet.setAccountName("Wallet");
        // The wallet takes the form's currency, so the goal and its source account match.
        wallet.setCurrencyCode(form.entity.getCurrencyCode());
        assertTrue(new SqliteAccountDao(context).executeAddAccount(wallet));
        form.viewSelectFromAccount.performClick();
        // The accounts picker's answer is sent with the wallet under the SelectedAccountContent
        // extra.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("SelectedAccountContent", wallet));
        idle();
        // Two rounds: the first answers Don't save and the second answers Save, and each starts
        // with the bar's save button.
        for (int word : new int[]{R.string.dialog_do_not_save_title, R.string.dialog_save_button_title}) {
            (form.toolbar.buttonRightIcon.getVisibility() == View.VISIBLE ? form.toolbar.buttonRightIcon : form.toolbar.buttonRightText).performClick();
            idle();
            // The question is the dialog fragment found among the form's child fragments.
            android.app.Dialog question = ((androidx.fragment.app.DialogFragment) MainTabJobsTest.find(form.getChildFragmentManager(), unnamed.MaterialConfirmDialog.class)).getDialog();
            TextView save = question.findViewById(R.id.txtPositive);
            // Positive reads Save and negative reads Don't save, joined by | so one check covers
            // both.
            assertEquals("Save|Don't save", save.getText() + "|" + ((TextView) question.findViewById(R.id.txtNegative)).getText());
            // Clicks the button whose text is the round's word: positive if the word matches its
            // text, otherwise negative.
            question.findViewById(screen.getString(word).contentEquals(save.getText()) ? R.id.btnPositive : R.id.btnNegative).performClick();
            idle();
            // Counts stored goals named Trip: 0 after Don't save and 1 after Save. The word is the
            // failure message.
            int stored = 0;
            for (Account account : new SqliteAccountDao(context).getAllGoalSavings()) {
                stored += "Trip".equals(account.getAccountName()) ? 1 : 0;
            }
            assertEquals(screen.getString(word), word == R.string.dialog_save_button_title ? 1 : 0, stored);
        }
    }

    @Test
    public void goalSavingRepeatsOnTheWeekdayTapped() {
        AddGoalSavingAccountActivity screen = openNewGoal();
        AddGoalSavingAccountFragment form = formOf(screen);
        // Recurring must be on before the repeat row opens the frequency picker.
        form.switchCreateRecurring.performClick();
        idle();
        form.viewSelectRepeat.performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectFrequenceGoalSavingActivityV2 repeat = Robolectric.buildActivity(SelectFrequenceGoalSavingActivityV2.class, request).setup().get();
        idle();
        // The user opens On weekdays, taps Monday's row and confirms.
        CategoryJobsTest.row(repeat.recyclerView, R.id.titleText, repeat.getString(R.string.frequency_weekday)).findViewById(R.id.container).performClick();
        idle();
        // Monday's row is found by its label, and its containerFrequency takes the tap.
        View monday = CategoryJobsTest.row(repeat.recyclerView, R.id.labelText, repeat.getString(R.string.weekday_monday)).findViewById(R.id.containerFrequency);
        assertTrue("Monday's row shows", monday.isShown() && monday.getHeight() > 0);
        monday.performClick();
        idle();
        TextView done = repeat.findViewById(R.id.frequencyText);
        // Done must be laid out and read the done string before it is tapped.
        assertTrue("Done shows its word", done.getHeight() > 0 && repeat.getString(R.string.done).contentEquals(done.getText()));
        done.performClick();
        Intent picked = shadowOf(repeat).getResultIntent();
        // A default of −1 makes the check fail if the frequency type extra is missing.
        assertEquals(CommonEnum.FrequencyType.Byweekday.getValue(), picked.getIntExtra("Key_Frequency_Type", -1));
        // The chosen days arrive as a serializable list holding one entry with Calendar.MONDAY.
        java.util.List<?> days = (java.util.List<?>) picked.getSerializableExtra("Key_Frequency_Time");
        assertEquals(1, days.size());
        assertEquals(Calendar.MONDAY, ((unnamed.WeekTypeModel) days.get(0)).getWeekTypeValue());
    }

    @Test
    public void goalDetailShowsWhatIsSavedAndWhatRemains() throws Exception {
        Account wallet = new Account();
        wallet.setAccountID("acc-wallet");
        wallet.setAccountCategoryID(CommonEnum.AccountCategory2.Cash.getValue());
        wallet.setCurrencyCode("VND");
        wallet.setAccountName("Wallet");
        // The wallet holds 100000, so a deposit of 1200 can come from it.
        wallet.setAccountInitialBalance(100000);
        Account goal = AccountHelper.createDefaultGoalAccount();
        goal.setAccountName("New bike");
        goal.setAccountInitialBalance(5000);
        // 100 × 86400000 ms puts the end date 100 days from now.
        goal.setEndDate(new java.util.Date(System.currentTimeMillis() + 100L * 86400000L));
        // A second goal with the same end date, so the page holds two goals.
        Account laptop = AccountHelper.createDefaultGoalAccount();
        laptop.setAccountName("Laptop");
        laptop.setEndDate(goal.getEndDate());
        assertTrue(new SqliteAccountDao(context).executeAddAccount(wallet) && new SqliteAccountDao(context).executeAddAccount(goal) && new SqliteAccountDao(context).executeAddAccount(laptop));
        // The Saving goals page: a tap on the goal's row (not on its More) opens the goal.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idle();
        tabs.bottomBar.getChildAt(1).performClick();
        ((TabLayout) tabs.findViewById(R.id.tabCustomer)).getTabAt(2).select();
        // About three seconds of looper time for the goals page to load.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            idle();
        }
        // Loads that overlap (as a deposit's data-changed broadcasts start them) leave the page its two goals and one spacer row.
        for (int i = 0; i < 4; i++) {
            // Each synchronous broadcast starts another load while the earlier ones are still
            // running.
            LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("LocalBroadcast_AccountDataChanged"));
        }
        // Gives the overlapping loads time to finish before the groups are counted.
        Thread.sleep(1500);
        idle();
        int goals = 0, spacers = 0;
        // Adds up the goal rows in every group and counts the groups flagged to show a bottom
        // view.
        for (MISAGeneralExpandableGroup<GoalSavingGroupSummary> group : MainTabJobsTest.find(tabs.getSupportFragmentManager(), GoalSavingAccountFragment.class).groups) {
            goals += group.getItemCount();
            spacers += group.getData().isShowViewBottom() ? 1 : 0;
        }
        // Both counts go into one string, so a failure shows each of them.
        assertEquals("2 goals, 1 spacer", goals + " goals, " + spacers + " spacer");
        // The page slides into sight as the screen draws.
        View window = tabs.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        java.util.ArrayList<View> named = new java.util.ArrayList<>();
        // Only a view that is shown counts. From it the test climbs parents to the row that is a
        // direct child of the RecyclerView.
        window.findViewsWithText(named, "New bike", View.FIND_VIEWS_WITH_TEXT);
        named.removeIf(view -> !view.isShown());
        View row = named.get(0);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // Drains the activities started while the tabs loaded, so the next one read is the one the
        // tap starts.
        while (shadowOf(tabs).getNextStartedActivity() != null) {
            // the screens the tabs started themselves
        }
        // The row's window position plus half its width and height gives the point where the down
        // and up events land.
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f, 0));
        }
        idle();
        // The tap on the row starts the goal detail screen.
        Intent opened = shadowOf(tabs).getNextStartedActivity();
        assertEquals(GoalAccountDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(GoalAccountDetailActivity.class, opened).setup().get();
        idle();
        // Deposit: the transfer from Wallet to the goal, 1,200, saved.
        detail.findViewById(R.id.btnDeposit).performClick();
        idle();
        ((CustomEditTextMoneyV2) detail.findViewById(R.id.amountTransfer)).editTextAmount.setText("1200");
        detail.findViewById(R.id.layoutHelpPopup).performClick();
        // One second of polling lets the detail screen read the new totals.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            idle();
        }
        // Saved is 1200 of the 5000 goal, so 5000 − 1200 = 3800 remains.
        assertEquals("Saved: 1,200 ₫", ((TextView) detail.findViewById(R.id.tvGoalSaved)).getText().toString());
        assertEquals("3,800 ₫ to go", ((TextView) detail.findViewById(R.id.tvGoalRemaining)).getText().toString());
    }

    @Test
    public void dueSavingOpenedFromThePopupStaysOpenWhenRefusedAndClosesOnceSaved() throws Exception {
        // A goal saving 100 a day from the Wallet, due today.
        Account goal = AccountHelper.createDefaultGoalAccount();
        goal.setAccountName("New bike");
        goal.setAccountInitialBalance(5000);
        goal.setEndDate(new java.util.Date(System.currentTimeMillis() + 100L * 86400000L));
        // The goal deposits 100 from acc-wallet on repeat, which makes a saving due.
        goal.setCreatRecurring(true);
        goal.setRecurringAmount(100);
        goal.setRecurringFromAccount("acc-wallet");
        goal.setRecurringFromAccountName("Wallet");
        goal.setRecurringFromAccountCategoryID(CommonEnum.AccountCategory2.Cash.getValue());
        Account wallet = AccountHelper.createDefaultAccount();
        wallet.setAccountID("acc-wallet");
        wallet.setAccountName("Wallet");
        // The wallet takes the goal's currency.
        wallet.setCurrencyCode(goal.getCurrencyCode());
        assertTrue(new SqliteAccountDao(context).executeAddAccount(wallet) && new SqliteAccountDao(context).executeAddAccount(goal));
        // The Saving goals page offers it; the transfer part of its row opens the record screen.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idle();
        tabs.bottomBar.getChildAt(1).performClick();
        ((TabLayout) tabs.findViewById(R.id.tabCustomer)).getTabAt(2).select();
        unnamed.PeriodicRecordingDialog popup = null;
        // Polls until the periodic recording dialog is found and its dialog exists.
        for (int i = 0; i < 50 && (popup == null || popup.getDialog() == null); i++) {
            Thread.sleep(100);
            idle();
            popup = MainTabJobsTest.find(tabs.getSupportFragmentManager(), unnamed.PeriodicRecordingDialog.class);
        }
        assertNotNull("the due saving is offered", popup);
        // Drains earlier started activities, so the next one read comes from the transfer tap.
        while (shadowOf(tabs).getNextStartedActivity() != null) {
            // the screens the tabs started themselves
        }
        RecyclerView rows = popup.getDialog().findViewById(R.id.rv_periodic_recording);
        // The transfer part of the second row in the dialog's list starts the record screen.
        rows.getChildAt(1).findViewById(R.id.ll_transfer).performClick();
        Activity screen = Robolectric.buildActivity(v2.mvp.ui.transaction.addtransaction.TransactionActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        idle();
        CustomEditTextMoneyV2 amount = screen.findViewById(R.id.amountTransfer);
        // An empty amount is refused, and the screen stays open.
        amount.getEditTextAmount().setText("");
        screen.findViewById(R.id.layoutHelpPopup).performClick();
        idle();
        assertFalse("a refused save keeps the record screen open", screen.isFinishing());
        amount.getEditTextAmount().setText("100");
        screen.findViewById(R.id.layoutHelpPopup).performClick();
        // The finish is checked without idling, since it follows the save click at once.
        assertTrue("the saved record closes the screen", screen.isFinishing());
    }

    /** The goal form for a new goal, opened as the goal page's Add saving goal opens it. */
    private AddGoalSavingAccountActivity openNewGoal() {
        // The same extras the goals page sends: a default goal account and Add mode.
        Intent intent = new Intent(context, AddGoalSavingAccountActivity.class);
        intent.putExtra("Account", AccountHelper.createDefaultGoalAccount());
        intent.putExtra("TYPE", CommonEnum.AddEditMode.Add);
        AddGoalSavingAccountActivity screen = Robolectric.buildActivity(AddGoalSavingAccountActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    /**
     * Returns the first AddGoalSavingAccountFragment among the screen's fragments, or null.
     */
    private static AddGoalSavingAccountFragment formOf(AddGoalSavingAccountActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddGoalSavingAccountFragment) {
                return (AddGoalSavingAccountFragment) fragment;
            }
        }
        return null;
    }

    /** The day that reads the text on the calendar's page in sight (the pager keeps its neighbours beside it). */
    private static View dayView(View view, String text) {
        // A day counts only if some part of it is visibly on screen, which passes over the same
        // day on neighbouring pages.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View day = dayView(((ViewGroup) view).getChildAt(i), text);
                if (day != null) {
                    return day;
                }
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

    @Test
    public void twoGoalsDueTheSameDayAreBothReminded() {
        // 86400000 ms is one day, so the next saving date is tomorrow.
        long tomorrow = System.currentTimeMillis() + 86400000L;
        java.util.List<Account> goals = new java.util.ArrayList<>();
        for (String name : new String[]{"New bike", "Laptop"}) {
            Account goal = AccountHelper.createDefaultGoalAccount();
            goal.setAccountName(name);
            goal.setAccountInitialBalance(1000);
            goal.setCreatRecurring(true);
            goal.setEndDate(new java.util.Date(System.currentTimeMillis() + 100L * 86400000L));
            // Each goal holds its own copy of the same next saving date, as each is read from its own row.
            goal.setNextExcuteDate(new java.util.Date(tomorrow));
            goals.add(goal);
        }
        // Scheduling sets the reminder flag on each goal due that day, so both are checked after
        // one call.
        unnamed.GoalSavingNotificationHelper.scheduleGoalSavingNotification(context, goals);
        assertTrue(goals.get(0).isReminder());
        assertTrue("the other goal due that day is named too", goals.get(1).isReminder());
    }
}
