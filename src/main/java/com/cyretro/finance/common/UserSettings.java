/*
 * Keeps the signed-in user's profile and settings in the device preferences reached through
 * SettingsCache, and offers many accessors, several of them plain aliases of others. Per-user
 * values go through userKey, which appends "_" and the current user id, so setUserId must run
 * before they are read or written; otherwise they land under the suffix of whichever id is stored
 * then. Objects pass through readJson and saveJson as Gson text, where a null value deletes the
 * key and an empty or unreadable key reads as null, which most getters then swap for a fresh
 * default object or list. The profile is held in the static cachedUser, which getUser fills
 * lazily. Each profile setter changes that object and then rewrites the whole User JSON. setUserId
 * and resetUserSettings drop the cached profile so that the next read picks up the stored data of
 * the new id.
 */
package com.cyretro.finance.common;

import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.AdsManageArea;
import com.cyretro.finance.model.AnalysisReportCache;
import com.cyretro.finance.model.DBOption;
import com.cyretro.finance.model.LinkAccount;
import com.cyretro.finance.model.ObjectSettingReportExpenseIncom;
import com.cyretro.finance.model.SettingDisplayDebtLoanReport;
import com.cyretro.finance.model.SettingDisplayEvent;
import com.cyretro.finance.model.SettingDisplayHistoryAccount;
import com.cyretro.finance.model.SettingDisplayTransaction;
import com.cyretro.finance.model.TuneBackItem;
import com.cyretro.finance.model.User;
import com.cyretro.finance.model.UserInfo;
import com.cyretro.finance.model.UserLoginInfo;
import com.cyretro.finance.model.UserSettingInfo;
import com.cyretro.finance.model.WidgetInfo;
import com.cyretro.finance.model.personaltax.DataInputFinalizationTaxByMonth;
import com.cyretro.finance.model.personaltax.DataInputFinalizationTaxByYear;
import com.cyretro.finance.model.serviceresult.UserInfoResult;
import com.cyretro.finance.model.shareaccount.AccountShareDetailResponse;
import com.cyretro.finance.model.shareaccount.GetAccountShareLastDate;
import com.cyretro.finance.model.timereport.AnalysisFinanceSelectDateItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The signed-in user's settings and profile, kept in the device preferences through
 * {@link SettingsCache}. Settings of one user are stored under keys ending with the user id;
 * login data (user id, credentials, the list of users who signed in) is kept for the device.
 * Objects are stored as JSON.
 */
public class UserSettings {

    /**
     * Device-wide key of the current user id. Every userKey suffix is read from it, so changing it
     * points every per-user getter and setter at another set of keys.
     */
    private static final String KEY_USER_ID = "Key_UserID";
    /**
     * Written only by setUserId, and only with a non-empty id. resetUserSettings does not remove
     * it, so it outlives a logout.
     */
    private static final String KEY_OLD_USER_ID = "Key_OldUserID";
    /**
     * Base of the per-user key that holds the whole User object as JSON; it is read by getUser and
     * written by saveUser.
     */
    private static final String KEY_USER = "Key_User";
    /**
     * The current credential keys are device-wide and resetUserSettings removes them. The
     * old-credential keys below are not in that removal list.
     */
    private static final String KEY_USER_NAME_CRYPT = "UserNameCrypt";
    private static final String KEY_PASSWORD_CRYPT = "PasswordCrypt";
    private static final String KEY_OLD_USER_NAME_CRYPT = "Key_OldUserNameCrypt";
    private static final String KEY_OLD_PASSWORD_CRYPT = "Key_OldPasswordCrypt";
    /**
     * Plain-text credential keys. Their setters go through saveOrRemove, so passing null deletes
     * the key instead of storing it.
     */
    private static final String KEY_USER_NAME = "UserName";
    private static final String KEY_PASSWORD = "Password";
    private static final String KEY_OLD_USER_NAME = "OldUserName";
    private static final String KEY_OLD_PASSWORD = "OldPassword";
    private static final String KEY_LOGIN_NAME = "Key_LoginName";
    private static final String KEY_USER_TOKEN = "KEY_ACCESS_TOKEN";
    /**
     * Device-wide JSON list of saved logins. It is one of the clearKeys, so copies of settings
     * kept per login leave it out.
     */
    private static final String KEY_LOGIN_USERS = "Key_ListUserLoginInfo";
    /**
     * Stored through userKey, so each user on the device has a separate passcode.
     */
    private static final String KEY_PASSCODE = "Key_Passcode";

    /**
     * Keys that the copy of the settings kept with each saved login (SettingsCache.getAllUserSettings)
     * leaves out: the list of saved logins itself and what belongs to the device, not the user.
     */
    public static String[] clearKeys = {KEY_LOGIN_USERS, "COOKIES_FOR_SAVE", "Key_DeviceID", "Key_DeviceToken"};

    /** set when a saving account was changed, so the lists that show it reload */
    public static boolean isSavingAccountChanged;

    /**
     * Filled only by getUser and shared by every profile getter and setter. It is reset to null by
     * setUserId and resetUserSettings, so a user switch never serves the previous user's profile.
     */
    private static User cachedUser;

    /**
     * Every access asks SettingsCache for its instance again; the class holds no reference of its
     * own.
     */
    private static SettingsCache cache() {
        return SettingsCache.getInstance();
    }

    /** key of a setting that belongs to the signed-in user */
    private static String userKey(String key) {
        // For example, key "Key_Currency" with user id "u1" gives "Key_Currency_u1". With no user
        // stored, getUserId gives "", so the key becomes "Key_Currency_".
        return key + "_" + getUserId();
    }

    private static String getUserString(String key) {
        return cache().getString(userKey(key));
    }

    private static void saveUserString(String key, String value) {
        cache().saveString(userKey(key), value);
    }

    private static boolean getUserBoolean(String key, boolean defaultValue) {
        return cache().getBooleanWithDefault(userKey(key), defaultValue);
    }

    private static void saveUserBoolean(String key, boolean value) {
        cache().saveBoolean(userKey(key), value);
    }

    /**
     * Returns null both for a missing or empty value and for text Gson cannot parse; the parse
     * failure is logged with the key. Callers treat null as "not stored" and apply their own
     * default.
     */
    private static <T> T readJson(String key, Type type) {
        String json = cache().getString(key);
        if (CommonUtils.isNullOrEmpty(json)) {
            return null;
        }
        try {
            // A new Gson is built on each call, so no parser state is shared between reads.
            return new Gson().fromJson(json, type);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UserSettings readJson " + key);
            return null;
        }
    }

    /**
     * A null value removes the key instead of storing the text "null", so a later readJson returns
     * null and the getter's default applies again.
     */
    private static void saveJson(String key, Object value) {
        if (value == null) {
            cache().removeKey(key);
        } else {
            cache().saveString(key, new Gson().toJson(value));
        }
    }

    /**
     * Per-user variant: resolves the key through userKey at call time, so the result depends on
     * the id stored at that moment.
     */
    private static <T> T readUserJson(String key, Type type) {
        return readJson(userKey(key), type);
    }

    private static void saveUserJson(String key, Object value) {
        saveJson(userKey(key), value);
    }

    /* ---------- login ---------- */

    public static String getUserId() {
        // Never returns null: a missing id becomes "". Because of this, userKey and the
        // equalsIgnoreCase call in getLoginUser can use the result directly.
        String userId = cache().getString(KEY_USER_ID);
        return userId == null ? "" : userId;
    }

    public static void setUserId(String userId) {
        // The value is stored as given, even when empty. Only a non-empty id is also copied to the
        // old-id key, so clearing the current id keeps the last user's id there.
        cache().saveString(KEY_USER_ID, userId);
        if (!CommonUtils.isNullOrEmpty(userId)) {
            cache().saveString(KEY_OLD_USER_ID, userId);
        }
        // Drops the profile of the previous id so that the next getUser reads the User stored
        // under the new id's key.
        cachedUser = null;
    }

    /** the id of the last user who signed in on this device; kept after logout */
    public static String getOldUserId() {
        return cache().getString(KEY_OLD_USER_ID);
    }

    public static boolean isCredentialsValidated() {
        return cache().getBoolean("Key_IsCredentialsValidated");
    }

    public static void setCredentialsValidated(boolean validated) {
        cache().saveBoolean("Key_IsCredentialsValidated", validated);
    }

    public static boolean isLoggedIn() {
        // True when the stored flag is set, or when credentials are validated and a user id
        // exists. For example, flag false, validated true and id "u1" gives true; validated true
        // with id "" gives false.
        return cache().getBoolean("Key_IsLoggedIn") || (isCredentialsValidated() && !CommonUtils.isNullOrEmpty(getUserId()));
    }

    public static void setLoggedIn(boolean loggedIn) {
        cache().saveBoolean("Key_IsLoggedIn", loggedIn);
    }

    /** a user who has not signed in: no validated credentials */
    public static boolean isGuest() {
        return !isCredentialsValidated();
    }

    /** signed in with a local account (user name and password), not through a social login */
    public static boolean isLocalAccount() {
        // The stored flag has the opposite sense of the method: it records a social login, and
        // this returns its negation.
        return !cache().getBoolean("IsLoginSocial");
    }

    public static void setNormalLogin(boolean normalLogin) {
        // Stores the negation, so isLocalAccount reads back exactly the normalLogin value passed
        // here.
        cache().saveBoolean("IsLoginSocial", !normalLogin);
    }

    public static boolean isMisaId() {
        return cache().getBoolean("Key_IsMisaID");
    }

    public static boolean isMisaIdLogin() {
        return isMisaId();
    }

    public static void setMisaIdFlag(boolean misaId) {
        cache().saveBoolean("Key_IsMisaID", misaId);
    }

    public static boolean isMigrated() {
        // Per user, false when nothing is stored, so each user on the device is migrated
        // separately.
        return getUserBoolean("Key_IsMigrated", false);
    }

    public static void setMigrated(boolean migrated) {
        saveUserBoolean("Key_IsMigrated", migrated);
    }

    public static void setMigrateRequired(boolean required) {
        saveUserBoolean("Key_IsMigrateRequired", required);
    }

    public static boolean isAlreadySetPassword() {
        // Defaults to true, so a user with nothing stored counts as having set a password.
        return getUserBoolean("Key_AlreadySetPassword", true);
    }

    public static void setAlreadySetPassword(boolean alreadySet) {
        saveUserBoolean("Key_AlreadySetPassword", alreadySet);
    }

    public static boolean hasPassword() {
        // Falls back to isAlreadySetPassword when its own key is absent. With neither key stored
        // this yields true; with only Key_AlreadySetPassword stored as false, it yields false.
        return getUserBoolean("Key_HasPassword", isAlreadySetPassword());
    }

    public static void setHasPassword(boolean hasPassword) {
        saveUserBoolean("Key_HasPassword", hasPassword);
    }

    /** a user who signed in through a social account and linked it: has a password of his own */
    public static boolean isLinkedAccount() {
        return hasPassword();
    }

    public static boolean isUserNameChanged() {
        return getUserBoolean("Key_IsUserNameChanged", false);
    }

    /**
     * Reads the raw key given by the caller, device-wide and not through userKey; setFlag writes
     * it the same way.
     */
    public static boolean getFlag(String key) {
        return cache().getBoolean(key);
    }

    public static void setFlag(String key, boolean value) {
        cache().saveBoolean(key, value);
    }

    /* ---------- credentials: Base64 text made by CommonUtils.encodeBase64 ---------- */

    public static String getUserNameCrypt() {
        return cache().getString(KEY_USER_NAME_CRYPT);
    }

    public static String getEncryptedUserName() {
        return getUserNameCrypt();
    }

    public static void setUserNameCrypt(String userNameCrypt) {
        // Device-wide; the value is stored exactly as the caller encoded it, with no encoding done
        // here.
        cache().saveString(KEY_USER_NAME_CRYPT, userNameCrypt);
    }

    public static void saveUserNameCrypt(String userNameCrypt) {
        setUserNameCrypt(userNameCrypt);
    }

    public static void setEncodedUserName(String userNameCrypt) {
        setUserNameCrypt(userNameCrypt);
    }

    public static void setEncodedLoginName(String loginName) {
        setLoginName(loginName);
    }

    public static String getPasswordCrypt() {
        return cache().getString(KEY_PASSWORD_CRYPT);
    }

    public static void setPasswordCrypt(String passwordCrypt) {
        cache().saveString(KEY_PASSWORD_CRYPT, passwordCrypt);
    }

    public static void savePasswordCrypt(String passwordCrypt) {
        setPasswordCrypt(passwordCrypt);
    }

    public static void setEncodedPassword(String passwordCrypt) {
        setPasswordCrypt(passwordCrypt);
    }

    public static void setEncodedLoginPassword(String passwordCrypt) {
        // Writes the old-password key, not KEY_PASSWORD_CRYPT, so the current encoded password is
        // left unchanged.
        setOldPasswordCrypt(passwordCrypt);
    }

    public static void setEncodedEmail(String emailCrypt) {
        // Writes the same value to both the current and the old user-name keys.
        setUserNameCrypt(emailCrypt);
        setOldUserNameCrypt(emailCrypt);
    }

    public static String getOldUserNameCrypt() {
        return cache().getString(KEY_OLD_USER_NAME_CRYPT);
    }

    public static void setOldUserNameCrypt(String value) {
        cache().saveString(KEY_OLD_USER_NAME_CRYPT, value);
    }

    public static String getOldPasswordCrypt() {
        return cache().getString(KEY_OLD_PASSWORD_CRYPT);
    }

    public static void setOldPasswordCrypt(String value) {
        cache().saveString(KEY_OLD_PASSWORD_CRYPT, value);
    }

    /** plain user name kept by older versions; the splash screen moves it to the encoded key */
    public static String getUserName() {
        return cache().getString(KEY_USER_NAME);
    }

    public static void setUserName(String userName) {
        saveOrRemove(KEY_USER_NAME, userName);
    }

    public static String getPassword() {
        return cache().getString(KEY_PASSWORD);
    }

    public static void setPassword(String password) {
        saveOrRemove(KEY_PASSWORD, password);
    }

    public static String getOldUserName() {
        return cache().getString(KEY_OLD_USER_NAME);
    }

    public static void setOldUserName(String userName) {
        saveOrRemove(KEY_OLD_USER_NAME, userName);
    }

    public static String getOldPassword() {
        return cache().getString(KEY_OLD_PASSWORD);
    }

    public static void setOldPassword(String password) {
        saveOrRemove(KEY_OLD_PASSWORD, password);
    }

    /**
     * Only null deletes the key; an empty string is stored as a value.
     */
    private static void saveOrRemove(String key, String value) {
        if (value == null) {
            cache().removeKey(key);
        } else {
            cache().saveString(key, value);
        }
    }

    /** the login name, encoded with CommonUtils.encode */
    public static String getLoginName() {
        return cache().getString(KEY_LOGIN_NAME);
    }

    public static void setLoginName(String loginName) {
        // Device-wide and removed by resetUserSettings. setAccountName and setEncodedLoginName
        // both end here.
        cache().saveString(KEY_LOGIN_NAME, loginName);
    }

    public static void setAccountName(String accountName) {
        setLoginName(accountName);
    }

    public static String getUserToken() {
        // Device-wide. resetUserSettings removes it, together with a refresh-token key that no
        // getter in this class reads.
        return cache().getString(KEY_USER_TOKEN);
    }

    public static String getPasscode() {
        return cache().getString(userKey(KEY_PASSCODE));
    }

    public static void setPasscode(String passcode) {
        cache().saveString(userKey(KEY_PASSCODE), passcode);
    }

    public static boolean isUsePasscode() {
        // Passcode and fingerprint switches are per user and default to off.
        return getUserBoolean("Key_UsePasscode", false);
    }

    public static void setUsePasscode(boolean use) {
        saveUserBoolean("Key_UsePasscode", use);
    }

    public static boolean isUseFinger() {
        return getUserBoolean("Key_UseFinger", false);
    }

    public static void setUseFinger(boolean use) {
        saveUserBoolean("Key_UseFinger", use);
    }

    /* ---------- users who signed in on this device ---------- */

    public static List<UserLoginInfo> getUserLoginInfoList() {
        // Device-wide and never null. Each call builds a new list from storage, so changes to the
        // result are kept only after setListUserLoginInfo is called.
        List<UserLoginInfo> list = readJson(KEY_LOGIN_USERS, new TypeToken<ArrayList<UserLoginInfo>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static List<UserLoginInfo> getLoginUsers() {
        return getUserLoginInfoList();
    }

    public static void setListUserLoginInfo(List<UserLoginInfo> list) {
        // Passing null removes the stored list; the next read then gives an empty list.
        saveJson(KEY_LOGIN_USERS, list);
    }

    /** the saved login of the given login name, or null */
    public static UserLoginInfo getUserLoginInfo(String loginName) {
        for (UserLoginInfo info : getUserLoginInfoList()) {
            // Matches user names ignoring case and skips null entries and null names. A null
            // loginName matches nothing, so the method returns null.
            if (info != null && info.getUserName() != null && info.getUserName().equalsIgnoreCase(loginName)) {
                return info;
            }
        }
        return null;
    }

    /** the saved login of the signed-in user, or null */
    public static UserLoginInfo getLoginUser() {
        for (UserLoginInfo info : getUserLoginInfoList()) {
            // Compares the current id, which is never null, against each stored id ignoring case.
            // An entry with a null id never matches.
            if (info != null && getUserId().equalsIgnoreCase(info.getUserID())) {
                return info;
            }
        }
        return null;
    }

    /** adds a login to the saved list, replacing the one of the same user */
    public static void addUserLoginInfo(UserLoginInfo userLoginInfo) {
        // A null login is ignored, and the stored list is left untouched.
        if (userLoginInfo == null) {
            return;
        }
        List<UserLoginInfo> list = getUserLoginInfoList();
        // Walks backwards so that removing an entry does not shift the indexes still to be
        // visited. Null entries are removed along the way.
        for (int i = list.size() - 1; i >= 0; i--) {
            UserLoginInfo item = list.get(i);
            // Every entry with the same user id, ignoring case, is dropped. If the new login has a
            // null id, only null entries are removed.
            if (item == null || (item.getUserID() != null && item.getUserID().equalsIgnoreCase(userLoginInfo.getUserID()))) {
                list.remove(i);
            }
        }
        // The newest login goes to the front. For example, [B, A] with A added again becomes [A,
        // B].
        list.add(0, userLoginInfo);
        setListUserLoginInfo(list);
    }

    /** the profile last saved for the given user on this device, or null */
    public static UserInfoResult getCachedUserInfo(String userId) {
        // A device-wide key built from the given id, not through userKey, so the profile of any
        // user who signed in on this device can be read. setUserInfo writes it.
        return readJson("Key_UserInfo_" + userId, UserInfoResult.class);
    }

    /* ---------- profile ---------- */

    public static User getUser() {
        // Lazy load from the current user's key. The result is never null and neither is its
        // UserInfo, so info() and the profile getters need no null checks.
        if (cachedUser == null) {
            cachedUser = readUserJson(KEY_USER, User.class);
            if (cachedUser == null) {
                cachedUser = new User();
            }
            if (cachedUser.getUserInfo() == null) {
                cachedUser.setUserInfo(new UserInfo());
            }
            // The stored JSON's id is always replaced by the current id.
            cachedUser.setUserId(getUserId());
        }
        return cachedUser;
    }

    public static User getSession() {
        return getUser();
    }

    public static User getLoginInfo() {
        return getUser();
    }

    private static UserInfo info() {
        return getUser().getUserInfo();
    }

    private static void saveUser() {
        // Writes the whole cached User, not just the changed field. Every caller in this class
        // reaches getUser first, so the cache is filled before this runs.
        saveUserJson(KEY_USER, cachedUser);
    }

    public static void setUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // The profile is written twice: inside the per-user User JSON, and under the device-wide
        // "Key_UserInfo_" plus id key read by getCachedUserInfo.
        getUser().setUserInfo(userInfo);
        saveUser();
        saveJson("Key_UserInfo_" + getUserId(), userInfo);
    }

    /**
     * Stores the profile the server returned. With updateCurrency the main currency of the profile
     * becomes the user's currency too.
     */
    public static void setUserInfo(UserInfo userInfo, boolean updateCurrency) {
        if (userInfo == null) {
            return;
        }
        setUserInfo(userInfo);
        // The currency changes only when the flag is set and the profile has a non-empty code;
        // otherwise the stored code stays as it was.
        if (updateCurrency && !CommonUtils.isNullOrEmpty(userInfo.getCurrencyCode())) {
            setCurrencyCode(userInfo.getCurrencyCode());
        }
    }

    public static boolean hasProfile() {
        // Checks storage directly instead of cachedUser, because getUser always produces a user
        // even when none was stored.
        return !CommonUtils.isNullOrEmpty(getUserId()) && readUserJson(KEY_USER, User.class) != null;
    }

    public static UserInfo getProfile() {
        return info();
    }

    public static String getFullName() {
        return info().getFullName();
    }

    public static void setFullName(String fullName) {
        info().setFullName(fullName);
        saveUser();
    }

    public static String getDisplayName() {
        return getFullName();
    }

    /** the first word of the full name */
    public static String getFirstName() {
        String fullName = getFullName();
        if (CommonUtils.isNullOrEmpty(fullName)) {
            return fullName;
        }
        // Trims, then splits on runs of whitespace. For example, "  first second third " gives
        // "first".
        String[] parts = fullName.trim().split("\\s+");
        return parts[0];
    }

    /** the full name without its first word */
    public static String getLastName() {
        String fullName = getFullName();
        if (CommonUtils.isNullOrEmpty(fullName)) {
            return fullName;
        }
        String trimmed = fullName.trim();
        // Cuts at the first space character after trimming. "first second third" gives "second
        // third", and a single word gives "".
        int space = trimmed.indexOf(' ');
        return space < 0 ? "" : trimmed.substring(space + 1).trim();
    }

    public static String getEmail() {
        String email = info().getEmail();
        // Never null: a missing email becomes "".
        return email == null ? "" : email;
    }

    public static void setEmail(String email) {
        info().setEmail(email);
        saveUser();
    }

    public static String getMobile() {
        return info().getMobile();
    }

    public static void setMobile(String mobile) {
        info().setMobile(mobile);
        saveUser();
    }

    public static String getPhone() {
        return getMobile();
    }

    public static String getPhoneNumber() {
        return getMobile();
    }

    public static void setPhone(String phone) {
        setMobile(phone);
    }

    public static int getGender() {
        return info().getGender();
    }

    public static void setGender(int gender) {
        info().setGender(gender);
        saveUser();
    }

    public static String getAddress() {
        return info().getAddress();
    }

    public static void setAddress(String address) {
        info().setAddress(address);
        saveUser();
    }

    /** the birthday as the server takes it, MM/dd/yyyy hh:mm:ss AM */
    public static String getBirthDay() {
        // Formatted from the Date held in the profile, so the text is produced on each call and
        // not stored.
        return CommonUtils.formatEnglishDateTime(info().getBirthday());
    }

    public static void setBirthday(String birthday) {
        // The text is parsed into a Date before it is stored, so the profile keeps a Date, not the
        // given string.
        info().setBirthday(CommonUtils.parseDate(birthday));
        saveUser();
    }

    public static void setJobName(String jobName) {
        info().setJobName(jobName);
        saveUser();
    }

    public static String getAvatarName() {
        return info().getAvatarName();
    }

    public static String getAvatarPath() {
        return getAvatarName();
    }

    public static void setAvatarName(String avatarName) {
        info().setAvatarName(avatarName);
        saveUser();
    }

    public static String getMisaUserId() {
        return info().getMisaUserID();
    }

    public static String getMisaId() {
        return getMisaUserId();
    }

    /** the key of the user's account on the account server: its user id */
    public static String getMisaIdKey() {
        // Returns the current user id, not the value of getMisaUserId.
        return getUserId();
    }

    public static String getAccountIdKey() {
        return getMisaIdKey();
    }

    public static int getTotalCoin() {
        return info().getTotalCoin();
    }

    public static void setTotalCoin(int totalCoin) {
        info().setTotalCoin(totalCoin);
        saveUser();
    }

    /** the day the user was created, ISO text */
    public static String getIsoCreatedDate() {
        return info().getIsoCreatedDate();
    }

    public static Date getCreatedDate() {
        String created = getIsoCreatedDate();
        // When the profile has no creation date, the current date is returned instead.
        return CommonUtils.isNullOrEmpty(created) ? CommonUtils.getCurrentDate() : CommonUtils.parseDateOrMinimum(created);
    }

    /* ---------- premium: answered from the stored purchase state ---------- */

    /** the end of the premium period, or null when there is none */
    public static Date getIsoEndDate() {
        String endDate = info().getIsoEndDate();
        // An empty or missing end date gives null, which isPremium treats as having no end.
        return CommonUtils.isNullOrEmpty(endDate) ? null : CommonUtils.parseDateOrMinimum(endDate);
    }

    public static Date getPremiumExpiredDate() {
        return getIsoEndDate();
    }

    /** stores a new end of the premium period without any message */
    public static void setIsoEndDateSilently(String isoEndDate) {
        info().setIsoEndDate(isoEndDate);
        // Changes only the profile's end date and writes no log entry, unlike setPremium.
        saveUser();
    }

    public static String getProductId() {
        String productId = getUserString("Key_ProductID");
        // An empty string is returned instead of null when no product id is stored.
        return productId == null ? "" : productId;
    }

    public static String getPremiumCode() {
        return getUserString("Key_PremiumCode");
    }

    /**
     * Premium when the stored purchase state says so and its end date, if any, has not passed.
     */
    public static boolean isPremium() {
        // A stored false, or a missing key, gives false whatever the end date is. With true stored
        // and no end date the result is true. An end date equal to now is not before now, so it is
        // still true; an end date of yesterday gives false.
        if (!getUserBoolean("Key_IsPremium", false)) {
            return false;
        }
        Date endDate = getIsoEndDate();
        return endDate == null || !endDate.before(CommonUtils.getCurrentDate());
    }

    public static void setPremium(boolean premium, String reason) {
        saveUserBoolean("Key_IsPremium", premium);
        // Each change is logged with the caller's reason; the end date is not touched.
        CommonUtils.writeLog("UserSettings", "setPremium", String.valueOf(premium), reason);
    }

    /** whether the user turned off the hints the record screens show */
    public static boolean isHideSuggestion() {
        return getUserBoolean("Key_HideSuggestion", false);
    }

    public static void setShowUpgradePremium(boolean show) {
        saveUserBoolean("Key_ShowUpgradePremium", show);
    }

    public static List<Date> getReminderUpdatePurchaseDates() {
        // Per-user list of dates, never null; a fresh empty list is returned when nothing is
        // stored.
        List<Date> list = readUserJson("Key_ReminderUpdatePurchase", new TypeToken<ArrayList<Date>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void setListDateReminderUpdatePurchase(List<Date> dates) {
        saveUserJson("Key_ReminderUpdatePurchase", dates);
    }

    /* ---------- currency and language ---------- */

    /** the culture name of the main currency, for example "vi-VN" */
    public static String getCurrency() {
        String currency = getUserString("Key_Currency");
        // The culture default "vi-VN" and the code default "VND" below are independent, so storing
        // one does not change the other.
        return CommonUtils.isNullOrEmpty(currency) ? "vi-VN" : currency;
    }

    public static void setCurrency(String currency) {
        saveUserString("Key_Currency", currency);
    }

    public static String getCurrencyCode() {
        String code = getUserString("Key_CurrencyCode");
        return CommonUtils.isNullOrEmpty(code) ? "VND" : code;
    }

    public static void setCurrencyCode(String currencyCode) {
        saveUserString("Key_CurrencyCode", currencyCode);
    }

    public static String getMainCurrency() {
        return getCurrencyCode();
    }

    /** the currency chosen before the first account is made */
    public static void setInitialCurrencyCode(String currencyCode) {
        setCurrencyCode(currencyCode);
        // Also written to a device-wide key, besides the per-user code set just before it.
        cache().saveString("Key_InitializeCurrency", currencyCode);
    }

    /** the language the app first started in: the device's, as a tag such as vi-VN */
    public static String getInitializeLanguage() {
        // Worked out from the current default Locale on each call; nothing is stored or read here.
        return java.util.Locale.getDefault().toLanguageTag();
    }

    public static String getCurrencySymbol() {
        return getUserString("Key_CurrencySymbol");
    }

    public static void setCurrencySymbol(String symbol) {
        saveUserString("Key_CurrencySymbol", symbol);
    }

    /** the language of the app, a tag such as "vi" or "en" */
    public static String getLanguage() {
        String language = cache().getString("Key_Language");
        // A stored language wins. Otherwise the device locale tag is mapped through
        // getSupportedLanguage.
        return CommonUtils.isNullOrEmpty(language) ? CommonUtils.getSupportedLanguage(getInitializeLanguage()) : language;
    }

    public static void setLanguage(String language) {
        cache().saveString("Key_Language", language);
    }

    public static void setLanguageTemp(String language) {
        cache().saveString("LanguageTemp", language);
    }

    public static void setLanguageCode(String language) {
        setLanguage(language);
    }

    public static void setAppLocale(String locale) {
        cache().saveString("Key_AppLocale", locale);
    }

    public static void setUserLocale(String locale) {
        saveUserString("Key_UserLocale", locale);
    }

    public static void setLanguageChanged(boolean changed) {
        cache().saveBoolean("Key_LanguageChanged", changed);
    }

    /** the language the category names are in */
    public static String getLanguageCategory() {
        String language = getUserString("Key_LanguageCategory");
        // Follows getLanguage until a per-user category language is stored.
        return CommonUtils.isNullOrEmpty(language) ? getLanguage() : language;
    }

    /** the language of the data file the database was first filled from */
    public static String getInitFileLanguageValue() {
        return getUserString("Key_InitFileLanguage");
    }

    public static void setInitFileLanguage(String language) {
        saveUserString("Key_InitFileLanguage", language);
    }

    /* ---------- sync ---------- */

    public static String getLastSyncDate() {
        // Per-user text stored as the caller gives it; getLastSyncTime is an alias.
        return getUserString("Key_LastSyncDate");
    }

    public static String getLastSyncTime() {
        return getLastSyncDate();
    }

    public static void setLastSyncDate(String lastSyncDate) {
        saveUserString("Key_LastSyncDate", lastSyncDate);
    }

    public static boolean isAutoSyncOnlyWifi() {
        return getUserBoolean("Key_AutoSyncOnlyWifi", false);
    }

    public static void setAutoSyncOnlyWifi(boolean onlyWifi) {
        saveUserBoolean("Key_AutoSyncOnlyWifi", onlyWifi);
    }

    public static boolean isShowAlertSynchronize() {
        return getUserBoolean("Key_ShowAlertSynchronize", false);
    }

    public static void setShowAlertSynchronize(boolean show) {
        saveUserBoolean("Key_ShowAlertSynchronize", show);
    }

    /**
     * The first-account screen is due while the profile says so and that screen has not saved yet (it
     * clears KEY_IS_SHOW_INIT_ACCOUNT after a successful save).
     */
    public static boolean isInitializingAccount() {
        UserInfo userInfo = info();
        // Needs both the profile flag and the per-user show flag. That flag defaults to true, so
        // the screen is due until it is explicitly cleared.
        return userInfo != null && userInfo.isInitializingAccount()
                && getUserBoolean("KEY_IS_SHOW_INIT_ACCOUNT", true);
    }

    public static boolean isSyncedAnalysisFinanceSetting() {
        return getUserBoolean("Key_SyncedAnalysisFinanceSetting", false);
    }

    public static void setSyncedAnalysisFinanceSetting(boolean synced) {
        // Per user, false when nothing is stored.
        saveUserBoolean("Key_SyncedAnalysisFinanceSetting", synced);
    }

    /* ---------- device ---------- */

    public static String getDeviceToken() {
        // Device-wide, and listed in clearKeys, so it is not copied with a saved login.
        return cache().getString("Key_DeviceToken");
    }

    public static void setDeviceToken(String token) {
        cache().saveString("Key_DeviceToken", token);
    }

    public static void setFirstOpenApp(boolean firstOpen) {
        cache().saveBoolean("Key_FirstOpenApp", firstOpen);
    }

    /** whether the web account feature is turned on for the signed-in user; off unless stored */
    public static boolean isWebAccountEnabled() {
        return getUserBoolean("Key_WebAccountEnabled", false);
    }

    public static boolean isShowBannerCompetition() {
        return cache().getBoolean("Key_ShowBannerCompetition");
    }

    public static void setShowBannerCompetition(boolean show) {
        cache().saveBoolean("Key_ShowBannerCompetition", show);
    }

    /** the time the user's notifications start from; -1 when none was stored */
    public static long getPersonalizeTime() {
        // Per-user long, read through userKey like the other per-user settings.
        return cache().getLong(userKey("Key_PersonalizeTime"));
    }

    public static boolean isUseAlarm() {
        return getUserBoolean("Key_UseAlarm", false);
    }

    public static void setUseAlarm(boolean use) {
        saveUserBoolean("Key_UseAlarm", use);
    }

    /** the daily reminder time, "HH:mm"; 21:00 unless the user changed it */
    public static String getAlarmTime() {
        String time = getUserString("Key_AlarmTime");
        // A missing or empty value gives "21:00".
        return CommonUtils.isNullOrEmpty(time) ? "21:00" : time;
    }

    public static void setAlarmTime(String time) {
        saveUserString("Key_AlarmTime", time);
    }

    public static boolean isHideMoney() {
        // Per user, off unless stored.
        return getUserBoolean("Key_HideMoney", false);
    }

    public static void setHideMoney(boolean hide) {
        saveUserBoolean("Key_HideMoney", hide);
    }

    public static List<String> getNewFeatureKeys() {
        // Device-wide list of feature keys, never null.
        List<String> keys = readJson("Key_NewFeatureKeys", new TypeToken<ArrayList<String>>() {
        }.getType());
        return keys == null ? new ArrayList<>() : keys;
    }

    public static void setNewFeatureKeys(List<String> keys) {
        // A copy of the list is stored, and null removes the key.
        saveJson("Key_NewFeatureKeys", keys == null ? null : new ArrayList<>(keys));
    }

    public static void removeNewFeature(String key) {
        List<String> keys = getNewFeatureKeys();
        // List.remove(Object) drops only the first equal entry. An absent key leaves the list
        // unchanged, but it is still written back.
        keys.remove(key);
        setNewFeatureKeys(keys);
    }

    /** marks a user event in the log */
    public static void logEvent(boolean success, String message) {
        CommonUtils.writeLog("UserSettings", "logEvent", String.valueOf(success), message);
    }

    /* ---------- options the server sends (DB options) ---------- */

    public static ArrayList<DBOption> getUserDBOptionList() {
        // Device-wide, and null when no options are stored. Unlike most list getters here it
        // returns no empty default; findOption accepts a null list.
        return readJson(AppConstants.ConfigKeys.dbOptionKey, new TypeToken<ArrayList<DBOption>>() {
        }.getType());
    }

    public static DBOption findOption(String optionName, List<DBOption> options) {
        if (options != null) {
            for (DBOption option : options) {
                // optionName must not be null because its equalsIgnoreCase is called. Matching
                // ignores case, and the first match wins.
                if (option != null && optionName.equalsIgnoreCase(option.getOptionName())) {
                    return option;
                }
            }
        }
        return null;
    }

    public static String findOptionValue(String optionName, List<DBOption> options) {
        DBOption option = findOption(optionName, options);
        // A missing option gives "". The numeric lookup below gives 0 instead.
        return option == null ? "" : option.getOptionValue();
    }

    public static double findOptionValueDouble(String optionName, List<DBOption> options) {
        DBOption option = findOption(optionName, options);
        return option == null ? 0 : option.getOptionValueAsDouble();
    }

    public static double getOptionValue(String optionName, List<DBOption> options) {
        return findOptionValueDouble(optionName, options);
    }

    /** the options of the given names, in the order of the names */
    public static List<DBOption> getTaxAreas(String... optionNames) {
        List<DBOption> result = new ArrayList<>();
        ArrayList<DBOption> options = getUserDBOptionList();
        // Names with no stored option are skipped. For example, names a, b and c with b missing
        // give [a, c].
        for (String name : optionNames) {
            DBOption option = findOption(name, options);
            if (option != null) {
                result.add(option);
            }
        }
        return result;
    }

    /** the ad options that are switched on ("true") */
    public static List<CommonEnum.AdsOptionKey> getUserDBOptions() {
        List<CommonEnum.AdsOptionKey> result = new ArrayList<>();
        ArrayList<DBOption> options = getUserDBOptionList();
        // The result follows the enum's declaration order. A value of "true" in any letter case
        // switches a key on; any other value, or a missing option, leaves it out.
        for (CommonEnum.AdsOptionKey key : CommonEnum.AdsOptionKey.values()) {
            DBOption option = findOption(key.value, options);
            if (option != null && "true".equalsIgnoreCase(option.getOptionValue())) {
                result.add(key);
            }
        }
        return result;
    }

    public static List<CommonEnum.AdsOptionKey> getFeatures() {
        return getUserDBOptions();
    }

    public static List<AdsManageArea> getAdsManageAreas() {
        // Device-wide, and null when nothing is stored.
        return readJson("Key_AdsManageArea", new TypeToken<ArrayList<AdsManageArea>>() {
        }.getType());
    }

    /* ---------- display settings ---------- */

    public static UserSettingInfo getSettingInfo() {
        // The default object returned when nothing is stored is not saved until setSettingInfo is
        // called.
        UserSettingInfo info = readUserJson("Key_UserSettingInfo", UserSettingInfo.class);
        return info == null ? new UserSettingInfo() : info;
    }

    public static UserSettingInfo getUserSettingInfo() {
        return getSettingInfo();
    }

    public static UserSettingInfo getAccountSetting() {
        return getSettingInfo();
    }

    public static UserSettingInfo getGeneralSetting() {
        return getSettingInfo();
    }

    public static void setSettingInfo(UserSettingInfo settingInfo) {
        saveUserJson("Key_UserSettingInfo", settingInfo);
    }

    public static SettingDisplayTransaction getTransactionListSetting() {
        // A new default is returned whenever the key is missing or unreadable.
        SettingDisplayTransaction setting = readUserJson("Key_SettingDisplayTransaction", SettingDisplayTransaction.class);
        return setting == null ? new SettingDisplayTransaction() : setting;
    }

    public static SettingDisplayTransaction getDisplayOption() {
        return getTransactionListSetting();
    }

    public static void setTransactionListSetting(SettingDisplayTransaction setting) {
        saveUserJson("Key_SettingDisplayTransaction", setting);
    }

    public static SettingDisplayHistoryAccount getHistoryAccountSetting() {
        SettingDisplayHistoryAccount setting = readUserJson("Key_SettingDisplayHistoryAccount", SettingDisplayHistoryAccount.class);
        // Per user, with a new default object when nothing is stored.
        return setting == null ? new SettingDisplayHistoryAccount() : setting;
    }

    public static void setHistoryAccountSetting(SettingDisplayHistoryAccount setting) {
        saveUserJson("Key_SettingDisplayHistoryAccount", setting);
    }

    public static SettingDisplayEvent getEventListSetting() {
        SettingDisplayEvent setting = readUserJson("Key_SettingDisplayEvent", SettingDisplayEvent.class);
        if (setting == null) {
            // nothing chosen yet: the trip history shows every kind of record, as its filter dialog offers
            setting = new SettingDisplayEvent();
            setting.setShowAll(true);
        }
        return setting;
    }

    public static void setEventListSetting(SettingDisplayEvent setting) {
        saveUserJson("Key_SettingDisplayEvent", setting);
    }

    /** display settings of the report of debts (money the user owes); null until that report first stores its defaults */
    public static SettingDisplayDebtLoanReport getDebtReportSetting() {
        return readUserJson("Key_SettingDisplayDebtReport", SettingDisplayDebtLoanReport.class);
    }

    public static void setDebtReportSetting(SettingDisplayDebtLoanReport setting) {
        saveUserJson("Key_SettingDisplayDebtReport", setting);
    }

    /** display settings of the report of loans (money owed to the user); null until that report first stores its defaults */
    public static SettingDisplayDebtLoanReport getDebtLoanReportSetting() {
        return readUserJson("Key_SettingDisplayLoanReport", SettingDisplayDebtLoanReport.class);
    }

    public static SettingDisplayDebtLoanReport getLoanReportSetting() {
        return getDebtLoanReportSetting();
    }

    public static void setDebtLoanReportSetting(SettingDisplayDebtLoanReport setting) {
        saveUserJson("Key_SettingDisplayLoanReport", setting);
    }

    public static ObjectSettingReportExpenseIncom getSettingIncomeExpenseReport() {
        ObjectSettingReportExpenseIncom setting = readUserJson("Key_SettingIncomeExpenseReport", ObjectSettingReportExpenseIncom.class);
        // Per user, with a new default object when nothing is stored.
        return setting == null ? new ObjectSettingReportExpenseIncom() : setting;
    }

    public static void setSettingIncomeExpenseReport(ObjectSettingReportExpenseIncom setting) {
        saveUserJson("Key_SettingIncomeExpenseReport", setting);
    }

    public static void saveIncludeDebtLoan(boolean include) {
        // Per-user flag; nothing in this class reads it.
        saveUserBoolean("Key_IncludeDebtLoan", include);
    }

    public static AnalysisReportCache getAnalysisReportCache() {
        // Per user, and null when nothing is stored; no default object is built.
        return readUserJson("Key_AnalysisReportCache", AnalysisReportCache.class);
    }

    public static void setAnalysisReportCache(AnalysisReportCache reportCache) {
        saveUserJson("Key_AnalysisReportCache", reportCache);
    }

    public static AnalysisFinanceSelectDateItem getTimeOptionTypeAccountHistory() {
        // Per user, and null when nothing is stored.
        return readUserJson("Key_TimeOptionAccountHistory", AnalysisFinanceSelectDateItem.class);
    }

    public static void setTimeOptionTypeAccountHistory(AnalysisFinanceSelectDateItem item) {
        saveUserJson("Key_TimeOptionAccountHistory", item);
    }

    public static int getShoppingListSortType() {
        // Per-user int; the group sort is used until one is stored.
        return cache().getIntWithDefault(userKey("Key_ShoppingListSortType"), CommonEnum.ShoppingListSortType.Group.getValue());
    }

    public static void setShoppingListSortType(int sortType) {
        cache().saveInt(userKey("Key_ShoppingListSortType"), sortType);
    }

    public static WidgetInfo getWidgetInfo() {
        // Per user, with a new default object when nothing is stored.
        WidgetInfo info = readUserJson("Key_WidgetInfo", WidgetInfo.class);
        return info == null ? new WidgetInfo() : info;
    }

    public static void setWidgetInfo(WidgetInfo widgetInfo) {
        saveUserJson("Key_WidgetInfo", widgetInfo);
    }

    /* ---------- categories last used ---------- */

    public static String getKeyCategoryIdExpense() {
        // Per-user category id, null when none is stored.
        return getUserString("Key_LastExpenseCategoryID");
    }

    public static void saveLastExpenseCategoryID(String categoryId) {
        saveUserString("Key_LastExpenseCategoryID", categoryId);
    }

    public static String getKeyCategoryIdIncome() {
        return getUserString("Key_LastIncomeCategoryID");
    }

    public static void saveLastIncomeCategoryID(String categoryId) {
        saveUserString("Key_LastIncomeCategoryID", categoryId);
    }

    /* ---------- shared accounts ---------- */

    public static ArrayList<com.cyretro.finance.model.Account> getAccountShareList() {
        // Per-user list, never null. getShareAccounts and getShareAccountsCached use two other
        // keys, so the three lists are stored separately.
        ArrayList<com.cyretro.finance.model.Account> list = readUserJson("Key_AccountShareList",
                new TypeToken<ArrayList<com.cyretro.finance.model.Account>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void setAccountShareList(List<com.cyretro.finance.model.Account> accounts) {
        saveUserJson("Key_AccountShareList", accounts);
    }

    public static List<com.cyretro.finance.model.Account> getSharedAccountList() {
        return getAccountShareList();
    }

    public static void setSharedAccountList(List<com.cyretro.finance.model.Account> accounts) {
        setAccountShareList(accounts);
    }

    /** accounts other users share with this user, with their share settings */
    public static List<com.cyretro.finance.model.Account> getShareAccounts() {
        List<com.cyretro.finance.model.Account> list = readUserJson("Key_ShareAccounts",
                new TypeToken<ArrayList<com.cyretro.finance.model.Account>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void setShareAccounts(List<com.cyretro.finance.model.Account> accounts) {
        saveUserJson("Key_ShareAccounts", accounts);
    }

    public static ArrayList<com.cyretro.finance.model.Account> getShareAccountsCached() {
        ArrayList<com.cyretro.finance.model.Account> list = readUserJson("Key_ShareAccountsCached",
                new TypeToken<ArrayList<com.cyretro.finance.model.Account>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void setShareAccountsCached(List<com.cyretro.finance.model.Account> accounts) {
        saveUserJson("Key_ShareAccountsCached", accounts);
    }

    public static List<GetAccountShareLastDate> getAccountShareDateList() {
        // Per-user list, never null.
        List<GetAccountShareLastDate> list = readUserJson("Key_AccountShareLastDate",
                new TypeToken<ArrayList<GetAccountShareLastDate>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void setAccountShareDateList(List<GetAccountShareLastDate> dates) {
        saveUserJson("Key_AccountShareLastDate", dates);
    }

    public static AccountShareDetailResponse getAccountShareDetail(String userId, String accountId) {
        // Device-wide key built from the caller's user id and account id, not from the current
        // user. For example, "u1" and "a9" give "Key_AccountShareDetail_u1_a9".
        return readJson("Key_AccountShareDetail_" + userId + "_" + accountId, AccountShareDetailResponse.class);
    }

    public static void setAccountShareDetail(String userId, String accountId, AccountShareDetailResponse value) {
        saveJson("Key_AccountShareDetail_" + userId + "_" + accountId, value);
    }

    public static List<AccountShareSetting> getSuggestEmailList() {
        // Per-user list, never null.
        List<AccountShareSetting> list = readUserJson("Key_SuggestEmails", new TypeToken<ArrayList<AccountShareSetting>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void setSuggestEmails(List<AccountShareSetting> settings) {
        saveUserJson("Key_SuggestEmails", settings);
    }

    /** the social accounts linked to the signed-in user; kept with each saved login as "LinkAccount" */
    public static ArrayList<LinkAccount> getLinkAccounts() {
        // Stored under a single device-wide key, not through userKey.
        ArrayList<LinkAccount> list = readJson("LinkAccount", new TypeToken<ArrayList<LinkAccount>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void setLinkAccounts(List<LinkAccount> linkAccounts) {
        saveJson("LinkAccount", linkAccounts);
    }

    /* ---------- personal tax ---------- */

    public static DataInputFinalizationTaxByMonth getTaxMonthData() {
        // Per user, and null until data is stored.
        return readUserJson("Key_TaxMonthData", DataInputFinalizationTaxByMonth.class);
    }

    public static void setTaxMonthData(DataInputFinalizationTaxByMonth data) {
        saveUserJson("Key_TaxMonthData", data);
    }

    public static DataInputFinalizationTaxByYear getTaxYearData() {
        // Per user, and null until data is stored.
        return readUserJson("Key_TaxYearData", DataInputFinalizationTaxByYear.class);
    }

    public static void setDataInputFinalizationTaxByYear(DataInputFinalizationTaxByYear data) {
        saveUserJson("Key_TaxYearData", data);
    }

    public static List<TuneBackItem> getTuneBackItems() {
        // Device-wide list, never null.
        List<TuneBackItem> list = readJson("TUNE_BACK_LIST", new TypeToken<ArrayList<TuneBackItem>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void setTuneBackItems(List<TuneBackItem> items) {
        saveJson("TUNE_BACK_LIST", items);
    }

    /**
     * Forgets the signed-in user: the login, its credentials and the cached profile. The data of
     * the user stays under the user's own keys.
     */
    public static void resetUserSettings() {
        // Not in this list, and so kept: the old id and old credential keys, the saved-login list,
        // the device token and every per-user key.
        for (String key : new String[]{KEY_USER_ID, KEY_USER_NAME_CRYPT, KEY_PASSWORD_CRYPT, KEY_USER_NAME,
                KEY_PASSWORD, KEY_LOGIN_NAME, KEY_USER_TOKEN, "KEY_REFRESH_TOKEN", "Key_IsCredentialsValidated",
                "Key_IsLoggedIn", "Key_IsMisaID"}) {
            cache().removeKey(key);
        }
        // From here on getUserId gives "", so per-user keys resolve with an empty suffix until
        // setUserId runs. The next getUser builds a new profile under that suffix.
        cachedUser = null;
    }
}
