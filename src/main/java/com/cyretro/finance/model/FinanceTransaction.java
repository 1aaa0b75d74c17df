/*
 * Holds one money transaction: amounts, source and destination accounts, category, dates, people,
 * location, linked-bank details, saving and transfer-fee data, plus many flags and helper values
 * that are only stored and returned here. Every field with a Gson @SerializedName key also carries
 * @JsonSerializeQueue, and a few carry only the latter. Each ISO date string is kept in step with
 * its Date field by its setter and by generateDateTimeFromIsoString. Helper checks sort a
 * transaction into expense, income, budget notice or debt/loan using transactionType,
 * dictionaryKey and the signed balance amounts. Static factories build fresh transactions from a
 * TemplateTransaction or a Planning, and two clone helpers copy an instance.
 */
package com.cyretro.finance.model;

import android.graphics.Bitmap;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.sync.JsonSerializeQueue;
import com.cyretro.finance.model.sync.JsonSerializeQueueClass;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import com.google.gson.annotations.SerializedName;

@JsonSerializeQueueClass
public class FinanceTransaction extends BaseEntity {
    /**
     * Starts at 0, so a transaction made with either constructor has a zero amount until setAmount
     * or a factory fills it. Gson writes it under the key Amount.
     */
    @JsonSerializeQueue
    @SerializedName("Amount")
    private double amount = 0;
    private String searchAmount;
    /**
     * Defaults to -1, not the int default of 0, so an index of 0 can be told apart from one that
     * was never set.
     */
    private int positionItem = -1;
    /**
     * A boxed Boolean that starts as false. setIsExpanded accepts null, so getIsExpanded can
     * return null, and unboxing that into a boolean throws NullPointerException.
     */
    private Boolean isExpanded = false;
    /**
     * Has no initializer, so both person lists stay null until a setter or
     * createTransactionToPlanning assigns them. Callers must check for null before iterating.
     */
    private List<WithPerson> withPersonList;
    private List<WithPerson> withPersonRemoveList;
    /**
     * Defaults to -1, like positionItem, so an unset value differs from 0.
     */
    private int goalSaving = -1;
    /**
     * Defaults to 1, not 0, so a new transaction already has a non-zero view type.
     */
    private int viewType = 1;
    /**
     * These four public fields are read and written directly. Only isFlag has an accessor, the
     * setter setFlag, and none of the four has a getter.
     */
    public boolean isFlag = false;
    /**
     * A reference to a second FinanceTransaction. cloneFullFinanceTransaction serializes it with
     * the outer object, so the copy gets its own separate nested instance.
     */
    public FinanceTransaction tranDebtLoadDifferent;
    public boolean isTranDebtLoadDifferent;
    public double amountDebtLoan;
    private String currencySymbol;
    private String toCurrencySymbol;
    /**
     * Compared without regard to case by equal(). Both factories fill it with a new random UUID
     * string.
     */
    @JsonSerializeQueue
    @SerializedName("TransactionID")
    private String transactionID;
    private int balanceID;
    /**
     * For a BALANCE transaction, its sign alone decides isExpenseTransaction versus
     * isIncomeTransaction. Zero or a negative value counts as expense, and a positive value counts
     * as income.
     */
    private double movementAmount;
    private double OpeningAmount;
    private double AmountGoalSaving;
    @JsonSerializeQueue
    @SerializedName("ClosingAmount")
    private double closingAmount;
    private Date modifiedDate;
    /**
     * A boxed Double that stays null until set, which is distinct from 0.0. Unboxing the null
     * result of getBalanceClosingAmount throws NullPointerException.
     */
    private Double balanceClosingAmount;
    private boolean excludeReportAccount;
    private boolean isCreateForDebtLoanReport;
    @JsonSerializeQueue
    @SerializedName("ToAccountID")
    private String toAccountID;
    /**
     * Its sign drives isCheckNotifyBudget for BALANCE transactions, while the expense and income
     * checks read movementAmount instead. For example, amountChange -10 with movementAmount 5
     * counts for budget notice and also as income.
     */
    private double amountChange;
    @JsonSerializeQueue
    @SerializedName("EventName")
    private String eventName;
    private String GoalSavingDepositID;
    @JsonSerializeQueue
    @SerializedName("RelatedPerson")
    private String relatedPerson;
    @JsonSerializeQueue
    @SerializedName("Payee")
    private String payee;
    @JsonSerializeQueue
    @SerializedName("Description")
    private String description;
    private String toAccountName;
    private String toCurrencyCode;
    private String bankID;
    private String bankLogoFromAccount;
    private String bankLogoToAccount;
    private String iconNameFromAccount;
    private String iconNameToAccount;
    private String searchString;
    private String categoryIconName;
    @JsonSerializeQueue
    @SerializedName("Following")
    private boolean following;
    private int accountCategoryID;
    private int toAccountCategoryID;
    @JsonSerializeQueue
    private int SortOrder;
    private boolean isTransferFee;
    @JsonSerializeQueue
    @SerializedName("ImageAttachName")
    private String ImageAttachName;
    private boolean IsAlreadyToSave;
    @JsonSerializeQueue
    @SerializedName("FCAmount")
    private double FCAmount;
    private double OCAmount;
    @JsonSerializeQueue
    @SerializedName("Giver")
    private String Giver;
    @JsonSerializeQueue
    private String Address;
    @JsonSerializeQueue
    @SerializedName("RelationshipID")
    private String RelationshipID;
    private boolean IsSavingAccount;
    @JsonSerializeQueue
    private double Latitude;
    @JsonSerializeQueue
    private double Longitude;
    private Date SavingStartDate;
    private Date SavingFinalizeDate;
    private double SavingInterestRate;
    private String SavingAccountID;
    private String SavingAccountName;
    private String SavingBank;
    private String SavingDetail;
    private boolean IsSavingAccountAdjustTransaction;
    private boolean IsRenewPrincipalInterest;
    private Date dateScanMessenger;
    private boolean isScanMessenger;
    @JsonSerializeQueue
    private boolean IsFavorite;
    private boolean IsBorrow;
    @JsonSerializeQueue
    @SerializedName("AutoBankId")
    private String autoBankId;
    @JsonSerializeQueue
    @SerializedName("AutoBankCode")
    private String autoBankCode;
    @JsonSerializeQueue
    @SerializedName("AutoBankAccountNumber")
    private String autoBankAccountNumber;
    @JsonSerializeQueue
    @SerializedName("AutoBankAccountName")
    private String autoBankAccountName;
    @JsonSerializeQueue
    @SerializedName("AutoUserBankingId")
    private String autoUserBankingId;
    private boolean IsUploadPhotoToAccount;
    private boolean IsUploadPhotoFromAccount;
    /**
     * Has the queue marker, while excludeReportAccount does not. checkExcludeReportTransaction
     * treats the two flags the same way.
     */
    @JsonSerializeQueue
    private boolean ExcludeReport;
    private Date CancelledDate;
    /**
     * createTransactionToPlanning fills the Tranfer* fee fields from the planning fee values.
     * TransferFeeCategoryParentID and TranferFeeDictionaryKey are left for other callers to set.
     */
    private double TranferFeeAmount;
    private String TranferFeeCategoryID;
    private String TranferFeeCategoryName;
    private String TransferFeeCategoryParentID;
    private int TranferFeeDictionaryKey;
    private String categoryTranferFeeIconName;
    private boolean isSearch;
    private boolean isEditMoneySaving;
    private boolean isDialogGoalSaving;
    private double AvailableBalance;
    private double AmountCreditLimit;
    private double RemainingBalance;
    private boolean isTransactionFee;
    private boolean isCheckDelete;
    private boolean isDelete;
    private boolean isAddRecording;
    private boolean isCheckDeleteAllDay;
    /**
     * Declared transient, so Java serialization skips it, and so does Gson under its default
     * modifier exclusion. A JSON-based copy therefore starts with no bitmap.
     */
    private transient Bitmap imageAttachBitmap;
    private boolean isFinalizeTransaction;
    private String incomeExpenseCategoryName;
    private String borrowPerson;
    private Date borrowDate;
    private String accountName;
    @JsonSerializeQueue
    @SerializedName("AccountID")
    private String accountID;
    private String currencyCode;
    @SerializedName("TransactionType")
    @JsonSerializeQueue
    private int transactionType;
    private int incomeExpenseCategoryType;
    @JsonSerializeQueue
    @SerializedName("IncomeExpenseCategoryID")
    private String incomeExpenseCategoryID;
    /**
     * String form of debitDate. setIsoDebitDate stores it and may replace debitDate from it.
     */
    @JsonSerializeQueue
    @SerializedName("IsoDebitDate")
    private String isoDebitDate;
    /**
     * setDebitDate changes only this field and leaves isoDebitDate alone. The two can differ until
     * setIsoDebitDate or generateDateTimeFromIsoString runs.
     */
    private Date debitDate;
    @JsonSerializeQueue
    @SerializedName("IsoTransactionDate")
    private String isoTransactionDate;
    /**
     * setTransactionDate does not touch isoTransactionDate. The factories set only this Date, so
     * the ISO string stays at whatever value it already had.
     */
    private Date transactionDate;
    private IncomeExpenseCategory incomeExpenseCategory;
    /**
     * isTransactionVAYNO matches it against four DebtLoanType values.
     */
    private int dictionaryKey;
    private String imagePath;
    private String IncomeExpenseCategoryParentID;
    /**
     * Kept as a String, not a number, so any arithmetic needs a parse first.
     */
    private String exchangeRate;
    private boolean isHideExcludeReport;
    private boolean Inactive;
    private boolean isView;

    /**
     * Leaves every field at its initializer or its Java default. Gson uses a no-argument
     * constructor when one exists, so instances it rebuilds start from these same values before
     * the JSON is applied.
     */
    public FinanceTransaction() {
    }

    /**
     * Sets only the type and event name; every other field keeps its default, for example amount 0
     * and viewType 1.
     */
    public FinanceTransaction(int transactionType, String eventName) {
        this.transactionType = transactionType;
        this.eventName = eventName;
    }

    /**
     * Returns true when either the account-level excludeReportAccount or the transaction-level
     * ExcludeReport is set. For example, false plus true gives true, and false plus false gives
     * false. isHideExcludeReport is not consulted.
     */
    public boolean checkExcludeReportTransaction() {
        try {
            if (excludeReportAccount) return true;
            if (ExcludeReport) return true;
        } catch (Exception e) {
            // Any exception is logged under this method's tag, and control falls through to return
            // false.
            CommonUtils.logException(e, "FinanceTransaction checkExcludeReportTransaction");
        }
        return false;
    }

    /**
     * EXPENSE always qualifies, and a BALANCE qualifies only when amountChange is zero or
     * negative. For example, amountChange -200 or 0 gives true and 150 gives false. Every other
     * type gives false.
     */
    public boolean isCheckNotifyBudget() {
        return getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue() || (getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && getAmountChange() <= 0);
    }

    /**
     * EXPENSE always counts. A BALANCE counts when movementAmount is 0 or below, so a balance with
     * no movement is treated as an expense, not an income.
     */
    public boolean isExpenseTransaction() {
        return getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue() || (getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && getMovementAmount() <= 0);
    }

    /**
     * Uses the opposite test on movementAmount (strictly above 0), so movementAmount 50 is income
     * and 0 is not. A type other than EXPENSE, INCOME or BALANCE makes both this check and
     * isExpenseTransaction false.
     */
    public boolean isIncomeTransaction() {
        return getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue() || (getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && getMovementAmount() > 0);
    }

    /**
     * Reads only dictionaryKey, not transactionType. True when the key equals any of DebtLoanType
     * ChoVay, DiVay, ThuNo or TraNo.
     */
    public boolean isTransactionVAYNO() {
        return dictionaryKey == CommonEnum.DebtLoanType.ChoVay.getValue() || dictionaryKey == CommonEnum.DebtLoanType.DiVay.getValue() ||
                dictionaryKey == CommonEnum.DebtLoanType.ThuNo.getValue() || dictionaryKey == CommonEnum.DebtLoanType.TraNo.getValue();
    }

    /**
     * Builds a label from the linked-bank account number and name. With both present, for example
     * number 123 and name A, it returns "123 - A". With only one present, it returns that one
     * alone.
     */
    public String getAccountBankTile() {
        try {
            if (!CommonUtils.isNullOrEmpty(getAutoBankAccountNumber()) && !CommonUtils.isNullOrEmpty(getAutoBankAccountName()))
                return String.format("%s - %s", getAutoBankAccountNumber(), getAutoBankAccountName());
            else if (!CommonUtils.isNullOrEmpty(getAutoBankAccountNumber()))
                return getAutoBankAccountNumber();
            else if (!CommonUtils.isNullOrEmpty(getAutoBankAccountName()))
                return getAutoBankAccountName();
        } catch (Exception e) {
            CommonUtils.logException(e, "FinanceTransaction getAccountBankTile");
        }
        // Reached when neither bank field passes the CommonUtils.isNullOrEmpty check, or after an
        // exception was logged.
        return "";
    }

    public boolean isDialogGoalSaving() {
        return isDialogGoalSaving;
    }

    public void setIsDialogGoalSaving(boolean dialogGoalSaving) {
        isDialogGoalSaving = dialogGoalSaving;
    }

    public double getAvailableBalance() {
        return AvailableBalance;
    }

    public void setAvailableBalance(double availableBalance) {
        AvailableBalance = availableBalance;
    }

    public double getAmountCreditLimit() {
        return AmountCreditLimit;
    }

    public void setAmountCreditLimit(double amountCreditLimit) {
        AmountCreditLimit = amountCreditLimit;
    }

    public double getRemainingBalance() {
        return RemainingBalance;
    }

    public void setRemainingBalance(double remainingBalance) {
        RemainingBalance = remainingBalance;
    }

    public boolean isEditMoneySaving() {
        return isEditMoneySaving;
    }

    public void setEditMoneySaving(boolean editMoneySaving) {
        isEditMoneySaving = editMoneySaving;
    }

    public boolean isCreateForDebtLoanReport() {
        return isCreateForDebtLoanReport;
    }

    public void setCreateForDebtLoanReport(boolean createForDebtLoanReport) {
        isCreateForDebtLoanReport = createForDebtLoanReport;
    }

    public boolean isFinalizeTransaction() {
        return isFinalizeTransaction;
    }

    public void setIsFinalizeTransaction(boolean isFinalizeTransaction) {
        this.isFinalizeTransaction = isFinalizeTransaction;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public boolean isTransferFee() {
        return isTransferFee;
    }

    public void setTransferFee(boolean transferFee) {
        isTransferFee = transferFee;
    }

    public String getTransferFeeCategoryParentID() {
        return TransferFeeCategoryParentID;
    }

    public void setTransferFeeCategoryParentID(String transferFeeCategoryParentID) {
        TransferFeeCategoryParentID = transferFeeCategoryParentID;
    }

    public double getTranferFeeAmount() {
        return TranferFeeAmount;
    }

    public void setTranferFeeAmount(double tranferFeeAmount) {
        TranferFeeAmount = tranferFeeAmount;
    }

    public String getCategoryTranferFeeIconName() {
        return categoryTranferFeeIconName;
    }

    public void setCategoryTranferFeeIconName(String categoryTranferFeeIconName) {
        this.categoryTranferFeeIconName = categoryTranferFeeIconName;
    }

    public String getTranferFeeCategoryID() {
        return TranferFeeCategoryID;
    }

    public void setTranferFeeCategoryID(String tranferFeeCategoryID) {
        TranferFeeCategoryID = tranferFeeCategoryID;
    }

    public String getTranferFeeCategoryName() {
        return TranferFeeCategoryName;
    }

    public void setTranferFeeCategoryName(String tranferFeeCategoryName) {
        TranferFeeCategoryName = tranferFeeCategoryName;
    }

    public int getTranferFeeDictionaryKey() {
        return TranferFeeDictionaryKey;
    }

    public void setTranferFeeDictionaryKey(int tranferFeeDictionaryKey) {
        TranferFeeDictionaryKey = tranferFeeDictionaryKey;
    }

    public Date getCancelledDate() {
        return CancelledDate;
    }

    public void setCancelledDate(Date cancelledDate) {
        CancelledDate = cancelledDate;
    }

    public boolean isExcludeReport() {
        return ExcludeReport;
    }

    public void setExcludeReport(boolean excludeReport) {
        ExcludeReport = excludeReport;
    }

    public boolean isUploadPhotoToAccount() {
        return IsUploadPhotoToAccount;
    }

    public void setUploadPhotoToAccount(boolean uploadPhotoToAccount) {
        IsUploadPhotoToAccount = uploadPhotoToAccount;
    }

    public boolean isUploadPhotoFromAccount() {
        return IsUploadPhotoFromAccount;
    }

    public void setUploadPhotoFromAccount(boolean uploadPhotoFromAccount) {
        IsUploadPhotoFromAccount = uploadPhotoFromAccount;
    }

    public String getAutoUserBankingId() {
        return autoUserBankingId;
    }

    public void setAutoUserBankingId(String autoUserBankingId) {
        this.autoUserBankingId = autoUserBankingId;
    }

    public String getAutoBankId() {
        return autoBankId;
    }

    public void setAutoBankId(String autoBankId) {
        this.autoBankId = autoBankId;
    }

    public String getAutoBankCode() {
        return autoBankCode;
    }

    public void setAutoBankCode(String autoBankCode) {
        this.autoBankCode = autoBankCode;
    }

    public String getAutoBankAccountNumber() {
        return autoBankAccountNumber;
    }

    public void setAutoBankAccountNumber(String autoBankAccountNumber) {
        this.autoBankAccountNumber = autoBankAccountNumber;
    }

    public String getAutoBankAccountName() {
        return autoBankAccountName;
    }

    public void setAutoBankAccountName(String autoBankAccountName) {
        this.autoBankAccountName = autoBankAccountName;
    }

    public boolean isBorrow() {
        return IsBorrow;
    }

    public void setBorrow(boolean borrow) {
        IsBorrow = borrow;
    }

    public boolean isFavorite() {
        return IsFavorite;
    }

    public void setFavorite(boolean favorite) {
        IsFavorite = favorite;
    }

    public Date getDateScanMessenger() {
        return dateScanMessenger;
    }

    public void setDateScanMessenger(Date dateScanMessenger) {
        this.dateScanMessenger = dateScanMessenger;
    }

    public boolean isScanMessenger() {
        return isScanMessenger;
    }

    public void setScanMessenger(boolean scanMessenger) {
        isScanMessenger = scanMessenger;
    }

    public boolean isIsSavingAccountAdjustTransaction() {
        return IsSavingAccountAdjustTransaction;
    }

    public void setIsSavingAccountAdjustTransaction(boolean isSavingAccountAdjustTransaction) {
        IsSavingAccountAdjustTransaction = isSavingAccountAdjustTransaction;
    }

    public boolean isIsRenewPrincipalInterest() {
        return IsRenewPrincipalInterest;
    }

    public void setIsRenewPrincipalInterest(boolean isRenewPrincipalInterest) {
        IsRenewPrincipalInterest = isRenewPrincipalInterest;
    }

    public String getSavingAccountName() {
        return SavingAccountName;
    }

    public void setSavingAccountName(String savingAccountName) {
        SavingAccountName = savingAccountName;
    }

    public String getSavingBank() {
        return SavingBank;
    }

    public void setSavingBank(String savingBank) {
        SavingBank = savingBank;
    }

    public String getSavingDetail() {
        return SavingDetail;
    }

    public void setSavingDetail(String savingDetail) {
        SavingDetail = savingDetail;
    }

    public String getSavingAccountID() {
        return SavingAccountID;
    }

    public void setSavingAccountID(String savingAccountID) {
        SavingAccountID = savingAccountID;
    }

    public double getSavingInterestRate() {
        return SavingInterestRate;
    }

    public void setSavingInterestRate(double savingInterestRate) {
        SavingInterestRate = savingInterestRate;
    }

    public Date getSavingFinalizeDate() {
        return SavingFinalizeDate;
    }

    public void setSavingFinalizeDate(Date savingFinalizeDate) {
        SavingFinalizeDate = savingFinalizeDate;
    }

    public Date getSavingStartDate() {
        return SavingStartDate;
    }

    public void setSavingStartDate(Date savingStartDate) {
        SavingStartDate = savingStartDate;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public boolean isIsSavingAccount() {
        return IsSavingAccount;
    }

    public void setIsSavingAccount(boolean isSavingAccount) {
        IsSavingAccount = isSavingAccount;
    }

    public String getRelationshipID() {
        return RelationshipID;
    }

    public void setRelationshipID(String relationshipID) {
        RelationshipID = relationshipID;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getGiver() {
        return Giver;
    }

    public void setGiver(String giver) {
        Giver = giver;
    }

    public double getOCAmount() {
        return OCAmount;
    }

    public void setOCAmount(double OCAmount) {
        this.OCAmount = OCAmount;
    }

    public double getFCAmount() {
        return FCAmount;
    }

    public void setFCAmount(double fcAmount) {
        this.FCAmount = fcAmount;
    }

    public boolean isAddRecording() {
        return isAddRecording;
    }

    public void setAddRecording(boolean addRecording) {
        isAddRecording = addRecording;
    }

    public boolean isCheckDelete() {
        return isCheckDelete;
    }

    public void setCheckDelete(boolean checkDelete) {
        isCheckDelete = checkDelete;
    }


    public boolean isCheckDeleteAllDay() {
        return isCheckDeleteAllDay;
    }

    public void setCheckDeleteAllDay(boolean checkDeleteAllDay) {
        isCheckDeleteAllDay = checkDeleteAllDay;
    }

    public String getImageAttachName() {
        return ImageAttachName;
    }

    public void setImageAttachName(String imageAttachName) {
        ImageAttachName = imageAttachName;
    }

    public boolean isIsAlreadyToSave() {
        return IsAlreadyToSave;
    }

    public void setIsAlreadyToSave(boolean isAlreadyToSave) {
        IsAlreadyToSave = isAlreadyToSave;
    }

    public boolean isTransactionFee() {
        return isTransactionFee;
    }

    public void setTransactionFee(boolean transactionFee) {
        isTransactionFee = transactionFee;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getGoalSavingDepositID() {
        return GoalSavingDepositID;
    }

    public void setGoalSavingDepositID(String goalSavingDepositID) {
        GoalSavingDepositID = goalSavingDepositID;
    }

    public String getRelatedPerson() {
        return relatedPerson;
    }

    public void setRelatedPerson(String relatedPerson) {
        this.relatedPerson = relatedPerson;
    }

    public String getPayee() {
        return payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public int getAccountCategoryID() {
        return accountCategoryID;
    }

    public void setAccountCategoryID(int accountCategoryID) {
        this.accountCategoryID = accountCategoryID;
    }

    public int getToAccountCategoryID() {
        return toAccountCategoryID;
    }

    public void setToAccountCategoryID(int toAccountCategoryID) {
        this.toAccountCategoryID = toAccountCategoryID;
    }

    public int getBalanceID() {
        return balanceID;
    }

    public void setBalanceID(int balanceID) {
        this.balanceID = balanceID;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public boolean isView() {
        return isView;
    }

    public void setView(boolean view) {
        isView = view;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.SortOrder = sortOrder;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The only accessor for the public field isFlag. Code that reads the flag uses the field
     * directly.
     */
    public void setFlag(boolean isFlag) {
        this.isFlag = isFlag;
    }

    public int getGoalSaving() {
        return goalSaving;
    }

    public void setGoalSaving(int goalSaving) {
        this.goalSaving = goalSaving;
    }

    public String getBorrowPerson() {
        return borrowPerson;
    }

    public void setBorrowPerson(String borrowPerson) {
        this.borrowPerson = borrowPerson;
    }

    public Date getBorrowDate() {
        return borrowDate;
    }

    public void setBorrowDate(Date borrowDate) {
        this.borrowDate = borrowDate;
    }


    public List<WithPerson> getWithPersonList() {
        return withPersonList;
    }

    public void setWithPersonList(List<WithPerson> withPersonList) {
        this.withPersonList = withPersonList;
    }

    public List<WithPerson> getWithPersonRemoveList() {
        return withPersonRemoveList;
    }

    public void setWithPersonRemoveList(List<WithPerson> withPersonRemoveList) {
        this.withPersonRemoveList = withPersonRemoveList;
    }

    public int getStateGoalAccount() {
        return stateGoalAccount;
    }

    public void setStateGoalAccount(int stateGoalAccount) {
        this.stateGoalAccount = stateGoalAccount;
    }

    /**
     * Declared after its accessors. Java resolves fields regardless of where they are declared,
     * and the value starts at 0.
     */
    private int stateGoalAccount;

    public int getPositionItem() {
        return positionItem;
    }

    public void setPositionItem(int positionItem) {
        this.positionItem = positionItem;
    }

    public Boolean getIsExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(Boolean expanded) {
        isExpanded = expanded;
    }


    public Bitmap getImageAttachBitmap() {
        return imageAttachBitmap;
    }

    public void setImageAttachBitmap(Bitmap imageAttachBitmap) {
        this.imageAttachBitmap = imageAttachBitmap;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCategoryIconName() {
        return categoryIconName;
    }

    public void setCategoryIconName(String categoryIconName) {
        this.categoryIconName = categoryIconName;
    }

    public String getSearchAmount() {
        return searchAmount;
    }

    public void setSearchAmount(String searchAmount) {
        this.searchAmount = searchAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public String getIconNameFromAccount() {
        return iconNameFromAccount;
    }

    public void setIconNameFromAccount(String iconNameFromAccount) {
        this.iconNameFromAccount = iconNameFromAccount;
    }

    public String getIconNameToAccount() {
        return iconNameToAccount;
    }

    public void setIconNameToAccount(String iconNameToAccount) {
        this.iconNameToAccount = iconNameToAccount;
    }

    public String getBankID() {
        return bankID;
    }

    public void setBankID(String bankID) {
        this.bankID = bankID;
    }

    public String getBankLogoFromAccount() {
        return bankLogoFromAccount;
    }

    public void setBankLogoFromAccount(String bankLogoFromAccount) {
        this.bankLogoFromAccount = bankLogoFromAccount;
    }

    public String getBankLogoToAccount() {
        return bankLogoToAccount;
    }

    public void setBankLogoToAccount(String bankLogoToAccount) {
        this.bankLogoToAccount = bankLogoToAccount;
    }

    public String getToAccountID() {
        return toAccountID;
    }

    public void setToAccountID(String toAccountID) {
        this.toAccountID = toAccountID;
    }

    public String getToAccountName() {
        return toAccountName;
    }

    public void setToAccountName(String toAccountName) {
        this.toAccountName = toAccountName;
    }

    public String getToCurrencyCode() {
        return toCurrencyCode;
    }

    public void setToCurrencyCode(String toCurrencyCode) {
        this.toCurrencyCode = toCurrencyCode;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public double getMovementAmount() {
        return movementAmount;
    }

    public void setMovementAmount(double movementAmount) {
        this.movementAmount = movementAmount;
    }

    public double getAmountChange() {
        return amountChange;
    }

    public void setAmountChange(double amountChange) {
        this.amountChange = amountChange;
    }

    public double getOpeningAmount() {
        return OpeningAmount;
    }

    public void setOpeningAmount(double openingAmount) {
        OpeningAmount = openingAmount;
    }

    public double getAmountGoalSaving() {
        return AmountGoalSaving;
    }

    public void setAmountGoalSaving(double amountGoalSaving) {
        AmountGoalSaving = amountGoalSaving;
    }

    public double getClosingAmount() {
        return closingAmount;
    }

    public void setClosingAmount(double closingAmount) {
        this.closingAmount = closingAmount;
    }

    public Double getBalanceClosingAmount() {
        return balanceClosingAmount;
    }

    public void setBalanceClosingAmount(Double balanceClosingAmount) {
        this.balanceClosingAmount = balanceClosingAmount;
    }

    public boolean isExcludeReportAccount() {
        return excludeReportAccount;
    }

    public void setExcludeReportAccount(boolean excludeReportAccount) {
        this.excludeReportAccount = excludeReportAccount;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getIncomeExpenseCategoryParentID() {
        return IncomeExpenseCategoryParentID;
    }

    public void setIncomeExpenseCategoryParentID(String incomeExpenseCategoryParentID) {
        IncomeExpenseCategoryParentID = incomeExpenseCategoryParentID;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getDictionaryKey() {
        return dictionaryKey;
    }

    public void setDictionaryKey(int dictionaryKey) {
        this.dictionaryKey = dictionaryKey;
    }

    public IncomeExpenseCategory getIncomeExpenseCategory() {
        return incomeExpenseCategory;
    }

    public void setIncomeExpenseCategory(IncomeExpenseCategory incomeExpenseCategory) {
        this.incomeExpenseCategory = incomeExpenseCategory;
    }

    public Date getDebitDate() {
        return debitDate;
    }

    public void setDebitDate(Date debitDate) {
        this.debitDate = debitDate;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getIsoDebitDate() {
        return isoDebitDate;
    }

    /**
     * Stores the string first, whatever its value. debitDate is replaced only when the string
     * passes the isNullOrEmpty check and the parse returns a non-null Date, so a rejected string
     * leaves the old debitDate in place.
     */
    public void setIsoDebitDate(String isoDebitDate) {
        this.isoDebitDate = isoDebitDate;
        if (!CommonUtils.isNullOrEmpty(isoDebitDate)) {
            // A null result from parseDateOrMinimum is skipped. In that case isoDebitDate holds
            // the new text while debitDate keeps its earlier value.
            Date date = CommonUtils.parseDateOrMinimum(isoDebitDate);
            if (date != null) {
                this.debitDate = date;
            }
        }
    }

    public String getIsoTransactionDate() {
        return isoTransactionDate;
    }

    /**
     * Same order as setIsoDebitDate: the string is always stored, and transactionDate changes only
     * on a non-null parse of a string that passes the check.
     */
    public void setIsoTransactionDate(String isoTransactionDate) {
        this.isoTransactionDate = isoTransactionDate;
        if (!CommonUtils.isNullOrEmpty(isoTransactionDate)) {
            // A null parse result leaves transactionDate as it was, even though isoTransactionDate
            // now holds the new string.
            Date date = CommonUtils.parseDateOrMinimum(isoTransactionDate);
            if (date != null) {
                this.transactionDate = date;
            }
        }
    }

    public int getIncomeExpenseCategoryType() {
        return incomeExpenseCategoryType;
    }

    public void setIncomeExpenseCategoryType(int incomeExpenseCategoryType) {
        this.incomeExpenseCategoryType = incomeExpenseCategoryType;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getIncomeExpenseCategoryName() {
        return incomeExpenseCategoryName;
    }

    public void setIncomeExpenseCategoryName(String incomeExpenseCategoryName) {
        this.incomeExpenseCategoryName = incomeExpenseCategoryName;
    }

    public String getIncomeExpenseCategoryID() {
        return incomeExpenseCategoryID;
    }

    public void setIncomeExpenseCategoryID(String incomeExpenseCategoryID) {
        this.incomeExpenseCategoryID = incomeExpenseCategoryID;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getToCurrencySymbol() {
        return toCurrencySymbol;
    }

    public void setToCurrencySymbol(String toCurrencySymbol) {
        this.toCurrencySymbol = toCurrencySymbol;
    }

    public boolean isInactive() {
        return Inactive;
    }

    public void setInactive(boolean inactive) {
        Inactive = inactive;
    }

    /**
     * The copy depth is whatever CommonUtils.cloneObjectTyped provides.
     * cloneFullFinanceTransaction is the JSON round-trip alternative.
     */
    public static FinanceTransaction cloneFinanceTransaction(FinanceTransaction trol) {
        return CommonUtils.cloneObjectTyped(trol);
    }

    public boolean isHideExcludeReport() {
        return isHideExcludeReport;
    }

    public void setHideExcludeReport(boolean hideExcludeReport) {
        isHideExcludeReport = hideExcludeReport;
    }

    /**
     * Passes each stored ISO string back through its own setter to rebuild transactionDate and
     * debitDate. Gson fills fields by reflection without calling setters, so after deserialization
     * the Date fields follow the strings only once this runs.
     */
    @Override
    public void generateDateTimeFromIsoString() {
        // The two calls touch separate field pairs, so their order has no effect on the result.
        this.setIsoTransactionDate(this.getIsoTransactionDate());
        this.setIsoDebitDate(this.getIsoDebitDate());
    }

    /**
     * clone full FinanceTransaction object
     */
    public static FinanceTransaction cloneFullFinanceTransaction(FinanceTransaction item) {
        // Serializes the whole object graph, including incomeExpenseCategory, the person lists and
        // tranDebtLoadDifferent, into one JSON string. Fields the Gson instance excludes, such as
        // the transient bitmap under default settings, do not survive into the copy.
        String json = CommonUtils.createDateGson().toJson(item);
        // fromJson builds a new instance and new nested objects, so the copy shares no mutable
        // object with the source. A fresh Gson comes from createDateGson here, just as for the
        // serialization above.
        return CommonUtils.createDateGson().fromJson(json, FinanceTransaction.class);
    }

    /**
     * Creates a new transaction from a template transaction, dated now.
     */
    public static FinanceTransaction createTransactionFromTemplate(TemplateTransaction temp) {
        // Fields not assigned here keep their defaults, for example toAccountID, withPersonList,
        // the transfer-fee fields, ExcludeReport and isoTransactionDate.
        FinanceTransaction trol = new FinanceTransaction();
        // A fresh random UUID gives each created transaction its own ID, apart from the template
        // it came from.
        trol.setTransactionID(UUID.randomUUID().toString());
        trol.setCurrencyCode(temp.getCurrencyCode());
        trol.setAccountID(temp.getAccountID());
        trol.setTransactionType(temp.getTransactionType());
        trol.setIncomeExpenseCategoryType(temp.getIncomeExpenseCategoryType());
        trol.setIncomeExpenseCategoryName(temp.getIncomeExpenseCategoryName());
        trol.setIncomeExpenseCategory(temp.getIncomeExpenseCategory());
        trol.setAmount(temp.getAmount());
        trol.setAccountName(temp.getAccountName());
        trol.setIncomeExpenseCategoryID(temp.getIncomeExpenseCategoryID());
        trol.setDictionaryKey(temp.getDictionaryKey());
        trol.setCategoryIconName(temp.getCategoryIconName());
        trol.setCurrencyCode(temp.getCurrencyCode());
        trol.setDescription(temp.getDescription());
        trol.setEventName(temp.getEventName());
        trol.setRelatedPerson(temp.getRelatedPerson());
        trol.setPayee(temp.getPayee());
        trol.setGiver(temp.getGiver());
        trol.setAddress(temp.getAddress());
        // Location is copied from the template. createTransactionToPlanning does not copy it, so
        // transactions made from a plan keep latitude and longitude at 0.
        trol.setLongitude(temp.getLongitude());
        trol.setLatitude(temp.getLatitude());
        trol.setAccountCategoryID(temp.getAccountCategoryID());
        // Uses the current instant with full precision. isoTransactionDate stays null, so
        // generateDateTimeFromIsoString leaves this Date in place only if the null string fails
        // the isNullOrEmpty check.
        trol.setTransactionDate(new Date());
        return trol;
    }

    /**
     * Creates a new transaction from a planning entry, on the planning date at the current time of day.
     */
    public static FinanceTransaction createTransactionToPlanning(Planning plan) {
        // Copies the planning's account, category, people, fee and report-exclusion fields onto a
        // new ID. The date is then moved to the current time of day on the planning date.
        FinanceTransaction trol = new FinanceTransaction();
        trol.setTransactionID(UUID.randomUUID().toString());
        trol.setCurrencyCode(plan.getCurrencyCode());
        trol.setCurrencySymbol(plan.getCurrencySymbol());
        trol.setAccountID(plan.getAccountID());
        trol.setTransactionType(plan.getTransactionType());
        trol.setIncomeExpenseCategoryType(plan.getIncomeExpenseCategoryType());
        trol.setIncomeExpenseCategoryName(plan.getIncomeExpenseCategoryName());
        trol.setIncomeExpenseCategory(plan.getIncomeExpenseCategory());
        trol.setAmount(plan.getAmount());
        trol.setAccountName(plan.getAccountName());
        trol.setIncomeExpenseCategoryID(plan.getIncomeExpenseCategoryID());
        // A temporary value: the block below reads it back and keeps its date part. A null
        // planning date makes Calendar.setTime throw, so the plan must carry a date.
        trol.setTransactionDate(plan.getPlanningDate());
        trol.setDictionaryKey(plan.getDictionaryKey());
        trol.setCategoryIconName(plan.getCategoryIconName());
        trol.setDescription(plan.getDescription());
        trol.setEventName(plan.getEventName());
        trol.setRelatedPerson(plan.getRelatedPerson());
        trol.setPayee(plan.getPayee());
        trol.setGiver(plan.getGiver());
        trol.setAddress(plan.getAddress());
        trol.setAccountCategoryID(plan.getAccountCategoryID());
        // Gives the new transaction the planning's person list. createTransactionFromTemplate
        // leaves this list null instead.
        trol.setWithPersonList(plan.getWithPersonList());
        // Planning fee data goes into the Tranfer* fields. The fee category's parent ID and
        // dictionary key are not set.
        trol.setTranferFeeAmount(plan.getFeeAmount());
        trol.setTranferFeeCategoryName(plan.getFeeCategoryName());
        trol.setTranferFeeCategoryID(plan.getFeeCategoryID());
        trol.setCategoryTranferFeeIconName(plan.getFeeCategoryIconName());
        trol.setExcludeReport(plan.isExcludeReport());
        // set date for transaction
        Calendar currentTime = Calendar.getInstance();
        // Starts from the planning date so that year, month and day come from the plan, not from
        // today.
        Calendar transactionTime = Calendar.getInstance();
        transactionTime.setTime(trol.getTransactionDate());
        // Only hour and minute are replaced, while seconds and milliseconds stay from the planning
        // date. For example, a plan at 09:00:30.250 created at 14:37 becomes 14:37:30.250.
        transactionTime.set(Calendar.HOUR_OF_DAY, currentTime.get(Calendar.HOUR_OF_DAY));
        transactionTime.set(Calendar.MINUTE, currentTime.get(Calendar.MINUTE));
        // Writes only the Date field, so isoTransactionDate still does not match the new time.
        trol.setTransactionDate(transactionTime.getTime());
        return trol;
    }

    /**
     * Despite the similar name, this does not override Object.equals, so hash-based collections
     * and List.contains never call it. obj must be non-null, because it is dereferenced at once.
     */
    public boolean equal(FinanceTransaction obj) {
        // A null-safe comparison that ignores case: two null names pass, null against "a" fails,
        // and "IMG" against "img" passes.
        if (getImageAttachName() == null ? obj.getImageAttachName() != null : !getImageAttachName().equalsIgnoreCase(obj.getImageAttachName())) return false;
        // The category ID gets the same null-safe, case-ignoring comparison as the image name.
        if (getIncomeExpenseCategoryID() == null ? obj.getIncomeExpenseCategoryID() != null : !getIncomeExpenseCategoryID().equalsIgnoreCase(obj.getIncomeExpenseCategoryID()))
            return false;
        // Called on this object's transactionID, so that ID must be set. A null obj.transactionID
        // gives false, and "ABC" against "abc" gives true.
        return transactionID.equalsIgnoreCase(obj.transactionID);
    }
}
