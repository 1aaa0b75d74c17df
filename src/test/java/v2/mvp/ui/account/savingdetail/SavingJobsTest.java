/*
 * Robolectric tests that drive the saving-deposit screens end to end: a deposit is created through
 * the detail form, money is added and withdrawn through actions picked on the saving list, the
 * deposit is finalized into a cash account, and a term and a start date are picked. Each test runs
 * on a fresh writable database held in FinanceDatabaseHelper's static field, with English applied.
 * Teardown closes the screens and restores the earlier language, default locale and database
 * field. Results are read back through SqliteAccountDao or raw queries on FinanceTransaction.
 * Helpers answer for-result screens with built intents and pump the main looper between steps.
 */
package v2.mvp.ui.account.savingdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AccountHelper;
import unnamed.AccountSavingListFragment;
import unnamed.ActionSheet;
import unnamed.MaterialConfirmDialog;
import unnamed.FinanceDatabaseHelper;
import unnamed.SavingAccountDetailModel;
import unnamed.SqliteAccountDao;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.time.DatePickerDialogFragment;
import v2.mvp.ui.account.addmoresavingmoney.AddMoreSavingMoneyActivity;
import v2.mvp.ui.account.saving.AccountFinalize.AccountSavingFinalizeActivity;
import v2.mvp.ui.account.savingselectoption.SelectSavingTermActivity;
import v2.mvp.ui.account.withdrawsavingmoney.WithdrawSavingMoneyActivity;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

// The add-saving screen, opened as the accounts tab's saving page opens it, stores the deposit with its term and rate.
@RunWith(RobolectricTestRunner.class)
public class SavingJobsTest {

    /**
     * Set in openFreshDatabase to the Robolectric application and used for the DAO, the screens'
     * intents and applying the language.
     */
    private Context context;
    /**
     * JUnit makes a new instance for each test, so this holds the language as it was before
     * openFreshDatabase overwrites it, and closeDatabase puts it back.
     */
    private final String language = UserSettings.getLanguage();
    /**
     * Kept so closeDatabase can restore the default locale and a locale set during one test does
     * not reach the next.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void openFreshDatabase() {
        // The texts the test looks for are the English ones: a user who chose English (the app applies the stored language, Vietnamese unless chosen).
        UserSettings.setLanguage("en");
        context = RuntimeEnvironment.getApplication();
        CommonUtils.applyLanguage(context, "en");
        FinanceDatabaseHelper.sqliteDatabase = null;
        // Every DAO call and raw query below goes through this per-test database.
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(context).getWritableDatabase();
    }

    @After
    public void closeDatabase() throws Exception {
        // Runs while the database is still open, before it is closed below.
        StartProgram.closeScreens();
        UserSettings.setLanguage(language);
        Locale.setDefault(locale);
        // Null-checked so teardown still finishes when setup stopped before assigning the
        // database.
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        // Reset so nothing from this test's database is left in the static field for the next one.
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void savingDepositIsStoredWithItsTermAndRate() {
        // As AccountListMainFragmentV2.gotoAddAccount opens it on the saving page.
        Intent intent = new SavingDetailActivity().createIntent(context,
                SavingAccountDetailModel.createDefaultSavingAccountDetail(), CommonEnum.AddEditMode.Add);
        // setup() takes the screen through create, start and resume, so its views are laid out
        // before they are read.
        SavingDetailActivity screen = Robolectric.buildActivity(SavingDetailActivity.class, intent).setup().get();
        idle();
        // Checks the label and a height above zero, so the button is both worded and laid out.
        assertTrue("Save shows its word", screen.getString(R.string.action_save).contentEquals(((TextView) screen.findViewById(R.id.saveButton)).getText()) && screen.findViewById(R.id.saveButton).getHeight() > 0);
        screen.layoutNameInput.setValue("Term deposit");
        screen.edtInitialBalance.getEditTextAmount().setText("1000");
        screen.edtInterestRate.setText("5.5");
        screen.edtDayOfYear.setText("365");
        // The tap starts the term picker for a result; that request is read back next so the
        // made-up answer matches it.
        screen.layoutTerm.performClick();
        // The term picker answers six months, as SelectSavingTermActivity.finishWithTerm returns it.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent term = new Intent();
        term.putExtra("KEY_SAVING_TERM_TYPE", CommonEnum.TermDuration.SixMonth.getValue());
        term.putExtra("KEY_SAVING_TERM_MONTH", 6);
        // Delivers the six-month answer to the screen's result handling as if the picker had
        // finished with RESULT_OK.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, term);
        idle();
        screen.findViewById(R.id.saveButton).performClick();
        idle();

        // If several accounts carry the name, the last one listed is kept.
        Account stored = null;
        for (Account account : new SqliteAccountDao(context).getAllAccounts(FinanceDatabaseHelper.sqliteDatabase)) {
            if ("Term deposit".equals(account.getAccountName())) {
                stored = account;
            }
        }
        assertNotNull("the saving deposit is stored", stored);
        assertEquals(CommonEnum.AccountCategory2.SavingAccount.getValue(), stored.getAccountCategoryID());
        assertEquals(CommonEnum.TermDuration.SixMonth.getValue(), stored.getTermType());
        assertEquals(6, stored.getTermMonth());
        assertEquals(5.5, stored.getInterestRate(), 0.0001);
        // The 1000 typed into the initial-balance field comes back as the stored opening balance.
        assertEquals(1000, stored.getAccountInitialBalance(), 0.001);
    }

    @Test
    public void moneyAddedToAndWithdrawnFromASavingMovesBalancesAndIsRecorded() throws Exception {
        Account cash = AccountHelper.createDefaultAccount();
        cash.setAccountID(UUID.randomUUID().toString());
        cash.setAccountName("Cash");
        cash.setAccountInitialBalance(5000);
        // The cash account starts at 5000, the source and destination for the moves below.
        new SqliteAccountDao(context).insertAccountWithBalance(cash, FinanceDatabaseHelper.sqliteDatabase);
        // A deposit opened a month ago (as its start-date row sets it), so money may be added today.
        Intent intent = new SavingDetailActivity().createIntent(context,
                SavingAccountDetailModel.createDefaultSavingAccountDetail(), CommonEnum.AddEditMode.Add);
        SavingDetailActivity form = Robolectric.buildActivity(SavingDetailActivity.class, intent).setup().get();
        idle();
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        // Set on the form's entity before saving, so the stored deposit starts a month back.
        form.getEntity().setStartDate(monthAgo.getTime());
        form.layoutNameInput.setValue("Term deposit");
        form.edtInitialBalance.getEditTextAmount().setText("10000");
        form.findViewById(R.id.saveButton).performClick();
        idle();

        // The accounts tab's saving page: the deposit's row offers its actions.
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountSavingListFragment list = new AccountSavingListFragment();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // chooseAction leaves the confirmation text it accepted in the static warning, which is
        // checked here.
        Intent addMore = chooseAction(tab, list, "Deposit more");
        assertTrue(warning, warning.startsWith("Deposit more into Term deposit before its due date ")
                && warning.contains("counted at the non-term rate"));
        AddMoreSavingMoneyActivity add = Robolectric.buildActivity(AddMoreSavingMoneyActivity.class, addMore).setup().get();
        // The screen loads the saving's account and balance on its own threads before amounts are typed.
        settle();
        type(add.addMoreAmountInput, 2000);
        type(add.interestAmountInput, 0);
        add.accountInput.performClick();
        answerAccount(add, cash);
        add.findViewById(R.id.saveButton).performClick();
        settle();
        // 10000 opening balance plus 2000 added gives 12000; the cash account drops from 5000 to
        // 3000.
        assertEquals(12000, balanceOf("Term deposit"), 0.001);
        assertEquals(3000, balanceOf("Cash"), 0.001);

        Intent withdrawing = chooseAction(tab, list, "Withdraw");
        WithdrawSavingMoneyActivity withdraw = Robolectric.buildActivity(WithdrawSavingMoneyActivity.class, withdrawing).setup().get();
        settle();
        type(withdraw.amountInput, 1500);
        type(withdraw.interestInput, 0);
        withdraw.fromAccountInput.performClick();
        answerAccount(withdraw, cash);
        withdraw.findViewById(R.id.saveButton).performClick();
        settle();
        // 12000 minus the 1500 withdrawn is 10500, and the cash account rises from 3000 to 4500.
        assertEquals(10500, balanceOf("Term deposit"), 0.001);
        assertEquals(4500, balanceOf("Cash"), 0.001);
        Cursor rows = FinanceDatabaseHelper.sqliteDatabase.rawQuery(
                "SELECT COUNT(*) FROM FinanceTransaction WHERE AccountID = ? OR ToAccountID = ?", new String[]{cash.getAccountID(), cash.getAccountID()});
        rows.moveToFirst();
        // One row for the add (cash as source) and one for the withdrawal (cash as destination).
        assertEquals("both moves are stored as the cash account's records", 2, rows.getInt(0));
        rows.close();

        // Finalize into the cash account: the question names the account that receives the money.
        AccountSavingFinalizeActivity settle = Robolectric.buildActivity(AccountSavingFinalizeActivity.class, chooseAction(tab, list, "Finalize")).setup().get();
        idle();
        settle.accountInput.performClick();
        answerAccount(settle, cash);
        // Left empty, the amount is refused by its name.
        settle.balanceInput.getEditTextAmount().setText("");
        settle.saveButton2.performClick();
        idle();
        // The empty amount is checked before any confirmation is asked.
        assertEquals("Amount is not a valid amount", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The same currency: no amount received is asked; the user types the amount paid out with its interest.
        assertFalse("the amount received is hidden", settle.toAmountInput.isShown());
        double total = 10550;
        type(settle.balanceInput, total);
        settle.saveButton2.performClick();
        idle();
        MaterialConfirmDialog question = (MaterialConfirmDialog) settle.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("Do you want to settle this saving account and receive its money in Cash?",
                ((TextView) question.getDialog().findViewById(R.id.txtMessage)).getText().toString());
        // Confirming runs the settlement, and settle() then waits for its background work.
        question.getDialog().findViewById(R.id.btnPositive).performClick();
        settle();
        assertEquals(4500 + total, balanceOf("Cash"), 0.001);
        // Income rows on the cash account only; the first one's amount is read.
        Cursor interest = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT Amount FROM FinanceTransaction WHERE AccountID = ? AND TransactionType = ?",
                new String[]{cash.getAccountID(), String.valueOf(CommonEnum.MenuTransactionType.INCOME.getValue())});
        assertTrue("the interest is recorded as the cash account's income", interest.moveToFirst());
        assertEquals(50, interest.getDouble(0), 0.001);
        interest.close();
    }

    @Test
    public void termRowsSayTheirTermAndATapReturnsIt() {
        Intent intent = new SavingDetailActivity().createIntent(context,
                SavingAccountDetailModel.createDefaultSavingAccountDetail(), CommonEnum.AddEditMode.Add);
        SavingDetailActivity form = Robolectric.buildActivity(SavingDetailActivity.class, intent).setup().get();
        idle();
        form.layoutTerm.performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        SelectSavingTermActivity terms = Robolectric.buildActivity(SelectSavingTermActivity.class, request).setup().get();
        ViewGroup sixMonths = terms.findViewById(R.id.layoutSixMonth);
        assertEquals("6 months", textOf(sixMonths));
        assertTrue("the row shows", sixMonths.getHeight() > 0);
        sixMonths.performClick();
        assertEquals(CommonEnum.TermDuration.SixMonth.getValue(), shadowOf(terms).getResultIntent().getIntExtra("KEY_SAVING_TERM_TYPE", 0));
    }

    @Test
    public void startDatePickedInTheCalendarIsStored() {
        Intent intent = new SavingDetailActivity().createIntent(context,
                SavingAccountDetailModel.createDefaultSavingAccountDetail(), CommonEnum.AddEditMode.Add);
        SavingDetailActivity form = Robolectric.buildActivity(SavingDetailActivity.class, intent).setup().get();
        idle();
        form.layoutNameInput.setValue("Dated deposit");
        form.edtInitialBalance.getEditTextAmount().setText("1000");
        form.txtStartDateValue.performClick();
        idle();
        // The user goes back a month in the calendar, taps its 10th and confirms.
        DatePickerDialogFragment picker = form.datePickerDialog;
        picker.prevMonthArrow.performClick();
        idle();
        // The pager slides to that month as the screen draws its frames.
        View window = picker.getDialog().getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
        View tenth = dayView(picker.calendarView, "10");
        assertNotNull("the calendar shows its days", tenth);
        tenth.performClick();
        picker.btnConfirm.performClick();
        idle();
        form.findViewById(R.id.saveButton).performClick();
        idle();

        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.MONTH, -1);
        expected.set(Calendar.DAY_OF_MONTH, 10);
        Account stored = null;
        for (Account account : new SqliteAccountDao(context).getAllAccounts(FinanceDatabaseHelper.sqliteDatabase)) {
            if ("Dated deposit".equals(account.getAccountName())) {
                stored = account;
            }
        }
        assertNotNull("the saving deposit is stored", stored);
        assertEquals(CommonUtils.truncateToDay(expected.getTime()), CommonUtils.truncateToDay(stored.getStartDate()));
    }

    /** The day that reads the text on the calendar's page in sight (the pager keeps its neighbours beside it). */
    private static View dayView(View view, String text) {
        // The visible-rect check skips same-numbered days on the pager's neighbouring pages, which
        // are laid out but off screen.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        // Depth-first in child order; the first match wins and null means no visible day has the
        // text.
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

    /** Taps the saving row's actions button, the named action, and the warning's OK; returns the screen it starts. */
    private static String warning;

    private static Intent chooseAction(FragmentActivity tab, AccountSavingListFragment list, String action) throws InterruptedException {
        // The list loads on its own thread when it first shows and after each change.
        settle();
        View more = null;
        RecyclerView rows = tab.findViewById(R.id.rvData);
        // Only the first row with an actions button is used, so with several savings the topmost
        // shown row is acted on.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (more == null) {
                more = rows.getChildAt(i).findViewById(R.id.imgMore);
            }
        }
        // A null here (no row with the button) ends the test with a NullPointerException.
        more.performClick();
        idle();
        Fragment shown = tab.getSupportFragmentManager().findFragmentByTag("BaseBottomSheet");
        // The sheet is looked for in the activity's fragment manager first, then in the list's
        // child manager.
        ActionSheet sheet = (ActionSheet) (shown != null ? shown : list.getChildFragmentManager().findFragmentByTag("BaseBottomSheet"));
        for (int i = 0; i < sheet.recyclerView.getChildCount(); i++) {
            View item = sheet.recyclerView.getChildAt(i);
            // An item is matched on its own text when it is a TextView, otherwise on the first
            // text found inside it.
            if (item instanceof TextView ? action.contentEquals(((TextView) item).getText()) : action.equals(textOf(item))) {
                item.performClick();
            }
        }
        idle();
        // Any confirmation among the list's child fragments is read and accepted, so actions that
        // open the next screen straight away pass through.
        for (Fragment dialog : list.getChildFragmentManager().getFragments()) {
            if (dialog instanceof MaterialConfirmDialog) {
                warning = ((TextView) ((MaterialConfirmDialog) dialog).getDialog().findViewById(R.id.txtMessage)).getText().toString();
                ((MaterialConfirmDialog) dialog).getDialog().findViewById(R.id.btnPositive).performClick();
            }
        }
        idle();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // screen the latest action started.
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertNotNull(action + " opens its screen", next);
        return next;
    }

    /**
     * Depth-first; returns the first TextView's text even when it is empty, and null only when no
     * TextView exists below.
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textOf(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** An amount typed on the money field's calculator keys. */
    private static void type(CustomEditTextMoneyV2 input, double amount) {
        // The cast drops any fraction, so 10550.0 is typed as "10550" and 0 as "0".
        input.getEditTextAmount().setText(String.valueOf((long) amount));
        // Also sets the amount the field keeps from its calculator, alongside the visible text.
        input.setAmountFromCaculator(amount);
    }

    /** The account list answers with the account, as SelectedAccountActivity returns it. */
    private static void answerAccount(Activity screen, Account account) {
        // Answers the most recent for-result start, which must be the account list opened by the
        // tap just before.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Intent answer = new Intent();
        answer.putExtra("SelectedAccountContent", account);
        // Delivers the account as a RESULT_OK answer, then idles so the screen shows it before the
        // next step.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, answer);
        idle();
    }

    /**
     * Reads the current balances from the DAO; the first account with the name wins.
     */
    private double balanceOf(String name) {
        for (Account account : new SqliteAccountDao(context).getAllAccountsWithBalance()) {
            if (name.equals(account.getAccountName())) {
                return account.getAccountCurrentBalance();
            }
        }
        // NaN when no account has the name, so a delta comparison against any number fails.
        return Double.NaN;
    }

    /** Lets the screen's own threads answer. */
    private static void settle() throws InterruptedException {
        // Idles first so tasks already posted to the main thread start their background work.
        idle();
        StartProgram.settle();
        // Idles again so results the background work posted back to the main thread are handled.
        idle();
    }

    private static void idle() {
        // Advances the paused main looper by one second, running every task due within it,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
