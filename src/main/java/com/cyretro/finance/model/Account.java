/*
 * Holds one account's data as plain fields with getters and setters, and turns the server's Iso
 * date strings into Date values. Six of the Date fields each have an Iso string partner. After
 * those strings are filled in, generateDateTimeFromIsoString must run before the Date getters
 * return the server's dates; it keeps a Date whose string is null or empty, or when parsing gives
 * null. getListRemindValueAsList reads the credit card reminder text as JSON through Gson, and
 * cloneAccount returns a copy made by CommonUtils. No method keeps fields in step with one
 * another: each setter changes only its own field.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;

/**
 * A user's account (wallet, bank, saving, credit card, goal saving). The stored and synced fields
 * are named as the server's keys, which AccountSerializer writes; dates travel as Iso strings and
 * generateDateTimeFromIsoString rebuilds the Date fields from them.
 */
public class Account extends BaseEntity {
    /**
     * Nothing here checks the id for null or for clashes with other accounts.
     */
    private String AccountID;
    private String AccountName;
    /**
     * The initial and current balances are separate values; no method here derives one from the
     * other, so changing one leaves the other as it was.
     */
    private double AccountInitialBalance;
    private double AccountCurrentBalance;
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
    /**
     * Kept as one string; unlike CreditCardListRemindValue, this class never parses it.
     */
    private String ListTransactionInterestPayment;
    private boolean IsAutoRenew;
    private double CreditLine;
    private double MinInterestRate;
    private int NumberDayOfYear;
    private boolean CreditCardIsReminder;
    private int CreditCardPaymentDay;
    /**
     * Raw text of a JSON integer array such as "[0,3]"; it is stored as given and parsed again on
     * each call of getListRemindValueAsList.
     */
    private String CreditCardListRemindValue;
    private boolean Inactive;
    private boolean ExcludeReport;
    private int RangeType;
    private boolean IsCreatRecurring;
    private int RecurringType;
    private String ListOtherValue;
    private double RecurringAmount;
    private String RecurringFromAccount;
    private String IconName;
    private boolean IsUploadPhoto;
    /**
     * The six Iso strings are private and no method here assigns them, so they get values only
     * through reflection, as when the object is read from JSON. generateDateTimeFromIsoString then
     * copies each one into the Date field of the same name without the Iso prefix.
     */
    private String IsoStartDate;
    private String IsoEndDate;
    private String IsoCreateDate;
    private String IsoFinalizeDate;
    private String IsoRecordTime;
    private String IsoLastExcuteDate;
    /**
     * Each of these Date fields can be set directly by its setter or rebuilt from its Iso string.
     * A later generateDateTimeFromIsoString call overwrites a directly set value whenever that
     * string is non-empty and parses to a non-null Date.
     */
    private Date StartDate;
    private Date EndDate;
    private Date CreateDate;
    private Date FinalizeDate;
    private Date RecordTime;
    private Date LastExcuteDate;
    /**
     * Unlike the six dates above, NextExcuteDate has no Iso string, so
     * generateDateTimeFromIsoString never touches it and only its setter changes it.
     */
    private Date NextExcuteDate;
    private double AccountExchangeRate;
    private String AccountOriginal;
    private String Symbol;
    private String BankLogo;
    private int IconID;
    private int DisplayType;
    private boolean IsExpanded;
    private boolean IsReminder;
    private boolean Selected;
    private boolean Share;
    private boolean Shared;
    private int ShareState;
    private String AdminID;
    private String AdminFullName;
    private String AdminAvatarName;
    private int NewTransactionNotifyCount;
    private boolean ExpriceDatePremium;
    private double CurrentGoalAmount;
    private int RecurringFromAccountCategoryID;
    private String RecurringFromAccountName;
    /**
     * The only enum-typed field; it stays null until setEditModeEntity is called.
     */
    private CommonEnum.EditMode EditModeEntity;

    /**
     * Leaves every field at its Java default: numbers 0, booleans false, and strings, dates and
     * EditModeEntity null.
     */
    public Account() {
    }

    /**
     * Sets only six basic fields. accountCurrentBalance comes last in the parameter list although
     * its field is declared second, so callers must pass arguments in parameter order.
     */
    public Account(String accountID, String accountName, double accountInitialBalance, int accountSortingOrder,
                   int accountCategoryID, double accountCurrentBalance) {
        AccountID = accountID;
        AccountName = accountName;
        AccountInitialBalance = accountInitialBalance;
        AccountSortingOrder = accountSortingOrder;
        AccountCategoryID = accountCategoryID;
        AccountCurrentBalance = accountCurrentBalance;
    }

    /**
     * Sets the bank and saving fields but not AccountCurrentBalance, which stays 0.0, and no Iso
     * string, which stays null. A later generateDateTimeFromIsoString call therefore leaves the
     * six dates exactly as they were passed in.
     */
    public Account(String accountID, String accountName, double accountInitialBalance, int accountSortingOrder,
                   int accountCategoryID, String accountDescription, String currencyType, String currencyCode,
                   String bankName, int termType, int termMonth, double interestRate, int interestPaymentType,
                   int dueType, Date startDate, Date endDate, String interestPaymentAccount, String savingFromAccount,
                   boolean isFinalize, String listTransactionInterestPayment, Date createDate, Date finalizeDate,
                   String bankID, boolean isUploadPhoto) {
        AccountID = accountID;
        AccountName = accountName;
        AccountInitialBalance = accountInitialBalance;
        AccountSortingOrder = accountSortingOrder;
        AccountCategoryID = accountCategoryID;
        AccountDescription = accountDescription;
        CurrencyType = currencyType;
        CurrencyCode = currencyCode;
        BankName = bankName;
        TermType = termType;
        TermMonth = termMonth;
        InterestRate = interestRate;
        InterestPaymentType = interestPaymentType;
        DueType = dueType;
        StartDate = startDate;
        EndDate = endDate;
        InterestPaymentAccount = interestPaymentAccount;
        SavingFromAccount = savingFromAccount;
        IsFinalize = isFinalize;
        ListTransactionInterestPayment = listTransactionInterestPayment;
        CreateDate = createDate;
        FinalizeDate = finalizeDate;
        BankID = bankID;
        IsUploadPhoto = isUploadPhoto;
    }

    /**
     * A deep copy, so editing the copy leaves the original as it was.
     */
    public static Account cloneAccount(Account account) {
        // Whatever CommonUtils.cloneObject returns, including for a null argument, comes back
        // unchanged.
        return CommonUtils.cloneObject(account);
    }

    /**
     * The reminder days stored as a JSON list such as "[0,3]"; empty when none is stored.
     */
    public ArrayList<Integer> getListRemindValueAsList() {
        // Starts as null so the return line can turn both an empty source string and a null Gson
        // result into an empty list.
        ArrayList<Integer> result = null;
        if (!CommonUtils.isNullOrEmpty(CreditCardListRemindValue)) {
            // Gson builds a new list on every call, so changing the returned list never changes
            // CreditCardListRemindValue. Text that is not a JSON array of integers makes Gson
            // throw, and nothing here catches it. Example: "[0,3]" gives a list holding 0 and 3.
            result = new Gson().fromJson(CreditCardListRemindValue, new TypeToken<ArrayList<Integer>>() {
            }.getType());
        }
        // Example: the stored text "null" makes Gson return null, and this line turns that into an
        // empty list too, so callers never receive null.
        return result != null ? result : new ArrayList<Integer>();
    }

    /**
     * A date whose Iso string is empty or null keeps its value.
     */
    @Override
    public void generateDateTimeFromIsoString() {
        // Each date is handled on its own, so an empty or unparsed string for one leaves the
        // others unaffected, and the order of these six lines does not matter.
        StartDate = parseIso(IsoStartDate, StartDate);
        EndDate = parseIso(IsoEndDate, EndDate);
        CreateDate = parseIso(IsoCreateDate, CreateDate);
        FinalizeDate = parseIso(IsoFinalizeDate, FinalizeDate);
        RecordTime = parseIso(IsoRecordTime, RecordTime);
        LastExcuteDate = parseIso(IsoLastExcuteDate, LastExcuteDate);
    }

    /**
     * Returns the parsed date when iso is non-empty and CommonUtils.parseDateOrMinimum gives a
     * non-null Date; any such Date replaces current. Otherwise current comes back unchanged.
     * Example: iso null with current set keeps current; iso empty with current null gives null.
     */
    private static Date parseIso(String iso, Date current) {
        if (!CommonUtils.isNullOrEmpty(iso)) {
            Date date = CommonUtils.parseDateOrMinimum(iso);
            if (date != null) {
                return date;
            }
        }
        return current;
    }

    public int getAccountCategoryID() {
        return AccountCategoryID;
    }

    public double getAccountCurrentBalance() {
        return AccountCurrentBalance;
    }

    public String getAccountDescription() {
        return AccountDescription;
    }

    public double getAccountExchangeRate() {
        return AccountExchangeRate;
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

    public String getAccountOriginal() {
        return AccountOriginal;
    }

    public int getAccountSortingOrder() {
        return AccountSortingOrder;
    }

    public String getAdminFullName() {
        return AdminFullName;
    }

    public String getAdminID() {
        return AdminID;
    }

    public String getBankID() {
        return BankID;
    }

    public String getBankLogo() {
        return BankLogo;
    }

    public String getBankName() {
        return BankName;
    }

    /**
     * Returns the stored Date object itself, not a copy, so a caller that changes it also changes
     * this account's date.
     */
    public Date getCreateDate() {
        return CreateDate;
    }

    public String getCreditCardListRemindValue() {
        return CreditCardListRemindValue;
    }

    public int getCreditCardPaymentDay() {
        return CreditCardPaymentDay;
    }

    public double getCreditLine() {
        return CreditLine;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public String getCurrencyType() {
        return CurrencyType;
    }

    public int getDisplayType() {
        return DisplayType;
    }

    public int getDueType() {
        return DueType;
    }

    public CommonEnum.EditMode getEditModeEntity() {
        return EditModeEntity;
    }

    public Date getEndDate() {
        return EndDate;
    }

    public Date getFinalizeDate() {
        return FinalizeDate;
    }

    public int getIconID() {
        return IconID;
    }

    public String getIconName() {
        return IconName;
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

    public Date getLastExcuteDate() {
        return LastExcuteDate;
    }

    public String getListOtherValue() {
        return ListOtherValue;
    }

    public String getListTransactionInterestPayment() {
        return ListTransactionInterestPayment;
    }

    public double getMinInterestRate() {
        return MinInterestRate;
    }

    public int getNewTransactionNotifyCount() {
        return NewTransactionNotifyCount;
    }

    public Date getNextExcuteDate() {
        return NextExcuteDate;
    }

    public int getNumberDayOfYear() {
        return NumberDayOfYear;
    }

    public int getRangeType() {
        return RangeType;
    }

    public Date getRecordTime() {
        return RecordTime;
    }

    public double getRecurringAmount() {
        return RecurringAmount;
    }

    public String getRecurringFromAccount() {
        return RecurringFromAccount;
    }

    public int getRecurringFromAccountCategoryID() {
        return RecurringFromAccountCategoryID;
    }

    public String getRecurringFromAccountName() {
        return RecurringFromAccountName;
    }

    public int getRecurringType() {
        return RecurringType;
    }

    public String getSavingFromAccount() {
        return SavingFromAccount;
    }

    public int getShareState() {
        return ShareState;
    }

    public Date getStartDate() {
        return StartDate;
    }

    public String getSymbol() {
        return Symbol;
    }

    public int getTermMonth() {
        return TermMonth;
    }

    public int getTermType() {
        return TermType;
    }

    /**
     * The accessor pair isCreatRecurring/setCreatRecurring drops the Is of the field
     * IsCreatRecurring, while isIsAutoRenew, isIsExpanded and isIsFinalize keep it. Code that maps
     * names by bean convention therefore sees different property names for these fields.
     */
    public boolean isCreatRecurring() {
        return IsCreatRecurring;
    }

    public boolean isCreditCardIsReminder() {
        return CreditCardIsReminder;
    }

    public boolean isExcludeReport() {
        return ExcludeReport;
    }

    public boolean isExpriceDatePremium() {
        return ExpriceDatePremium;
    }

    public boolean isInactive() {
        return Inactive;
    }

    public boolean isIsAutoRenew() {
        return IsAutoRenew;
    }

    public boolean isIsExpanded() {
        return IsExpanded;
    }

    public boolean isIsFinalize() {
        return IsFinalize;
    }

    public boolean isReminder() {
        return IsReminder;
    }

    public boolean isSelected() {
        return Selected;
    }

    public boolean isShare() {
        return Share;
    }

    public boolean isShared() {
        return Shared;
    }

    public boolean isUploadPhoto() {
        return IsUploadPhoto;
    }

    public void setAccountCategoryID(int accountCategoryID) {
        AccountCategoryID = accountCategoryID;
    }

    /**
     * Only the current balance changes; AccountInitialBalance keeps its value.
     */
    public void setAccountCurrentBalance(double accountCurrentBalance) {
        AccountCurrentBalance = accountCurrentBalance;
    }

    public void setAccountDescription(String accountDescription) {
        AccountDescription = accountDescription;
    }

    public void setAccountExchangeRate(double accountExchangeRate) {
        AccountExchangeRate = accountExchangeRate;
    }

    /**
     * Changes only this object's id; the setter checks neither null nor clashes.
     */
    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public void setAccountInitialBalance(double accountInitialBalance) {
        AccountInitialBalance = accountInitialBalance;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public void setAccountOriginal(String accountOriginal) {
        AccountOriginal = accountOriginal;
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

    public void setBankID(String bankID) {
        BankID = bankID;
    }

    public void setBankLogo(String bankLogo) {
        BankLogo = bankLogo;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public void setCreatRecurring(boolean isCreatRecurring) {
        IsCreatRecurring = isCreatRecurring;
    }

    public void setCreateDate(Date createDate) {
        CreateDate = createDate;
    }

    public void setCreditCardIsReminder(boolean creditCardIsReminder) {
        CreditCardIsReminder = creditCardIsReminder;
    }

    /**
     * The text is accepted as given and parsed only when getListRemindValueAsList is called. Text
     * that is not a JSON integer array is stored without complaint here and throws later, at that
     * call.
     */
    public void setCreditCardListRemindValue(String creditCardListRemindValue) {
        CreditCardListRemindValue = creditCardListRemindValue;
    }

    public void setCreditCardPaymentDay(int creditCardPaymentDay) {
        CreditCardPaymentDay = creditCardPaymentDay;
    }

    public void setCreditLine(double creditLine) {
        CreditLine = creditLine;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public void setCurrencyType(String currencyType) {
        CurrencyType = currencyType;
    }

    public double getCurrentGoalAmount() {
        return CurrentGoalAmount;
    }

    /**
     * Independent of both balances; setting it leaves them as they were.
     */
    public void setCurrentGoalAmount(double currentGoalAmount) {
        CurrentGoalAmount = currentGoalAmount;
    }

    public void setDisplayType(int displayType) {
        DisplayType = displayType;
    }

    public void setDueType(int dueType) {
        DueType = dueType;
    }

    public void setEditModeEntity(CommonEnum.EditMode editModeEntity) {
        EditModeEntity = editModeEntity;
    }

    /**
     * Keeps the caller's Date object, not a copy. A later generateDateTimeFromIsoString call
     * replaces it if IsoEndDate is non-empty and parses.
     */
    public void setEndDate(Date endDate) {
        EndDate = endDate;
    }

    public void setExcludeReport(boolean excludeReport) {
        ExcludeReport = excludeReport;
    }

    public void setExpriceDatePremium(boolean expriceDatePremium) {
        ExpriceDatePremium = expriceDatePremium;
    }

    public void setFinalizeDate(Date finalizeDate) {
        FinalizeDate = finalizeDate;
    }

    public void setIconID(int iconID) {
        IconID = iconID;
    }

    public void setIconName(String iconName) {
        IconName = iconName;
    }

    public void setInactive(boolean inactive) {
        Inactive = inactive;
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

    public void setIsExpanded(boolean isExpanded) {
        IsExpanded = isExpanded;
    }

    public void setIsFinalize(boolean isFinalize) {
        IsFinalize = isFinalize;
    }

    public void setIsReminder(boolean isReminder) {
        IsReminder = isReminder;
    }

    /**
     * A value set here is replaced by the parsed IsoLastExcuteDate on the next
     * generateDateTimeFromIsoString call, when that string parses.
     */
    public void setLastExcuteDate(Date lastExcuteDate) {
        LastExcuteDate = lastExcuteDate;
    }

    public void setListOtherValue(String listOtherValue) {
        ListOtherValue = listOtherValue;
    }

    public void setListTransactionInterestPayment(String listTransactionInterestPayment) {
        ListTransactionInterestPayment = listTransactionInterestPayment;
    }

    public void setMinInterestRate(double minInterestRate) {
        MinInterestRate = minInterestRate;
    }

    public void setNewTransactionNotifyCount(int newTransactionNotifyCount) {
        NewTransactionNotifyCount = newTransactionNotifyCount;
    }

    public void setNextExcuteDate(Date nextExcuteDate) {
        NextExcuteDate = nextExcuteDate;
    }

    public void setNumberDayOfYear(int numberDayOfYear) {
        NumberDayOfYear = numberDayOfYear;
    }

    public void setRangeType(int rangeType) {
        RangeType = rangeType;
    }

    public void setRecordTime(Date recordTime) {
        RecordTime = recordTime;
    }

    public void setRecurringAmount(double recurringAmount) {
        RecurringAmount = recurringAmount;
    }

    public void setRecurringFromAccount(String recurringFromAccount) {
        RecurringFromAccount = recurringFromAccount;
    }

    public void setRecurringFromAccountCategoryID(int recurringFromAccountCategoryID) {
        RecurringFromAccountCategoryID = recurringFromAccountCategoryID;
    }

    public void setRecurringFromAccountName(String recurringFromAccountName) {
        RecurringFromAccountName = recurringFromAccountName;
    }

    public void setRecurringType(int recurringType) {
        RecurringType = recurringType;
    }

    public void setSavingFromAccount(String savingFromAccount) {
        SavingFromAccount = savingFromAccount;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    public void setShare(boolean share) {
        Share = share;
    }

    public void setShareState(int shareState) {
        ShareState = shareState;
    }

    public void setShared(boolean shared) {
        Shared = shared;
    }

    /**
     * Keeps the caller's Date object, so later changes to that object show through getStartDate. A
     * non-empty, parsable IsoStartDate replaces it on the next generateDateTimeFromIsoString call.
     */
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

    /**
     * Writes IsUploadPhoto, which is read back through isUploadPhoto; like the recurring pair,
     * these names drop the field's Is prefix.
     */
    public void setUploadPhoto(boolean isUploadPhoto) {
        IsUploadPhoto = isUploadPhoto;
    }
}
