/*
 * A Robolectric test of recording templates on a fresh database that holds the default categories.
 * It stores a USD account, a VND account and a ready-made VND template, then saves a second
 * template through the template form opened from the list's add button. Values come from the
 * amount keyboard and from faked picker results. It checks the saved row and the list's formatting
 * per currency, then opens the add-record form and types on its amount keyboard. Finally it
 * applies the new template from that keyboard and saves, checking the stored expense row.
 */
package v2.mvp.ui.more.templaterecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.TemplateTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.Duration;

import unnamed.FinanceDatabaseHelper;
import unnamed.ListTemplateFragment;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.SQLiteTemplateTransaction;
import unnamed.SqliteAccountDao;
import unnamed.TemplateTransactionFragment;
import unnamed.TransactionExpenseFragment;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.PopupItem;
import v2.mvp.ui.more.templaterecording.listtemplate.ListTemplateActivity;
import v2.mvp.ui.more.templaterecording.popuptemplate.ItemTemplate;
import v2.mvp.ui.more.templaterecording.template.AddEditTemplateActivity;
import v2.mvp.ui.transaction.addtransaction.fragment.TransactionAddActivity;
import start.StartProgram;

// A template is saved with its name and an amount typed on its keyboard from the template list's add button, listed, and an expense
// is recorded from it through the amount keyboard of the add-record form.
@RunWith(RobolectricTestRunner.class)
public class TemplateJobsTest {

    /**
     * The application context, used for every DAO and intent in the test.
     */
    private Context context;

    @Before
    public void openFreshDatabase() {
        context = RuntimeEnvironment.getApplication();
        FinanceDatabaseHelper helper = new FinanceDatabaseHelper(context);
        FinanceDatabaseHelper.sqliteDatabase = helper.getWritableDatabase();
        // Lays down the default categories, so an expense category exists for the template and the
        // record.
        helper.insertDefaultCategories();
        // The device has been up for a while: a screen ignores a second tap within a second of boot time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void closeDatabase() throws Exception {
        StartProgram.closeScreens();
        // The database field may already be null, so it is checked before closing; clearing it
        // makes the next test open its own.
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void templateIsSavedListedAndRecordedFromTheAmountKeyboard() {
        Account cash = new Account();
        cash.setAccountID("acc-cash");
        cash.setAccountName("Cash");
        cash.setCurrencyCode("USD");
        cash.setAccountCategoryID(CommonEnum.AccountCategory2.Cash.getValue());
        cash.setAccountInitialBalance(100);
        assertTrue(new SqliteAccountDao(context).executeAddAccount(cash));
        // The first top-level expense category; both the template and the final expense use it.
        IncomeExpenseCategory category = new SQLiteIncomeExpenseCategory(context).getTopLevelCategoriesByType(CommonEnum.CategoryKind.EXPENSE.getValue()).get(0);
        // A template of 50,000 in a VND wallet, the user's currency, is listed beside it.
        UserSettings.setCurrencyCode("VND");
        // The same Account object is reused with a new id, name and currency, so a second account
        // row is added.
        cash.setAccountID("acc-vnd");
        cash.setAccountName("Wallet");
        cash.setCurrencyCode("VND");
        assertTrue(new SqliteAccountDao(context).executeAddAccount(cash));
        TemplateTransaction tea = new TemplateTransaction();
        tea.setTemplateID("tea");
        tea.setTemplateName("Tea");
        tea.setAmount(50000);
        tea.setAccountID("acc-vnd");
        tea.setIncomeExpenseCategoryID(category.getIncomeExpenseCategoryID());
        tea.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        assertTrue(new SQLiteTemplateTransaction(context).insertTemplate(tea));

        // The template list's add button opens the template form.
        ListTemplateActivity list = open(new Intent(context, ListTemplateActivity.class));
        ListTemplateFragment templates = (ListTemplateFragment) list.getSupportFragmentManager().getFragments().get(0);
        // The list's add button opens the form; the started intent is taken from the list
        // activity.
        tapRight(templates.toolbar);
        AddEditTemplateActivity screen = open(shadowOf(list).getNextStartedActivity());
        TemplateTransactionFragment form = screen.expenseFragment;
        assertTrue("the form has room under its tabs", form.inputTemplateName.getHeight() > 0);
        // 2.5 typed on the amount keyboard keeps its decimals in the account's currency.
        form.editAmount.tapToEditContainer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The decimal key is found by the locale's own separator, so the test types the label the
        // keyboard actually shows.
        type(form.editAmount.getKeyboardPopup(), "2", String.valueOf(CommonUtils.getNumberSymbols().getDecimalSeparator()), "5", "OK");
        form.inputCategory.performClick();
        answer(screen, "SelectedCategoryContent", category);
        form.inputAccount.performClick();
        // The USD account is chosen, not the VND one, so the amount keeps decimals in its own
        // currency.
        answer(screen, "SelectedAccountContent", new SqliteAccountDao(context).getAccountById("acc-cash"));

        // Without a name it is refused.
        tapRight(screen.toolbar);
        // Only the ready-made template is stored, so the save without a name wrote nothing.
        assertEquals(1, count("SELECT * FROM TemplateTransaction"));
        assertFalse(screen.isFinishing());

        form.inputTemplateName.edtValue.setText("Coffee");
        tapRight(screen.toolbar);
        // Ordering by name puts the new row before the ready-made one, so the first row read is
        // the one just saved.
        try (Cursor row = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT TemplateName, Amount, AccountID, IncomeExpenseCategoryID FROM TemplateTransaction ORDER BY TemplateName", null)) {
            assertTrue(row.moveToNext());
            assertEquals("Coffee", row.getString(0));
            // The 2.5 typed on the keyboard is stored with its decimal part.
            assertEquals(2.5, row.getDouble(1), 0.001);
            assertEquals("acc-cash", row.getString(2));
            assertEquals(category.getIncomeExpenseCategoryID(), row.getString(3));
        }
        assertTrue(screen.isFinishing());
        // The list shows it, in the room the screen gives it.
        assertTrue(templates.recyclerView.getHeight() > 0);
        // A fixed 1080 x 1920 layout makes the list bind its rows, so the child count covers both
        // templates.
        templates.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        templates.recyclerView.layout(0, 0, 1080, 1920);
        assertEquals(2, templates.recyclerView.getChildCount());
        assertEquals("Coffee", ((TextView) templates.recyclerView.getChildAt(0).findViewById(vn.com.cyretro.misafinancialbook.R.id.tvTemplateName)).getText().toString());
        // Each amount in its own currency's digits with its symbol, as the records list shows amounts.
        String coffee = "2" + CommonUtils.getNumberSymbols().getDecimalSeparator() + "5 " + CommonUtils.getCurrencySymbolByCode(context, "USD");
        // The VND amount has no decimals and is followed by the dong sign.
        String teaAmount = CommonUtils.formatDouble(50000, 0) + " \u20ab";
        assertEquals(coffee, ((TextView) templates.recyclerView.getChildAt(0).findViewById(vn.com.cyretro.misafinancialbook.R.id.tvTemplateAmount)).getText().toString());
        assertEquals(teaAmount, ((TextView) templates.recyclerView.getChildAt(1).findViewById(vn.com.cyretro.misafinancialbook.R.id.tvTemplateAmount)).getText().toString());

        // The add-record form's amount keyboard offers it; chosen, it fills the form, which saves an expense of 12.
        FinanceTransaction expense = new FinanceTransaction();
        expense.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        TransactionAddActivity record = open(new TransactionAddActivity().createIntent(context, expense, CommonEnum.AddEditMode.Add));
        TransactionExpenseFragment expenseForm = null;
        // The expense form is a child fragment of one of the activity's fragments, so each host's
        // child fragments are searched.
        for (androidx.fragment.app.Fragment host : record.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment fragment : host.getChildFragmentManager().getFragments()) {
                if (fragment instanceof TransactionExpenseFragment) {
                    expenseForm = (TransactionExpenseFragment) fragment;
                }
            }
        }
        assertNotNull(expenseForm);
        expenseForm.amountInput.tapToEditContainer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupItem keyboard = expenseForm.amountInput.getKeyboardPopup();
        assertTrue(keyboard.isShowing());
        // Amounts of a million and more are typed digit by digit, their grouping marks redone.
        type(keyboard, "1", "5", "0", "0", "0", "0", "0");
        assertEquals(CommonUtils.formatDouble(1500000, 0), expenseForm.amountInput.getEditTextAmount().getText().toString());
        assertEquals(1500000, expenseForm.amountInput.getAmontValue(), 0.001);
        type(keyboard, "C");
        // Both templates are offered, whatever their currency.
        assertEquals(2, keyboard.templatesLayout.getChildCount());
        // Each entry is the template name, two spaces, and the formatted amount.
        assertEquals("Coffee  " + coffee, ((ItemTemplate) keyboard.templatesLayout.getChildAt(0)).titleText.getText().toString());
        assertEquals("Tea  " + teaAmount, ((ItemTemplate) keyboard.templatesLayout.getChildAt(1)).titleText.getText().toString());
        keyboard.templatesLayout.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the template fills the form with its account and category.
        assertEquals("Cash", expenseForm.accountText.getText().toString());
        assertEquals(category.getIncomeExpenseCategoryName(), expenseForm.categoryText.getText().toString());
        // The save is triggered through the layoutHelpPopup view, then the looper runs one second
        // for it to finish.
        record.findViewById(vn.com.cyretro.misafinancialbook.R.id.layoutHelpPopup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try (Cursor row = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT Amount, IncomeExpenseCategoryID FROM FinanceTransaction WHERE AccountID = ?", new String[]{"acc-cash"})) {
            assertTrue(row.moveToNext());
            // The template's 2.5 is stored as -2.5 for this expense.
            assertEquals(-2.5, row.getDouble(0), 0.001);
            assertEquals(category.getIncomeExpenseCategoryID(), row.getString(1));
            // Exactly one record exists for the account.
            assertFalse(row.moveToNext());
        }
    }

    /** Taps the keyboard's keys of these labels in turn. */
    private static void type(PopupItem keyboard, String... keys) {
        for (String key : keys) {
            find((android.view.ViewGroup) keyboard.getContentView(), key).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the group depth first for a Button whose text equals the label, and returns null if
     * none is found. The caller then fails with a NullPointerException on performClick.
     */
    private static View find(android.view.ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = child instanceof android.widget.Button ? (label.equals(((TextView) child).getText().toString()) ? child : null)
                    : child instanceof android.view.ViewGroup ? find((android.view.ViewGroup) child, label) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks the right icon when it is visible and otherwise the right text button, then advances
     * the looper two seconds so a save and any finish can run.
     */
    private static void tapRight(CustomToolbarV2 toolbar) {
        (toolbar.buttonRightIcon.getVisibility() == View.VISIBLE ? toolbar.buttonRightIcon : toolbar.buttonRightText).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Returns the number of rows the query yields, not the value of a column.
     */
    private static int count(String sql) {
        try (Cursor cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery(sql, null)) {
            return cursor.getCount();
        }
    }

    @SuppressWarnings("unchecked")
    private static <A extends Activity> A open(Intent intent) {
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            A screen = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The value the picker the form started returns, as the picker returns it. */
    private static void answer(Activity screen, String key, Serializable value) {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        result.putExtra(key, value);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
