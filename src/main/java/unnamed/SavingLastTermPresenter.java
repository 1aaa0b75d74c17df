package unnamed;

import com.cyretro.finance.model.Recurring;
import com.cyretro.finance.model.RepeatObject;

/**
 * What the last-term savings screen asks of its presenter; SavingLastTermPresenterImpl carries it
 * out.
 */
public interface SavingLastTermPresenter {
    void calculateLastTerm(double monthlyAmount, double interest, int period);

    void calculateMonthly(double total, double interest, int period);

    Recurring createRecurring(double amount);

    RepeatObject getRepeatData();
}
