/*
 * Lists the accounts that have logged in on this device; tapping one logs in again, and the user
 * can also remove one or go to normal login or registration. A tap stores the row in selectedUser
 * and hands it to the presenter, whose view callbacks run on the UI thread to open the next
 * screen, show errors or dialogs, or start Google or Facebook sign-in. Social sign-in results come
 * back through onActivityResult and reach the presenter together with selectedUser. A warning
 * event from EventBus sets skipNextNavigation, cancelling the next fallback navigation to the
 * account-confirmation screen.
 */
package v2.mvp.ui.login.switchlogin;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.cyretro.finance.common.CommonEnum.LoginResultCode;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.SocialSession;
import com.cyretro.finance.model.UserLoginInfo;
import com.cyretro.finance.model.misaid.Account;
import com.cyretro.finance.model.misaid.AccountActiveObj;

import java.util.ArrayList;
import java.util.List;

import unnamed.RegisterMISAIDPresenter;
import unnamed.BaseButtonDialogFragment;
import unnamed.ConfirmDialogFragment;
import unnamed.UpgradePremiumSuccessDialog;
import unnamed.WarningAccountEvent;
import unnamed.SwitchUserLoginPresenter;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import unnamed.LoginUtil;
import unnamed.LoginUserHistoryAdapter;
import unnamed.SwitchUserLoginContract;
import unnamed.SwitchUserLoginView;
import unnamed.PermissionRequestCallback;
import unnamed.FragmentConstants;
import unnamed.ErrorMessages;
import unnamed.SocialCallback;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.ui.login.LoginActivitty;
import v2.mvp.ui.login.confirmaccount.ConfirmAccountHistoryActivity;
import v2.mvp.ui.register.misaid.OtpActivity;
import v2.mvp.ui.register.misaid.RegisterMISAIDActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Màn Switch account người dùng
 */
public class SwitchUserLoginActivity extends BaseActivity<SwitchUserLoginContract> implements SwitchUserLoginView, LoginUserHistoryAdapter.UserActionListener, GoogleApiClient.OnConnectionFailedListener {
    @BindView(R.id.rcvData)
    public RecyclerView rcvData;
    @BindView(R.id.tvLoginDifferentAccount)
    public CustomTextView tvLoginDifferentAccount;
    @BindView(R.id.tvRegister)
    public CustomTextView tvRegister;
    /**
     * Google API client
     */
    public GoogleApiClient googleApiClient;
    /**
     * Facebook Callback
     */
    public CallbackManager callbackManager;
    /**
     * DS users
     */
    public List<UserLoginInfo> accounts;
    /**
     * User hiện tại được chọn trong dialog login của user history
     */
    public UserLoginInfo selectedUser;
    /**
     * Adapter view hiển thị danh sách người dùng đã đăng nhập trong quá khứ
     */
    public LoginUserHistoryAdapter adapter;
    /**
     * Bỏ qua lần chuyển sang màn xác nhận tài khoản tiếp theo
     */
    public boolean skipNextNavigation;

    /**
     * Holds the view bindings made in initData; onDestroy calls unbind on it.
     */
    public Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_user_login;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.quickLogin;
    }

    /**
     * Khởi tạo dữ liệu, Google Sign-In và Facebook sdk
     */
    @Override
    public void initData() {
        try {
            // Registered here and unregistered in onDestroy, so WarningAccountEvent is received
            // for as long as the activity lives.
            EventBus.getDefault().register(this);
            unbinder = ButterKnife.bind(this);
            accounts = new ArrayList<>();
            // The adapter and the bound rcvData must exist before loadLoginHistory, which fills
            // the adapter and attaches it to rcvData.
            adapter = new LoginUserHistoryAdapter(this, this);
            // With no stored history this starts LoginActivitty and calls finish, yet the Google
            // and Facebook setup below still runs.
            loadLoginHistory();
            initGoogleSignIn();
            initFacebookSdk();
            MISAApplication.checkSystemError(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "SwitchUserLoginActivity activityGettingStarted");
        }
    }

    /**
     * Tạo presenter
     *
     * @return SwitchUserLoginContract
     */
    @Override
    public SwitchUserLoginContract createPresenter() {
        return new SwitchUserLoginPresenter(this);
    }

    /**
     * Đăng nhập từ lịch sử thất bại
     *
     * @param info
     */
    @Override
    public void onLoginProgress(int info) {
        try {
            // Posted with runOnUiThread so the toasts and dialogs in handleLoginHistoryError are
            // created on the UI thread, whatever thread the presenter calls from.
            runOnUiThread(() -> handleLoginHistoryError(info));
        }catch (Exception e){
            CommonUtils.logException(e,"SwitchUserLoginActivity onLoginHistoryNormalFailed");
        }
    }

    /**
     * onConnectNetWorkFailed
     */
    @Override
    public void showNoConnection() {
        try {
            CommonUtils.showToastError(this, getResources().getString(R.string.show_no_network_connection));
        } catch (Exception e) {
            CommonUtils.logException(e, "SwitchUserLoginActivity showNetworkConnectFailed");
        }
    }

    /**
     * gotoNextScreen
     */
    @Override
    public void onLoginSuccess() {
        try {
            runOnUiThread(() -> {
                openNextScreen();
            });
        }catch (Exception e){
            CommonUtils.logException(e,"SwitchUserLoginActivity onLoginHistoryNormalSuccess");
        }
    }

    /**
     * Đăng nhập Google
     */
    @Override
    public void showGoogleLogin() {
        // startGoogleLogin hides the loading dialog, then launches the sign-in intent; its result
        // returns to onActivityResult with request code 0.
        runOnUiThread(() -> startGoogleLogin());
    }

    /**
     * doLoginFacebookNormalProcess
     */
    @Override
    public void showFacebookLogin() {
        try {
            // The Facebook result reaches FacebookLoginCallback once onActivityResult forwards it
            // to callbackManager.
            runOnUiThread(() -> loginWithFacebook());
        }catch (Exception e){
            CommonUtils.logException(e,"SwitchUserLoginActivity doLoginFacebookNormalProcess");
        }
    }

    /**
     * showDialogConflictSocialAccount
     *
     * @param title
     */
    @Override
    public void showAccountNotLinked(String title) {
        try {
            // The provider title is passed through unchanged; handleSocialAuthConflict hides
            // loading before showing the conflict dialog.
            runOnUiThread(() -> handleSocialAuthConflict(title));
        }catch (Exception e){
            CommonUtils.logException(e,"SwitchUserLoginActivity onAuthenConflictAccount");
        }
    }

    /**
     * onShowLoading
     */
    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * Liên kết tài khoản social thất bại
     *
     * @param info
     */
    @Override
    public void showLoginError(int info) {
        try {
            // Posted to the UI thread like onLoginProgress, but the code goes to
            // handleAccountLinkError, which only tells AccountLinked apart from every other code.
            runOnUiThread(() -> handleAccountLinkError(info));
        }catch (Exception e){
            CommonUtils.logException(e,"SwitchUserLoginActivity onLoginHistoryNormalFailed");
        }
    }

    /**
     * onTwoFactor
     */
    @Override
    public void showEmptyData() {
        try {
            hideDialogLoading();
            Intent intent = new Intent(this, OtpActivity.class);
            intent.putExtra("KEY_TWOFACTOR", true);
            // The password extra is the stored encrypted copy from UserSettings, decrypted just
            // for this intent.
            intent.putExtra("KEY_PASSWORD", CommonUtils.decrypt(UserSettings.getPasswordCrypt()));
            startActivity(intent);
            // Finishing removes this screen from the back stack, so going back from the OTP screen
            // does not return to the account list.
            finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty  onTwoFactor");
        }
    }

    /**
     * Mở màn hình Main
     */
    private void openNextScreen() {
        try {
            // When this returns null, nothing navigates and hideLoading is not called here.
            Class classz = CommonUtils.getClassForNextScreen();
            if (classz != null) {
                // gotoNextScreen schedules hideLoading itself, so this branch needs no separate
                // call.
                gotoNextScreen(classz);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SwitchUserLoginActivity run");
        }
    }

    /**
     * Chuyển sang màn hình tiếp theo, ẩn loading sau 500ms
     *
     * @param nextScreen
     */
    public void gotoNextScreen(Class<?> nextScreen) {
        try {
            // The stored language setting is applied before the next screen is started.
            CommonUtils.changeLanguage(UserSettings.getLanguage(), this, true);
            Intent intent = new Intent(this, nextScreen);
            // With CLEAR_TOP plus SINGLE_TOP, if the target is already on the task stack the
            // activities above it are cleared and the existing instance receives the intent
            // instead of being recreated.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "SwitchUserLoginActivity  gotoNextScreen");
        } finally {
            // Running in finally schedules hideLoading whether or not navigation threw; the
            // main-looper Handler posts it 500 ms later, after finish has already been requested.
            new Handler(Looper.getMainLooper()).postDelayed(this::hideLoading, 500L);
        }
    }

    /**
     * Đăng nhập facebook
     */
    private void loginWithFacebook() {
        try {
            // Loading is hidden before the Facebook login UI appears; the outcome comes back later
            // through callbackManager.
            hideDialogLoading();
            CommonUtils.loginWithFacebook(this, callbackManager, new FacebookLoginCallback(this));
        } catch (Exception e) {
            CommonUtils.logException(e, "SwitchUserLoginActivity run");
        }
    }

    /**
     * startGoogleLogin
     */
    private void startGoogleLogin() {
        hideDialogLoading();
        loginWithGoogle();
    }

    @Override
    public void showErrorMessage(final String message) {
        // The presenter's message is shown as is in a confirm-account dialog, after loading is
        // hidden.
        runOnUiThread(() -> showConfirmMessage(message));
    }


    /**
     * showDialogMessage
     *
     * @param message
     */
    private void showConfirmMessage(String message) {
        hideDialogLoading();
        CommonUtils.showConfirmAccountDialog(this, message);
    }

    /**
     * Hiển thị lỗi trùng đăng ký
     *
     * @param title
     */
    private void handleSocialAuthConflict(String title) {
        hideDialogLoading();
        showConflictSocialAccountDialog(title);
    }

    /**
     * Xử lý lỗi đăng nhập từ lịch sử
     *
     * @param info
     */
    private void handleLoginHistoryError(int info) {
        try {
            hideDialogLoading();
            // Maps the presenter's result code to feedback: the connection and timeout codes share
            // one toast, and any code without its own branch falls through to the final else.
            if (info == LoginResultCode.LessConnection.getValue() || info == LoginResultCode.TimeOut.getValue()) {
                CommonUtils.showToastError(this, getResources().getString(R.string.show_login_failed_network));
            } else if (info == LoginResultCode.NotExist.getValue()) {
                CommonUtils.showToastError(this, getResources().getString(R.string.show_user_not_exist));
            } else if (info == LoginResultCode.Error.getValue()) {
                CommonUtils.showToastError(this, getResources().getString(R.string.error_message_all));
            } else if (info == LoginResultCode.UserPassIncorrect.getValue()) {
                CommonUtils.showToastError(this, getResources().getString(R.string.show_username_pass_incorrect));
            } else if (info == 104) {
                // tk chưa active
                String username = selectedUser.getUserName();
                // The dialog text embeds the selected username, and OK hands the same name to
                // ActivateAccountPromptListener, which calls activateAccount.
                ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(this.getResources().getString(R.string.notification),
                        String.format(getString(R.string.error_active_account_alert), username), new ActivateAccountPromptListener(this, username),
                        R.string.edt_txt_ok, R.string.pop_up_btn_cancel);
                dialog.show(getSupportFragmentManager(), "");
            } else if(info == 106){
                String username = selectedUser.getUserName();
                ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(this.getResources().getString(R.string.notification),
                        String.format(getString(R.string.error_first_time_login_change_password), username), new ActivateAccountPromptAltListener(this, username),
                        R.string.edt_txt_ok, R.string.pop_up_btn_cancel);
                dialog.show(getSupportFragmentManager(), "");
            } else {
                // After a warning event has set skipNextNavigation, the first code that falls
                // through here only clears the flag and does not open
                // ConfirmAccountHistoryActivity, so the skip applies once.
                if (!skipNextNavigation) {
                    Intent intent = new Intent(this, ConfirmAccountHistoryActivity.class);
                    // selectedUser is turned into JSON with toJson on the object from
                    // getDefaultDateFormat and sent as the Key_UserInfo string extra.
                    String inputParam = CommonUtils.getDefaultDateFormat().toJson(selectedUser);
                    intent.putExtra("Key_UserInfo", inputParam);
                    startActivity(intent);
                } else {
                    skipNextNavigation = false;
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SwitchUserLoginActivity run");
        }
    }

    /**
     * Xử lý thông báo lỗi social account đã liên kết
     *
     * @param info
     */
    private void handleAccountLinkError(int info) {
        hideDialogLoading();
        // AccountLinked gets the already-registered text; every other code gets the already-linked
        // text.
        String message = info == LoginResultCode.AccountLinked.getValue() ? getResources().getString(R.string.show_social_already_registered) : getResources().getString(R.string.show_social_already_link);
        CommonUtils.showToastError(this, message);
    }

    /**
     * Khởi tạo Google Sign-In
     */
    public final void initGoogleSignIn() {
        try {
            // Google sign-in is built only when the Play Services check passes; otherwise
            // googleApiClient stays null, which onStart, onStop and loginWithGoogle test for.
            if (CommonUtils.checkGooglePlayServices(this)) {
                GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
                // enableAutoManage ties the client to this activity's lifecycle and reports
                // connection failures to onConnectionFailed in this class.
                googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions).build();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty doInitGoogleSignIn");
        }
    }

    /**
     * Khởi tạo Facebook sdk
     */
    public final void initFacebookSdk() {
        try {
            FacebookSdk.sdkInitialize(getApplicationContext());
            // callbackManager must exist before onActivityResult forwards results to it.
            callbackManager = CallbackManager.Factory.create();
        } catch (Exception e) {
            CommonUtils.logException(e, "SwitchUserLoginActivity doInitFacebookSdk");
        }
    }

    /**
     * Hiển thị dialog confirm duplicate với các social
     *
     * @param title
     */
    public final void showConflictSocialAccountDialog(String title) {
        try {
            SettingsCache.getInstance().removeKey("SocialSession");
            // Titles other than Facebook or Google, compared ignoring case, get no formatted text,
            // and the dialog is still shown.
            String content = "";
            if (title.equalsIgnoreCase("Facebook")) {
                content = String.format(getResources().getString(R.string.duplcate_sns_fb), getResources().getString(R.string.information));
            } else if (title.equalsIgnoreCase("Google")) {
                content = String.format(getResources().getString(R.string.duplcate_sns_google), getResources().getString(R.string.information));
            }

            // Only the positive handler acts; negative and neutral are empty, and the dialog is
            // built with a single close label.
            BaseButtonDialogFragment.BaseDialogListener listener = new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onPositive(BaseButtonDialogFragment dialog) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "SwitchUserLoginActivity onPositveButtonListener");
                    }
                }

                @Override
                public void onNegative(BaseButtonDialogFragment dialog) {

                }

                @Override
                public void onNeutral(BaseButtonDialogFragment dialog) {

                }
            };

            ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(this.getResources().getString(R.string.information),
                    content, listener, R.string.close);
            dialog.show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "SwitchUserLoginActivity showDialogConflictSocialAccount");
        }
    }

    /**
     * Thực hiện đăng nhập với user đã chọn
     */
    public final void processLogin(UserLoginInfo userLoginInfo) {
        try {
            // Presenter exceptions thrown synchronously are logged here; this method does not set
            // selectedUser, so callers set it first, as onUserSelected does.
            this.presenter.onLoginSuccess(this, userLoginInfo);
        }catch (Exception e){
            CommonUtils.logException(e, "SwitchUserLoginActivity onLoginProcess");
        }
    }

    /**
     * Load dữ liệu lên list login history
     */
    public final void loadLoginHistory() {
        try {
            // A missing or empty history leaves nothing to pick, so the user goes straight to
            // LoginActivitty and this screen finishes.
            accounts = UserSettings.getUserLoginInfoList();
            if (accounts == null || accounts.isEmpty()) {
                startActivity(new Intent(this, LoginActivitty.class));
                finish();
            } else {
                LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                rcvData.setLayoutManager(mLayoutManager1);
                adapter.setItems(accounts);
                rcvData.setAdapter(adapter);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SwitchUserLoginActivity excuteLoadHistoryUser");
        }

    }

    /**
     * Chọn user trong danh sách lịch sử đăng nhập
     *
     * @param userLoginInfo
     * @param position
     */
    @Override
    public void onUserSelected(UserLoginInfo userLoginInfo, int position) {
        // selectedUser must be set before processLogin, because the history-error dialogs, the
        // ConfirmAccountHistoryActivity extra and both social-login paths read it.
        selectedUser = userLoginInfo;
        processLogin(userLoginInfo);
    }

    /**
     * onDeleteHistoryUser
     *
     * @param userLoginInfo
     * @param position
     */
    @Override
    public void onUserRemoved(UserLoginInfo userLoginInfo, int position) {
        try {
            selectedUser = userLoginInfo;
            // Rows with unsynced data are not removed; an alert opens instead, and its positive
            // button logs in as that user.
            if (selectedUser.getNumberDataNotSync() > 0) {
                showDeleteAlertDialog(userLoginInfo);
            } else {
                // List.remove matches by equals; the shortened list is saved before the adapter
                // refreshes, and removing the last row sends the user to LoginActivitty.
                accounts.remove(selectedUser);
                UserSettings.setListUserLoginInfo(accounts);
                adapter.notifyDataSetChanged();
                if (accounts.isEmpty()) {
                    startActivity(new Intent(this, LoginActivitty.class));
                    finish();
                }
            }
        }catch (Exception e){
            CommonUtils.logException(e, "SwitchUserLoginActivity onDeleteHistoryUser");
        }
    }

    @OnClick({R.id.tvLoginDifferentAccount, R.id.tvRegister})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvLoginDifferentAccount:
                navigateToLoginScreen();
                break;
            case R.id.tvRegister:
                navigateToRegister();
                break;
            default:
                break;
        }
    }

    /**
     * Thực hiện chuyển màn hình login
     */
    public final void navigateToLoginScreen() {
        try {
            Intent intent = new Intent(this, LoginActivitty.class);
            intent.putExtra("KEY_FROM_SWITCH_ACCOUNT_SCREEN", true);
            startActivity(intent);
            finish();
        }catch (Exception e){
            CommonUtils.logException(e,"SwitchUserLoginActivity navigateLoginNormalActivity");
        }
    }

    /**
     * Mở màn hình đăng ký
     */
    public final void navigateToRegister() {
        try {
            Intent intent = new Intent(this, RegisterMISAIDActivity.class);
            intent.putExtra("KEY_IS_OPEN_FROM_LOGIN", true);
            startActivity(intent);
            requestPermissions(new PermissionRequestCallback() {
                @Override
                public String[] getPermissions() {
                    // From Android 13 on no permission is requested; older versions ask for
                    // external-storage write access after registration has already been started.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        return new String[0];
                    } else {
                        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    }
                }

                @Override
                public void reset() {
                    try {
                        new ExternalPreferredCacheDiskCacheFactory(getApplicationContext());
                    } catch (Exception e) {
                        CommonUtils.logException(e, "SwitchUserLoginActivity onContinuteAfterRequest");
                    }
                }

                @Override
                public int getRequestCode() {
                    // Same value as permissionRequestCode declared further down.
                    return 521;
                }

                @Override
                public String getLabel() {
                    return SwitchUserLoginActivity.this.getResources().getString(R.string.txt_permission_storage);
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "SwitchUserLoginActivity navigateRegisterActivity");
        }
    }

    @Override
    public void onDestroy() {
        LoginUtil.instance = null;
        presenter = null;
        // unbind and unregister pair with the bind and register calls in initData.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Request code for the Google sign-in activity; loginWithGoogle and onActivityResult use the
     * literal 0 rather than this field.
     */
    public final int googleSignInRequestCode = 0;

    /**
     * Equals the request code returned by the permission callback in navigateToRegister.
     */
    public final int permissionRequestCode = 521;

    /**
     * onActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only request code 0 runs the Google handling, but every result, including Google's,
            // is then passed to the Facebook callbackManager, which uses the request code to
            // decide whether it is its own.
            if (requestCode == 0) {
                // Loading shown here stays up until the presenter reports back, or until a failed
                // result or profile lookup hides it.
                showLoading();
                handleGoogleSignInResult(data);
            }
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            CommonUtils.logException(e, "SwitchUserLoginActivity onActivityResult");
        }
    }

    /**
     * Bắt đầu thực hiện đăng nhập
     */
    public final void loginWithGoogle() {
        try {
            if (googleApiClient != null) {
                // Signing out first clears the previously signed-in Google account, so the sign-in
                // flow asks the user to choose an account again.
                Auth.GoogleSignInApi.signOut(googleApiClient);
            }
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            // Request code 0 matches googleSignInRequestCode and the check in onActivityResult.
            startActivityForResult(signInIntent, 0);
        } catch (Exception e) {
            CommonUtils.logException(e, "SwitchUserLoginActivity loginWithGoogle");
        }
    }

    /**
     * Xử lý kết quả sau khi người dùng chọn 1 google account để đăng nhập
     *
     * @param intent
     */
    public final void handleGoogleSignInResult(Intent intent) {
        try {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            // A cancelled or failed sign-in only hides the loading dialog shown in
            // onActivityResult.
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                if (account != null) {
                    CommonUtils.getGoogleProfileInformation(this, account, new SocialCallback() {
                        @Override
                        public void onSuccess(SocialSession socialSession) {
                            try {
                                // The profile session goes to the presenter with selectedUser,
                                // like FacebookLoginCallback, but through onSocialLoginSuccess
                                // rather than onSocialLogin.
                                presenter.onSocialLoginSuccess(SwitchUserLoginActivity.this, selectedUser, socialSession);
                            } catch (Exception e) {
                                CommonUtils.logException(e, "LoginActivitty onSuccess");
                            }
                        }

                        @Override
                        public void onFailed() {
                            try {
                                // A failed profile lookup clears loading and shows the same
                                // authentication-failed toast as FacebookLoginCallback.onFailed.
                                hideDialogLoading();
                                CommonUtils.showToastError(SwitchUserLoginActivity.this, getResources().getString(R.string.show_error_authenticated_failed));
                            } catch (Exception e) {
                                CommonUtils.logException(e, "LoginActivitty onFailed");
                            }
                        }
                    });
                }
            } else {
                hideDialogLoading();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty handleSignInGoogleAccount");
        }
    }

    /**
     * Kết nối Google API thất bại
     *
     * @param connectionResult
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            // Any connection failure reported through enableAutoManage shows the same
            // already-linked text used as the fallback in handleAccountLinkError.
            CommonUtils.showToastError(this, getString(R.string.show_social_already_link));
        } catch (Exception e) {
            CommonUtils.logException(e, "SwitchUserLoginActivity onConnectionFailed");
        }
    }

    /**
     * Gửi yêu cầu kích hoạt tài khoản
     *
     * @param username
     */
    public final void activateAccount(final String username) {
        // Without a network connection nothing is sent and only a toast appears.
        if (CommonUtils.isNetworkConnected()) {
            showLoading();
            // The request carries only the username and the culture that getSupportedLanguage
            // derives from the stored language setting.
            AccountActiveObj accountActiveObj = new AccountActiveObj();
            Account account = new Account();
            account.UserName = username;
            account.Culture = CommonUtils.getSupportedLanguage(UserSettings.getLanguage());
            accountActiveObj.account = account;
            presenter.activateAccount(accountActiveObj, new RegisterMISAIDPresenter.AccountActiveCallback() {
                @Override
                public void onFailure(int error) {
                    // Both callbacks post to the UI thread and first hide the loading started
                    // above.
                    runOnUiThread(() -> {
                        hideDialogLoading();
                        // ErrorMessages turns the numeric error into the toast text.
                        String message = ErrorMessages.getMessage(error, SwitchUserLoginActivity.this);
                        CommonUtils.showToastError(SwitchUserLoginActivity.this, message);
                    });

                }

                @Override
                public void onSuccess() {
                    runOnUiThread(() -> {
                        try {
                            hideDialogLoading();
                            // On success the OTP screen opens with the username and the activation
                            // flag; unlike the two-factor path, this activity is not finished.
                            Intent intent = new Intent(SwitchUserLoginActivity.this, OtpActivity.class);
                            intent.putExtra("KEY_USERNAME", username);
                            intent.putExtra("KEY_PASSWORD", "12345678");
                            intent.putExtra("KEY_ACTIVE_ACCOUNT", true);
                            startActivity(intent);
                        } catch (Exception e) {
                            CommonUtils.logException(e, "LoginActivitty  requestActiveAccountSuccess");
                        }
                    });
                }
            });
        } else {
            CommonUtils.showToastError(this, this.getString(R.string.no_connect_network));
        }
    }

    /**
     * showDialogAlertDeleteFailed
     *
     * @param userLoginInfo
     */
    public final void showDeleteAlertDialog(UserLoginInfo userLoginInfo) {
        try {
            BaseButtonDialogFragment.BaseDialogListener listener = new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onPositive(BaseButtonDialogFragment dialog) {
                    try {
                        // Dismissed, then the user logs in with the row that was about to be
                        // removed; onUserRemoved has already stored it in selectedUser.
                        dialog.dismiss();
                        processLogin(userLoginInfo);
                    } catch (Exception e) {
                        CommonUtils.logException(e, "SwitchUserLoginActivity onPositveButtonListener");
                    }
                }

                @Override
                public void onNegative(BaseButtonDialogFragment dialog) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "SwitchUserLoginActivity onNegativeButtonListener");
                    }
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment dialog) {
                    dialog.dismiss();
                }
            };

            // Built with a cancel-coloured button and two labels; the positive handler calls
            // processLogin, and neither handler removes the row.
            ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstanceWithButtons(getString(R.string.information), getString(R.string.error_delete_user_message),
                    R.color.button_cancel,
                    listener, R.string.logout, R.string.close);
            dialog.show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logException(e, "SwitchUserLoginActivity showDialogAlertDeleteFailed");
        }
    }

    /**
     * Lắng nghe sự kiện cảnh báo tài khoản
     * @param syncFailedEvent
     */
    @Subscribe
    public void onEventWarningAccount(WarningAccountEvent syncFailedEvent) {
        if (syncFailedEvent != null) {
            try {
                // The flag is set before the dialog, even when the message later shows nothing, so
                // the next fallthrough in handleLoginHistoryError skips navigation.
                skipNextNavigation = true;
                showLoginFailedDialog(syncFailedEvent.getMessage());
            } catch (Exception e) {
                CommonUtils.logException(e, "MainTabActivity onEventAuthen");
            }
        }
    }

    /**
     * showLoginFailedDialog
     * @param code
     */
    public final void showLoginFailedDialog(String code) {
        try {
            // EventBus delivers a plain @Subscribe handler on the posting thread, so the dialog is
            // built through runOnUiThread.
            runOnUiThread(() -> showFailedAccountDialog(code));
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 showDialog");
        }
    }

    /**
     * showFailedAccountDialog
     * @param message
     */
    private void showFailedAccountDialog(String message) {
        // Only this exact message produces a dialog; any other message is ignored.
        if ("Failed@403".equals(message)) {
            UpgradePremiumSuccessDialog upgradePremiumSuccessDialog = new UpgradePremiumSuccessDialog(this, this, false);
            upgradePremiumSuccessDialog.setMessage(this.getString(R.string.failed_account_dialog_message));
            upgradePremiumSuccessDialog.show();
        }
    }

    /**
     * onStart
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            // Connection is made here and dropped in onStop only when the client exists, which
            // depends on the Play Services check in initGoogleSignIn.
            if (googleApiClient != null) {
                googleApiClient.connect();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivity onStart");
        }
    }

    /**
     * onStop
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (googleApiClient != null) {
                if (googleApiClient.isConnected()) {
                    googleApiClient.disconnect();
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivity onStop");
        }
    }

}
