/*
 * Four display switches for the event list: all, expense, income and sponsor. Each is stored on
 * its own; setting isShowAll does not change the other three.
 */
package com.cyretro.finance.model;

public class SettingDisplayEvent {
    private boolean isShowAll;
    private boolean isShowExpense;
    private boolean isShowIncome;
    private boolean isShowSponsor;

    /**
     * Leaves all four flags false, which hides everything until a caller sets them.
     */
    public SettingDisplayEvent() {
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public boolean isShowExpense() {
        return isShowExpense;
    }

    public boolean isShowIncome() {
        return isShowIncome;
    }

    public boolean isShowSponsor() {
        return isShowSponsor;
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    public void setShowExpense(boolean showExpense) {
        isShowExpense = showExpense;
    }

    public void setShowIncome(boolean showIncome) {
        isShowIncome = showIncome;
    }

    public void setShowSponsor(boolean showSponsor) {
        isShowSponsor = showSponsor;
    }
}
