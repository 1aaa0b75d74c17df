package unnamed;

import com.cyretro.finance.model.PaymentSchedule;

import java.util.List;

/**
 * What the saved loan schedules screen asks of its presenter; LoanInterestPresenter carries it
 * out.
 */
public interface ILoanInterestPresenter {
    List<PaymentSchedule> getData();
}
