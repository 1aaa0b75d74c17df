package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The monthly deposit that grows to a saving target at a yearly interest rate.
 */
public class SavingDepositsPresenterTest {

    private final List<Double> shown = new ArrayList<>();

    private SavingDepositsPresenter presenter() {
        return new SavingDepositsPresenter(shown::add);
    }

    @Test
    public void monthlyDepositReachesTheTargetAtTheMonthlyRate() {
        // 12 % a year is 1 % a month: 12,000 * 0.01 / (1.01^12 - 1) = 946.19 a month.
        presenter().calculateMonthlyResult(12000, 12, 12);
        assertEquals(1, shown.size());
        assertEquals(946.19, shown.get(0), 0.01);
    }

    @Test
    public void aNegativeTargetCountsByItsSize() {
        presenter().calculateMonthlyResult(-12000, 12, 12);
        assertEquals(946.19, shown.get(0), 0.01);
    }

    @Test
    public void noInterestShowsNothing() {
        presenter().calculateMonthlyResult(12000, 0, 12);
        assertTrue(shown.isEmpty());
    }
}
