/*
 * Carries one notification line for a category: its name, ID, optional parent ID and name, and an
 * amount. It is a plain bean with no behaviour; the three-argument constructor fills name, amount
 * and ID, and the parent fields are set only through their setters.
 */
package com.cyretro.finance.model;

// CLass IncomeExpenseNotify : Class build thông báo theo khoản thu chi
public class IncomeExpenseNotify {

    public IncomeExpenseNotify() {
    }

    /**
     * Parameter order is name, amount, ID, which differs from the field order. The parent ID and
     * name stay null after this constructor.
     */
    public IncomeExpenseNotify(String IncomeExpenseCategoryName, double Amount, String IncomeExpenseCategoryID) {
        this.incomeExpenseCategoryName = IncomeExpenseCategoryName;
        this.Amount = Amount;
        this.incomeExpenseCategoryID = IncomeExpenseCategoryID;
    }

    public double getAmount() {
        return Amount;
    }

    public String getIncomeExpenseCategoryID() {
        return incomeExpenseCategoryID;
    }

    public String getIncomeExpenseCategoryName() {
        return incomeExpenseCategoryName;
    }

    public String getIncomeExpenseCategoryParentID() {
        return incomeExpenseCategoryParentID;
    }

    public String getIncomeExpenseCategoryParentName() {
        return incomeExpenseCategoryParentName;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public void setIncomeExpenseCategoryID(String incomeExpenseCategoryID) {
        this.incomeExpenseCategoryID = incomeExpenseCategoryID;
    }

    public void setIncomeExpenseCategoryName(String incomeExpenseCategoryName) {
        this.incomeExpenseCategoryName = incomeExpenseCategoryName;
    }

    public void setIncomeExpenseCategoryParentID(String incomeExpenseCategoryParentID) {
        this.incomeExpenseCategoryParentID = incomeExpenseCategoryParentID;
    }

    public void setIncomeExpenseCategoryParentName(String incomeExpenseCategoryParentName) {
        this.incomeExpenseCategoryParentName = incomeExpenseCategoryParentName;
    }

    /**
     * Fields are declared after the accessors; with the no-argument constructor, Amount starts at
     * 0 and the strings at null.
     */
    private String incomeExpenseCategoryParentID;
    private String incomeExpenseCategoryParentName;
    private String incomeExpenseCategoryName;
    private double Amount;
    private String incomeExpenseCategoryID;
}
