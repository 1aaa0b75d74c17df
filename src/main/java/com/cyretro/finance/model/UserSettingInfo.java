package com.cyretro.finance.model;

import java.util.Calendar;

/**
 * The user's display settings, stored as JSON under the user's settings. A new object holds the
 * defaults: dates shown as dd/MM/yyyy, the first day of the month and of the year, weeks starting
 * on Monday, and the popup for a new version shown.
 */
public class UserSettingInfo {
    public String DateFormatDisplay = "dd/MM/yyyy";
    public int StartOfMonth = 1;
    public int StartOfWeek = Calendar.MONDAY;
    public int StartOfYear = 1;
    private int modeViewListCategory;
    private int showTransactionDetailSettingType;
    private int sortAccountType;
    private boolean groupAccountByType;
    private int expenseSortOption;
    private int incomeSortOption;
    private boolean showPopupNewVersion = true;

    /**
     * DateFormatDisplay with the day and its separator taken out, for month labels:
     * "dd/MM/yyyy" gives "MM/yyyy" and "yyyy-MM-dd" gives "yyyy-MM".
     */
    public String formatWithoutDay() {
        String format = DateFormatDisplay == null || DateFormatDisplay.isEmpty() ? "dd/MM/yyyy" : DateFormatDisplay;
        String result = format.replaceAll("d+[^A-Za-z]", "");
        return result.replaceAll("[^A-Za-z]?d+", "");
    }

    public int getModeViewListCategory() {
        return modeViewListCategory;
    }

    public int getShowTransactionDetailSettingType() {
        return showTransactionDetailSettingType;
    }

    public int getSortAccountType() {
        return sortAccountType;
    }

    public boolean isGroupAccountByType() {
        return groupAccountByType;
    }

    public boolean isShowPopupNewVersion() {
        return showPopupNewVersion;
    }

    public void setExpenseSortOption(int expenseSortOption) {
        this.expenseSortOption = expenseSortOption;
    }

    public void setGroupAccountByType(boolean groupAccountByType) {
        this.groupAccountByType = groupAccountByType;
    }

    public void setIncomeSortOption(int incomeSortOption) {
        this.incomeSortOption = incomeSortOption;
    }

    public void setModeViewListCategory(int modeViewListCategory) {
        this.modeViewListCategory = modeViewListCategory;
    }

    public void setShowTransactionDetailSettingType(int showTransactionDetailSettingType) {
        this.showTransactionDetailSettingType = showTransactionDetailSettingType;
    }

    public void setSortAccountType(int sortAccountType) {
        this.sortAccountType = sortAccountType;
    }
}
