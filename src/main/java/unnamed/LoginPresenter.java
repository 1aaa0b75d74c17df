/*
 * Drives login for a LoginView. doLogin picks a path by loginType, ignoring case: "Google",
 * "Facebook", or a username/password login for any other value. The credential path stores Base64
 * copies of the username and password in UserSettings and hands LoginUtil an anonymous
 * ProgressView that forwards results to the view. Each social path shows loading and then, on a
 * new thread, rebuilds a SocialSession from the "SocialSession" JSON in SettingsCache and passes
 * it to LoginUtil.loginSocial together with the matching callback class. Account activation also
 * runs on its own thread and reports through an AccountActiveCallback.
 */
package unnamed;

import android.app.Activity;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.SocialSession;
import com.cyretro.finance.model.misaid.AccountActiveObj;
import com.cyretro.finance.model.misaid.MISAIDRes;
import com.cyretro.finance.service.MembershipService;

/**
 * Class LoginPresenter lớp Presneter làm việc với View
 */

public class LoginPresenter extends BasePresenter<LoginView, LoginModel> implements LoginContract {

    /**
     * Runs the activation call on the calling thread. A non-null result whose ErrorCode equals
     * TwoFactorResultCode.SUCCSESS calls onSuccess; any other non-null result calls onFailure with
     * its ErrorCode; a null result calls onFailure(-1). When the callback is null, the outcome is
     * dropped.
     */
    public static void runAccountActive(AccountActiveObj account, RegisterMISAIDPresenter.AccountActiveCallback accountActiveCallback) {
        try {
            MISAIDRes misaidRes = (new MembershipService()).activateMisaIdAccount(account);
            if (misaidRes != null && misaidRes.ErrorCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                if (accountActiveCallback != null)
                    accountActiveCallback.onSuccess();
            } else {
                if (misaidRes != null) {
                    if (accountActiveCallback != null) {
                        accountActiveCallback.onFailure(misaidRes.ErrorCode);
                    }
                } else {
                    if (accountActiveCallback != null) {
                        accountActiveCallback.onFailure(-1);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions also report -1, the same code as a null response, so the callback cannot
            // tell the two cases apart.
            CommonUtils.logException(e, "LoginPresenter  accountActive");
            if (accountActiveCallback != null) {
                accountActiveCallback.onFailure(-1);
            }
        }
    }

    //region Constructor
    public LoginPresenter(LoginView mBaseView) {
        super(mBaseView);
    }
    //endregion

    @Override
    public LoginModel createModel() {
        return new LoginModel();
    }

    @Override
    public void doLogin(final Activity activity, final String username, final String password, String loginType, SocialLoginOption... socialLoginOptions) {
        try {
            // A null loginType throws here; the catch below only logs it, and no view method is
            // called.
            if (loginType.equalsIgnoreCase("Google")) {
                loginViaGoogle(activity, socialLoginOptions);
            } else if (loginType.equalsIgnoreCase("Facebook")) {
                loginViaFacebook(activity, socialLoginOptions);
            } else {
                // Any other value, including an empty string, takes the credential path.
                doLoginNormalOnline(activity, username, password, socialLoginOptions);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginPresenter doLogin");
        }
    }

    /**
     * Thực hiện đăng nhập bằng thông tin tài khoản MISA ID mặc định
     */
    public final void doLoginNormalOnline(final Activity activity, final String username, final String password, SocialLoginOption... socialLoginOptions) {
        try {
            LoginUtil loginManager = LoginUtil.getInstance(activity);
            // Both values are stored before loading is shown or the login runs, so they stay
            // stored even if the login later fails.
            UserSettings.setUserNameCrypt(CommonUtils.encodeBase64(username));
            UserSettings.setPasswordCrypt(CommonUtils.encodeBase64(password));
            view.showLoading();
            // Maps results to the view: onStart sets the validated flag and then calls
            // onLoginSuccess; showError calls showLoginError; setProgress passes its code to
            // onLoginFailed; showEmpty calls showEmptyResult. The two loading methods do nothing,
            // so the loading state shown above is not cleared here.
            final ProgressView socialProgress = new ProgressView() {
                @Override
                public void onStart() {
                    UserSettings.setCredentialsValidated(true);
                    ((LoginView) getFacebookSuccessView(LoginPresenter.this)).onLoginSuccess();
                }

                @Override
                public void showError(String error) {
                    ((LoginView) getFacebookErrorView(LoginPresenter.this)).showLoginError(error);
                }

                @Override
                public void showLoading() {

                }

                @Override
                public void hideLoading() {

                }

                @Override
                public void setProgress(int percent) {
                    ((LoginView) getNormalErrorView(LoginPresenter.this)).onLoginFailed(percent);
                }

                @Override
                public void showEmpty() {
                    ((LoginView) getNormalVerifyView(LoginPresenter.this)).showEmptyResult();
                }
            };

            loginManager.loginNormalWithOptionsAsync(activity, username, password, socialProgress, socialLoginOptions);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginPresenter doLoginNormalOnline");
        }
    }

    /**
     * Thực hiện đăng nhập bằng tài khoản Facebook
     */
    public final void loginViaFacebook(final Activity activity, final SocialLoginOption... socialLoginOptions) {
        try {
            // Loading is shown on the caller's thread; the session lookup then runs on a new
            // thread, so doLogin returns at once.
            view.showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loginWithFacebookSession(activity, socialLoginOptions);
                }
            }).start();

        } catch (Exception ex) {
            // This catch only covers starting the thread; failures inside run are handled in
            // loginWithFacebookSession.
            CommonUtils.logException(ex, "LoginPresenter loginViaFacebook");
        }
    }

    /**
     * Thực hiện đăng nhập bằng tài khoản Google
     */
    public final void loginViaGoogle(final Activity activity, final SocialLoginOption... socialLoginOptions) {
        try {
            view.showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loginWithGoogleSession(activity, socialLoginOptions);
                }
            }).start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginPresenter loginViaGoogle");
        }
    }

    /**
     * Đăng nhập bằng tài khoản Facebook đã đăng nhập
     */
    private void loginWithFacebookSession(Activity activity, SocialLoginOption... socialLoginOptions) {
        try {
            LoginUtil loginManager = LoginUtil.getInstance(activity);
            // The Facebook and Google paths read the same "SocialSession" key.
            SocialSession savedSession = CommonUtils.jsonToSocialSession(SettingsCache.getInstance().getString("SocialSession"));
            if (savedSession != null) {
                loginManager.loginSocial(activity, savedSession, false, new LoginFacebookCallback(this), socialLoginOptions);
            } else {
                // With no parsed session, the key is removed and onSocialLoginFailed gets
                // LoginResultCode.Failed, called from the worker thread.
                SettingsCache.getInstance().removeKey("SocialSession");
                view.onSocialLoginFailed(CommonEnum.LoginResultCode.Failed.getValue());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginPresenter loginViaFacebook");
        }
    }

    /**
     * Đăng nhập bằng tài khoản Google đã đăng nhập
     */
    private void loginWithGoogleSession(Activity activity, SocialLoginOption... socialLoginOptions) {
        try {
            LoginUtil loginManager = LoginUtil.getInstance(activity);
            SocialSession savedSession = CommonUtils.jsonToSocialSession(SettingsCache.getInstance().getString("SocialSession"));
            // Same flow as the Facebook path, but it passes a LoginGoogleCallback.
            if (savedSession != null) {
                loginManager.loginSocial(activity, savedSession, false, new LoginGoogleCallback(this), socialLoginOptions);
            } else {
                SettingsCache.getInstance().removeKey("SocialSession");
                view.onSocialLoginFailed(CommonEnum.LoginResultCode.Failed.getValue());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginPresenter run");
        }
    }

    @Override
    public void activeAccount(final AccountActiveObj account, final RegisterMISAIDPresenter.AccountActiveCallback accountActiveCallback) {
        // Returns at once; the callback fires on the new thread that runAccountActive runs on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runAccountActive(account, accountActiveCallback);
            }
        }).start();
    }

    // Accessors for the view, used by the login callbacks
    public static Object getNormalErrorView(LoginPresenter presenter) {
        // Every accessor in this group returns the same view field typed as Object, and callers
        // cast it to LoginView; the name picked at a call site makes no difference when the code
        // runs.
        return presenter.view;
    }

    public static Object getFacebookSuccessView(LoginPresenter presenter) {
        return presenter.view;
    }

    public static Object getFacebookStartView(LoginPresenter presenter) {
        return presenter.view;
    }

    public static Object getFacebookCallbackView(LoginPresenter presenter) {
        return presenter.view;
    }

    public static Object getFacebookLoginView(LoginPresenter presenter) {
        return presenter.view;
    }

    public static Object getFacebookVerifyView(LoginPresenter presenter) {
        return presenter.view;
    }

    public static Object getNormalVerifyView(LoginPresenter presenter) {
        return presenter.view;
    }

    public static Object getFacebookErrorView(LoginPresenter presenter) {
        return presenter.view;
    }

    public static Object getFacebookCodeView(LoginPresenter presenter) {
        return presenter.view;
    }

    public static Object getGoogleStartView(LoginPresenter presenter) {
        return presenter.view;
    }

    public static Object getGoogleSuccessView(LoginPresenter presenter) {
        return presenter.view;
    }

    public static Object getGoogleCodeView(LoginPresenter presenter) {
        return presenter.view;
    }

    public static Object getGoogleVerifyView(LoginPresenter presenter) {
        return presenter.view;
    }

    public static Object getFacebookFailedView(LoginPresenter presenter) {
        return presenter.view;
    }
}
