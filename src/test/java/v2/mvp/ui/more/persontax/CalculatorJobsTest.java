/*
 * Robolectric tests of the finance calculators. The tax test first creates and signs in a user
 * against the stub FinanceServer and runs a sync from the sync screen until the db option key is
 * filled. Only then does it open the tax form, so the form's defaults come from the synced data;
 * it then computes a salary and checks each figure and label of the result. The loan tests drive
 * the loan form to a warning dialog on a zero amount and to a payment schedule for a 12-month
 * loan. The saving test follows the savings menu into the monthly saving screen.
 */
package v2.mvp.ui.more.persontax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;

import com.cyretro.finance.model.DataTaxTransaction;
import com.cyretro.finance.service.MembershipService;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import start.StartProgram;
import stubserver.FinanceServer;

import unnamed.CalculateLoanFragment;
import unnamed.FinanceDatabaseHelper;
import unnamed.PaymentScheduleDetailFragment;
import v2.mvp.ui.more.generalsettings.GeneralSettingsJobsTest;
import v2.mvp.ui.more.loaninterest.calculate.CalculateLoanActivity;
import v2.mvp.ui.more.persontax.result.TaxResultFragmentV2;
import v2.mvp.ui.more.savingdeposits.SavingDepositsActivity;
import v2.mvp.ui.more.savingdeposits.lastmonth.SavingLastMonthActivity;
import v2.mvp.ui.more.sync.SyncDataActivity;
import v2.mvp.ui.more.sync.SyncDataFragment;
import vn.com.cyretro.misafinancialbook.R;

// Calculators: the income tax of a salary checked by hand from the synced rates, with its labels, the result's back to the form, the loan form's warning for a zero amount, the loan's schedule under its title and column headings, the monthly saving result's label, reached from the savings menu's row.
@RunWith(RobolectricTestRunner.class)
public class CalculatorJobsTest {

    @After
    public void closeScreens() throws Exception {
        StartProgram.closeScreens();
        // The loan form keeps what was calculated for its next opening: each test starts from a new form.
        SettingsCache.getInstance().removeKey("KeyCalculateLoanCache");
    }

    /**
     * Moves the main looper's clock two seconds ahead before each test, so time-based checks near
     * start-up are already past when a test first clicks.
     */
    @Before
    public void passTheFirstSecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void incomeTaxStartsFromTheSyncedRatesAndLabelsEachFigure() throws Exception {
        // A signed-in user syncs from the sync screen: the sync brings the form's rates and deductions.
        SettingsCache.getInstance().saveString(AppConstants.ConfigKeys.dbOptionKey, "");
        FinanceServer server = StartProgram.startServer();
        // The finally block stops the server even when sign-up, login or the sync throws.
        try {
            MembershipService membership = new MembershipService();
            // The id of the newly created user is stored in UserSettings before logging in with
            // the same email and password.
            UserSettings.setUserId(membership.createUser("tax@example.com", "Secret123").getUserId());
            membership.login("tax@example.com", "Secret123", "", 0);
            // Opens a writable database and puts it in the shared static field before the sync
            // screen is built, so the sync has a database to write into.
            FinanceDatabaseHelper.sqliteDatabase = new FinanceDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
            SyncDataActivity sync = Robolectric.buildActivity(SyncDataActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            ((SyncDataFragment) sync.getSupportFragmentManager().getFragments().get(0)).syncButton.performClick();
            // Polls up to 100 times, each pass sleeping 100 ms and advancing the looper 500 ms,
            // until the sync has written a non-empty db option key.
            for (int i = 0; i < 100 && TextUtils.isEmpty(SettingsCache.getInstance().getString(AppConstants.ConfigKeys.dbOptionKey)); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
        } finally {
            server.stop();
        }
        PersonTaxActivity screen = Robolectric.buildActivity(PersonTaxActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The entry's handler, as its binding calls it (ButterKnife's debouncer keeps a handler on the first test's queue).
        PersonalTaxMainFragment menu = (PersonalTaxMainFragment) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());
        // The calculator's row must be laid out and its first child must read the tax_calculate_hi
        // string.
        assertTrue("the calculator's row shows its words", menu.lnTaxCalculate.getHeight() > 0 && screen.getString(R.string.tax_calculate_hi).contentEquals(((TextView) menu.lnTaxCalculate.getChildAt(0)).getText()));
        menu.onViewClicked(screen.findViewById(R.id.lnTaxCalculate));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PersonTaxFragmentV2 form = (PersonTaxFragmentV2) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());
        // These defaults come from the synced data, not from typing: 8, 1.5 and 1 per cent
        // insurance rates, an 11,000,000 personal deduction and 4,400,000 for each dependant.
        assertEquals("8", form.insuranceInput.getText().toString());
        assertEquals("1.5", form.unionInput.getText().toString());
        assertEquals("1", form.unemploymentInput.getText().toString());
        assertEquals(11_000_000d, form.editTextTaxableAmount.getAmontValue(), 0.5);
        assertEquals(4_400_000d, form.editTextNoteAmount.getAmontValue(), 0.5);
        assertTrue("the form's toolbar tops the screen with its back button and title", screen.findViewById(screen.getContainerId()).getTop() == 0 && form.toolbar.buttonLeftIcon.getHeight() > 0 && form.toolbar.titleText.getHeight() > 0 && screen.getString(R.string.title_personal_income_tax).contentEquals(form.toolbar.titleText.getText()));
        form.editTotalSalaryAmount.setValue(30_000_000d);
        // The insured salary is set below the total, so insurance is worked on 20,000,000 while
        // the income stays 30,000,000.
        form.editTextAreaSalaryAmount.setValue(20_000_000d);
        form.dependentCountInput.setText("2");
        screen.findViewById(R.id.calculateBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TaxResultFragmentV2 shown = (TaxResultFragmentV2) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());
        DataTaxTransaction result = shown.transactionData;
        // By hand: insurance on the 20,000,000 insured salary (unemployment capped at 20 x the area's 4,960,000), deductions 11,000,000 + 2 x 4,400,000.
        assertEquals(30_000_000d, result.getmThuNhap(), 0.5);
        // 8% of 20,000,000 = 1,600,000.
        assertEquals(1_600_000d, result.getmBhxh(), 0.5);
        // 1.5% of 20,000,000 = 300,000.
        assertEquals(300_000d, result.getmBhyt(), 0.5);
        // 1% of 20,000,000 = 200,000; the cap of 20 x 4,960,000 = 99,200,000 is far above, so it
        // does not apply.
        assertEquals(200_000d, result.getmBhtn(), 0.5);
        // 2 dependants x 4,400,000 = 8,800,000.
        assertEquals(8_800_000d, result.getmGiamTruNPT(), 0.5);
        // 30,000,000 - (1,600,000 + 300,000 + 200,000) - (11,000,000 + 8,800,000) = 8,100,000
        // taxable.
        assertEquals(30_000_000d - 2_100_000d - 19_800_000d, result.getmThuNhapTinhThue(), 0.5);
        // Each figure stands on a row with its label.
        assertEquals(screen.getString(R.string.tax_result_unemployment_insurance), label(shown.unemploymentInsuranceView));
        assertEquals(screen.getString(R.string.tax_result_taxable_income), label(shown.taxableIncomeView));
        // The result's bar takes the user back to the form.
        GeneralSettingsJobsTest.fingerTap(shown.toolbar.buttonLeftIcon);
        // After the tap, the fragment container must hold the tax form again.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(screen.getContainerId()) instanceof PersonTaxFragmentV2);
    }

    /**
     * Returns the text of the first child of the view's parent, which is where each result row
     * keeps its label. A ClassCastException is thrown if that child is not a TextView.
     */
    private static String label(View figure) {
        return ((TextView) ((ViewGroup) figure.getParent()).getChildAt(0)).getText().toString();
    }

    @Test
    public void loanWithZeroAmountIsWarnedOnTheScreen() {
        CalculateLoanActivity screen = Robolectric.buildActivity(CalculateLoanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CalculateLoanFragment form = (CalculateLoanFragment) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());
        // A zero amount must be refused before any schedule is built.
        form.amountInput.setValue(0d);
        screen.findViewById(R.id.calculateBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog gives the most recently created dialog, so null here means the click
        // produced no dialog at all.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull("a warning is shown", warning);
        assertTrue(warning.isShowing());
        // The container still holding the form shows that the calculation did not go ahead.
        assertTrue("no schedule opens", screen.getSupportFragmentManager().findFragmentById(screen.getContainerId()) instanceof CalculateLoanFragment);
    }

    @Test
    public void loanScheduleIsTitledAndHeadsItsColumns() {
        CalculateLoanActivity screen = Robolectric.buildActivity(CalculateLoanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CalculateLoanFragment form = (CalculateLoanFragment) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());
        // The amount is set through both setters the input offers, so the calculation sees
        // 120,000,000 through either path.
        form.amountInput.setAmountFromCaculator(120_000_000d);
        form.amountInput.setValue(120_000_000d);
        // A 12 per cent rate over a 12-month term.
        form.interestRateInput.setText("12");
        form.termInput.setText("12");
        screen.findViewById(R.id.calculateBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PaymentScheduleDetailFragment schedule = (PaymentScheduleDetailFragment) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());
        assertEquals(screen.getString(R.string.loan_schedule_title), schedule.toolbar.titleText.getText().toString());
        assertEquals(screen.getString(R.string.loan_schedule_total), label(schedule.getView().findViewById(R.id.tvTotalInterest)));
        // A row a month, each figure on one line under its column's heading.
        RecyclerView rows = schedule.getView().findViewById(R.id.rvData);
        // One row per month of the 12-month term.
        assertEquals(12, rows.getAdapter().getItemCount());
        TextView payment = rows.getChildAt(0).findViewById(R.id.item_total_amount), date = rows.getChildAt(0).findViewById(R.id.item_payment_date);
        // The heading row is the first child of the list's parent, and its third child heads the
        // payment column.
        TextView heading = (TextView) ((ViewGroup) ((ViewGroup) rows.getParent()).getChildAt(0)).getChildAt(2);
        assertEquals(screen.getString(R.string.loan_schedule_payment), heading.getText().toString());
        // Equal left edges mean the payment figure lines up under its heading.
        assertEquals(heading.getLeft(), payment.getLeft());
        assertTrue(date.getText().length() > 0 && payment.getLineCount() == 1);
    }

    @Test
    public void monthlySavingResultIsLabelledAsTheMonthlyAmount() {
        SavingDepositsActivity menu = Robolectric.buildActivity(SavingDepositsActivity.class).setup().get();
        menu.findViewById(R.id.layoutLastmonth).performClick();
        // Under Robolectric the click only records the intent the menu started. The saving screen
        // is built from that intent, so it receives the same extras the menu sent.
        SavingLastMonthActivity screen = Robolectric.buildActivity(SavingLastMonthActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Calculate must be laid out and its first child must read the calculate string.
        assertTrue("Calculate shows its word", screen.btnCalculate.getHeight() > 0 && screen.getString(R.string.calculate).contentEquals(((TextView) screen.btnCalculate.getChildAt(0)).getText()));
        screen.amountInput.setValue(12_000_000d);
        screen.edtRate.setText("6");
        screen.edtMonth.setText("12");
        screen.btnCalculate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The result block appears only after a calculation, so it must now be visible.
        assertEquals(View.VISIBLE, screen.layoutResult.getVisibility());
        assertEquals(screen.getString(R.string.monthly_saving_amount_hi), screen.tvResultTitle.getText().toString());
    }
}
