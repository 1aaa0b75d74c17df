/*
 * Robolectric tests of the category screens, each working on a fresh database that usually starts
 * with `insertDefaultCategories`. Each screen is built from the intent that the previous screen
 * started. The test then types, taps or drags on it and reads the result back through raw SQL on
 * `FinanceDatabaseHelper.sqliteDatabase` or through `SQLiteIncomeExpenseCategory`. Lists load on
 * their own thread and saves run on background tasks. So `awaitRows` and `awaitFinishing`
 * alternate real sleeps with main-looper idling, each up to a fixed number of rounds, and then
 * assert. `layOut` measures lists in a tall window so that rows past the first few become child
 * views; `row` and `texts` read only those children. `tap` refuses views that are hidden or have
 * no height.
 */
package v2.mvp.ui.more.expenseincome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.UserSettingInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AddExpenseIncomeCategoryFragment;
import unnamed.CategoryExpenseListFragment;
import unnamed.ExpenseIncomeCategoryFragment;
import unnamed.CategoryModel;
import unnamed.FinanceDatabaseHelper;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.SelectCategoryFragment;
import v2.mvp.ui.category.expense.ReOrderCategoryActivity;
import v2.mvp.ui.transaction.addtransaction.category.EditCategoryFavouriteActivity;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

// An expense category named on the add-category screen and saved from its toolbar is stored in the category table;
// the custom order of expense categories opens the reorder screen for expenses, where a dragged order is stored; a child
// category opened from the More tab's list moves to another parent or is deleted from its form.
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {

    @Before
    public void openFreshDatabase() {
        // The static handle is cleared and then replaced by a new writable database; every raw
        // query in these tests goes through it.
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @After
    public void closeDatabase() throws Exception {
        // Screens are closed before the database they read is closed and nulled for the next test.
        StartProgram.closeScreens();
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void addedExpenseCategoryIsStoredAndListed() throws Exception {
        new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).insertDefaultCategories();
        // The More tab's categories list, its expense tab shown; its add button opens the add screen.
        // The screens drop a fragment put within a second of the clock's start; a device has long passed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ExpenseIncomeMainCategoryActivity list = Robolectric.buildActivity(ExpenseIncomeMainCategoryActivity.class).setup().get();
        // The pager is not itself a list, so `awaitRows` finds the `rvData` list inside it and
        // waits for its first rows.
        awaitRows(list.findViewById(R.id.viewPager));
        list.findViewById(R.id.imgAdd).performClick();
        // The add button starts `AddExpenseIncomeCategoryActivity`; the screen is built from that
        // intent, so it receives the same extras the list sent.
        AddExpenseIncomeCategoryActivity screen = Robolectric.buildActivity(AddExpenseIncomeCategoryActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AddExpenseIncomeCategoryFragment form = (AddExpenseIncomeCategoryFragment) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());

        form.categoryNameInput.setText("Pets");
        // The toolbar's right button saves the typed name.
        form.toolbar.findViewById(R.id.btnRight).performClick();

        Cursor row = null;
        // Up to 50 rounds, each idling 200 ms of looper time and, when no row is found yet,
        // sleeping 100 ms; a found cursor is kept open for the checks and closed below.
        for (int i = 0; i < 50 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Cursor cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery(
                    "SELECT IncomeExpenseCategoryType, SortOrder FROM IncomeExpenseCategory WHERE IncomeExpenseCategoryName = ?", new String[]{"Pets"});
            if (cursor.moveToFirst()) {
                row = cursor;
            } else {
                cursor.close();
                Thread.sleep(100);
            }
        }
        assertTrue("the category is stored", row != null);
        // Column 0 is the stored category type, which must be the expense kind.
        assertEquals(CommonEnum.CategoryKind.EXPENSE.getValue(), row.getInt(0));
        assertEquals("placed after the default expense categories", 14, row.getInt(1));
        row.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the screen closes after saving", screen.isFinishing());
        // The expense list shows the new category at once.
        RecyclerView rows = null;
        // The list is fetched again each round and laid out at 1080 × 4000, because a reload can
        // replace the rows; this waits up to 50 rounds for Pets to appear.
        for (int i = 0; i < 50 && (rows == null || !texts(rows).contains("Pets")); i++) {
            Thread.sleep(50);
            rows = awaitRows(list.findViewById(R.id.viewPager));
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 4000);
        }
        assertTrue("the expense list shows Pets: " + texts(rows), texts(rows).contains("Pets"));

        // Cat food under Pets, made in the same visit: Pets tapped shows it, and still after the reload that a sync raises.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.findViewById(R.id.imgAdd).performClick();
        screen = Robolectric.buildActivity(AddExpenseIncomeCategoryActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form = (AddExpenseIncomeCategoryFragment) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());
        form.categoryNameInput.setText("Cat food");
        // The parent field opens the parent picker inside this screen's container, and Pets is
        // chosen there by its `tv_category_name` row.
        tap(screen.findViewById(R.id.inputParentEvent));
        row(layOut(awaitRows(screen.findViewById(R.id.container))), R.id.tv_category_name, "Pets").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        form.toolbar.findViewById(R.id.btnRight).performClick();
        awaitFinishing(screen);
        // The expense list fragment inside the categories screen, whose `groups` the waits below
        // watch.
        CategoryExpenseListFragment expenses = ((ExpenseIncomeCategoryFragment) list.getSupportFragmentManager().findFragmentById(R.id.layoutContent)).expenseListFragment;
        // Waits up to 50 rounds for the last group to report at least one item, that is, for a
        // child to show under the newest parent.
        for (int i = 0; i < 50 && expenses.groups.get(expenses.groups.size() - 1).getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        row(layOut(rows), R.id.tvName, "Pets").performClick();
        // Keeps the current `groups` object so that its replacement can be detected by identity
        // after the change event.
        Object shown = expenses.groups;
        // Raises the same category-change event that a sync raises, which makes the list reload.
        new SQLiteIncomeExpenseCategory(RuntimeEnvironment.getApplication()).raiseCategoryDataChanged(CommonEnum.DataChangeAction.Change);
        // Waits until `groups` refers to a new object, so the list has rebuilt from the database.
        for (int i = 0; i < 50 && expenses.groups == shown; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Laid out again before reading, so Cat food must still show under the expanded Pets after
        // the rebuild.
        assertTrue("Pets shows Cat food: " + texts(rows), texts(layOut(rows)).contains("Cat food"));
    }

    @Test
    public void gridListTakesAnAddedCategoryWithoutAnError() throws Exception {
        new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).insertDefaultCategories();
        // The grid view, as the category picker's view button stores it.
        UserSettingInfo setting = UserSettings.getSettingInfo();
        // Grid mode is stored in the user settings before the list opens, as the picker's view
        // button stores it.
        setting.setModeViewListCategory(CommonEnum.ListGridMode.GRID.getValue());
        UserSettings.setSettingInfo(setting);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            ExpenseIncomeMainCategoryActivity list = Robolectric.buildActivity(ExpenseIncomeMainCategoryActivity.class).setup().get();
            awaitRows(list.findViewById(R.id.viewPager));
            list.findViewById(R.id.imgAdd).performClick();
            AddExpenseIncomeCategoryActivity screen = Robolectric.buildActivity(AddExpenseIncomeCategoryActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AddExpenseIncomeCategoryFragment form = (AddExpenseIncomeCategoryFragment) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());
            form.categoryNameInput.setText("Pets");
            // Clears earlier logs so that only entries written from the save onwards are checked.
            ShadowLog.clear();
            form.toolbar.findViewById(R.id.btnRight).performClick();
            awaitFinishing(screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // Each entry must be below `ERROR` level or come from a source other than
                // "ExpenseIncomeMainCategoryFragment".
                assertTrue("no error on the list: " + item.msg, item.type < android.util.Log.ERROR || !item.msg.startsWith("ExpenseIncomeMainCategoryFragment"));
            }
        } finally {
            // Puts list mode back even on failure, so later tests do not open in grid mode.
            setting.setModeViewListCategory(CommonEnum.ListGridMode.LIST.getValue());
            UserSettings.setSettingInfo(setting);
        }
    }

    /** The rows laid out in a tall window, so that each shows. */
    private static RecyclerView layOut(RecyclerView rows) {
        // An exact 1080 × 4000 measure and layout gives a `RecyclerView` room to bind many rows as
        // children; only bound rows can be read or clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return rows;
    }

    /**
     * Collects the `tvName` text of each bound row, skipping rows without that view; rows not laid
     * out are missed.
     */
    private static List<String> texts(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tvName);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void customExpenseOrderOpensTheExpenseReorderScreen() {
        // The expense list's "custom" sort asks the model, which opens the reorder screen for expenses.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty list with `SORT_CUSTOM` makes the model start the reorder screen from the host
        // activity.
        new CategoryModel(host).sortCategoryExpense(new ArrayList<>(), CommonEnum.CategorySortOrder.SORT_CUSTOM);
        // The intent is taken before the idle, and the reorder screen built from it must carry the
        // expense kind in `categoryType`.
        Intent next = shadowOf(host).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ReOrderCategoryActivity screen = Robolectric.buildActivity(ReOrderCategoryActivity.class, next).setup().get();
        assertEquals(CommonEnum.CategoryKind.EXPENSE.getValue(), screen.categoryType);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void categoryListShowsTheDefaultsAndOpensOneToEdit() throws Exception {
        new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).insertDefaultCategories();
        // As the More tab's categories entry opens it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ExpenseIncomeMainCategoryActivity screen = Robolectric.buildActivity(ExpenseIncomeMainCategoryActivity.class).setup().get();
        RecyclerView rows = awaitRows(screen.findViewById(R.id.viewPager));
        // The first bound row holds the first default expense category.
        TextView first = rows.getChildAt(0).findViewById(R.id.tvName);
        assertEquals("Food & dining", first.getText().toString());
        assertEquals("the search's hint", screen.getString(R.string.hint_search_category), ((v2.mvp.customview.CustomSearchBolder) screen.findViewById(R.id.sv_search)).editText.getHint().toString());
        // Each default category shows an icon of its own colour.
        Set<Integer> colours = new HashSet<>();
        // Laid out first so that all default rows are bound before their icons are read.
        layOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Under `NATIVE` graphics mode the icon bitmaps hold real pixels; the centre pixel of
            // each row's icon goes into a set, so matching colours count once.
            android.graphics.Bitmap icon = ((BitmapDrawable) ((ImageView) rows.getChildAt(i).findViewById(R.id.imgIcon)).getDrawable()).getBitmap();
            colours.add(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        }
        // Eleven distinct centre colours means each of the default expense rows shows a colour of
        // its own.
        assertEquals("the 11 default expense categories: " + texts(rows), 11, colours.size());
        // Clicking the row starts the add/edit screen with the category serialized under the key
        // "ContentDetailSerrial".
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddExpenseIncomeCategoryActivity.class.getName(), next.getComponent().getClassName());
        IncomeExpenseCategory edited = (IncomeExpenseCategory) next.getExtras().getSerializable("ContentDetailSerrial");
        assertEquals("Food & dining", edited.getIncomeExpenseCategoryName());
    }

    @Test
    public void favouriteCategoryIsSaved() throws Exception {
        new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).insertDefaultCategories();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        EditCategoryFavouriteActivity screen = Robolectric.buildActivity(EditCategoryFavouriteActivity.class).setup().get();
        RecyclerView rows = awaitRows(screen.findViewById(R.id.categoryRecyclerView));
        String name = ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString();
        // Tapping the first row marks it as a favourite; `save_layout` then stores it, and the
        // two-second idle lets the save and the close run.
        rows.getChildAt(0).performClick();
        screen.findViewById(R.id.save_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Cursor row = FinanceDatabaseHelper.sqliteDatabase.rawQuery(
                "SELECT IsLiked FROM IncomeExpenseCategory WHERE IncomeExpenseCategoryName = ?", new String[]{name});
        assertTrue(row.moveToFirst());
        // `IsLiked` of 1 is the stored favourite flag for the tapped name.
        assertEquals("the tapped category is stored as a favourite", 1, row.getInt(0));
        row.close();
        assertTrue("the screen closes after saving", screen.isFinishing());
    }

    @Test
    public void goingBackRightAfterSavingFavouritesKeepsThemWithoutACrash() throws Exception {
        new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).insertDefaultCategories();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The controller is kept so that the activity can be taken through pause, stop and destroy
        // by hand.
        org.robolectric.android.controller.ActivityController<EditCategoryFavouriteActivity> controller = Robolectric.buildActivity(EditCategoryFavouriteActivity.class).setup();
        EditCategoryFavouriteActivity screen = controller.get();
        RecyclerView rows = awaitRows(screen.findViewById(R.id.categoryRecyclerView));
        String name = ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString();
        rows.getChildAt(0).performClick();
        screen.findViewById(R.id.save_layout).performClick();
        // Back at once: the screen is gone before the second the save waits before closing it.
        screen.onBackPressed();
        // The screen is destroyed before the save's delayed close; the idle then runs that pending
        // work against a destroyed screen, and the test needs the favourite stored without an
        // exception.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Cursor row = FinanceDatabaseHelper.sqliteDatabase.rawQuery(
                "SELECT IsLiked FROM IncomeExpenseCategory WHERE IncomeExpenseCategoryName = ?", new String[]{name});
        assertTrue(row.moveToFirst());
        assertEquals("the tapped category is stored as a favourite", 1, row.getInt(0));
        row.close();
    }

    @Test
    public void childCategoryMovesToAnotherParent() throws Exception {
        SQLiteIncomeExpenseCategory categories = defaultsWithCoffeeUnderFood();
        // Transport's id is read before the move, for comparison with Coffee's new parent.
        String transport = idOf("Transport");
        AddExpenseIncomeCategoryActivity form = openFromTheList("Coffee");

        // The parent row opens the picker of parents under its titled bar, whose back returns to the form.
        tap(form.findViewById(R.id.inputParentEvent));
        awaitRows(form.findViewById(R.id.container));
        // The picker is the form's current fragment, and its toolbar title must read the
        // parent-category string.
        SelectCategoryFragment picker = (SelectCategoryFragment) form.getCurrentFragment();
        assertEquals(form.getString(R.string.parent_category), picker.toolbar.titleText.getText().toString());
        tap(picker.toolbar.buttonLeftIcon);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the toolbar's back button the picker fragment is no longer added to the form.
        assertTrue("the picker is closed", !picker.isAdded());
        // Opened again, Transport is tapped there, then Save.
        tap(form.findViewById(R.id.inputParentEvent));
        RecyclerView parents = awaitRows(form.findViewById(R.id.container));
        // Transport is picked by the `tv_category_name` text of the bound rows, then the form is
        // saved and awaited.
        row(parents, R.id.tv_category_name, "Transport").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(form.findViewById(R.id.btnSave));
        awaitFinishing(form);

        // Coffee's stored parent id is now Transport's.
        assertEquals(transport, categories.getCategoryById("coffee").getIncomeExpenseCategoryParentID());
    }

    @Test
    public void categoryIsDeletedFromItsForm() throws Exception {
        defaultsWithCoffeeUnderFood();
        AddExpenseIncomeCategoryActivity form = openFromTheList("Coffee");

        // The action button shows a confirm dialog as a child fragment of one of the form's
        // fragments.
        tap(form.findViewById(R.id.btnAction));
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment confirm = null;
        // Searches the child fragments of every top-level fragment; if more than one
        // `DialogFragment` is found, the last one is kept.
        for (androidx.fragment.app.Fragment f : form.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof androidx.fragment.app.DialogFragment) confirm = (androidx.fragment.app.DialogFragment) child;
            }
        }
        // One row of buttons with the caller's words, the dialog's own hidden; the first word (bound under the id
        // btn_negative) deletes.
        android.app.Dialog dialog = confirm.getDialog();
        // `button1` and `button2` are the platform `AlertDialog` buttons; neither may be shown.
        assertTrue("one row", !dialog.findViewById(android.R.id.button1).isShown() && !dialog.findViewById(android.R.id.button2).isShown());
        TextView agree = (TextView) ((android.view.ViewGroup) dialog.findViewById(R.id.btn_negative)).getChildAt(0);
        TextView cancel = (TextView) ((android.view.ViewGroup) dialog.findViewById(R.id.btn_positive)).getChildAt(0);
        // The agree button, under `btn_negative`, reads the confirm title, and `btn_positive`
        // reads cancel.
        assertEquals(form.getString(R.string.text_title_confirm) + "|" + form.getString(R.string.cancel), agree.getText() + "|" + cancel.getText());
        assertTrue(agree.isShown() && cancel.isShown());
        dialog.findViewById(R.id.btn_negative).performClick();
        awaitFinishing(form);

        // Coffee's row is gone while its parent remains.
        assertEquals(null, idOf("Coffee"));
        assertTrue("Food & dining stays", idOf("Food & dining") != null);
    }

    @Test
    public void customOrderIsStoredAsDragged() throws Exception {
        new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).insertDefaultCategories();
        // As the category picker's "custom" sort opens it for expenses (SelectedTransactionCategoryActivity.openCustomSortIfNeeded).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The category kind is passed under the extra "CategoryType", set to the expense kind.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReOrderCategoryActivity.class).putExtra("CategoryType", CommonEnum.CategoryKind.EXPENSE.getValue());
        ReOrderCategoryActivity screen = Robolectric.buildActivity(ReOrderCategoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The second row is held and dragged onto the first, then the order is saved.
        ListView list = screen.findViewById(R.id.listCategories);
        // Measured and laid out at 1080 × 1600 so that the first rows exist as child views with
        // positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.item_name)).getText().toString();
        String second = ((TextView) list.getChildAt(1).findViewById(R.id.item_name)).getText().toString();
        // The long-click listener is called directly for row 1, which starts the drag of the
        // second row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        // Five pixels below the top edge of row 0, inside the first row.
        float y = list.getChildAt(0).getTop() + 5;
        // `MotionEvent.obtain` takes down time, event time, action, x, y and meta state; the move
        // and then the release at that y drop the dragged row in the first place.
        list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 100, y, 0));
        screen.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<IncomeExpenseCategory> stored = new SQLiteIncomeExpenseCategory(RuntimeEnvironment.getApplication())
                .getTopLevelCategoriesBySortOrder(CommonEnum.CategoryKind.EXPENSE.getValue());
        // The stored top-level order by sort order now lists the second row first and the first
        // row second.
        assertEquals(second, stored.get(0).getIncomeExpenseCategoryName());
        assertEquals(first, stored.get(1).getIncomeExpenseCategoryName());
        assertTrue("the screen closes after saving", screen.isFinishing());
    }

    /** The defaults, and a child Coffee under Food & dining (as the add screen stores one). */
    private static SQLiteIncomeExpenseCategory defaultsWithCoffeeUnderFood() {
        new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).insertDefaultCategories();
        SQLiteIncomeExpenseCategory categories = new SQLiteIncomeExpenseCategory(RuntimeEnvironment.getApplication());
        IncomeExpenseCategory coffee = new IncomeExpenseCategory();
        coffee.setIncomeExpenseCategoryID("coffee");
        coffee.setIncomeExpenseCategoryName("Coffee");
        coffee.setIncomeExpenseCategoryType(CommonEnum.CategoryKind.EXPENSE.getValue());
        // The parent id is read from the database by name, so Coffee hangs under whatever id Food
        // & dining received.
        coffee.setIncomeExpenseCategoryParentID(idOf("Food & dining"));
        assertTrue(categories.addCategory(coffee));
        return categories;
    }

    /** The More tab's category list, the parent opened by its arrow, and the named row's edit screen. */
    private static AddExpenseIncomeCategoryActivity openFromTheList(String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ExpenseIncomeMainCategoryActivity list = Robolectric.buildActivity(ExpenseIncomeMainCategoryActivity.class).setup().get();
        RecyclerView rows = awaitRows(list.findViewById(R.id.viewPager));
        // Tapping the parent opens its children (and its own form, which the user leaves).
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The parent form's intent is popped and dropped, so the next `getNextStartedActivity`
        // returns the child's edit screen.
        shadowOf(list).getNextStartedActivity();
        // Laid out again after the expand so that the child rows are bound before `row` searches
        // them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1600);
        row(rows, R.id.tvName, name).performClick();
        AddExpenseIncomeCategoryActivity form = Robolectric.buildActivity(AddExpenseIncomeCategoryActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return form;
    }

    /** The list's row whose view of that id reads the text. */
    public static View row(RecyclerView rows, int textId, String text) {
        // Only bound children are searched; `contentEquals` compares the text with the view's
        // `CharSequence`.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(textId);
            if (name != null && text.contentEquals(name.getText())) {
                return rows.getChildAt(i);
            }
        }
        // Throws when no bound row matches, which fails the calling test with the missing text.
        throw new AssertionError("no row " + text);
    }

    /** Taps a view the user sees: shown on the form with room of its own. */
    private static void tap(View view) {
        // The view must be shown on screen and have height, so a view that exists but is hidden
        // fails here rather than being clicked.
        assertTrue("shown on the form", view.isShown() && view.getHeight() > 0);
        view.performClick();
    }

    private static String idOf(String name) {
        // The try-with-resources block closes the cursor; the id of the first matching row is
        // returned, or null when the name is absent.
        try (Cursor row = FinanceDatabaseHelper.sqliteDatabase.rawQuery(
                "SELECT IncomeExpenseCategoryID FROM IncomeExpenseCategory WHERE IncomeExpenseCategoryName = ?", new String[]{name})) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    private static void awaitFinishing(Activity screen) throws InterruptedException {
        // Up to 50 rounds, each sleeping 100 ms of real time and idling 200 ms of looper time,
        // then the test fails if the screen is still open.
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            Thread.sleep(100); // saved and deleted on a background task
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue("the form closes", screen.isFinishing());
    }

    /** The list's rows once the categories have loaded on their own thread, laid out in the window. */
    private static RecyclerView awaitRows(View root) throws InterruptedException {
        RecyclerView rows = null;
        // Waits up to 50 rounds, each a 50 ms sleep plus 200 ms of looper time, for a list with at
        // least one child.
        for (int i = 0; i < 50 && (rows == null || rows.getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The list is looked up again each round, because the list under `root` can be created
            // or replaced while loading.
            rows = root instanceof RecyclerView ? (RecyclerView) root : (RecyclerView) root.findViewById(R.id.rvData);
        }
        assertTrue("the list shows the categories", rows != null && rows.getChildCount() > 0);
        return rows;
    }
}
