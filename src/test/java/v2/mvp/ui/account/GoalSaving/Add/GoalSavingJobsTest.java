package v2.mvp.ui.account.GoalSaving.Add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.AccountHelper;
import unnamed.FinanceDatabaseHelper;
import unnamed.SqliteAccountDao;
import v2.mvp.ui.account.GoalSaving.Add.timegoalsaving.SelectTimeGoalSavingActivity;
import vn.com.cyretro.misafinancialbook.R;

// The add-goal-saving screen, opened as the accounts tab's goal page opens it, stores the goal with its target and term.
@RunWith(RobolectricTestRunner.class)
public class GoalSavingJobsTest {

    private Context context;

    @Before
    public void openFreshDatabase() {
        context = RuntimeEnvironment.getApplication();
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(context).getWritableDatabase();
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
    public void goalSavingIsStoredWithItsTargetAndTerm() {
        // The extras AccountListMainFragmentV2.gotoAddAccount puts on its goal page.
        Intent intent = new Intent(context, AddGoalSavingAccountActivity.class);
        intent.putExtra("Account", AccountHelper.createDefaultGoalAccount());
        intent.putExtra("TYPE", CommonEnum.AddEditMode.Add);
        AddGoalSavingAccountActivity screen = Robolectric.buildActivity(AddGoalSavingAccountActivity.class, intent).setup().get();
        idle();
        AddGoalSavingAccountFragment form = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddGoalSavingAccountFragment) {
                form = (AddGoalSavingAccountFragment) fragment;
            }
        }
        assertNotNull("the goal form shows", form);

        form.viewEditTextMoney.getEditTextAmount().setText("5000");
        form.tvValue.setText("New bike");
        form.lnTimeGoalSaving.performClick();
        // The term picker lists its terms; the user taps six months.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SelectTimeGoalSavingActivity.class.getName(), request.getComponent().getClassName());
        SelectTimeGoalSavingActivity terms = Robolectric.buildActivity(SelectTimeGoalSavingActivity.class, request).setup().get();
        idle();
        String sixMonths = terms.getString(R.string.goal_term_six_months);
        View row = null;
        for (int i = 0; i < terms.recyclerView.getChildCount(); i++) {
            View child = terms.recyclerView.getChildAt(i);
            TextView title = child.findViewById(R.id.tv_title);
            if (sixMonths.contentEquals(title.getText()) && child.getHeight() > 0) {
                row = child;
            }
        }
        assertEquals("every term shows", CommonEnum.GoalSavingTerm.Other.getValue() + 1, terms.recyclerView.getChildCount());
        assertNotNull("the six months row shows", row);
        row.performClick();
        Intent term = shadowOf(terms).getResultIntent();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, term);
        idle();
        View save = form.toolbar.buttonRightIcon.getVisibility() == View.VISIBLE ? form.toolbar.buttonRightIcon : form.toolbar.buttonRightText;
        save.performClick();
        idle();

        Account stored = null;
        for (Account account : new SqliteAccountDao(context).getAllGoalSavings()) {
            if ("New bike".equals(account.getAccountName())) {
                stored = account;
            }
        }
        assertNotNull("the goal is stored", stored);
        assertEquals(5000, stored.getAccountInitialBalance(), 0.001);
        assertEquals(CommonEnum.GoalSavingTerm.SixMonth.getValue(), stored.getRangeType());
        assertNotNull(stored.getEndDate());
        assertTrue("the screen closes after saving", screen.isFinishing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
