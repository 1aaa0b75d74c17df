package com.cyretro.finance.model;

import java.util.Date;

/**
 * A saved state of a saving account, kept each time its terms change. Synced under the keys that
 * AccountHistorySerializer writes; generateDateTimeFromIsoString rebuilds the dates.
 */
public class AccountHistory extends BaseEntity {
    private String AccountHistoryID;
    private String AccountID;
    private String AccountName;
    private double AccountInitialBalance;
    private int AccountSortingOrder;
    private int AccountCategoryID;
    private String AccountDescription;
    private String CurrencyType;
    private String CurrencyCode;
    private String BankName;
    private String BankID;
    private int TermType;
    private int TermMonth;
    private double InterestRate;
    private int InterestPaymentType;
    private int DueType;
    private String InterestPaymentAccount;
    private String SavingFromAccount;
    private boolean IsFinalize;
    private String ListTransactionInterestPayment;
    private boolean IsAutoRenew;
    private double MinInterestRate;
    private int NumberDayOfYear;
    private boolean IsUploadPhoto;
    private String IsoStartDate;
    private String IsoEndDate;
    private String IsoCreateDate;
    private String IsoFinalizeDate;
    private Date StartDate;
    private Date EndDate;
    private Date CreateDate;
    private Date FinalizeDate;
    private double AccountExchangeRate;
    private String Symbol;

    @Override
    public void generateDateTimeFromIsoString() {
        StartDate = Account.parseIso(IsoStartDate, StartDate);
        EndDate = Account.parseIso(IsoEndDate, EndDate);
        CreateDate = Account.parseIso(IsoCreateDate, CreateDate);
        FinalizeDate = Account.parseIso(IsoFinalizeDate, FinalizeDate);
    }

    public int getAccountCategoryID() {
        return AccountCategoryID;
    }

    public String getAccountDescription() {
        return AccountDescription;
    }

    public String getAccountHistoryID() {
        return AccountHistoryID;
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

    public String getBankID() {
        return BankID;
    }

    public String getBankName() {
        return BankName;
    }

    public Date getCreateDate() {
        return CreateDate;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public String getCurrencyType() {
        return CurrencyType;
    }

    public int getDueType() {
        return DueType;
    }

    public Date getEndDate() {
        return EndDate;
    }

    public Date getFinalizeDate() {
        return FinalizeDate;
    }

    public String getInterestPaymentAccount() {
        return InterestPaymentAccount;
    }

    public int getInterestPaymentType() {
        return InterestPaymentType;
    }

    public double getInterestRate() {
        return InterestRate;
    }

    public String getListTransactionInterestPayment() {
        return ListTransactionInterestPayment;
    }

    public double getMinInterestRate() {
        return MinInterestRate;
    }

    public int getNumberDayOfYear() {
        return NumberDayOfYear;
    }

    public String getSavingFromAccount() {
        return SavingFromAccount;
    }

    public Date getStartDate() {
        return StartDate;
    }

    public int getTermMonth() {
        return TermMonth;
    }

    public int getTermType() {
        return TermType;
    }

    public boolean isIsAutoRenew() {
        return IsAutoRenew;
    }

    public boolean isIsFinalize() {
        return IsFinalize;
    }

    public boolean isUploadPhoto() {
        return IsUploadPhoto;
    }

    public void setAccountCategoryID(int accountCategoryID) {
        AccountCategoryID = accountCategoryID;
    }

    public void setAccountDescription(String accountDescription) {
        AccountDescription = accountDescription;
    }

    public void setAccountExchangeRate(double accountExchangeRate) {
        AccountExchangeRate = accountExchangeRate;
    }

    public void setAccountHistoryID(String accountHistoryID) {
        AccountHistoryID = accountHistoryID;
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

    public void setBankID(String bankID) {
        BankID = bankID;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public void setCreateDate(Date createDate) {
        CreateDate = createDate;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public void setCurrencyType(String currencyType) {
        CurrencyType = currencyType;
    }

    public void setDueType(int dueType) {
        DueType = dueType;
    }

    public void setEndDate(Date endDate) {
        EndDate = endDate;
    }

    public void setFinalizeDate(Date finalizeDate) {
        FinalizeDate = finalizeDate;
    }

    public void setInterestPaymentAccount(String interestPaymentAccount) {
        InterestPaymentAccount = interestPaymentAccount;
    }

    public void setInterestPaymentType(int interestPaymentType) {
        InterestPaymentType = interestPaymentType;
    }

    public void setInterestRate(double interestRate) {
        InterestRate = interestRate;
    }

    public void setIsAutoRenew(boolean isAutoRenew) {
        IsAutoRenew = isAutoRenew;
    }

    public void setIsFinalize(boolean isFinalize) {
        IsFinalize = isFinalize;
    }

    public void setListTransactionInterestPayment(String listTransactionInterestPayment) {
        ListTransactionInterestPayment = listTransactionInterestPayment;
    }

    public void setMinInterestRate(double minInterestRate) {
        MinInterestRate = minInterestRate;
    }

    public void setNumberDayOfYear(int numberDayOfYear) {
        NumberDayOfYear = numberDayOfYear;
    }

    public void setSavingFromAccount(String savingFromAccount) {
        SavingFromAccount = savingFromAccount;
    }

    public void setStartDate(Date startDate) {
        StartDate = startDate;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public void setTermMonth(int termMonth) {
        TermMonth = termMonth;
    }

    public void setTermType(int termType) {
        TermType = termType;
    }

    public void setUploadPhoto(boolean isUploadPhoto) {
        IsUploadPhoto = isUploadPhoto;
    }
}
