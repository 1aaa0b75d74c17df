package v2.mvp.ui.account.savingdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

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

import unnamed.FinanceDatabaseHelper;
import unnamed.SavingAccountModel2;
import unnamed.SqliteAccountDao;
import vn.com.cyretro.misafinancialbook.R;

// The add-saving screen, opened as the accounts tab's saving page opens it, stores the deposit with its term and rate.
@RunWith(RobolectricTestRunner.class)
public class SavingJobsTest {

    private Context context;

    @Before
    public void openFreshDatabase() {
        context = RuntimeEnvironment.getApplication();
        FinanceDatabaseHelper.sqliteDatabase = null;
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(context).getWritableDatabase();
    }

    @After
    public void closeDatabase() {
        if (FinanceDatabaseHelper.sqliteDatabase != null) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void savingDepositIsStoredWithItsTermAndRate() {
        // As AccountListMainFragmentV2.gotoAddAccount opens it on the saving page.
        Intent intent = new SavingDetailActivity().createIntent(context,
                SavingAccountModel2.createDefaultSavingAccountDetail(), CommonEnum.AddEditMode.Add);
        SavingDetailActivity screen = Robolectric.buildActivity(SavingDetailActivity.class, intent).setup().get();
        idle();
        screen.layoutNameInput.setValue("Term deposit");
        screen.edtInitialBalance.getEditTextAmount().setText("1000");
        screen.edtInterestRate.setText("5.5");
        screen.edtDayOfYear.setText("365");
        screen.layoutTerm.performClick();
        // The term picker answers six months, as SelectSavingTermActivity.finishWithTerm returns it.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent term = new Intent();
        term.putExtra("KEY_SAVING_TERM_TYPE", CommonEnum.TermDuration.SixMonth.getValue());
        term.putExtra("KEY_SAVING_TERM_MONTH", 6);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, term);
        idle();
        screen.findViewById(R.id.saveButton).performClick();
        idle();

        Account stored = null;
        for (Account account : new SqliteAccountDao(context).getAllAccounts(FinanceDatabaseHelper.sqliteDatabase)) {
            if ("Term deposit".equals(account.getAccountName())) {
                stored = account;
            }
        }
        assertNotNull("the saving deposit is stored", stored);
        assertEquals(CommonEnum.AccountCategory2.SavingAccount.getValue(), stored.getAccountCategoryID());
        assertEquals(CommonEnum.TermDuration.SixMonth.getValue(), stored.getTermType());
        assertEquals(6, stored.getTermMonth());
        assertEquals(5.5, stored.getInterestRate(), 0.0001);
        assertEquals(1000, stored.getAccountInitialBalance(), 0.001);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
