package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.LinkAccount;
import com.cyretro.finance.model.SocialSessionLite;
import com.cyretro.finance.model.UserLoginInfo;

import java.util.ArrayList;
import java.util.Map;

import vn.com.cyretro.misafinancialbook.MISAApplication;

/**
 * Sao lưu, phục hồi cache thông tin đăng nhập của user
 */
public class BackupRestoreUtil {

    /**
     * backup lại cache hiện tại của user dữ liệu user MISA ID
     *
     */
    public static void backupCacheInfo() {
        // Any exception is logged and swallowed. The snapshot is added to the global list only as
        // the last step, so a failure midway stores nothing.
        try {
            UserLoginInfo userLoginInfo = new UserLoginInfo();
            // update avatar, userId
            userLoginInfo.setAvatarName(UserSettings.getAvatarName());
            userLoginInfo.setUserID(UserSettings.getUserId());

            // cập nhật cache setting
            userLoginInfo.setCacheUserSetting(SettingsCache.getInstance().getAllUserSettings());

            // cập nhật số lượng data not sync của user
            UploadQueueDao uploadQueueDao = new UploadQueueDao(MISAApplication.getAppContext());
            // Keeps the count of queued uploads not yet synced with this user's snapshot.
            userLoginInfo.setNumberDataNotSync(uploadQueueDao.getTotalUploadQueue());

            // lưu display name social
            SocialSessionLite socialSessionLastLogin = CommonUtils.jsonToSocialSession(SettingsCache.getInstance().getString("SocialSession"));
            // With no saved social session the user logged in with a user name and password, so
            // the stored encrypted name is used.
            if (socialSessionLastLogin != null) {
                String displayName = socialSessionLastLogin.getDisplayName();
                // kiểm tra social account của user đã được link chưa
                boolean isLinkAccount = false;
                // Reads from the settings copied into userLoginInfo above, so the settings must be
                // set before this call.
                ArrayList<LinkAccount> linkAccounts = getLinkAccountFromCache(userLoginInfo);
                for (LinkAccount linkAccount : linkAccounts) {
                    // The first provider key matching the session id, ignoring case, marks the
                    // account as linked.
                    if (linkAccount.getProviderKey().equalsIgnoreCase(socialSessionLastLogin.getId())) {
                        isLinkAccount = true;
                        break;
                    }
                }
                // A session that is not linked is treated like a password login.
                if (isLinkAccount) {
                    // social account đã được link
                    if ("Facebook".equalsIgnoreCase(socialSessionLastLogin.getProvider())) {
                        // update lại userloginInfo với thông tin đăng nhập facebook
                        if (!CommonUtils.isNullOrEmpty(displayName))
                            userLoginInfo.setUserName(displayName);
                        else
                            userLoginInfo.setUserName("Facebook user");
                        // lấy displayname
                        if (!CommonUtils.isNullOrEmpty(UserSettings.getFullName())) {
                            userLoginInfo.setAvataName(UserSettings.getFullName());
                        } else if (!CommonUtils.isNullOrEmpty(UserSettings.getEmail())) {
                            userLoginInfo.setAvataName(displayName);
                        }
                        // Only Facebook and Google are handled. A linked session from any other
                        // provider leaves the user name and login provider unset.
                        userLoginInfo.setLoginProvider("Facebook");
                    } else if ("Google".equalsIgnoreCase(socialSessionLastLogin.getProvider())) {
                        // update lại userloginInfo với thông tin đăng nhập google
                        if (!CommonUtils.isNullOrEmpty(displayName))
                            userLoginInfo.setUserName(displayName + "@gmail.com");
                        else
                            userLoginInfo.setUserName("Google user");

                        if (!CommonUtils.isNullOrEmpty(UserSettings.getFullName())) {
                            userLoginInfo.setAvataName(UserSettings.getFullName());
                        } else if (!CommonUtils.isNullOrEmpty(UserSettings.getEmail())) {
                            userLoginInfo.setAvataName(displayName + "@gmail.com");
                        }
                        userLoginInfo.setLoginProvider("Google");
                    }
                } else {
                    // update lại userloginInfo với user pass
                    userLoginInfo.setUserName(CommonUtils.decrypt(UserSettings.getUserNameCrypt()));
                    // lấy displayname
                    if (!CommonUtils.isNullOrEmpty(UserSettings.getFullName())) {
                        userLoginInfo.setAvataName(UserSettings.getFullName());
                    } else if (!CommonUtils.isNullOrEmpty(UserSettings.getEmail())) {
                        userLoginInfo.setAvataName(UserSettings.getEmail());
                    }
                }
            } else {
                // user MISA thì không có social account
                userLoginInfo.setUserName(CommonUtils.decrypt(UserSettings.getUserNameCrypt()));
                // lấy displayname
                if (!CommonUtils.isNullOrEmpty(UserSettings.getFullName())) {
                    userLoginInfo.setAvataName(UserSettings.getFullName());
                } else if (!CommonUtils.isNullOrEmpty(UserSettings.getEmail())) {
                    userLoginInfo.setAvataName(UserSettings.getEmail());
                }
            }

            // cập nhật userLoginInfo vào list cacheGlobal
            UserSettings.addUserLoginInfo(userLoginInfo);

        } catch (Exception e) {
            CommonUtils.logException(e, "BackupRestoreUtil backupCacheInfo");
        }
    }

    /**
     * Lấy danh sách linkaccount thuộc user
     *
     * @param userLoginInfo
     * @return
     */
    public static ArrayList<LinkAccount> getLinkAccountFromCache(UserLoginInfo userLoginInfo) {
        // Never returns null. The list is empty when the key is missing or parsing fails.
        ArrayList<LinkAccount> linkAccounts = new ArrayList<>();
        try {
            if (userLoginInfo.getCacheUserSetting().containsKey("LinkAccount")) {
                // A non-String value throws ClassCastException here, which is logged, and the
                // empty list is returned.
                linkAccounts = CommonUtils.jsonToLinkAccounts((String) userLoginInfo.getCacheUserSetting().get("LinkAccount"));
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "BackupRestoreUtil getLinkAccountFromCache");
        }
        return linkAccounts;
    }

    /**
     * Lấy cache của user vừa mới đăng nhập vào cache hiện tại
     *
     * @param loginName tên đăng nhập
     */
    public static boolean applyCacheUserLoginToCurrentCache(String loginName) {
        // Returns true only when saved info exists for loginName. If an exception occurs midway,
        // the keys already copied stay in the cache and false is returned.
        try {
            UserLoginInfo userLoginInfo;
            // cập nhật cache setting
            userLoginInfo = UserSettings.getUserLoginInfo(loginName);
            if (userLoginInfo != null) {
                // đưa cacheuserLoginInfo của user hiện tại vào cache chính
                for (Map.Entry<String, Object> cacheSetting : userLoginInfo.getCacheUserSetting().entrySet()) {
                    String key = cacheSetting.getKey();
                    Object value = cacheSetting.getValue();
                    // The value's boxed type picks the typed save. Values of any other type are
                    // skipped.
                    if (value instanceof Integer) {
                        SettingsCache.getInstance().saveInt(key, (Integer) value);
                    } else if (value instanceof Boolean) {
                        SettingsCache.getInstance().saveBoolean(key, (Boolean) value);
                    } else if (value instanceof String) {
                        // chỉ lưu khi không phải là key_access_token
                        if (TextUtils.equals(key, "KEY_ACCESS_TOKEN") &&
                                !CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString("KEY_ACCESS_TOKEN")))
                            continue;
                        // chỉ lưu khi không phải là key_refresh_token
                        if (TextUtils.equals(key, "KEY_REFRESH_TOKEN") &&
                                !CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString("KEY_REFRESH_TOKEN")))
                            continue;
                        // không ghi đè OldLanguage
                        if (TextUtils.equals(key, "OldLanguage"))
                            continue;
                        SettingsCache.getInstance().saveString(key, (String) value);


                    } else if (value instanceof Float) {
                        SettingsCache.getInstance().saveFloat(key, (Float) value);
                    } else if (value instanceof Long) {
                        SettingsCache.getInstance().saveLong(key, (Long) value);
                    } else if (value instanceof Double) {
                        // Whole doubles are saved as int, e.g. 3.0 gives 3. Others are saved as
                        // float, e.g. 2.5 gives 2.5f. intValue saturates outside int range.
                        if (CommonUtils.isWholeNumber((Double) value)) {
                            SettingsCache.getInstance().saveInt(key, ((Double) value).intValue());
                        } else {
                            SettingsCache.getInstance().saveFloat(key, ((Double) value).floatValue());
                        }
                    }
                }
                return true;
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "MISACommon applyCacheUserLoginToCurrentCache");
        }
        return false;
    }

    public static void migrateUserData(Activity activity, String userId) {
        // The activity only serves as the database helper's context. The user ID is passed
        // straight to the upgrade backup.
        FinanceDatabaseHelper financeDatabaseHelper=new FinanceDatabaseHelper(activity);
        financeDatabaseHelper.backupDatabaseForUpgrade(userId);
    }
}
