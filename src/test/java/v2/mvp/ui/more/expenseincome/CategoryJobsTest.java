package v2.mvp.ui.more.expenseincome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.IncomeExpenseCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import unnamed.CategoryEvents;
import unnamed.CategoryModel;
import unnamed.FinanceDatabaseHelper;
import v2.mvp.ui.category.expense.ReOrderCategoryActivity;
import v2.mvp.ui.transaction.addtransaction.category.EditCategoryFavouriteActivity;
import vn.com.cyretro.misafinancialbook.R;

// An expense category named on the add-category screen and saved from its toolbar is stored in the category table;
// the custom order of expense categories opens the reorder screen for expenses.
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {

    @Before
    public void openFreshDatabase() {
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @After
    public void closeDatabase() {
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void addedExpenseCategoryIsStored() throws Exception {
        // As ExpenseIncomeCategoryFragment.addCategory starts it from the expense tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddExpenseIncomeCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("EditMode", CommonEnum.AddEditMode.Add.getValue());
        bundle.putInt(AddExpenseIncomeCategoryActivity.categoryTypeKey, CommonEnum.CategoryKind.EXPENSE.getValue());
        bundle.putBoolean("EDIT_CATEGORY", false);
        intent.putExtras(bundle);
        // The screens drop a fragment put within a second of the clock's start; a device has long passed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AddExpenseIncomeCategoryActivity screen = Robolectric.buildActivity(AddExpenseIncomeCategoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CategoryEvents form = (CategoryEvents) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());

        form.categoryNameInput.setText("Pets");
        form.toolbar.findViewById(R.id.btnRight).performClick();

        Cursor row = null;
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
        assertEquals(CommonEnum.CategoryKind.EXPENSE.getValue(), row.getInt(0));
        assertEquals(1, row.getInt(1));
        row.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the screen closes after saving", screen.isFinishing());
    }

    @Test
    public void customExpenseOrderOpensTheExpenseReorderScreen() {
        // The expense list's "custom" sort asks the model, which opens the reorder screen for expenses.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new CategoryModel(host).sortCategoryExpense(new ArrayList<>(), CommonEnum.CategorySortOrder.SORT_CUSTOM);
        Intent next = shadowOf(host).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ReOrderCategoryActivity screen = Robolectric.buildActivity(ReOrderCategoryActivity.class, next).setup().get();
        assertEquals(CommonEnum.CategoryKind.EXPENSE.getValue(), screen.categoryType);
    }

    @Test
    public void categoryListShowsTheDefaultsAndOpensOneToEdit() throws Exception {
        new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).insertDefaultCategories();
        // As the More tab's categories entry opens it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ExpenseIncomeMainCategoryActivity screen = Robolectric.buildActivity(ExpenseIncomeMainCategoryActivity.class).setup().get();
        RecyclerView rows = awaitRows(screen.findViewById(R.id.viewPager));
        TextView first = rows.getChildAt(0).findViewById(R.id.tvName);
        assertEquals("Food & dining", first.getText().toString());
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
        rows.getChildAt(0).performClick();
        screen.findViewById(R.id.save_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Cursor row = FinanceDatabaseHelper.sqliteDatabase.rawQuery(
                "SELECT IsLiked FROM IncomeExpenseCategory WHERE IncomeExpenseCategoryName = ?", new String[]{name});
        assertTrue(row.moveToFirst());
        assertEquals("the tapped category is stored as a favourite", 1, row.getInt(0));
        row.close();
        assertTrue("the screen closes after saving", screen.isFinishing());
    }

    /** The list's rows once the categories have loaded on their own thread, laid out in the window. */
    private static RecyclerView awaitRows(View root) throws InterruptedException {
        RecyclerView rows = null;
        for (int i = 0; i < 50 && (rows == null || rows.getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            rows = root instanceof RecyclerView ? (RecyclerView) root : (RecyclerView) root.findViewById(R.id.rvData);
        }
        assertTrue("the list shows the categories", rows != null && rows.getChildCount() > 0);
        return rows;
    }
}
