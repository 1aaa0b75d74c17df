/*
 * Plain data holder, extending BaseEntity, for an account as seen through sharing. It holds the
 * account's identity, balances, sort order, currency, report and inactive flags, the admin's ID,
 * name and avatar, a share link and a count of new transaction notifications. Every field is
 * private with a getter and setter that only read or assign it, so the class does no validation
 * and keeps no derived state.
 */
package com.cyretro.finance.model;

public class AccountShare extends BaseEntity {
    /**
     * Field names are PascalCase, matching the getter stems. A reflection-based mapper such as
     * Gson would use these exact names as JSON keys unless told otherwise.
     */
    private String AccountID;
    private String AccountName;
    private int AccountCategoryID;
    /**
     * Balances are doubles, so sums over many accounts can pick up binary rounding. For example,
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double AccountInitialBalance;
    private double AccountCurrentBalance;
    private String AccountDescription;
    /**
     * Plain int with no range check, and it reads 0 until it is set.
     */
    private int AccountSortingOrder;
    private String AdminID;
    private String ShareLink;
    private double CreditLine; // HM
    private String CurrencyCode;
    /**
     * Both flags default to false, so an object whose setters were never called returns false from
     * isExcludeReport() and isInactive().
     */
    private boolean ExcludeReport;
    private boolean Inactive;
    private String AdminFullName;
    private String AdminAvatarName;
    /**
     * Defaults to 0, and the setter accepts any int, including a negative value.
     */
    private int NewTransactionNotifyCount;

    public int getAccountCategoryID() {
        return AccountCategoryID;
    }

    public double getAccountCurrentBalance() {
        return AccountCurrentBalance;
    }

    public String getAccountDescription() {
        return AccountDescription;
    }

    public String getAccountID() {
        return AccountID;
    }

    public double getAccountInitialBalance() {
        return AccountInitialBalance;
    }

    public String getAccountName() {
        return AccountName;
    }

    public int getAccountSortingOrder() {
        return AccountSortingOrder;
    }

    public String getAdminAvatarName() {
        return AdminAvatarName;
    }

    public String getAdminFullName() {
        return AdminFullName;
    }

    public String getAdminID() {
        return AdminID;
    }

    public double getCreditLine() {
        return CreditLine;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public int getNewTransactionNotifyCount() {
        return NewTransactionNotifyCount;
    }

    public String getShareLink() {
        return ShareLink;
    }

    public boolean isExcludeReport() {
        return ExcludeReport;
    }

    public boolean isInactive() {
        return Inactive;
    }

    public void setAccountCategoryID(int accountCategoryID) {
        AccountCategoryID = accountCategoryID;
    }

    public void setAccountCurrentBalance(double accountCurrentBalance) {
        AccountCurrentBalance = accountCurrentBalance;
    }

    public void setAccountDescription(String accountDescription) {
        AccountDescription = accountDescription;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public void setAccountInitialBalance(double accountInitialBalance) {
        AccountInitialBalance = accountInitialBalance;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public void setAccountSortingOrder(int accountSortingOrder) {
        AccountSortingOrder = accountSortingOrder;
    }

    public void setAdminAvatarName(String adminAvatarName) {
        AdminAvatarName = adminAvatarName;
    }

    public void setAdminFullName(String adminFullName) {
        AdminFullName = adminFullName;
    }

    public void setAdminID(String adminID) {
        AdminID = adminID;
    }

    public void setCreditLine(double creditLine) {
        CreditLine = creditLine;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public void setExcludeReport(boolean excludeReport) {
        ExcludeReport = excludeReport;
    }

    public void setInactive(boolean inactive) {
        Inactive = inactive;
    }

    public void setNewTransactionNotifyCount(int newTransactionNotifyCount) {
        NewTransactionNotifyCount = newTransactionNotifyCount;
    }

    public void setShareLink(String shareLink) {
        ShareLink = shareLink;
    }
}
