/*
 * One row of the debt and loan report, filled by setters and read by getters, with no logic except
 * the repayment difference. It inherits BaseEntity's edit mode and keeps its null key, null upload
 * JSON and empty date rebuild. So debitDate must be set as a Date directly, while transactionDate
 * stays a string. child, allowNavigation and sortOrder are flags and an order value for whatever
 * lays the rows out.
 */
package com.cyretro.finance.model;

import java.util.Date;

/**
 * One row of the debt and loan report: a person (or account) with the amounts owed either way.
 * Child rows are the single debts under a person; allowNavigation says whether the row opens a detail.
 */
public class DebtLoanReportEntity extends BaseEntity {
    private String relatedPerson;
    private String otherRelatedPerson;
    private String currencyCode;
    /**
     * Held as a Date while transactionDate is a string; this class does not keep the two in step.
     */
    private Date debitDate;
    private int debitStatementType;
    private double debtLoanAmount;
    private int dictionaryKey;
    /**
     * Subtracted from debtLoanAmount in getTotalCollectedRepayment, so both must be in the same
     * currency for the difference to mean anything.
     */
    private double totalAmount;
    /**
     * Defaults to false: a row does not open a detail unless this is set.
     */
    private boolean allowNavigation;
    private int accountCategoryID;
    private double amount;
    private double amountCurrentGoalSaving;
    /**
     * Defaults to false, so a row is a top-level row until setChild(true) is called.
     */
    private boolean child;
    private double movementAmount;
    /**
     * Public as well as behind accessors, so code may change it without going through the setter.
     */
    public int sortOrder;
    private String transactionDate;
    /**
     * Stored beside amount, with no conversion between the two in this class.
     */
    private double fCAmount;
    private int debtLoanType;

    public int getAccountCategoryID() {
        return accountCategoryID;
    }

    public double getAmount() {
        return amount;
    }

    public double getAmountCurrentGoalSaving() {
        return amountCurrentGoalSaving;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Date getDebitDate() {
        return debitDate;
    }

    public int getDebitStatementType() {
        return debitStatementType;
    }

    public double getDebtLoanAmount() {
        return debtLoanAmount;
    }

    public int getDictionaryKey() {
        return dictionaryKey;
    }

    public double getMovementAmount() {
        return movementAmount;
    }

    public String getOtherRelatedPerson() {
        return otherRelatedPerson;
    }

    public String getRelatedPerson() {
        return relatedPerson;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    /**
     * What has been paid back or collected so far: the amount borrowed or lent less the amount still
     * open (totalAmount).
     */
    public double getTotalCollectedRepayment() {
        // E.g. debtLoanAmount 10,000,000 with totalAmount 4,000,000 gives 6,000,000 repaid. If
        // totalAmount is larger, the result turns negative, since nothing clamps it.
        return debtLoanAmount - totalAmount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public double getfCAmount() {
        return fCAmount;
    }

    public boolean isAllowNavigation() {
        return allowNavigation;
    }

    public boolean isChild() {
        return child;
    }

    public void setAccountCategoryID(int accountCategoryID) {
        this.accountCategoryID = accountCategoryID;
    }

    public void setAllowNavigation(boolean allowNavigation) {
        this.allowNavigation = allowNavigation;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAmountCurrentGoalSaving(double amountCurrentGoalSaving) {
        this.amountCurrentGoalSaving = amountCurrentGoalSaving;
    }

    public void setChild(boolean child) {
        this.child = child;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDebitDate(Date debitDate) {
        this.debitDate = debitDate;
    }

    public void setDebitStatementType(int debitStatementType) {
        this.debitStatementType = debitStatementType;
    }

    public void setDebtLoanAmount(double debtLoanAmount) {
        this.debtLoanAmount = debtLoanAmount;
    }

    public void setDebtLoanType(int debtLoanType) {
        this.debtLoanType = debtLoanType;
    }

    public void setDictionaryKey(int dictionaryKey) {
        this.dictionaryKey = dictionaryKey;
    }

    public void setMovementAmount(double movementAmount) {
        this.movementAmount = movementAmount;
    }

    public void setOtherRelatedPerson(String otherRelatedPerson) {
        this.otherRelatedPerson = otherRelatedPerson;
    }

    public void setRelatedPerson(String relatedPerson) {
        this.relatedPerson = relatedPerson;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setfCAmount(double fCAmount) {
        this.fCAmount = fCAmount;
    }
}
