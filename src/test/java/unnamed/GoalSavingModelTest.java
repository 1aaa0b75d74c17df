/*
 * Turns a goal account into its summary item and checks the amounts and follow state. The goal
 * amount is the account's initial balance and the current balance is what it holds. The saved
 * amount is the balance above the goal amount, and the remaining amount is the goal minus what is
 * saved. The state depends on the end date, the remaining amount and the inactive flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

/**
 * A goal's summary: what is saved above the goal amount, what remains, and its state.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalSavingModelTest {

    /**
     * Shifts the current time by whole days, so negative values give past dates.
     */
    private static Date daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * Starts the goal 30 days ago, so only the end date decides whether it is overdue.
     */
    private static Account goal(double amount, double balance, Date endDate) {
        Account account = new Account();
        account.setCurrencyCode("VND");
        account.setStartDate(daysFromToday(-30));
        account.setEndDate(endDate);
        account.setAccountInitialBalance(amount);
        account.setAccountCurrentBalance(balance);
        return account;
    }

    @Test
    public void savedIsTheBalanceAboveTheGoalAndTheRestRemains() {
        GoalSavingItem item = GoalSavingModel.toGoalSavingItem(goal(1000, 1300, daysFromToday(10)));
        assertEquals(1000, item.getAmount(), 0);
        // Saved is 1300 − 1000 = 300, and remaining is 1000 − 300 = 700.
        assertEquals(300, item.getSavedAmount(), 0);
        assertEquals(700, item.getRemainingAmount(), 0);
        assertEquals(CommonEnum.FollowState.NORMAL.getValue(), item.getStateGoalAccount());
    }

    @Test
    public void aGoalPastItsEndWithMoneyRemainingHasExpired() {
        GoalSavingItem item = GoalSavingModel.toGoalSavingItem(goal(1000, 1300, daysFromToday(-1)));
        assertEquals(CommonEnum.FollowState.EXPIRED.getValue(), item.getStateGoalAccount());
    }

    @Test
    public void nothingRemainingIsCompletedEvenWhenOverdue() {
        GoalSavingItem item = GoalSavingModel.toGoalSavingItem(goal(1000, 2000, daysFromToday(-1)));
        // Saved is 2000 − 1000 = 1000, which covers the whole goal, so nothing remains. Completed
        // wins over the past end date.
        assertEquals(0, item.getRemainingAmount(), 0);
        assertEquals(CommonEnum.FollowState.COMPLETED.getValue(), item.getStateGoalAccount());
    }

    @Test
    public void anInactiveGoalIsFinishedWhateverItsAmounts() {
        Account account = goal(1000, 1300, daysFromToday(-1));
        account.setInactive(true);
        GoalSavingItem item = GoalSavingModel.toGoalSavingItem(account);
        // The same amounts and past end date give EXPIRED when active, but the inactive flag gives
        // FINISHED.
        assertEquals(CommonEnum.FollowState.FINISHED.getValue(), item.getStateGoalAccount());
    }
}
