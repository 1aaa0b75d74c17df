/*
 * Child row of an expandable list that carries one DebtLoanReportEntity, set and read through a
 * public field or its getter and setter.
 */
package v2.mvp.ui.category.viewmodel;

import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.expandable.ExpandableBaseChild;

public class DebtLoanExpandableChildViewModel extends ExpandableBaseChild {
    public DebtLoanReportEntity debtLoan;

    public DebtLoanReportEntity getDebtLoan() {
        return debtLoan;
    }

    public void setDebtLoan(DebtLoanReportEntity debtLoan) {
        this.debtLoan = debtLoan;
    }
}
