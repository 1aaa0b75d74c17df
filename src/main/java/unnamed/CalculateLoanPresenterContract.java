package unnamed;

import com.cyretro.finance.model.PaymentSchedule;

/**
 * Presenter contract for the loan calculator. It builds a payment schedule from loan input.
 */
public interface CalculateLoanPresenterContract {
    PaymentSchedule buildSchedule(LoanInput data);

    LoanInput getOriginalData();

    LoanInput getData();
}
