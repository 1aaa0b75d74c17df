/*
 * Transaction subclass carrying the header data of a savings entry: start date, interest rate,
 * termMonth and termType. The start date is served through the overridden saving-start-date
 * accessors, so code using the FinanceTransaction methods reads and writes this field.
 */
package unnamed;

import com.cyretro.finance.model.FinanceTransaction;

import java.util.Date;

public class SavingHeaderItem extends FinanceTransaction {

    public Date startDate;
    public double interestRate;
    public int termMonth;
    public int termType;

    @Override
    public Date getSavingStartDate() {
        return startDate;
    }

    @Override
    public void setSavingStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public int getTermMonth() {
        return termMonth;
    }

    public void setTermMonth(int termMonth) {
        this.termMonth = termMonth;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    public int getTermType() {
        return termType;
    }

    public void setTermType(int termType) {
        this.termType = termType;
    }
}
