/*
 * Builds a recurring expense with a fresh random id and a monthly repeat starting today. It also
 * computes the monthly deposit needed to reach a target total at a yearly rate and reports it to
 * the view. Each method catches and logs any exception, so callers may get a partly filled object
 * instead of an error.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Recurring;
import com.cyretro.finance.model.RepeatObject;

import java.util.UUID;
import vn.com.cyretro.misafinancialbook.R;

public class SavingDepositsPresenter extends BasePresenter<SavingLastMonthView, PlaceholderTabItemB>
        implements SavingLastMonthPresenter {

    @Override
    public Recurring createRecurring(double amount) {
        Recurring savingPeriodDeposits = new Recurring();
        try {
            savingPeriodDeposits.setRecurringID(UUID.randomUUID().toString());
            savingPeriodDeposits.setAmount(amount);
            savingPeriodDeposits.setDescription(context.getResources().getString(R.string.lbl_create_period_deposits_and));
            savingPeriodDeposits.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDepositsPresenter createNewRecurring");
        }
        return savingPeriodDeposits;
    }

    @Override
    public void calculateMonthlyResult(double total, double interest, int period) {
        try {
            // Converts a yearly percentage to a monthly fraction, so 12 gives 0.01. A total of
            // 12000 over 12 months then yields 120 / (1.01^12 - 1) ≈ 120 / 0.1268 ≈ 946.2.
            double interestPerMonth = (interest / 12) / 100;
            // monthly deposit that grows to the total amount at the given yearly interest rate
            double totalInterest = Math.abs(total) * interestPerMonth / (Math.pow((1 + interestPerMonth), period) - 1);
            // Zero interest makes the formula 0/0, which is NaN and fails this test, so the view
            // is not called. A negative total gives the same result as a positive one because of
            // Math.abs.
            if (totalInterest > 0) {
                view.onInterestCalculated(totalInterest);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDepositsPresenter calResultMonth");
        }
    }

    @Override
    public RepeatObject createRepeatObject() {
        RepeatObject recurringTransactionsObj = new RepeatObject();
        try {
            recurringTransactionsObj.startDate = CommonUtils.getCurrentDate();
            recurringTransactionsObj.recordDate = CommonUtils.getCurrentDate();
            recurringTransactionsObj.isRecordByTime = true;
            recurringTransactionsObj.repeatTypeEnum = CommonEnum.RecurringType.Bymonthly;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SavingDepositsPresenter createNewRepeatObj");
        }
        return recurringTransactionsObj;
    }


    public SavingDepositsPresenter(SavingLastMonthView view) {
        super(view);
    }

    @Override
    public PlaceholderTabItemB createModel() {
        return new PlaceholderTabItemB();
    }

}
