package v2.mvp.ui.transaction.addtransaction.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.TransactionHistoryItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import unnamed.FinanceDatabaseHelper;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.SqliteAccountDao;
import unnamed.TransactionAddMainFragment;
import unnamed.TransactionDao;
import unnamed.TransactionExpenseFragment;
import unnamed.TransactionTrashDao;
import unnamed.TransactionTransferFragment;
import v2.mvp.ui.account.selectedaccount.SelectedAccountActivity;
import v2.mvp.ui.account.selectedaccount.SelectedAccountFragment;
import v2.mvp.ui.transaction.addtransaction.TransactionActivity;
import vn.com.cyretro.misafinancialbook.R;

// The add-transaction screens: an expense and a transfer change the stored rows and balances; a deleted one goes to the trash and comes back.
@RunWith(RobolectricTestRunner.class)
public class TransactionJobsTest {

    private Context context;

    @Before
    public void openFreshDatabase() {
        context = RuntimeEnvironment.getApplication();
        // A fresh database of this test's own, not a signed-in user's file left by another test.
        FinanceDatabaseHelper helper = new FinanceDatabaseHelper(context);
        FinanceDatabaseHelper.sqliteDatabase = helper.getWritableDatabase();
        helper.insertDefaultCategories();
        // The device has been up for a while: a screen ignores a second tap within a second of boot time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void closeDatabase() {
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void expenseIsStoredAndLowersTheAccountBalance() {
        Account cash = account("acc-cash", "Cash", 100);
        // TransactionActivity with the extras RecurringRecordDialog.openAddTransaction puts.
        FinanceTransaction expense = new FinanceTransaction();
        expense.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        Intent intent = new Intent(context, TransactionActivity.class);
        intent.putExtra(TransactionActivity.keyTransaction, expense);
        intent.putExtra(TransactionActivity.keyEditMode, CommonEnum.AddEditMode.Add);
        intent.putExtra(TransactionActivity.keyFromPopupGoalSaving, true);
        TransactionActivity screen = open(intent);
        TransactionExpenseFragment form = child(screen, TransactionExpenseFragment.class);

        form.amountInput.setText("30");
        form.layoutCategory.performClick();
        answer(screen, "SelectedCategoryContent", new SQLiteIncomeExpenseCategory(context).getTopLevelCategoriesByType(CommonEnum.CategoryKind.EXPENSE.getValue()).get(0));
        form.layoutAccount.performClick();
        answer(screen, "SelectedAccountContent", cash);
        screen.findViewById(R.id.layoutHelpPopup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(-30, amountOf("acc-cash"), 0.001);
        assertEquals(70, new SqliteAccountDao(context).getAccountWithBalance("acc-cash").getAccountCurrentBalance(), 0.001);
    }

    @Test
    public void freeUserPicksAnAccountWithinTheLimitAndNotOneBeyond() throws InterruptedException {
        account("acc-a", "A cash", 100);
        account("acc-b", "B bank", 100);
        account("acc-c", "C card", 100);
        String options = SettingsCache.getInstance().getString(AppConstants.ConfigKeys.dbOptionKey);
        // The server's options turn on the lock over the free accounts (the two oldest).
        SettingsCache.getInstance().saveString(AppConstants.ConfigKeys.dbOptionKey, "[{\"OptionName\":\"enableLockAccountOverFree\",\"OptionValue\":\"true\"}]");
        try {
            FinanceTransaction expense = new FinanceTransaction();
            expense.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            TransactionAddActivity screen = open(new TransactionAddActivity().createIntent(context, expense, CommonEnum.AddEditMode.Add));
            child(screen, TransactionExpenseFragment.class).layoutAccount.performClick();
            SelectedAccountActivity picker = open(shadowOf(screen).getNextStartedActivityForResult().intent);
            RecyclerView list = ((SelectedAccountFragment) picker.getSupportFragmentManager().getFragments().get(0)).recyclerView;
            for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 3); i++) {
                Thread.sleep(100); // the accounts load on a background task
                shadowOf(Looper.getMainLooper()).idle();
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);

            row(list, "C card").performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse("the third account stays locked", picker.isFinishing());
            row(list, "A cash").performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(picker.isFinishing());
            assertEquals("acc-a", ((Account) shadowOf(picker).getResultIntent().getSerializableExtra("SelectedAccountContent")).getAccountID());
        } finally {
            SettingsCache.getInstance().saveString(AppConstants.ConfigKeys.dbOptionKey, options);
        }
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " " + list.getChildCount() + " " + (list.getAdapter() == null ? -1 : list.getAdapter().getItemCount()));
    }

    @Test
    public void transferMovesTheAmountBetweenTwoAccounts() {
        Account cash = account("acc-cash", "Cash", 100);
        Account bank = account("acc-bank", "Bank", 0);
        // As the transaction tab and ShoppingItemActivity open it: a new transaction in Add mode.
        FinanceTransaction transfer = new FinanceTransaction();
        transfer.setTransactionType(CommonEnum.MenuTransactionType.TRANSFER.getValue());
        TransactionAddActivity screen = open(new TransactionAddActivity().createIntent(context, transfer, CommonEnum.AddEditMode.Add));
        TransactionTransferFragment form = child(screen, TransactionTransferFragment.class);

        form.amountInput.getEditTextAmount().setText("40");
        form.fromAccountInput.performClick();
        answer(screen, "SelectedAccountContent", cash);
        form.toAccountInput.performClick();
        answer(screen, "SelectedAccountContent", bank);
        screen.findViewById(R.id.layoutHelpPopup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        SqliteAccountDao accounts = new SqliteAccountDao(context);
        assertEquals(60, accounts.getAccountWithBalance("acc-cash").getAccountCurrentBalance(), 0.001);
        assertEquals(40, accounts.getAccountWithBalance("acc-bank").getAccountCurrentBalance(), 0.001);
    }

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
        assertTrue(new TransactionDao(context).insertTransaction(stored));
        // The detail of a listed transaction: the add screen's fragment in Edit mode, as the account history opens it.
        TransactionAddActivity screen = open(new TransactionAddActivity().createIntent(context,
                new TransactionDao(context).getTransactionById("tr-1"), CommonEnum.AddEditMode.Edit));
        TransactionExpenseFragment form = child(screen, TransactionExpenseFragment.class);

        screen.findViewById(R.id.layoutDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment confirm = form.getChildFragmentManager().getFragments().get(0);
        ((DialogFragment) confirm).getDialog().findViewById(R.id.btn_negative).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertNull(new TransactionDao(context).getTransactionById("tr-1"));
        assertEquals(100, new SqliteAccountDao(context).getAccountWithBalance("acc-cash").getAccountCurrentBalance(), 0.001);
        // The trash screen lists it.
        List<TransactionHistoryItem> trash = new TransactionTrashDao(context).getTransactionHistory();
        assertEquals(1, trash.size());
        assertEquals("tr-1", trash.get(0).getTransactionID());

        // Opened from the trash as the trash screen opens it (TransactionTrashFragment.onItemClick), saving restores it.
        TransactionAddActivity host = open(new TransactionAddActivity().createIntent(context, new FinanceTransaction(), CommonEnum.AddEditMode.Add));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TransactionAddMainFragment detail = TransactionAddMainFragment.newInstance(trash.get(0), CommonEnum.AddEditMode.Add);
        detail.setIsTransactionTrash(true);
        host.putContentToFragment(detail);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.getView().findViewById(R.id.layoutHelpPopup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(new TransactionDao(context).getTransactionById("tr-1"));
        assertEquals(70, new SqliteAccountDao(context).getAccountWithBalance("acc-cash").getAccountCurrentBalance(), 0.001);
        assertTrue(new TransactionTrashDao(context).getTransactionHistory().isEmpty());
    }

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

    @SuppressWarnings("unchecked")
    private static <A extends Activity> A open(Intent intent) {
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            A screen = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The value the picker the form started returns, as the picker returns it. */
    private static void answer(Activity screen, String key, Serializable value) {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertNotNull(request);
        Intent result = new Intent();
        result.putExtra(key, value);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <F extends Fragment> F child(FragmentActivity screen, Class<F> type) {
        for (Fragment host : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    return type.cast(fragment);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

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
