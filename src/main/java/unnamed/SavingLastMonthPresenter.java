package unnamed;

import com.cyretro.finance.model.Recurring;
import com.cyretro.finance.model.RepeatObject;

/**
 * What the screen asks of its presenter; SavingDepositsPresenter carries it out.
 */
public interface SavingLastMonthPresenter {
    Recurring createRecurring(double amount);

    void calculateMonthlyResult(double total, double interest, int period);

    RepeatObject createRepeatObject();
}
