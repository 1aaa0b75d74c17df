/*
 * Describes one survey entry, decoded by Gson from the Data lists of GetSurveyActiveResponse and
 * GetSurveyDetailResponse. The fields are public and keyed by PascalCase names, so Gson sets them
 * directly and the accessors only mirror them. Dates arrive as plain strings and are neither
 * parsed nor compared here, so any comparison with the current time has to happen where they are
 * used. Booleans default to false and ints to 0 when the reply leaves them out.
 */
package com.cyretro.finance.model.survey;

import com.google.gson.annotations.SerializedName;

public class SurveyCustom {

    /**
     * int :Loại hiển thị khảo sát
     */
    @SerializedName("ApplyType")
    public int ApplyType;
    /**
     * This class never changes the count itself; it changes only through setCancelCount or when
     * Gson decodes a reply.
     */
    @SerializedName("CancelCount")
    public int CancelCount;

    /**
     * String lưu tên công ty
     */
    @SerializedName("CompanyApply")
    public String CompanyApply;

    /**
     * Bool : Đã confirm hoặc cancel tiết mục hay chưa
     */
    @SerializedName("Confirmed")
    public boolean Confirmed;
    /**
     * string: lưu ngày hết hạn khảo sát: null ->không có hạn
     */
    @SerializedName("ExpiredDate")
    public String ExpiredDate;
    /**
     * An absent Inactive key decodes to false, so isInactive returns false unless the reply set
     * it.
     */
    @SerializedName("Inactive")
    public boolean Inactive;

    /**
     * The JSON key is IsFinishServey, while the accessors are isFinishServey and setFinishServey.
     * Gson goes by the field and its key, not by these method names.
     */
    @SerializedName("IsFinishServey")
    public boolean IsFinishServey;
    /**
     * string ID của servey
     */
    @SerializedName("ServeyCustomID")
    public String ServeyCustomID;
    /**
     * String
     */
    @SerializedName("ServeyName")
    public String ServeyName;
    /**
     * string : lưu ngày bắt đầu  khảo sát
     */
    @SerializedName("StartDate")
    public String StartDate;

    public int getApplyType() {
        return ApplyType;
    }

    public int getCancelCount() {
        return CancelCount;
    }

    public String getCompanyApply() {
        return CompanyApply;
    }

    public String getExpiredDate() {
        return ExpiredDate;
    }

    public String getServeyCustomID() {
        return ServeyCustomID;
    }

    public String getServeyName() {
        return ServeyName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public boolean isConfirmed() {
        return Confirmed;
    }

    public boolean isFinishServey() {
        return IsFinishServey;
    }

    public boolean isInactive() {
        return Inactive;
    }

    public void setApplyType(int applyType) {
        ApplyType = applyType;
    }

    public void setCancelCount(int cancelCount) {
        CancelCount = cancelCount;
    }

    public void setCompanyApply(String companyApply) {
        CompanyApply = companyApply;
    }

    public void setConfirmed(boolean confirmed) {
        Confirmed = confirmed;
    }

    public void setExpiredDate(String expiredDate) {
        ExpiredDate = expiredDate;
    }

    public void setFinishServey(boolean finishServey) {
        IsFinishServey = finishServey;
    }

    public void setInactive(boolean inactive) {
        Inactive = inactive;
    }

    public void setServeyCustomID(String serveyCustomID) {
        ServeyCustomID = serveyCustomID;
    }

    public void setServeyName(String serveyName) {
        ServeyName = serveyName;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }
}
