/*
 * Keeps the local SQLite finance data and the server in step, in both directions. A full download
 * wipes every table, seeds default categories and a default shopping list, and raises the
 * DELETEALLDATABASE setting so the per-entity update methods bulk-insert instead of merging. It
 * then writes the server response. An incremental sync (executeSyncData, then syncData) requests
 * changes since the stored last sync date, writes them in one database transaction through
 * handleGetLatestResponseData, and then drains the local upload queue through
 * synchronizeDataServer. Either path may finish with applySyncSettings reloading exchange rates.
 * Outcomes go to a SyncCallback or to local broadcasts, and the singleton shares lazily built
 * repositories and the isSyncing/syncPending flags across worker threads.
 */
package com.cyretro.finance.common;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.Balance;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.DictionaryObject;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.ExchangeRateWrapperUpdate;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.InventoryItemGroup;
import com.cyretro.finance.model.Planning;
import com.cyretro.finance.model.ShoppingList;
import com.cyretro.finance.model.ShoppingListDetail;
import com.cyretro.finance.model.TemplateTransaction;
import com.cyretro.finance.model.UpdateExchangeRateModel;
import com.cyretro.finance.model.UploadQueue;
import com.cyretro.finance.model.UserInfo;
import com.cyretro.finance.model.WithPerson;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventResult;
import com.cyretro.finance.model.event.EventTransaction;
import com.cyretro.finance.model.event.Member;
import com.cyretro.finance.model.serviceresult.SynchronizeQueueResult;
import com.cyretro.finance.model.sync.AccountHistoryWrapper;
import com.cyretro.finance.model.sync.BudgetWrapper;
import com.cyretro.finance.model.sync.DataForUpload;
import com.cyretro.finance.model.sync.DeletedObject;
import com.cyretro.finance.model.sync.DictionaryObjectWrapper;
import com.cyretro.finance.model.sync.EventResultWrapper;
import com.cyretro.finance.model.sync.EventTransactionWrapper;
import com.cyretro.finance.model.sync.EventWrapper;
import com.cyretro.finance.model.sync.FinanceTransactionWrapper;
import com.cyretro.finance.model.sync.IncomeExpenseCategoryWrapper;
import com.cyretro.finance.model.sync.InventoryItemGroupWrapper;
import com.cyretro.finance.model.sync.MemberWrapper;
import com.cyretro.finance.model.sync.PlanningWrapper;
import com.cyretro.finance.model.sync.ShoppingListDetailWrapper;
import com.cyretro.finance.model.sync.ShoppingListWrapper;
import com.cyretro.finance.model.sync.TemplateTransactionWrapper;
import com.cyretro.finance.model.sync.UserAccountWrapper;
import com.cyretro.finance.model.sync.WithPersonWrapper;
import com.cyretro.finance.service.MembershipService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ImageUploader;
import unnamed.PlanningModel;
import unnamed.SQLiteShoppingList;
import unnamed.NoOpLogger;
import unnamed.SQLiteTemplateTransaction;
import unnamed.NewBankTransactionEvent;
import unnamed.TransactionDao;
import unnamed.TransactionWithPersonRepository;
import unnamed.SqliteAccountDao;
import unnamed.UploadQueueDao;
import unnamed.BalanceDatabase;
import unnamed.FinanceDatabaseHelper;
import unnamed.SqliteBudget;
import unnamed.EventMemberRepository;
import unnamed.SQLiteIncomeExpenseCategory;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Singleton controller with public, mutable fields; work runs on new threads, while
 * broadcastSyncDone posts its follow-up to the main looper.
 */
public class SynchronizeDataController {
    /**
     * Set once by getInstance without locking, so two threads calling it at the same moment could
     * each build an instance.
     */
    public static SynchronizeDataController instance;
    /**
     * When built through getInstance this is the application context; it is used to build every
     * repository and to send local broadcasts.
     */
    public Context context;
    public TransactionDao transactionRepository;
    public SqliteAccountDao accountRepository;
    public SqliteBudget budgetRepository;
    public UploadQueueDao uploadQueueRepository;
    /**
     * Read only by the two full-download runnables, which null-check it before each onSuccess or
     * onFailure call.
     */
    public SyncCallback callback;
    public SQLiteIncomeExpenseCategory categoryRepository;
    /**
     * Shared ImageUploader that performs getSyncData and pushSyncData; built on first use by
     * getSyncService.
     */
    public ImageUploader syncService;
    public PlanningModel planningRepository;
    public SQLiteShoppingList shoppingRepository;
    public SQLiteTemplateTransaction templateRepository;
    public EventMemberRepository eventRepository;
    public BalanceDatabase balanceRepository;
    public TransactionWithPersonRepository withPersonRepository;
    /**
     * Records the mode of the last executeSyncData call that passed the network check; the
     * background thread uses its own captured syncMode argument, not this field.
     */
    public int syncMode;
    /**
     * Language captured when a background sync starts; refreshAfterSync later passes it to
     * CommonUtils.syncLanguage.
     */
    public String currentSyncKey;
    /**
     * True while an executeSyncData worker thread is running syncData; it is cleared by that
     * thread before any queued rerun starts.
     */
    public boolean isSyncing = false;
    /**
     * Set when a sync request arrives while isSyncing is true, so the running worker starts one
     * more sync when it finishes.
     */
    public boolean syncPending;
    /**
     * Callback array from the most recent request that arrived during a running sync; a later such
     * request overwrites it.
     */
    public SyncCallback[] pendingCallback;

    /**
     * Full wipe-and-download that reports only through the callback field and sends no broadcasts.
     */
    public final Runnable getAllDataRunnable = new Runnable() {
        @Override
        public void run() {
            String currentDate = null;
            currentDate = CommonUtils.formatEnglishDateTime(CommonUtils.getCurrentDate());
            SynchronizeQueueResult responseData = null;
            try {
                // Removing both exchange-rate dates makes applySyncSettings read an empty
                // LastSyncDateExchangeRate, fall back to the 1753 sentinel and force an
                // exchange-rate reload with isChanged true.
                SettingsCache.getInstance().removeKey("LastSyncDateExchangeRate");
                SettingsCache.getInstance().removeKey("LastSyncDateExchangeRateDevice");
                // The current time is sent as the last sync date with a null device id and the All
                // account filter; whatever comes back is written into freshly wiped tables.
                responseData = getSyncService().getSyncData(UserSettings.getUserId(), currentDate, null, CommonEnum.AccountFilter.All.getValue());
                if (responseData != null && responseData.getResponseResult() != null && responseData.getResponseResult().isSuccess()) {
                    FinanceDatabaseHelper helper = new FinanceDatabaseHelper(context);
                    // The response is written only when the wipe reports success; otherwise the
                    // local data is left as the wipe left it and failure is reported.
                    boolean isReady = helper.deleteAllTables();
                    if (isReady) {
                        // Must be set before handleGetLatestResponseData: the update methods read
                        // it to choose their bulk-insert branch, and the balance insertion runs
                        // only while it is true. handleGetLatestResponseData clears it again.
                        SettingsCache.getInstance().saveBoolean("DELETEALLDATABASE", true);
                        // Defaults are seeded after the wipe and before the server rows are
                        // written, so the server data is saved on top of them.
                        helper.insertDefaultCategories();
                        helper.insertDefaultShoppingList();
                        // Passing true as isFirstTimeLogin makes category rows save without
                        // per-list localisation and runs localizeUserData over all stored data
                        // instead.
                        if (handleGetLatestResponseData(responseData, true)) {
                            // With isGetData true, applySyncSettings always reaches
                            // loadExchangeRateFromServer.
                            applySyncSettings(true, responseData);
                        }
                        // Success is reported once the wipe succeeded, whatever
                        // handleGetLatestResponseData returned.
                        if (callback != null)
                            callback.onSuccess();
                    } else {
                        // A failed wipe clears the flag so later incremental syncs take the merge
                        // branches.
                        SettingsCache.getInstance().saveBoolean("DELETEALLDATABASE", false);
                        if (callback != null)
                            callback.onFailure();
                    }

                } else {
                    // On an unsuccessful or missing response, this runnable leaves
                    // DELETEALLDATABASE as it was and only reports failure.
                    if (callback != null)
                        callback.onFailure();
                }
            } catch (Exception e) {
                if (callback != null)
                    callback.onFailure();
                // The exception is logged after the callback has already been told of the failure.
                CommonUtils.logException(e, "getAllDataRunableV2 đồng bộ");
            }
        }
    };

    /**
     * Same wipe-and-download as getAllDataRunnable, but it also announces the outcome with both
     * local broadcasts and clears DELETEALLDATABASE on every failure path; runSyncIfNeeded starts
     * it.
     */
    public final Runnable syncDataRunnable = new Runnable() {
        @Override
        public void run() {
            String currentDate = CommonUtils.formatEnglishDateTime(CommonUtils.getCurrentDate());
            SynchronizeQueueResult responseData = null;
            try {
                SettingsCache.getInstance().removeKey("LastSyncDateExchangeRate");
                SettingsCache.getInstance().removeKey("LastSyncDateExchangeRateDevice");
                // Same full request as the other runnable: current time as the date, no device id,
                // all accounts.
                responseData = getSyncService().getSyncData(UserSettings.getUserId(), currentDate, null, CommonEnum.AccountFilter.All.getValue());
                if (responseData != null && responseData.getResponseResult() != null && responseData.getResponseResult().isSuccess()) {
                    FinanceDatabaseHelper helper = new FinanceDatabaseHelper(context);
                    boolean isReady = helper.deleteAllTables();
                    if (isReady) {
                        // Raised before writing so each update method bulk-inserts into the empty
                        // tables; handleGetLatestResponseData resets it afterwards.
                        SettingsCache.getInstance().saveBoolean("DELETEALLDATABASE", true);
                        helper.insertDefaultCategories();
                        helper.insertDefaultShoppingList();
                        // The response is written as a first login, so localizeUserData runs over
                        // the freshly stored data.
                        if (handleGetLatestResponseData(responseData, true)) {
                            applySyncSettings(true, responseData);
                        }
                        // GetAllDataDone and SyncDone are both sent with SR_YES even when
                        // handleGetLatestResponseData returned false.
                        broadcastGetAllDataDone(SyncResult.SR_YES);
                        // broadcastSyncDone also schedules refreshAfterSync; this runnable never
                        // sets currentSyncKey, so that refresh uses the value left by an earlier
                        // executeSyncData, or null.
                        broadcastSyncDone(SyncResult.SR_YES, false);
                        if (callback != null)
                            callback.onSuccess();
                    } else {
                        // Cleared on the failed-wipe path so no later sync bulk-inserts into
                        // tables that were not emptied.
                        SettingsCache.getInstance().saveBoolean("DELETEALLDATABASE", false);
                        broadcastGetAllDataDone(SyncResult.SR_ERROR);
                        if (callback != null)
                            callback.onFailure();
                    }

                } else {
                    // Request failure: the flag is cleared and only GetAllDataDone carries the
                    // SR_ERROR; no SyncDone broadcast is sent here.
                    SettingsCache.getInstance().saveBoolean("DELETEALLDATABASE", false);
                    broadcastGetAllDataDone(SyncResult.SR_ERROR);
                    if (callback != null)
                        callback.onFailure();
                }
            } catch (Exception e) {
                // Any exception, including one from the request, the wipe or the seeding, ends
                // with the flag cleared, an SR_ERROR broadcast and a failure callback.
                SettingsCache.getInstance().saveBoolean("DELETEALLDATABASE", false);
                broadcastGetAllDataDone(SyncResult.SR_ERROR);
                if (callback != null)
                    callback.onFailure();
                CommonUtils.logException(e, "getAllDataRunable đồng bộ");
            }
        }
    };

    /**
     * Stores the context as given; only getInstance narrows it to the application context.
     */
    public SynchronizeDataController(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton; after the first call the context argument is ignored.
     */
    public static SynchronizeDataController getInstance(Context context) {
        if (instance == null) {
            instance = new SynchronizeDataController(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Starts the full wipe-and-download runnable, not an incremental sync, and only when a network
     * is connected; isSyncing is neither checked nor set.
     */
    public void runSyncIfNeeded() {
        if (CommonUtils.isNetworkConnected()) {
            new Thread(syncDataRunnable).start();
        }
    }

    /**
     * Decides whether to reload exchange rates and with which currency. Example: stored currency
     * "" and server user info "USD": the codes differ, so the user info is stored, newCurrencyCode
     * becomes "USD", and the reload runs with mode 1 and isChanged true. MinInterestRate is saved
     * on every call, whether or not a reload follows.
     */
    public final void applySyncSettings(boolean isGetData, SynchronizeQueueResult result) {
        UserInfo userInfo = result.getUserInfoData();
        SettingsCache.getInstance().saveString("MinInterestRate", CommonUtils.convertDoubleToCurrency(result
                .getMinInterestRate()));
        boolean isChanged = false;
        String newCurrencyCode = "";
        String userSettingsCurrencyCode = UserSettings.getCurrencyCode();
        // Normalises a null stored code to "", so the comparison below never calls
        // equalsIgnoreCase on null.
        userSettingsCurrencyCode = CommonUtils.isNullOrEmpty(userSettingsCurrencyCode) ? "" : userSettingsCurrencyCode;
        boolean isSetCurrency = false;
        // Starts from the stored currency; it is replaced only when the server's user info
        // disagrees.
        if (!CommonUtils.isNullOrEmpty(userSettingsCurrencyCode)) {
            newCurrencyCode = userSettingsCurrencyCode;
        }
        String lastSyncDate = SettingsCache.getInstance().getString("LastSyncDateExchangeRate");
        // The 1753 date marks "never synced"; the check further down forces a reload and isChanged
        // whenever this sentinel is still in use.
        lastSyncDate = CommonUtils.isNullOrEmpty(lastSyncDate) ? "01/01/1753 12:00:00 AM" : lastSyncDate;
        if (userInfo != null) {
            // Case-insensitive comparison; a null server currency code never matches, so it also
            // counts as a change and is written through setUserInfo.
            if (!userSettingsCurrencyCode.equalsIgnoreCase(userInfo.getCurrencyCode())) {
                newCurrencyCode = userInfo.getCurrencyCode();
                UserSettings.setUserInfo(userInfo, false);
                isSetCurrency = true;
                isChanged = true;
                // A currency change forces a reload even when the caller asked for none.
                isGetData = true;
            }
        }
        String lastSyncDateDevice = SettingsCache.getInstance().getString("LastSyncDateExchangeRateDevice");
        Date currentDateTime = CommonUtils.getCurrentDate();
        // With no stored device date this falls back to the current time; otherwise the stored
        // string is parsed and truncated to its day.
        Date lastDateDevice = CommonUtils.isNullOrEmpty(lastSyncDateDevice) ? currentDateTime : CommonUtils.truncateToDay(CommonUtils.parseDateOrMinimum
                (lastSyncDateDevice));
        // Any non-zero compareDates result between the stored device day and getCurrentDate(true)
        // forces a reload, so a caller's false is overridden once the stored day differs from
        // today.
        if (!isGetData && CommonUtils.compareDates(lastDateDevice, CommonUtils.getCurrentDate(true)) != 0) {
            isGetData = true;
        }
        // Compared as a string, so only the exact sentinel text matches; any real stored date
        // skips this branch.
        if (lastSyncDate.equalsIgnoreCase("01/01/1753 12:00:00 AM")) {
            isGetData = true;
            isChanged = true;
        }
        if (isGetData) {
            // The fourth argument is 1 only when the currency was just taken from the server user
            // info, otherwise 0.
            CommonUtils.loadExchangeRateFromServer(context, lastSyncDate, newCurrencyCode, isSetCurrency ? 1 : 0, isChanged);
        }
    }

    /**
     * One incremental round: pull changes since the stored last sync date, write them locally,
     * then push the upload queue. It returns SR_NO when the request or the local write fails,
     * SR_ERROR on an exception, and otherwise whatever synchronizeDataServer returned.
     */
    public final SyncResult syncData(boolean isGetLastSyncDateNull, int syncMode, boolean isGetData) {
        SyncResult syncResultRes = SyncResult.SR_NO;
        String lastSyncDate;
        try {
            // isGetLastSyncDateNull true sends no device id; the check below can also clear it.
            String deviceID = isGetLastSyncDateNull ? null : CommonUtils.getDeviceId();
            String userID = UserSettings.getUserId();
            NoOpLogger.debug("TestLog", "userID1: " + userID);
            String lastSyncDate1 = UserSettings.getLastSyncDate();
            // A missing stored date is replaced by the current time, formatted the same way the
            // full-download runnables format it.
            lastSyncDate = CommonUtils.isNullOrEmpty(lastSyncDate1) ? CommonUtils.formatEnglishDateTime(CommonUtils.getCurrentDate()) :
                    lastSyncDate1;
            // When the date equals the current formatted time, as it does right after the default
            // above, the device id is dropped so the request has the same shape as a full
            // download.
            if (lastSyncDate != null && (CommonUtils.isNullOrEmpty(lastSyncDate) || lastSyncDate.equalsIgnoreCase(CommonUtils
                    .formatEnglishDateTime(CommonUtils.getCurrentDate())))) {
                lastSyncDate = CommonUtils.formatEnglishDateTime(CommonUtils.getCurrentDate());
                deviceID = null;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("lastSyncDate: ");
            stringBuilder.append(lastSyncDate);
            SynchronizeQueueResult response;
            // syncMode is passed as the server's account filter argument, the same slot the full
            // downloads fill with AccountFilter.All.
            response = getSyncService().getSyncData(userID, lastSyncDate, deviceID, syncMode);
            if (response != null && response.getResponseResult() != null && response.getResponseResult().isSuccess()) {
                // isFirstTimeLogin false makes category names pass through localizeCategoryNames
                // before saving.
                if (handleGetLatestResponseData(response, false)) {
                    // The upload queue is pushed only after the server's changes were written
                    // locally; a failed local write skips the upload for this round.
                    syncResultRes = synchronizeDataServer();
                    // Exchange-rate settings are applied after the upload, using the response
                    // fetched before it.
                    applySyncSettings(isGetData, response);
                    // Reset only on this fully successful download path.
                    CommonUtils.counter = 0;
                } else {
                    // A failed local write leaves the result SR_NO and logs the pending queue size
                    // with the error.
                    CommonUtils.logElkInfo(CommonEnum.LogEventName.SYNCH_DATA.logName,
                            "handleGetLastestResponseData fail",
                            "",
                            "getLastestSynchronizeDataWithBlock",
                            CommonEnum.LogLevel.ERROR.levelName,
                            getUploadQueueRepository().getTotalUploadQueue());
                }
            } else {
                // The whole response is serialised into the log message when it exists but reports
                // failure.
                String messageError = response != null ? new Gson().toJson(response) : " response null";
                CommonUtils.logElkInfo(CommonEnum.LogEventName.SYNCH_DATA.logName, messageError, "", "getLastestSynchronizeDataWithBlock",
                        CommonEnum.LogLevel.ERROR.levelName, getUploadQueueRepository().getTotalUploadQueue());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SynchronizeDataController  syncData");
            // Only exceptions produce SR_ERROR; executeSyncData treats SR_NO and SR_ERROR alike
            // when saving the auto-log setting.
            syncResultRes = SyncResult.SR_ERROR;
            CommonUtils.emptyAction();
        }
        return syncResultRes;
    }

    /**
     * Uploads the exchange rates to the server on a background thread.
     *
     * @param listExchangeRate danh sách tỉ giá cần gửi
     */
    public void syncExchangeRatesAsync(List<ExchangeRate> listExchangeRate) {
        // Fire-and-forget: no callback, no broadcast, and failures are only logged inside
        // syncExchangeRates.
        new Thread(() -> syncExchangeRates(listExchangeRate)).start();
    }

    private void syncExchangeRates(List<ExchangeRate> listExchangeRate) {
        // A null result means serialisation failed and was already logged, so nothing is sent.
        String jsonPost = buildExchangeRateJson(listExchangeRate);
        if (jsonPost != null) {
            // Uses its own ImageUploader rather than the shared syncService.
            ImageUploader imageUploader = new ImageUploader();
            try {
                imageUploader.uploadExchangeRates(jsonPost, false);
            } catch (Exception e) {
                CommonUtils.logException(e, "SynchronizeDataController syncExchangeRateDataToServer");
            }
        }
    }

    /**
     * Outcome codes; the numeric value is what broadcastSyncDone and broadcastGetAllDataDone put
     * into their intent extras.
     */
    public enum SyncResult {
        SR_NO(0),
        SR_YES(1),
        SR_ERROR(2),
        SR_RELOGIN(-1);

        /**
         * Public and non-final; the comparisons in executeSyncData go through getValue, while its
         * callback branch compares the constants directly.
         */
        public int value;

        private SyncResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Writes the server's changes into the local database in one transaction.
     * Errors are logged, the transaction is rolled back and false is returned.
     */
    public final boolean handleGetLatestResponseData(SynchronizeQueueResult response, boolean isFirstTimeLogin) {
        // Turned false only by the balance insertion in full-download mode; it decides whether the
        // server's last sync date is stored.
        boolean insertStatus = true;
        SQLiteDatabase sqliteDatabase = null;
        // The change flags are acted on in the finally block after the transaction ends, so a flag
        // set before a failure still raises its notification even though the writes were rolled
        // back.
        boolean isChangedCategoryData = false;
        boolean isChangeBudget = false;
        boolean isChangeAccount = false;
        boolean isChangeNotification = false;
        boolean isChangeShoppingList = false;
        boolean isChangedShoppingListDetail = false;
        boolean isChangedInventoryItemGroup = false;
        boolean isChangePlanning = false;
        boolean isChangeTemplate = false;
        boolean isChangeWithPerson = false;
        // Static list shared through TransactionDao; reset to empty before any writes, read back
        // for balance insertion, then set to null.
        TransactionDao.balances = new ArrayList<Balance>();
        // Start time for the elapsed-milliseconds values in the progress logs.
        long mStartTime = System.currentTimeMillis();

        try {
            if (response != null) {
                UserInfo userInfoData;
                // Shared static database handle; when it is null the method returns false before
                // any transaction starts, and the finally block runs with every flag still false.
                sqliteDatabase = FinanceDatabaseHelper.sqliteDatabase;
                if (sqliteDatabase == null) {
                    return false;
                }
                // Writes passed FinanceDatabaseHelper.sqliteDatabase belong to this transaction;
                // the with-person and template repositories are called without a database
                // argument.
                sqliteDatabase.beginTransaction();
                userInfoData = response.getUserInfoData();
                if (userInfoData != null) {
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu getUserInfo");
                    // Copies a local true initializing flag into the incoming user info, so
                    // storing the server's record does not reset it.
                    if (UserSettings.isInitializingAccount()) {
                        response.getUserInfoData().setInitializingAccount(UserSettings.isInitializingAccount());
                    }
                    NoOpLogger.debug("TestLog", " handleGetLastestResponseData ");
                    UserSettings.setUserInfo(response.getUserInfoData());
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc getUserInfo: " + String.valueOf((System.currentTimeMillis() -
                            mStartTime)));
                }
                IncomeExpenseCategoryWrapper incomeExpenseCategories = response.getIncomeExpenseCategory();
                if (incomeExpenseCategories != null) {
                    // The log line calls size() on the inner list, so a wrapper whose list is null
                    // throws here and the whole transaction rolls back; the other sections log the
                    // same way.
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu income expense category: " + response.getIncomeExpenseCategory()
                            .getNewAndEditedIncomeExpenseCategoryList().size());
                    // Categories are written first, before accounts, transactions and budgets that
                    // are written later in this same transaction.
                    isChangedCategoryData = updateIncomeExpenseCategories(response.getIncomeExpenseCategory(), isFirstTimeLogin);
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc income expense category: " + String.valueOf((System.currentTimeMillis() -
                            mStartTime)));
                }
                ShoppingListWrapper shoppingListData = response.getShoppingList();
                if (shoppingListData != null) {
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu ShopingList: " + response.getShoppingList().getNewAndEditedShoppingList().size());
                    // Shopping lists, inventory item groups and then shopping list details are
                    // written in that order, parents before the details.
                    isChangeShoppingList = updateShoppingLists(response.getShoppingList());
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc ShopingList: " + String.valueOf((System.currentTimeMillis() - mStartTime)));
                }
                InventoryItemGroupWrapper inventoryItemGroupData = response.getInventoryItemGroup();
                if (inventoryItemGroupData != null) {
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu InventoryItemGroup: " + response.getInventoryItemGroup()
                            .getNewAndEditedInventoryItemGroup().size());
                    isChangedInventoryItemGroup = updateInventoryItemGroups(response.getInventoryItemGroup());
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc InventoryItemGroup: " + String.valueOf((System.currentTimeMillis()
                            - mStartTime)));
                }
                ShoppingListDetailWrapper shoppingListDetailData = response.getShoppingListDetail();
                if (shoppingListDetailData != null) {
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu ShoppingListDetail: " + response.getShoppingListDetail()
                            .getNewAndEditedShoppingListDetail().size());
                    isChangedShoppingListDetail = updateShoppingListDetails(response.getShoppingListDetail());
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc ShoppingListDetail: " + String.valueOf((System.currentTimeMillis()
                            - mStartTime)));

                }
                // On first login the stored data is localised once, after categories and shopping
                // data are in place and before accounts are written.
                if (isFirstTimeLogin) {
                    String languageCategory = UserSettings.getLanguageCategory();
                    languageCategory = CommonUtils.isNullOrEmpty(languageCategory) ? UserSettings.getLanguage() : languageCategory;
                    CommonUtils.localizeUserData(languageCategory, context);
                }
                UserAccountWrapper userAccountData = response.getUserAccount();
                if (userAccountData != null) {
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu ACCOUNT: " + response.getUserAccount().getNewAndEditedUserAccountList
                            ().size());
                    isChangeAccount = updateUserAccounts(response.getUserAccount());
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc ACCOUNT: " + String.valueOf((System.currentTimeMillis() - mStartTime)));

                }

                AccountHistoryWrapper accountHistoryData = response.getAccountHistory();
                if (accountHistoryData != null) {
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu ACCOUNT History: " + response.getAccountHistory()
                            .getNewAndEditedAccountHistoryList().size());
                    // The account and account-history sections share the isChangeAccount flag,
                    // which drives the single raiseAccountDataChanged call in the finally block.
                    isChangeAccount = updateAccountHistories(response.getAccountHistory());
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc ACCOUNT History: " + String.valueOf((System.currentTimeMillis() -
                            mStartTime)));
                }
                BudgetWrapper bdData = response.getBudget();
                if (bdData != null) {
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu bduget: " + response.getBudget().getNewAndEditedBudgetList().size());
                    isChangeBudget = updateBudgets(response.getBudget());
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc bduget: " + String.valueOf((System.currentTimeMillis() - mStartTime)));
                }
                FinanceTransactionWrapper financeTransactions = response.getFinanceTransaction();
                if (financeTransactions != null) {
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu TRANSACTION: " + response.getFinanceTransaction()
                            .getNewAndEditedFinanceTransactionList().size());
                    // A transaction change is reported through raiseNotificationsDataChanged in
                    // the finally block.
                    isChangeNotification = updateTransactions(response.getFinanceTransaction());
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc TRANSACTION: " + String.valueOf((System.currentTimeMillis() -
                            mStartTime)));
                }

                DictionaryObjectWrapper dictionaryObjectData = response.getDictionaryObject();
                if (dictionaryObjectData != null) {
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu Close Event: " + response.getDictionaryObject()
                            .getNewAndEditedDictionaryObjectList().size());
                    isChangeNotification = updateDictionaryObjects(response.getDictionaryObject());
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc Close Event: " + String.valueOf((System.currentTimeMillis() -
                            mStartTime)));
                }
                EventWrapper eventInfo = response.getEventInfo();
                if (eventInfo != null) {
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu Event: " + response.getEventInfo().getNewAndEditedEventList().size());
                    // The event, member, event-result and event-transaction updates return change
                    // flags that are not kept, so nothing is raised for them in the finally block.
                    updateEvents(response.getEventInfo());
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc Event: " + String.valueOf((System.currentTimeMillis() - mStartTime)));
                }
                MemberWrapper eventMember = response.getMember();
                if (eventMember != null) {
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu Member: " + response.getMember().getNewAndEditedMemberList().size());
                    updateMembers(response.getMember());
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc Member: " + String.valueOf((System.currentTimeMillis() - mStartTime)));
                }
                EventResultWrapper eventResultData = response.getEventResult();
                if (eventResultData != null) {
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu EventResult: " + response.getEventResult().getNewAndEditedEventResultList()
                            .size());
                    updateEventResults(response.getEventResult());
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc EventResult: " + String.valueOf((System.currentTimeMillis() -
                            mStartTime)));
                }
                EventTransactionWrapper eventTransactionData = response.getEventTransaction();
                if (eventTransactionData != null) {
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu EventTransaction: " + response.getEventTransaction()
                            .getNewAndEditedEventTransactionList().size());
                    updateEventTransactions(response.getEventTransaction());
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc EventTransaction: " + String.valueOf((System.currentTimeMillis() -
                            mStartTime)));

                }
                PlanningWrapper planningData = response.getPlanning();
                if (planningData != null) {
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu Plan: " + response.getPlanning().getNewAndEditedPlanningList().size());
                    isChangePlanning = updatePlannings(response.getPlanning());
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc Plan: " + String.valueOf((System.currentTimeMillis() - mStartTime)));
                }
                if (response.getTemplate() != null) {
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu Template: " + response.getTemplate().getNewAndEditedTemplateList()
                            .size());
                    isChangeTemplate = updateTemplates(response.getTemplate());
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc Template: " + String.valueOf((System.currentTimeMillis() - mStartTime)));
                }
                if (response.getWithPerson() != null) {
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu WithPerson: " + response.getWithPerson().getNewAndEditedWithPersonList
                            ().size());
                    isChangeWithPerson = updateWithPersons(response.getWithPerson());
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc WithPerson: " + String.valueOf((System.currentTimeMillis() - mStartTime)));
                }
                // Runs only in full-download mode and only when balances were gathered. Each
                // non-null balance is inserted while the database is open, and insertStatus ends
                // up holding the result of the last insert.
                if (SettingsCache.getInstance().getBoolean("DELETEALLDATABASE")
                        && TransactionDao.balances != null && TransactionDao.balances.size() > 0) {
                    NoOpLogger.info("handleGetLastestResponseData", "bắt đầu DELETEALLDATABASE: ");
                    try {
                        for (int i = 0; i < TransactionDao.balances.size(); i++) {
                            Balance balance = TransactionDao.balances.get(i);
                            if (balance != null && sqliteDatabase.isOpen()) {
                                insertStatus = getBalanceRepository().insertBalance(balance, sqliteDatabase);
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e, "SynchronizeDataController  handleGetLastestResponseData");
                    }
                    NoOpLogger.info("handleGetLastestResponseData", "kết thúc DELETEALLDATABASE: " + String.valueOf((System.currentTimeMillis() -
                            mStartTime)));
                }
                // Cleared inside the transaction path, so the next sync takes the merge branches
                // whether this one was a full download or not.
                SettingsCache.getInstance().saveBoolean("DELETEALLDATABASE", false);
                // Both static lists are dropped once they are no longer needed.
                TransactionDao.accounts = null;
                TransactionDao.balances = null;
                // The server's last sync date is stored only when the final balance insert
                // succeeded and the date is non-empty; the next syncData sends it as its starting
                // point.
                if (insertStatus) {
                    String lastSyncDate = response.getLastSyncDate();
                    if (!CommonUtils.isNullOrEmpty(lastSyncDate)) {
                        NoOpLogger.debug("TestLog", " Thay đổi lastSyncDate: " + lastSyncDate);
                        UserSettings.setLastSyncDate(lastSyncDate);
                    }
                }
                // Uses the date-aware Gson so dates inside the DB options serialise consistently;
                // an empty or missing list leaves the stored option string unchanged.
                Gson gson = CommonUtils.createDateGson();
                if (response.getListDBOption() != null && !response.getListDBOption().isEmpty()) {
                    String jsonDB = gson.toJson(response.getListDBOption());
                    SettingsCache.getInstance().saveString(AppConstants.ConfigKeys.dbOptionKey, jsonDB);
                }
                // Marks the transaction for commit; the commit itself happens in endTransaction in
                // the finally block.
                sqliteDatabase.setTransactionSuccessful();
            }
            // Also reached when the response is null, in which case nothing was written and true
            // is still returned.
            return true;
        } catch (Exception e) {
            CommonUtils.logException(e, "handleGetLastestResponseData");
            // setTransactionSuccessful was skipped, so endTransaction rolls everything back; the
            // flag is cleared so a retry does not bulk-insert.
            SettingsCache.getInstance().saveBoolean("DELETEALLDATABASE", false);
        } finally {
            // Ends the transaction only if one is open, covering both the commit and the rollback
            // paths.
            if (sqliteDatabase != null && sqliteDatabase.inTransaction()) {
                sqliteDatabase.endTransaction();
            }
            if (isChangedCategoryData) {
                // A category change raises the repository notification and also posts
                // CategoryReloadEvent on the default EventBus; a failed post is logged.
                getCategoryRepository().raiseCategoryDataChanged(CommonEnum.DataChangeAction.Change);
                //Notify Data Changed
                try {
                    CategoryReloadEvent categoryReloadEvent = new CategoryReloadEvent();
                    EventBus.getDefault().post(categoryReloadEvent);
                } catch (Exception e) {
                    CommonUtils.logException(e, "SynchronizeDataController handleGetLastestResponseData");
                }
            }
            if (isChangeAccount) {
                getAccountRepository().raiseAccountDataChanged(CommonEnum.DataChangeAction.Change);
            }
            if (isChangeBudget) {
                getBudgetRepository().raiseBudgetChangedBroadcast(CommonEnum.DataChangeAction.Change);
            }
            if (isChangeNotification) {
                getTransactionRepository().raiseNotificationsDataChanged();
            }
            if (isChangeShoppingList) {
                getShoppingRepository().raiseShoppingListDataChanged(CommonEnum.DataChangeAction.Change);
            }
            if (isChangedShoppingListDetail) {
                getShoppingRepository().raiseShoppingListDetailDataChanged(CommonEnum.DataChangeAction.Change);
            }
            if (isChangedInventoryItemGroup) {
                getShoppingRepository().raiseInventoryItemGroupDataChanged(CommonEnum.DataChangeAction.Change);
            }
            if (isChangePlanning) {
                getPlanningRepository().raiseDataChangedBroadcast(CommonEnum.DataChangeAction.Change);
            }
            if (isChangeTemplate) {
                getTemplateRepository().raiseDataChangedBroadcast();
            }
            if (isChangeWithPerson) {
                getWithPersonRepository().raiseWithPersonChangedBroadcast();
            }
        }
        // Reached only through the catch block.
        return false;
    }

    /**
     * Push step: first the queued user-info entry is sent through MembershipService, then the
     * upload queue is sent in batches until it is empty or a push fails. The result is SR_YES
     * after any successful or empty batch and SR_ERROR when a push with queued ids fails or an
     * exception occurs.
     */
    public final SyncResult synchronizeDataServer() {
        SyncResult syncResultRes = SyncResult.SR_NO;
        // The user-info entry is handled on its own, outside the batched upload below.
        UploadQueue userInfoQueue = getUploadQueueRepository().readUserInfoFromQueue();
        if (userInfoQueue != null) {
            try {
                //gọi api cập nhật thông tin user
                MembershipService membershipService = new MembershipService();
                boolean isSuccess = membershipService.syncUserInfo(userInfoQueue.getObjectValue());
                // The entry is saved back whether or not the call succeeded; it is deleted by
                // object id only after success, so a failed call is retried on a later sync.
                getUploadQueueRepository().saveUserInfo(userInfoQueue);
                if (isSuccess) {
                    List<String> listID = new ArrayList<>();
                    listID.add(userInfoQueue.getObjectID());
                    getUploadQueueRepository().deleteUploadQueueByList(listID);
                }
            } catch (Exception e) {
                syncResultRes = SyncResult.SR_ERROR;
                CommonUtils.logException(e, "synchronizeDataServerWithBlock: Sync userInfo");
            }
        }
        int queueCount;
        // Runs at least once; each pass builds a batch, pushes it and re-reads the queue size, and
        // it stops when the queue is empty or the result is SR_ERROR.
        do {
            String jsonString = null;
            try {
                // The batch carries both the request payload and the ids of the queue rows it was
                // built from.
                DataForUpload uploadData = getUploadQueueRepository().buildDataForUpload();
                if (uploadData != null && uploadData.synchronizeQueue != null) {
                    String uuidDevice = CommonUtils.getDeviceId();
                    String userID = UserSettings.getUserId();
                    // An empty user id is sent as null.
                    userID = CommonUtils.isNullOrEmpty(userID) ? null : userID;
                    String jsonRequest = CommonUtils.createJsonMapper().toJson(uploadData.synchronizeQueue);
                    jsonString = jsonRequest;
                    boolean isSuccess = getSyncService().pushSyncData(userID, uuidDevice, jsonRequest);
                    if (isSuccess) {
                        // Only the rows in this batch are deleted, so rows queued while the
                        // request was in flight stay for the next pass.
                        getUploadQueueRepository().deleteUploadQueueByList(uploadData.listQueueID);
                        syncResultRes = SyncResult.SR_YES;
                    } else {
                        // A failed push of real rows ends the whole upload at once with SR_ERROR
                        // and keeps those rows queued.
                        if (uploadData.listQueueID.size() > 0) {
                            return SyncResult.SR_ERROR;
                        }
                    }
                } else {
                    // Nothing to upload counts as success.
                    syncResultRes = SyncResult.SR_YES;
                }
                // This freshly read count decides whether the loop runs another pass.
                queueCount = getUploadQueueRepository().getTotalUploadQueue();
            } catch (Exception e) {
                // Rebuilds the batch only to log it next to the JSON of the request that was being
                // sent.
                String jsonSyncDataStr = new Gson().toJson(getUploadQueueRepository().buildDataForUpload().synchronizeQueue);
                CommonUtils.logException(e, "SynchronizeDataController synchronizeDataServerWithBlock: " + jsonSyncDataStr + " || " +
                        "jsonSyncData: " + jsonString);
                return SyncResult.SR_ERROR;
            }
        } while (queueCount > 0 && syncResultRes != SyncResult.SR_ERROR);
        return syncResultRes;
    }

    /**
     * Cập nhật Account
     *
     * @param userAccountData
     */
    public final boolean updateUserAccounts(UserAccountWrapper userAccountData) {
        // hasChange turns true whenever a list is non-empty, even if every entry in it is null.
        boolean hasChange = false;
        List<DeletedObject> deletedAccountList = userAccountData.getDeletedUserAccountList();
        List<Account> accountList = userAccountData.getNewAndEditedUserAccountList();
        // True only during a full download, where the tables were just wiped.
        boolean deleteAllDatabase = SettingsCache.getInstance().getBoolean("DELETEALLDATABASE");
        if (deleteAllDatabase == false) {
            // Deletions run before saves, so an id sent in both lists ends up saved.
            if (deletedAccountList != null && deletedAccountList.size() > 0) {
                for (DeletedObject object : deletedAccountList) {
                    if (object != null) {
                        getAccountRepository().deleteAccountFromSync(object.getObjectID(), FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
            if (accountList != null && accountList.size() > 0) {
                for (Account account : accountList) {
                    // An account that this device deleted stays deleted until its deletion, still queued, goes up.
                    UploadQueue pending = account == null ? null : getUploadQueueRepository().getUploadQueueById(account.getAccountID(), FinanceDatabaseHelper.sqliteDatabase);
                    if (account != null && (pending == null || !"DELETE".equalsIgnoreCase(pending.getAction()))) {
                        // Converts the ISO date strings from the server into the model's date
                        // fields before the row is stored.
                        account.generateDateTimeFromIsoString();
                        getAccountRepository().saveAccountFromSync(account, FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
        } else {
            // The bulk path ignores the deleted list, since the wiped tables hold nothing to
            // delete.
            if (accountList != null && accountList.size() > 0) {
                getAccountRepository().insertAccountsFromSync(accountList,
                        FinanceDatabaseHelper.sqliteDatabase
                );
                hasChange = true;
            }
        }
        return hasChange;
    }

    /**
     * Same merge-or-bulk pattern as accounts, but saves are not checked against the upload queue
     * here.
     */
    public final boolean updateAccountHistories(AccountHistoryWrapper userAccountData) {
        boolean hasChange = false;
        List<DeletedObject> deletedAccountHisList = userAccountData.getDeletedAccountHistoryList();
        List<AccountHistory> accountHisList = userAccountData.getNewAndEditedAccountHistoryList();
        boolean deleteAllDatabase = SettingsCache.getInstance().getBoolean("DELETEALLDATABASE");
        if (deleteAllDatabase == false) {
            if (deletedAccountHisList != null && deletedAccountHisList.size() > 0) {
                for (DeletedObject object : deletedAccountHisList) {
                    if (object != null) {
                        getAccountRepository().deleteAccountHistoryFromSync(object.getObjectID(), FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
            if (accountHisList != null && accountHisList.size() > 0) {
                for (AccountHistory accountHistory : accountHisList) {
                    if (accountHistory != null) {
                        // Date fields are rebuilt from the ISO strings on the merge path only; the
                        // bulk insert receives the list as sent.
                        accountHistory.generateDateTimeFromIsoString();
                        getAccountRepository().saveAccountHistoryFromSync(accountHistory, FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
        } else {
            // Bulk insert of the whole list during a full download.
            if (accountHisList != null && accountHisList.size() > 0) {
                getAccountRepository().insertAccountHistoriesFromSync(accountHisList,
                        FinanceDatabaseHelper.sqliteDatabase);
                hasChange = true;
            }
        }
        return hasChange;
    }

    /**
     * Cập nhật ngân sách
     *
     * @param bdData
     */
    public final boolean updateBudgets(BudgetWrapper bdData) {
        // In the merge path, server deletions are applied before saves; a full download only
        // bulk-inserts.
        boolean hasChange = false;
        List<Budget> budgetList = bdData.getNewAndEditedBudgetList();
        boolean deleteAllDatabase = SettingsCache.getInstance().getBoolean("DELETEALLDATABASE");
        if (deleteAllDatabase == false) {
            //Delete Budget
            List<DeletedObject> deletedBudgetsList = bdData.getDeletedBudgetList();
            if (deletedBudgetsList != null && deletedBudgetsList.size() > 0) {
                for (DeletedObject object : deletedBudgetsList) {
                    if (object != null) {
                        // Each deletion goes through postDeleteBudgetById on the shared database
                        // handle.
                        getBudgetRepository().postDeleteBudgetById(object.getObjectID(), FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
            if (budgetList != null && budgetList.size() > 0) {
                for (Budget budget : budgetList) {
                    if (budget != null) {
                        budget.generateDateTimeFromIsoString();
                        getBudgetRepository().saveBudget(budget, FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
        } else {
            if (budgetList != null && budgetList.size() > 0) {
                // One bulk call for the whole list when the tables were just wiped.
                getBudgetRepository().insertBudgets(budgetList,
                        FinanceDatabaseHelper.sqliteDatabase);
                hasChange = true;
            }
        }
        return hasChange;
    }

    /**
     * Cập nhật hạng mục
     *
     * @param iecCategories
     */
    public final boolean updateIncomeExpenseCategories(IncomeExpenseCategoryWrapper iecCategories, boolean isFirstTimeLogin) {
        // Unlike most update methods this one ignores DELETEALLDATABASE: deletions and per-row
        // saves run the same way in both modes.
        boolean hasChange = false;
        try {
            //Delete Income Expense Category
            List<DeletedObject> iecDeletedList = iecCategories.getDeletedIncomeExpenseCategoryList();
            if (iecDeletedList != null && iecDeletedList.size() > 0) {
                for (DeletedObject object : iecDeletedList) {
                    if (object != null) {
                        getCategoryRepository().postDeleteCategoryFromServer(object.getObjectID(), FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
            //Save Income Expense Category
            List<IncomeExpenseCategory> categoryList;
            // Outside first login, each incoming category name is localised to the category
            // language, or to the app language when none is set.
            if (!isFirstTimeLogin) {
                String languageCategory = UserSettings.getLanguageCategory();
                languageCategory = CommonUtils.isNullOrEmpty(languageCategory) ? UserSettings.getLanguage() : languageCategory;
                // An IOException from this block is logged below and the change flag gathered so
                // far is returned, so deletions already applied still count.
                categoryList = CommonUtils.localizeCategoryNames(languageCategory, context, iecCategories
                        .getNewAndEditedIncomeExpenseCategoryList());
            } else {
                categoryList = iecCategories.getNewAndEditedIncomeExpenseCategoryList();
            }
            if (categoryList != null && categoryList.size() > 0) {
                for (IncomeExpenseCategory category : categoryList) {
                    if (category != null) {
                        // Each category is saved row by row on the shared handle, even during a
                        // full download.
                        getCategoryRepository().saveCategory(category, FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
            return hasChange;
        } catch (IOException e) {
            CommonUtils.logException(e, "SynchronizeDataController updateIECAfterSyncData");
        }
        return hasChange;
    }

    /**
     * Cập nhật Planning
     *
     * @param planningData
     */
    public final boolean updatePlannings(PlanningWrapper planningData) {
        // Merge path deletes then saves plans one by one; a full download saves the whole list
        // with saveAllPlannings.
        boolean hasChange = false;
        List<Planning> planningList = planningData.getNewAndEditedPlanningList();
        boolean deleteAllDatabase = SettingsCache.getInstance().getBoolean("DELETEALLDATABASE");
        if (deleteAllDatabase == false) {
            //Xoa plan
            List<DeletedObject> deletedPlanningList = planningData.getDeletedPlanningList();
            if (deletedPlanningList != null && deletedPlanningList.size() > 0) {
                for (DeletedObject object : deletedPlanningList) {
                    if (object != null) {
                        getPlanningRepository().deletePlanningByID(object.getObjectID(), FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
            if (planningList != null && planningList.size() > 0) {
                for (Planning planning : planningList) {
                    if (planning != null) {
                        // Date fields are rebuilt from their ISO strings before each single save.
                        planning.generateDateTimeFromIsoString();
                        getPlanningRepository().savePlanning(planning, FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
        } else {
            if (planningList != null && planningList.size() > 0) {
                getPlanningRepository().saveAllPlannings(planningList,
                        FinanceDatabaseHelper.sqliteDatabase);
                hasChange = true;
            }
        }
        return hasChange;
    }

    /**
     * Cập nhật giao dịch
     *
     * @param financeTransactions
     */
    public final boolean updateTransactions(FinanceTransactionWrapper financeTransactions) {
        // Saves server transactions and, on the merge path, counts new bank transactions for the
        // new-transaction notice. Any exception is logged and the flag gathered so far is
        // returned.
        boolean hasChange = false;
        try {
            List<FinanceTransaction> financeTransactionList = financeTransactions.getNewAndEditedFinanceTransactionList();
            boolean deleteAllDatabase = SettingsCache.getInstance().getBoolean("DELETEALLDATABASE");
            if (deleteAllDatabase == false) {
                //Delete Trans
                List<DeletedObject> deletedFinanceTransactions = financeTransactions.getDeletedFinanceTransactionList();
                if (deletedFinanceTransactions != null && deletedFinanceTransactions.size() > 0) {
                    for (DeletedObject object : deletedFinanceTransactions) {
                        if (object != null) {
                            getTransactionRepository().deleteTransactionById(object.getObjectID(), FinanceDatabaseHelper.sqliteDatabase);
                        }
                    }
                    hasChange = true;
                }
                //Save Trans
                if (financeTransactionList != null && financeTransactionList.size() > 0) {
                    //Bankingplus Lưu danh sách thời gian và ID giao dich đê check giao dịch mới
                    String cachedTimeCountNewTransactionBank = SettingsCache.getInstance().getString(
                            "KEY_CACHE_TIME_COUNT_NEW_TRANSACTION_BANK");
                    boolean isSaveIDTransActionNew = false;
                    StringBuilder IDTransCacheNewTransactionBank = new StringBuilder();
                    // Starts from the stored id list; new ids are appended as ",id", so a stored
                    // "a" with new t1 and t2 becomes "a,t1,t2".
                    IDTransCacheNewTransactionBank.append(SettingsCache.getInstance().getString(
                            "KEY_CACHE_LIST_ID_NEW_TRANSACTION_BANK"));
                    for (FinanceTransaction transaction : financeTransactionList) {
                        // Existence is checked before the save, so isEdit reflects whether the row
                        // was already stored before this sync.
                        boolean isEdit = getTransactionRepository().checkTransactionExists(transaction.getTransactionID());
                        transaction.generateDateTimeFromIsoString();
                        getTransactionRepository().saveTransaction(transaction, FinanceDatabaseHelper.sqliteDatabase);
                        //*****************Xử lý thông tin đồng bộ bankingplus****************
                        if (isEdit || CommonUtils.isNullOrEmpty(cachedTimeCountNewTransactionBank) || CommonUtils.isNullOrEmpty(transaction
                                .getAutoBankAccountNumber())) {
                            SettingsCache.getInstance().saveString("KEY_CACHE_TIME_COUNT_NEW_TRANSACTION_BANK", CommonUtils
                                    .formatEnglishDateTime(CommonUtils.getCurrentDateTime()));
                        } else {
                            // Expense and income each bump their own counter by one per new bank
                            // transaction; other types are neither counted nor listed.
                            if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                                int count = SettingsCache.getInstance().getIntWithDefault(
                                        "KEY_COUNT_EXPENSE_TRANSACTION_BANK", 0);
                                count += 1;
                                SettingsCache
                                        .getInstance()
                                        .saveInt("KEY_COUNT_EXPENSE_TRANSACTION_BANK", count);
                                IDTransCacheNewTransactionBank.append(",").append(transaction.getTransactionID());
                                isSaveIDTransActionNew = true;
                            } else if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                                int count = SettingsCache.getInstance().getIntWithDefault(
                                        "KEY_COUNT_INCOME_TRANSACTION_BANK", 0);
                                count += 1;
                                SettingsCache
                                        .getInstance()
                                        .saveInt("KEY_COUNT_INCOME_TRANSACTION_BANK", count);
                                IDTransCacheNewTransactionBank.append(",").append(transaction.getTransactionID());
                                isSaveIDTransActionNew = true;
                            }
                        }
                    }
                    // The event is posted and the id list saved once per batch, and only if at
                    // least one transaction was counted.
                    if (isSaveIDTransActionNew) {
                        EventBus.getDefault().post(new NewBankTransactionEvent());
                        SettingsCache.getInstance().saveString("KEY_CACHE_LIST_ID_NEW_TRANSACTION_BANK",
                                IDTransCacheNewTransactionBank
                                        .toString());
                    }
                    hasChange = true;
                }
                return hasChange;
            } else {
                // Full downloads bulk-save the list and skip all bank-transaction counting.
                if (financeTransactionList != null && financeTransactionList.size() > 0) {
                    getTransactionRepository().saveTransactionsFromServer(financeTransactionList,
                            FinanceDatabaseHelper.sqliteDatabase);
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SynchronizeDataController updateTransactionAfterSyncData");
        }
        return hasChange;
    }

    /**
     * The repository calls take no database argument, unlike most other update methods.
     */
    public final boolean updateWithPersons(WithPersonWrapper withPersonWrapper) {
        boolean hasChange = false;
        List<DeletedObject> deletedList = withPersonWrapper.getDeletedWithPersonList();
        List<WithPerson> objectList = withPersonWrapper.getNewAndEditedWithPersonList();
        boolean deleteAllDatabase = SettingsCache.getInstance().getBoolean("DELETEALLDATABASE");
        // Merge path: server deletions by id first, then saves.
        if (deleteAllDatabase == false) {
            if (deletedList != null && deletedList.size() > 0) {
                for (DeletedObject object : deletedList) {
                    if (object != null) {
                        getWithPersonRepository().deleteWithPersonById(object.getObjectID());
                    }
                }
                hasChange = true;
            }
            if (objectList != null && objectList.size() > 0) {
                for (WithPerson object : objectList) {
                    if (object != null) {
                        getWithPersonRepository().saveWithPerson(object);
                    }
                }
                hasChange = true;
            }
        } else {
            // Full download: one bulk insert; an empty or missing list returns false at once.
            if (objectList != null && objectList.size() > 0) {
                getWithPersonRepository().insertWithPersonList(objectList);
                return true;
            }
            return false;
        }
        return hasChange;
    }

    /**
     * Cập nhật DictionaryObject
     *
     * @param dictionaryObjectData
     */
    public final boolean updateDictionaryObjects(DictionaryObjectWrapper dictionaryObjectData) {
        // Not gated on DELETEALLDATABASE; deletions go through the transaction repository's
        // deleteById and saves through saveDictionaryObject in both modes.
        boolean hasChange = false;
        List<DeletedObject> dictionaryIDDeletedList = dictionaryObjectData.getDeletedDictionaryObjectList();
        if (dictionaryIDDeletedList != null && dictionaryIDDeletedList.size() > 0) {
            for (DeletedObject object : dictionaryIDDeletedList) {
                if (object != null) {
                    getTransactionRepository().deleteById(object.getObjectID(),
                            FinanceDatabaseHelper.sqliteDatabase);
                }
            }
            hasChange = true;
        }
        List<DictionaryObject> dictionaryObjectList = dictionaryObjectData.getNewAndEditedDictionaryObjectList();
        // hasChange becomes true for any non-empty list, whatever the individual saves did.
        if (dictionaryObjectList != null && dictionaryObjectList.size() > 0) {
            for (DictionaryObject dictionaryObject : dictionaryObjectList) {
                if (dictionaryObject != null) {
                    getTransactionRepository().saveDictionaryObject(dictionaryObject, FinanceDatabaseHelper.sqliteDatabase);
                }
            }
            hasChange = true;
        }
        return hasChange;
    }

    /**
     * Cập nhật Event
     *
     * @param eventWrapper
     */
    public final boolean updateEvents(EventWrapper eventWrapper) {
        // Merge path deletes and saves events one by one after rebuilding their dates; a full
        // download uses insertEvents.
        boolean hasChange = false;
        List<Event> eventList = eventWrapper.getNewAndEditedEventList();
        boolean deleteAllDatabase = SettingsCache.getInstance().getBoolean("DELETEALLDATABASE");
        if (deleteAllDatabase == false) {
            List<DeletedObject> eventListDeleted = eventWrapper.getDeletedEventList();
            if (eventListDeleted != null && eventListDeleted.size() > 0) {
                for (DeletedObject objectDel : eventListDeleted) {
                    if (objectDel != null) {
                        getEventRepository().deleteEventById(objectDel.getObjectID(), FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
            if (eventList != null && eventList.size() > 0) {
                for (Event event : eventList) {
                    if (event != null) {
                        event.generateDateTimeFromIsoString();
                        // Saved on the shared handle inside the caller's transaction.
                        getEventRepository().saveEvent(event, FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
        } else {
            // An empty list in full-download mode returns false straight away.
            if (eventList != null && eventList.size() > 0) {
                getEventRepository().insertEvents(eventList,
                        FinanceDatabaseHelper.sqliteDatabase);
                hasChange = true;
            } else {
                return false;
            }
        }
        return hasChange;
    }

    /**
     * Cập nhật Event Result
     *
     * @param eventResultWrapper
     */
    public final boolean updateEventResults(EventResultWrapper eventResultWrapper) {
        // Event results follow the same merge-or-bulk split, without the ISO date conversion used
        // for events.
        boolean hasChange = false;
        List<EventResult> eventResultList = eventResultWrapper.getNewAndEditedEventResultList();
        boolean deleteAllDatabase = SettingsCache.getInstance().getBoolean("DELETEALLDATABASE");
        if (deleteAllDatabase == false) {
            List<DeletedObject> deletedList = eventResultWrapper.getDeletedEventResultList();
            if (deletedList != null && deletedList.size() > 0) {
                for (DeletedObject objectDel : deletedList) {
                    if (objectDel != null) {
                        // Each deletion goes through deleteEventResultById on the shared handle.
                        getEventRepository().deleteEventResultById(objectDel.getObjectID(), FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
            if (eventResultList != null && eventResultList.size() > 0) {
                for (EventResult object : eventResultList) {
                    if (object != null) {
                        getEventRepository().saveEventResult(object, FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
        } else {
            if (eventResultList != null && eventResultList.size() > 0) {
                // Bulk insert used only while the tables are freshly wiped.
                getEventRepository().insertEventResults(eventResultList,
                        FinanceDatabaseHelper.sqliteDatabase);
                hasChange = true;
            } else {
                return false;
            }
        }
        return hasChange;
    }

    /**
     * Cập nhật Event Transaction
     *
     * @param eventTransactionWrapper
     */
    public final boolean updateEventTransactions(EventTransactionWrapper eventTransactionWrapper) {
        // Event transactions: merge path deletes by id, then rebuilds dates and saves; full
        // download bulk-inserts.
        boolean hasChange = false;
        List<EventTransaction> transactionList = eventTransactionWrapper.getNewAndEditedEventTransactionList();
        boolean deleteAllDatabase = SettingsCache.getInstance().getBoolean("DELETEALLDATABASE");
        if (deleteAllDatabase == false) {
            List<DeletedObject> deletedList = eventTransactionWrapper.getDeletedEventTransactionList();
            if (deletedList != null && deletedList.size() > 0) {
                for (DeletedObject objectDel : deletedList) {
                    if (objectDel != null) {
                        // Deletion goes through the event repository's deleteTransactionById, not
                        // the finance transaction repository.
                        getEventRepository().deleteTransactionById(objectDel.getObjectID(), FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
            if (transactionList != null && transactionList.size() > 0) {
                for (EventTransaction transaction : transactionList) {
                    if (transaction != null) {
                        // Dates are rebuilt from ISO strings before each single save.
                        transaction.generateDateTimeFromIsoString();
                        getEventRepository().saveTransaction(transaction, FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
        } else {
            if (transactionList != null && transactionList.size() > 0) {
                getEventRepository().insertTransactions(transactionList,
                        FinanceDatabaseHelper.sqliteDatabase);
                hasChange = true;
            } else {
                return false;
            }
        }
        return hasChange;
    }

    /**
     * Cập nhật Member
     *
     * @param memberWrapper
     */
    public final boolean updateMembers(MemberWrapper memberWrapper) {
        // Members follow the same merge-or-bulk split; the bulk path uses saveMembers on the whole
        // list.
        boolean hasChange = false;
        List<Member> memberList = memberWrapper.getNewAndEditedMemberList();
        boolean deleteAllDatabase = SettingsCache.getInstance().getBoolean("DELETEALLDATABASE");
        if (deleteAllDatabase == false) {
            List<DeletedObject> deletedList = memberWrapper.getDeletedMemberList();
            if (deletedList != null && deletedList.size() > 0) {
                for (DeletedObject objectDel : deletedList) {
                    if (objectDel != null) {
                        getEventRepository().deleteMemberById(objectDel.getObjectID(), FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
            if (memberList != null && memberList.size() > 0) {
                for (Member object : memberList) {
                    if (object != null) {
                        // Members are saved as received, with no date conversion.
                        getEventRepository().saveMember(object, FinanceDatabaseHelper.sqliteDatabase);
                    }
                }
                hasChange = true;
            }
        } else {
            if (memberList != null && memberList.size() > 0) {
                // Full download: the whole list in one call; an empty list returns false.
                getEventRepository().saveMembers(memberList,
                        FinanceDatabaseHelper.sqliteDatabase);
                hasChange = true;
            } else {
                return false;
            }
        }
        // Settings are applied only if the response was written locally, so a failure inside
        // handleGetLatestResponseData skips this step.
        return hasChange;
    }

    /**
     * Cập nhật ShoppingList
     *
     * @param shoppingListData
     */
    public final boolean updateShoppingLists(ShoppingListWrapper shoppingListData) {
        // Not gated on DELETEALLDATABASE: deletions and per-row saves run the same way during full
        // and incremental syncs.
        boolean hasChange = false;
        List<DeletedObject> deletedShoppingLists = shoppingListData.getDeletedShoppingList();
        if (deletedShoppingLists != null && deletedShoppingLists.size() > 0) {
            for (DeletedObject object : deletedShoppingLists) {
                if (object != null) {
                    // Each deletion goes through deleteShoppingListByIDWithUploadQueue on the
                    // shared handle.
                    getShoppingRepository().deleteShoppingListByIDWithUploadQueue(object.getObjectID(), FinanceDatabaseHelper.sqliteDatabase);
                }
            }
            hasChange = true;
        }
        List<ShoppingList> shoppingLists = shoppingListData.getNewAndEditedShoppingList();
        if (shoppingLists != null && shoppingLists.size() > 0) {
            for (ShoppingList object : shoppingLists) {
                if (object != null) {
                    // A list sent both deleted and edited ends up saved, because deletions run
                    // first.
                    getShoppingRepository().saveShoppingList(object, FinanceDatabaseHelper.sqliteDatabase);
                }
            }
            hasChange = true;
        }
        return hasChange;
    }

    /**
     * Cập nhật InventoryItemGroup
     *
     * @param inventoryItemGroupData
     */
    public final boolean updateInventoryItemGroups(InventoryItemGroupWrapper inventoryItemGroupData) {
        // Inventory item groups use the same ungated delete-then-save order as shopping lists.
        boolean hasChange = false;
        List<DeletedObject> deletedInventoryItemGroups = inventoryItemGroupData.getDeletedInventoryItemGroup();
        if (deletedInventoryItemGroups != null && deletedInventoryItemGroups.size() > 0) {
            for (DeletedObject object : deletedInventoryItemGroups) {
                if (object != null) {
                    getShoppingRepository().deleteInventoryItemGroupByIDWithUploadQueue(object.getObjectID(), FinanceDatabaseHelper
                            .sqliteDatabase);
                }
            }
            hasChange = true;
        }
        List<InventoryItemGroup> inventoryItemGroups = inventoryItemGroupData.getNewAndEditedInventoryItemGroup();
        if (inventoryItemGroups != null && inventoryItemGroups.size() > 0) {
            for (InventoryItemGroup object : inventoryItemGroups) {
                if (object != null) {
                    // Saved one by one on the shared handle in both modes.
                    getShoppingRepository().saveInventoryItemGroup(object, FinanceDatabaseHelper.sqliteDatabase);
                }
            }
            hasChange = true;
        }
        return hasChange;
    }

    /**
     * Cập nhật ShoppingListDetail
     *
     * @param shoppingListDetailData
     */
    public final boolean updateShoppingListDetails(ShoppingListDetailWrapper shoppingListDetailData) {
        // Shopping list details use the same ungated delete-then-save order; the caller writes
        // them after their lists.
        boolean hasChange = false;
        List<DeletedObject> deletedShoppingListDetails = shoppingListDetailData.getDeletedShoppingListDetail();
        if (deletedShoppingListDetails != null && deletedShoppingListDetails.size() > 0) {
            for (DeletedObject object : deletedShoppingListDetails) {
                if (object != null) {
                    getShoppingRepository().deleteShoppingListDetailByIDWithUploadQueue(object.getObjectID(), FinanceDatabaseHelper
                            .sqliteDatabase);
                }
            }
            hasChange = true;
        }
        List<ShoppingListDetail> shoppingListDetails = shoppingListDetailData.getNewAndEditedShoppingListDetail();
        if (shoppingListDetails != null && shoppingListDetails.size() > 0) {
            for (ShoppingListDetail object : shoppingListDetails) {
                if (object != null) {
                    // A detail listed in both lists ends up saved, because deletions run first.
                    getShoppingRepository().saveShoppingListDetail(object, FinanceDatabaseHelper.sqliteDatabase);
                }
            }
            hasChange = true;
        }
        return hasChange;
    }

    /**
     * Cập nhật Template
     *
     * @param templateWrapper
     */
    public final boolean updateTemplates(TemplateTransactionWrapper templateWrapper) {
        // Templates split into merge and bulk paths like most entities, but the repository calls
        // receive no database argument.
        boolean hasChange = false;
        List<DeletedObject> templateTransactionsDeleted = templateWrapper.getDeletedTemplateList();
        List<TemplateTransaction> templateTransactions = templateWrapper.getNewAndEditedTemplateList();
        boolean deleteAllDatabase = SettingsCache.getInstance().getBoolean("DELETEALLDATABASE");
        if (deleteAllDatabase == false) {
            if (templateTransactionsDeleted != null && templateTransactionsDeleted.size() > 0) {
                for (DeletedObject object : templateTransactionsDeleted) {
                    if (object != null) {
                        getTemplateRepository().deleteTemplateByID(object.getObjectID());
                    }
                }
                hasChange = true;
            }
            if (templateTransactions != null && templateTransactions.size() > 0) {
                for (TemplateTransaction object : templateTransactions) {
                    if (object != null) {
                        // Dates are rebuilt before each single save; the bulk insert below gets
                        // the list unchanged.
                        object.generateDateTimeFromIsoString();
                        getTemplateRepository().saveTemplate(object);
                    }
                }
                hasChange = true;
            }
        } else {
            if (templateTransactions != null && templateTransactions.size() > 0) {
                // Full download: one bulk insert; an empty list returns false.
                getTemplateRepository().insertTemplates(templateTransactions);
                hasChange = true;
            } else {
                return false;
            }
        }
        return hasChange;
    }

    /**
     * Entry point for incremental syncs. It checks the network, runs syncData on a worker thread
     * when no sync is active, and otherwise queues a single rerun. Only the first callback in the
     * varargs is used, and with none the outcome goes out as a SynchronizeDataDone broadcast.
     */
    public void executeSyncData(final boolean isGetLastSyncDateNull, final int syncMode, final boolean isGetData, final SyncCallback... callback) {
        try {
            final boolean isHasCallBack;
            final SyncCallback callBackValue;
            // A null or empty varargs array means no callback, so results are broadcast instead.
            if (callback != null && callback.length > 0) {
                isHasCallBack = true;
                callBackValue = callback[0];
            } else {
                isHasCallBack = false;
                callBackValue = null;
            }
            boolean networkConnected = CommonUtils.isNetworkConnected();
            // Allowed when connected and either wifi-only is off or wifi is up. Example: wifi-only
            // on and only mobile data gives false, so failure is reported at once.
            if ((networkConnected && !UserSettings.isAutoSyncOnlyWifi()) || (networkConnected && CommonUtils.isWifiConnected())) {
                this.syncMode = syncMode;
                // isSyncing and syncPending are plain fields with no locking. A request that
                // arrives during a sync only sets syncPending, and that request (with its own
                // callback, or its broadcast) is rerun once the
                // current sync finishes.
                if (!isSyncing) {
                    // Cleared before starting, so only requests that arrive after this point
                    // trigger a rerun.
                    syncPending = false;
                    isSyncing = true;
                    new Thread(() -> {
                        try {
                            // Captured on the worker thread at the start, for use by
                            // refreshAfterSync after the broadcast.
                            this.currentSyncKey = UserSettings.getLanguage();
                            SyncResult syncResultRes = syncData(isGetLastSyncDateNull, syncMode, isGetData);
                            // Cleared before the rerun check, so the recursive call can start a
                            // new thread. The rerun reuses this call's three arguments together
                            // with pendingCallback.
                            isSyncing = false;
                            if (syncPending) {
                                syncPending = false;
                                executeSyncData(isGetLastSyncDateNull, syncMode, isGetData, pendingCallback);
                            }
                            // SR_YES turns auto-log-full off, while SR_NO and SR_ERROR turn it on;
                            // SR_RELOGIN leaves it unchanged.
                            if (syncResultRes.getValue() == SyncResult.SR_YES.getValue()) {
                                SettingsCache.getInstance().saveAutoLogFull(false);
                            } else if (syncResultRes.getValue() == SyncResult.SR_NO.getValue() || syncResultRes.getValue() == SyncResult.SR_ERROR.getValue
                                    ()) {
                                SettingsCache.getInstance().saveAutoLogFull(true);
                            }
                            // Exactly one report per run: the callback when one was given,
                            // otherwise a broadcast.
                            if (isHasCallBack) {
                                if (syncResultRes == SyncResult.SR_YES) {
                                    callBackValue.onSuccess();
                                } else {
                                    callBackValue.onFailure();
                                }
                            } else {
                                // Broadcast with no isAutoSync argument; the broadcast also
                                // schedules the language refresh.
                                broadcastSyncDone(syncResultRes);
                            }
                        } catch (Exception e) {
                            // A failure inside the worker is only logged; isSyncing stays as it
                            // was if the exception came before it was cleared.
                            CommonUtils.logException(e, "SynchronizeDataController run");
                        }

                    }).start();
                } else {
                    // Nothing runs now; the active worker starts one more sync when it ends. A
                    // later request overwrites this pendingCallback.
                    syncPending = true;
                    pendingCallback = callback;
                }
            } else {
                // Network not allowed: reported at once as failure, or as an SR_ERROR broadcast.
                if (isHasCallBack) {
                    callBackValue.onFailure();
                } else {
                    broadcastSyncDone(SyncResult.SR_ERROR);
                }
            }

        } catch (Exception e) {
            // Covers exceptions thrown on the calling thread, such as starting the worker, so a
            // failed start does not leave isSyncing stuck true.
            isSyncing = false;
            CommonUtils.logException(e, "SynchronizeDataController executeSyncData");
            CommonUtils.emptyAction();
        }
    }

    /**
     * Gửi sự kiện lên UI là đã lấy dữ liệu xong
     *
     * @param value Kết quả lấy về từ server
     */
    public final void broadcastGetAllDataDone(SyncResult value) {
        // With a null context nothing is sent; any failure while sending is logged and swallowed.
        try {
            if (context != null) {
                Intent intent = new Intent("LocalBroadcast_GetAllServerDataDone");
                // Receivers get the numeric SyncResult value, for example 1 for SR_YES and 2 for
                // SR_ERROR.
                intent.putExtra("GetAllServerDataResult", value.getValue());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "raise_LocalBroadcast_GetAllServerDataDone");
        }
    }

    /**
     * Cập nhật lại giao diện sau khi đồng bộ
     *
     * @param syncResult <SyncResult>
     */
    private void refreshAfterSync(SyncResult syncResult) {
        // Only a successful sync re-applies the language captured in currentSyncKey.
        if (syncResult.getValue() == SyncResult.SR_YES.getValue()) {
            CommonUtils.syncLanguage(context, currentSyncKey);
        }
    }

    /**
     * Gửi sự kiện lên UI là đã đồng bộ xong
     *
     * @param value Kết quả lấy về từ server
     */
    public final void broadcastSyncDone(SyncResult value, Boolean... isAutoSync) {
        // Sends the result broadcast and then schedules the language refresh; the isAutoSync
        // varargs is not read.
        try {
            if (context != null) {
                Intent intent = new Intent("LocalBroadcast_SynchronizeDataDone");
                intent.putExtra("SynchronizeResult", value.getValue());
                // Always true in this method, so receivers cannot tell a full download from an
                // incremental sync by this extra.
                intent.putExtra("SynchronizeResultAll", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                // Runs on the main thread 1500 ms later, whatever thread sent the broadcast.
                new Handler(Looper.getMainLooper()).postDelayed(() -> refreshAfterSync(value), 1500);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "raise_LocalBroadcast_SynchronizeDataDone");
        }
    }

    /**
     * Wraps the rates with the user id and device id into the update model and serialises it with
     * Gson; any failure is logged and null is returned.
     */
    public final String buildExchangeRateJson(List<ExchangeRate> listExchangeRate) {
        String jsonPost = null;
        try {
            UpdateExchangeRateModel upedateBaseDataBeforeSyncModel = new UpdateExchangeRateModel();
            upedateBaseDataBeforeSyncModel.setUserId(UserSettings.getUserId());
            upedateBaseDataBeforeSyncModel.setUuidDevice(CommonUtils.getDeviceId());
            upedateBaseDataBeforeSyncModel.setAppVersion(1);
            ExchangeRateWrapperUpdate exchangeRateWrapperUpdate = new ExchangeRateWrapperUpdate();
            // The caller's list is passed in as given, and Gson writes whatever it holds.
            exchangeRateWrapperUpdate.setListExchangeRate(listExchangeRate);
            upedateBaseDataBeforeSyncModel.setExchangeRateWrapper(exchangeRateWrapperUpdate);
            jsonPost = new Gson().toJson(upedateBaseDataBeforeSyncModel);
        } catch (Exception e) {
            CommonUtils.logException(e, "SynchronizeDataController getJSONToUpdateExchange");
        }
        return jsonPost;
    }

    /**
     * Lazily built repository getters: each creates its object once with the stored context,
     * without locking.
     */
    public final BalanceDatabase getBalanceRepository() {
        if (balanceRepository == null)
            balanceRepository = new BalanceDatabase(context);
        return balanceRepository;
    }

    public final SQLiteIncomeExpenseCategory getCategoryRepository() {
        if (categoryRepository == null)
            categoryRepository = new SQLiteIncomeExpenseCategory(context);
        return categoryRepository;
    }

    /**
     * Also the owner of the static balances and accounts lists used during
     * handleGetLatestResponseData.
     */
    public final TransactionDao getTransactionRepository() {
        if (transactionRepository == null)
            transactionRepository = new TransactionDao(context);
        return transactionRepository;
    }

    /**
     * Used by both the upload loop and the account merge, which checks it for pending deletions.
     */
    public final UploadQueueDao getUploadQueueRepository() {
        if (uploadQueueRepository == null)
            uploadQueueRepository = new UploadQueueDao(context);
        return uploadQueueRepository;
    }

    public final SqliteAccountDao getAccountRepository() {
        if (accountRepository == null)
            accountRepository = new SqliteAccountDao(context);
        return accountRepository;
    }

    public final SqliteBudget getBudgetRepository() {
        if (budgetRepository == null)
            budgetRepository = new SqliteBudget(context);
        return budgetRepository;
    }

    public final EventMemberRepository getEventRepository() {
        if (eventRepository == null)
            eventRepository = new EventMemberRepository(context);
        return eventRepository;
    }

    public final PlanningModel getPlanningRepository() {
        if (planningRepository == null)
            planningRepository = new PlanningModel(context);
        return planningRepository;
    }

    public final SQLiteShoppingList getShoppingRepository() {
        if (shoppingRepository == null)
            shoppingRepository = new SQLiteShoppingList(context);
        return shoppingRepository;
    }

    public final TransactionWithPersonRepository getWithPersonRepository() {
        if (withPersonRepository == null)
            withPersonRepository = new TransactionWithPersonRepository(context);
        return withPersonRepository;
    }

    public final SQLiteTemplateTransaction getTemplateRepository() {
        if (templateRepository == null)
            templateRepository = new SQLiteTemplateTransaction(context);
        return templateRepository;
    }

    /**
     * The shared client for the sync pull and push; syncExchangeRates builds a separate one of its
     * own.
     */
    public final ImageUploader getSyncService() {
        if (syncService == null)
            syncService = new ImageUploader();
        return syncService;
    }

    /**
     * Receives exactly one of the two calls per reported sync; onSuccess is used only for SR_YES
     * in executeSyncData.
     */
    public interface SyncCallback {
        void onSuccess();

        void onFailure();
    }
}
