package unnamed;

import com.cyretro.finance.common.CommonEnum;

/**
 * What the loan calculator is asked: the amount, the yearly interest rate in percent, the term in
 * months, the day the loan starts and how interest is charged.
 */
public class LoanInput {
    private double amount;
    private double interestRate;
    private int termMonth;
    private long startTimeMillis;
    private CommonEnum.BalanceType interestType;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    public int getTermMonth() {
        return termMonth;
    }

    public void setTermMonth(int termMonth) {
        this.termMonth = termMonth;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public CommonEnum.BalanceType getInterestType() {
        return interestType;
    }

    public void setInterestType(CommonEnum.BalanceType interestType) {
        this.interestType = interestType;
    }
}
