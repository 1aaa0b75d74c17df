/*
 * Holds one transaction of an event (amount, original-currency amount, currency, member, type,
 * description and image attachment) together with fields used only for display. The fields marked
 * @JsonSerializeQueue are the ones sent for sync, and getJsonObjectToUploadQueue builds that
 * payload by hand from the getters. The date is kept in two forms. setIsoTransactionDate stores
 * the string and, when it parses, overwrites TransactionDate; generateDateTimeFromIsoString reruns
 * that step so TransactionDate can be rebuilt once only the string has been set. getKey returns
 * TransactionID as the entity key.
 */
package com.cyretro.finance.model.event;

import android.graphics.Bitmap;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.BaseEntity;
import com.cyretro.finance.model.sync.JsonSerializeQueue;
import com.cyretro.finance.model.sync.JsonSerializeQueueClass;

import java.util.Date;
import com.google.gson.JsonObject;

/**
 * TransactionDate, DescriptionTemp, MemberName, ParentDescription, memberObject, viewType and
 * isIncomeAll carry no queue mark. imageAttachBitmap is also transient, so Java serialization and
 * Gson's default settings both skip it.
 */
@JsonSerializeQueueClass
public class EventTransaction extends BaseEntity {
    /**
     * The transaction ID
     */
    @JsonSerializeQueue
    private String TransactionID;
    /**
     * The transaction id của bản ghi hoàn ứng/quyết toán tương ứng (OriginalTransactionID của bản ghi tạm ứng gốc)
     */
    @JsonSerializeQueue
    private String OriginalRelationID;
    /**
     * The event id
     */
    @JsonSerializeQueue
    private String EventID;
    /**
     * The transaction date
     */
    private Date TransactionDate;
    /**
     * The transaction date as ISO string
     */
    @JsonSerializeQueue
    private String IsoTransactionDate;
    /**
     * The Amount
     */
    @JsonSerializeQueue
    private double Amount;
    /**
     * there is divide from advance amount
     */
    @JsonSerializeQueue
    private boolean IsDivide;
    /**
     * Currency Code
     */
    @JsonSerializeQueue
    private String CurrencyCode;
    /**
     * OCAmount
     */
    @JsonSerializeQueue
    private double OCAmount;
    /**
     * MemberID
     */
    @JsonSerializeQueue
    private String MemberID;
    /**
     * The transaction type
     */
    @JsonSerializeQueue
    private int TransactionType;
    /**
     * ImageAttachName
     */
    @JsonSerializeQueue
    private String ImageAttachName;
    /**
     * ImageAttachBitmap
     */
    private transient Bitmap imageAttachBitmap;
    /**
     * The transaction description
     */
    @JsonSerializeQueue
    private String Description;
    /**
     * sponsor other.
     */
    @JsonSerializeQueue
    private String SponsorOther;
    /**
     * The description saved before update
     */
    private String DescriptionTemp;
    /**
     * Tên người được ứng
     */
    private String MemberName;
    /**
     * Mô tả các khoản phải thu của tài khoản
     */
    private String ParentDescription;
    /**
     * the member
     */
    private Member memberObject;
    //view type
    private int viewType = 1;

    /**
     * A flag with no queue mark that defaults to false; it is reached only through isIncomeAll and
     * setIncomeAll.
     */
    private boolean isIncomeAll;

    /**
     * The payload has the same 13 keys as the annotated fields but is written key by key, so
     * adding a synced field means adding its line here too. A null string value is added as a JSON
     * null entry.
     */
    @Override
    public JsonObject getJsonObjectToUploadQueue() {
        JsonObject result = new JsonObject();
        result.addProperty("TransactionID", getTransactionID());
        result.addProperty("EventID", getEventID());
        result.addProperty("Amount", getAmount());
        result.addProperty("TransactionType", getTransactionType());
        result.addProperty("Description", getDescription());
        result.addProperty("IsDivide", getIsDivide());
        result.addProperty("ImageAttachName", getImageAttachName());
        result.addProperty("CurrencyCode", getCurrencyCode());
        result.addProperty("OCAmount", getOCAmount());
        // The value is formatted from TransactionDate rather than read from the IsoTransactionDate
        // field, so setTransactionDate alone is enough for the upload to carry the new date.
        result.addProperty("IsoTransactionDate", CommonUtils.formatEnglishDateTime(getTransactionDate()));
        result.addProperty("MemberID", getMemberID());
        result.addProperty("OriginalRelationID", getOriginalRelationID());
        result.addProperty("SponsorOther", getSponsorOther());
        return result;
    }

    /**
     * parse string to date
     *
     * @param isoTransactionDate
     */
    public void setIsoTransactionDate(String isoTransactionDate) {
        // The string is stored even when it is null, empty or unparseable, so
        // getIsoTransactionDate returns whatever was last passed in.
        this.IsoTransactionDate = isoTransactionDate;
        // Null or empty input leaves TransactionDate as it was instead of clearing it.
        if (CommonUtils.isNullOrEmpty(isoTransactionDate) == false) {
            Date date = CommonUtils.parseDateOrMinimum(isoTransactionDate);
            // A null result from the parser also keeps the previous TransactionDate.
            if (date != null) {
                this.TransactionDate = date;
            }
        }
    }

    @Override
    public void generateDateTimeFromIsoString() {
        // Passes the stored string back through the setter so that TransactionDate is derived from
        // it; if the string is null or empty, nothing changes.
        setIsoTransactionDate(getIsoTransactionDate());
    }

    /********************************GETTER AND SETTER***********************************************/

    @Override
    public String getKey() {
        // Two instances with the same TransactionID produce the same key.
        return getTransactionID();
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public String getOriginalRelationID() {
        return OriginalRelationID;
    }

    public void setOriginalRelationID(String originalRelationID) {
        OriginalRelationID = originalRelationID;
    }

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String eventID) {
        EventID = eventID;
    }

    public Date getTransactionDate() {
        return TransactionDate;
    }

    /**
     * Changes only the Date. IsoTransactionDate keeps its old string until setIsoTransactionDate
     * is called.
     */
    public void setTransactionDate(Date transactionDate) {
        TransactionDate = transactionDate;
    }

    /**
     * Returns the string as last set, which may not match TransactionDate after
     * setTransactionDate.
     */
    public String getIsoTransactionDate() {
        return IsoTransactionDate;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public boolean isDivide() {
        return IsDivide;
    }

    public void setDivide(boolean divide) {
        IsDivide = divide;
    }

    /**
     * Reads the same IsDivide field as isDivide; the upload payload uses this accessor.
     */
    public boolean getIsDivide() {
        return IsDivide;
    }

    /**
     * Has the same effect as setDivide, since both write IsDivide.
     */
    public void setIsDivide(boolean divide) {
        IsDivide = divide;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public double getOCAmount() {
        return OCAmount;
    }

    /**
     * OCAmount is kept separately from Amount; neither setter updates the other.
     */
    public void setOCAmount(double OCAmount) {
        this.OCAmount = OCAmount;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public int getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(int transactionType) {
        TransactionType = transactionType;
    }

    public String getImageAttachName() {
        return ImageAttachName;
    }

    public void setImageAttachName(String imageAttachName) {
        ImageAttachName = imageAttachName;
    }

    public Bitmap getImageAttachBitmap() {
        return imageAttachBitmap;
    }

    /**
     * Held in memory only; the upload carries ImageAttachName, never the image.
     */
    public void setImageAttachBitmap(Bitmap imageAttachBitmap) {
        this.imageAttachBitmap = imageAttachBitmap;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDescriptionTemp() {
        return DescriptionTemp;
    }

    /**
     * Not part of the upload payload.
     */
    public void setDescriptionTemp(String descriptionTemp) {
        DescriptionTemp = descriptionTemp;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public Member getMemberObject() {
        return memberObject;
    }

    /**
     * Not part of the upload. The payload sends MemberID, which this setter leaves unchanged.
     */
    public void setMemberObject(Member memberObject) {
        this.memberObject = memberObject;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Starts at 1 until set.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isIncomeAll() {
        return isIncomeAll;
    }

    public void setIncomeAll(boolean incomeAll) {
        isIncomeAll = incomeAll;
    }

    public String getParentDescription() {
        return ParentDescription;
    }

    public void setParentDescription(String parentDescription) {
        ParentDescription = parentDescription;
    }

    public String getSponsorOther() {
        return SponsorOther;
    }

    public void setSponsorOther(String sponsorOther) {
        SponsorOther = sponsorOther;
    }
}
