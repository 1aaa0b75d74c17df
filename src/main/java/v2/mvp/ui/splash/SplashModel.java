/*
 * Runs the splash-screen startup work on a worker thread and then reports which activity to open
 * next. SplashExecuteThread.run sets the order: checkDbVersion applies the bundled DBVersion.txt
 * scripts and then the per-version migrations in customUpdateVersion; checkCategoryVersion inserts
 * the bundled categories; currency symbols are loaded; config, ELK, region and sync calls start on
 * their own threads; and the next screen is chosen. Progress is kept in SettingsCache keys such as
 * DB_VERSION_CURRENT, CATEGORY_VERSION_CURRENT and CATEGORY_VERSION_STANDARDIZED, and these decide
 * which steps run on later launches. The inherited context field is used throughout, and the
 * static startTime is shared by every instance.
 */
package v2.mvp.ui.splash;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.CategoryUpdate;
import com.cyretro.finance.model.DBUpdate;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.SocialSession;
import com.cyretro.finance.model.SocialSessionLite;
import com.cyretro.finance.model.TuneBackItem;
import com.cyretro.finance.model.UserLoginInfo;
import com.cyretro.finance.model.elk.ElkResponse;
import com.cyretro.finance.model.region.Account;
import com.cyretro.finance.model.region.Region;
import com.cyretro.finance.service.MembershipService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseModel;
import unnamed.BackupRestoreUtil;
import unnamed.NoOpLogger;
import unnamed.FinanceDatabaseHelper;
import unnamed.SqliteAccountDao;
import unnamed.ServiceBase;
import unnamed.SQLiteExchangeRateDao;
import unnamed.SQLiteIncomeExpenseCategory;
import com.cyretro.finance.common.SynchronizeDataController.SyncCallback;
import unnamed.TransactionDao;

import v2.mvp.ui.introview.FinanceIntroActivity;
import v2.mvp.ui.login.switchlogin.SwitchUserLoginActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import com.google.gson.Gson;

public class SplashModel extends BaseModel {
    public boolean isSplashShown = false;
    /**
     * Static, so each run overwrites the value for every instance; it is set when a run starts and
     * handed to the listener.
     */
    public static long startTime;

    /**
     * Sends the device country code as the current user's region. It does nothing unless the
     * device is online and both the user id and the country code are non-empty. Any exception is
     * logged and swallowed, and upgradeRegionInfoAsync runs it off the calling thread.
     */
    private void upgradeRegionInfo() {
        try {
            if (CommonUtils.isNetworkConnected() && !TextUtils.isEmpty(UserSettings.getUserId()) && !TextUtils.isEmpty(CommonUtils.getCountryCode(context))) {
                Region region = new Region();
                region.account = new Account();
                region.account.UserId = UserSettings.getUserId();
                region.account.Region = CommonUtils.getCountryCode(context);
                MembershipService membershipService = new MembershipService();
                membershipService.updateRegion(region);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashModel UpgradeRegionInfor");
        }
    }

    /**
     * Requests the server config for the current user only when a user id exists, the device is
     * online and the credentials are validated. Any return value is not used here, and any
     * exception is logged and swallowed.
     */
    public static void loadConfig() {
        try {
            if (!CommonUtils.isNullOrEmpty(UserSettings.getUserId()) && CommonUtils.isNetworkConnected() && UserSettings.isCredentialsValidated()) {
                MembershipService membershipService = new MembershipService();
                membershipService.getConfigApi(UserSettings.getUserId());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashModel getConfigApi");
        }
    }

    /**
     * Saves the ELK logging flag in SettingsCache. It saves true only when a response arrives and
     * isLogELK() is true, and saves false when the response is null or the flag is off. When
     * offline or with no user id nothing is saved, so the previously stored value stays in effect.
     */
    public static void loadElkConfig() {
        try {
            if (!CommonUtils.isNullOrEmpty(UserSettings.getUserId()) && CommonUtils.isNetworkConnected()) {
                MembershipService membershipService = new MembershipService();
                ElkResponse elkConfigResponse = membershipService.getConfigElk(UserSettings.getUserId());
                if (elkConfigResponse != null) {
                    if (elkConfigResponse.isLogELK()) {
                        SettingsCache.getInstance().saveConfigElk(true);
                    } else {
                        SettingsCache.getInstance().saveConfigElk(false);
                    }
                } else {
                    SettingsCache.getInstance().saveConfigElk(false);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashModel getConfigElk");
        }
    }

    /**
     * Chooses between two login paths before syncing. When the stored login is not social and
     * isMisaId() holds, it calls loginMisaId and then always syncs. Otherwise it syncs only if a
     * ServiceBase re-login succeeds. The inner try keeps a re-login failure from reaching the
     * outer catch, and both catches log under the same tag.
     */
    private void syncData() {
        try {
            if (!SettingsCache.getInstance().getBoolean("IsLoginSocial") && UserSettings.isMisaId()) {
                MembershipService membershipService = new MembershipService();
                membershipService.loginMisaId();
                syncDataAfterLoginMisaID();
            } else {
                try {
                    ServiceBase serviceBase = new ServiceBase();
                    NoOpLogger.log("TestLog", "syncData userId: " + UserSettings.getUserId());
                    if (serviceBase.isReLoginSuccess()) {
                        syncDataAfterLoginMisaID();
                    }
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "SplashModel  syncData");
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashModel  syncData");
        }
    }

    /**
     * Collects the categories of every update whose version equals v exactly, then localizes their
     * names. For example, updates at versions 1, 2 and 3 with v = 1 give only version 1's
     * categories. It returns null when the app instance is null, when the list is empty, or when
     * an exception occurs; a null list throws inside the try and ends up as null too. It returns
     * an empty list when no update matches v.
     */
    public static List<IncomeExpenseCategory> getCategoryListWithVersion(Context context, List<CategoryUpdate> categoryUpdates, int v) {
        try {
            if (!CommonUtils.isAppInstanceNull()) {
                if (categoryUpdates.size() > 0) {
                    List<IncomeExpenseCategory> categories = new ArrayList<>();

                    for (CategoryUpdate update : categoryUpdates) {
                        if (update.getVersion() == v && update.getLstCategoryUpdate() != null) {
                            categories.addAll(update.getLstCategoryUpdate());
                        }
                    }

                    // localize category name
                    String language = UserSettings.getLanguageCategory();
                    // An empty category language falls back to the general app language before
                    // names are localized.
                    if (CommonUtils.isNullOrEmpty(language)) {
                        language = UserSettings.getLanguage();
                    }
                    CommonUtils.localizeCategoryNames(language, context, categories);

                    return categories;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashModel getCategoryListWithVersion");
        }
        return null;
    }

    /**
     * Non-static inner thread, so it reaches the enclosing model's context and methods. Each
     * instance performs one full splash sequence and reports once through callback.
     */
    public class SplashExecuteThread extends Thread {

        public OnSplashFinishedListener callback;
        /**
         * The caller's value is overwritten once the screen is chosen. It survives only when an
         * exception is thrown before that point, and is then passed to the callback as the
         * fallback.
         */
        public Class<?> targetActivity;

        public SplashExecuteThread(OnSplashFinishedListener callback, Class<?> targetActivity) {
            this.callback = callback;
            this.targetActivity = targetActivity;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Recorded before any work, so the listener's timestamp includes the database and
                // category upgrades below.
                SplashModel.startTime = System.currentTimeMillis();

                // Runs synchronously before everything else, so the later steps see the upgraded
                // database and the saved DB_VERSION_CURRENT. Exceptions other than IOException
                // escape it and land in this method's catch, which skips the remaining steps.
                checkDbVersion(SplashModel.this.context);
                checkCategoryVersion();

                if (!CommonUtils.isAppInstanceNull()) {
                    // load currency symbol
                    getCurrencySymbol();
                }

                // These three calls start their own threads and are not awaited, so the callback
                // can fire before they finish.
                loadConfigAsync();
                loadElkConfigAsync();
                upgradeRegionInfoAsync();

                // Validated credentials lead to the screen CommonUtils picks, with a background
                // sync only when online. Otherwise a non-empty list of saved logins leads to the
                // user switcher, and a null or empty list leads to the intro screen.
                if (UserSettings.isCredentialsValidated()) {
                    targetActivity = CommonUtils.getClassForNextScreen();

                    if (CommonUtils.isNetworkConnected()) {
                        syncDataInBackground();
                    }
                } else {
                    List<UserLoginInfo> userLoginInfos = UserSettings.getUserLoginInfoList();
                    if (userLoginInfos != null && !userLoginInfos.isEmpty()) {
                        targetActivity = SwitchUserLoginActivity.class;
                    } else {
                        targetActivity = FinanceIntroActivity.class;
                    }
                }

                // The listener is invoked on this worker thread, not the main thread, so any UI
                // work it does must be posted to the main looper.
                if(callback != null) {
                    callback.onSplashFinished(targetActivity, startTime);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SplashExcuteThread run");
                if(callback != null) {
                    callback.onSplashFinished(targetActivity, startTime);
                }
            }
        }
    }

    /**
     * Skips the config request entirely when the convertDataAccountKey flag is set in
     * SettingsCache.
     */
    public final void loadConfigAsync() {
        SettingsCache.getInstance().getString(AppConstants.activeAccountTimeKey);
        if (SettingsCache.getInstance().getBoolean(AppConstants.convertDataAccountKey)) {
            return;
        }
        new Thread(() -> loadConfig()).start();
    }

    /**
     * Starts a fresh thread on every call, so repeated calls run the ELK request in parallel.
     */
    public final void loadElkConfigAsync() {
        new Thread(() -> loadElkConfig()).start();
    }

    public final void upgradeRegionInfoAsync() {
        new Thread(this::upgradeRegionInfo).start();
    }

    /**
     * Only called by the splash thread when credentials are validated and the device is online.
     */
    public final void syncDataInBackground() {
        new Thread(() -> syncData()).start();
    }

    /**
     * Runs a full sync over all accounts through SynchronizeDataController. Success and failure do
     * the same follow-up: while CATEGORY_VERSION_STANDARDIZED is below 2, they run the CommonUtils
     * category check. That check is the CommonUtils version, not this class's
     * checkCategoryWithVersion.
     */
    public final void syncDataAfterLoginMisaID() {
        try {
            NoOpLogger.log("TestLog", "sync userId: " + UserSettings.getUserId());
            if (!CommonUtils.isAppInstanceNull()) {
                SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true, new SyncCallback() {
                    @Override
                    public void onSuccess() {
                        // getIntOrMinusOne yields -1 for a missing key, so a key that was never
                        // saved also counts as below 2.
                        int valueOldVersion = SettingsCache.getInstance().getIntOrMinusOne("CATEGORY_VERSION_STANDARDIZED");
                        if (valueOldVersion < 2) {
                            CommonUtils.checkCategoryWithVersion(context);
                        }
                    }

                    @Override
                    public void onFailure() {
                        int valueOldVersion = SettingsCache.getInstance().getIntOrMinusOne("CATEGORY_VERSION_STANDARDIZED");
                        if (valueOldVersion < 2) {
                            CommonUtils.checkCategoryWithVersion(context);
                        }
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SplashModel syncDataAfterLoginMisaID");
        }
    }

    /**
     * Takes the comma-separated feature ids from the last entry only and stores them as the
     * new-feature keys. For example, "3,5" stores ["3", "5"]; the parts are not trimmed, so "3, 5"
     * stores " 5". An empty list makes get(-1) throw, and the exception is logged.
     */
    public final void updateNewFeature(List<DBUpdate> dbUpdates) {
        try {
            String smallerVersionFeature = dbUpdates.get(dbUpdates.size() - 1).getNewFeature();
            if (!CommonUtils.isNullOrEmpty(smallerVersionFeature)) {
                String[] newFeatureIds = smallerVersionFeature.split(",");
                // This check matters because splitting a string made only of commas, such as ",",
                // yields an empty array, and then nothing is saved.
                if (newFeatureIds.length > 0) {
                    new StringBuilder().append("Have").append(newFeatureIds.length).append("new features");
                    UserSettings.setNewFeatureKeys(Arrays.asList(newFeatureIds));
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashModel updateNewFeature");
        }
    }

    /**
     * Applies every bundled DBVersion.txt entry newer than the stored version, then runs the
     * code-level migrations. For example, with a stored 42 and entries 41 to 45, the scripts of
     * 43, 44 and 45 run as one batch and 45 is saved. It returns false only on IOException; other
     * exceptions propagate to the caller. When the app instance is null, it only records the new
     * features of the whole list.
     */
    public boolean checkDbVersion(Context context) {
        try {
            List<DBUpdate> list = new ArrayList<>();
            if (MISAApplication.existsInAssets("DBVersion.txt")) {
                list = CommonUtils.readDbUpdatesFromStream(context.getAssets().open("DBVersion.txt"));
            }
            if (!CommonUtils.isAppInstanceNull()) {
                int databaseVersion = SettingsCache.getInstance().getIntOrMinusOne("DB_VERSION_CURRENT");
                String str = "DB Version hiện tại: " + databaseVersion;
                CommonUtils.logErrorAndInfo("nâng cấp DBVersion", "CheckVersionDB", str, "INFO");
                if (list != null && list.size() > 0) {
                    // A missing stored version (-1) is treated as 1, so on a fresh install entries
                    // at version 1 are never applied.
                    if (databaseVersion == -1) {
                        databaseVersion = 1;
                    }
                    List<String> queries = new ArrayList<>();
                    List<DBUpdate> lstHandle = new ArrayList<>();
                    for (DBUpdate update : list) {
                        if (update.getVersion() > databaseVersion) {
                            if (update.getScripts() != null) {
                                queries.addAll(update.getScripts());
                            }
                            lstHandle.add(update);
                            if (update.isShowNotify()) {
                                // Any pending entry marked for notification sets the
                                // application-wide initialized flag.
                                MISAApplication.initialized = true;
                            }
                        }
                    }
                    // The saved target is the last entry's version, not the maximum, so
                    // DBVersion.txt must list versions in ascending order.
                    int version = list.get(list.size() - 1).getVersion();
                    if (queries.size() > 0) {
                        new FinanceDatabaseHelper(context).updateDatabaseVersion(queries, version);
                        // Set to false before customUpdateVersion runs, so an upgrade from below
                        // 10 still ends with the flag true.
                        SettingsCache.getInstance().saveBoolean("ISSAVINGINTERESTCATEGORY", false);
                    }
                    if (lstHandle.size() > 0) {
                        updateNewFeature(lstHandle);
                    }
                    // Gets the pre-upgrade version even when no script was pending. It runs before
                    // the new version is saved, and because it swallows its own exceptions, the
                    // save below always happens and the migration steps are not retried on a later
                    // launch.
                    customUpdateVersion(context, databaseVersion);
                    SettingsCache.getInstance().saveInt("DB_VERSION_CURRENT", version);
                }
            } else if (list != null && list.size() > 0) {
                updateNewFeature(list);
            }
            return true;
        } catch (IOException e) {
            CommonUtils.logException(e, "SplashActivity CheckVersionDB");
            return false;
        }
    }

    /**
     * Appends value only if it is not already present, which keeps first-insertion order. For
     * example, [3] with 3 stays [3], and [3] with 5 becomes [3, 5].
     */
    public final void addIfMissing(ArrayList<Integer> list, int value) {
        boolean flag = false;
        for (int i : list) {
            if (i == value) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            list.add(value);
        }
    }

    /**
     * Builds one INSERT per bundled category newer than CATEGORY_VERSION_CURRENT and runs them as
     * a batch. A missing key (-1) makes every entry count as new. It then saves the last entry's
     * version, even when nothing was inserted. When the app instance is null, it saves 2 directly.
     * Only IOException is caught here; other exceptions reach checkCategoryVersion's catch.
     */
    public void updateCategoryVersion(Context context) {
        try {
            List<IncomeExpenseCategory> list;
            List<CategoryUpdate> listCategoryUpdate = new ArrayList<>();
            if (MISAApplication.existsInAssets("CategoryVersion.txt")) {
                listCategoryUpdate = CommonUtils.parseCategoryUpdates(context.getAssets().open("CategoryVersion.txt"));
            }
            if (!CommonUtils.isAppInstanceNull()) {
                int categoryVersion = SettingsCache.getInstance().getIntOrMinusOne("CATEGORY_VERSION_CURRENT");
                if (listCategoryUpdate != null && listCategoryUpdate.size() > 0) {
                    list = new ArrayList<>();

                    for (CategoryUpdate update : listCategoryUpdate) {
                        // Uses strict greater-than, so an entry equal to the stored version is
                        // treated as already applied.
                        if (update.getVersion() > categoryVersion) {
                            if (update.getLstCategoryUpdate() != null) {
                                list.addAll(update.getLstCategoryUpdate());
                            }
                        }
                    }

                    // localize category name
                    String language = UserSettings.getLanguageCategory();
                    if (CommonUtils.isNullOrEmpty(language)) {
                        language = UserSettings.getLanguage();
                    }
                    CommonUtils.localizeCategoryNames(language, context, list);

                    int version = listCategoryUpdate.get(listCategoryUpdate.size() - 1).getVersion();
                    List<String> queriesList = new ArrayList<>();
                    if (list.size() > 0) {
                        queriesList.clear();

                        String builder = "";

                        // Only the category name has its single quotes doubled; for example, Kid's
                        // becomes 'Kid''s'. The id, parent id and image name are quoted as they
                        // are. DictionaryKey, ModifiedDate, note, sort order and use count are
                        // concatenated raw, so their values must already be valid SQL literals.
                        for (int i = 0; i < list.size(); i++) {
                            builder = builder + "INSERT INTO IncomeExpenseCategory";
                            builder = builder + " (IncomeExpenseCategoryID,IncomeExpenseCategoryName,IncomeExpenseCategoryType,IncomeExpenseCategoryParentID,DictionaryKey,IsSystem,ModifiedDate,IncomeExpenseCategoryNote,SortOrder,UseCount,ImageName)VALUES";
                            builder = builder + "\n";
                            IncomeExpenseCategory lst = list.get(i);
                            builder = builder + "(";
                            builder = builder + "'";
                            builder = builder + lst.getIncomeExpenseCategoryID();
                            builder = builder + "'";
                            builder = builder + ",";
                            builder = builder + "'";
                            builder = builder + String.valueOf(lst.getIncomeExpenseCategoryName()).replace("'", "''");
                            builder = builder + "'";
                            builder = builder + ",";
                            builder = builder + lst.getIncomeExpenseCategoryType();
                            builder = builder + ",";
                            // A null parent is concatenated as the text null, which SQL reads as
                            // NULL; a non-null parent is quoted.
                            if (lst.getIncomeExpenseCategoryParentID() != null) {
                                builder = builder + "'";
                                builder = builder + lst.getIncomeExpenseCategoryParentID();
                                builder = builder + "'";
                                builder = builder + ",";
                            } else {
                                builder = builder + lst.getIncomeExpenseCategoryParentID();
                                builder = builder + ",";
                            }
                            builder = builder + lst.getDictionaryKey();
                            builder = builder + ",";
                            // SQLite has no boolean column type here, so the flag is written as 1
                            // or 0.
                            builder = builder + (lst.getIsSystem() ? "1" : "0");
                            builder = builder + ",";
                            builder = builder + lst.getModifiedDate();
                            builder = builder + ",";
                            builder = builder + lst.getIncomeExpenseCategoryNote();
                            builder = builder + ",";
                            builder = builder + lst.getSortOrder();
                            builder = builder + ",";
                            builder = builder + lst.getUseCount();
                            builder = builder + ",";
                            builder = builder + "'";
                            builder = builder + lst.getImageName();
                            builder = builder + "'";
                            builder = builder + ");";
                            builder = builder + "\n";

                            queriesList.add(builder);
                            // Reset so the next category starts a fresh statement instead of
                            // appending to the previous one.
                            builder = "";
                        }

                        if (queriesList.size() > 0) {
                            new FinanceDatabaseHelper(context).updateCategoryVersion(queriesList);
                        }
                    }

                    SettingsCache.getInstance().saveInt("CATEGORY_VERSION_CURRENT", version);
                }
            } else {
                // With no app instance, the category step is marked as version 2 without inserting
                // anything.
                SettingsCache.getInstance().saveInt("CATEGORY_VERSION_CURRENT", 2);
            }
        } catch (IOException e) {
            CommonUtils.logException(e, "SplashActivity CheckCategoryVersion");
        }
    }

    /**
     * Rewrites the stored social session from the lite JSON form into a full SocialSession JSON
     * under the same key. This only happens when IsLoginSocial is true and the stored string is
     * non-empty. A parse or save failure is logged, and the old string is left as it was.
     */
    public final void convertSocialSessionCache() {
        try {
            if (SettingsCache.getInstance().getBoolean("IsLoginSocial")) {
                String stringSession = SettingsCache.getInstance().getString("SocialSession");
                if (!CommonUtils.isNullOrEmpty(stringSession)) {
                    Gson jsonParser = new Gson();
                    SocialSessionLite socialSessionLite = jsonParser.fromJson(stringSession, SocialSessionLite.class);
                    if (socialSessionLite != null) {
                        SocialSession socialSession = new SocialSession();
                        socialSession.setAccessToken(socialSessionLite.getAccessToken());
                        socialSession.setId(socialSessionLite.getId());
                        socialSession.setEmail(socialSessionLite.getEmail());
                        socialSession.setProvider(socialSessionLite.getProvider());
                        socialSession.setRefreshAccessToken(socialSessionLite.getRefreshAccessToken());
                        socialSession.setDisplayName(socialSessionLite.getDisplayName());
                        Calendar calendar = Calendar.getInstance();
                        // Calendar field 11 is HOUR_OF_DAY, so the expiry is set one hour before
                        // now.
                        calendar.add(11, -1);
                        socialSession.setExpireDate(calendar.getTime());

                        SettingsCache.getInstance().saveString("SocialSession", CommonUtils.socialSessionToJson(socialSession));
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashActivity convertSocialSessionCache");
        }
    }

    /**
     * Each block runs when the old version is below its threshold, so an upgrade from far back
     * runs every later block in ascending order. For example, an old version of 40 runs the blocks
     * from 41 through 53. The event types collected along the way are saved as the list's
     * toString, for example "[1, 4]", under ListForceGetDateUpdate. Because the whole body shares
     * one try, an exception in any block skips the rest and the list is not saved.
     */
    public final void customUpdateVersion(Context context, int oldVersion) {
        try {
            ArrayList<Integer> listHandle = new ArrayList<>();
            if (oldVersion < 9) {
                addIfMissing(listHandle, CommonEnum.EventType.Budget.getValue());
            }
            if (oldVersion < 10) {
                SettingsCache.getInstance().saveBoolean("ISSAVINGINTERESTCATEGORY", true);
                // Any error from this single insert is ignored, so the event types below are still
                // collected.
                String text = String.format("INSERT INTO IncomeExpenseCategory" + "(IncomeExpenseCategoryID,IncomeExpenseCategoryName,IncomeExpenseCategoryType,IncomeExpenseCategoryParentID,DictionaryKey,IsSystem,ModifiedDate,IncomeExpenseCategoryNote,SortOrder) VALUES " + "('2e5610b5-1516-4d64-ba5f-6f0966036d9a','%s',0,NULL,66,1,NULL,NULL,61)", "Savings interest");
                try {
                    new FinanceDatabaseHelper(context).execUsedSql(text);
                } catch (Exception ex) {
                }
                addIfMissing(listHandle, CommonEnum.EventType.AccountHistory.getValue());
                addIfMissing(listHandle, CommonEnum.EventType.Account.getValue());
            }
            if (oldVersion < 11) {
                addIfMissing(listHandle, CommonEnum.EventType.DictionaryObject.getValue());
            }
            if (oldVersion < 12) {
                addIfMissing(listHandle, CommonEnum.EventType.Account.getValue());
            }
            if (oldVersion < 13) {
                new FinanceDatabaseHelper(context).updateCategoryIcons();
                addIfMissing(listHandle, CommonEnum.EventType.IncomeExpenseCategory.getValue());
            }
            if (oldVersion < 14) {
                addIfMissing(listHandle, CommonEnum.EventType.IncomeExpenseCategory.getValue());
            }
            // Re-encodes the stored user name, old user name and password as Base64 of their
            // plaintext. Each one is first decrypted with the old scheme, and the current scheme
            // is used if that yields an empty string. Empty values are left alone. An exception
            // logs and skips the remaining credentials in this block, but later blocks still run.
            if (oldVersion < 16) {
                String key;
                String decrypted;
                try {
                    key = UserSettings.getUserNameCrypt();
                    if (!CommonUtils.isNullOrEmpty(key)) {
                        decrypted = CommonUtils.decryptForOldVersion(key);
                        if (decrypted.isEmpty()) {
                            decrypted = CommonUtils.decrypt(key);
                        }
                        UserSettings.setUserNameCrypt(CommonUtils.encodeBase64(decrypted));
                    }

                    key = UserSettings.getOldUserNameCrypt();
                    if (!CommonUtils.isNullOrEmpty(key)) {
                        decrypted = CommonUtils.decryptForOldVersion(key);
                        if (decrypted.isEmpty()) {
                            decrypted = CommonUtils.decrypt(key);
                        }
                        UserSettings.setOldUserNameCrypt(CommonUtils.encodeBase64(decrypted));
                    }

                    key = UserSettings.getPasswordCrypt();
                    if (!CommonUtils.isNullOrEmpty(key)) {
                        decrypted = CommonUtils.decryptForOldVersion(key);
                        if (decrypted.isEmpty()) {
                            decrypted = CommonUtils.decrypt(key);
                        }
                        UserSettings.setPasswordCrypt(CommonUtils.encodeBase64(decrypted));
                    }
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "Lỗi giải mã code khi update version");
                }
            }
            if (oldVersion < 18) {
                addIfMissing(listHandle, CommonEnum.EventType.Budget.getValue());
            }
            if (oldVersion < 19) {
                new SqliteAccountDao(context).createSavingNotifications();
            }
            if (oldVersion < 20) {
                addIfMissing(listHandle, CommonEnum.EventType.Budget.getValue());
                // Only online, and on a separate thread, because setMinimumDate loads exchange
                // rates from the server.
                if (CommonUtils.isNetworkConnected()) {
                    try {
                        new Thread(() -> {
                            setMinimumDate(context);
                        }).start();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "SplashModel customUpdateVersion");
                    }
                }
            }
            if (oldVersion < 21) {
                addIfMissing(listHandle, CommonEnum.EventType.Account.getValue());
            }
            if (oldVersion < 24) {
                addIfMissing(listHandle, CommonEnum.EventType.Account.getValue());
            }
            if (oldVersion < 25) {
                // Glide clears its memory cache on the main thread only; the splash runs these steps on its own thread.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> com.bumptech.glide.Glide.get(context).clearMemory());
            }
            if (oldVersion < 28) {
                convertSocialSessionCache();
            }
            if (oldVersion < 29) {
                addIfMissing(listHandle, CommonEnum.EventType.Planning.getValue());
            }
            if (oldVersion < 32) {
                CommonUtils.updateAutoSyncAlarm("");
            }
            if (oldVersion < 35) {
                new TransactionDao(context).fixPayeeGiverAdjustments();
            }
            if (oldVersion < 39) {
                new SqliteAccountDao(context).fixMissingCreateDate();
            }
            if (oldVersion < 41) {
                // The tune-back list key is removed before the goal saving accounts are resent.
                SettingsCache.getInstance().removeKey("TUNE_BACK_LIST");
                new SqliteAccountDao(context).resendGoalSavingAccounts();
            }
            if (oldVersion < 42) {
                addIfMissing(listHandle, CommonEnum.EventType.AccountHistory.getValue());
                addIfMissing(listHandle, CommonEnum.EventType.Account.getValue());
            }
            if (oldVersion < 43) {
                // Adds the nearest-note dashboard item at index 2 as OFF when it is missing. A
                // list with fewer than two items makes add(2, …) throw, which ends the whole
                // migration through the outer catch. An empty list simply drops the stored key.
                List<TuneBackItem> list = UserSettings.getTuneBackItems();
                boolean flag = false;
                if (!list.isEmpty()) {
                    for (TuneBackItem item : list) {
                        if (item.getTypeDashBoardItem() == CommonEnum.EventViewType.VIEW_TYPE_NOTE_NEAREST) {
                            flag = true;
                        }

                    }
                    if (!flag) {
                        list.add(2, new TuneBackItem(CommonEnum.EventViewType.VIEW_TYPE_NOTE_NEAREST, CommonEnum.VisibilityState.OFF));
                        UserSettings.setTuneBackItems(list);
                    }
                } else {
                    SettingsCache.getInstance().removeKey("TUNE_BACK_LIST");
                }
            }
            if (oldVersion < 44) {
                String str;
                if (UserSettings.isCredentialsValidated()) {
                    if (FinanceDatabaseHelper.checkDatabaseExists()) {
                        // Requires the model's context to be an Activity, because any other
                        // context throws ClassCastException here. This branch runs only for
                        // validated credentials and an existing database.
                        BackupRestoreUtil.migrateUserData((Activity) context, UserSettings.getUserId());

                        //open database after update
                        FinanceDatabaseHelper.sqliteDatabase = SQLiteDatabase.openDatabase(FinanceDatabaseHelper.getDatabaseDirectory() + FinanceDatabaseHelper.DATABASE_NAME, null, 16);
                        // Clears both exchange-rate sync dates, then marks this user id as
                        // migrated under a per-user key.
                        SettingsCache.getInstance().removeKey("LastSyncDateExchangeRate");
                        SettingsCache.getInstance().removeKey("LastSyncDateExchangeRateDevice");
                        SettingsCache.getInstance().saveBoolean("KEY_USERID_UPDATE_" + UserSettings.getUserId(), true);

                        str = "Nâng cấp từ 52-> 53";
                        CommonUtils.logErrorAndInfo("Đường dẫn Database", "customUpdateVersion", str, "INFO");
                    } else {
                        str = "Không tồn tại database gốc";
                        CommonUtils.logErrorAndInfo("Đường dẫn Database", "customUpdateVersion", str, "INFO");
                    }
                } else {
                    str = "user chưa đăng nhập";
                    CommonUtils.logErrorAndInfo("Đường dẫn Database", "customUpdateVersion", str, "INFO");
                }
            }
            if (oldVersion < 45) {
                List<TuneBackItem> list = UserSettings.getTuneBackItems();
                boolean flag = false;
                if (!list.isEmpty()) {
                    for (TuneBackItem item : list) {
                        if (item.getTypeDashBoardItem() == CommonEnum.EventViewType.VIEW_TYPE_TRACK_DEBT) {
                            flag = true;
                        }
                    }
                    if (!flag) {
                        // Appends the debt-tracking item as visible at the end of the list when it
                        // is absent.
                        list.add(new TuneBackItem(CommonEnum.EventViewType.VIEW_TYPE_TRACK_DEBT, CommonEnum.VisibilityState.ON));
                        UserSettings.setTuneBackItems(list);
                    }
                } else {
                    SettingsCache.getInstance().removeKey("TUNE_BACK_LIST");
                }
            }
            if (oldVersion < 46) {
                addIfMissing(listHandle, CommonEnum.EventType.IncomeExpenseCategory.getValue());
                addIfMissing(listHandle, CommonEnum.EventType.ShoppingList.getValue());
                addIfMissing(listHandle, CommonEnum.EventType.ShoppingListDetail.getValue());
            }
            // Runs only when the current language equals the stored OldLanguage value, and then
            // replaces that value with the literal "OldLanguage".
            if (oldVersion < 47 && TextUtils.equals(UserSettings.getLanguage(), SettingsCache.getInstance().getString("OldLanguage"))) {
                SettingsCache.getInstance().saveString("OldLanguage", "OldLanguage");
            }
            if (oldVersion < 48) {
                addIfMissing(listHandle, CommonEnum.EventType.Account.getValue());
                addIfMissing(listHandle, CommonEnum.EventType.AccountHistory.getValue());
            }
            if (oldVersion < 49) {
                addIfMissing(listHandle, CommonEnum.EventType.Account.getValue());
                addIfMissing(listHandle, CommonEnum.EventType.AccountHistory.getValue());
            }
            if (oldVersion < 52) {
                // Calls this class's own checkCategoryWithVersion, which deletes the child
                // categories CommonUtils reports as deletable against the version-1 set.
                checkCategoryWithVersion(context);
            }

            if (oldVersion < 53) {
                addIfMissing(listHandle, CommonEnum.EventType.Account.getValue());
                addIfMissing(listHandle, CommonEnum.EventType.AccountHistory.getValue());
            }

            // Nothing is saved when no block added an event type, so an earlier stored list stays.
            if (listHandle.size() > 0) {
                SettingsCache.getInstance().saveString("ListForceGetDateUpdate", listHandle.toString());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashActivity.java  customUpdateVersion");
        }
    }

    /**
     * Compares the categories in the database with the version-1 bundled set and deletes each
     * category that CommonUtils marks as deletable, along with its children. It does nothing when
     * the context is null or when getCategoryListWithVersion returns null, for example when the
     * app instance is missing. All exceptions are logged.
     */
    public final void checkCategoryWithVersion(Context context) {
        try {
            if (context != null) {
                SQLiteIncomeExpenseCategory databaseCategory = new SQLiteIncomeExpenseCategory(context);

                ArrayList<IncomeExpenseCategory> lisDbModels = new ArrayList<>();
                List<CategoryUpdate> categoryListWithVersion = new ArrayList<>();
                if (MISAApplication.existsInAssets("CategoryVersion.txt")) {
                    categoryListWithVersion = CommonUtils.parseCategoryUpdates(context.getAssets().open("CategoryVersion.txt"));
                }

                lisDbModels = databaseCategory.getAllCategories();
                List<IncomeExpenseCategory> categoriesWithVersion = getCategoryListWithVersion(context, categoryListWithVersion, 1);
                if (categoriesWithVersion != null) {
                    List<IncomeExpenseCategory> list = new ArrayList<>(CommonUtils.getDeletableChildCategories(databaseCategory, lisDbModels, categoriesWithVersion));

                    for (IncomeExpenseCategory item : list) {
                        databaseCategory.deleteCategoryWithChildren(item, null);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashModel checkCategoryWithVersion");
        }
    }

    /**
     * Gated on CATEGORY_VERSION_STANDARDIZED, while updateCategoryVersion tracks
     * CATEGORY_VERSION_CURRENT, so the two keys are independent. A missing key reads as -1 and
     * lets the update run.
     */
    public final void checkCategoryVersion() {
        try {
            int valueOldVersion = SettingsCache.getInstance().getIntOrMinusOne("CATEGORY_VERSION_STANDARDIZED");
            if (valueOldVersion < 2) {
                updateCategoryVersion(context);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashModel checkCategoryVersion");
        }
    }

    public void getCurrencySymbol() {
        try {
            SQLiteExchangeRateDao exchangeRateDao = new SQLiteExchangeRateDao(context);
            HashMap<String, String> listCurrencySymbol;
            // The application-wide cache receives the database map even when it is null or empty,
            // and the fallback below then loads the symbols another way.
            MISAApplication.cache = listCurrencySymbol = exchangeRateDao.getAllCurrencyCodeAndSymbol();
            if (listCurrencySymbol == null || listCurrencySymbol.isEmpty()) {
                CommonUtils.loadCurrencySymbols();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MISACommon getCurrencySymbol");
        }
    }

    /**
     * lấy exchange date lần đầu tiên khi ở device
     */
    public static void setMinimumDate(Context context) {
        // customUpdateVersion calls this on its own thread, and only when online, because the
        // exchange-rate load goes to the server.
        CommonUtils.loadExchangeRateFromServer(context, "01/01/1753 12:00:00 AM", UserSettings.getCurrencyCode(), 1, true);
    }

    /**
     * Returns at once. The chosen screen arrives later through callback on the worker thread, and
     * targetActivity is used only as the fallback if run fails before choosing.
     */
    public void startExecuteThread(Context context, OnSplashFinishedListener callback, Class<?> targetActivity) {
        SplashExecuteThread thread = new SplashExecuteThread(callback, targetActivity);
        thread.start();
    }

    /**
     * Called once per run from the worker thread. The second argument is SplashModel.startTime,
     * the moment the run began, not the current time.
     */
    public interface OnSplashFinishedListener {
        public void onSplashFinished(Class<?> targetActivity, long currentTimeInMs);
    }

    public static class SplashState {
    }
}
