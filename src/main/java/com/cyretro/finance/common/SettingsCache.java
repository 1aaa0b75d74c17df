/*
 * Wraps the app's default Android SharedPreferences in one lazily created shared instance that
 * stores plain values, Gson JSON lists and objects, and Base64-encoded serialized cookies under
 * fixed string keys. Many keys end with UserSettings.getUserId(), so each signed-in user has
 * separate values, and what a getter reads depends on the user id at the time of the call. The
 * constructor sets preferences and editor once, and every method after that reads or writes
 * through them. Most save methods write synchronously with commit; the async variants and
 * saveCookies use apply. Several getters look up server options in
 * UserSettings.getUserDBOptionList() by name and fall back to built-in defaults.
 */
package com.cyretro.finance.common;

import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.BankScanMessage;
import com.cyretro.finance.model.ConfigCoin;
import com.cyretro.finance.model.DBOption;
import com.cyretro.finance.model.DBOptionMISABank;
import com.cyretro.finance.model.Screen;
import com.cyretro.finance.model.SerializableCookie;
import com.cyretro.finance.model.SurveyDate;
import com.cyretro.finance.model.serviceresult.BannerPopupItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AutoLockTime;
import unnamed.BankAccountInfo;
import unnamed.BankProvider;
import vn.com.cyretro.misafinancialbook.MISAApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import okhttp3.Cookie;

/**
 * This class is used to save device data
 */
public class SettingsCache {

    /**
     * Null when MISAApplication.getAppContext() returned null at construction; every save and get then throws
     * NullPointerException.
     */
    public android.content.SharedPreferences preferences;
    /**
     * A single editor taken from preferences once and reused by every write. Edits staged by one
     * method stay pending until the next commit or apply, whichever method calls it.
     */
    public android.content.SharedPreferences.Editor editor;
    /**
     * Set by getInstance on its first call and never replaced afterwards. If that first call
     * happens before the app context exists, the shared instance keeps null preferences.
     */
    public static SettingsCache Instance = null;
    public boolean enabled;

    /**
     * The lock on the class makes concurrent first calls create only one instance through this
     * method.
     */
    public static synchronized SettingsCache getInstance() {
        if (Instance == null) {
            Instance = new SettingsCache();
        }
        return Instance;
    }

    /**
     * preferences and editor are assigned only when the application context is available.
     */
    public SettingsCache() {
        if (MISAApplication.getAppContext() != null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(MISAApplication.getAppContext());
            editor = preferences.edit();
        }
    }

    /**
     * Each commit writes to disk before returning, so when the method returns the key holds the
     * new value on disk. The first commit stores the removal on its own, so the key is briefly
     * absent in between.
     */
    public void saveString(String key, String result) {
        editor.remove(key);
        editor.commit();
        editor.putString(key, result);
        editor.commit();
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so this
     * call does not block on disk and returns before the write finishes.
     */
    public void saveStringAsync(String key, String result) {
        editor.remove(key);
        editor.apply();
        editor.putString(key, result);
        editor.apply();
    }

    public void removeKey(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void removeKeyAsync(String key) {
        editor.remove(key);
        editor.apply();
    }

    /**
     * Returns null when the key has never been stored.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getStringWithDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public void saveBoolean(String key, boolean result) {
        editor.remove(key);
        editor.commit();
        editor.putBoolean(key, result);
        editor.commit();
    }

    /**
     * An unset key reads as false, the same as a stored false.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void saveInt(String key, int result) {
        editor.remove(key);
        editor.commit();
        editor.putInt(key, result);
        editor.commit();
    }

    public int getIntWithDefault(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * The -1 default tells an unset key apart from a stored 0, but a stored -1 reads the same as
     * an unset key.
     */
    public int getIntOrMinusOne(String key) {
        return preferences.getInt(key, -1);
    }

    public void saveLong(String key, long result) {
        editor.remove(key);
        editor.commit();
        editor.putLong(key, result);
        editor.commit();
    }

    /**
     * Returns -1 when the key is unset.
     */
    public long getLong(String key) {
        return preferences.getLong(key, -1);
    }

    public void saveFloat(String key, float result) {
        editor.remove(key);
        editor.commit();
        editor.putFloat(key, result);
        editor.commit();
    }

    /**
     * Returns 0 when the key is unset.
     */
    public float getFloat(String key) {
        return preferences.getFloat(key, 0);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * Checks the raw stored JSON text for bankName as a substring, without parsing it. A match
     * inside any field of any account counts as linked.
     */
    public boolean isBankLinked(String bankName) {
        String bankLinkedListStr = getString("KEY_CACHE_LIST_ACCOUNT_BANK_LINKED");
        if (!CommonUtils.isNullOrEmpty(bankLinkedListStr) && bankLinkedListStr.contains(bankName)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when nothing is stored under the key, and also when parsing fails; the
     * exception is logged and not rethrown.
     */
    public List<BankAccountInfo> getLinkedBankAccounts() {
        List<BankAccountInfo> listBankAccount = null;
        try {
            String listBankAccountStr = getString("KEY_CACHE_LIST_ACCOUNT_BANK_LINKED");
            if (!CommonUtils.isNullOrEmpty(listBankAccountStr)) {
                Type type = new TypeToken<ArrayList<BankAccountInfo>>() {
                }.getType();
                listBankAccount = new Gson().fromJson(listBankAccountStr, type);
            }
        } catch (Exception exx) {
            CommonUtils.logException(exx, "MISACache cacheListBankAccountLinked");
        }
        return listBankAccount;
    }

    /**
     * get bank account infos
     */
    public BankAccountInfo getLinkedBankAccount(String bankName) {
        // Returns the first account whose bank code equals bankName, ignoring case. An account
        // with a null bank code throws inside the loop, which is caught, so the lookup then
        // returns null.
        try {
            List<BankAccountInfo> listBankAccountInfoLink = getLinkedBankAccounts();
            if (listBankAccountInfoLink != null && !listBankAccountInfoLink.isEmpty())
                for (BankAccountInfo bank : listBankAccountInfoLink) {
                    if (bank.getBankCode().equalsIgnoreCase(bankName))
                        return bank;
                }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MISACache getBankLinkWallet");
        }

        return null;
    }

    /**
     * add or remove a linked bank account in the cached list
     */
    public void cacheLinkedAccount(BankAccountInfo bankAccountInfo, boolean isRemove) {
        // A null argument is ignored and nothing is written.
        if (bankAccountInfo != null) {
            try {
                List<BankAccountInfo> listBankAccountInfoLink = getLinkedBankAccounts();
                if (listBankAccountInfoLink == null) {
                    listBankAccountInfoLink = new ArrayList<>();
                }
                if (!isRemove) {
                    // Accounts are compared by account id, ignoring case. When the id is already
                    // present, the list is saved back unchanged and the new object is not added,
                    // so duplicates by id never accumulate.
                    for (BankAccountInfo bankProvider : listBankAccountInfoLink) {
                        if (!CommonUtils.isNullOrEmpty(bankProvider.getAccountId()) && bankProvider.getAccountId().equalsIgnoreCase(bankAccountInfo.getAccountId())) {
                            saveString("KEY_CACHE_LIST_ACCOUNT_BANK_LINKED", new Gson().toJson(listBankAccountInfoLink));
                            return;
                        }
                    }
                    listBankAccountInfoLink.add(bankAccountInfo);
                } else {
                    // Removal relies on BankAccountInfo.equals to find the entry. The list is
                    // saved even when nothing was removed.
                    listBankAccountInfoLink.remove(bankAccountInfo);
                }
                saveString("KEY_CACHE_LIST_ACCOUNT_BANK_LINKED", new Gson().toJson(listBankAccountInfoLink));
            } catch (Exception ex) {
                CommonUtils.logException(ex, "MISACache cacheListBankAccountLinked");
            }
        }
    }

    /***
     * get list bank account from list bank provider
     */
    public void cacheLinkedAccounts(List<BankProvider> listProvider) {
        // A null or empty provider list leaves the stored list untouched. Otherwise the whole
        // stored list is replaced, and it becomes "[]" when no provider has accounts.
        try {
            if (listProvider != null && !listProvider.isEmpty()) {
                List<BankAccountInfo> listBankAccountInfoLink = new ArrayList<>();
                for (BankProvider bankProvider : listProvider) {
                    if (bankProvider.getAccounts() != null && !bankProvider.getAccounts().isEmpty()) {
                        for (BankAccountInfo bankAccountInfo : bankProvider.getAccounts()) {
                            // Copies the provider's logo, short name and full name onto each
                            // account object that was passed in, so the caller's objects are
                            // changed as well as the stored copy.
                            bankAccountInfo.setBankLogo(bankProvider.getLogoUrl());
                            bankAccountInfo.setBankName(bankProvider.getShortName());
                            bankAccountInfo.setFullName(bankProvider.getBankName());
                            listBankAccountInfoLink.add(bankAccountInfo);
                        }
                    }
                }

                saveString("KEY_CACHE_LIST_ACCOUNT_BANK_LINKED", new Gson().toJson(listBankAccountInfoLink));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MISACache cacheListBankAccountLinked");
        }
    }

    /***
     * save bank scan messages
     */
    public void saveBankScanMessages(List<BankScanMessage> messages) {
        // A single global key, shared by all users.
        String objectString = new Gson().toJson(messages);
        saveString("Key_BankScanMessage", objectString);
    }


    public String getNotiHistoryTransaction() {
        // Per-user key. The value is returned as the raw string, or null when unset.
        return getString("Key_isNotiHistoryTransaction_"+UserSettings.getUserId());
    }

    public void saveNotiHistoryTransaction(String strdate) {
        saveString("Key_isNotiHistoryTransaction_"+UserSettings.getUserId(), strdate);
    }

    public String getCreditLimit() {
        // Returns the raw stored string, or null when nothing is stored.
        return getString("Key_CreditLimit_" + UserSettings.getUserId());
    }

    /***
     * get cached bank scan messages
     */
    public List<BankScanMessage> getBankScanMessages() {
        String bankScanString = getString("Key_BankScanMessage");
        Type type = new TypeToken<ArrayList<BankScanMessage>>() {
        }.getType();
        // Gson returns null for a null string, so this method returns null when nothing was saved.
        return new Gson().fromJson(bankScanString, type);
    }

    /***
     * save last scan message time
     */
    public void saveLastScanMessageTime(String time) {
        saveString("Key_LastTimeScanMessage", time);
    }

    public Date getLastScanMessageTime() {
        String lastTimeGetMessage = getString("Key_LastTimeScanMessage");
        if (lastTimeGetMessage == null)
            return null;
        // The stored text is turned into a Date by CommonUtils.parseDateOrMinimum.
        return CommonUtils.parseDateOrMinimum(lastTimeGetMessage);
    }

    /***
     * save config coin
     */
    public void saveConfigCoins(List<ConfigCoin> list) {
        String objectString = new Gson().toJson(list);
        saveString("Key_ConfigCoin", objectString);
    }

    /***
     * get list config coins
     */
    public List<ConfigCoin> getConfigCoins() {
        String listString = getString("Key_ConfigCoin");
        Type type = new TypeToken<ArrayList<ConfigCoin>>() {
        }.getType();
        // Returns null when nothing was saved.
        return new Gson().fromJson(listString, type);
    }

    /***
     * save exchange rate check map
     */
    public void saveExchangeRateCheck(HashMap<String, String> map) {
        Gson jsonParser = new Gson();
        saveString("Key_List_CheckExchangRate_" + UserSettings.getUserId(), jsonParser.toJson(map));
    }

    /***
     * get exchange rate check map, empty if none saved
     */
    public HashMap<String, String> getExchangeRateCheckMap() {

        Gson jsonParser = new Gson();
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // The map is stored per user. When nothing is stored, Gson returns null, and the code
        // below replaces it with an empty map.
        HashMap<String, String> map = jsonParser.fromJson(getString("Key_List_CheckExchangRate_" + UserSettings.getUserId()), type);
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }

    public void saveScanAccount(Account account, String BillId) {
        Gson jsonParser = new Gson();
        String acc = jsonParser.toJson(account);
        // The key joins the user id and the bill id. For example, user "u1" and bill "B7" give
        // "Key_ScanAccount_u1_B7", so each bill keeps its own account.
        saveString("Key_ScanAccount_" + UserSettings.getUserId() + "_" + BillId, acc);
    }

    public Account getScanAccount(String BillId) {
        Gson jsonParser = new Gson();
        // Returns null when no account was saved for this user and bill.
        return jsonParser.fromJson(getString("Key_ScanAccount_" + UserSettings.getUserId() + "_" + BillId), Account.class);
    }

    /***
     * scan bill image url from DB options, or the default one
     */
    public String getScanBillImageUrl() {
        ArrayList<DBOption> list = UserSettings.getUserDBOptionList();
        String url = "";

        if (list != null && !list.isEmpty()) {
            for (DBOption option : list) {
                // Only the first option whose name matches, ignoring case, is used. A missing or
                // empty value falls through to the built-in default address below.
                if ("scan_bill_api_v2".equalsIgnoreCase(option.getOptionName())) {
                    url = option.getOptionValue();
                    break;
                }
            }
        }
        if (CommonUtils.isNullOrEmpty(url))
            return "https://api.example/scanbill2/image";

        return url;
    }

    /***
     * feedback scan bill url from DB options, or the default one
     */
    public String getFeedbackScanBillUrl() {
        ArrayList<DBOption> list = UserSettings.getUserDBOptionList();
        String url = "";

        if (list != null && !list.isEmpty()) {
            for (DBOption option : list) {
                // Same lookup as getScanBillImageUrl, with a different option name and a different
                // default address.
                if ("feedback_scan_bill_api".equalsIgnoreCase(option.getOptionName())) {
                    url = option.getOptionValue();
                    break;
                }
            }
        }
        if (CommonUtils.isNullOrEmpty(url))
            return "https://api.example/scanbill2/feedback";

        return url;
    }

    /***
     * whether locking accounts over the free limit is enabled in DB options
     */
    public boolean isAccountLockOverFreeEnabled() {
        boolean isLock = false;
        try {
            ArrayList<DBOption> list = UserSettings.getUserDBOptionList();
            if (list != null && !list.isEmpty()) {
                for (DBOption option : list) {
                    if ("enableLockAccountOverFree".equalsIgnoreCase(option.getOptionName())) {
                        String valueLock = option.getOptionValue();
                        // Continues past a matching option whose value is not "true" (ignoring
                        // case), so a later duplicate can still enable the lock. A null value
                        // throws, is caught and logged, and the method returns false.
                        if (valueLock.equalsIgnoreCase("true")) {
                            isLock = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISACache getEnableLockAccountOverFree");
        }
        return isLock;
    }

    public int getShareAccountLimit() {
        ArrayList<DBOption> list = UserSettings.getUserDBOptionList();
        int numberLimit = 0;
        if (list != null && !list.isEmpty()) {
            for (DBOption option : list) {
                if ("ShareAccountLimit".equalsIgnoreCase(option.getOptionName())) {
                    // There is no try block here, so a value that is not a number throws
                    // NumberFormatException to the caller.
                    numberLimit = Integer.parseInt(option.getOptionValue());
                    break;
                }
            }
        }
        // A missing option, or a stored value of 0, gives 3. For example, "5" gives 5 and "0"
        // gives 3.
        numberLimit = numberLimit != 0 ? numberLimit : 3;
        return numberLimit;
    }

    public int getTimeShowAds() {
        // 48 is the default. A value that fails to parse is logged and leaves the default in
        // place, because the assignment never happens.
        int numberLimit = 48;
        try {
            ArrayList<DBOption> list = UserSettings.getUserDBOptionList();
            if (list != null && !list.isEmpty()) {
                for (DBOption option : list) {
                    if ("TimeShowAds".equalsIgnoreCase(option.getOptionName())) {
                        numberLimit = Integer.parseInt(option.getOptionValue());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISACache getTimeShowAdsAccountNew");
        }
        return numberLimit;
    }

    public String getBankIconUrl(String shortName) {
        try {
            // Reads the cached list of bank providers, which is separate from the linked-account
            // list.
            String bankProviderStr = getString("KEY_CACHE_BANK_INFO");

            if (!CommonUtils.isNullOrEmpty(bankProviderStr)) {
                Type type = new TypeToken<ArrayList<BankProvider>>() {
                }.getType();
                List<BankProvider> listProvider = new Gson().fromJson(bankProviderStr, type);

                if (listProvider != null && listProvider.size() > 0) {
                    for (BankProvider bankProvider : listProvider) {
                        // Returns the logo of the first provider whose bank code matches, ignoring
                        // case. No match, no cache or any exception gives an empty string.
                        if (bankProvider.getBankCode().equalsIgnoreCase(shortName))
                            return bankProvider.getLogoUrl();
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISACache getUrlIconBank");
        }
        return "";
    }

    public void saveBannerImage(BannerPopupItem bannerPopupItem) {
        Gson jsonParser = new Gson();
        // Stored per user. The popup banner uses a separate key prefix.
        saveString("BannerImage" + UserSettings.getUserId(), jsonParser.toJson(bannerPopupItem));
    }

    public void savePopupBanner(BannerPopupItem bannerPopupItem) {
        Gson jsonParser = new Gson();
        saveString("PopupImage" + UserSettings.getUserId(), jsonParser.toJson(bannerPopupItem));
    }

    public BannerPopupItem getBannerImage() {
        String bannerStr = getString("BannerImage" + UserSettings.getUserId());
        // An empty or missing value gives null, and Gson is not called.
        if (!TextUtils.isEmpty(bannerStr)) {
            Gson jsonParser = new Gson();
            return jsonParser.fromJson(bannerStr, BannerPopupItem.class);
        } else {
            return null;
        }
    }

    public BannerPopupItem getPopupBanner() {
        String bannerStr = getString("PopupImage" + UserSettings.getUserId());
        if (!TextUtils.isEmpty(bannerStr)) {
            Gson jsonParser = new Gson();
            return jsonParser.fromJson(bannerStr, BannerPopupItem.class);
        } else {
            return null;
        }
    }

    public DBOptionMISABank getBankConfig() {
        // Fields whose option is absent keep the values that DBOptionMISABank gives them by
        // default.
        DBOptionMISABank result = new DBOptionMISABank();
        ArrayList<DBOption> list = UserSettings.getUserDBOptionList();
        if (list != null && !list.isEmpty()) {
            // The loop has no break, so when an option name repeats, the last matching option
            // wins.
            for (DBOption option : list) {
                if (AppConstants.ConfigKeys.usingPurchaseKey.equalsIgnoreCase(option.getOptionName())) {
                    result.UsingPurchaseViaMISAForAndroid = option.getOptionValueAsBoolean();
                } else if (AppConstants.ConfigKeys.bankNameKey.equalsIgnoreCase(option.getOptionName())) {
                    result.MISABankName = option.getOptionValue();
                } else if (AppConstants.ConfigKeys.bankOwnerKey.equalsIgnoreCase(option.getOptionName())) {
                    result.MISABankAccountOwner = option.getOptionValue();
                } else if (AppConstants.ConfigKeys.bankNumberKey.equalsIgnoreCase(option.getOptionName())) {
                    result.MISABankAccountNumber = option.getOptionValue();
                } else if (AppConstants.ConfigKeys.bankBranchKey.equalsIgnoreCase(option.getOptionName())) {
                    result.MISABankAccountBranch = option.getOptionValue();
                }
            }
        }
        return result;
    }

    public void saveCreateDate(String date) {
        saveString("Key_createDate_" + com.cyretro.finance.common.UserSettings.getUserId(), date);
    }


    public Date getCreateDate() {
        String date = getString("Key_createDate_" + com.cyretro.finance.common.UserSettings.getUserId());
        // Returns null when no creation date has been saved for the current user.
        if (CommonUtils.isNullOrEmpty(date)) {
            return null;
        } else {
            return CommonUtils.parseDateOrMinimum(date);
        }
    }

    public void saveMigrateCreateDate(String date) {
        saveString("Key_createDate_Migrate_" + com.cyretro.finance.common.UserSettings.getUserId(), date);
    }


    public Date getMigrateCreateDate() {
        Date result = CommonUtils.getDefaultDate();
        String date = getString("Key_createDate_Migrate_" + com.cyretro.finance.common.UserSettings.getUserId());
        // The value returned here comes from UserSettings.getCreatedDate, written with
        // formatEnglishDateTime and parsed back. It does not come from the ISO string just stored.
        if (TextUtils.isEmpty(date)) {
            // first call: store the user's creation date as the migrate date
            saveMigrateCreateDate(UserSettings.getIsoCreatedDate());
            return CommonUtils.parseDateOrMinimum(CommonUtils.formatEnglishDateTime(UserSettings.getCreatedDate()));
        } else if (CommonUtils.isNullOrEmpty(date)) {
            return result;
        } else {
            return CommonUtils.parseDateOrMinimum(date);
        }
    }

    /***
     * save survey date as JSON, ignored when null
     */
    public void saveSurveyDate(SurveyDate surveyDate) {
        // A null argument leaves any earlier saved value unchanged.
        if (surveyDate != null) {
            Gson jsonParser = new Gson();
            // A single global key, shared by all users.
            saveString("Key_Date_Show_Servey", jsonParser.toJson(surveyDate));
        }
    }

    /***
     * get the saved survey date, null if none
     */
    public SurveyDate getSurveyDate() {
        // Returns null when nothing is stored. A parse failure is logged and also gives null.
        SurveyDate surveyDate = null;
        try {
            String strSurveyDate = getString("Key_Date_Show_Servey");
            if (!CommonUtils.isNullOrEmpty(strSurveyDate)) {
                Gson jsonParser = new Gson();
                surveyDate = jsonParser.fromJson(strSurveyDate, SurveyDate.class);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MISACache getDateShowServey");
        }
        return surveyDate;
    }

    public AutoLockTime getAutoLockTime() {
        String strAutoLockTime = getString("Key_AutoLockTime" + UserSettings.getUserId());
        Gson jsonParser = new Gson();
        // Returns null when nothing was saved for this user.
        return jsonParser.fromJson(strAutoLockTime, AutoLockTime.class);
    }

    public void saveAutoLockTime(AutoLockTime autoLockTime) {
        String strAutoLockTime = new Gson().toJson(autoLockTime);
        saveString("Key_AutoLockTime" + UserSettings.getUserId(), strAutoLockTime);
    }

    public void saveDefaultScreen(Screen screen) {
        String objectStr = new Gson().toJson(screen);
        saveString("Key_DefaultScreen" + UserSettings.getUserId(), objectStr);
    }

    public Screen getDefaultScreen() {
        // Returns null when nothing was saved for this user.
        String strDefaultScreen = getString("Key_DefaultScreen" + UserSettings.getUserId());
        if (!TextUtils.isEmpty(strDefaultScreen)) {
            Gson jsonParser = new Gson();
            return jsonParser.fromJson(strDefaultScreen, Screen.class);
        } else {
            return null;
        }
    }

    public void markExchangeRateSettingDone() {
        // Only ever stores true. Nothing in this class clears the flag, and the getter reads an
        // unset flag as false.
        saveBoolean("Key_isSettingExchangeRate_" + UserSettings.getUserId(), true);
    }

    public boolean isExchangeRateSettingDone() {
        return getBoolean("Key_isSettingExchangeRate_" + UserSettings.getUserId());
    }

    public void markBudgetSettingDone() {
        // Same pattern as the exchange-rate flag: per user, only ever set to true.
        saveBoolean("Key_isSettingBudget_" + UserSettings.getUserId(), true);
    }

    public boolean isBudgetSettingDone() {
        return getBoolean("Key_isSettingBudget_" + UserSettings.getUserId());
    }

    public void markVayMuonHidden() {
        // Same pattern: per user, only ever set to true; an unset flag reads as false.
        saveBoolean("Key_isHideVayMuon_" + UserSettings.getUserId(), true);
    }

    public boolean isVayMuonHidden() {
        return getBoolean("Key_isHideVayMuon_" + UserSettings.getUserId());
    }

    /**
     * all data settings in the phone, without the keys in UserSettings.clearKeys
     */
    public HashMap<String, Object> getAllUserSettings() {
        try {
            // Android's getAll map must not be modified, so it is copied before the cleared keys
            // are removed from the copy.
            Map<String, ?> allSettings = preferences.getAll();
            HashMap<String, Object> lstSetting = new HashMap<>(allSettings);
            for (String key : UserSettings.clearKeys) {
                lstSetting.remove(key);
            }
            return lstSetting;

        } catch (Exception ex) {
            // Any failure, including null preferences, is logged and makes the method return null.
            CommonUtils.logException(ex, "MISACache getAllCacheUserSetting");
        }
        return null;
    }

    public List<Cookie> getSavedCookies() {
        // The stored value is the Base64 text of a Java-serialized SerializableCookie array,
        // written by saveCookies.
        String sessionCookie = preferences.getString("COOKIES_FOR_SAVE", "{}");
        byte[] bytes = sessionCookie.getBytes();

        // "{}" (length 2) is the default when nothing was saved
        if (bytes.length == 0 || bytes.length == 2) {
            return null;
        }

        // Decodes the Base64 text while the stream is being read, then reads the object stream
        // from the decoded bytes.
        ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream(bytes);
        Base64InputStream base64InputStream =
                new Base64InputStream(byteArrayInputStream, Base64.DEFAULT);
        ObjectInputStream objectInputStream;

        List<Cookie> listCookie = new ArrayList<>();

        try {
            objectInputStream =
                    new ObjectInputStream(base64InputStream);
            // A stored value of another type, or a class that changed, throws here and the method
            // returns null.
            SerializableCookie[] cookieArray = (SerializableCookie[]) objectInputStream.readObject();

            for (SerializableCookie cookie : cookieArray) {
                listCookie.add(cookie.getCookie());
            }

            // The streams are closed only when decoding succeeds.
            base64InputStream.close();
            objectInputStream.close();

            return listCookie;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void saveCookies(List<Cookie> cookies) {
        // A null or empty list writes nothing and leaves the earlier stored cookies in place.
        if (cookies != null && cookies.size() > 0) {
            // This call goes through the shared instance, which may be a different object from
            // this one, and it commits right away.
            SettingsCache.getInstance().removeKey("COOKIE_FOR_CHECK");
            SerializableCookie[] cookieArray = new SerializableCookie[cookies.size()];
            for (int index = 0; index < cookies.size(); index++) {
                cookieArray[index] = new SerializableCookie(cookies.get(index));
            }

            ByteArrayOutputStream byteArrayOutputStream =
                    new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream;

            try {
                // Steps run in order: serialize the array to bytes, then Base64-encode those bytes
                // into a second buffer.
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(cookieArray);

                byte[] bytes = byteArrayOutputStream.toByteArray();

                objectOutputStream.close();
                byteArrayOutputStream.close();

                ByteArrayOutputStream byteArrayOutputStream2 =
                        new ByteArrayOutputStream();
                Base64OutputStream base64OutputStream =
                        new Base64OutputStream(byteArrayOutputStream2, Base64.DEFAULT);

                base64OutputStream.write(bytes);
                // Closing the Base64 stream flushes the final encoded block. The second buffer
                // must not be read before this close.
                base64OutputStream.close();
                byteArrayOutputStream2.close();

                editor.putString("COOKIES_FOR_SAVE", new String(byteArrayOutputStream2.toByteArray()));
                // apply writes to disk in the background, unlike the commit used by saveString.
                editor.apply();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveConfigElk(boolean enable) {
        // Stored per user through saveBoolean.
        saveBoolean("Key_Config_ELK" + UserSettings.getUserId(), enable);
    }

    public void saveAutoLogFull(boolean isLogFull) {
        saveBoolean("Key_Auto_Log_Full" + UserSettings.getUserId(), isLogFull);
    }

    /**
     * isChatToNoteEnabled : chat to note, on by default
     */
    public boolean isChatToNoteEnabled() {
        // Returns true while the key is absent, and the stored value once it has been set. An
        // exception is logged and gives false.
        boolean rs = true;
        try {
            if (contains("KEY_CACHE_ON_CHAT_TO_NOTE"))
                rs = getBoolean("KEY_CACHE_ON_CHAT_TO_NOTE");
            return rs;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MISACache getCacheOnOffVoiceToNote");
        }
        return false;
    }

    /**
     * isVoiceToNoteEnabled : Voice to note, on by default
     */
    public boolean isVoiceToNoteEnabled() {
        // Same rule as isChatToNoteEnabled, applied to the voice key.
        boolean rs = true;
        try {
            if (contains("KEY_CACHE_ON_VOICE_TO_NOTE"))
                rs = getBoolean("KEY_CACHE_ON_VOICE_TO_NOTE");
            return rs;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MISACache getCacheOnOffVoiceToNote");
        }
        return false;
    }


    /**
     * Getter lan cuoi noti
     */
    public Date getLastNotifyDate() {
        // When nothing has been saved, returns the current date instead of null.
        Date result = CommonUtils.getCurrentDate();
        String date = getString("Key_LastDateGetNotify_" + UserSettings.getUserId());
        if (CommonUtils.isNullOrEmpty(date)) {
            return result;
        } else {
            return CommonUtils.parseDateOrMinimum(date);
        }
    }

    /**
     * Setter lan cuoi noti
     */
    public void saveLastNotifyDate(Date lastSyncDate) {
        // Format lai ca thoi gian
        String stringLastSyncDate = CommonUtils.formatEnglishDateTime(lastSyncDate);
        saveString("Key_LastDateGetNotify_" + UserSettings.getUserId(), stringLastSyncDate);
    }

    /**
     * Getter lan cuoi noti
     */
    public Date getLastCountNotifyDate() {
        // Kept separate from the notification date, and with the same fallback to the current
        // date.
        Date result = CommonUtils.getCurrentDate();
        String date = getString("Key_LastDateGetCountNotify_" + UserSettings.getUserId());
        if (CommonUtils.isNullOrEmpty(date)) {
            return result;
        } else {
            return CommonUtils.parseDateOrMinimum(date);
        }
    }

    /**
     * Setter lan cuoi noti
     */
    public void saveLastCountNotifyDate(Date lastSyncDate) {
        // Format lai ca thoi gian
        String stringLastSyncDate = CommonUtils.formatEnglishDateTime(lastSyncDate);
        saveString("Key_LastDateGetCountNotify_" + UserSettings.getUserId(), stringLastSyncDate);
    }

    public Date getLastBankDate() {
        String date = getString("Key_LastDateGetBank" + UserSettings.getUserId());
        // Returns null when nothing is stored, unlike the notification dates, which fall back to
        // the current date.
        return !CommonUtils.isNullOrEmpty(date) ? CommonUtils.parseDateOrMinimum(date) : null;
    }

    public void saveLastBankDate(Date lastSyncDate) {
        // Format lai ca thoi gian
        String stringLastSyncDate = CommonUtils.formatEnglishDateTime(lastSyncDate);
        saveString("Key_LastDateGetBank" + UserSettings.getUserId(), stringLastSyncDate);
    }

    public Date getLastProviderDate() {
        String date = getString("Key_LastDateGetProvider" + UserSettings.getUserId());
        // Returns null when nothing is stored.
        return !CommonUtils.isNullOrEmpty(date) ? CommonUtils.parseDateOrMinimum(date) : null;
    }

    public void saveLastProviderDate(Date lastSyncDate) {
        // Format lai ca thoi gian
        String stringLastSyncDate = CommonUtils.formatEnglishDateTime(lastSyncDate);
        saveString("Key_LastDateGetProvider" + UserSettings.getUserId(), stringLastSyncDate);
    }

    /** the access token of the signed-in user's session on the server */
    public String getAccessToken() {
        // A single global key, not tied to a user id, so it is shared by whoever is signed in.
        return getString("KEY_ACCESS_TOKEN");
    }

    /** the time the user's data was last changed on this device, as formatEnglishDateTime writes it */
    public void setLastUpdateDate(String date) {
        saveString("Key_LastUpdateDate_" + UserSettings.getUserId(), date);
    }

    /** whether a screen of the app is in the foreground */
    public void setAppActive(boolean active) {
        // A global key, written synchronously on each call.
        saveBoolean("Key_AppActive", active);
    }

    /**
     * The day the user who signs in through a social account was last reminded to set a
     * password; null before the first reminder.
     */
    public Date getSocialPasswordReminderDate() {
        String date = getString("Key_SocialPasswordReminder_" + UserSettings.getUserId());
        // Any non-empty stored text is parsed with parseDateOrMinimum.
        return CommonUtils.isNullOrEmpty(date) ? null : CommonUtils.parseDateOrMinimum(date);
    }

    public void setSocialPasswordReminderDate(String date) {
        // The string is stored as given, so callers must pass text that parseDateOrMinimum can
        // read.
        saveString("Key_SocialPasswordReminder_" + UserSettings.getUserId(), date);
    }

}
