/*
 * Presenter contract turning loan input into a payment schedule, plus default and current input.
 */
package unnamed;

import com.cyretro.finance.model.PaymentSchedule;

public interface CalculateLoanPresenterContract {
    PaymentSchedule calculateLoan(LoanInput data);

    LoanInput getDefaultData();

    LoanInput getData();
}
