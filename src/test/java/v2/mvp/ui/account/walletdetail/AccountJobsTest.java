/*
 * Four Robolectric tests of account screens, each against a new SQLite database held in the static
 * FinanceDatabaseHelper.sqliteDatabase. Two save an account from the add screen, checking its
 * opening balance and an icon chosen in the picker. One works with an account's records from the
 * accounts tab: it opens one, bulk-deletes two and copies one. The last deletes a saving's funding
 * account through the DAO. Results are read back through SqliteAccountDao or through count, which
 * queries the same static connection. The helpers recordRow and opened search the live view and
 * fragment trees, with polling loops where loading finishes later.
 */
package v2.mvp.ui.account.walletdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.IconAccount;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import mvp.ui.account.historyaccount.AccountHistoryFragmentV2;
import unnamed.AccountHelper;
import unnamed.FinanceDatabaseHelper;
import unnamed.SqliteAccountDao;
import unnamed.TransactionAddMainFragment;
import unnamed.TransactionDao;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.main.MainTabJobsTest;
import v2.mvp.ui.more.generalsettings.GeneralSettingsJobsTest;
import v2.mvp.ui.account.chooseicon.ChooseIconAccountActivity;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

// The add-account screen, opened as the accounts tab opens it, stores the account with its opening balance.
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void openFreshDatabase() {
        // A fresh database of this test's own, not a signed-in user's file left by another test.
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // A user who has closed the add-account help (the screen saves this on leaving): its tooltip
        // bounces for as long as it shows, which Robolectric's frame clock never lets end.
        SettingsCache.getInstance().saveBoolean("KEY_SHOW_HELP_ADD_ACCOUNT", false);
    }

    @After
    public void closeDatabase() throws Exception {
        // Screens close before the database, so nothing they do on closing meets a closed
        // connection.
        StartProgram.closeScreens();
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void addAccountIsStoredWithItsOpeningBalance() {
        // As AccountListMainFragmentV2.gotoAddAccount opens it.
        Intent intent = new AccountDetailAcitvity().createIntent(RuntimeEnvironment.getApplication(),
                AccountHelper.createDefaultAccount(), CommonEnum.AddEditMode.Add);
        // setup() makes the screen visible, so the Save button below has a laid-out height.
        AccountDetailAcitvity screen = Robolectric.buildActivity(AccountDetailAcitvity.class, intent).setup().get();
        // The Save button must show R.string.action_save and be laid out, so the later click
        // reaches a visible button.
        assertTrue("Save shows its word", screen.getString(R.string.action_save).contentEquals(((android.widget.TextView) screen.findViewById(R.id.saveButton)).getText()) && screen.findViewById(R.id.saveButton).getHeight() > 0);
        screen.nameInput.getEditText().setText("Wallet");
        screen.balanceInput.getEditTextAmount().setText("500");
        screen.findViewById(R.id.saveButton).performClick();
        // One second of main looper time lets the save and the screen's closing run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Account stored = null;
        // The last account named Wallet wins; stored stays null if none is found.
        for (Account account : new SqliteAccountDao(screen).getAllAccountsWithBalance()) {
            if ("Wallet".equals(account.getAccountName())) {
                stored = account;
            }
        }
        assertNotNull("the account is stored", stored);
        // With no records in the account, both the initial and the current balance equal the 500
        // typed; the 0.001 delta allows for doubles.
        assertEquals(500, stored.getAccountInitialBalance(), 0.001);
        assertEquals(500, stored.getAccountCurrentBalance(), 0.001);
        assertTrue("the screen closes after saving", screen.isFinishing());
    }

    @Test
    public void chosenIconIsStoredWithTheAccount() throws Exception {
        Intent intent = new AccountDetailAcitvity().createIntent(RuntimeEnvironment.getApplication(),
                AccountHelper.createDefaultAccount(), CommonEnum.AddEditMode.Add);
        AccountDetailAcitvity screen = Robolectric.buildActivity(AccountDetailAcitvity.class, intent).setup().get();
        // Tapping the name field's container starts the icon picker for a result, as the next
        // assertion checks.
        screen.nameInput.layoutContainer.performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ChooseIconAccountActivity.class.getName(), request.getComponent().getClassName());
        // Two seconds of looper time let the account screen settle before the picker is built from
        // the recorded intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ChooseIconAccountActivity picker = Robolectric.buildActivity(ChooseIconAccountActivity.class, request).setup().get();
        // idle() runs only the tasks due now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView icons = picker.findViewById(R.id.rvData);
        // Up to 50 rounds of 100 ms, about 5 s, until the icon adapter has items, since the icons
        // are loaded after the picker starts.
        for (int i = 0; i < 50 && (icons.getAdapter() == null || icons.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // More than one icon is needed, because the tap below goes to position 1.
        assertTrue("the picker lists the account icons", icons.getAdapter().getItemCount() > 1);
        // measure(0, 0) measures with unspecified specs; the layout into 1080 by 1920 then binds
        // children, so getChildAt(1) exists.
        icons.measure(0, 0);
        icons.layout(0, 0, 1080, 1920);
        icons.getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        // The chosen icon is read from the picker's result before it is handed back, so it can be
        // compared with what is stored.
        IconAccount chosen = (IconAccount) shadowOf(picker).getResultIntent().getSerializableExtra(AccountDetailAcitvity.KEY_CHOOSE_ICON);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        screen.nameInput.getEditText().setText("Piggy");
        screen.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Account stored = null;
        for (Account account : new SqliteAccountDao(screen).getAllAccountsWithBalance()) {
            if ("Piggy".equals(account.getAccountName())) {
                stored = account;
            }
        }
        assertNotNull("the account is stored", stored);
        // The stored icon name must equal the picked image's name, and the picked path must open
        // from the app's assets, which throws if it does not exist.
        assertEquals(chosen.getImageName(), stored.getIconName());
        assertNotNull("the chosen icon is an image of the assets", screen.getAssets().open(chosen.getPath()));
    }

    @Test
    public void aRecordTappedInTheAccountOpensTickedRecordsAreDeletedAndItsCopyCopiesIt() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Account wallet = AccountHelper.createDefaultAccount();
        // A fixed id lets the records below point at this account.
        wallet.setAccountID("acc-wallet");
        wallet.setAccountName("Wallet");
        wallet.setAccountInitialBalance(3000);
        assertTrue(new SqliteAccountDao(context).executeAddAccount(wallet));
        // Default categories are inserted so the lookup below finds the first top-level expense
        // category by sort order.
        new FinanceDatabaseHelper(context).insertDefaultCategories();
        String food = new unnamed.SQLiteIncomeExpenseCategory(context).getTopLevelCategoriesBySortOrder(CommonEnum.CategoryKind.EXPENSE.getValue()).get(0).getIncomeExpenseCategoryID();
        // Three expenses are dated their amount in minutes back: the 240 one is 4 hours old and
        // the 50 one 50 minutes. After the first two rows are deleted, the row left is the -240
        // one, as the copy check expects, which fits a newest-first list.
        for (int amount : new int[]{240, 100, 50}) {
            com.cyretro.finance.model.FinanceTransaction expense = new com.cyretro.finance.model.FinanceTransaction();
            expense.setTransactionID("tr-" + amount);
            expense.setAccountID("acc-wallet");
            expense.setAmount(-amount);
            expense.setIncomeExpenseCategoryID(food);
            expense.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            expense.setTransactionDate(new java.util.Date(System.currentTimeMillis() - amount * 60000L));
            assertTrue(new TransactionDao(context).insertTransaction(expense));
        }
        // Accounts tab, the account's row: its records.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Child 1 of the bottom bar is the accounts tab, opened after the main screen has had two
        // seconds to settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tabs.bottomBar.getChildAt(1).performClick();
        AccountHistoryFragmentV2 records = null;
        // Up to 50 rounds: once the account row is shown it is tapped and the records fragment is
        // looked up; while the lookup fails the loop runs again and taps again.
        for (int i = 0; i < 50 && records == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            android.view.View row = tabs.findViewById(R.id.pnlAccountItem);
            if (row != null && row.isShown()) {
                GeneralSettingsJobsTest.fingerTap(row);
                records = MainTabJobsTest.find(tabs.getSupportFragmentManager(), AccountHistoryFragmentV2.class);
            }
        }
        assertNotNull("the account's records open", records);
        // A tap on a record opens it and copies none.
        GeneralSettingsJobsTest.fingerTap(recordRow(records, 0));
        // A real pause plus looper time lets the record's form open.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // opened looks for a record form in edit mode, which only the tap can have opened.
        assertTrue("the record opens", opened(tabs.getSupportFragmentManager()));
        // Opening a record must not add one: still the three inserted.
        assertEquals(3, count("SELECT COUNT(*) FROM FinanceTransaction"));
        tabs.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // More, Select to delete: the boxes show; two ticked records are deleted through the question's Delete.
        records.ivMore.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        unnamed.ActionSheet sheet = MainTabJobsTest.find(records.getChildFragmentManager(), unnamed.ActionSheet.class);
        sheet.recyclerView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The tick box sits in the parent of the record's content view, not inside it.
        assertTrue("the boxes show", ((android.view.View) recordRow(records, 0).getParent()).findViewById(R.id.checkBoxSearch).isShown());
        // In selection mode a tap ticks a record instead of opening it; the first two rows are
        // ticked.
        GeneralSettingsJobsTest.fingerTap(recordRow(records, 0));
        GeneralSettingsJobsTest.fingerTap(recordRow(records, 1));
        records.tvDelete.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.app.Dialog question = ((androidx.fragment.app.DialogFragment) MainTabJobsTest.find(records.getChildFragmentManager(), unnamed.ConfirmDialog.class)).getDialog();
        // The question's negative button carries Delete and the positive one Back, as the joined
        // text check confirms.
        android.view.ViewGroup agree = question.findViewById(R.id.btn_negative);
        android.view.ViewGroup back = question.findViewById(R.id.btn_positive);
        assertEquals("Delete|Back", ((android.widget.TextView) agree.getChildAt(0)).getText() + "|" + ((android.widget.TextView) back.getChildAt(0)).getText());
        agree.performClick();
        // Up to 30 rounds until the deletion leaves a single record.
        for (int i = 0; i < 30 && count("SELECT COUNT(*) FROM FinanceTransaction") > 1; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals("one record is left", 1, count("SELECT COUNT(*) FROM FinanceTransaction"));
        // Deleting records removes neither the account nor its row.
        assertEquals("the account stays", 1, count("SELECT COUNT(*) FROM Account WHERE AccountName = 'Wallet'"));
        // The record's Copy stores one more record of it, which the account's balance follows, and says so.
        GeneralSettingsJobsTest.fingerTap(recordRow(records, 0).findViewById(R.id.layout_row));
        // The original -240 record plus its copy.
        assertEquals("the record is copied", 2, count("SELECT COUNT(*) FROM FinanceTransaction WHERE Amount = -240"));
        // 3000 minus the two 240 expenses, the original and its copy, gives 2520.
        assertEquals(3000 - 480, new SqliteAccountDao(context).getAllAccountsWithBalance().stream().filter(each -> "Wallet".equals(each.getAccountName())).findFirst().get().getAccountCurrentBalance(), 0.001);
        assertEquals(context.getString(R.string.duplicate_view_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The n-th record's content in the account's records, laid out (its Copy place is layout_row in it). */
    private static android.view.View recordRow(AccountHistoryFragmentV2 records, int n) throws InterruptedException {
        // Up to 50 rounds, about 5 s: each round collects, in child order, the shown layout_item
        // views of the list's attached children, skipping children without one. n therefore counts
        // records rather than list positions, and an AssertionError follows if too few ever show.
        for (int i = 0; i < 50; i++) {
            java.util.List<android.view.View> rows = new java.util.ArrayList<>();
            for (int c = 0; c < records.recyclerView.getChildCount(); c++) {
                android.view.View row = records.recyclerView.getChildAt(c).findViewById(R.id.layout_item);
                if (row != null && row.isShown()) {
                    rows.add(row);
                }
            }
            if (rows.size() > n) {
                return rows.get(n);
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        throw new AssertionError("no record " + n);
    }

    /** Whether a record's form is open in edit mode (the Add tab holds one in add mode). */
    private static boolean opened(androidx.fragment.app.FragmentManager manager) {
        // Since && binds tighter than ||, a fragment counts when it is an edit-mode
        // TransactionAddMainFragment; otherwise its child fragments are searched recursively,
        // since the form may be nested.
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof TransactionAddMainFragment && fragment.getArguments().getInt("Edit_Mode") == CommonEnum.AddEditMode.Edit.getValue()
                    || opened(fragment.getChildFragmentManager())) {
                return true;
            }
        }
        return false;
    }

    private static int count(String sql) {
        // The cursor closes with the try block; COUNT(*) always returns one row, whose first
        // column is read.
        try (android.database.Cursor row = FinanceDatabaseHelper.sqliteDatabase.rawQuery(sql, null)) {
            row.moveToFirst();
            return row.getInt(0);
        }
    }

    @Test
    public void deletingTheAccountASavingWasFundedFromKeepsTheSavingsOwnSettings() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        SqliteAccountDao accounts = new SqliteAccountDao(context);
        Account wallet = AccountHelper.createDefaultAccount();
        wallet.setAccountID("acc-funding");
        wallet.setAccountName("Wallet");
        assertTrue(accounts.executeAddAccount(wallet));
        Account saving = AccountHelper.createDefaultAccount();
        saving.setAccountID("acc-saving");
        saving.setAccountName("Deposit");
        saving.setAccountCategoryID(CommonEnum.AccountCategory2.SavingAccount.getValue());
        // The saving names the wallet as the account it was funded from.
        saving.setSavingFromAccount("acc-funding");
        saving.setIconName("icon_saving.png");
        saving.setExcludeReport(true);
        assertTrue(accounts.executeAddAccount(saving));

        // The funding account is deleted through the DAO, without any screen.
        assertTrue(accounts.executeDeleteAccount(wallet));
        Account kept = new SqliteAccountDao(context).getAccountById("acc-saving");
        // The link is cleared to an empty string, not null, while the other settings are kept.
        assertEquals("the saving no longer names the deleted account", "", kept.getSavingFromAccount());
        assertEquals("icon_saving.png", kept.getIconName());
        assertTrue("the saving stays out of reports", kept.isExcludeReport());
    }
}
