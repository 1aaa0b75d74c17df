/*
 * Carries everything one add-more or withdraw save needs in a single mutable bean: the saving
 * account, the accounts on either side, amounts, rate and term, description, date and account
 * history. Nothing is validated or defaulted, so unset doubles and ints stay 0 and references stay
 * null until a caller sets them.
 */
package unnamed;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;

import java.util.Date;
import java.util.List;

/**
 * What the add-more and withdraw screens of a saving account hand to SavingAccountDetailModel to save.
 */
public class SavingTransactionRequest {
    /**
     * The account the request is about; fromAccount and toAccount are set independently and may be
     * null.
     */
    private Account savingAccount;
    private Account fromAccount;
    private Account toAccount;
    /**
     * A value of 0 cannot be told apart from an amount that was never set.
     */
    private double addMoreAmount;
    private double interestAmount;
    /**
     * Stored as given; no conversion is done in this class, so the caller must compute it.
     */
    private double convertedAmount;
    private double interestRate;
    /**
     * termType and termMonth are stored raw; neither range nor their combination is checked here.
     */
    private int termType;
    private int termMonth;
    private String description;
    private Date transactionDate;
    /**
     * The setter keeps the caller's list reference, not a copy, so later changes to that list are
     * seen by whoever reads the request.
     */
    private List<AccountHistory> listAccountHistory;
    /**
     * Held apart from listAccountHistory; nothing here checks that it is one of that list's
     * entries.
     */
    private AccountHistory currentPeriod;

    public Account getSavingAccount() {
        return savingAccount;
    }

    public void setSavingAccount(Account savingAccount) {
        this.savingAccount = savingAccount;
    }

    public Account getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(Account fromAccount) {
        this.fromAccount = fromAccount;
    }

    public Account getToAccount() {
        return toAccount;
    }

    public void setToAccount(Account toAccount) {
        this.toAccount = toAccount;
    }

    public double getAddMoreAmount() {
        return addMoreAmount;
    }

    public void setAddMoreAmount(double addMoreAmount) {
        this.addMoreAmount = addMoreAmount;
    }

    public double getInterestAmount() {
        return interestAmount;
    }

    public void setInterestAmount(double interestAmount) {
        this.interestAmount = interestAmount;
    }

    public double getConvertedAmount() {
        return convertedAmount;
    }

    public void setConvertedAmount(double convertedAmount) {
        this.convertedAmount = convertedAmount;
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

    public int getTermMonth() {
        return termMonth;
    }

    public void setTermMonth(int termMonth) {
        this.termMonth = termMonth;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public List<AccountHistory> getListAccountHistory() {
        return listAccountHistory;
    }

    public void setListAccountHistory(List<AccountHistory> listAccountHistory) {
        this.listAccountHistory = listAccountHistory;
    }

    public AccountHistory getCurrentPeriod() {
        return currentPeriod;
    }

    public void setCurrentPeriod(AccountHistory currentPeriod) {
        this.currentPeriod = currentPeriod;
    }
}
