/*
 * Holds one widget's account id, its expense and income category lists as strings, and whether
 * amounts are shown, as plain get/set pairs with no parsing.
 */
package com.cyretro.finance.model;

/**
 * The settings of a home screen widget, stored as JSON: the account and the categories it shows.
 */
public class WidgetInfo {
    private String AccountID;
    /**
     * Each category list is a single string that this class never splits or parses; both are null
     * until set.
     */
    private String ListExpenseCategory;
    private String ListIncomeCategory;
    /**
     * False until set, when the JSON lacks this key.
     */
    private boolean ShowAmount;

    public String getAccountID() {
        return AccountID;
    }

    public String getListExpenseCategory() {
        return ListExpenseCategory;
    }

    public String getListIncomeCategory() {
        return ListIncomeCategory;
    }

    public boolean isShowAmount() {
        return ShowAmount;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public void setListExpenseCategory(String listExpenseCategory) {
        ListExpenseCategory = listExpenseCategory;
    }

    public void setListIncomeCategory(String listIncomeCategory) {
        ListIncomeCategory = listIncomeCategory;
    }

    public void setShowAmount(boolean showAmount) {
        ShowAmount = showAmount;
    }
}
