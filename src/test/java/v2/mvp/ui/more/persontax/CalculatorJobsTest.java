package v2.mvp.ui.more.persontax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.cyretro.finance.model.DataTaxTransaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import unnamed.CalculateLoanFragment;
import v2.mvp.ui.more.loaninterest.calculate.CalculateLoanActivity;
import v2.mvp.ui.more.persontax.result.TaxResultFragmentV2;
import v2.mvp.ui.more.savingdeposits.lastmonth.SavingLastMonthActivity;
import vn.com.cyretro.misafinancialbook.R;

// Calculators: the income tax of a salary checked by hand, the loan form's warning for a zero amount, the monthly saving result's label.
@RunWith(RobolectricTestRunner.class)
public class CalculatorJobsTest {

    @Before
    public void passTheFirstSecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void incomeTaxUsesEachFieldAsLabelled() {
        PersonTaxActivity screen = Robolectric.buildActivity(PersonTaxActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The entry's handler, as its binding calls it (ButterKnife's debouncer keeps a handler on the first test's queue).
        PersonalTaxMainFragment menu = (PersonalTaxMainFragment) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());
        menu.onViewClicked(screen.findViewById(R.id.lnTaxCalculate));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PersonTaxFragmentV2 form = (PersonTaxFragmentV2) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());
        assertTrue("the form's toolbar tops the screen with its back button and title", screen.findViewById(screen.getContainerId()).getTop() == 0 && form.toolbar.buttonLeftIcon.getHeight() > 0 && form.toolbar.titleText.getHeight() > 0 && screen.getString(R.string.title_personal_income_tax).contentEquals(form.toolbar.titleText.getText()));
        form.editTotalSalaryAmount.setValue(30_000_000d);
        form.editTextAreaSalaryAmount.setValue(20_000_000d);
        form.insuranceInput.setText("8");
        form.unionInput.setText("2");
        form.unemploymentInput.setText("1");
        form.editTextTaxableAmount.setValue(11_000_000d);
        form.editTextNoteAmount.setValue(4_400_000d);
        form.dependentCountInput.setText("2");
        screen.findViewById(R.id.calculateBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        DataTaxTransaction result = ((TaxResultFragmentV2) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId())).transactionData;
        // By hand: insurance on the 20,000,000 insured salary, deductions 11,000,000 + 2 x 4,400,000.
        double unemployment = Math.min(20_000_000d, form.getTaxAmount() * 20) * 0.01;
        assertEquals(30_000_000d, result.getmThuNhap(), 0.5);
        assertEquals(1_600_000d, result.getmBhxh(), 0.5);
        assertEquals(400_000d, result.getmBhyt(), 0.5);
        assertEquals(11_000_000d, result.getmGiamTruCaNhan(), 0.5);
        assertEquals(8_800_000d, result.getmGiamTruNPT(), 0.5);
        assertEquals(30_000_000d - 2_000_000d - unemployment - 19_800_000d, result.getmThuNhapTinhThue(), 0.5);
    }

    @Test
    public void loanWithZeroAmountIsWarnedOnTheScreen() {
        CalculateLoanActivity screen = Robolectric.buildActivity(CalculateLoanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CalculateLoanFragment form = (CalculateLoanFragment) screen.getSupportFragmentManager().findFragmentById(screen.getContainerId());
        form.amountInput.setValue(0d);
        screen.findViewById(R.id.calculateBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull("a warning is shown", warning);
        assertTrue(warning.isShowing());
        assertTrue("no schedule opens", screen.getSupportFragmentManager().findFragmentById(screen.getContainerId()) instanceof CalculateLoanFragment);
    }

    @Test
    public void monthlySavingResultIsLabelledAsTheMonthlyAmount() {
        SavingLastMonthActivity screen = Robolectric.buildActivity(SavingLastMonthActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.amountInput.setValue(12_000_000d);
        screen.edtRate.setText("6");
        screen.edtMonth.setText("12");
        screen.btnCalculate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.layoutResult.getVisibility());
        assertEquals(screen.getString(R.string.monthly_saving_amount_hi), screen.tvResultTitle.getText().toString());
    }
}
