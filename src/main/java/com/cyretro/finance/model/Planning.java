/*
 * Models one planned transaction as a BaseEntity, with two groups of fields: those marked
 * @JsonSerializeQueue, and the rest, which hold account, category and display details that this
 * class only stores. The date is held twice, as IsoPlanningDate text and as the PlanningDate Date;
 * setIsoPlanningDate and generateDateTimeFromIsoString parse the text into the Date, but
 * setPlanningDate never writes the text back. getJsonObjectToUploadQueue reads everything through
 * getters, so overrides in subclasses change what it emits. getKey ties the entity's key to
 * PlanningID.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.sync.JsonSerializeQueue;
import com.cyretro.finance.model.sync.JsonSerializeQueueClass;

import java.util.Date;
import java.util.List;
import com.google.gson.JsonObject;

@JsonSerializeQueueClass
public class Planning extends BaseEntity {
    //địa chỉ
    @JsonSerializeQueue
    private String Address;
    @JsonSerializeQueue
    private double Amount;
    //ghi chú
    @JsonSerializeQueue
    private String Description;
    //gắn tag sự kiện
    @JsonSerializeQueue
    private String EventName;
    @JsonSerializeQueue
    private double FeeAmount;
    @JsonSerializeQueue
    private String FeeCategoryID;
    @JsonSerializeQueue
    private String Giver;
    @JsonSerializeQueue
    private double Latitude;
    @JsonSerializeQueue
    private double Longitude;
    @JsonSerializeQueue
    private String Payee;
    @JsonSerializeQueue
    private String PlanningID;
    @JsonSerializeQueue
    private String RelatedPerson;
    @JsonSerializeQueue
    private String AccountID;
    /**
     * Text form of the date; only setIsoPlanningDate assigns it, and that setter also updates
     * PlanningDate.
     */
    @JsonSerializeQueue
    private String IsoPlanningDate;
    //id cua danh muc thu chi
    @JsonSerializeQueue
    private String IncomeExpenseCategoryID;
    //Kiểu giao dich
    @JsonSerializeQueue
    private int TransactionType;
    @JsonSerializeQueue
    private boolean IsUseFeeTranfer;
    private boolean IsUploadPhotoFromAccount;
    //Exclude report
    @JsonSerializeQueue
    private boolean ExcludeReport;
    /**
     * Public, unannotated fields read and written directly rather than through accessors.
     */
    public Planning tranDebtLoadDifferent;
    public double amountDebtLoan;
    /**
     * The same field is also reached through isTranDebtLoadDifferent and setTranDebtLoadDifferent,
     * so direct writes and setter writes affect one value.
     */
    public boolean isTranDebtLoadDifferent;
    // ngày hạch toán
    private Date PlanningDate;
    private String bankID;
    private String bankLogoFromAccount;
    private String borrowPerson;
    //CategoryIconName
    private String categoryIconName;

    //iconName from Bank Account
    private String iconNameFromAccount;
    private String currencyCode;
    private int accountCategoryID;
    private String accountName;
    private int dictionaryKey;
    private String currencySymbol;
    private String feeCategoryName;
    private String feeCategoryIconName;
    private boolean excludeReportAccount;
    private String incomeExpenseCategoryName;
    //Nhóm (áo, quần, ....)
    private IncomeExpenseCategory incomeExpenseCategory;
    //Kiểu của danh mục
    private int incomeExpenseCategoryType;
    //Người chi hoặc người thu
    private List<WithPerson> withPersonList;
    /**
     * Reached through isIsAlreadyToSave and setIsAlreadyToSave, whose names differ from this
     * field's.
     */
    private boolean isIsAlreadyToSave;
    //Ẩn tích đưa vào report
    private boolean isHideExcludeReport;
    /**
     * Starts at 2000 for every new instance until setViewType replaces it.
     */
    private int viewType = 2000;

    /**
     * Account-level exclusion is checked first, then the transaction's own flag. For example,
     * excludeReportAccount false and ExcludeReport true gives true, and both false gives false.
     * The catch block logs the exception and answers false, so the method never throws.
     */
    public boolean checkExcludeReportTransaction() {
        try {
            if (excludeReportAccount)
                return true;

            if (this.ExcludeReport)
                return true;

            return false;
        } catch (Exception e) {
            CommonUtils.logException(e, "Planning checkExcludeReportTransaction");
            return false;
        }
    }

    /**
     * IsoPlanningDate is rebuilt from getPlanningDate(), so a subclass override of that getter
     * changes what is sent. IsUploadPhotoFromAccount is not written here.
     */
    @Override
    public JsonObject getJsonObjectToUploadQueue() {
        // The eighteen keys written here are exactly the names of the eighteen @JsonSerializeQueue
        // fields, so adding an annotated field needs a matching line here to be sent.
        JsonObject obj = new JsonObject();
        obj.addProperty("PlanningID", this.getPlanningID());
        obj.addProperty("Amount", this.getAmount());
        obj.addProperty("TransactionType", this.getTransactionType());
        obj.addProperty("IncomeExpenseCategoryID", this.getIncomeExpenseCategoryID());
        obj.addProperty("AccountID", this.getAccountID());
        obj.addProperty("Description", this.getDescription());
        obj.addProperty("EventName", this.getEventName());
        obj.addProperty("RelatedPerson", this.getRelatedPerson());
        // Built from getPlanningDate, not from the stored IsoPlanningDate string, so a date set
        // through setPlanningDate is what gets uploaded even when the text is out of date.
        obj.addProperty("IsoPlanningDate", CommonUtils.formatEnglishDate(this.getPlanningDate()));
        obj.addProperty("Payee", this.getPayee());
        obj.addProperty("Giver", this.getGiver());
        obj.addProperty("Address", this.getAddress());
        obj.addProperty("Latitude", this.getLatitude());
        obj.addProperty("Longitude", this.getLongitude());
        obj.addProperty("FeeAmount", this.getFeeAmount());
        obj.addProperty("FeeCategoryID", this.getFeeCategoryID());
        obj.addProperty("IsUseFeeTranfer", this.isUseFeeTranfer());
        obj.addProperty("ExcludeReport", this.isExcludeReport());
        return obj;
    }

    /**
     * The text is stored first, even when it is null or empty; PlanningDate changes only for
     * non-empty text.
     */
    public void setIsoPlanningDate(String isoPlanningDate) {
        IsoPlanningDate = isoPlanningDate;
        if (!CommonUtils.isNullOrEmpty(isoPlanningDate)) {
            // Only a non-null result replaces PlanningDate; otherwise the earlier date stays in
            // place.
            Date date = CommonUtils.parseDateOrMinimum(isoPlanningDate);
            if (date != null) {
                this.PlanningDate = date;
            }
        }
    }

    /**
     * Static helper that leaves all copying to CommonUtils.cloneObjectTyped and returns its typed
     * result unchanged.
     */
    public static Planning clonePlanning(Planning planning) {
        return CommonUtils.cloneObjectTyped(planning);
    }

    /**
     * Rebuilds PlanningDate from the current IsoPlanningDate by passing the same string back
     * through setIsoPlanningDate. The string itself is unchanged, and an empty or unparseable
     * value leaves the old date.
     */
    @Override
    public void generateDateTimeFromIsoString() {
        this.setIsoPlanningDate(getIsoPlanningDate());
    }

    public int getAccountCategoryID() {
        return accountCategoryID;
    }

    public String getAccountID() {
        return AccountID;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAddress() {
        return Address;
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

    public String getBorrowPerson() {
        return borrowPerson;
    }

    public String getCategoryIconName() {
        return categoryIconName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDescription() {
        return Description;
    }

    public int getDictionaryKey() {
        return dictionaryKey;
    }

    public String getEventName() {
        return EventName;
    }

    public double getFeeAmount() {
        return FeeAmount;
    }

    public String getFeeCategoryID() {
        return FeeCategoryID;
    }

    public String getFeeCategoryIconName() {
        return feeCategoryIconName;
    }

    public String getFeeCategoryName() {
        return feeCategoryName;
    }

    public String getGiver() {
        return Giver;
    }

    public String getIconNameFromAccount() {
        return iconNameFromAccount;
    }

    public IncomeExpenseCategory getIncomeExpenseCategory() {
        return incomeExpenseCategory;
    }

    public String getIncomeExpenseCategoryID() {
        return IncomeExpenseCategoryID;
    }

    public String getIncomeExpenseCategoryName() {
        return incomeExpenseCategoryName;
    }

    public int getIncomeExpenseCategoryType() {
        return incomeExpenseCategoryType;
    }

    public String getIsoPlanningDate() {
        return IsoPlanningDate;
    }

    /**
     * PlanningID doubles as the entity key, so two plannings with the same ID share a key.
     */
    @Override
    public String getKey() {
        return getPlanningID();
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getPayee() {
        return Payee;
    }

    /**
     * Overridden in PlanningGroup, where it reads a separate field; the upload JSON then takes its
     * date from that override.
     */
    public Date getPlanningDate() {
        return PlanningDate;
    }

    /**
     * Writes only the Date; IsoPlanningDate keeps its previous text.
     */
    public void setPlanningDate(Date planningDate) {
        this.PlanningDate = planningDate;
    }

    public String getPlanningID() {
        return PlanningID;
    }

    public String getRelatedPerson() {
        return RelatedPerson;
    }

    public int getTransactionType() {
        return TransactionType;
    }

    public int getViewType() {
        return viewType;
    }

    public List<WithPerson> getWithPersonList() {
        return withPersonList;
    }

    public boolean isExcludeReport() {
        return ExcludeReport;
    }

    public boolean isExcludeReportAccount() {
        return excludeReportAccount;
    }

    public boolean isHideExcludeReport() {
        return isHideExcludeReport;
    }

    public boolean isIsAlreadyToSave() {
        return isIsAlreadyToSave;
    }

    public boolean isTranDebtLoadDifferent() {
        return isTranDebtLoadDifferent;
    }

    public boolean isUploadPhotoFromAccount() {
        return IsUploadPhotoFromAccount;
    }

    public boolean isUseFeeTranfer() {
        return IsUseFeeTranfer;
    }

    public void setAccountCategoryID(int accountCategoryID) {
        this.accountCategoryID = accountCategoryID;
    }

    public void setAccountID(String accountID) {
        this.AccountID = accountID;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAddress(String address) {
        this.Address = address;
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

    public void setBorrowPerson(String borrowPerson) {
        this.borrowPerson = borrowPerson;
    }

    public void setCategoryIconName(String categoryIconName) {
        this.categoryIconName = categoryIconName;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDictionaryKey(int dictionaryKey) {
        this.dictionaryKey = dictionaryKey;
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

    public void setFeeAmount(double feeAmount) {
        FeeAmount = feeAmount;
    }

    public void setFeeCategoryID(String feeCategoryID) {
        this.FeeCategoryID = feeCategoryID;
    }

    public void setFeeCategoryIconName(String feeCategoryIconName) {
        this.feeCategoryIconName = feeCategoryIconName;
    }

    public void setFeeCategoryName(String feeCategoryName) {
        this.feeCategoryName = feeCategoryName;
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

    public void setIncomeExpenseCategory(IncomeExpenseCategory incomeExpenseCategory) {
        this.incomeExpenseCategory = incomeExpenseCategory;
    }

    public void setIncomeExpenseCategoryID(String incomeExpenseCategoryID) {
        this.IncomeExpenseCategoryID = incomeExpenseCategoryID;
    }

    public void setIncomeExpenseCategoryName(String incomeExpenseCategoryName) {
        this.incomeExpenseCategoryName = incomeExpenseCategoryName;
    }

    public void setIncomeExpenseCategoryType(int incomeExpenseCategoryType) {
        this.incomeExpenseCategoryType = incomeExpenseCategoryType;
    }

    public void setIsAlreadyToSave(boolean isAlreadyToSave) {
        this.isIsAlreadyToSave = isAlreadyToSave;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setPayee(String payee) {
        Payee = payee;
    }

    public void setPlanningID(String planningID) {
        this.PlanningID = planningID;
    }

    public void setRelatedPerson(String relatedPerson) {
        RelatedPerson = relatedPerson;
    }

    /**
     * Writes the public isTranDebtLoadDifferent field that callers may also assign directly.
     */
    public void setTranDebtLoadDifferent(boolean tranDebtLoadDifferent) {
        isTranDebtLoadDifferent = tranDebtLoadDifferent;
    }

    public void setTransactionType(int transactionType) {
        TransactionType = transactionType;
    }

    public void setUploadPhotoFromAccount(boolean uploadPhotoFromAccount) {
        IsUploadPhotoFromAccount = uploadPhotoFromAccount;
    }

    public void setUseFeeTranfer(boolean useFeeTranfer) {
        IsUseFeeTranfer = useFeeTranfer;
    }

    /**
     * Replaces the 2000 default for this instance only.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setWithPersonList(List<WithPerson> withPersonList) {
        this.withPersonList = withPersonList;
    }

}
