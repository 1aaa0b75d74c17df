/*
 * Drives the budget screens under Robolectric against a SQLite database held in a static field on
 * FinanceDatabaseHelper. One test saves a budget from the add screen and reads the stored row.
 * Another ticks one category, records expenses, then follows the budget through the list, its
 * detail and the edit intent. A third checks the category picker's search, and a fourth runs the
 * repeating-budget update. Setup clears the static settings cache and database handle, and
 * teardown closes screens, restores the cache and closes the database. Background work is awaited
 * by helpers that sleep, idle the main looper and retry a fixed number of times.
 */
package v2.mvp.ui.budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.Budget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;

import java.time.Duration;
import java.util.Date;

import unnamed.AddEditBudgetFragment;
import unnamed.BudgetDetailFragment;
import unnamed.BudgetListFragment;
import unnamed.BudgetSelectCategoryFragment;
import unnamed.FinanceDatabaseHelper;
import unnamed.SqliteAccountDao;
import unnamed.TransactionDao;
import v2.mvp.customview.ItemBudgetV2;
import v2.mvp.ui.main.MainTabActivity;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

/** A budget typed into the add-budget screen and saved from its toolbar is stored as a monthly budget. */
@RunWith(RobolectricTestRunner.class)
public class BudgetJobsTest {
    /**
     * The cache found before each test, kept so teardown can put it back whatever the test's own
     * run left in the static field.
     */
    private SettingsCache settings;

    @Before
    public void freshDatabase() {
        // The settings of this test's application, as when it runs alone: the cache that an earlier test bound holds that
        // test's user, and the category picker then listed no rows. The earlier cache is put back after.
        settings = SettingsCache.Instance;
        SettingsCache.Instance = null;
        // Tests that query the database assign this static field themselves before use, so a null
        // here keeps a handle from an earlier test from carrying over.
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @After
    public void closeDatabase() throws Exception {
        // Screens are closed before the database handle is closed and cleared.
        StartProgram.closeScreens();
        SettingsCache.Instance = settings;
        // The null check covers a test that ended before any database was opened.
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        // Cleared after closing so the next test does not pick up a closed handle.
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void addBudgetScreenStoresTheBudget() throws Exception {
        // As BudgetListFragment.openAddBudget starts the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditBudgetActivity.class);
        Bundle args = new Bundle();
        // The extras key names are used as they stand: the edit intent checked at the end of the
        // second test carries the same two keys.
        args.putInt("EditMode", CommonEnum.AddEditMode.Add.getValue());
        args.putSerializable("ContentDetailSerrial", new Budget());
        intent.putExtras(args);
        // The screens drop a fragment put within a second of the clock's start; a device has long passed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AddEditBudgetActivity activity = Robolectric.buildActivity(AddEditBudgetActivity.class, intent).setup().get();
        // A second idle after setup lets posted fragment transactions run before the form is
        // looked up in content_frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AddEditBudgetFragment form = (AddEditBudgetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        TextView save = form.toolbar.findViewById(R.id.btnRightText);
        // The height check requires the toolbar to have been laid out, not just its text set.
        assertTrue("the bar's Save shows its word", save.getText().toString().equals("Save") && save.getHeight() > 0);
        form.amountInput.setValue(1500000.0);
        // The trailing space is there on purpose: the stored name is expected to be "Food", so the
        // save trims it.
        form.nameInput.setValue("Food ");
        save.performClick();

        // awaitRow keeps polling while the background save runs and returns a cursor already on
        // the first row.
        Cursor row = awaitRow("SELECT BudgetName, BudgetAmount, RepeatType FROM Budget");
        assertEquals("Food", row.getString(0));
        // The amount is read back as a double and compared within a tolerance of 0.001.
        assertEquals(1500000, row.getDouble(1), 0.001);
        // The form was never given a repeat type, so monthly is what a new budget gets when saved.
        assertEquals(CommonEnum.BudgetRepeatType.ByMonthly.getValue(), row.getInt(2));
        row.close();
        // The save task closes the screen from its thread once the row is stored.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue("the screen closes after saving", activity.isFinishing());
    }

    @Test
    public void budgetOfChosenCategoriesListsOpensAndEdits() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The database is opened here and stored in the static field that awaitRow and the DAOs
        // below read, and the default categories give the picker its rows.
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(context).getWritableDatabase();
        new FinanceDatabaseHelper(context).insertDefaultCategories();
        // Budget months start on the 5th (in this test's own settings, dropped after): a record on the 4th is last month's.
        com.cyretro.finance.model.UserSettingInfo settingInfo = UserSettings.getSettingInfo();
        settingInfo.StartOfMonth = 5;
        // Saved back through setSettingInfo so that the changed month start applies to the screens
        // opened later.
        UserSettings.setSettingInfo(settingInfo);
        Intent intent = new Intent(context, AddEditBudgetActivity.class);
        Bundle args = new Bundle();
        args.putInt("EditMode", CommonEnum.AddEditMode.Add.getValue());
        args.putSerializable("ContentDetailSerrial", new Budget());
        intent.putExtras(args);
        idle();
        AddEditBudgetActivity activity = Robolectric.buildActivity(AddEditBudgetActivity.class, intent).setup().get();
        idle();
        AddEditBudgetFragment form = (AddEditBudgetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        form.amountInput.setValue(1000000.0);
        form.nameInput.setValue("Food");
        // Opening the picker replaces the form in content_frame, which is why the picker is then
        // found under that same id.
        activity.findViewById(R.id.category_icon_layout).performClick();
        idle();
        BudgetSelectCategoryFragment picker = (BudgetSelectCategoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Select all is tapped before the single row. The stored list checked below must hold only
        // that row's category, so after both taps exactly one category is chosen.
        picker.getView().findViewById(R.id.select_all_layout).performClick();
        RecyclerView categories = picker.getView().findViewById(R.id.rvData);
        View first = null;
        // The picker loads the categories on another thread: the rows are read once they are there.
        for (int tries = 0; tries < 50 && first == null; tries++) {
            Thread.sleep(100);
            idle();
            // Laid out tall enough to hold every category row.
            categories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            categories.layout(0, 0, 1080, 20000);
            for (int i = 0; i < categories.getChildCount(); i++) {
                // contentEquals compares the shown CharSequence directly, without turning it into
                // a String.
                if ("Food & dining".contentEquals(((TextView) categories.getChildAt(i).findViewById(R.id.tvName)).getText())) {
                    first = categories.getChildAt(i);
                }
            }
        }
        String chosen = "Food & dining";
        // If the row never appeared within 50 tries, first is still null and this click throws,
        // failing the test.
        first.performClick();
        picker.getView().findViewById(R.id.done_text).performClick();
        idle();
        form.toolbar.findViewById(R.id.btnRightText).performClick();
        // The join matches only when the budget's category list is exactly one id followed by a
        // comma (for id 12, "12,"), so finding a row proves a single category was stored in that
        // form.
        Cursor row = awaitRow("SELECT c.IncomeExpenseCategoryID, c.IncomeExpenseCategoryName FROM Budget b JOIN IncomeExpenseCategory c ON b.ListExpenseCategoryID = c.IncomeExpenseCategoryID || ','");
        assertEquals("the budget is limited to the category ticked", chosen, row.getString(1));
        String categoryId = row.getString(0);
        row.close();

        // 250,000 spent in the chosen category counts; 100,000 in another and 90,000 on the 4th do not.
        Account account = new Account();
        account.setAccountID("acc-1");
        account.setAccountName("Cash");
        account.setCurrencyCode(UserSettings.getCurrencyCode());
        new SqliteAccountDao(context).executeAddAccount(account);
        TransactionDao transactions = new TransactionDao(context);
        // Counts toward the budget: 250,000 in the chosen category, dated today.
        transactions.insertTransaction(expense("tr-1", 250000, categoryId));
        // The Transport category's id is looked up by name among the default categories, so the
        // second expense goes to a different category.
        Cursor other = FinanceDatabaseHelper.sqliteDatabase.rawQuery("SELECT IncomeExpenseCategoryID FROM IncomeExpenseCategory WHERE IncomeExpenseCategoryName = ?", new String[]{"Transport"});
        other.moveToFirst();
        transactions.insertTransaction(expense("tr-2", 100000, other.getString(0)));
        FinanceTransaction fourth = expense("tr-3", 90000, categoryId);
        // Four days back, then day 4 of that month. On the 10th this gives the 4th of this month,
        // before the 5th. On the 3rd it gives the 4th of last month. On either day the record
        // falls before the budget month that holds today.
        fourth.setTransactionDate(java.sql.Timestamp.valueOf(java.time.LocalDate.now().minusDays(4).withDayOfMonth(4).atTime(12, 0)));
        transactions.insertTransaction(fourth);
        other.close();

        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent(context, MainTabActivity.class)).setup().get();
        idle();
        // Child 4 of the bottom bar is tapped; the next assertion checks that it is the More tab.
        tabs.bottomBar.getChildAt(4).performClick();
        idle();
        assertEquals("the More tab shows the support button", View.VISIBLE, tabs.findViewById(R.id.fab_menu).getVisibility());
        // The Budget entry is found anywhere in the window by its view tag rather than by id.
        tabs.getWindow().getDecorView().findViewWithTag("Budget").performClick();
        BudgetListFragment list = null;
        // Polls up to 30 times until the list fragment is found anywhere in the fragment tree and
        // its adapter holds at least one item.
        for (int i = 0; i < 30 && (list == null || list.adapter.getItemCount() == 0); i++) {
            idle();
            Thread.sleep(100);
            list = find(tabs.getSupportFragmentManager(), BudgetListFragment.class);
        }
        // The placeholder main layout leaves the content no height here, so the list is laid out at a phone's size.
        layout(list.recyclerView);
        // If layout produced no rows, item is null and the next assertion fails instead of
        // throwing here.
        ItemBudgetV2 item = list.recyclerView.getChildCount() == 0 ? null : list.recyclerView.getChildAt(0).findViewById(R.id.budgetItemView);
        assertTrue("the budget list shows the budget", item != null);
        assertEquals("the support button leaves the budget list's add button free", View.GONE, tabs.findViewById(R.id.fab_menu).getVisibility());
        String currency = UserSettings.getCurrencyCode();
        assertEquals("Food", item.budgetNameView.getText().toString());
        // The expected text is built with the same formatter and currency code as the screen, so
        // the check does not depend on locale formatting.
        assertEquals(CommonUtils.convertDoubleToCurrencyWithSymbol(context, 1000000, currency), item.amountView.getText().toString());
        // 1,000,000 budgeted minus the 250,000 counted gives 750,000. The 100,000 in Transport and
        // the 90,000 on the 4th are left out.
        assertEquals(CommonUtils.convertDoubleToCurrencyWithSymbol(context, 750000, currency), item.differenceView.getText().toString());
        assertTrue("the row's figures take room", item.getHeight() > 0 || item.amountView.getVisibility() == View.VISIBLE);

        ((View) item.getParent()).performClick();
        idle();
        BudgetDetailFragment detail = find(tabs.getSupportFragmentManager(), BudgetDetailFragment.class);
        assertTrue("a tap on the row opens its detail", detail != null);
        assertEquals(CommonUtils.convertDoubleToCurrencyWithSymbol(context, 1000000, currency), detail.textBudgetAmount.getText().toString());
        assertEquals(CommonUtils.convertDoubleToCurrencyWithSymbol(context, 750000, currency), detail.itemBudget.differenceView.getText().toString());
        // The detail names the single category chosen in the picker.
        assertEquals(chosen, detail.textCategories.getText().toString());

        // The detail toolbar's right button starts the edit screen; the shadow hands back that
        // intent without launching it.
        detail.toolbar.findViewById(R.id.btnRight).performClick();
        Intent edit = shadowOf(tabs).getNextStartedActivity();
        assertEquals(AddEditBudgetActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(CommonEnum.AddEditMode.Edit.getValue(), edit.getIntExtra("EditMode", -1));
        // The budget travels as a serialized extra, so its name is read from the copy in the
        // intent.
        assertEquals("Food", ((Budget) edit.getSerializableExtra("ContentDetailSerrial")).getBudgetName());
    }

    @Test
    public void categoryPickerFindsANameTypedInLowerCase() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(context).getWritableDatabase();
        new FinanceDatabaseHelper(context).insertDefaultCategories();
        Intent intent = new Intent(context, AddEditBudgetActivity.class);
        Bundle args = new Bundle();
        args.putInt("EditMode", CommonEnum.AddEditMode.Add.getValue());
        args.putSerializable("ContentDetailSerrial", new Budget());
        intent.putExtras(args);
        idle();
        AddEditBudgetActivity activity = Robolectric.buildActivity(AddEditBudgetActivity.class, intent).setup().get();
        idle();
        activity.findViewById(R.id.category_icon_layout).performClick();
        idle();
        BudgetSelectCategoryFragment picker = (BudgetSelectCategoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView categories = picker.getView().findViewById(R.id.rvData);
        // Waits up to 50 tries until the picker shows any category row at all.
        for (int tries = 0; tries < 50 && names(categories).isEmpty(); tries++) {
            Thread.sleep(100);
            idle();
        }
        // The stored name is "Transport"; the search runs on a timer once typing pauses.
        ((v2.mvp.customview.CustomSearchControlV2) picker.getView().findViewById(R.id.search_control)).searchInput.setText("transport");
        // While "Food & dining" is still listed, the search has not applied yet, so this waits up
        // to 30 tries. The assertions below check the result either way.
        for (int tries = 0; tries < 30 && names(categories).contains("Food & dining"); tries++) {
            Thread.sleep(100);
            idle();
        }
        // The search text is lower case and the stored name is not, so this passes only if the
        // match ignores case.
        assertTrue("the search lists Transport: " + names(categories), names(categories).contains("Transport"));
        assertTrue("and only what it found: " + names(categories), !names(categories).contains("Food & dining"));
    }

    /** The category names the picker's rows show, laid out tall enough to hold them all. */
    private static java.util.List<String> names(RecyclerView categories) {
        // The recycler is given a 1080 by 20000 exact size so that it binds every category row,
        // not only those that fit a screen.
        categories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 1080, 20000);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < categories.getChildCount(); i++) {
            TextView name = categories.getChildAt(i).findViewById(R.id.tvName);
            // isShown skips rows whose name view or an ancestor is hidden, so rows left in the
            // recycler but not visible are not counted.
            if (name != null && name.isShown()) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Builds an expense on the account "acc-1" that the second test stores first, dated now. The
     * amount is stored negated, so 250000 becomes -250000.
     */
    private static FinanceTransaction expense(String id, double amount, String categoryId) {
        FinanceTransaction transaction = new FinanceTransaction();
        transaction.setTransactionID(id);
        transaction.setAccountID("acc-1");
        transaction.setAmount(-amount);
        transaction.setIncomeExpenseCategoryID(categoryId);
        transaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        transaction.setTransactionDate(new Date());
        return transaction;
    }

    /**
     * Gives a view an exact 1080 by 1920 size, a phone screen, so its children are laid out even
     * when the host layout gives it no height.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Runs the main-looper tasks due within the next 2 s of simulated time, advancing the clock by
     * that much.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Depth-first search of a manager and the child managers beneath it, returning the first
     * fragment of the type, or null when none is found.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // The child manager is only reached for added fragments, because
            // getChildFragmentManager throws for a fragment not attached to a host.
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Collects the root and every descendant with the given id, parents before their children, in
     * child order.
     */
    private static java.util.List<View> find(View root, int id) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** Lets the save task run on its background thread and the main looper answer, until the row is there. */
    private static Cursor awaitRow(String sql) throws Exception {
        // At most 50 rounds, each with 200 ms of looper time and then a 100 ms sleep. The caller
        // owns the returned cursor and must close it.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Cursor cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                return cursor;
            }
            // Each empty cursor is closed before the next try, so failed rounds hold no open
            // cursors.
            cursor.close();
            Thread.sleep(100);
        }
        // The failure message includes the query so the missing row can be identified.
        throw new AssertionError("no row for " + sql);
    }

    @Test
    public void aClosedRepeatingBudgetDoesNotHoldBackAnotherFromMovingToThisPeriod() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(context).getWritableDatabase();
        // Two monthly budgets whose period ended two months ago; the second was closed at that period's end.
        java.util.Calendar day = java.util.Calendar.getInstance();
        // With today on day d of month m, the start is day d of month m-3 and the end is day d of
        // month m-2; removeTime drops the time of day from both.
        day.add(java.util.Calendar.MONTH, -3);
        Date threeMonthsAgo = CommonUtils.removeTime(day.getTime());
        day.add(java.util.Calendar.MONTH, 1);
        Date twoMonthsAgo = CommonUtils.removeTime(day.getTime());
        unnamed.SqliteBudget budgets = new unnamed.SqliteBudget(context);
        assertTrue(budgets.insertBudget(monthlyBudget("bud-food", "Food", threeMonthsAgo, twoMonthsAgo), FinanceDatabaseHelper.sqliteDatabase));
        Budget trip = monthlyBudget("bud-trip", "Trip", threeMonthsAgo, twoMonthsAgo);
        // Only the trip budget is marked closed, and its close date is its period end.
        trip.setCheckClose(true);
        trip.setCloseDate(twoMonthsAgo);
        assertTrue(budgets.insertBudget(trip, FinanceDatabaseHelper.sqliteDatabase));

        // As the budget alarm brings the repeating budgets up to date.
        budgets.autoUpdateBudgetHistory();
        Budget food = new unnamed.SqliteBudget(context).getBudgetByBudgetId("bud-food");
        // An end after now means the food budget was moved forward past the missed periods, even
        // though the trip budget was closed.
        assertTrue("the food budget runs in this month's period", food.getEndDateExecute().after(new Date()));
    }

    /**
     * The close date is set to the period end for both budgets, but only a caller that also sets
     * the closed flag, as the trip does, marks a budget closed.
     */
    private static Budget monthlyBudget(String id, String name, Date start, Date end) {
        Budget budget = new Budget();
        budget.setBudgetID(id);
        budget.setBudgetName(name);
        budget.setBudgetAmount(100);
        budget.setRepeatType(CommonEnum.BudgetRepeatType.ByMonthly.getValue());
        budget.setStartDate(start);
        budget.setStartDateExecute(start);
        budget.setEndDateExecute(end);
        budget.setInsertDate(start);
        budget.setCloseDate(end);
        return budget;
    }
}
