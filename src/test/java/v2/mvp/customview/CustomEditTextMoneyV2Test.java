/*
 * Drives the amount field's calculator keyboard by clicking its keys by their text, then reads the
 * amount, the change listener's values and the save callback. Each test starts from a field in an
 * activity's content with VND as its currency, the equal key enabled and the keyboard shown. The
 * other tests check the formatting from setValue and the validation rules.
 */
package v2.mvp.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The amount field and its calculator keyboard: keys build an expression, = works it out with ×
 * and ÷ before + and -, fraction digits stop at the limit, and the amount is formatted, read back
 * and validated.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomEditTextMoneyV2Test {
    private CustomEditTextMoneyV2 moneyView;
    /**
     * Every amount the change listener receives, in order; the last one is the latest change.
     */
    private final List<Double> changes = new ArrayList<>();
    /**
     * A one-element array so the lambda can record that OK called the save listener.
     */
    private final boolean[] saved = {false};

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        moneyView = new CustomEditTextMoneyV2(activity, attrs);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(moneyView);
        // VND is set before the keys are pressed, so the currency's fraction rule applies to every
        // test.
        moneyView.setCurrencyCode("VND");
        moneyView.amountChangeListener = (amount, view) -> changes.add(amount);
        // The popup reads showEqual when it is built and the save listener on each show.
        moneyView.setShowEqual(true);
        moneyView.keyboardActionListener = () -> saved[0] = true;
        // The keyboard popup must be showing before press can find its keys.
        moneyView.showCalculator();
    }

    /**
     * Each key is looked up again in the popup's content by its text before it is clicked. A
     * missing key gives null and the click then throws.
     */
    private void press(String... keys) {
        for (String key : keys) {
            Button button = findKey((ViewGroup) moneyView.getKeyboardPopup().getContentView(), key);
            button.performClick();
        }
    }

    /**
     * Depth-first search through nested view groups for a Button whose text equals the key. It
     * returns null if none matches.
     */
    private static Button findKey(ViewGroup group, String key) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && key.contentEquals(((Button) child).getText())) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = findKey((ViewGroup) child, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The decimal key's label is the current locale's decimal separator.
     */
    private static String decimalKey() {
        return String.valueOf(CommonUtils.getNumberSymbols().getDecimalSeparator());
    }

    @Test
    public void equalsWorksOutMultiplicationBeforeAddition() {
        // C clears first. Then 3 × 4 = 12 is worked out before the addition, and 12 + 12 = 24.
        press("C", "1", "2", "+", "3", "×", "4", "=");

        assertEquals(24, moneyView.getAmontValue(), 0);
        assertEquals(24, changes.get(changes.size() - 1), 0);
        assertTrue(moneyView.isInputByKeyboard());
    }

    @Test
    public void subtractionAndDivisionGiveANegativeResult() {
        // 30 ÷ 2 = 15 comes first, then 10 − 15 = −5.
        press("C", "1", "0", "-", "3", "0", "÷", "2", "=");

        assertEquals(-5, moneyView.getAmontValue(), 0);
    }

    @Test
    public void aSecondOperatorReplacesTheFirst() {
        // The minus replaces the plus, so the sum is 9 − 4 = 5.
        press("C", "9", "+", "-", "4", "=");

        assertEquals(5, moneyView.getAmontValue(), 0);
    }

    @Test
    public void digitsBeyondTheFractionLimitAreIgnored() {
        moneyView.setMaximumFractionDigits(2);

        // With two fraction digits allowed, 1.234 stops at 1.23 and the 4 is dropped.
        press("C", "1", decimalKey(), "2", "3", "4", "=");

        assertEquals(1.23, moneyView.getAmontValue(), 1e-9);
    }

    @Test
    public void aCurrencyWithoutFractionsTakesNoDecimalMark() {
        // VND takes no fraction digits, so the decimal key adds nothing and 7 then 5 read as 75.
        press("C", "7", decimalKey(), "5", "=");

        assertEquals(75, moneyView.getAmontValue(), 0);
    }

    @Test
    public void okSavesAndClosesTheKeyboard() {
        // OK keeps the typed 5 without pressing =, calls the save listener and closes the popup.
        press("C", "5", "OK");

        assertTrue(saved[0]);
        assertFalse(moneyView.getKeyboardPopup().isShowing());
        assertEquals(5, moneyView.getAmontValue(), 0);
    }

    @Test
    public void setValueShowsGroupedDigitsThatReadBackAsTheAmount() {
        moneyView.setValue(1234567.0);

        String grouping = String.valueOf(CommonUtils.getNumberSymbols().getGroupingSeparator());
        // Groups of three digits are split by the locale's grouping separator, and parsing that
        // text back gives the same amount.
        assertEquals("1" + grouping + "234" + grouping + "567", moneyView.getEditTextAmount().getText().toString());
        assertEquals(1234567, moneyView.getAmontValue(), 0);
    }

    @Test
    public void validationRejectsTheMaximumAndAZeroAmountThatMustBePositive() {
        // The maximum amount itself fails the default validation.
        moneyView.setValue(AppConstants.maxAmountValue);
        assertFalse(moneyView.validateAmount());

        moneyView.setValue(0.0);
        // Zero fails the greater-than-zero rule but passes the not-below-zero rule.
        assertFalse(moneyView.validateAmount(CommonEnum.AmountValidationType.GREAT_THAN_ZERO));
        assertTrue(moneyView.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO));

        moneyView.setValue(5.0);
        assertTrue(moneyView.validateAmount(CommonEnum.AmountValidationType.GREAT_THAN_ZERO));
    }
}
