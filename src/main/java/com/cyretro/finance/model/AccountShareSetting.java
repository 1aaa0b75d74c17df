/*
 * Describes one share of an account with another user: the IDs, share email, state and date,
 * account name and category, and the display names and avatars of both the admin and the share
 * user, plus flags for the Android UI. It implements Parcelable so it can be passed through
 * Android bundles. writeToParcel and the Parcel constructor must write and read the same fields in
 * the same order, and CREATOR rebuilds instances through that constructor. ShareDate, displayType,
 * isExpend, isAddNew and isNotEnable are not parceled, so after a round trip they come back as
 * null, 0 or false, while isCheck survives as a single byte.
 */
package com.cyretro.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class AccountShareSetting extends BaseEntity implements Parcelable {
    private String ShareId;
    private String AccountID;
    private String AdminID;
    private String ShareUserID;
    private String ShareEmail;
    private int ShareState;
    private Date ShareDate;

    private String AccountName;
    private int AccountCategoryID;
    private String AdminFullName;
    private String AdminAvatarName;

    private String ShareUserEmailLogin;
    private String ShareUserFullName;
    private String ShareUserAvatarName;

    // flag dùng ở android
    private boolean isCheck;
    /**
     * Not written to the parcel, unlike isCheck, so it reads 0 after unparceling.
     */
    private int displayType;
    /**
     * Read by isExpanded and written by setIsExpanded despite the different spelling. Parceling
     * resets it to false.
     */
    private boolean isExpend;

    private boolean isAddNew;

    private boolean isNotEnable;

    /**
     * Reads eleven strings and two ints, interleaved, then one byte, in exactly the order
     * writeToParcel writes them. Reordering either side without the other shifts every later value
     * into the wrong field.
     */
    public AccountShareSetting(Parcel in) {
        ShareId = in.readString();
        AccountID = in.readString();
        AdminID = in.readString();
        ShareUserID = in.readString();
        ShareEmail = in.readString();
        ShareState = in.readInt();
        AccountName = in.readString();
        AccountCategoryID = in.readInt();
        AdminFullName = in.readString();
        AdminAvatarName = in.readString();
        ShareUserEmailLogin = in.readString();
        ShareUserFullName = in.readString();
        ShareUserAvatarName = in.readString();
        // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
        isCheck = in.readByte() != 0;
    }

    /**
     * Android finds this public static field named CREATOR when unparceling, and it delegates to
     * the Parcel constructor above.
     */
    public static final Creator<AccountShareSetting> CREATOR = new Creator<AccountShareSetting>() {
        @Override
        public AccountShareSetting createFromParcel(Parcel in) {
            return new AccountShareSetting(in);
        }

        @Override
        public AccountShareSetting[] newArray(int size) {
            // Returns an array of nulls of the requested length, as Parcelable.Creator requires.
            return new AccountShareSetting[size];
        }
    };

    /**
     * Every field starts at its Java default: null for strings and the date, 0 for ints, false for
     * flags.
     */
    public AccountShareSetting() {

    }

    /**
     * Static accessor for the same CREATOR instance.
     */
    public static Creator<AccountShareSetting> getCREATOR() {
        return CREATOR;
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

    public String getAdminAvatarName() {
        return AdminAvatarName;
    }

    public String getAdminFullName() {
        return AdminFullName;
    }

    public String getAdminID() {
        return AdminID;
    }

    public int getDisplayType() {
        return displayType;
    }

    public Date getShareDate() {
        return ShareDate;
    }

    public String getShareEmail() {
        return ShareEmail;
    }

    public String getShareId() {
        return ShareId;
    }

    public int getShareState() {
        return ShareState;
    }

    public String getShareUserAvatarName() {
        return ShareUserAvatarName;
    }

    public String getShareUserEmailLogin() {
        return ShareUserEmailLogin;
    }

    public String getShareUserFullName() {
        return ShareUserFullName;
    }

    public String getShareUserID() {
        return ShareUserID;
    }

    public boolean isAddNew() {
        return isAddNew;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isExpanded() {
        return isExpend;
    }

    public boolean isNotEnable() {
        return isNotEnable;
    }

    public void setAccountCategoryID(int accountCategoryID) {
        AccountCategoryID = accountCategoryID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public void setAddNew(boolean addNew) {
        isAddNew = addNew;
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

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setIsExpanded(boolean expend) {
        isExpend = expend;
    }

    public void setNotEnable(boolean notEnable) {
        isNotEnable = notEnable;
    }

    public void setShareDate(Date shareDate) {
        ShareDate = shareDate;
    }

    public void setShareEmail(String shareEmail) {
        ShareEmail = shareEmail;
    }

    public void setShareId(String shareId) {
        ShareId = shareId;
    }

    public void setShareState(int shareState) {
        ShareState = shareState;
    }

    public void setShareUserAvatarName(String shareUserAvatarName) {
        ShareUserAvatarName = shareUserAvatarName;
    }

    public void setShareUserEmailLogin(String shareUserEmailLogin) {
        ShareUserEmailLogin = shareUserEmailLogin;
    }

    public void setShareUserFullName(String shareUserFullName) {
        ShareUserFullName = shareUserFullName;
    }

    public void setShareUserID(String shareUserID) {
        ShareUserID = shareUserID;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no special objects such as file descriptors are flattened into
        // the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // This write order is the parcel layout and must match the Parcel constructor field for
        // field. The int flags argument is not used.
        dest.writeString(ShareId);
        dest.writeString(AccountID);
        dest.writeString(AdminID);
        dest.writeString(ShareUserID);
        dest.writeString(ShareEmail);
        dest.writeInt(ShareState);
        dest.writeString(AccountName);
        dest.writeInt(AccountCategoryID);
        dest.writeString(AdminFullName);
        dest.writeString(AdminAvatarName);
        dest.writeString(ShareUserEmailLogin);
        dest.writeString(ShareUserFullName);
        dest.writeString(ShareUserAvatarName);
        // The boolean is packed as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }
}
