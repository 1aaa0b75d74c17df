package v2.mvp.ui.budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Budget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.AddEditBudgetFragment;
import unnamed.FinanceDatabaseHelper;
import vn.com.cyretro.misafinancialbook.R;

/** A budget typed into the add-budget screen and saved from its toolbar is stored as a monthly budget. */
@RunWith(RobolectricTestRunner.class)
public class BudgetJobsTest {

    @Before
    public void freshDatabase() {
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @After
    public void closeDatabase() {
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void addBudgetScreenStoresTheBudget() throws Exception {
        // As BudgetListFragment.openAddBudget starts the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditBudgetActivity.class);
        Bundle args = new Bundle();
        args.putInt("EditMode", CommonEnum.AddEditMode.Add.getValue());
        args.putSerializable("ContentDetailSerrial", new Budget());
        intent.putExtras(args);
        // The screens drop a fragment put within a second of the clock's start; a device has long passed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AddEditBudgetActivity activity = Robolectric.buildActivity(AddEditBudgetActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AddEditBudgetFragment form = (AddEditBudgetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        form.amountInput.setValue(1500000.0);
        form.nameInput.setValue("Food ");
        form.toolbar.findViewById(R.id.btnRight).performClick();

        Cursor row = awaitRow("SELECT BudgetName, BudgetAmount, RepeatType FROM Budget");
        assertEquals("Food", row.getString(0));
        assertEquals(1500000, row.getDouble(1), 0.001);
        assertEquals(CommonEnum.BudgetRepeatType.ByMonthly.getValue(), row.getInt(2));
        row.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the screen closes after saving", activity.isFinishing());
    }

    /** Lets the save task run on its background thread and the main looper answer, until the row is there. */
    private static Cursor awaitRow(String sql) throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Cursor cursor = FinanceDatabaseHelper.sqliteDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                return cursor;
            }
            cursor.close();
            Thread.sleep(100);
        }
        throw new AssertionError("no row for " + sql);
    }
}
