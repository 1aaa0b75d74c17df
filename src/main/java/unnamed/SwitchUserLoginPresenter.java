/*
 * Drives logging in as a stored user, chosen by the user's login provider. Google and Facebook
 * need a network connection and run on new threads, reusing a cached social session or reopening
 * that provider's login screen. Other providers sign in with stored encrypted credentials: online
 * through LoginUtil, or offline from cached user info on a separate thread. Social results come
 * back through listener objects. A ProviderError among them enters the app only if the session id
 * matches a cached linked account. Each entry point catches and logs exceptions, so a failure
 * shows up in the view only where a view callback is called explicitly.
 */
package unnamed;

import android.app.Activity;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.LinkAccount;
import com.cyretro.finance.model.SocialSession;
import com.cyretro.finance.model.UserLoginInfo;
import com.cyretro.finance.model.misaid.AccountActiveObj;
import com.cyretro.finance.model.misaid.MISAIDRes;
import com.cyretro.finance.model.serviceresult.UserInfoResult;
import com.cyretro.finance.service.MembershipService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The view and context come from BasePresenter; the listener classes reach view directly through
 * this presenter.
 */
public class SwitchUserLoginPresenter extends BasePresenter<SwitchUserLoginView, LoginModel> implements SwitchUserLoginContract {
    public SwitchUserLoginPresenter(SwitchUserLoginView view) {
        super(view);
    }
    @Override
    public void onLoginSuccess(Activity activity, UserLoginInfo loginInfo) {
        try {
            // Providers are matched ignoring case, so "google" takes the Google path. Any provider
            // other than Google or Facebook, including an empty one, falls through to credential
            // login.
            if ("Google".equalsIgnoreCase(loginInfo.getLoginProvider())) {
                if(CommonUtils.isNetworkConnected()){
                    loginViaGoogleInBackground(activity, loginInfo);
                }else {
                    view.showNoConnection();
                }
            } else if ("Facebook".equalsIgnoreCase(loginInfo.getLoginProvider())) {
                if(CommonUtils.isNetworkConnected()){
                    loginViaFacebookInBackground(activity, loginInfo);
                }else {
                    view.showNoConnection();
                }
            } else {
                boolean isNetworkConnected = CommonUtils.isNetworkConnected();
                if (isNetworkConnected){
                    loginNormalOnline(activity, loginInfo);
                }else {
                    // Loading is shown here because RunnableLoginOffline never shows it itself.
                    // The offline work then runs on its own thread.
                    view.showLoading();
                    new Thread(new RunnableLoginOffline(activity, loginInfo, view)).start();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SwitchUserLoginPresenter doLogin");
        }
    }
    /**
     * login bằng facebook vào background
     *
     * @param activity
     * @param userLoginInfo
     */
    public final void loginViaFacebookInBackground(final Activity activity, final UserLoginInfo userLoginInfo) {
        try {
            view.showLoading();
            // loginViaFacebook, and the calls it makes directly, run on the new thread, not the
            // caller's.
            new Thread(() -> loginViaFacebook(userLoginInfo, activity)).start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SwitchUserLoginPresenter loginViaFaceBook");
        }
    }
    /**
     * login bằng google vào background
     *
     * @param activity
     * @param userLoginInfo
     */
    public final void loginViaGoogleInBackground(final Activity activity, final UserLoginInfo userLoginInfo) {
        try {
            view.showLoading();
            new Thread(() -> loginViaGoogle(userLoginInfo, activity)).start();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SwitchUserLoginPresenter loginViaGoogle");
        }
    }
    /**
     * login facebook
     *
     * @param userLoginInfo
     * @param activity
     */
    private void loginViaFacebook(final UserLoginInfo userLoginInfo, Activity activity) {
        try {
            // A null cached session means there is no reusable Facebook login, so the user is sent
            // to the Facebook login screen instead.
            SocialSession socialSession = CommonUtils.getSocialSessionFromCache(userLoginInfo);
            if (socialSession != null) {
                LoginUtil socialLoginManager = LoginUtil.getInstance(activity);
                // The session is written under "SocialSession" before loginSocial runs; the Google
                // path below does not write this key.
                SettingsCache.getInstance().saveString("SocialSession", CommonUtils.socialSessionToJson(socialSession));
                socialLoginManager.loginSocial(activity, userLoginInfo, new FacebookLoginListener(this, userLoginInfo, socialSession));
            }else {
                showUiLoginSocial(userLoginInfo);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SwitchUserLoginPresenter loginViaFaceBook");
        }
    }

    private void loginViaGoogle(final UserLoginInfo userLoginInfo, Activity activity) {
        try {
            boolean refreshAccessToken;
            SocialSession socialSession = CommonUtils.getSocialSessionFromCache(userLoginInfo);
            if (socialSession != null) {
                // The cached Google session is used only if its access token refreshes. A failed
                // refresh reopens the Google login screen.
                refreshAccessToken = CommonUtils.refreshGoogleAccessToken(socialSession);
                if (refreshAccessToken) {
                    LoginUtil socialLoginManager = LoginUtil.getInstance(activity);
                    socialLoginManager.loginSocial(activity, userLoginInfo, new GoogleLoginListener(this, userLoginInfo, socialSession));
                }else {
                    showUiLoginSocial(userLoginInfo);
                }
            }else {
                showUiLoginSocial(userLoginInfo);
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SwitchUserLoginPresenter loginViaGoogle");
        }
    }

    /**
     * sau khi đăng nhập social thành công, xử lý vào app
     */
    private void processIntoAppAfterLogin(UserLoginInfo infoRes, SocialSession socialSession) {
        // Runs on the thread started by processIntoAppAfterLoginAsync. A null info, a null session
        // or an unlinked session each end in a Failed login error.
        try {
            if (infoRes != null && socialSession != null) {
                if (isMappingUserSocial(infoRes, socialSession)) {
                    // Fresh user info is fetched by user ID before entering the app; this blocks
                    // the worker thread.
                    UserInfoResult userInfo = new MembershipService().getUserInfo(infoRes.getUserID());
                    // The presenter's context must be an Activity. Otherwise the cast throws and
                    // the exception is only logged, with no view callback.
                    LoginUtil socialLoginManager = LoginUtil.getInstance((Activity) context);
                    socialLoginManager.handleLoginSuccess(userInfo, "", "", socialSession, new OfflineLoginListener(this));
                    // The social-login flag is written only after handleLoginSuccess has been
                    // called with the session.
                    SettingsCache.getInstance().saveBoolean("IsLoginSocial", true);
                } else {
                    view.showLoginError(CommonEnum.LoginResultCode.Failed.getValue());
                }
            } else {
                view.showLoginError(CommonEnum.LoginResultCode.Failed.getValue());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SwitchUserLoginPresenter processingIntoAppAfterLoginError");
        }
    }
    /**
     * Login offline
     * run by thread
     * @param loginInfo
     * @param slr
     */
    public static void loginNormalOffline(Activity activity, UserLoginInfo loginInfo, SwitchUserLoginView slr) {
        // A static method, so it reports through the view passed in rather than the presenter's
        // view. It is reached from RunnableLoginOffline, whose weak references can yield null
        // arguments.
        try {
            LoginUtil socialLoginManager = LoginUtil.getInstance(activity);
            // Offline login depends entirely on cached user info. Without it, the user gets
            // LessConnection, since nothing can be checked without a network.
            UserInfoResult userInfo = UserSettings.getCachedUserInfo(loginInfo.getUserID());
            if (userInfo != null) {
                String userName = "";
                String password = "";

                // The stored encrypted value is saved to settings before it is decrypted, so
                // settings keep the encrypted form while handleLoginSuccess gets plain text. A null
                // field leaves the value as an empty string.
                if (CommonUtils.getUserSettingFromCache(loginInfo, "PasswordCrypt") != null) {
                    password = (String) CommonUtils.getUserSettingFromCache(loginInfo, "PasswordCrypt");
                    UserSettings.savePasswordCrypt(password);
                    password = CommonUtils.decrypt(password);
                }

                if (CommonUtils.getUserSettingFromCache(loginInfo, "UserNameCrypt") != null) {
                    userName = (String) CommonUtils.getUserSettingFromCache(loginInfo, "UserNameCrypt");
                    UserSettings.saveUserNameCrypt(userName);
                    userName = CommonUtils.decrypt(userName);
                }
                // The session argument is null, so this is a plain credential login. Progress,
                // errors and success are forwarded to slr from the callback.
                socialLoginManager.handleLoginSuccess(userInfo, userName, password, null, new ProgressView() {
                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void setProgress(int percent) {
                        slr.onLoginProgress(percent);
                    }

                    @Override
                    public void showError(String error) {
                        slr.showErrorMessage(error);
                    }

                    @Override
                    public void showEmpty() {

                    }

                    @Override
                    public void onStart() {
                        slr.onLoginSuccess();
                    }
                });
            } else {
                // No cached user info for this user ID reports LessConnection rather than Failed.
                slr.showLoginError(CommonEnum.LoginResultCode.LessConnection.getValue());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SwitchUserLoginPresenter loginNormalOffline");
        }
    }

    /**
     * task chạy đăng nhập offline bằng thread
     */
    public static class RunnableLoginOffline implements Runnable {
        /**
         * Weak references let the activity and view be collected while the thread runs. get() can
         * then return null, and the values are passed on unchecked.
         */
        public WeakReference<Activity> activityRef;
        public UserLoginInfo loginInfo;
        public WeakReference<SwitchUserLoginView> viewRef;

        public RunnableLoginOffline(Activity activity, UserLoginInfo info, SwitchUserLoginView loginView) {
            loginInfo = info;
            activityRef = new WeakReference<>(activity);
            viewRef = new WeakReference<>(loginView);
        }

        @Override
        public void run() {
            try {
                loginNormalOffline(activityRef.get(), loginInfo, viewRef.get());
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RunnableLoginOffline  run");
            }
        }
    }

    /**
     * kiểm tra xem có mapping hay chưa ? trả về true đã mapping
     *
     * @param userLoginInfo
     * @param socialSession
     * @return
     */
    public final boolean isMappingUserSocial(UserLoginInfo userLoginInfo, SocialSession socialSession) {
        try {
            // A null list, provider key or session makes the loop throw, which is logged and
            // yields false.
            ArrayList<LinkAccount> listLinkAccount = BackupRestoreUtil.getLinkAccountFromCache(userLoginInfo);
            for (LinkAccount link : listLinkAccount) {
                // Matching ignores case. For example, a provider key "AbC" matches a session id
                // "abc" and returns true on the first hit.
                if (link.getProviderKey().equalsIgnoreCase(socialSession.getId())) {
                    return true;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SwitchUserLoginPresenter isMappingUserSocial");
        }
        return false;
    }
    /**
     * active account
     *
     * @param accountActive
     * @param accountActiveCallback
     */
    @Override
    public void activateAccount(AccountActiveObj accountActive, RegisterMISAIDPresenter.AccountActiveCallback accountActiveCallback) {
        // The callback is invoked on the new thread, not the caller's.
        new Thread(() -> activateAccountSync(accountActive, accountActiveCallback )).start();
    }
    public static void activateAccountSync(AccountActiveObj accountActive, RegisterMISAIDPresenter.AccountActiveCallback accountActiveCallback) {
        try {
            MISAIDRes tokenResult;
            MembershipService service = new MembershipService();
            tokenResult = service.activeAccount(accountActive);
            // Success needs a non-null result whose ErrorCode equals SUCCSESS. A non-null result
            // with another code passes that code to onFailure, and a null result passes -1. A null
            // callback skips all of these, and an exception is only logged, with no callback.
            if (tokenResult != null && (tokenResult.ErrorCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue())) {
                if (accountActiveCallback != null) {
                    accountActiveCallback.onSuccess();
                }
            } else {
                if (tokenResult != null) {
                    if (accountActiveCallback != null) {
                        accountActiveCallback.onFailure(tokenResult.ErrorCode);
                    }
                } else {
                    if (accountActiveCallback != null) {
                        accountActiveCallback.onFailure(-1);
                    }
                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SwitchUserLoginPresenter  accountActive");
        }
    }
    /**
     * process login
     *
     * @param accountInfo
     * @param session
     */
    public final void processIntoAppAfterLoginAsync(final UserLoginInfo accountInfo, final SocialSession session) {
        try {
            // The link check, user-info fetch and app entry run on a new thread, so the listener
            // callbacks that call this return at once.
            new Thread(() -> processIntoAppAfterLogin(accountInfo, session)).start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SwitchUserLoginPresenter processingIntoAppAfterLoginError");
        }
    }

    /**
     * sau khi lấy thông tin từ google trả về
     *
     * @param userLoginInfo
     * @param googlePerson
     */
    @Override
    public void onSocialLoginSuccess(Activity activity, UserLoginInfo userLoginInfo, SocialSession googlePerson) {
        try {
            // This is the same linked-account check as isMappingUserSocial, written inline. An
            // unlinked session shows "Google" as the provider no matter what the login info says.
            ArrayList<LinkAccount> listLinkAccount = BackupRestoreUtil.getLinkAccountFromCache(userLoginInfo);
            boolean isSuccess = false;
            for (LinkAccount link : listLinkAccount) {
                if (link.getProviderKey().equalsIgnoreCase(googlePerson.getId())) {
                    isSuccess = true;
                    break;
                }
            }
            if (isSuccess) {
                // The session is saved before loginSocial runs, so LoginUtil can find it in the
                // cache. onFailure removes it again.
                SettingsCache.getInstance().saveString("SocialSession", CommonUtils.socialSessionToJson(googlePerson));
                LoginUtil socialLoginManager = LoginUtil.getInstance(activity);
                socialLoginManager.loginSocial(activity, userLoginInfo, new SocialLoginListener() {
                    @Override
                    public void onErrorMessage(String msg) {
                        view.showErrorMessage(msg);
                    }

                    @Override
                    public void onSuccess() {
                        view.onLoginSuccess();
                    }

                    @Override
                    public void onFailure(int errCode) {
                        // The key is removed on every failure, including ProviderError. That path
                        // then continues with the session object held in memory.
                        SettingsCache.getInstance().removeKey("SocialSession");
                        if (errCode == CommonEnum.LoginResultCode.ProviderError.getValue()) {
                            processIntoAppAfterLoginAsync(userLoginInfo, googlePerson);
                        } else {
                            view.showLoginError(errCode);
                        }
                    }

                    @Override
                    public void onError(int... errCodes) {
                        // Only the first code decides: ProviderError retries entry into the app.
                        // Any other first code, or no codes at all, shows the account as not
                        // linked.
                        if (errCodes != null && errCodes.length > 0) {
                            if (errCodes[0] == CommonEnum.LoginResultCode.ProviderError.getValue()) {
                                processIntoAppAfterLoginAsync(userLoginInfo, googlePerson);
                            } else {
                                view.showAccountNotLinked(userLoginInfo.getLoginProvider());
                            }
                        } else {
                            view.showAccountNotLinked(userLoginInfo.getLoginProvider());
                        }
                    }
                });
            } else {
                view.showAccountNotLinked("Google");
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SwitchUserLoginPresenter onGetGoogleProfileInformationSuccess");
        }
    }

    /**
     * sau khi xác thực facebook thành công
     *
     * @param info
     * @param socialSession
     */
    @Override
    public void onSocialLogin(Activity activity, UserLoginInfo info, SocialSession socialSession) {
        try {
            // The same flow as onSocialLoginSuccess, except that an unlinked session reports
            // "Facebook".
            ArrayList<LinkAccount> listLinkAccount = BackupRestoreUtil.getLinkAccountFromCache(info);
            boolean isSuccess = false;
            for (LinkAccount link : listLinkAccount) {
                if (link.getProviderKey().equalsIgnoreCase(socialSession.getId())) {
                    isSuccess = true;
                    break;
                }
            }
            if (isSuccess) {
                SettingsCache.getInstance().saveString("SocialSession", CommonUtils.socialSessionToJson(socialSession));
                LoginUtil socialLoginManager = LoginUtil.getInstance(activity);
                socialLoginManager.loginSocial(activity, info, new SocialLoginListener() {
                    @Override
                    public void onErrorMessage(String msg) {
                        view.showErrorMessage(msg);
                    }

                    @Override
                    public void onSuccess() {
                        view.onLoginSuccess();
                    }

                    @Override
                    public void onFailure(int errCode) {
                        SettingsCache.getInstance().removeKey("SocialSession");
                        if (errCode == CommonEnum.LoginResultCode.ProviderError.getValue()) {
                            processIntoAppAfterLoginAsync(info, socialSession);
                        } else {
                            view.showLoginError(errCode);
                        }
                    }

                    @Override
                    public void onError(int... errCodes) {
                        if (errCodes != null && errCodes.length > 0) {
                            if (errCodes[0] == CommonEnum.LoginResultCode.ProviderError.getValue()) {
                                processIntoAppAfterLoginAsync(info, socialSession);
                            } else {
                                view.showAccountNotLinked(info.getLoginProvider());
                            }
                        } else {
                            view.showAccountNotLinked(info.getLoginProvider());
                        }
                    }
                });
            } else {
                view.showAccountNotLinked("Facebook");
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SwitchUserLoginPresenter onAuthenFacebookUserSuccess");
        }
    }

    public final void showUiLoginSocial(UserLoginInfo userLoginInfo) {
        try {
            // A null provider throws and is only logged. A provider that is neither Google nor
            // Facebook shows no screen.
            if ((userLoginInfo.getLoginProvider()).equalsIgnoreCase("Google")) {
                view.showGoogleLogin();
            } else if (userLoginInfo.getLoginProvider().equalsIgnoreCase("Facebook")) {
                view.showFacebookLogin();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SwitchUserLoginPresenter showUiLoginSocial");
        }
    }

    /**
     * login thuong khi co mang
     *
     * @param activity
     * @param loginInfo
     */
    public final void loginNormalOnline(Activity activity, UserLoginInfo loginInfo) {
        try {
            LoginUtil socialLoginManager = LoginUtil.getInstance(activity);
            String userName = "";
            String password = "";

            // As in the offline path, the encrypted setting is saved as-is and only the decrypted
            // copy is passed on. The cached value is read once for the check, once to save and
            // once to decrypt.
            if (CommonUtils.getUserSettingFromCache(loginInfo, "PasswordCrypt") != null) {
                UserSettings.savePasswordCrypt((String) CommonUtils.getUserSettingFromCache(loginInfo, "PasswordCrypt"));
                password = CommonUtils.decrypt((String) CommonUtils.getUserSettingFromCache(loginInfo, "PasswordCrypt"));
            }

            if (CommonUtils.getUserSettingFromCache(loginInfo, "UserNameCrypt") != null) {
                UserSettings.saveUserNameCrypt((String) CommonUtils.getUserSettingFromCache(loginInfo, "UserNameCrypt"));
                userName = CommonUtils.decrypt((String) CommonUtils.getUserSettingFromCache(loginInfo, "UserNameCrypt"));
            }
            // Loading appears only after the credentials are read, so an exception while reading
            // them shows no loading state.
            view.showLoading();
            socialLoginManager.loginNormalWithOptionsAsync(activity, userName, password, new ProgressView() {
                @Override
                public void showLoading() {

                }

                @Override
                public void hideLoading() {

                }

                @Override
                public void setProgress(int percent) {
                    view.onLoginProgress(percent);
                }

                @Override
                public void showError(String error) {
                    view.showErrorMessage(error);
                }

                @Override
                public void showEmpty() {
                    view.showEmptyData();
                }

                @Override
                public void onStart() {
                    // The normal-login flag is set before the view hears of success, so the view
                    // can already see it when it reacts.
                    UserSettings.setNormalLogin(true);
                    view.onLoginSuccess();
                }
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SwitchUserLoginPresenter loginNormalOnline");
        }
    }

    @Override
    public LoginModel createModel() {
        // Each call returns a new LoginModel.
        return new LoginModel();
    }
}
