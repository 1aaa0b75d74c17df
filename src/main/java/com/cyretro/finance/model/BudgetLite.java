/*
 * Light budget record holding only an ID, a name, a long time value and a notice flag, all set by
 * the constructor and changeable afterwards; BudgetID, BudgetName and time are also public fields,
 * so direct access and the getters see the same values.
 */
package com.cyretro.finance.model;

public class BudgetLite {
    public String BudgetID;
    public String BudgetName;
    public long time;
    public BudgetLite(String budgetID, String budgetName, long time, boolean isNotice) {
        BudgetID = budgetID;
        this.isNotice = isNotice;
        BudgetName = budgetName;
        this.time= time;
    }

    public String getBudgetID() {
        return BudgetID;
    }

    public String getBudgetName() {
        return BudgetName;
    }

    public long getTime() {
        return time;
    }

    public void setBudgetID(String budgetID) {
        BudgetID = budgetID;
    }

    public boolean isNotice() {
        return isNotice;
    }

    public void setNotice(boolean notice) {
        isNotice = notice;
    }

    private boolean isNotice;

    public void setBudgetName(String budgetName) {
        BudgetName = budgetName;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
