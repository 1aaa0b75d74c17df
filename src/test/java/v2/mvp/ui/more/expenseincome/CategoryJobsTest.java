package v2.mvp.ui.more.expenseincome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import com.cyretro.finance.common.CommonEnum;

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
}
