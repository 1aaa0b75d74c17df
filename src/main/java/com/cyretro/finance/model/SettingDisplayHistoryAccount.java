/*
 * Display switches for the account history view: balance, total income, total expense and
 * description. Each flag is read and written on its own through the isShowX/setShowX pair.
 */
package com.cyretro.finance.model;

public class SettingDisplayHistoryAccount {
    private boolean isShowBalance;
    private boolean isShowTotalIncome;
    private boolean isShowTotalExpense;
    private boolean isShowDescription;

    /**
     * Leaves all four flags false, so a fresh object hides the balance, both totals and the
     * description.
     */
    public SettingDisplayHistoryAccount() {
    }

    public boolean isShowBalance() {
        return isShowBalance;
    }

    public boolean isShowDescription() {
        return isShowDescription;
    }

    public boolean isShowTotalExpense() {
        return isShowTotalExpense;
    }

    public boolean isShowTotalIncome() {
        return isShowTotalIncome;
    }

    public void setShowBalance(boolean showBalance) {
        isShowBalance = showBalance;
    }

    public void setShowDescription(boolean showDescription) {
        isShowDescription = showDescription;
    }

    public void setShowTotalExpense(boolean showTotalExpense) {
        isShowTotalExpense = showTotalExpense;
    }

    public void setShowTotalIncome(boolean showTotalIncome) {
        isShowTotalIncome = showTotalIncome;
    }
}
