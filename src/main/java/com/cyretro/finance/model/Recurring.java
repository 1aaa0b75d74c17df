/*
 * Holds one recurring transaction definition: source and target account details, amounts and fee,
 * category, reminder settings, dates and display state, mostly as plain fields behind getters and
 * setters. There are three constructors: an empty one, one that sets the transaction type and
 * event name, and one that derives RecurringType and a localized name from a
 * CommonEnum.RecurringType through an Android Context. Reminder values and other repeat settings
 * are kept as JSON text in ListRemindValue and ListTypeOther. They are turned into integer lists
 * on demand with Gson. checkExcludeReportTransaction decides whether the entry is left out of
 * reports by combining the account-level flag with the entry-level flag.
 */
package com.cyretro.finance.model;

import android.content.Context;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class Recurring extends BaseEntity {
    private String RecurringID;
    private String IncomeExpenseCategoryID;
    private String AccountID;
    private String AccountName;
    private String ToAccountID;
    private String ToAccountName;
    private String CurrencyCode;
    private String ToCurrencyCode;
    private String ToCurrencySymbol;
    private String Symbol;
    /**
     * Amount, FCAmount and FeeAmount are doubles, so sums built from them carry binary rounding;
     * for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double Amount;
    private double FCAmount;
    private double FeeAmount;
    private boolean IsFeeTransfer;
    /**
     * Entry-level report exclusion flag; checkExcludeReportTransaction ORs it with
     * excludeReportAccount.
     */
    private boolean ExcludeReport;
    private Date RecordingDate;
    private String Description;
    private String RelatedPerson;
    private String Payee;
    private String Giver;
    private int TransactionType;
    /**
     * Holds the int value of a CommonEnum.RecurringType; the enum constructor sets it, while
     * setRecurringType accepts any int without checking it.
     */
    private int RecurringType;
    /**
     * The enum constructor fills this with the localized title of the recurring type, so what this
     * field holds depends on which constructor built the object.
     */
    private String IncomeExpenseCategoryName;
    private String EventName;
    /**
     * StartDate, EndDate and LastExcuteDate are Strings, while RecordingDate, ReminderDate and
     * NextExcuteDate are Date; this class converts between none of them.
     */
    private String StartDate;
    private String EndDate;
    private int DictionaryKey;
    private String RecurringIDTemp;
    /**
     * Kept apart from RecurringType; nothing in this class keeps the two values in step.
     */
    private int RecurringTypeRecord;
    private IncomeExpenseCategory incomeExpenseCategory;
    private List<WithPerson> withPersonList;
    /**
     * Stored as the JSON text of an integer array, for example "[1,3]", which
     * getListRemindValueAsList parses; ListTypeOther below uses the same format through
     * getListTypeOtherAsList.
     */
    private String ListRemindValue;
    private String ListTypeOther;
    private int accountCategoryID;
    private int toAccountCategoryID;
    private String categoryIconName;
    private String FeeCategoryID;
    private String FeeCategoryIconName;
    private String FeeCategoryName;
    private String LastExcuteDate;
    private String bankLogoFromAccount;
    private String bankLogoToAccount;
    private String iconNameFromAccount;
    private String iconNameToAccount;
    private String bankID;
    private int IncomeExpenseCategoryType;
    private String Time;
    private Date NextExcuteDate;
    private boolean IsUploadPhotoToAccount;
    private boolean IsUploadPhotoFromAccount;
    private boolean IsReminder;
    private Date ReminderDate;
    private boolean IsRecordByTime;
    private boolean excludeReportAccount;
    /**
     * Starts true, unlike the other booleans, so a new entry counts as expanded until
     * setIsExpanded(false) is called.
     */
    private boolean IsExpanded = true;
    private int ReminderType;
    private boolean SaveError;
    private boolean IsAlreadyToSave;
    private boolean isHideExcludeReport;
    /**
     * Starts at 1 rather than 0, and every constructor leaves this initial value in place.
     */
    private int viewType = 1;
    /**
     * Turns the enum into its int value and resolves it again with getRecurringTypeEnum before
     * storing it. The name is that constant's resTitleID string resource, read through
     * context.getString. A null enum or a null context throws NullPointerException.
     * TransactionType and the account fields keep their defaults.
     */
    public Recurring(CommonEnum.RecurringType repeatTypeEnum, Context context) {
        CommonEnum.RecurringType recurringTypeEnum = CommonEnum.RecurringType.getRecurringTypeEnum(repeatTypeEnum.getValue());
        RecurringType = recurringTypeEnum.getValue();
        IncomeExpenseCategoryName = context.getString(recurringTypeEnum.resTitleID);
    }

    /**
     * Returns true when either the account or the entry itself is excluded from reports. For
     * example, excludeReportAccount false with ExcludeReport true gives true, and both false gives
     * false.
     */
    public boolean checkExcludeReportTransaction() {
        boolean excludeReport = false;
        try {
            if (excludeReportAccount) {
                excludeReport = true;
            } else if (ExcludeReport) {
                excludeReport = true;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "Recurring checkExcludeReportTransaction");
        }
        return excludeReport;
    }

    /**
     * Parses ListRemindValue with Gson into an ArrayList of Integer. The TypeToken carries the
     * element type; without it, Gson would produce Double elements for JSON numbers. A value that
     * CommonUtils.isNullOrEmpty rejects yields a new empty list, and text that is not valid JSON
     * makes Gson throw JsonSyntaxException. The return type is raw, so callers cast elements to
     * Integer. Each call builds a fresh list, so changing it leaves the stored string untouched.
     */
    public ArrayList getListRemindValueAsList() {
        Gson parser = new Gson();
        Type collectionType = new TypeToken<ArrayList<Integer>>(){}.getType();
        ArrayList<Integer> listRemindValue = new ArrayList<>();
        if (!CommonUtils.isNullOrEmpty(ListRemindValue)) {
            listRemindValue = parser.fromJson(ListRemindValue, collectionType); //Convert JSON string to Object
        }
        return listRemindValue;
    }

    /**
     * Same parsing as getListRemindValueAsList, applied to ListTypeOther: "[2,4,6]" returns [2, 4,
     * 6], and a null or empty string returns a new empty list.
     */
    public ArrayList getListTypeOtherAsList() {
        Gson parser = new Gson();
        Type collectionType = new TypeToken<ArrayList<Integer>>(){}.getType();
        ArrayList<Integer> listOtherValue = new ArrayList<>();
        if (!CommonUtils.isNullOrEmpty(ListTypeOther)){
            listOtherValue = parser.fromJson(ListTypeOther, collectionType); //Convert JSON string to Object
        }
        return listOtherValue;
    }

    /**
     * Sets only TransactionType and EventName; unlike the enum constructor, it leaves
     * RecurringType at 0 and IncomeExpenseCategoryName null.
     */
    public Recurring(int transactionType, String eventName) {
        TransactionType = transactionType;
        EventName = eventName;
    }

    /**
     * Leaves every field at its default except IsExpanded, which is true, and viewType, which is
     * 1.
     */
    public Recurring() {
    }

    public int getAccountCategoryID() {
        return accountCategoryID;
    }

    public String getAccountID() {
        return AccountID;
    }

    public String getAccountName() {
        return AccountName;
    }

    public double getAmount() {
        return Amount;
    }

    public String getBankID() {
        return bankID;
    }

    public String getBankLogoFromAccount() {
        return bankLogoFromAccount;
    }

    public String getBankLogoToAccount() {
        return bankLogoToAccount;
    }

    public String getCategoryIconName() {
        return categoryIconName;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public String getDescription() {
        return Description;
    }

    public int getDictionaryKey() {
        return DictionaryKey;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getEventName() {
        return EventName;
    }

    public double getFCAmount() {
        return FCAmount;
    }

    public double getFeeAmount() {
        return FeeAmount;
    }

    public String getFeeCategoryID() {
        return FeeCategoryID;
    }

    public String getFeeCategoryIconName() {
        return FeeCategoryIconName;
    }

    public String getFeeCategoryName() {
        return FeeCategoryName;
    }

    public String getGiver() {
        return Giver;
    }

    public String getIconNameFromAccount() {
        return iconNameFromAccount;
    }

    public String getIconNameToAccount() {
        return iconNameToAccount;
    }

    public IncomeExpenseCategory getIncomeExpenseCategory() {
        return incomeExpenseCategory;
    }

    public String getIncomeExpenseCategoryID() {
        return IncomeExpenseCategoryID;
    }

    public String getIncomeExpenseCategoryName() {
        return IncomeExpenseCategoryName;
    }

    public int getIncomeExpenseCategoryType() {
        return IncomeExpenseCategoryType;
    }

    public boolean getIsExpanded() {
        return IsExpanded;
    }

    public String getLastExcuteDate() {
        return LastExcuteDate;
    }

    public String getListRemindValue() {
        return ListRemindValue;
    }

    public String getListTypeOther() {
        return ListTypeOther;
    }

    public Date getNextExcuteDate() {
        return NextExcuteDate;
    }

    public String getPayee() {
        return Payee;
    }

    /**
     * Returns the stored Date itself, not a copy, so calling setTime on the result changes this
     * entity; the same holds for getReminderDate and getNextExcuteDate.
     */
    public Date getRecordingDate() {
        return RecordingDate;
    }

    public String getRecurringID() {
        return RecurringID;
    }

    public String getRecurringIDTemp() {
        return RecurringIDTemp;
    }

    public int getRecurringType() {
        return RecurringType;
    }

    public int getRecurringTypeRecord() {
        return RecurringTypeRecord;
    }

    public String getRelatedPerson() {
        return RelatedPerson;
    }

    public Date getReminderDate() {
        return ReminderDate;
    }

    public int getReminderType() {
        return ReminderType;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getSymbol() {
        return Symbol;
    }

    public String getTime() {
        return Time;
    }

    public int getToAccountCategoryID() {
        return toAccountCategoryID;
    }

    public String getToAccountID() {
        return ToAccountID;
    }

    public String getToAccountName() {
        return ToAccountName;
    }

    public String getToCurrencyCode() {
        return ToCurrencyCode;
    }

    public String getToCurrencySymbol() {
        return ToCurrencySymbol;
    }

    public int getTransactionType() {
        return TransactionType;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Returns the held list, not a copy, so adding or removing through it changes this entity; the
     * value is null until setWithPersonList is called.
     */
    public List<WithPerson> getWithPersonList() {
        return withPersonList;
    }

    public boolean isExcludeReport() {
        return ExcludeReport;
    }

    public boolean isExcludeReportAccount() {
        return excludeReportAccount;
    }

    public boolean isFeeTransfer() {
        return IsFeeTransfer;
    }

    public boolean isHideExcludeReport() {
        return isHideExcludeReport;
    }

    public boolean isIsAlreadyToSave() {
        return IsAlreadyToSave;
    }

    public boolean isRecordByTime() {
        return IsRecordByTime;
    }

    public boolean isReminder() {
        return IsReminder;
    }

    public boolean isSaveError() {
        return SaveError;
    }

    public boolean isUploadPhotoFromAccount() {
        return IsUploadPhotoFromAccount;
    }

    public boolean isUploadPhotoToAccount() {
        return IsUploadPhotoToAccount;
    }

    public void setAccountCategoryID(int accountCategoryID) {
        this.accountCategoryID = accountCategoryID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public void setBankID(String bankID) {
        this.bankID = bankID;
    }

    public void setBankLogoFromAccount(String bankLogoFromAccount) {
        this.bankLogoFromAccount = bankLogoFromAccount;
    }

    public void setBankLogoToAccount(String bankLogoToAccount) {
        this.bankLogoToAccount = bankLogoToAccount;
    }

    public void setCategoryIconName(String categoryIconName) {
        this.categoryIconName = categoryIconName;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDictionaryKey(int dictionaryKey) {
        DictionaryKey = dictionaryKey;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    public void setExcludeReport(boolean excludeReport) {
        ExcludeReport = excludeReport;
    }

    public void setExcludeReportAccount(boolean excludeReportAccount) {
        this.excludeReportAccount = excludeReportAccount;
    }

    public void setFCAmount(double FCAmount) {
        this.FCAmount = FCAmount;
    }

    public void setFeeAmount(double feeAmount) {
        FeeAmount = feeAmount;
    }

    public void setFeeCategoryID(String feeCategoryID) {
        FeeCategoryID = feeCategoryID;
    }

    public void setFeeCategoryIconName(String feeCategoryIconName) {
        FeeCategoryIconName = feeCategoryIconName;
    }

    public void setFeeCategoryName(String feeCategoryName) {
        FeeCategoryName = feeCategoryName;
    }

    public void setFeeTransfer(boolean feeTransfer) {
        IsFeeTransfer = feeTransfer;
    }

    public void setGiver(String giver) {
        Giver = giver;
    }

    public void setHideExcludeReport(boolean hideExcludeReport) {
        isHideExcludeReport = hideExcludeReport;
    }

    public void setIconNameFromAccount(String iconNameFromAccount) {
        this.iconNameFromAccount = iconNameFromAccount;
    }

    public void setIconNameToAccount(String iconNameToAccount) {
        this.iconNameToAccount = iconNameToAccount;
    }

    public void setIncomeExpenseCategory(IncomeExpenseCategory incomeExpenseCategory) {
        this.incomeExpenseCategory = incomeExpenseCategory;
    }

    public void setIncomeExpenseCategoryID(String incomeExpenseCategoryID) {
        IncomeExpenseCategoryID = incomeExpenseCategoryID;
    }

    public void setIncomeExpenseCategoryName(String incomeExpenseCategoryName) {
        IncomeExpenseCategoryName = incomeExpenseCategoryName;
    }

    public void setIncomeExpenseCategoryType(int incomeExpenseCategoryType) {
        IncomeExpenseCategoryType = incomeExpenseCategoryType;
    }

    public void setIsAlreadyToSave(boolean isAlreadyToSave) {
        IsAlreadyToSave = isAlreadyToSave;
    }

    public void setIsExpanded(boolean expanded) {
        IsExpanded = expanded;
    }

    public void setLastExcuteDate(String lastExcuteDate) {
        LastExcuteDate = lastExcuteDate;
    }

    /**
     * Expects the JSON array text described at the field; nothing is checked until
     * getListRemindValueAsList parses it.
     */
    public void setListRemindValue(String listRemindValue) {
        ListRemindValue = listRemindValue;
    }

    public void setListTypeOther(String listTypeOther) {
        ListTypeOther = listTypeOther;
    }

    public void setNextExcuteDate(Date nextExcuteDate) {
        NextExcuteDate = nextExcuteDate;
    }

    public void setPayee(String payee) {
        Payee = payee;
    }

    public void setRecordByTime(boolean recordByTime) {
        IsRecordByTime = recordByTime;
    }

    public void setRecordingDate(Date recordingDate) {
        RecordingDate = recordingDate;
    }

    public void setRecurringID(String recurringID) {
        RecurringID = recurringID;
    }

    public void setRecurringIDTemp(String recurringIDTemp) {
        RecurringIDTemp = recurringIDTemp;
    }

    /**
     * Accepts any int; the value is not checked against CommonEnum.RecurringType.
     */
    public void setRecurringType(int recurringType) {
        RecurringType = recurringType;
    }

    public void setRecurringTypeRecord(int recurringTypeRecord) {
        RecurringTypeRecord = recurringTypeRecord;
    }

    public void setRelatedPerson(String relatedPerson) {
        RelatedPerson = relatedPerson;
    }

    public void setReminder(boolean reminder) {
        IsReminder = reminder;
    }

    public void setReminderDate(Date reminderDate) {
        ReminderDate = reminderDate;
    }

    public void setReminderType(int reminderType) {
        ReminderType = reminderType;
    }

    public void setSaveError(boolean saveError) {
        SaveError = saveError;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setToAccountCategoryID(int toAccountCategoryID) {
        this.toAccountCategoryID = toAccountCategoryID;
    }

    public void setToAccountID(String toAccountID) {
        ToAccountID = toAccountID;
    }

    public void setToAccountName(String toAccountName) {
        ToAccountName = toAccountName;
    }

    public void setToCurrencyCode(String toCurrencyCode) {
        ToCurrencyCode = toCurrencyCode;
    }

    public void setToCurrencySymbol(String toCurrencySymbol) {
        ToCurrencySymbol = toCurrencySymbol;
    }

    public void setTransactionType(int transactionType) {
        TransactionType = transactionType;
    }

    public void setUploadPhotoFromAccount(boolean uploadPhotoFromAccount) {
        IsUploadPhotoFromAccount = uploadPhotoFromAccount;
    }

    public void setUploadPhotoToAccount(boolean uploadPhotoToAccount) {
        IsUploadPhotoToAccount = uploadPhotoToAccount;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * show up here.
     */
    public void setWithPersonList(List<WithPerson> withPersonList) {
        this.withPersonList = withPersonList;
    }
}
