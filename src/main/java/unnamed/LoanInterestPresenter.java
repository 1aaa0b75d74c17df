/*
 * Presenter that returns every saved loan payment schedule, read through a new
 * TransactionWithPersonRepository on each getData call. It has no model, so createModel returns
 * null.
 */
package unnamed;

import com.cyretro.finance.model.PaymentSchedule;

import java.util.List;

/**
 * Reads the saved loan payment schedules from the database.
 */
public class LoanInterestPresenter extends BasePresenter<ILoanInterestView, BaseModel> implements ILoanInterestPresenter {

    public LoanInterestPresenter(ILoanInterestView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public List<PaymentSchedule> getData() {
        return new TransactionWithPersonRepository(context).getAllPaymentSchedules();
    }
}
