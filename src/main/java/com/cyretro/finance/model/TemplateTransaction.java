/*
 * Models a saved transaction template (amount, category, accounts, people, place, transfer fee,
 * sort order and last-use time) plus extra names, icons, bank details and flags kept alongside it.
 * The fields marked @JsonSerializeQueue are exactly the ones getJsonObjectToUploadQueue writes
 * into its JsonObject, and no other field is written. The last-use time is kept as an ISO string
 * and as a Date: setIsoLastUseDate parses the string into the Date, generateDateTimeFromIsoString
 * re-runs that parse, and the upload JSON is built from the Date. checkExcludeReportTransaction
 * combines the template's own report flag with its account's flag.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.sync.JsonSerializeQueue;
import com.cyretro.finance.model.sync.JsonSerializeQueueClass;

import java.util.Date;
import java.util.List;
import com.google.gson.JsonObject;

@JsonSerializeQueueClass
public class TemplateTransaction extends BaseEntity {

    /**
     * ID mẫu giao dịch
     */
    @JsonSerializeQueue
    private String TemplateID;

    /**
     * Tên mẫu giao dịch
     */
    @JsonSerializeQueue
    private String TemplateName;

    /**
     * Số tiền giao dịch
     */
    @JsonSerializeQueue
    private double Amount;
    /**
     * Mã số danh mục thu chi
     */
    @JsonSerializeQueue
    private String IncomeExpenseCategoryID;

    /**
     * Transaction Type in enum
     */
    @JsonSerializeQueue
    private int TransactionType;

    /**
     * AccountID
     */
    @JsonSerializeQueue
    private String AccountID;

    /**
     * diễn giải
     */
    @JsonSerializeQueue
    private String Description;

    /**
     * Uploaded under the key "EventName" like the other annotated fields.
     */
    @JsonSerializeQueue
    private String EventName;

    /**
     * Người liên quan
     */
    @JsonSerializeQueue
    private String RelatedPerson;

    /**
     * Người nhận
     */
    @JsonSerializeQueue
    private String Payee;

    /**
     * Người trả/gửi
     */
    @JsonSerializeQueue
    private String Giver;

    /**
     * Địa chỉ, vị trí
     */
    @JsonSerializeQueue
    private String Address;

    /**
     * Latitude
     */
    @JsonSerializeQueue
    private double Latitude;

    /**
     * Longitude
     */
    @JsonSerializeQueue
    private double Longitude;
    /**
     * ID tài khoản chuyển
     */
    @JsonSerializeQueue
    private String ToAccountID;
    /**
     * Số tiền bằng ngoại tệ
     */
    @JsonSerializeQueue
    private double FCAmount;
    /**
     * Tên ảnh đính kèm
     */
    @JsonSerializeQueue
    private String ImageAttachName;

    /**
     * Khi hỗ trợ chuyển khoản áp dụng cho mục chuyển khoản từ sổ này sang sổ khác.
     */
    @JsonSerializeQueue
    private boolean IsUseFeeTranfer;
    /**
     * Khi hỗ trợ chuyển khoản áp dụng cho mục chuyển khoản từ sổ này sang sổ khác.
     */
    @JsonSerializeQueue
    private double FeeAmount;
    /**
     * Khi hỗ trợ chuyển khoản áp dụng cho mục chuyển khoản từ sổ này sang sổ khác.
     */
    @JsonSerializeQueue
    private String FeeCategoryID;
    /**
     * thứ tự sắp xếp
     */
    @JsonSerializeQueue
    private int SortOrder;

    /**
     * Trường dữ liệu phục vụ đồng bộ
     */
    @JsonSerializeQueue
    private String IsoLastUseDate;

    /**
     * The Date form of IsoLastUseDate, filled by setIsoLastUseDate or setLastUseDate;
     * getJsonObjectToUploadQueue formats this Date for the IsoLastUseDate key, so it, not the
     * string, decides what is uploaded.
     */
    private Date LastUseDate;

    /**
     * ExcludeReport
     */
    @JsonSerializeQueue
    private boolean ExcludeReport;

    /**
     * currency code
     */
    private String CurrencyCode;

    private boolean IsUploadPhotoFromAccoun;
    private String TranferFeeCategoryName;
    private List<WithPerson> withPersonList;
    private String bankID;
    private String bankLogo;
    private int dictionaryKey;
    private String iconNameFromAccount;
    private String incomeExpenseCategoryName;
    /**
     * The explicit false equals the boolean default, so swiping is off until setSwipeEnabled(true)
     * is called.
     */
    private boolean isSwipeEnabled = false;
    private String categoryIconName;
    private String tranferFeeCategoryIconName;
    private int AccountCategoryID;
    private int incomeExpenseCategoryType;
    private boolean isHideExcludeReport;
    /**
     * Held alongside IncomeExpenseCategoryID and incomeExpenseCategoryName with nothing here
     * linking them, so setting one does not update the others.
     */
    private IncomeExpenseCategory incomeExpenseCategory;
    /**
     * true nếu template được hiển thị ở màn quản lý template
     */
    private boolean isTemplateManager;
    private int viewType;

    private String AccountName;

    /**
     * Account-level report flag that checkExcludeReportTransaction consults; unlike ExcludeReport,
     * it is not uploaded.
     */
    private boolean excludeReportAccount;

    /**
     * hàm check xem là có tính báo cáo hay không theo sổ cũng như giao dịch
     */
    public boolean checkExcludeReportTransaction() {
        // Returns true when either the account or the template is excluded; for example,
        // excludeReportAccount=false with ExcludeReport=true gives true, and only both false gives
        // false; a caught exception is logged and the method falls through to false.
        try {
            if (excludeReportAccount)
                return true;
            if (ExcludeReport)
                return true;
        } catch (Exception e) {
            CommonUtils.logException(e, "TemplateTransaction checkExcludeReportTransaction");
        }

        return false;
    }

    /**
     * hàm lấy ra object json để cho vào hàng đợi JsonQueue
     */
    @Override
    public JsonObject getJsonObjectToUploadQueue() {
        // Builds the upload object with one property per annotated field and keys that match the
        // field names; Gson's addProperty turns a null string into JSON null.
        JsonObject template_Temp = new JsonObject();
        template_Temp.addProperty("TemplateID", getTemplateID());
        template_Temp.addProperty("TemplateName", getTemplateName());
        template_Temp.addProperty("Amount", getAmount());
        template_Temp.addProperty("IncomeExpenseCategoryID", getIncomeExpenseCategoryID());
        template_Temp.addProperty("TransactionType", getTransactionType());
        template_Temp.addProperty("AccountID", getAccountID());
        template_Temp.addProperty("Description", getDescription());
        template_Temp.addProperty("EventName", getEventName());

        template_Temp.addProperty("RelatedPerson", getRelatedPerson());
        template_Temp.addProperty("Payee", getPayee());
        template_Temp.addProperty("Giver", getGiver());

        template_Temp.addProperty("Address", getAddress());
        template_Temp.addProperty("Latitude", getLatitude());
        template_Temp.addProperty("Longitude", getLongitude());


        template_Temp.addProperty("ToAccountID", getToAccountID());
        template_Temp.addProperty("FCAmount", getFCAmount());
        template_Temp.addProperty("ImageAttachName", getImageAttachName());
        // Boolean flags go out as JSON booleans, and doubles such as Amount, FeeAmount and
        // Latitude go out as JSON numbers.
        template_Temp.addProperty("IsUseFeeTranfer", isUseFeeTranfer());
        template_Temp.addProperty("FeeAmount", getFeeAmount());
        template_Temp.addProperty("FeeCategoryID", getFeeCategoryID());

        template_Temp.addProperty("SortOrder", getSortOrder());
        template_Temp.addProperty("ExcludeReport", isExcludeReport());
        // Formatted from LastUseDate rather than copied from IsoLastUseDate, so after
        // setLastUseDate the uploaded value follows the Date even if the stored string is older.
        template_Temp.addProperty("IsoLastUseDate", CommonUtils.formatEnglishDateTime(getLastUseDate()));
        return template_Temp;
    }


    /**
     * Stores the string as given; LastUseDate changes only when the string is non-empty and
     * parsing yields a non-null Date, so null, empty or null-yielding input keeps the previous
     * Date and the two fields can disagree.
     */
    public void setIsoLastUseDate(String isoLastUseDate) {
        IsoLastUseDate = isoLastUseDate;
        if (!CommonUtils.isNullOrEmpty(isoLastUseDate)) {
            Date date = CommonUtils.parseDateOrMinimum(isoLastUseDate);
            if (date != null)
                LastUseDate = date;
        }
    }

    public static TemplateTransaction cloneTemplateTransaction(TemplateTransaction entity) {
        // Delegates to CommonUtils.cloneObjectTyped, which decides how deep the copy goes.
        return CommonUtils.cloneObjectTyped(entity);
    }

    @Override
    public void generateDateTimeFromIsoString() {
        // Feeds the stored string back through setIsoLastUseDate to rebuild LastUseDate when
        // IsoLastUseDate was filled without going through its setter.
        setIsoLastUseDate(getIsoLastUseDate());
    }

    public int getAccountCategoryID() {
        return AccountCategoryID;
    }

    public String getAccountID() {
        return AccountID;
    }

    public String getAccountName() {
        return AccountName;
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

    public String getBankLogo() {
        return bankLogo;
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
        return dictionaryKey;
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

    public String getGiver() {
        return Giver;
    }

    public String getIconNameFromAccount() {
        return iconNameFromAccount;
    }

    public String getImageAttachName() {
        return ImageAttachName;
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

    /**
     * Returns the stored string, which can differ from what getJsonObjectToUploadQueue sends if
     * LastUseDate was changed later through setLastUseDate.
     */
    public String getIsoLastUseDate() {
        return IsoLastUseDate;
    }

    @Override
    public String getKey() {
        // The template id serves as the entity key, so setTemplateID also changes what this
        // returns.
        return this.getTemplateID();
    }

    /**
     * Null until setLastUseDate or a successful setIsoLastUseDate fills it.
     */
    public Date getLastUseDate() {
        return LastUseDate;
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

    public String getRelatedPerson() {
        return RelatedPerson;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public String getTemplateID() {
        return TemplateID;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public String getToAccountID() {
        return ToAccountID;
    }

    public String getTranferFeeCategoryIconName() {
        return tranferFeeCategoryIconName;
    }

    public String getTranferFeeCategoryName() {
        return TranferFeeCategoryName;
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

    /**
     * Only the template's own flag; read alone, it ignores the account flag that
     * checkExcludeReportTransaction also honours.
     */
    public boolean isExcludeReport() {
        return ExcludeReport;
    }

    /**
     * Only the account-level flag, which is not uploaded.
     */
    public boolean isExcludeReportAccount() {
        return excludeReportAccount;
    }

    public boolean isHideExcludeReport() {
        return isHideExcludeReport;
    }

    public boolean isSwipeEnabled() {
        return isSwipeEnabled;
    }

    public boolean isTemplateManager() {
        return isTemplateManager;
    }

    public boolean isUploadPhotoFromAccoun() {
        return IsUploadPhotoFromAccoun;
    }

    /**
     * Uploaded as IsUseFeeTranfer alongside FeeAmount and FeeCategoryID.
     */
    public boolean isUseFeeTranfer() {
        return IsUseFeeTranfer;
    }

    public void setAccountCategoryID(int accountCategoryID) {
        AccountCategoryID = accountCategoryID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    /**
     * The account name stays local; only AccountID goes into the upload JSON.
     */
    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setAmount(double amount) {
        this.Amount = amount;
    }

    /**
     * The bank id and bank logo stay local; neither is uploaded.
     */
    public void setBankID(String bankID) {
        this.bankID = bankID;
    }

    /**
     * hàm set BankLogo
     *
     * @param bankLogo
     */
    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setCategoryIconName(String categoryIconName) {
        this.categoryIconName = categoryIconName;
    }

    /**
     * CurrencyCode is not part of the upload JSON, so setting it changes only the local object.
     */
    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public void setDictionaryKey(int dictionaryKey) {
        this.dictionaryKey = dictionaryKey;
    }

    public void setEventName(String eventName) {
        this.EventName = eventName;
    }

    /**
     * Changes both the uploaded ExcludeReport value and the result of
     * checkExcludeReportTransaction.
     */
    public void setExcludeReport(boolean excludeReport) {
        ExcludeReport = excludeReport;
    }

    /**
     * Affects only checkExcludeReportTransaction; this flag is not uploaded.
     */
    public void setExcludeReportAccount(boolean excludeReportAccount) {
        this.excludeReportAccount = excludeReportAccount;
    }

    public void setFCAmount(double fCAmount) {
        FCAmount = fCAmount;
    }

    public void setFeeAmount(double feeAmount) {
        FeeAmount = feeAmount;
    }

    public void setFeeCategoryID(String feeCategoryID) {
        FeeCategoryID = feeCategoryID;
    }

    public void setGiver(String giver) {
        this.Giver = giver;
    }

    public void setHideExcludeReport(boolean isHideExcludeReport) {
        this.isHideExcludeReport = isHideExcludeReport;
    }

    public void setIconNameFromAccount(String iconNameFromAccount) {
        this.iconNameFromAccount = iconNameFromAccount;
    }

    public void setImageAttachName(String imageAttachName) {
        ImageAttachName = imageAttachName;
    }

    public void setIncomeExpenseCategory(IncomeExpenseCategory incomeExpenseCategory) {
        this.incomeExpenseCategory = incomeExpenseCategory;
    }

    /**
     * Only this ID, not the incomeExpenseCategory object or its name, goes into the upload JSON.
     */
    public void setIncomeExpenseCategoryID(String incomeExpenseCategoryID) {
        IncomeExpenseCategoryID = incomeExpenseCategoryID;
    }

    public void setIncomeExpenseCategoryName(String incomeExpenseCategoryName) {
        this.incomeExpenseCategoryName = incomeExpenseCategoryName;
    }

    /**
     * Separate from TransactionType, and only TransactionType is uploaded.
     */
    public void setIncomeExpenseCategoryType(int incomeExpenseCategoryType) {
        this.incomeExpenseCategoryType = incomeExpenseCategoryType;
    }

    /**
     * Leaves IsoLastUseDate untouched, but the upload JSON follows this Date.
     */
    public void setLastUseDate(Date lastUseDate) {
        LastUseDate = lastUseDate;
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

    public void setRelatedPerson(String relatedPerson) {
        this.RelatedPerson = relatedPerson;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

    /**
     * Local flag only, starting at false; it is not uploaded.
     */
    public void setSwipeEnabled(boolean isSwipeEnabled) {
        this.isSwipeEnabled = isSwipeEnabled;
    }

    /**
     * Also changes what getKey returns, since the key is this id.
     */
    public void setTemplateID(String templateID) {
        TemplateID = templateID;
    }

    /**
     * Local flag only; it is not uploaded.
     */
    public void setTemplateManager(boolean isTemplateManager) {
        this.isTemplateManager = isTemplateManager;
    }

    public void setTemplateName(String templateName) {
        this.TemplateName = templateName;
    }

    public void setToAccountID(String toAccountID) {
        ToAccountID = toAccountID;
    }

    public void setTranferFeeCategoryIconName(String tranferFeeCategoryIconName) {
        this.tranferFeeCategoryIconName = tranferFeeCategoryIconName;
    }

    public void setTranferFeeCategoryName(String tranferFeeCategoryName) {
        TranferFeeCategoryName = tranferFeeCategoryName;
    }

    public void setTransactionType(int transactionType) {
        TransactionType = transactionType;
    }

    /**
     * Stored locally only; it is not uploaded.
     */
    public void setUploadPhotoFromAccoun(boolean uploadPhotoFromAccoun) {
        IsUploadPhotoFromAccoun = uploadPhotoFromAccoun;
    }

    public void setUseFeeTranfer(boolean isUseFeeTranfer) {
        IsUseFeeTranfer = isUseFeeTranfer;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Stores the given list reference without copying it, so later changes to the caller's list
     * show through getWithPersonList; the list is not uploaded.
     */
    public void setWithPersonList(List<WithPerson> withPersonList) {
        this.withPersonList = withPersonList;
    }
}
