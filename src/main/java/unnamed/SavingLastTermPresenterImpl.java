package unnamed;

import android.content.Context;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Recurring;
import com.cyretro.finance.model.RepeatObject;

/**
 * Savings by monthly deposits at a yearly interest rate, compounded monthly. The recurring deposit
 * and its repeat setting are built as on the monthly savings screen.
 */
public class SavingLastTermPresenterImpl extends BasePresenter<SavingLastTermView, BaseModel> implements SavingLastTermPresenter {
    public SavingDepositsPresenter depositsPresenter = new SavingDepositsPresenter(null);

    public SavingLastTermPresenterImpl(SavingLastTermView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        depositsPresenter.setContext(context);
    }

    /**
     * The amount saved at term by depositing monthlyAmount at the end of each month, with the
     * deposits and the interest earned.
     */
    @Override
    public void calculateLastTerm(double monthlyAmount, double interest, int period) {
        try {
            double interestPerMonth = (interest / 12) / 100;
            double moneyTotal = Math.abs(monthlyAmount) * period;
            double resultAtTerm = interestPerMonth == 0 ? moneyTotal
                    : Math.abs(monthlyAmount) * (Math.pow(1 + interestPerMonth, period) - 1) / interestPerMonth;
            view.onCalculateLastTermCompleted(resultAtTerm, moneyTotal, resultAtTerm - moneyTotal);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingLastTermPresenterImpl calculateLastTerm");
        }
    }

    /**
     * The monthly deposit that grows to total at term.
     */
    @Override
    public void calculateMonthly(double total, double interest, int period) {
        try {
            double interestPerMonth = (interest / 12) / 100;
            double monthly = interestPerMonth == 0 ? Math.abs(total) / period
                    : Math.abs(total) * interestPerMonth / (Math.pow(1 + interestPerMonth, period) - 1);
            view.onCalculateMonthlyCompleted(monthly);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingLastTermPresenterImpl calculateMonthly");
        }
    }

    @Override
    public Recurring createRecurring(double amount) {
        return depositsPresenter.createRecurring(amount);
    }

    @Override
    public RepeatObject getRepeatData() {
        return depositsPresenter.createRepeatObject();
    }
}
