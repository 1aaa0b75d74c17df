/*
 * Maps the profile JSON onto fields named exactly as the JSON keys, so Gson reads and writes them
 * by name without per-field annotations; only the user id needs one. Most fields have a getter and
 * setter, but UserName, IsConfirmShareCode, AlreadySetPassword and IsoCreatedDate have only
 * getters, so they take their values from deserialization alone. Booleans read as false and ints
 * as 0 when their key is absent.
 */
package com.cyretro.finance.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The user's profile as the server sends it and as it is cached for the user. The user id comes
 * as "UserID" from some calls.
 */
public class UserInfo {
    /**
     * Gson writes the key "UserId" and, when reading, accepts either spelling; if both keys
     * appear, the one read last wins.
     */
    @SerializedName(value = "UserId", alternate = {"UserID"})
    private String UserId;
    private String UserName;
    private boolean IsConfirmShareCode;
    private boolean AlreadySetPassword;
    private String MisaUserID;
    private String FullName;
    private String Email;
    private String Mobile;
    private String Address;
    /**
     * Parsed by Gson as a Date, unlike the Iso dates below, which stay raw strings.
     */
    private Date Birthday;
    /**
     * A plain int code; this class gives no meaning to its values.
     */
    private int Gender;
    private String JobName;
    private String CurrencyCode;
    private String Language;
    private String AvatarName;
    private int TotalCoin;
    /**
     * Both Iso dates are kept as text and never parsed here; IsoCreatedDate has no setter, so only
     * deserialization fills it.
     */
    private String IsoCreatedDate;
    private String IsoEndDate;
    private boolean InitializingAccount;

    public String getAddress() {
        return Address;
    }

    public String getAvatarName() {
        return AvatarName;
    }

    public Date getBirthday() {
        return Birthday;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public String getEmail() {
        return Email;
    }

    public String getFullName() {
        return FullName;
    }

    public int getGender() {
        return Gender;
    }

    public String getIsoCreatedDate() {
        return IsoCreatedDate;
    }

    public String getIsoEndDate() {
        return IsoEndDate;
    }

    public String getJobName() {
        return JobName;
    }

    public String getLanguage() {
        return Language;
    }

    public String getMisaUserID() {
        return MisaUserID;
    }

    public String getMobile() {
        return Mobile;
    }

    public int getTotalCoin() {
        return TotalCoin;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public boolean isAlreadySetPassword() {
        return AlreadySetPassword;
    }

    public boolean isConfirmShareCode() {
        return IsConfirmShareCode;
    }

    public boolean isInitializingAccount() {
        return InitializingAccount;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setAvatarName(String avatarName) {
        AvatarName = avatarName;
    }

    public void setBirthday(Date birthday) {
        Birthday = birthday;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public void setInitializingAccount(boolean initializingAccount) {
        InitializingAccount = initializingAccount;
    }

    public void setIsoEndDate(String isoEndDate) {
        IsoEndDate = isoEndDate;
    }

    public void setJobName(String jobName) {
        JobName = jobName;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setMisaUserID(String misaUserID) {
        MisaUserID = misaUserID;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setTotalCoin(int totalCoin) {
        TotalCoin = totalCoin;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
