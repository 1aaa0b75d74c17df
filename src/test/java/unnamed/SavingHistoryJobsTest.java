/*
 * Adds a term deposit through the saving detail form, then opens that deposit's history fragment
 * and reads the header's start date, term and interest rate. Setup switches the app to English and
 * opens a writable database on the shared static handle. Teardown closes the screens, restores the
 * language and default locale captured when the test was built, and closes that handle.
 */
package unnamed;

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

import androidx.fragment.app.FragmentActivity;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;

import v2.mvp.ui.account.savingdetail.SavingDetailActivity;
import vn.com.cyretro.misafinancialbook.R;
import start.StartProgram;

/** A saving deposit's history (AccountTransactionFragment, as a tap on its row opens it) heads its rows with its terms. */
@RunWith(RobolectricTestRunner.class)
public class SavingHistoryJobsTest {
    private Context context;
    /**
     * Captured when the test instance is built, before setup changes them, so teardown can put
     * them back.
     */
    private final String language = UserSettings.getLanguage();
    private final Locale locale = Locale.getDefault();

    @Before
    public void openFreshDatabase() {
        // English is set both in the user settings and on the context, so the resource strings
        // read later are English.
        UserSettings.setLanguage("en");
        context = RuntimeEnvironment.getApplication();
        CommonUtils.applyLanguage(context, "en");
        FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(context).getWritableDatabase();
    }

    @After
    public void closeDatabase() throws Exception {
        // Screens go first, then the language and locale, and last the shared database handle.
        StartProgram.closeScreens();
        UserSettings.setLanguage(language);
        Locale.setDefault(locale);
        FinanceDatabaseHelper.sqliteDatabase.close();
        FinanceDatabaseHelper.sqliteDatabase = null;
    }

    @Test
    public void savingHistoryShowsTheDepositsStartTermAndRate() throws Exception {
        // Opens the detail form in add mode for a default saving deposit, as the screen for a new
        // deposit is started.
        Intent intent = new SavingDetailActivity().createIntent(context,
                SavingAccountDetailModel.createDefaultSavingAccountDetail(), CommonEnum.AddEditMode.Add);
        SavingDetailActivity form = Robolectric.buildActivity(SavingDetailActivity.class, intent).setup().get();
        idle();
        form.layoutNameInput.setValue("Term deposit");
        form.edtInitialBalance.getEditTextAmount().setText("1000");
        form.edtInterestRate.setText("5.5");
        form.layoutTerm.performClick();
        // The term row starts a picker for a result. Its request is taken and answered with a
        // six-month term, as the picker would return it.
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        Intent term = new Intent();
        term.putExtra("KEY_SAVING_TERM_TYPE", CommonEnum.TermDuration.SixMonth.getValue());
        term.putExtra("KEY_SAVING_TERM_MONTH", 6);
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, term);
        idle();
        form.findViewById(R.id.saveButton).performClick();
        idle();
        // The saved deposit is found by its name among all accounts, since its ID is generated by
        // the form.
        Account deposit = null;
        for (Account account : new SqliteAccountDao(context).getAllAccountsWithBalance()) {
            if ("Term deposit".equals(account.getAccountName())) {
                deposit = account;
            }
        }
        assertNotNull(deposit);

        // A bare FragmentActivity hosts the history, and commitNow attaches it at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountTransactionFragment history = AccountTransactionFragment.newInstance(deposit);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, history).commitNow();
        View header = null;
        // Polls up to 50 times at 100 ms each, about five seconds, until the term header appears.
        for (int i = 0; i < 50 && header == null; i++) {
            // The history is read on a thread of its own and handed to the screen through the main looper.
            Thread.sleep(100);
            idle();
            // A RecyclerView creates its item views only during layout. The test therefore
            // measures and lays it out by hand at 1080 × 1920 on each pass.
            history.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            history.recyclerView.layout(0, 0, 1080, 1920);
            header = history.recyclerView.findViewById(R.id.termText);
        }
        assertNotNull("the history shows the deposit's terms", header);
        // The expected texts use the same formatting helpers as the screen, so the check does not
        // depend on date or number formats.
        assertEquals(CommonUtils.formatDateToDisplay(deposit.getStartDate()), shown(history, R.id.startDateText));
        assertEquals(CommonUtils.getTermTypeName(deposit.getTermType(), deposit.getTermMonth(), context), shown(history, R.id.termText));
        assertEquals(CommonUtils.formatAmount(5.5) + "%", shown(history, R.id.interestText));
    }

    /**
     * Reads a header text only after checking that the view is shown and has a non-zero size.
     */
    private static String shown(AccountTransactionFragment history, int id) {
        TextView view = history.recyclerView.findViewById(id);
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return view.getText().toString();
    }

    /**
     * Advances the main looper's clock by one second and runs every task due by then.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
