/*
 * Signs a user in, by user name and password, through the MISAID account service or with a social
 * session, and then prepares the app for that user. Network calls run on worker threads started
 * here or by the caller, and results reach a ProgressView, mostly through the *Async helpers that
 * post onto the UI thread of the activity stored by getInstance. Once the server accepts the user,
 * handleLoginSuccess resets security settings when a different user signs in, connects or creates
 * that user's database, updates the cached credentials, saves the user info and starts a data sync
 * whose end calls onStart or reports a failure code.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.SynchronizeDataController;
import com.google.gson.Gson;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AcctiveWebAccountStateRes;
import com.cyretro.finance.model.LinkAccount;
import com.cyretro.finance.model.SocialSession;
import com.cyretro.finance.model.UserLoginInfo;
import com.cyretro.finance.model.misaid.LoginMISAID;
import com.cyretro.finance.model.misaid.LoginMISAIDObj;
import com.cyretro.finance.model.misaid.MISAIDRes;
import com.cyretro.finance.model.serviceresult.UserInfoResult;
import com.cyretro.finance.service.MembershipService;

import java.util.ArrayList;

import v2.mvp.ui.more.generalsettings.securitycode.SecurityCodeActivity;

import v2.mvp.ui.splash.SplashModel;

import vn.com.cyretro.misafinancialbook.MISAApplication;

public class LoginUtil {
    /**
     * Replaced on every getInstance call; the posting helpers, the sync and the database steps all
     * use the activity passed last.
     */
    public Activity activity;
    /**
     * Shared instance, made on the first getInstance call and kept afterwards.
     */
    public static LoginUtil instance;

    /**
     * đăng nhập user thường
     *
     * @param userId      userid
     * @param webProgress progress
     * @param password    mật khẩu
     */
    public void loginNormalOnlineAsync(UserLoginInfo userLoginInfo, String userId, String password, ProgressView webProgress) {
        // A new thread per call; the result comes back only through webProgress.
        new Thread(() -> loginNormalOnline(userId, webProgress, password, userLoginInfo)).start();
    }

    /**
     * đăng nhập user thường
     *
     * @param userId      userid
     * @param webProgress progress
     * @param password    mật khẩu
     */
    private void loginNormalOnline(String userId, ProgressView webProgress, String password, UserLoginInfo userLoginInfo) {
        try {
            MembershipService membershipService = new MembershipService();
            // Asks the server which provider the account belongs to; no answer is reported as
            // RegisterResult.Failed.
            AcctiveWebAccountStateRes activeWebAccountStateRes = new MembershipService().checkActiveWebAccountState(userId);
            if (activeWebAccountStateRes == null) {
                setProgressAsync(webProgress, CommonEnum.RegisterResult.Failed.getValue());
                return;
            }
            // MISAID accounts sign in through loginWithAccountId, STC accounts get
            // showError(userId), and any other provider value, including -1, goes through the
            // plain membership login.
            if (activeWebAccountStateRes.getLoginProvider() != -1 &&
                    activeWebAccountStateRes.getLoginProvider() == CommonEnum.LoginProvider.MISAID.value) {
                loginWithAccountId(password, membershipService, webProgress, userId);
            } else if (activeWebAccountStateRes.getLoginProvider() != -1 &&
                    activeWebAccountStateRes.getLoginProvider() == CommonEnum.LoginProvider.STC.value) {
                webProgress.showError(userId);
            } else {
                // Clears the two-factor default that loginWithAccountId may have saved under the
                // same key.
                SettingsCache.getInstance().removeKey("KEY_DEFAULT_TWOFACTOR");
                int loginResultCode = membershipService.login(userId, password, "", 0);
                if (loginResultCode == CommonEnum.RegisterResult.Success.getValue()) {
                    UserInfoResult userInfoResult = membershipService.getUserInfo(userId);
                    if (userInfoResult != null) {
                        // The returned info must belong to the user picked in userLoginInfo,
                        // compared ignoring case; for another user the loading is just hidden and
                        // no result code is reported.
                        if (userInfoResult.getUserId().equalsIgnoreCase(userLoginInfo.getUserID())) {
                            handleLoginSuccess(userInfoResult, userId, password, null, webProgress);
                        } else {
                            hideLoadingAsync(webProgress);
                        }
                    } else {
                        // Without user info the login result code, here the success value, is what
                        // setProgress receives.
                        setProgressAsync(webProgress, loginResultCode);
                    }
                } else {
                    setProgressAsync(webProgress, loginResultCode);
                }
            }

        } catch (Exception ex) {
            // Exceptions are only logged; the progress view then gets no report.
            CommonUtils.logException(ex, "LoginUtil loginNormalOnline");
        }
    }

    /**
     * đăng nhập user thường
     *
     * @param userId      userid
     * @param webProgress progress
     * @param password    mật khẩu
     */
    public void loginNormalWithOptionsAsync(Activity activity, String userId, String password, ProgressView webProgress, SocialLoginOption... loginOptions) {
        // A new thread per call; the options travel on to connectDB, which calls the first one
        // before creating a database.
        new Thread(() -> loginNormalWithOptions(userId, webProgress, password, loginOptions)).start();
    }

    /**
     * đăng nhập user thường
     *
     * @param userId      userid
     * @param webProgress progress
     * @param password    mật khẩu
     */
    private void loginNormalWithOptions(String userId, ProgressView webProgress, String password, SocialLoginOption[] loginOptions) {
        try {
            AcctiveWebAccountStateRes activeWebAccountStateRes = new MembershipService().checkActiveWebAccountState(userId);
            if (activeWebAccountStateRes == null) {
                setProgressAsync(webProgress, CommonEnum.RegisterResult.Failed.getValue());
                return;
            }
            MembershipService service = new MembershipService();
            // Here only MISAID accounts use loginWithAccountId; for any other provider an account
            // whose email already exists gets showError(userId), and the rest use the plain login.
            if (activeWebAccountStateRes.getLoginProvider() == CommonEnum.LoginProvider.MISAID.value) {
                loginWithAccountId(password, service, webProgress, userId, loginOptions);
            } else {
                if (activeWebAccountStateRes.isExistedEmail()) {
                    // Called directly from the worker thread, not posted to the UI thread.
                    webProgress.showError(userId);
                } else {
                    SettingsCache.getInstance().removeKey("KEY_DEFAULT_TWOFACTOR");
                    int loginResultCode = service.login(userId, password, "", 0);
                    if (loginResultCode == CommonEnum.RegisterResult.Success.getValue()) {
                        // Success goes on in getUserInfoAndLogin, which reports loginResultCode if
                        // no user info can be read.
                        getUserInfoAndLogin(userId, password, webProgress, service, loginResultCode, loginOptions);
                    } else {
                        setProgressAsync(webProgress, loginResultCode);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginUtil loginNormalOnline");
        }
    }

    /**
     * Signs in to the MISAID account service with remember-device set and the app language, on the
     * calling thread, calling webProgress directly. A successful answer stores the user id and may
     * replace the saved tokens; an answer with a default two-factor method stops at showEmpty; any
     * other answer reports an error code.
     */
    public final void loginWithAccountId(String password, MembershipService membershipService, ProgressView
            webProgress, String userInfoEncrypt, SocialLoginOption... loginOptions) {
        LoginMISAIDObj loginObj = new LoginMISAIDObj();
        LoginMISAID loginAccount = new LoginMISAID();
        loginObj.account = loginAccount;
        loginObj.account.RememberDevice = true;
        loginObj.account.Culture = CommonUtils.getSupportedLanguage(UserSettings.getLanguage());
        loginObj.account.Password = password;
        loginObj.account.UserName = userInfoEncrypt;
        MISAIDRes loginRes = membershipService.loginWithAccount(loginObj);
        if (loginRes != null && loginRes.Data != null && loginRes.ErrorCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
            UserSettings.setUserId(loginRes.Data.UserId);
            // Both tokens must be non-empty; otherwise the tokens saved before are kept.
            if (!TextUtils.isEmpty(loginRes.Data.AccessToken) && !TextUtils.isEmpty(loginRes.Data.RefreshToken)) {
                SettingsCache.getInstance().removeKeyAsync("KEY_REFRESH_TOKEN");
                SettingsCache.getInstance().removeKeyAsync("KEY_ACCESS_TOKEN");
                SettingsCache.getInstance().saveStringAsync("KEY_ACCESS_TOKEN", loginRes.Data.AccessToken);
                SettingsCache.getInstance().saveStringAsync("KEY_REFRESH_TOKEN", loginRes.Data.RefreshToken);
            }
            // When the answer carries a default two-factor method, it is saved as JSON under
            // KEY_DEFAULT_TWOFACTOR and showEmpty is called; the login does not go on to
            // getUserInfoAndLogin here.
            if (loginRes.Data.Default != null) {
                SettingsCache.getInstance().saveString("KEY_DEFAULT_TWOFACTOR", new Gson().toJson(loginRes.Data.Default));
                webProgress.showEmpty();
            } else {
                SettingsCache.getInstance().removeKey("KEY_DEFAULT_TWOFACTOR");
                // The answer's ErrorCode, the success value on this path, is what
                // getUserInfoAndLogin reports if no user info can be read.
                getUserInfoAndLogin(userInfoEncrypt, password, webProgress, membershipService, loginRes.ErrorCode, loginOptions);
            }
        } else if (loginRes != null && loginRes.ErrorCode == CommonEnum.TwoFactorResultCode.TWOFACTOR.getValue()
                && loginRes.Data != null && loginRes.Data.Default != null) {
            // A TWOFACTOR answer is handled the same way only when it carries a default method;
            // without one it falls through to the error report below.
            SettingsCache.getInstance().saveString("KEY_DEFAULT_TWOFACTOR", new Gson().toJson(loginRes.Data.Default));
            webProgress.showEmpty();
        } else {
            // Any other answer reports its ErrorCode through setProgress; no answer at all reports
            // -1.
            if (loginRes != null) {
                ProgressView ref;
                ref = webProgress;
                ref.setProgress(loginRes.ErrorCode);
            } else {
                webProgress.setProgress(-1);
            }
        }
    }

    /**
     * đăng nhập bằng tài khoản mạng xã hội
     *
     * @param socialInfo        thông tin mạng xã hội
     * @param allowUseAutoLogin cho phép tự động đăng nhập
     * @param webProgress       progress
     */
    public void loginSocial(Activity activity, SocialSession socialInfo, boolean allowUseAutoLogin, ProgressView webProgress, SocialLoginOption... loginOptions) {
        try {
            MembershipService membershipService = new MembershipService();
            // allowUseAutoLogin is sent as 1 or 0; the last argument is always 0 here. This runs
            // on the calling thread.
            int loginResultCode = membershipService.authenSocial(socialInfo.getAccessToken(), socialInfo.getProvider(), socialInfo.getDisplayName(), allowUseAutoLogin ? 1 : 0, 0);
            if (loginResultCode == CommonEnum.LoginResultCode.Success.getValue()) {
                // The user is looked up by the id held in UserSettings after the call, not by the
                // social id.
                UserInfoResult userInfoResult = membershipService.getUserInfoById(UserSettings.getUserId());
                if (userInfoResult != null) {
                    // Accounts without a password get empty user name and password, so updateCache
                    // receives empty credentials.
                    if (userInfoResult.isAlreadySetPassword()) {
                        handleLoginSuccess(userInfoResult, userInfoResult.getEmail(), "", socialInfo, webProgress, loginOptions);
                    } else {
                        handleLoginSuccess(userInfoResult, "", "", socialInfo, webProgress, loginOptions);
                    }
                    SettingsCache.getInstance().saveBoolean("IsLoginSocial", true);
                } else {
                    setProgressAsync(webProgress, CommonEnum.LoginResultCode.Failed.getValue());
                }
            } else if (loginResultCode == CommonEnum.LoginResultCode.Register.getValue()) {
                // The Register result takes the new-user path: stored user name, email and
                // password are cleared, the social account becomes the only linked account and the
                // loading view is shown; handleLoginSuccess is not run.
                CommonUtils.onRegisterSuccess(activity);
                SettingsCache.getInstance().saveBoolean("IsLoginSocial", true);
                UserSettings.setAlreadySetPassword(false);
                UserSettings.setUserNameCrypt("");
                UserSettings.setEmail("");
                UserSettings.setPasswordCrypt("");
                ArrayList<LinkAccount> linkAccounts = new ArrayList<>();
                linkAccounts.add(new LinkAccount(socialInfo.getDisplayName(), socialInfo.getProvider(), socialInfo.getId(), socialInfo.getEmail()));
                UserSettings.setLinkAccounts(linkAccounts);
                showLoadingAsync(webProgress);
            } else {
                setProgressAsync(webProgress, loginResultCode);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginUtil loginNormalOnline");
        }

    }

    /**
     * Signs in a user picked from the login history with the social session saved under
     * "SocialSession" (the user's cached session when none is saved). The call runs on a worker
     * thread and the listener is told on the UI thread.
     */
    public void loginSocial(Activity activity, UserLoginInfo userLoginInfo, SocialLoginListener listener) {
        try {
            SocialSession socialInfo = CommonUtils.jsonToSocialSession(SettingsCache.getInstance().getString("SocialSession"));
            if (socialInfo == null) {
                socialInfo = CommonUtils.getSocialSessionFromCache(userLoginInfo);
            }
            if (socialInfo == null) {
                // With neither a saved nor a cached session the listener hears onError at once, on
                // the calling thread.
                listener.onError();
                return;
            }
            final SocialSession session = socialInfo;
            // Turns ProgressView calls into listener calls, each posted to the UI thread: onStart
            // becomes onSuccess, showError becomes onErrorMessage and setProgress becomes
            // onFailure; loading and empty states are ignored.
            ProgressView progress = new ProgressView() {
                @Override
                public void onStart() {
                    activity.runOnUiThread(listener::onSuccess);
                }

                @Override
                public void showError(String message) {
                    activity.runOnUiThread(() -> listener.onErrorMessage(message));
                }

                @Override
                public void showLoading() {
                }

                @Override
                public void hideLoading() {
                }

                @Override
                public void setProgress(int errorCode) {
                    activity.runOnUiThread(() -> listener.onFailure(errorCode));
                }

                @Override
                public void showEmpty() {
                }
            };
            // History sign-ins always allow auto login.
            new Thread(() -> loginSocial(activity, session, true, progress)).start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginUtil loginSocial");
        }
    }

    /**
     * hàm check đăng nhập mạng xã hội
     *
     * @param loginCallback callback
     */
    public void authenSocialAndLogin(Activity activity, UserLoginInfo userLoginInfo, AutoLoginCallback loginCallback) {
        PageCallback listenerAuthen;

        try {
            LoginUtil loginUtil = LoginUtil.getInstance(activity);
            SocialSession socialInfo = CommonUtils.jsonToSocialSession(SettingsCache.getInstance().getString("SocialSession"));
            if (socialInfo != null) {
                // Runs on its own thread beside the re-authentication; it calls onRequireLogin
                // only when the server gives no answer.
                new Thread(() -> checkConfig(loginCallback)).start();
                // Receives the result of reAuthenSocialAsync on the UI thread: onFinished on
                // success, onPageChanged with the code otherwise.
                listenerAuthen = new SocialLoginCallback(this, userLoginInfo, socialInfo, loginUtil, activity, loginCallback);

                loginUtil.reAuthenSocialAsync(socialInfo, listenerAuthen);
            } else
                loginCallback.onRequireLogin();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginUtil authenSocialAndLogin");
        }
    }

    /**
     * Hàm check user có mapping hay không
     *
     * @param userLoginInfo model thông tin của người đã đang nhập
     * @param socialInfo    thông tin mạng xã hội vừa gât đăng nhập
     * @param userIdLogin   userid login
     * @return thành công hay không
     */
    public final boolean isMappingUserSocial(UserLoginInfo userLoginInfo, SocialSession socialInfo, String userIdLogin) {
        try {
            // True only when the remembered user's id matches userIdLogin, ignoring case, and one
            // of that user's cached linked accounts has the social session's id as provider key.
            // Any exception is logged and gives false.
            if (userLoginInfo.getUserID().equalsIgnoreCase(userIdLogin)) {
                for (LinkAccount linkAccount : BackupRestoreUtil.getLinkAccountFromCache(userLoginInfo)) {
                    if (linkAccount.getProviderKey().equalsIgnoreCase(socialInfo.getId())) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SwitchUserLoginPresenter isMappingUserSocial");
        }
        return false;
    }

    /**
     * Static form of isMappingUserSocial for callers holding a LoginUtil.
     */
    public static boolean checkMapping(LoginUtil manager, UserLoginInfo userLoginInfo, SocialSession socialInfo, String userIdLogin) {
        return manager.isMappingUserSocial(userLoginInfo, socialInfo, userIdLogin);
    }

    /**
     * Hàm thực hiện đồng bộ dữ liệu dịch vụ
     *
     * @param webProgress  progress
     * @param shouldCreate có cần đồng bộ dữ liệu hay không
     */
    public final void syncData(ProgressView webProgress, boolean shouldCreate) {
        //Kiểm tra xem có cần thực hiện đồng bộ hay ko?
        if (shouldCreate) {
            // thực hiện đồng bộ
            SynchronizeDataController.getInstance(activity).executeSyncData(true, CommonEnum.ShoppingFilter.NoShopping.getValue(), true, new SynchronizeDataController.SyncCallback() {
                @Override
                public void onSuccess() {
                    // A successful full sync is remembered per user id, and only after that does
                    // the screen get onStart.
                    SettingsCache.getInstance().saveBoolean("SYNCHRONIZE_DATA_SUCCESS_"
                            + UserSettings.getUserId(), true);
                    startAsync(webProgress);
                    int currentCategoryVersion = SettingsCache.getInstance().getIntOrMinusOne("CATEGORY_VERSION_STANDARDIZED");
                    // getIntOrMinusOne gives -1 when nothing is stored, so a missing or lower
                    // standardized category version runs the check, after success and failure
                    // alike.
                    if (currentCategoryVersion < 2) {
                        CommonUtils.checkCategoryWithVersion(activity);
                    }
                }

                @Override
                public void onFailure() {
                    // A failed full sync reports LoginResultCode.Failed in place of onStart.
                    setProgressAsync(webProgress, CommonEnum.LoginResultCode.Failed.getValue());
                    int currentCategoryVersion = SettingsCache.getInstance().getIntOrMinusOne("CATEGORY_VERSION_STANDARDIZED");
                    if (currentCategoryVersion < 2) {
                        CommonUtils.checkCategoryWithVersion(activity);
                    }
                }
            });
        } else {
            // thực hiện đồng bộ
            SynchronizeDataController.getInstance(activity).executeSyncData(false, CommonEnum.ShoppingFilter.NoShopping.getValue(), true);
            // No callback is given here, so onStart does not depend on the outcome of this sync.
            startAsync(webProgress);
        }
    }

    /**
     * cập nhật data cho cache
     *
     * @param encryptUserName encryptUserName
     * @param encryptPassword encryptPassword
     * @param socialInfo         thông tin mạng xã hội
     */
    public final void updateCache(String encryptUserName, String encryptPassword, SocialSession socialInfo) {
        try {
            // cập nhật tài khoản mật khẩu vào phiên làm việc.

            UserSettings.setUserNameCrypt(CommonUtils.encodeBase64(encryptUserName));
            UserSettings.setPasswordCrypt(CommonUtils.encodeBase64(encryptPassword));

            // The social session is saved only when given, so a password login keeps whatever
            // session was saved before.
            if (socialInfo != null) {
                SettingsCache.getInstance().saveString("SocialSession", CommonUtils.socialSessionToJson(socialInfo));
            }
            // kiểm tra và tự cập nhật phiên bản cơ sở dữ liệu
            checkDbVersion(activity);

            // kiểm tra và tự cập nhật phiên bản danh mục mới
            checkCategoryVersion(activity);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginUtil updateCache");
        }
    }

    /**
     * check phiên bản danh mục mới
     *
     * @param activity
     */
    public final void checkCategoryVersion(Activity activity) {
        try {
            // Kiểm tra xem đã có track là phiên bản danh mục mới chưa
            int currentCategoryVersion = SettingsCache.getInstance().getIntOrMinusOne("CATEGORY_VERSION_CURRENT");
            // A missing version reads as -1, so a user with no recorded category version also gets
            // the update.
            if (currentCategoryVersion < 2) {
                SplashModel splashModel = new SplashModel();
                splashModel.updateCategoryVersion(activity);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginUtil checkDBVersionAndUpdate");
        }
    }

    /**
     * check phiên bản cơ sở dữ liệu
     *
     * @param activity
     */
    public final void checkDbVersion(Activity activity) {
        try {
            // Kiểm tra xem đã có track là tự cập nhật cơ sở dữ liệu chưa.
            int dbVersion = SettingsCache.getInstance().getIntOrMinusOne("DB_VERSION_CURRENT");
            // Same rule for the database: missing (-1) or below 55 runs the upgrade check.
            // connectDB stores 55 right after copying a fresh database, so a new database skips
            // it.
            if (dbVersion < 55) {
                SplashModel splashModel = new SplashModel();
                splashModel.checkDbVersion(activity);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginUtil checkDBVersionAndUpdate");
        }
    }

    /**
     * hàm check và kết nối database
     *
     * @param userInfoEncrypt       userInfoEncrypt
     * @param loadingDialogFragment loadingDialogFragment
     * @return true thành công, false thất bại
     */
    public final boolean connectDB(String userInfoEncrypt, SocialLoginOption... loadingDialogFragment) {
        // Returns whether a full data sync is needed. A database is copied from assets only when
        // no path is stored for the user, the update flag is false and no database file exists;
        // that case always needs a full sync, and the first option hears onBeforeCreateDatabase
        // just before the copy. Otherwise checkDatabaseSync decides. An exception gives false.
        try {
            boolean shouldCheckSyncData = false;
            String pathKey = "KEY_PATH_DATABASE_USERID_" + userInfoEncrypt;
            String dbCreated = SettingsCache.getInstance().getString(pathKey);
            String userIdUpdate = "KEY_USERID_UPDATE_" + userInfoEncrypt;
            boolean updated = SettingsCache.getInstance().getBoolean(userIdUpdate);
            boolean isCreated = FinanceDatabaseHelper.checkExistDatabaseUser(userInfoEncrypt);
            // nếu user này đổi database mà vẫn chưa tạo đc => tạo
            if (TextUtils.isEmpty(dbCreated) && !updated && !isCreated) {
                if (loadingDialogFragment != null && loadingDialogFragment.length > 0) {
                    loadingDialogFragment[0].onBeforeCreateDatabase();
                }
                // delete database
                SettingsCache.getInstance().saveBoolean("DELETEALLDATABASE", true);
                FinanceDatabaseHelper financeDatabaseHelper = new FinanceDatabaseHelper(activity);
                financeDatabaseHelper.copyDatabaseFromAssets(userInfoEncrypt);
                shouldCheckSyncData = true;
                // update version db
                SettingsCache.getInstance().saveInt("DB_VERSION_CURRENT", 55);
            } else {
                shouldCheckSyncData = checkDatabaseSync(userInfoEncrypt);
            }
            return shouldCheckSyncData;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginUtil connectDB");
        }
        return false;

    }

    /**
     * Reopens the shared database, then applies the cached login data of this user. If that
     * applies, a full sync is needed only when the standardized category version is missing or
     * below 2, and the exchange-rate sync dates are removed; if it does not, a full sync is always
     * needed.
     */
    public final boolean checkDatabaseSync(String userInfoEncrypt) {
        // open the signing-in user's database, in place of one that an earlier user left open
        if (FinanceDatabaseHelper.sqliteDatabase != null && FinanceDatabaseHelper.sqliteDatabase.isOpen()) {
            FinanceDatabaseHelper.sqliteDatabase.close();
        }
        MISAApplication.openDataBase();

        boolean isSync = BackupRestoreUtil.applyCacheUserLoginToCurrentCache(userInfoEncrypt);

        if (isSync) {
            // Nếu version danh mục chưa đạt 2 thì cần đồng bộ lại
            int currentCategoryVersion = SettingsCache.getInstance().getIntOrMinusOne("CATEGORY_VERSION_STANDARDIZED");
            boolean shouldCheckSyncData = currentCategoryVersion < 2;
            SettingsCache.getInstance().removeKey("LastSyncDateExchangeRate");
            SettingsCache.getInstance().removeKey("LastSyncDateExchangeRateDevice");
            return shouldCheckSyncData;
        }
        return true;
    }

    public void getUserInfoAndLogin(String userId, String
            password, ProgressView webProgress, MembershipService
                                             membershipService, int loginResultCode, SocialLoginOption... loginOption) {
        try {

            UserInfoResult userInfoResult;
            // With API v2 the user is looked up by the id already in UserSettings, and that id is
            // written into the result; otherwise by the userId passed in.
            if (ApiConstants.apiV2Enabled) {
                userInfoResult = membershipService.getUserInfoById(UserSettings.getUserId());
                if (userInfoResult != null) {
                    userInfoResult.setUserId(UserSettings.getUserId());
                }
            } else {
                userInfoResult = membershipService.getUserInfo(userId);
            }

            if (userInfoResult != null) {
                handleLoginSuccess(userInfoResult, userId, password, null, webProgress, loginOption);
            } else {
                setProgressAsync(webProgress, loginResultCode);
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginUtil  getUserInfo");
        }
    }

    public void reAuthenSocialAsync(SocialSession socialInfo, PageCallback pageCallback) {
        // A new thread per call; the result reaches pageCallback through the stored activity's UI
        // thread.
        new Thread(() -> reAuthenSocial(socialInfo, pageCallback)).start();
    }

    private void reAuthenSocial(SocialSession socialInfo, PageCallback
            pageCallback) {
        try {
            MembershipService membershipService = new MembershipService();
            // Always asks for auto login (1), unlike loginSocial, which takes it as a parameter.
            int result = membershipService.authenSocial(socialInfo.getAccessToken(), socialInfo.getProvider(),
                    socialInfo.getDisplayName(), 1, 0);
            // Posted so the callback runs on the UI thread.
            activity.runOnUiThread(() -> dispatchResult(result, pageCallback));
        } catch (Exception ex) {
            // On an exception the callback gets no call; the error is only logged.
            CommonUtils.logException(ex, "LoginUtil  reAuthenSocial");
        }
    }

    public static void dispatchResult(int result, PageCallback pageCallback) {
        // Every code other than Success, Failed and Register included, goes to onPageChanged.
        if (result == CommonEnum.LoginResultCode.Success.getValue()) {
            pageCallback.onFinished();
        } else {
            pageCallback.onPageChanged(result);
        }
    }

    /**
     * Made on the first call; each call also replaces the stored activity, so the last caller's
     * activity serves every later post.
     */
    public static LoginUtil getInstance(Activity activity) {
        if (instance == null) {
            instance = new LoginUtil();
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * Prepares the app for a user the server has accepted, in order: alarm check, user id,
     * security reset or old-name record, database connection, then cache, user info, defaults,
     * sync and device registration. The login ends through syncData with onStart or a failure
     * code.
     */
    public void handleLoginSuccess(UserInfoResult
                                           userInfoResult, String encryptUserName, String encryptPassword, SocialSession
                                           socialInfo,
                                   ProgressView webProgress, SocialLoginOption... loginOption) {

        try {
            //Kiểm tra alarm
            CommonUtils.checkUseAlarm(activity);
            UserSettings.setUserId(userInfoResult.getUserId());
            String userInfoEncrypt = userInfoResult.getUserId();

            // user đăng nhập khác user cũ thì reset cài đặt bảo mật
            if (!TextUtils.isEmpty(userInfoEncrypt)

                    && !userInfoEncrypt.equalsIgnoreCase(UserSettings.getOldUserId())) {
                // A different user, compared ignoring case, loses passcode, fingerprint and the
                // other user settings. An empty id takes the same-user branch.
                UserSettings.setUsePasscode(false);
                UserSettings.setPasscode("");
                UserSettings.setUseFinger(false);

                UserSettings.resetUserSettings();
            } else {

                // Same user: the DELETEALLDATABASE flag is cleared and the current user name is
                // stored again as the old one, decrypted and then Base64-encoded.
                SettingsCache.getInstance().saveBoolean("DELETEALLDATABASE", false);
                String oldDecryptUserName = CommonUtils.decrypt(UserSettings.getUserNameCrypt());
                String oldEncryptUserName = CommonUtils.encodeBase64(oldDecryptUserName);
                UserSettings.setOldUserNameCrypt(oldEncryptUserName);
            }


            // kết nối database. Lần đầu sẽ tạo + update lại version
            boolean shouldCheckSyncData = connectDB(userInfoEncrypt, loginOption);
            // lỗi đăng nhập
            if (CommonUtils.isAppInstanceNull()) {
                // Called directly on the calling thread, not posted; the later steps, sync
                // included, are skipped.
                webProgress.setProgress(CommonEnum.LoginResultCode.Failed.getValue());
                CommonUtils.logErrorAndInfo("Đường dẫn Database", "handleLoginSuccess", "đăng nhập xong Không copy được database", "ERROR");
            } else {
                // Runs only when an app instance exists; syncData comes after the cache and user
                // info are stored and finishes the login.
                updateCache(encryptUserName, encryptPassword, socialInfo);

                // lưu user info
                saveUserInfo(userInfoResult);
                CommonUtils.initDefaultWhenLogin();
                // đồng bộ dữ liệu nếu cần
                NoOpLogger.logWarning("TestLog", "Restore lastdate: " + UserSettings.getLastSyncDate());
                syncData(webProgress, shouldCheckSyncData);

                // đăng ký thiết bị khi đăng nhập thành công
                CommonUtils.sendRegisterDeviceWhenLogin();

                // Marks the security-code session inactive after each sign-in that reaches this
                // point.
                SecurityCodeActivity.sessionActive = false;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginUtil handleLoginSuccess");
        }
    }

    /**
     * Each *Async helper posts to the stored activity's UI thread and calls the matching static
     * *OnUi method, which logs any exception from the view instead of throwing it.
     */
    public final void showLoadingAsync(ProgressView webProgress) {
        activity.runOnUiThread(() -> showLoadingOnUi(webProgress));
    }

    public static void showLoadingOnUi(ProgressView webProgress) {
        try {
            webProgress.showLoading();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginUtil runOnUiThread");
        }

    }

    public void hideLoadingAsync(ProgressView webProgress) {
        activity.runOnUiThread(() -> hideLoadingOnUi(webProgress));
    }

    public static void hideLoadingOnUi(ProgressView webProgress) {
        try {
            webProgress.hideLoading();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginUtil runOnUiThread");
        }
    }

    public void setProgressAsync(ProgressView webProgress, int errorCode) {
        activity.runOnUiThread(() -> setProgressOnUi(webProgress, errorCode));
    }

    public static void setProgressOnUi(ProgressView webProgress, int errorCode) {
        try {
            webProgress.setProgress(errorCode);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginUtil runOnUiThread");
        }

    }

    public void startAsync(ProgressView webProgress) {
        activity.runOnUiThread(() -> startOnUi(webProgress));
    }

    public static void startOnUi(ProgressView webProgress) {
        try {
            // Credentials are marked validated just before the screen's onStart; startAsync is the
            // only caller shown.
            UserSettings.setCredentialsValidated(true);
            webProgress.onStart();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginUtil runOnUiThread");
        }
    }

    /**
     * Calls the web account state service with an empty user id only to see whether the server
     * answers; no answer calls onRequireLogin, any answer does nothing more. It runs on the
     * caller's thread.
     */
    public static void checkConfig(AutoLoginCallback loadingPageUtil) {
        try {
            MembershipService membershipService = new MembershipService();
            AcctiveWebAccountStateRes config = membershipService.checkActiveWebAccountState("");
            if (config == null) {
                loadingPageUtil.onRequireLogin();
                return;
            }
        } catch (Exception exception) {
            CommonUtils.logException(exception, "SplashModel getConfigApi");
        }
    }

    public final void saveUserInfo(UserInfoResult userInfoResult) {
        UserSettings.setUserInfo(userInfoResult, false);
    }

}
