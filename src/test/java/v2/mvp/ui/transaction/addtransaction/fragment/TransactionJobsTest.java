/*
 * Drives the add-transaction screens end to end under Robolectric, each test against a fresh
 * SQLite database opened on the shared static handle in setup and closed in teardown, with the
 * app's language forced to English so shown texts can be compared. A test builds a screen from an
 * intent with open, finds its form with child or shown, answers each picker the form starts with
 * answer, taps the save control, then reads back stored rows, balances, reports, notifications or
 * toasts. Work done on background tasks is waited for by polling with short sleeps and main-looper
 * idles, as in waitForRows. The tests that change shared settings or server options restore them
 * in finally blocks.
 */
package v2.mvp.ui.transaction.addtransaction.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static v2.mvp.ui.more.generalsettings.GeneralSettingsJobsTest.fingerTap;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.PersonChipParamObject;
import com.cyretro.finance.model.PayeeGiverReportEntity;
import com.cyretro.finance.model.TransactionHistoryItem;
import com.cyretro.finance.model.UserSettingInfo;
import com.cyretro.finance.model.event.EventTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AddEditBudgetFragment;
import unnamed.BaseListFragment;
import unnamed.FinanceDatabaseHelper;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.SqliteAccountDao;
import unnamed.SqliteReport;
import unnamed.RecordExpenseTripEventFragment;
import unnamed.TransactionAddMainFragment;
import unnamed.TransactionHistoryFragment;
import unnamed.EventTransactionAddMainFragment;
import unnamed.TransactionAdjustmentFragment;
import unnamed.TransactionDao;
import unnamed.TransactionExpenseFragment;
import unnamed.TransactionTrashDao;
import unnamed.TransactionWithPersonRepository;
import app.mvp.ui.transaction.event.SelectedEventActivity;
import mvp.customview.time.SwitchDateTimeDialogFragment;
import unnamed.TransactionTransferFragment;
import app.mvp.ui.transaction.event.SelectedEventActivity;
import v2.mvp.ui.account.selectedaccount.SelectedAccountActivity;
import v2.mvp.ui.account.selectedaccount.SelectedAccountFragment;
import v2.mvp.ui.budget.AddEditBudgetActivity;
import v2.mvp.ui.budget.BudgetNotiIntentService;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.transaction.addtransaction.TransactionActivity;
import v2.mvp.ui.transaction.transactiontrash.TransactionTrashFragment;
import v2.mvp.ui.transaction.withperson.WithPersonActivity;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

// The add-transaction screens: an expense and a transfer change the stored rows and balances; a deleted one goes to the trash and comes back.
@RunWith(RobolectricTestRunner.class)
public class TransactionJobsTest {

    /**
     * Set in setup from the Robolectric application; the DAOs, intents and string lookups use it.
     */
    private Context context;
    /**
     * Read when the test instance is created, before setup switches to English, so teardown can
     * put the stored language back.
     */
    private String language = UserSettings.getLanguage();

    @Before
    public void openFreshDatabase() {
        context = RuntimeEnvironment.getApplication();
        // The texts checked are the English ones: an earlier sign-up may have stored Vietnamese (the device's language then).
        UserSettings.setLanguage("en");
        // Applied to the context as well as stored, so getString calls on it return the English
        // strings compared below.
        CommonUtils.applyLanguage(context, "en");
        // A fresh database of this test's own, not a signed-in user's file left by another test.
        FinanceDatabaseHelper helper = new FinanceDatabaseHelper(context);
        // The writable database goes into the static field that the DAOs and the raw queries read,
        // so it is set before any screen opens.
        FinanceDatabaseHelper.sqliteDatabase = helper.getWritableDatabase();
        // Default categories are seeded, so the lookups of the first top-level category and by
        // dictionary key have rows to find.
        helper.insertDefaultCategories();
        // The device has been up for a while: a screen ignores a second tap within a second of boot time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void closeDatabase() throws Exception {
        // Screens are closed before the shared handle is closed and cleared.
        StartProgram.closeScreens();
        // Puts back the language read when the instance was created.
        UserSettings.setLanguage(language);
        // "More details" opened on one form stays open for the forms after it.
        TransactionAddMainFragment.isTransferFeeShown = false;
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        // Nulled even when already null, so the static field never points at a closed database
        // between tests.
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    /**
     * Saves a 30 expense from TransactionActivity and checks the single stored row and the new
     * balance.
     */
    @Test
    public void expenseIsStoredAndLowersTheAccountBalance() {
        // Starts at 100; the 30 expense leaves 70.
        Account cash = account("acc-cash", "Cash", 100);
        // TransactionActivity with the extras RecurringRecordDialog.openAddTransaction puts.
        FinanceTransaction expense = new FinanceTransaction();
        expense.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        Intent intent = new Intent(context, TransactionActivity.class);
        intent.putExtra(TransactionActivity.keyTransaction, expense);
        intent.putExtra(TransactionActivity.keyEditMode, CommonEnum.AddEditMode.Add);
        intent.putExtra(TransactionActivity.keyFromPopupGoalSaving, true);
        // open builds the activity named by the intent and idles the looper for a second.
        TransactionActivity screen = open(intent);
        TransactionExpenseFragment form = child(screen, TransactionExpenseFragment.class);

        // fill types 30, picks the first top-level expense category and the cash account.
        fill(screen, form, "30", cash);
        // Tapping layoutHelpPopup saves the form; the idle after it lets the save run.
        screen.findViewById(R.id.layoutHelpPopup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The expense is stored negative: amountOf sums the account's rows, requires exactly one,
        // and so returns -30.
        assertEquals(-30, amountOf("acc-cash"), 0.001);
        // 100 initial minus 30 spent leaves 70.
        assertEquals(70, new SqliteAccountDao(context).getAccountWithBalance("acc-cash").getAccountCurrentBalance(), 0.001);
    }

    /**
     * Fills the upload queue to 9, saves a 10th record from the form, waits for the warning
     * dialog, then confirms it and waits for the failure toast.
     */
    @Test
    public void tenthUnsentRecordWarnsAndARefusedSyncSaysItFailed() throws Exception {
        Account cash = account("acc-cash", "Cash", 100);
        // The loop stops on the queue's count, not on i, so it inserts as many records as needed
        // to reach 9 whatever each insert adds; the form's save then makes the tenth.
        for (int i = 0; new unnamed.UploadQueueDao(context).getTotalUploadQueue() < 9; i++) {
            FinanceTransaction record = new FinanceTransaction();
            // Ids tr-0, tr-1 and so on keep each inserted record distinct.
            record.setTransactionID("tr-" + i);
            record.setAccountID("acc-cash");
            record.setAmount(-1);
            record.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            record.setTransactionDate(new Date());
            assertTrue(new TransactionDao(context).insertTransaction(record));
        }
        FinanceTransaction expense = new FinanceTransaction();
        expense.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        TransactionActivity screen = open(new Intent(context, TransactionActivity.class).putExtra(TransactionActivity.keyTransaction, expense)
                .putExtra(TransactionActivity.keyEditMode, CommonEnum.AddEditMode.Add));
        fill(screen, child(screen, TransactionExpenseFragment.class), "30", cash);
        screen.findViewById(R.id.layoutHelpPopup).performClick();
        // The save's sync ends (no server answers here) and the 10th unsent record brings the warning; its sync fails too.
        unnamed.WarningDialog warning = null;
        // Polls up to 100 times, sleeping 100 ms and idling 200 ms of looper time on each pass,
        // until a WarningDialog is found and its dialog has been created.
        for (int i = 0; i < 100 && (warning == null || warning.getDialog() == null); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // last searches nested fragment managers too, so the dialog is found wherever in the
            // tree it was added.
            warning = last(screen.getSupportFragmentManager(), unnamed.WarningDialog.class);
        }
        assertNotNull("the warning shows", warning);
        // The toast count before the tap is the baseline; the loop below waits until at least one
        // more toast is shown.
        int toasts = ShadowToast.shownToastCount();
        warning.getDialog().findViewById(R.id.btnPositive).performClick();
        // Up to 100 rounds of a 100 ms sleep and 200 ms of looper time; it ends as soon as the
        // toast count changes.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Only the latest toast's text is compared, so toasts shown earlier by the save do not
        // affect it.
        assertEquals("Synchronization failed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With the account-lock option on, a free user's tap on the third account leaves the picker
     * open, and a tap on the first returns it.
     */
    @Test
    public void freeUserPicksAnAccountWithinTheLimitAndNotOneBeyond() throws InterruptedException {
        account("acc-a", "A cash", 100);
        account("acc-b", "B bank", 100);
        account("acc-c", "C card", 100);
        // The current options string is kept so finally can restore it; the test replaces it with
        // a single option.
        String options = SettingsCache.getInstance().getString(AppConstants.ConfigKeys.dbOptionKey);
        // The server's options turn on the lock over the free accounts (the two oldest).
        SettingsCache.getInstance().saveString(AppConstants.ConfigKeys.dbOptionKey, "[{\"OptionName\":\"enableLockAccountOverFree\",\"OptionValue\":\"true\"}]");
        try {
            FinanceTransaction expense = new FinanceTransaction();
            expense.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            TransactionAddActivity screen = open(new TransactionAddActivity().createIntent(context, expense, CommonEnum.AddEditMode.Add));
            child(screen, TransactionExpenseFragment.class).layoutAccount.performClick();
            // open builds whatever activity the intent names, here the account picker the account
            // row started.
            SelectedAccountActivity picker = open(shadowOf(screen).getNextStartedActivityForResult().intent);
            // The picker's first fragment holds the account list that is tapped below.
            RecyclerView list = ((SelectedAccountFragment) picker.getSupportFragmentManager().getFragments().get(0)).recyclerView;
            // Waits up to 50 × 100 ms for the adapter to exist and hold all three accounts.
            for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 3); i++) {
                Thread.sleep(100); // the accounts load on a background task
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Measured and laid out by hand at 1080 × 1920, so the rows exist as child views for
            // row to search; a list that has not been laid out has no children.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);

            // C card, the third account added, is past the two that the option leaves free;
            // tapping it must not finish the picker.
            row(list, "C card").performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse("the third account stays locked", picker.isFinishing());
            // A cash, the first added, is within the limit, so the tap finishes the picker with it
            // as the result.
            row(list, "A cash").performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(picker.isFinishing());
            // The chosen account comes back as the SelectedAccountContent extra of the picker's
            // result.
            assertEquals("acc-a", ((Account) shadowOf(picker).getResultIntent().getSerializableExtra("SelectedAccountContent")).getAccountID());
        } finally {
            // Restores the options string even when an assertion fails, so later tests run without
            // the lock.
            SettingsCache.getInstance().saveString(AppConstants.ConfigKeys.dbOptionKey, options);
        }
    }

    /**
     * Returns the first child row holding a view whose text contains the given text;
     * findViewsWithText matches contained text regardless of case, so "35" also matches a row
     * showing 135.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A new list per row, so a match is judged for that row alone.
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        // The message carries the laid-out child count and the adapter's item count (-1 when there
        // is no adapter), so a list that is empty or not laid out shows in the failure.
        throw new AssertionError("no row " + text + " " + list.getChildCount() + " " + (list.getAdapter() == null ? -1 : list.getAdapter().getItemCount()));
    }

    /**
     * Puts a trip payment's main fragment into an add screen and checks its child record form and
     * its save button label.
     */
    @Test
    public void tripPaymentShowsItsRecordFormWithItsButtons() {
        // As a trip's Payment button puts it (DetailTripEventFragment.addExpenseClickListener).
        TransactionAddActivity host = open(new TransactionAddActivity().createIntent(context, new FinanceTransaction(), CommonEnum.AddEditMode.Add));
        // The trip payment is an EventTransaction carrying an expense type and a currency.
        EventTransaction payment = new EventTransaction();
        payment.setTransactionID("trip-payment");
        payment.setTransactionType(CommonEnum.TransactionType.EXPENSE.getValue());
        payment.setCurrencyCode("USD");
        EventTransactionAddMainFragment form = EventTransactionAddMainFragment.newInstance(payment, CommonEnum.AddEditMode.Add);
        // putContentToFragment places the trip form in the host; the idle lets it create its child
        // form.
        host.putContentToFragment(form);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The main fragment must have created the trip expense record form as its child content
        // and attached it.
        assertTrue(form.getChildContent() instanceof RecordExpenseTripEventFragment);
        assertTrue(form.getChildContent().isAdded());
        // The save button's label is compared with the apply string read through the context,
        // which setup switched to English.
        assertEquals(context.getString(R.string.button_apply), form.saveButton.getText().toString());
    }

    /**
     * Saves an expense with a date, description, payee, event and two persons, reopens it in Edit
     * mode to check the shown values, then deletes one person through the chip's dialog.
     */
    @Test
    public void expenseWithDateAndDetailIsStoredAndShownAgain() {
        Account cash = account("acc-cash", "Cash", 100);
        FinanceTransaction expense = new FinanceTransaction();
        expense.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        TransactionAddActivity screen = open(new TransactionAddActivity().createIntent(context, expense, CommonEnum.AddEditMode.Add));
        TransactionExpenseFragment form = child(screen, TransactionExpenseFragment.class);

        fill(screen, form, "25", cash);
        form.dateText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date dialog is found by its tag in the form's child fragment manager.
        SwitchDateTimeDialogFragment dates = (SwitchDateTimeDialogFragment) form.getChildFragmentManager().findFragmentByTag("TAG_DATETIME_FRAGMENT");
        // Calendar months count from 0, so Calendar.MARCH is 2 and this sets 5 March 2026.
        dates.datePicker.updateDate(2026, Calendar.MARCH, 5);
        ((AlertDialog) dates.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.descriptionInput.setText("Lunch");
        form.payeeText.performClick();
        // Answers the payee picker the click started with the name Corner shop.
        answer(screen, "PayeeName", "Corner shop");
        assertEquals("Corner shop", form.payeeText.getText().toString());
        form.eventText.performClick();
        answer(screen, "EventName", "Trip to Hue");
        form.personText.performClick();
        // peek leaves the launch on the queue, so the answer below can still take it; the persons
        // screen is built from the same intent only to read its hint.
        WithPersonActivity persons = open(shadowOf(screen).peekNextStartedActivityForResult().intent);
        assertEquals("the name field's hint", screen.getString(R.string.with_person_name_hint), persons.chipsInputLayout.getInputEditText().getHint().toString());
        answer(screen, "Key_List_Person", new java.util.ArrayList<>(java.util.Arrays.asList(
                new PersonChipParamObject("An", null, false), new PersonChipParamObject("Binh", null, false))));
        screen.findViewById(R.id.layoutHelpPopup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // an earlier test's background sync may toast after it; the save's own message is shown
        assertTrue(ShadowToast.showedToast("Saved successfully"));
        String id;
        // The row is found by account, since its id is only set when the form saves.
        try (Cursor row = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT TransactionID FROM FinanceTransaction WHERE AccountID = ?", new String[]{"acc-cash"})) {
            assertTrue(row.moveToNext());
            id = row.getString(0);
        }
        // The stored record is read through the DAO by the id just found.
        FinanceTransaction stored = new TransactionDao(context).getTransactionById(id);
        // The model stores the first person as the payee (TransactionDetailModelV2.setDataExpense).
        assertEquals("An", stored.getPayee());
        assertEquals("Trip to Hue", stored.getEventName());
        assertEquals("Lunch", stored.getDescription());
        Calendar date = Calendar.getInstance();
        date.setTime(stored.getTransactionDate());
        // Compares year, month and day as one number: 2026 × 10000 + 2 × 100 + 5 = 20260205, with
        // March as month 2 in Calendar's 0-based months.
        assertEquals(2026 * 10000 + Calendar.MARCH * 100 + 5, date.get(Calendar.YEAR) * 10000 + date.get(Calendar.MONTH) * 100 + date.get(Calendar.DAY_OF_MONTH));
        // Both persons, An and Binh, are stored against the record.
        assertEquals(2, new TransactionWithPersonRepository(context).getWithPersonsByTransactionId(id).size());

        // Opened again from the list, the form shows what was stored.
        TransactionAddActivity again = open(new TransactionAddActivity().createIntent(context, stored, CommonEnum.AddEditMode.Edit));
        TransactionExpenseFragment shown = child(again, TransactionExpenseFragment.class);
        // The edit form shows the stored payee, which is An.
        assertEquals("An", shown.payeeText.getText().toString());
        assertEquals("Trip to Hue", shown.eventText.getText().toString());
        shown.eventText.performClick();
        // The event picker started from the edit form; its first row must be laid out with height
        // and show the stored event's name.
        View eventRow = ((SelectedEventActivity) open(shadowOf(again).getNextStartedActivityForResult().intent)).eventPageFragment.recyclerView.getChildAt(0);
        assertTrue("the event picker's row shows the stored event", eventRow.getHeight() > 0 && "Trip to Hue".contentEquals(((TextView) eventRow.findViewById(R.id.name_text)).getText()));
        // The persons row joins the stored names with a comma and a space.
        assertEquals("An, Binh", shown.personText.getText().toString());
        // The expected text comes from CommonUtils.formatDateLabel applied to the stored date, not
        // from a fixed string.
        assertEquals(CommonUtils.formatDateLabel(again, stored.getTransactionDate()), shown.dateText.getText().toString());

        // An's chip, tapped, offers Delete, Cancel and Save, all on screen; Delete, confirmed, removes An from the record.
        shown.personText.performClick();
        // The persons screen started from the edit form's persons row.
        WithPersonActivity chips = open(shadowOf(again).getNextStartedActivityForResult().intent);
        java.util.ArrayList<View> named = new java.util.ArrayList<>();
        chips.chipsInputLayout.findViewsWithText(named, "An", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also returns views whose text merely contains An; only views whose
        // whole text is An are kept, and the chip is the parent of the first one.
        named.removeIf(view -> !"An".contentEquals(((TextView) view).getText()));
        ((View) named.get(0).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chip's edit dialog is the first fragment the persons screen holds.
        View edit = ((DialogFragment) chips.getSupportFragmentManager().getFragments().get(0)).getDialog().getWindow().getDecorView();
        // The hint and the three buttons' texts are joined with | and checked against one string
        // after the loop.
        StringBuilder words = new StringBuilder(((TextView) edit.findViewById(R.id.expandHint)).getText());
        for (int button : new int[]{R.id.firstButton, R.id.secondButton, R.id.thirdButton}) {
            TextView face = edit.findViewById(button);
            words.append('|').append(face.getText());
            int[] at = new int[2];
            // A button lies on screen when it has width and its right edge, x plus width, does not
            // pass the dialog's width.
            face.getLocationOnScreen(at);
            assertTrue(face.getText() + " lies on screen", face.getWidth() > 0 && at[0] + face.getWidth() <= edit.getWidth());
        }
        assertEquals("Rename person|Delete|Cancel|Save", words.toString());
        // firstButton is the one reading Delete, as the joined texts above show.
        edit.findViewById(R.id.firstButton).performClick();
        // The idle lets the delete question open; it is the persons screen's second fragment.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) chips.getSupportFragmentManager().getFragments().get(1)).getDialog().findViewById(R.id.btnPositive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two persons minus An leaves one stored against the record.
        assertEquals(1, new TransactionWithPersonRepository(context).getWithPersonsByTransactionId(id).size());
    }

    /**
     * Enters an expense on the main tabs' add tab with payee, event and persons, checks the
     * reports and the event picker, then saves a second expense with only a payee.
     */
    @Test
    public void expenseWithPayeeEventAndPersonsIsEnteredOnTheAddTabAndItsEventIsOffered() throws Exception {
        Account cash = account("acc-cash", "Cash", 100);
        UserSettingInfo settings = UserSettings.getSettingInfo();
        // The setting is stored before the tabs are built, so the form finds the details hidden
        // when it opens.
        settings.setShowTransactionDetailSettingType(CommonEnum.IntroDisplayState.notShowTransactionDetail.getValue());
        UserSettings.setSettingInfo(settings);
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent(context, MainTabActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The bottom bar's third child opens the add tab.
        tabs.bottomBar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Come from the dashboard, the default screen, the form opens with the amount's calculator up; back closes it.
        assertTrue(v2.mvp.customview.CustomEditTextMoneyV2.calculatorShowing);
        // Back closes the calculator; the form is looked up after it.
        tabs.onBackPressed();
        // shown returns the most recent added expense form found anywhere in the tabs' fragment
        // tree.
        TransactionExpenseFragment form = shown(tabs, TransactionExpenseFragment.class);
        // With the show-details setting off, the details open from "More details".
        assertFalse(form.layoutMoreDetail.isShown());
        form.showMoreText.performClick();
        // After More details, the event and persons rows show and the More details text itself is
        // hidden.
        assertTrue(form.eventText.isShown() && form.personText.isShown() && !form.showMoreText.isShown());
        // The header's save button is pictured and has height, as has the amount's tap area.
        android.widget.ImageView save = shown(tabs, TransactionAddMainFragment.class).getView().findViewById(R.id.settingIcon);
        // The save icon needs a drawable and height, and the amount's tap area needs height.
        assertTrue(save.getDrawable() != null && save.getHeight() > 0 && form.amountInput.tapToEditContainer.getHeight() > 0);

        // The account row already names Cash before any account is picked.
        assertEquals("a fresh form starts on the user's account", "Cash", form.accountText.getText().toString());
        form.amountInput.getEditTextAmount().setText("45");
        form.layoutCategory.performClick();
        // The first top-level expense category, from the seeded defaults.
        answer(tabs, "SelectedCategoryContent", new SQLiteIncomeExpenseCategory(context).getTopLevelCategoriesByType(CommonEnum.CategoryKind.EXPENSE.getValue()).get(0));
        form.layoutAccount.performClick();
        answer(tabs, "SelectedAccountContent", cash);
        form.payeeText.performClick();
        answer(tabs, "PayeeName", "Corner shop");
        form.eventText.performClick();
        answer(tabs, "EventName", "Da Lat trip");
        form.personText.performClick();
        answer(tabs, "Key_List_Person", new java.util.ArrayList<>(java.util.Arrays.asList(
                new PersonChipParamObject("An", null, false), new PersonChipParamObject("Binh", null, false))));
        // Saves through the main fragment's layoutHelpPopup; the idle lets the save finish.
        shown(tabs, TransactionAddMainFragment.class).getView().findViewById(R.id.layoutHelpPopup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        SqliteReport reports = new SqliteReport(context);
        // Payer names are gathered into a list so the failure message prints them all.
        List<String> payees = new java.util.ArrayList<>();
        for (PayeeGiverReportEntity payee : reports.getPayeeGiverReport(null, null, true)) {
            payees.add(payee.getPayerGiver());
        }
        // The model stores the first person as the payee (TransactionDetailModelV2.setDataExpense).
        assertTrue(payees.toString(), payees.containsAll(java.util.Arrays.asList("An", "Binh")));
        assertEquals("Da Lat trip", reports.getEventReports(true).get(0).getEventName());
        // The 45 expense is the only record with this event, so the event's expense sum is 45.
        assertEquals(45, reports.getEventReports(true).get(0).getSumExpenseAmount(), 0.001);

        // The event picker lists the event in progress; its check icon returns the text shown.
        form.eventText.performClick();
        SelectedEventActivity picker = open(shadowOf(tabs).getNextStartedActivityForResult().intent);
        // waitForRows waits for the picker's page to load its events on a background task.
        RecyclerView events = waitForRows(picker.eventPageFragment.recyclerView);
        // row fails unless the event in progress is listed; its return value is not needed.
        row(events, "Da Lat trip");
        // The toolbar's right icon is the check that confirms the picker's choice.
        picker.toolbar.buttonRightIconV2.performClick();
        assertTrue(picker.isFinishing());
        assertEquals("Da Lat trip", shadowOf(picker).getResultIntent().getStringExtra("EventName"));
        // The picker's result is handed to the tabs activity by hand, matched by the picker's own
        // intent.
        shadowOf(tabs).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // The form after the save stores a payee picked with no persons, as the fresh one does.
        form = shown(tabs, TransactionExpenseFragment.class);
        form.amountInput.getEditTextAmount().setText("60");
        form.layoutCategory.performClick();
        answer(tabs, "SelectedCategoryContent", new SQLiteIncomeExpenseCategory(context).getTopLevelCategoriesByType(CommonEnum.CategoryKind.EXPENSE.getValue()).get(0));
        form.payeeText.performClick();
        answer(tabs, "PayeeName", "Second Payee");
        shown(tabs, TransactionAddMainFragment.class).getView().findViewById(R.id.layoutHelpPopup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Amount -60 identifies the second expense, stored negative; its Payee column must hold
        // the picked name.
        try (Cursor row = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT Payee FROM FinanceTransaction WHERE Amount = -60", null)) {
            assertTrue(row.moveToNext());
            assertEquals("Second Payee", row.getString(0));
        }
    }

    /**
     * Stores two incomes with givers and two expenses with payees, then renames, deletes and
     * chooses them from the giver and payee pickers and reads the saved columns back.
     */
    @Test
    public void storedGiverAndPayeeAreChosenByNameAndRenamedAndDeletedFromTheirEditPlace() throws Exception {
        Account cash = account("acc-cash", "Cash", 100);
        // Each row is giver, payee, amount; the amount also names the id, giving tr-50, tr-40,
        // tr--5 and tr--7.
        String[][] records = {{"Mom", "", "50"}, {"Dad", "", "40"}, {"", "Car Park C", "-5"}, {"", "Shop", "-7"}};
        for (String[] row : records) {
            FinanceTransaction record = new FinanceTransaction();
            record.setTransactionID("tr-" + row[2]);
            record.setAccountID("acc-cash");
            record.setGiver(row[0]);
            record.setPayee(row[1]);
            record.setAmount(Double.parseDouble(row[2]));
            // A non-empty giver makes the record an income, an empty one an expense.
            record.setTransactionType((row[0].isEmpty() ? CommonEnum.MenuTransactionType.EXPENSE : CommonEnum.MenuTransactionType.INCOME).getValue());
            record.setTransactionDate(new Date());
            assertTrue(new TransactionDao(context).insertTransaction(record));
        }
        // The giver picker, as an income's payer row opens it, lists both givers and stays open; Mom's Edit renames her, a finger on Dad's name hands him to the income saved.
        FinanceTransaction income = new FinanceTransaction();
        income.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
        TransactionAddActivity screen = open(new TransactionAddActivity().createIntent(context, income, CommonEnum.AddEditMode.Add));
        TransactionExpenseFragment form = child(screen, TransactionExpenseFragment.class);
        fill(screen, form, "30", cash);
        form.payeeText.performClick();
        // open builds the giver picker the payer row started for the income form.
        mvp.ui.transaction.giver.SelectedGiverActivity givers = open(shadowOf(screen).getNextStartedActivityForResult().intent);
        RecyclerView giverRows = waitForRows(givers.giverFragment.recyclerView);
        assertFalse("the picker stays open", givers.isFinishing());
        // Only Mom and Dad are rows; the payees of the two expenses are not listed here.
        assertEquals(2, giverRows.getChildCount());
        // A tap on the row's root opens Mom's edit dialog and leaves the picker open.
        fingerTap(row(giverRows, "Mom").findViewById(R.id.rootLayout));
        // last returns the last added dialog fragment found in the picker, the edit dialog just
        // opened.
        AlertDialog edit = (AlertDialog) last(givers.getSupportFragmentManager(), DialogFragment.class).getDialog();
        ((TextView) edit.findViewById(R.id.txt_payee_name)).setText("Mum");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // row fails unless the list already shows the new name Mum.
        row(giverRows, "Mum");
        // A tap on Dad's title text chooses him, so the picker finishes.
        fingerTap(row(giverRows, "Dad").findViewById(R.id.titleText));
        assertTrue(givers.isFinishing());
        // Incomes by amount, highest first: 50 (Mom, now Mum), 40 (Dad), then the new 30 saved
        // with Dad.
        saveAndRead(screen, givers, "SELECT Giver FROM FinanceTransaction WHERE Amount > 0 ORDER BY Amount DESC", "Mum", "Dad", "Dad");

        // The payee picker of an expense: Car Park C renamed from its Edit shows its new name at once; Shop deleted leaves its record and the list; a finger on Car Park D's name hands it to the expense saved.
        FinanceTransaction expense = new FinanceTransaction();
        expense.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        screen = open(new TransactionAddActivity().createIntent(context, expense, CommonEnum.AddEditMode.Add));
        form = child(screen, TransactionExpenseFragment.class);
        fill(screen, form, "9", cash);
        form.payeeText.performClick();
        // open builds the payee picker the payee row started for the expense form.
        v2.mvp.ui.transaction.payee.SelectedPayeeActivity payees = open(shadowOf(screen).getNextStartedActivityForResult().intent);
        RecyclerView payeeRows = waitForRows(payees.payeeListFragment.recyclerView);
        // A tap on the row's item layout opens Car Park C's edit dialog.
        fingerTap(row(payeeRows, "Car Park C").findViewById(R.id.itemLayout));
        edit = (AlertDialog) last(payees.getSupportFragmentManager(), DialogFragment.class).getDialog();
        ((TextView) edit.findViewById(R.id.txt_payee_name)).setText("Car Park D");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // row fails unless the list already shows Car Park D.
        row(payeeRows, "Car Park D");
        fingerTap(row(payeeRows, "Shop").findViewById(R.id.itemLayout));
        ((AlertDialog) last(payees.getSupportFragmentManager(), DialogFragment.class).getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button of Shop's edit dialog opens the delete question; the idle lets it
        // show.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the delete in the question dialog, the last dialog fragment found.
        last(payees.getSupportFragmentManager(), DialogFragment.class).getDialog().findViewById(R.id.btnPositive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With Shop deleted, one row is left: Car Park D.
        assertEquals(1, payeeRows.getChildCount());
        // A tap on Car Park D's name chooses it, so the picker finishes.
        fingerTap(row(payeeRows, "Car Park D").findViewById(R.id.textName));
        assertTrue(payees.isFinishing());
        // Expenses by amount descending: -5 (Car Park D), -7 (Shop's record, its payee now empty),
        // -9 (the new expense saved with Car Park D).
        saveAndRead(screen, payees, "SELECT Payee FROM FinanceTransaction WHERE Amount < 0 ORDER BY Amount DESC", "Car Park D", "", "Car Park D");
    }

    /** The picker's answer handed back to the record form, the form saved, and the stored column read in the query's order. */
    private static void saveAndRead(Activity screen, Activity picker, String query, String... expected) {
        // The result is matched to the request by the picker's own intent.
        shadowOf(screen).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        screen.findViewById(R.id.layoutHelpPopup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Reads exactly as many rows as values given; extra rows are not checked.
        try (Cursor rows = FinanceDatabaseHelper.sqliteDatabase.rawQuery(query, null)) {
            for (String value : expected) {
                assertTrue(rows.moveToNext());
                assertEquals(value, rows.getString(0));
            }
        }
    }

    /**
     * Ticks an in-progress event as finished, renames it and deletes it from the event picker,
     * checking its two records and the stored event name after each step.
     */
    @Test
    public void finishedEventIsRenamedAndDeletedWithItsRecords() throws Exception {
        account("acc-cash", "Cash", 100);
        for (int amount : new int[]{-20, -30}) {
            FinanceTransaction record = new FinanceTransaction();
            record.setTransactionID("tr" + amount);
            record.setAccountID("acc-cash");
            // Both records carry the event name only; the picker's list is expected to offer it as
            // the event in progress.
            record.setEventName("Dalat trip");
            record.setAmount(amount);
            record.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            record.setTransactionDate(new Date());
            assertTrue(new TransactionDao(context).insertTransaction(record));
        }
        // The event picker, as the form's event row opens it: the event in progress is ticked finished, then renamed, then deleted.
        SelectedEventActivity picker = open(new Intent(context, SelectedEventActivity.class).putExtra("EventName", ""));
        // The row tapped at each step: still Dalat trip when ticked finished and when renamed,
        // then Dalat highlands when deleted.
        String[] steps = {"Dalat trip", "Dalat trip", "Dalat highlands"};
        for (int step = 0; step < 3; step++) {
            // Step 0 uses the in-progress page; steps 1 and 2 use the second page, which holds the
            // event once it is finished.
            BaseListFragment<?, ?> tab = step == 0 ? picker.eventPageFragment : picker.eventListFragment;
            picker.viewPager.setCurrentItem(step == 0 ? 0 : 1);
            // loadData is called by hand so the tab shows the state left by the step before.
            tab.loadData();
            row(waitForRows(tab.recyclerView), steps[step]).findViewById(R.id.row_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // last returns the edit dialog the row tap opened in that tab's child fragments.
            AlertDialog edit = (AlertDialog) last(tab.getChildFragmentManager(), DialogFragment.class).getDialog();
            if (step == 0) {
                ((android.widget.CheckBox) edit.findViewById(R.id.cbAnalysis)).setChecked(true);
            } else {
                ((TextView) edit.findViewById(R.id.inputEdit)).setText("Dalat highlands");
            }
            // Steps 0 and 1 save; on step 2 the dialog's cancel button starts the delete, which is
            // confirmed below.
            edit.findViewById(step == 2 ? R.id.cancelButton : R.id.saveButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (step == 2) {
                last(tab.getChildFragmentManager(), DialogFragment.class).getDialog().findViewById(R.id.btnPositive).performClick();
            }
            // Twenty rounds of a 50 ms sleep and 200 ms of looper time let the background work
            // finish.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
            // The expected name after each step: unchanged, renamed, then empty once deleted.
            String name = new String[]{"Dalat trip", "Dalat highlands", ""}[step];
            try (Cursor rows = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT COUNT(*) FROM FinanceTransaction WHERE EventName = ?", new String[]{name});
                 Cursor events = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT Name FROM DictionaryObject", null)) {
                rows.moveToFirst();
                // Both records follow the event: still tagged after the tick, renamed after the
                // rename, and with an empty EventName after the delete.
                assertEquals("both records on step " + step, 2, rows.getInt(0));
                // The first DictionaryObject row holds the event's name; an empty table reads as
                // the empty string, matching the deleted step.
                assertEquals(name, events.moveToFirst() ? events.getString(0) : "");
            }
        }
    }

    /**
     * Stores a 50 monthly budget from the budget screen, saves a 60 expense, runs the started
     * budget service and checks its single notice.
     */
    @Test
    public void expensePastABudgetPostsTheOverBudgetNotice() {
        Account cash = account("acc-cash", "Cash", 100);
        // A monthly budget of 50 over every category, as the budget screen stores it.
        Intent add = new Intent(context, AddEditBudgetActivity.class);
        add.putExtra("EditMode", CommonEnum.AddEditMode.Add.getValue());
        // The budget screen is opened in Add mode with an empty Budget as its content.
        add.putExtra("ContentDetailSerrial", new Budget());
        AddEditBudgetActivity budgetScreen = open(add);
        AddEditBudgetFragment budget = (AddEditBudgetFragment) budgetScreen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // A budget of 50, so the 60 expense below goes past it.
        budget.amountInput.setValue(50.0);
        budget.nameInput.setValue("Monthly");
        // The toolbar's right text saves the budget.
        budget.toolbar.findViewById(R.id.btnRightText).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        FinanceTransaction expense = new FinanceTransaction();
        expense.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        TransactionAddActivity screen = open(new TransactionAddActivity().createIntent(context, expense, CommonEnum.AddEditMode.Add));
        TransactionExpenseFragment form = child(screen, TransactionExpenseFragment.class);
        fill(screen, form, "60", cash);
        screen.findViewById(R.id.layoutHelpPopup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The budget check the save started runs as the service does.
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric records a started service without running it, so the service is built and
        // its onHandleIntent run by hand with the same intent.
        assertEquals(BudgetNotiIntentService.class.getName(), check.getComponent().getClassName());
        Robolectric.buildService(BudgetNotiIntentService.class, check).create().get().onHandleIntent(check);
        List<Notification> notices = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notices.size());
        // The notice's text names the budget.
        assertEquals("Over budget: Monthly", String.valueOf(notices.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    /**
     * Saves a lend, a borrow, a collect and a repay through the form and checks the stored
     * amounts, the lend's description and the balance.
     */
    @Test
    public void collectAndRepayStoreTheirAmountsAndChangeTheBalance() {
        Account cash = account("acc-cash", "Cash", 100);
        // Yesterday 100 lent to Binh and 50 borrowed from An; today 80 collected from Binh and 30 repaid to An.
        record(cash, 59, "Binh", "100", true);
        // Lend and borrow are dated yesterday, so they come before today's collect and repay.
        record(cash, 57, "An", "50", true);
        record(cash, 58, "Binh", "80", false);
        record(cash, 60, "An", "30", false);

        // The collect of 80 and the repay of 30 are stored whole; amountOfKey compares magnitudes.
        assertEquals(80, amountOfKey(58), 0.001);
        assertEquals(30, amountOfKey(60), 0.001);
        // The lend's description is read through a join on its category's dictionary key.
        try (Cursor note = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT T.Description FROM FinanceTransaction T JOIN IncomeExpenseCategory I"
                + " ON T.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID WHERE I.DictionaryKey = 59", null)) {
            assertTrue(note.moveToNext());
            assertEquals("Lent to Binh", note.getString(0));
        }
        // 100 start, -100 lent, +50 borrowed, +80 collected, -30 repaid gives 100.
        assertEquals(100 - 100 + 50 + 80 - 30, new SqliteAccountDao(context).getAccountWithBalance("acc-cash").getAccountCurrentBalance(), 0.001);
    }

    /**
     * Collecting 300 from Binh on a 200 loan stores 200 as the collect and the other 100 as
     * borrowed from Binh.
     */
    @Test
    public void collectingMoreThanIsOwedStoresTheWholeAmount() {
        Account cash = account("acc-cash", "Cash", 100);
        // Lent 200 to Binh yesterday, collected 300 today.
        record(cash, 59, "Binh", "200", true);
        record(cash, 58, "Binh", "300", false);

        // 200 settles the loan; the other 100 is stored as borrowed from Binh.
        assertEquals(200, amountOfKey(58), 0.001);
        // The 100 over the loan is stored under the borrow category.
        assertEquals(100, amountOfKey(57), 0.001);
        // Binh heads the debt report once the extra 100 is stored as borrowed.
        assertEquals("Binh", new SqliteReport(context).getDebtReport("USD").get(0).getRelatedPerson());
        // 100 - 200 + 300 = 200.
        assertEquals(100 - 200 + 300, new SqliteAccountDao(context).getAccountWithBalance("acc-cash").getAccountCurrentBalance(), 0.001);
    }

    /** A record of the category with the dictionary key, and the person the category picker names with it. */
    private void record(Account account, int dictionaryKey, String person, String amount, boolean yesterday) {
        FinanceTransaction transaction = new FinanceTransaction();
        transaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        TransactionAddActivity screen = open(new TransactionAddActivity().createIntent(context, transaction, CommonEnum.AddEditMode.Add));
        TransactionExpenseFragment form = child(screen, TransactionExpenseFragment.class);
        // The amount is typed as text into the form's amount field.
        form.amountInput.getEditTextAmount().setText(amount);
        form.layoutCategory.performClick();
        // The picker's launch is taken and answered by hand, since the result carries two extras,
        // category and person, and answer puts only one.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        picked.putExtra("SelectedCategoryContent", new SQLiteIncomeExpenseCategory(context).findCategoryByDictKey(dictionaryKey));
        picked.putExtra("RatalePersonName", person);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        form.layoutAccount.performClick();
        answer(screen, "SelectedAccountContent", account);
        // Only records marked yesterday open the date dialog; the others keep the form's date.
        if (yesterday) {
            form.dateText.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            SwitchDateTimeDialogFragment dates = (SwitchDateTimeDialogFragment) form.getChildFragmentManager().findFragmentByTag("TAG_DATETIME_FRAGMENT");
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -1);
            // Yesterday's year, month and day are set in the dialog's date picker, taken from a
            // calendar moved back one day.
            dates.datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            ((AlertDialog) dates.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        screen.findViewById(R.id.layoutHelpPopup).performClick();
        // Saves the record; two seconds of idle let the save finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Returns the magnitude of the first stored amount whose category has the dictionary key,
     * failing if there is none.
     */
    private static double amountOfKey(int dictionaryKey) {
        try (Cursor cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT T.Amount FROM FinanceTransaction T JOIN IncomeExpenseCategory I"
                + " ON T.IncomeExpenseCategoryID = I.IncomeExpenseCategoryID WHERE I.DictionaryKey = ?", new String[]{String.valueOf(dictionaryKey)})) {
            assertTrue(cursor.moveToNext());
            return Math.abs(cursor.getDouble(0));
        }
    }

    /**
     * Edits a record opened from the history list, deletes it through its confirm dialog, then
     * restores it and a second trashed record from the More tab's recycle bin.
     */
    @Test
    public void historyRecordIsEditedDeletedAndRestoredFromTheMoreTabsTrash() throws InterruptedException {
        account("acc-cash", "Cash", 100);
        FinanceTransaction lunch = new FinanceTransaction();
        lunch.setTransactionID("tr-1");
        lunch.setAccountID("acc-cash");
        lunch.setAmount(-30);
        lunch.setDescription("Lunch");
        // The first top-level expense category; its name is the text the history row is found by.
        IncomeExpenseCategory category = new SQLiteIncomeExpenseCategory(context).getTopLevelCategoriesByType(CommonEnum.CategoryKind.EXPENSE.getValue()).get(0);
        lunch.setIncomeExpenseCategoryID(category.getIncomeExpenseCategoryID());
        lunch.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        lunch.setTransactionDate(new Date());
        assertTrue(new TransactionDao(context).insertTransaction(lunch));
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent(context, MainTabActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Opened from the history's row, edited and saved.
        tabs.openTransactionHistory(0);
        // rowOf waits for the history list and returns the row showing the category's name, which
        // is then tapped.
        rowOf(tabs, category.getIncomeExpenseCategoryName()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The detail is the most recent main fragment the tabs hold.
        TransactionAddMainFragment detail = shown(tabs, TransactionAddMainFragment.class);
        // The form's header names the record's type.
        assertEquals("Expense", ((TextView) detail.getView().findViewById(R.id.rowLayout).findViewById(R.id.tvTitle)).getText().toString());
        // The record form is the detail's first child fragment.
        TransactionExpenseFragment form = (TransactionExpenseFragment) detail.getChildFragmentManager().getFragments().get(0);
        form.amountInput.getEditTextAmount().setText("35");
        detail.getView().findViewById(R.id.layoutHelpPopup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 35 typed into an expense is stored as -35.
        assertEquals(-35, new TransactionDao(context).getTransactionById("tr-1").getAmount(), 0.001);

        // Opened again and deleted through the button that reads Delete (the question above, Cancel beside it).
        tabs.openTransactionHistory(0);
        // The history is opened again and the same row tapped.
        rowOf(tabs, category.getIncomeExpenseCategoryName()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        detail = shown(tabs, TransactionAddMainFragment.class);
        // layoutDelete opens the confirm dialog; the idle lets it show.
        detail.getView().findViewById(R.id.layoutDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form = (TransactionExpenseFragment) detail.getChildFragmentManager().getFragments().get(0);
        // The confirm dialog is the form's first child fragment.
        android.app.Dialog confirm = ((DialogFragment) form.getChildFragmentManager().getFragments().get(0)).getDialog();
        // Texts joined with |: the question, then btn_negative's label, then btn_positive's; so
        // btn_negative reads Delete and btn_positive Cancel.
        assertEquals("Delete this?|Delete|Cancel", ((TextView) confirm.findViewById(R.id.tv_content)).getText() + "|"
                + ((TextView) ((android.view.ViewGroup) confirm.findViewById(R.id.btn_negative)).getChildAt(0)).getText() + "|"
                + ((TextView) ((android.view.ViewGroup) confirm.findViewById(R.id.btn_positive)).getChildAt(0)).getText());
        // btn_negative is the Delete button, so this confirms the delete.
        confirm.findViewById(R.id.btn_negative).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The deleted record is gone from the transactions table.
        assertNull(new TransactionDao(context).getTransactionById("tr-1"));
        // The same object, given the id tr-2 and amount -20, goes straight into the trash as a
        // second record.
        lunch.setTransactionID("tr-2");
        lunch.setAmount(-20);
        new TransactionTrashDao(context).saveTransaction(lunch);

        // The More tab's recycle bin lists it; opened and saved, it is restored; so is the second record after it, its Save uncovered too.
        tabs.gotoTabByTag("More");
        // The More tab is shown first so its recycle bin entry exists to be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tabs.findViewById(R.id.menuRecycleBin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView trash = waitForRows(shown(tabs, TransactionTrashFragment.class).recyclerView);
        // The bin row for the edited record must be laid out with height; row matches contained
        // text, so it is found by 35.
        assertTrue("the bin lists the record with its amount", row(trash, "35").getHeight() > 0);
        row(trash, "35").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The support menu button must be hidden while the restore form is shown.
        assertFalse("the support button leaves the restore form's Save uncovered", tabs.findViewById(R.id.fab_menu).isShown());
        (shown(tabs, TransactionAddMainFragment.class)).getView().findViewById(R.id.layoutHelpPopup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The restored record keeps its edited amount of -35.
        assertEquals(-35, new TransactionDao(context).getTransactionById("tr-1").getAmount(), 0.001);
        // The bin's list is looked up again after the first restore and the second record, 20, is
        // opened.
        row(waitForRows(shown(tabs, TransactionTrashFragment.class).recyclerView), "20").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("the support button leaves the second restore form's Save uncovered", tabs.findViewById(R.id.fab_menu).isShown());
        (shown(tabs, TransactionAddMainFragment.class)).getView().findViewById(R.id.layoutHelpPopup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(-20, new TransactionDao(context).getTransactionById("tr-2").getAmount(), 0.001);
        // Both restores leave the bin empty.
        assertTrue(new TransactionTrashDao(context).getTransactionHistory().isEmpty());
    }

    /**
     * Idles two seconds, then waits for the history list's rows and returns the one containing the
     * text.
     */
    private static View rowOf(MainTabActivity tabs, String text) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The records are in the base list's rows (TransactionHistoryFragment's own list holds search results).
        return row(waitForRows(((BaseListFragment<?, ?>) shown(tabs, TransactionHistoryFragment.class)).recyclerView), text);
    }

    /** The screen last pushed in the tabs (a tab's container holds the screens it opens). */
    private static <F extends Fragment> F shown(FragmentActivity screen, Class<F> type) {
        // The most recent added fragment of the type, searched through nested managers.
        F found = last(screen.getSupportFragmentManager(), type);
        // Fails with the type's name instead of returning null.
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " shown");
        }
        return found;
    }

    /**
     * Walks the fragment tree depth first; a match in a later fragment or a deeper child replaces
     * an earlier one, so the last match in that order is returned, or null if there is none.
     */
    private static <F extends Fragment> F last(androidx.fragment.app.FragmentManager manager, Class<F> type) {
        F found = null;
        for (Fragment fragment : manager.getFragments()) {
            // Fragments that are not added are neither matched nor searched, so removed screens
            // left in the manager are skipped.
            if (type.isInstance(fragment) && fragment.isAdded()) {
                found = type.cast(fragment);
            }
            F child = fragment.isAdded() ? last(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                found = child;
            }
        }
        return found;
    }

    /** The list once its rows are loaded (on background tasks) and laid out in the screen. */
    private static RecyclerView waitForRows(RecyclerView list) throws InterruptedException {
        // Up to 50 rounds of a 100 ms sleep and 200 ms of looper time; the list is returned even
        // if it stays empty, leaving the failure to row.
        for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return list;
    }

    /**
     * Transfers 40 from cash to bank through the transfer form, adjusts cash to 75, and checks the
     * balances and the history rows.
     */
    @Test
    public void transferMovesTheAmountBetweenTwoAccounts() throws InterruptedException {
        Account cash = account("acc-cash", "Cash", 100);
        // Bank starts at 0; after the transfer it holds 40.
        Account bank = account("acc-bank", "Bank", 0);
        // As the transaction tab and ShoppingItemActivity open it: a new transaction in Add mode.
        FinanceTransaction transfer = new FinanceTransaction();
        transfer.setTransactionType(CommonEnum.MenuTransactionType.TRANSFER.getValue());
        TransactionAddActivity screen = open(new TransactionAddActivity().createIntent(context, transfer, CommonEnum.AddEditMode.Add));
        // The transfer screen hosts a TransactionTransferFragment, found by child.
        TransactionTransferFragment form = child(screen, TransactionTransferFragment.class);

        form.amountInput.getEditTextAmount().setText("40");
        form.fromAccountInput.performClick();
        // The first account launch is the from account; the second, below, is the to account.
        answer(screen, "SelectedAccountContent", cash);
        form.toAccountInput.performClick();
        answer(screen, "SelectedAccountContent", bank);
        screen.findViewById(R.id.layoutHelpPopup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        SqliteAccountDao accounts = new SqliteAccountDao(context);
        // 100 - 40 leaves 60 in cash.
        assertEquals(60, accounts.getAccountWithBalance("acc-cash").getAccountCurrentBalance(), 0.001);
        // 0 + 40 gives 40 in bank.
        assertEquals(40, accounts.getAccountWithBalance("acc-bank").getAccountCurrentBalance(), 0.001);

        // Cash adjusted to 75; the Add tab's history titles the transfer with its accounts and shows the adjusted balance under its title, which names its account.
        FinanceTransaction adjustment = new FinanceTransaction();
        adjustment.setTransactionType(CommonEnum.MenuTransactionType.BALANCE.getValue());
        TransactionAddActivity adjust = open(new TransactionAddActivity().createIntent(context, adjustment, CommonEnum.AddEditMode.Add));
        // The balance type hosts a TransactionAdjustmentFragment.
        TransactionAdjustmentFragment balance = child(adjust, TransactionAdjustmentFragment.class);
        // 75 is typed as the amount; the label below names it as the new balance.
        balance.amountInput.getEditTextAmount().setText("75");
        balance.layoutAccount.performClick();
        // The account is read again so it carries its balance after the transfer.
        answer(adjust, "SelectedAccountContent", accounts.getAccountById("acc-cash"));
        TextView label = adjust.findViewById(R.id.tvAmountLabel);
        // The label must be shown and read the adjustment hint string.
        assertTrue("the amount is labelled as the new balance", label.isShown() && adjust.getString(R.string.adjustment_form_balance_hint).contentEquals(label.getText()));
        // Saves the adjustment before the tabs are built.
        adjust.findViewById(R.id.layoutHelpPopup).performClick();
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent(context, MainTabActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tabs.openTransactionHistory(0);
        // rowOf fails unless some history row contains the text.
        rowOf(tabs, "Transfer from Cash to Bank");
        rowOf(tabs, "75");
        rowOf(tabs, "Balance adjustment, Cash");
    }

    /**
     * Deletes an expense from its Edit-mode detail, checks that the balance returns and the trash
     * lists it, then restores it from the trash and checks the balance again.
     */
    @Test
    public void expenseDeletedFromItsDetailGoesToTheTrashAndIsRestored() {
        account("acc-cash", "Cash", 100);
        FinanceTransaction stored = new FinanceTransaction();
        stored.setTransactionID("tr-1");
        stored.setAccountID("acc-cash");
        stored.setAmount(-30);
        stored.setIncomeExpenseCategoryID(new SQLiteIncomeExpenseCategory(context)
                .getTopLevelCategoriesByType(CommonEnum.CategoryKind.EXPENSE.getValue()).get(0).getIncomeExpenseCategoryID());
        stored.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        stored.setTransactionDate(new Date());
        // Inserted with -30 through the DAO, so the balance check below starts from 70.
        assertTrue(new TransactionDao(context).insertTransaction(stored));
        // The detail of a listed transaction: the add screen's fragment in Edit mode, as the account history opens it.
        TransactionAddActivity screen = open(new TransactionAddActivity().createIntent(context,
                new TransactionDao(context).getTransactionById("tr-1"), CommonEnum.AddEditMode.Edit));
        // The Edit-mode screen hosts the expense form; its confirm dialog opens among its child
        // fragments.
        TransactionExpenseFragment form = child(screen, TransactionExpenseFragment.class);

        // layoutDelete opens the confirm dialog.
        screen.findViewById(R.id.layoutDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is the form's first child fragment.
        Fragment confirm = form.getChildFragmentManager().getFragments().get(0);
        ((DialogFragment) confirm).getDialog().findViewById(R.id.btn_negative).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The deleted record is gone from the transactions table.
        assertNull(new TransactionDao(context).getTransactionById("tr-1"));
        // Without the -30 row the balance is back to its initial 100.
        assertEquals(100, new SqliteAccountDao(context).getAccountWithBalance("acc-cash").getAccountCurrentBalance(), 0.001);
        // The trash screen lists it.
        List<TransactionHistoryItem> trash = new TransactionTrashDao(context).getTransactionHistory();
        // The trash holds exactly the one deleted record.
        assertEquals(1, trash.size());
        assertEquals("tr-1", trash.get(0).getTransactionID());

        // Opened from the trash as the trash screen opens it (TransactionTrashFragment.onItemClick), saving restores it.
        TransactionAddActivity host = open(new TransactionAddActivity().createIntent(context, new FinanceTransaction(), CommonEnum.AddEditMode.Add));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The restore form is a main fragment built in Add mode from the trash item, with the
        // trash flag set.
        TransactionAddMainFragment detail = TransactionAddMainFragment.newInstance(trash.get(0), CommonEnum.AddEditMode.Add);
        detail.setIsTransactionTrash(true);
        host.putContentToFragment(detail);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Saving the restore form puts the record back.
        detail.getView().findViewById(R.id.layoutHelpPopup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(new TransactionDao(context).getTransactionById("tr-1"));
        // The -30 counts again: 100 - 30 = 70.
        assertEquals(70, new SqliteAccountDao(context).getAccountWithBalance("acc-cash").getAccountCurrentBalance(), 0.001);
        // The restored record leaves the trash.
        assertTrue(new TransactionTrashDao(context).getTransactionHistory().isEmpty());
    }

    /**
     * Stores a cash-category USD account with the given initial balance, failing the test if the
     * insert fails, and returns it as read back by id.
     */
    private Account account(String id, String name, double balance) {
        Account account = new Account();
        account.setAccountID(id);
        account.setAccountName(name);
        account.setAccountCategoryID(CommonEnum.AccountCategory2.Cash.getValue());
        account.setCurrencyCode("USD");
        account.setAccountInitialBalance(balance);
        assertTrue(new SqliteAccountDao(context).executeAddAccount(account));
        return new SqliteAccountDao(context).getAccountById(id);
    }

    /**
     * Loads the activity class named by the intent's component by reflection, so the caller's
     * target type decides A; a mismatched type fails with ClassCastException where the result is
     * assigned.
     */
    @SuppressWarnings("unchecked")
    private static <A extends Activity> A open(Intent intent) {
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            A screen = Robolectric.buildActivity(type, intent).setup().get();
            // One second of looper idle lets the new screen's posted work run before it is used.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The value the picker the form started returns, as the picker returns it. */
    /** Types the amount and picks the first category of the form's type and the account, as the pickers hand them back. */
    private void fill(Activity screen, TransactionExpenseFragment form, String amount, Account account) {
        form.amountInput.getEditTextAmount().setText(amount);
        form.layoutCategory.performClick();
        // The category kind follows the form: an income form gets the first top-level income
        // category, any other form the first expense one.
        answer(screen, "SelectedCategoryContent", new SQLiteIncomeExpenseCategory(context).getTopLevelCategoriesByType((form.isIncome() ? CommonEnum.CategoryKind.INCOME : CommonEnum.CategoryKind.EXPENSE).getValue()).get(0));
        form.layoutAccount.performClick();
        answer(screen, "SelectedAccountContent", account);
    }

    private static void answer(Activity screen, String key, Serializable value) {
        // Takes the next launch off the shadow's queue, so each call consumes one picker started
        // by the click before it.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertNotNull(request);
        Intent result = new Intent();
        result.putExtra(key, value);
        // Delivers RESULT_OK with the one extra; the idle lets the form apply it.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches one level only, the child fragments of each fragment the activity holds, and
     * returns the first match.
     */
    private static <F extends Fragment> F child(FragmentActivity screen, Class<F> type) {
        for (Fragment host : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    return type.cast(fragment);
                }
            }
        }
        // Fails with the type's name when no such child form is found.
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * Sums the account's stored amounts and fails unless exactly one row exists, so the result is
     * that row's amount, sign included.
     */
    private static double amountOf(String accountId) {
        double sum = 0;
        int rows = 0;
        try (Cursor cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery(
                "SELECT Amount FROM FinanceTransaction WHERE AccountID = ?", new String[]{accountId})) {
            while (cursor.moveToNext()) {
                sum += cursor.getDouble(0);
                rows++;
            }
        }
        assertEquals("one row stored", 1, rows);
        return sum;
    }
}
