/*
 * Display switches for the transaction view: account, total income, total expense and description.
 * Each flag is read and written on its own through the isShowX/setShowX pair.
 */
package com.cyretro.finance.model;

public class SettingDisplayTransaction {
    private boolean isShowAccount;
    private boolean isShowTotalIncome;
    private boolean isShowTotalExpense;
    private boolean isShowDescription;

    /**
     * Leaves all four flags false, so a fresh object hides the account, both totals and the
     * description.
     */
    public SettingDisplayTransaction() {
    }

    public boolean isShowAccount() {
        return isShowAccount;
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

    public void setShowAccount(boolean showAccount) {
        isShowAccount = showAccount;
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
