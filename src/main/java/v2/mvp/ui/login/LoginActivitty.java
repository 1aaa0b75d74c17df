/*
 * Runs the sign-in screen. Typed credentials either unlock a previously saved account offline, by
 * matching the stored decrypted password, or go to the presenter for an online login. Google and
 * Facebook sign-ins produce a SocialSession, which is checked on a background thread before the
 * presenter logs in with that provider. Presenter results arrive through the LoginView callbacks
 * and are moved onto the UI thread. The next screen comes from CommonUtils.getClassForNextScreen;
 * for the main tab a data sync runs first unless this user's sync flag is set, and
 * syncDoneReceiver decides whether to continue.
 */
package v2.mvp.ui.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.SocialSession;
import com.cyretro.finance.model.misaid.Account;
import com.cyretro.finance.model.misaid.AccountActiveObj;
import com.cyretro.finance.service.MembershipService;

import unnamed.RegisterMISAIDPresenter;
import unnamed.BaseButtonDialogFragment;
import unnamed.AppConstants;
import unnamed.FragmentConstants;
import unnamed.NoOpLogger;
import unnamed.ConfirmDialogFragment;
import unnamed.ConfirmDialog;
import unnamed.ErrorMessages;
import unnamed.LoginContract;
import unnamed.LoginPresenter;
import unnamed.LoginView;
import unnamed.SocialCallback;
import unnamed.LoginUtil;
import unnamed.SocialLoginOption;
import unnamed.StatusBarCompat;
import unnamed.UpgradePremiumSuccessDialog;
import unnamed.WarningAccountEvent;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.ui.forgotpassword.ForgotPasswordActivity;
import v2.mvp.ui.login.switchlogin.SwitchUserLoginActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.more.generalsettings.securitycode.SecurityCodeActivity;
import v2.mvp.ui.register.misaid.OtpActivity;
import v2.mvp.ui.register.misaid.RegisterMISAIDActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Implements LoginView so the presenter can report results back here, OnConnectionFailedListener
 * because enableAutoManage in initGoogleSignIn sends Google connection failures to
 * onConnectionFailed, and SocialLoginOption because this instance is passed as the last argument
 * of presenter.doLogin.
 */
public class LoginActivitty extends BaseActivity<LoginContract> implements LoginView, View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, SocialLoginOption {

    /**
     * Static so the static onCancelDialog, used as a method reference on the dialog's cancel
     * button, can reach it. Each call to showSocialPasswordDialog replaces it with the newly built
     * dialog.
     */
    public static Dialog loginDialog;
    /**
     * Views inside the social password dialog. They are null until showSocialPasswordDialog
     * inflates it, and are then read by toggleDialogPasswordVisibility and onConfirmSocialSession.
     */
    public CustomEdittext dialogEditPass;
    public LinearLayout dialogClearLayout;
    public ImageView dialogImgVisible;

    @BindView(R.id.img_visible)
    public ImageView imgVisible;
    @BindView(R.id.img_clear_content)
    public ImageView imgClearContent;
    @BindView(R.id.img_use)
    public ImageView imgUse;
    @BindView(R.id.edit_email)
    public CustomEdittext editEmail;
    @BindView(R.id.edit_pass)
    public CustomEdittext editPass;
    @BindView(R.id.txt_forget_pass_word)
    public CustomTextViewV2 txtForgotPassWord;
    @BindView(R.id.btnlogin)
    public CustomButton btnlogin;
    @BindView(R.id.btn_register)
    public CustomTextViewV2 btnRegister;
    @BindView(R.id.btn_login_google)
    public LinearLayout btnloginGoogle;
    @BindView(R.id.btn_login_facebook)
    public LinearLayout btnloginFacebook;
    @BindView(R.id.iv_fb)
    public ImageView ivFB;
    @BindView(R.id.iv_gg)
    public ImageView ivGG;
    @BindView(R.id.scr_login)
    public MISANonFoucsingScrollView scrLogin;
    @BindView(R.id.ln_login_social)
    public LinearLayout lnLoginSocial;
    @BindView(R.id.ln_or_login_social)
    public LinearLayout lnOrLoginSocial;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.img_visible2)
    public LinearLayout lnVisiblePassword;
    @BindView(R.id.ll_clear_content)
    public LinearLayout llClearContent;
    @BindView(R.id.ll_30_year)
    public LinearLayout llIcon30Year;
    @BindView(R.id.txt_old_user)
    public TextView txtOldUser;
    @BindView(R.id.ln_email)
    public LinearLayout lnEmail;
    @BindView(R.id.ln_pass)
    public LinearLayout lnPass;

    /**
     * cờ kiểm tra xem pass đang ẩn hay hiện
     */
    public boolean isPasswordHidden = true;
    public Unbinder unbinder;
    /**
     * True only when the social-login flag is off, a saved old username decrypts to non-empty
     * text, and there was no network when checkLoginOffline last ran. While true, doLoginEmail
     * compares the password locally instead of calling the presenter.
     */
    public boolean isOldUserLogin = false;
    /**
     * Created in initFacebook. onActivityResult forwards every activity result to it before
     * handling the Google request code.
     */
    public CallbackManager callbackManager;
    /**
     * Stays null when Play Services is unavailable, and then loginWithGoogle, onStart and onStop
     * skip it. It connects in onStart and disconnects in onStop.
     */
    public GoogleApiClient googleApiClient;
    /**
     * Set by onEventWarningAccount. It stops the default branch of handleLoginFailure from showing
     * its generic toast once, and is then cleared there.
     */
    public boolean isAccountWarning;

    /*sự kiện ấn enter khi đăng nhập*/
    public TextView.OnEditorActionListener passEditorActionListener = (textView, i, keyEvent) -> {
        if (i == EditorInfo.IME_ACTION_DONE) {
            try {
                doLoginEmail(textView);
            } catch (Exception exception) {
                CommonUtils.logException(exception, "LoginActivitty onClickLogin");
            }
        }
        return false;
    };
    /**
     * Counts login-button taps made while the email field is empty. Any tap made while the email
     * field has text resets it to zero.
     */
    public int emptyEmailClickCount = 0;
    /*sự kiện click btn Đăng nhập*/
    public View.OnClickListener loginClickListener = (view) -> {
        try {
            // The counter is checked before doLoginEmail runs. With an empty email, taps 1 to 6
            // only show the empty-username warning. Tap 7 sends the support email with a backup
            // and resets the counter, and doLoginEmail still runs after it, so the warning also
            // appears. Seven more empty taps repeat this.
            emptyEmailClickCount++;
            if (emptyEmailClickCount == 7) {
                if (editEmail.getText() != null && TextUtils.isEmpty(editEmail.getText().toString())) {
                    sendSupportEmail();
                    emptyEmailClickCount = 0;
                }
            }
            // Resetting on any tap that has email text means only consecutive empty-email taps
            // reach seven.
            if (editEmail.getText() != null && !TextUtils.isEmpty(editEmail.getText().toString())) {
                emptyEmailClickCount = 0;
            }
            doLoginEmail(view);


        } catch (Exception exception) {
            CommonUtils.logException(exception, "LoginActivitty doLogin");
        }
    };
    /**
     * Connectivity is checked before the Google flow starts; when offline, only a toast is shown
     * and no sign-in intent is launched.
     */
    public View.OnClickListener googleLoginClickListener = (view) -> {
        try {
            if (CommonUtils.isNetworkConnected()) {
                loginWithGoogle();
            } else {
                CommonUtils.showToastError(view.getContext(), getResources().getString(R.string.error_no_connect_tryagain));
            }
        } catch (Exception exception) {
            CommonUtils.logException(exception, "LoginActivity click_login_google");
        }
    };
    /**
     * Same connectivity gate as the Google button, in front of the Facebook login flow.
     */
    public View.OnClickListener facebookLoginClickListener = (view) -> {
        try {
            if (CommonUtils.isNetworkConnected()) {
                loginToFacebook();
            } else {
                CommonUtils.showToastError(view.getContext(), getResources().getString(R.string.error_no_connect_tryagain));
            }
        } catch (Exception exception) {
            CommonUtils.logException(exception, "LoginActivity click_login_facebook");
        }
    };
    /**
     * Returns to the account-chooser screen. updateBackButtonVisibility shows this control only
     * when the screen was opened from there.
     */
    public View.OnClickListener backClickListener = (view) -> {
        try {
            openSwitchUserLogin();
        } catch (Exception exception) {
            CommonUtils.logException(exception, "LoginActivity click_login_facebook");
        }
    };
    /**
     * chuyển focus sang ô mật khẩu khi ấn next ở ô email
     */

    public TextView.OnEditorActionListener emailEditorActionListener = (textView, i, keyEvent) -> {
        // setFocusable only makes the password field focusable. Returning false lets the IME's own
        // Next action move focus to it.
        if (i == EditorInfo.IME_ACTION_NEXT) {
            editPass.setFocusable(true);
        }
        return false;
    };

    /**
     * Registered in onResume for "LocalBroadcast_CurrentEmailAndPhone". It copies the
     * "CurrentEmailAndPhone" extra into the email field and moves focus and the keyboard to the
     * password field so the user can type it next.
     */
    public BroadcastReceiver emailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    editEmail.setText(intent.getStringExtra("CurrentEmailAndPhone"));
                    editPass.requestFocus();
                    CommonUtils.showKeyboard(editPass);
                } catch (Exception e) {
                    CommonUtils.logException(e, "LoginActivitty receiverNetWorkState");
                }
            }
        }
    };

    /**
     * Registered in onResume for "LocalBroadcast_SetNewPasswordSucces". It empties the password
     * field and focuses it so the new password can be typed. Clearing the text also makes the
     * password watcher disable the login button.
     */
    public BroadcastReceiver passwordResetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    editPass.setText("");
                    editPass.requestFocus();
                    CommonUtils.showKeyboard(editPass);
                } catch (Exception e) {
                    CommonUtils.logException(e, "LoginActivitty receiverNetWorkState");
                }
            }
        }
    };

    /**
     * Registered by registerSyncReceiver just before a sync starts. It reads "SynchronizeResult"
     * from the broadcast extras and chooses between the main tab and staying here with an error.
     */
    public BroadcastReceiver syncDoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Loading is hidden first, so the spinner goes away on every outcome, including a
                // broadcast without extras, which does nothing else.
                hideLoading();
                if (intent != null && intent.getExtras() != null) {
                    String currentUserId = UserSettings.getUserId();
                    String oldUserId = UserSettings.getOldUserId();
                    int syncResult = intent.getExtras().getInt("SynchronizeResult");
                    // On SR_YES the flag "SYNCHRONIZE_DATA_SUCCESS_" plus the user id is saved
                    // after navigation is requested; finish does not stop this method, so the flag
                    // is still stored. Later successful logins of the same user read this flag and
                    // skip the sync.
                    if (syncResult == SynchronizeDataController.SyncResult.SR_YES.getValue()) {
                        gotoNextScreen(MainTabActivity.class);
                        SettingsCache.getInstance().saveBoolean("SYNCHRONIZE_DATA_SUCCESS_" + UserSettings.getUserId(), true);
                        return;
                    }
                    //nếu không đồng bộ thành công check tiếp tài khoản cũ và mới có trùng nhau không thì cho login tiếp
                    if (!CommonUtils.isNullOrEmpty(currentUserId) && !CommonUtils.isNullOrEmpty(oldUserId)
                            && currentUserId.equalsIgnoreCase(oldUserId)) {
                        gotoNextScreen(MainTabActivity.class);
                        return;
                    }
                    // Every other failed sync marks the credentials as not validated and keeps the
                    // user on this screen with a sync error toast.
                    UserSettings.setCredentialsValidated(false);
                    CommonUtils.showToastError(LoginActivitty.this, LoginActivitty.this.getResources().getString(R.string.message_err_sync));
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "LoginActivitty LocalBroadcast_SynchronizeDataDone");
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activitty_login;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.login;
    }

    @Override
    public LoginContract createPresenter() {
        // The presenter holds this view and calls back through onLoginSuccess, onLoginFailed,
        // onSocialLoginSuccess, onSocialLoginFailed, showLoginError, showEmptyResult and
        // onAuthenConflictAccount.
        return new LoginPresenter(this);
    }

    /**
     * Khởi tạo dữ liệu
     */
    @Override
    public void initData() {
        // Order matters. ButterKnife.bind must run before any bound view is used, and the login
        // button starts disabled because only the text watchers added afterwards enable it.
        try {
  /*register sự kiện bus */
            EventBus.getDefault().register(this);

            unbinder = ButterKnife.bind(this);
            editPass.setOnEditorActionListener(passEditorActionListener);
            btnlogin.setOnClickListener(loginClickListener);
            // Starts disabled. The two watchers from addTextWatchers are the only code that
            // enables it, and only when both fields hold text.
            btnlogin.setEnabled(false);
            btnRegister.setOnClickListener(this::onClickRegister);
            txtForgotPassWord.setOnClickListener(this);
            btnloginGoogle.setOnClickListener(googleLoginClickListener);
            btnloginFacebook.setOnClickListener(facebookLoginClickListener);
            ivBack.setOnClickListener(backClickListener);
            addTextWatchers();
            lnVisiblePassword.setOnClickListener(this);
            llClearContent.setOnClickListener(this);
            editPass.setOnFocusChangeListener(this::onPassFocusChanged);
            editEmail.setOnFocusChangeListener(this::onEmailFocusChanged);
            editEmail.setOnEditorActionListener(emailEditorActionListener);

            // The 30-year badge is shown only when the stored language equals "vi", ignoring case.
            if (UserSettings.getLanguage().equalsIgnoreCase("vi")) {
                llIcon30Year.setVisibility(View.VISIBLE);
            } else {
                llIcon30Year.setVisibility(View.GONE);
            }

            // Runs before the intent bundle is read, so a "KEY_EMAIL" extra overwrites any saved
            // username that checkLoginOffline filled in.
            checkLoginOffline();
            IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Every connectivity change reruns checkLoginOffline, so the offline layout and the
            // social buttons follow the network state. onDestroy unregisters it.
            registerReceiver(networkReceiver, networkFilter);

            // Any extras bundle triggers this block. Without a "KEY_EMAIL" entry getString returns
            // null, so the email field is set from null, and focus and the keyboard still move to
            // it.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String email = bundle.getString("KEY_EMAIL");
                editEmail.requestFocus();
                editEmail.setText(email);
                editEmail.setSelection(editEmail.getText().length());
                CommonUtils.showKeyboard(editEmail);
            }
            //init social google và facebook

            initGoogleSignIn();
            initFacebook();
            updateBackButtonVisibility();
            MISAApplication.checkSystemError(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty  activityGettingStarted");
        }
    }

    /**
     * kiểm tra trạng thái đăng nhập offline
     */
    public final void checkLoginOffline() {
        try {
            // Users whose last login was social skip the saved-username prefill. Only the network
            // check at the end of this method then sets their social rows.
            boolean isLoginSocial = SettingsCache.getInstance().getBoolean("IsLoginSocial");
            if (!isLoginSocial) {
                // Example: the saved name decrypts to a non-empty name and there is no network.
                // isOldUserLogin becomes true, the email row and the social rows are hidden, and
                // txtOldUser shows the name through the title_old_user_login format string.
                if (!CommonUtils.isNullOrEmpty(CommonUtils.decrypt(UserSettings.getOldUserNameCrypt()))) {
                    editEmail.setText(CommonUtils.decrypt(UserSettings.getOldUserNameCrypt()));
                    editEmail.setSelection(CommonUtils.decrypt(UserSettings.getOldUserNameCrypt()).length());
                    // With a network connection the saved name is still filled in, but
                    // isOldUserLogin stays false and the normal online login is used.
                    isOldUserLogin = !CommonUtils.isNetworkConnected();
                } else {
                    isOldUserLogin = false;
                }
                if (isOldUserLogin) {
                    txtOldUser.setText(String.format(getResources().getString(R.string.title_old_user_login), CommonUtils.decrypt(UserSettings.getOldUserNameCrypt())));
                    txtOldUser.setVisibility(View.VISIBLE);
                    lnEmail.setVisibility(View.GONE);
                    lnLoginSocial.setVisibility(View.GONE);
                    lnOrLoginSocial.setVisibility(View.GONE);
                } else {
                    txtOldUser.setVisibility(View.GONE);
                    lnEmail.setVisibility(View.VISIBLE);
                    lnLoginSocial.setVisibility(View.VISIBLE);
                    lnOrLoginSocial.setVisibility(View.VISIBLE);
                }
            }
            // Runs in every case and last, so network state alone sets the social rows, overriding
            // anything set above.
            if (CommonUtils.isNetworkConnected()) {
                lnLoginSocial.setVisibility(View.VISIBLE);
                lnOrLoginSocial.setVisibility(View.VISIBLE);
            } else {
                lnLoginSocial.setVisibility(View.GONE);
                lnOrLoginSocial.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivity checkLoginOffline");
        }
    }

    /**
     * thêm logic với edit text nhập thông tin đăng nhập
     */
    public final void addTextWatchers() {
        // Both watchers apply the same rule: the login button is enabled only when both fields are
        // non-empty. Example: email "a" with an empty password keeps it disabled; typing "x" into
        // the password makes the password watcher see a non-empty email and enable it. The check
        // uses untrimmed text, while doLoginEmail trims.
        editEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear-email control is visible only while the email field has text.
                if (s.toString().length() > 0) {
                    llClearContent.setVisibility(View.VISIBLE);
                    if (editPass.getText() == null || CommonUtils.isNullOrEmpty(editPass.getText().toString())) {
                        btnlogin.setEnabled(false);
                    } else {
                        btnlogin.setEnabled(true);
                    }
                } else {
                    llClearContent.setVisibility(View.GONE);
                    btnlogin.setEnabled(false);
                }
            }
        });

        editPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The show/hide-password control is visible only while the password field has
                // text.
                if (s.toString().length() > 0) {
                    lnVisiblePassword.setVisibility(View.VISIBLE);
                    if (editEmail.getText() == null || CommonUtils.isNullOrEmpty(editEmail.getText().toString())) {
                        btnlogin.setEnabled(false);
                    } else {
                        btnlogin.setEnabled(true);
                    }
                } else {
                    lnVisiblePassword.setVisibility(View.GONE);
                    btnlogin.setEnabled(false);
                }
            }
        });
    }

    /**
     * xóa nội dung email hoặc sđt
     */
    public final void doClearContentEmail() {
        // Clearing the text also fires the email watcher, which hides the clear control and
        // disables the button. Focus and the keyboard then return to the empty field.
        try {
            editEmail.getText().clear();
            llClearContent.setVisibility(View.GONE);
            editEmail.requestFocus();
            CommonUtils.showKeyboard(editEmail);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginActivitty  doClearContentEmail");
        }
    }

    /**
     * khởi tạo facebook
     */
    public final void initFacebook() {
        try {
            // activateApp runs before the CallbackManager is created. If either throws, the
            // exception is only logged.
            AppEventsLogger.activateApp(getApplication());
            callbackManager = CallbackManager.Factory.create();
        } catch (Exception facebookException) {
            CommonUtils.logException(facebookException, "LoginActivity initFacebook");
        }
    }

    /**
     * hiển thị dialog loading
     */
    @Override
    public void showLoading() {
        try {
            // super.showLoading runs first; if the base class's loadingDialog is then non-null, it
            // is shown again with the login-check message in place of the default text.
            super.showLoading();

            if (loadingDialog != null) {
                loadingDialog.show(true, getString(R.string.message_check_login_into_misa));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty showDiloagLoading");
        }
    }

    /**
     * khởi tạo google
     */
    public final void initGoogleSignIn() {
        try {
            // Without Play Services the Google button is hidden and googleApiClient stays null, so
            // the Google paths elsewhere do nothing.
            boolean isUseGooglePlay = CommonUtils.checkGooglePlayServices(this);
            if (isUseGooglePlay) {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                // enableAutoManage ties the client to this activity's lifecycle and sends
                // unresolved connection errors to onConnectionFailed. The options request the
                // email address, which the Google profile lookup later uses.
                googleApiClient = new GoogleApiClient.Builder(this)
                        .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();
            } else {
                btnloginGoogle.setVisibility(View.GONE);
            }
        } catch (Exception googleSignInException) {
            CommonUtils.logException(googleSignInException, "LoginActivitty doInitGoogleSignIn");
        }
    }

    /**
     * đăng nhập hệ thống MISA
     *
     * @param view
     */
    public final void doLoginEmail(View view) {
        // Both inputs are trimmed, and a null Editable counts as "". So a password of spaces alone
        // counts as empty here, even though the watchers enabled the button.
        CommonUtils.hideKeyboard(this);
        String userName = editEmail.getText() != null ? editEmail.getText().toString().trim() : "";
        String pass = editPass.getText() != null ? editPass.getText().toString().trim() : "";
        // The offline branch ignores the typed username. Only the trimmed password is compared,
        // exactly and with case, against the stored decrypted old password.
        if (isOldUserLogin) {
            String oldPassword = CommonUtils.decrypt(UserSettings.getOldPasswordCrypt());
            // A match copies the old user id, encrypted username and encrypted password into the
            // current-user settings, marks the credentials validated, and clears the security-code
            // session flag.
            if (pass.equals(oldPassword)) {
                //chuyển User thành tài khoản cũ
                UserSettings.setUserId(UserSettings.getOldUserId());
                UserSettings.setUserNameCrypt(UserSettings.getOldUserNameCrypt());
                UserSettings.setPasswordCrypt(UserSettings.getOldPasswordCrypt());
                UserSettings.setCredentialsValidated(true);
                SecurityCodeActivity.sessionActive = false;

            } else {
                CommonUtils.showToastError(this, getResources().getString(R.string.error_wrong_password));
            }
            //login dựa vào tài khoản cũ
            if (UserSettings.isCredentialsValidated()) {
                // Missing defaults are filled in dependency order. Example: with all three empty,
                // the culture becomes "en-US", the currency code is derived from "en-US", and the
                // symbol is derived from that code. A null language becomes "en".
                if (CommonUtils.isNullOrEmpty(UserSettings.getCurrency())) {
                    UserSettings.setCurrency("en-US");
                }
                if (CommonUtils.isNullOrEmpty(UserSettings.getCurrencyCode())) {
                    UserSettings.setCurrencyCode(CommonUtils.getCurrencyCodeByCulture(view.getContext(), UserSettings.getCurrency()));
                }
                if (CommonUtils.isNullOrEmpty(UserSettings.getCurrencySymbol())) {
                    UserSettings.setCurrencySymbol(CommonUtils.getCurrencySymbolByCode(view.getContext(), UserSettings.getCurrencyCode()));
                }
                if (UserSettings.getLanguage() == null) {
                    NoOpLogger.logWarning("TestLog", " isAllowLoginOffline: ");
                    UserSettings.setLanguage("en");
                }
                openMainTab();
            }
        } else {
            // The online path needs both fields non-empty and a network connection. The provider
            // is passed as "Email" with this activity as the SocialLoginOption, and the result
            // arrives later through the LoginView callbacks.
            if (!CommonUtils.isNullOrEmpty(userName) && !CommonUtils.isNullOrEmpty(pass)) {
                if (CommonUtils.isNetworkConnected()) {
                    presenter.doLogin(this, userName, pass, "Email", this);
                } else {
                    CommonUtils.showToastError(this, getResources().getString(R.string.error_no_internet_connection));
                }
            } else {
                // The username is checked first, so when both fields are empty only the username
                // warning appears and focus goes to the email field.
                if (CommonUtils.isNullOrEmpty(userName)) {
                    editEmail.requestFocus();
                    CommonUtils.showWarningDialog(this, getResources().getString(R.string.empty_user_name));
                } else {
                    if (CommonUtils.isNullOrEmpty(pass)) {
                        editPass.requestFocus();
                        CommonUtils.showWarningDialog(this, getResources().getString(R.string.hint_password));
                    } else {
                        CommonUtils.showToastError(this, getResources().getString(R.string.error_input_pass_word));
                    }
                }

            }
        }

    }

    /**
     * Hàm hiển thị/ẩn pass nhập đăng nhập
     */

    public final void togglePasswordVisibility() {
        // Each call applies the transformation chosen by the current flag and then flips the flag.
        // The selection is moved back to the end so the cursor stays after the last character once
        // the transformation changes.
        try {
            if (isPasswordHidden) {
                // ẩn pass đi
                imgVisible.setImageDrawable(getResources().getDrawable(R.drawable.ic_eys_login, getTheme()));
                editPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                editPass.setSelection(editPass.getText().length());
            } else {
                //hiện pass lên
                imgVisible.setImageDrawable(getResources().getDrawable(R.drawable.ic_eys_login_selected, getTheme()));
                editPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                editPass.setSelection(editPass.getText().length());
            }
            isPasswordHidden = !isPasswordHidden;
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty doShowAndHidePassword");
        }

    }

    /**
     * đăng nhập mạng xã hội lấy dữ liệu mạng  parame socialLogin trong session
     *
     * @param session
     */
    public final void loginSocial(SocialSession session) {
        try {
            // A social login needs both an access token and a provider. The username and password
            // passed to the presenter are empty, and only the provider name identifies the login
            // type.
            if (!CommonUtils.isNullOrEmpty(session.getAccessToken()) && !CommonUtils.isNullOrEmpty(session.getProvider())) {
                showLoading();
                presenter.doLogin(this, "", "", session.getProvider(), this);
            } else {
                hideLoading();
                CommonUtils.showToastError(this, getString(R.string.message_err_login_social));
            }
        } catch (Exception exception) {
            hideLoading();
            CommonUtils.logException(exception, "LoginActivity loginSocial");
        }
    }

    /**
     * Thực hiện login bằng mạng xã hội
     *
     * @param session
     */
    public final void loginSocialInBackground(SocialSession session) {
        // Runs checkSocialLogin on a new thread because it makes network calls. UI work inside it
        // goes through runOnUiThread or the task callbacks.
        new Thread(() -> {
            checkSocialLogin(session);
        }).start();
    }

    /**
     * đăng nhập mạng xã hội lấy dữ liệu vào check tồn tại
     *
     * @param session
     */
    private void checkSocialLogin(SocialSession session) {
        // With no connection this method does nothing: no toast, and loading is not hidden.
        if (CommonUtils.isNetworkConnected()) {
            MembershipService membershipService = new MembershipService();
            // A null result from getUserInfo("") is treated as the service being unreachable: an
            // error toast is posted to the UI thread and the login stops.
            if (membershipService.getUserInfo("") == null) {
                runOnUiThread(this::showSocialError);
                return;
            }
            // The duplicate-account check runs when the session has an email or a saved old
            // username exists; otherwise the social login proceeds directly.
            if (!CommonUtils.isNullOrEmpty(session.getEmail()) || !CommonUtils.isNullOrEmpty(UserSettings.getOldUserNameCrypt())) {
                // The callback connects the task's outcomes to this screen. onProceed continues
                // the plain social login, showPasswordDialog asks for a password to link accounts,
                // and onFinished hides loading.
                CheckSocialAccountTask checkSocialAccountTask = new CheckSocialAccountTask(session.getEmail(), session.getProvider(), session.getId(), this, new CheckSocialAccountTask.CheckSocialAccountCallback() {
                    @Override
                    public void onFinished() {
                        hideLoading();
                    }

                    @Override
                    public void showDuplicateAccount(String name) {
                        try {
                            // onNegative continues with the social login and onPositive opens the
                            // password dialog for linking. The label resources are passed as no,
                            // yes here, the reverse of the order used in showDuplicateEmail.
                            ConfirmDialogFragment.newInstance(getString(R.string.warning_title), name, new BaseButtonDialogFragment.BaseDialogListener() {
                                @Override
                                public void onNegative(BaseButtonDialogFragment cc) {
                                    cc.dismiss();
                                    onProceed();
                                }

                                @Override
                                public void onPositive(BaseButtonDialogFragment cc) {
                                    cc.dismiss();
                                    showPasswordDialog();
                                }

                                @Override
                                public void onNeutral(BaseButtonDialogFragment cc) {
                                    cc.dismiss();
                                }

                            }, R.string.no, R.string.yes).show(getSupportFragmentManager(), "");
                        } catch (Exception e) {
                            CommonUtils.logStcException(e);
                        }
                    }

                    @Override
                    public void onProceed() {
                        loginSocial(session);
                    }

                    @Override
                    public void showDuplicateEmail(String message) {
                        try {
                            // Same outcome mapping as showDuplicateAccount: onNegative continues
                            // and onPositive asks for the password. The label resources are passed
                            // as yes, no.
                            ConfirmDialog.newInstanceWithButtons(message, new BaseButtonDialogFragment.BaseDialogListener() {
                                @Override
                                public void onNegative(BaseButtonDialogFragment cc) {
                                    cc.dismiss();
                                    onProceed();
                                }

                                @Override
                                public void onPositive(BaseButtonDialogFragment cc) {
                                    cc.dismiss();
                                    showPasswordDialog();
                                }

                                @Override
                                public void onNeutral(BaseButtonDialogFragment cc) {
                                    cc.dismiss();
                                }

                            }, R.string.yes, R.string.no).show(getSupportFragmentManager(), "");
                        } catch (Exception e) {
                            CommonUtils.logStcException(e);
                        }
                    }

                    // Shared by both duplicate dialogs so each opens the same password prompt
                    // bound to this session.
                    public void showPasswordDialog() {
                        showSocialPasswordDialog(session);
                    }
                });
                checkSocialAccountTask.execute();
            } else {
                loginSocial(session);
            }
        }
    }

    /**
     * hiển thị dialog xuất thông báo lỗi đăng nhập
     *
     * @param message
     */
    private void showLoginErrorDialog(String message) {
        // The message is placed into message_multi_login. Confirming copies the message into the
        // email field, moves the cursor to its end and clears the password, so the user can enter
        // the password for that account.
        hideLoading();
        ConfirmDialogFragment.newInstance(getResources().getString(R.string.warning_title), String.format(getString(R.string.message_multi_login), message),
                new BaseButtonDialogFragment.BaseDialogListener() {
                    @Override
                    public void onNegative(BaseButtonDialogFragment cc) {
                        cc.dismiss();
                    }

                    @Override
                    public void onPositive(BaseButtonDialogFragment cc) {
                        try {
                            cc.dismiss();
                            editEmail.setText(message);
                            editEmail.setSelection(editEmail.getText().toString().length());
                            editPass.setText("");

                        } catch (Exception exception) {
                            CommonUtils.logException(exception, "ConfirmAccountHistoryActivity  onPositveButtonListener");
                        }
                    }

                    @Override
                    public void onNeutral(BaseButtonDialogFragment cc) {
                        cc.dismiss();
                    }

                }, R.string.no, R.string.yes)
                .show(getSupportFragmentManager(), "");
    }

    @Override
    public void onLoginFailed(int errorCode) {
        // Presenter callbacks may arrive off the main thread, so the UI handling is posted to it.
        runOnUiThread(() -> {
            handleLoginFailure(errorCode);
        });
    }

    private void handleLoginFailure(int errorCode) {
        try {
            hideLoading();
            // Codes from LoginResultCode are checked first. Anything else falls through to the
            // numeric cases 104 to 107 and then to ErrorMessages.
            if (errorCode == CommonEnum.LoginResultCode.LessConnection.getValue() || errorCode == CommonEnum.LoginResultCode.TimeOut.getValue()) {
                CommonUtils.showToastError(this, getResources().getString(R.string.error_connect_service));
            } else if (errorCode == CommonEnum.LoginResultCode.NotExist.getValue()) {
                CommonUtils.showToastError(this, getResources().getString(R.string.error_user_or_pass_not_exists));
            } else if (errorCode == CommonEnum.LoginResultCode.Error.getValue()) {
                CommonUtils.showToastError(this, getResources().getString(R.string.error_you_must_register));
            } else if (errorCode == CommonEnum.LoginResultCode.UserPassIncorrect.getValue()) {
                CommonUtils.showToastError(this, getResources().getString(R.string.error_input_pass_word));
            } else {
                switch (errorCode) {
                    case 104:
                        // The email is captured when the failure is handled, so the activation
                        // request uses what was typed at that moment even if the field changes
                        // while the dialog is open.
                        String email = editEmail.getText().toString();
                        ConfirmDialogFragment confirmAccountFragment = ConfirmDialogFragment.newInstance(getResources().getString(R.string.warning_title), String.format(getString(R.string.message_need_active_account), email),
                                new BaseButtonDialogFragment.BaseDialogListener() {
                                    @Override
                                    public void onNegative(BaseButtonDialogFragment cc) {
                                        cc.dismiss();
                                    }

                                    @Override
                                    public void onPositive(BaseButtonDialogFragment cc) {
                                        try {
                                            cc.dismiss();
                                            requestActiveAccount(email);
                                        } catch (Exception exception) {
                                            CommonUtils.logException(exception, "ConfirmAccountHistoryActivity  onPositveButtonListener");
                                        }
                                    }

                                    @Override
                                    public void onNeutral(BaseButtonDialogFragment cc) {
                                        cc.dismiss();
                                    }

                                }, R.string.no, R.string.yes);
                        confirmAccountFragment.show(getSupportFragmentManager(), "");
                        break;
                    case 105:
                        // Shown as an inline error on the email field instead of a toast.
                        editEmail.requestFocus();
                        editEmail.setError(getString(R.string.error_account_is_lock));
                        break;
                    case 106:
                        // Same activation request as case 104, reached from a different message.
                        String emailAddress = editEmail.getText().toString();
                        ConfirmDialogFragment confirmAccountBlockedFragment = ConfirmDialogFragment.newInstance(getResources().getString(R.string.warning_title), String.format(getString(R.string.message_need_unblocked_account), emailAddress),
                                new BaseButtonDialogFragment.BaseDialogListener() {
                                    @Override
                                    public void onNegative(BaseButtonDialogFragment cc) {
                                        cc.dismiss();
                                    }

                                    @Override
                                    public void onPositive(BaseButtonDialogFragment cc) {
                                        try {
                                            cc.dismiss();
                                            requestActiveAccount(emailAddress);
                                        } catch (Exception exception) {
                                            CommonUtils.logException(exception, "ConfirmAccountHistoryActivity  onPositveButtonListener");
                                        }
                                    }

                                    @Override
                                    public void onNeutral(BaseButtonDialogFragment cc) {
                                        cc.dismiss();
                                    }

                                }, R.string.no, R.string.yes);
                        confirmAccountBlockedFragment.show(getSupportFragmentManager(), "");
                        break;
                    case 107:
                        editEmail.requestFocus();
                        editEmail.setError(getString(R.string.err_username_passwords_merged));
                        break;

                    default:
                        // The generic message is skipped when a warning event has already shown
                        // its own dialog. The flag is cleared in every case, so only one failure
                        // is silenced.
                        if (!isAccountWarning) {
                            CommonUtils.showToastError(this, ErrorMessages.getMessage(errorCode, this));
                        }
                        isAccountWarning = false;

                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty onLoginNormalFailed");
        }

    }

    @Override
    public void onSocialLoginSuccess() {
        try {
            // Moves the social-login success handling onto the UI thread.
            runOnUiThread(() -> {
                showLoginSuccess();
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty onLoginSuccess");
        }

    }

    /**
     * su kien khi login success
     */
    private void showLoginSuccess() {
        // Compared with handleLoginSuccess, this path sends no DestroyApp broadcast, leaves the
        // IsLoginSocial flag alone, and registers the device after navigating. A null next class
        // leaves the user here with loading hidden.
        try {
            hideLoading();
            Class<?> classForNextScreen = CommonUtils.getClassForNextScreen();
            if (classForNextScreen == null) {
                //do nothing
            } else if (classForNextScreen == MainTabActivity.class) {
                hideLoading();
                // The key is specific to the user and defaults to false, so a user's first login
                // on this install starts a sync instead of opening the main tab directly.
                boolean isSyncSuccessForThisAccount = SettingsCache.getInstance().getBooleanWithDefault("SYNCHRONIZE_DATA_SUCCESS_" + UserSettings.getUserId(), false);
                if (isSyncSuccessForThisAccount) {
                    gotoNextScreen(MainTabActivity.class);
                } else {
                    // Loading stays up through the sync. The receiver is registered before the
                    // sync starts so the done broadcast is not missed, and syncDoneReceiver hides
                    // loading and navigates.
                    showLoading();
                    registerSyncReceiver();
                    SynchronizeDataController.getInstance(this).executeSyncData(true, CommonEnum.ShoppingFilter.NoShopping.getValue(), true);
                }
            } else {
                gotoNextScreen(classForNextScreen);
            }
            CommonUtils.sendRegisterDeviceWhenLogin();
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty onLoginSuccess");
        }
    }

    /**
     * Register đồng bộ
     */
    public final void registerSyncReceiver() {
        // LocalBroadcastManager delivers only broadcasts from inside this app. onDestroy
        // unregisters this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncDoneReceiver, new IntentFilter("LocalBroadcast_SynchronizeDataDone"));
    }


    private void handleLoginSuccess() {
        try {
            // "LocalBroadcast_DestroyApp" is sent before any navigation or sync starts.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("LocalBroadcast_DestroyApp"));
            // lưu trạng thái đăng nhập bằng mạng xã hội
            SettingsCache.getInstance().saveBoolean("IsLoginSocial", false);
            //Kiểm tra màn tiếp theo đi đến là class nào
            Class<?> classForNextScreen = CommonUtils.getClassForNextScreen();
            // Here the device is registered before choosing the next screen, unlike
            // showLoginSuccess, which does it afterwards.
            CommonUtils.sendRegisterDeviceWhenLogin();
            if (classForNextScreen == null) {
                //do nothing
            } else if (classForNextScreen == MainTabActivity.class) {
                boolean isSyncSuccessForThisAccount = SettingsCache.getInstance().getBooleanWithDefault("SYNCHRONIZE_DATA_SUCCESS_" + UserSettings.getUserId(), false);
                if (isSyncSuccessForThisAccount) {
                    gotoNextScreen(MainTabActivity.class);
                } else {
                    showLoading();
                    registerSyncReceiver();
                    SynchronizeDataController.getInstance(this).executeSyncData(true, CommonEnum.ShoppingFilter.NoShopping.getValue(), true);
                }
            } else {
                gotoNextScreen(classForNextScreen);
            }
        } catch (Exception exception) {
            CommonUtils.logException(exception, "LoginActivitty onLoginNormalSuccess");
        }
    }

    @Override
    public void onLoginSuccess() {
        // Moves the success handling onto the UI thread, since presenter callbacks may come from a
        // worker.
        runOnUiThread(() -> {
            handleLoginSuccess();
        });
    }

    /**
     * xu ly su kien click vao tab register
     *
     * @param view
     */
    private void onClickRegister(View view) {
        openRegister();
    }

    @Override
    public void showEmptyResult() {
        try {
            hideLoading();
            // Opens the OTP screen flagged with "KEY_TWOFACTOR" and the trimmed password from the
            // field, then finishes, so going back does not return to this login screen.
            Intent intent = new Intent(this, OtpActivity.class);
            intent.putExtra("KEY_TWOFACTOR", true);
            intent.putExtra("KEY_PASSWORD", editPass.getText().toString().trim());
            startActivity(intent);
            finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty  onTwoFactor");
        }
    }

    private void onPassFocusChanged(View v, boolean hasFocus) {
        // hasFocus is ignored, so the scroll runs both when the field gains focus and when it
        // loses it. The offsets are in pixels: 200 for the password field and 50 for the email
        // field.
        scrLogin.smoothScrollTo(0, 200);
    }

    private void onEmailFocusChanged(View v, boolean hasFocus) {
        scrLogin.smoothScrollTo(0, 50);
    }

    /**
     * xu ly click vao nut xoa email, nut an/hien mat khau va nut lay lai mat khau
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. This listener is attached to the clear-email
        // control, the password-visibility control and the forgot-password text in initData.
        switch (v.getId()) {
            case R.id.llClearContent:
                doClearContentEmail();
                break;
            case R.id.lnVisiblePassword:

                togglePasswordVisibility();

                break;
            case R.id.txtForgotPassWord:
                openForgotPassword();
                break;
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            // Reached through enableAutoManage when Google Play services cannot connect. It hides
            // any loading and shows a generic login error.
            hideLoading();
            CommonUtils.showToastError(this, getResources().getString(R.string.error_login));
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty onConnectionFailed");
        }
    }

    /**
     * hiển thị thông báo lỗi
     */
    private void showSocialError() {
        CommonUtils.showToastError(this, getString(R.string.err_cannot_connect_momo));
    }

    /**
     * hiển thị thông báo
     *
     * @param message
     */
    @Override
    public void showLoginError(String message) {
        // Posts to the UI thread before showing the multi-login dialog.
        runOnUiThread(() -> {
            showLoginErrorDialog(message);
        });

    }

    @Override
    public void onSocialLoginFailed(int errorCode) {
        try {
            // Social failures use their own mapping: it adds AccountLinked, falls back to
            // error_login, has no handling for codes 104 to 107, and ignores isAccountWarning.
            runOnUiThread(() -> {
                showLoginHistoryFailed(errorCode);
            });

        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty onLoginHistoryNormalFailed");
        }
    }

    /**
     * Thực hiện xử lý khi login lỗi
     *
     * @param errorCode
     */
    private void showLoginHistoryFailed(int errorCode) {
        try {
            hideLoading();
            // Every branch assigns a message, so a toast is shown for any error code.
            String error = "";
            if (errorCode == CommonEnum.LoginResultCode.LessConnection.getValue() || errorCode == CommonEnum.LoginResultCode.TimeOut.getValue()) {
                error = getResources().getString(R.string.error_connect_service);
            } else if (errorCode == CommonEnum.LoginResultCode.NotExist.getValue()) {
                error = getResources().getString(R.string.error_user_or_pass_not_exists);
            } else if (errorCode == CommonEnum.LoginResultCode.Error.getValue()) {
                error = getResources().getString(R.string.error_you_must_register);
            } else if (errorCode == CommonEnum.LoginResultCode.UserPassIncorrect.getValue()) {
                error = getResources().getString(R.string.error_input_pass_word);
            } else if (errorCode == CommonEnum.LoginResultCode.AccountLinked.getValue()) {
                error = getResources().getString(R.string.err_account_merged);
            } else {
                error = getResources().getString(R.string.error_login);
            }

            CommonUtils.showToastError(this, error);
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty onLoginHistoryNormalFailed");
        }
    }

    /**
     * request kích hoạt tài khoản khi người dùng quên
     *
     * @param email
     */
    public final void requestActiveAccount(String email) {
        // Needs a network connection. It wraps the email and a culture derived from the stored
        // language in Account and AccountActiveObj, and hands them to the presenter. Both callback
        // outcomes move back to the UI thread.
        if (CommonUtils.isNetworkConnected()) {
            showLoading();
            AccountActiveObj accountActiveObj = new AccountActiveObj();
            Account account = new Account();
            account.UserName = email;
            account.Culture = CommonUtils.getSupportedLanguage(UserSettings.getLanguage());
            accountActiveObj.account = account;
            presenter.activeAccount(accountActiveObj, new RegisterMISAIDPresenter.AccountActiveCallback() {
                @Override
                public void onSuccess() {
                    runOnUiThread(() -> {
                        openOtpScreen();
                    });
                }

                @Override
                public void onFailure(int errorCode) {
                    runOnUiThread(() -> {
                        showActiveError(errorCode);
                    });
                }

                // Hides loading and shows the ErrorMessages text for the activation error code.
                private void showActiveError(int errorCode) {
                    hideLoading();
                    CommonUtils.showToastError(LoginActivitty.this, ErrorMessages.getMessage(errorCode, LoginActivitty.this));
                }

                /**
                 * open màn hình nhập email và user name
                 */
                private void openOtpScreen() {
                    // Passes the typed username, the trimmed password and "KEY_ACTIVE_ACCOUNT" to
                    // the OTP screen without finishing this one, so going back returns here.
                    try {
                        if (editEmail.getText() != null && editPass.getText() != null) {
                            hideLoading();
                            Intent intent = new Intent(LoginActivitty.this, OtpActivity.class);
                            intent.putExtra("KEY_USERNAME", editEmail.getText().toString());
                            intent.putExtra("KEY_PASSWORD", editPass.getText().toString().trim());
                            intent.putExtra("KEY_ACTIVE_ACCOUNT", true);
                            startActivity(intent);
                        } else {
                            CommonUtils.showToastError(getApplicationContext(), getString(R.string.message_err_get_data_thinkbox));
                        }

                    } catch (Exception e) {
                        CommonUtils.logException(e, "LoginActivitty  requestActiveAccountSuccess");
                    }
                }

            });
        } else {
            CommonUtils.showToastError(this, getString(R.string.error_network_unavailable));
        }
    }


    @Override
    public void onDestroy() {
        // All cleanup runs in one try block, so if one step throws the steps after it are skipped.
        // super.onDestroy sits outside the block and is reached either way.
        try {
            unbinder.unbind();
            EventBus.getDefault().unregister(this);
            unregisterReceiver(networkReceiver);
            LocalBroadcastManager localBroadcastHelper = LocalBroadcastManager.getInstance(this);
            localBroadcastHelper.unregisterReceiver(syncDoneReceiver);
            localBroadcastHelper.unregisterReceiver(emailReceiver);
            localBroadcastHelper.unregisterReceiver(passwordResetReceiver);
            // LoginUtil.instance and the presenter are nulled during teardown.
            LoginUtil.instance = null;
            presenter = null;

        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty onDestroy");
        }
        super.onDestroy();
    }

    /**
     * Xử lý broadcastReceiver Network để bắt connect có đc Account hay không
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // A field initializer, so it exists before initData registers it for CONNECTIVITY_ACTION.
        // Each connectivity change recomputes the offline layout and the social-row visibility.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                checkLoginOffline();
            } catch (Exception e) {
                CommonUtils.logException(e, "LoginActivitty receiverNetWorkState");
            }
        }
    };

    /**
     * show dialog với string message
     *
     * @param title
     */
    private void showFailedDialog(String title) {
        // Only the exact text "Failed@403" opens a dialog, with the 403 wallet message; any other
        // text shows nothing.
        if ("Failed@403".equals(title)) {
            UpgradePremiumSuccessDialog upgradePremiumSuccessDialog = new UpgradePremiumSuccessDialog(this, this, false);
            upgradePremiumSuccessDialog.setMessage(getString(R.string.error_wallet_403));
            upgradePremiumSuccessDialog.show();
        }
    }

    /**
     * lang nghe su kien tai khoan bi canh bao
     *
     * @param warningAccountEvent
     */
    @Subscribe
    public void onEventWarningAccount(WarningAccountEvent warningAccountEvent) {
        // Sets the flag before showing the dialog, so a login failure handled after this event
        // skips its generic toast. @Subscribe uses EventBus's default posting thread, so
        // showWarningDialog moves the UI work to the main thread.
        if (warningAccountEvent != null) {
            try {
                isAccountWarning = true;
                showWarningDialog(warningAccountEvent.getMessage());
            } catch (Exception ex) {
                CommonUtils.logException(ex, "MainTabActivity onEventAuthen");
            }
        }
    }

    /**
     * hien thi thong bao canh bao tai khoan
     *
     * @param errorMessage
     */
    public final void showWarningDialog(String errorMessage) {
        try {
            runOnUiThread(() -> {
                showFailedDialog(errorMessage);
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyCoinActivityV2 showDialog");
        }
    }

    @Override
    public void onResume() {
        // Both local receivers are registered on each resume and unregistered only in onDestroy.
        super.onResume();
        /*register nhan email dang nhap*/
        LocalBroadcastManager.getInstance(this).registerReceiver(emailReceiver, new IntentFilter("LocalBroadcast_CurrentEmailAndPhone"));
        LocalBroadcastManager.getInstance(this).registerReceiver(passwordResetReceiver, new IntentFilter("LocalBroadcast_SetNewPasswordSucces"));
        // Applied on every resume after super.onResume.
        StatusBarCompat.makeStatusBarTranslucent(this, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        /*ket noi google neu da khoi tao*/
        try {
            // Connects only when initGoogleSignIn created a client.
            if (googleApiClient != null) {
                googleApiClient.connect();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivity onStart");
        }

    }

    @Override
    public void onStop() {
        try {
            /*neu da ket noi thanh cong*/
            if (googleApiClient != null && googleApiClient.isConnected()) {
                // Disconnects only a client that is connected, paired with the connect in onStart.
                googleApiClient.disconnect();
            }
            super.onStop();
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty onStop");
        }

    }

    /**
     * show dialog đăng nhập mạng xã hội
     *
     * @param session
     */
    public void showSocialPasswordDialog(SocialSession session) {
        // Builds the password prompt used to link a social account. Confirm runs
        // onConfirmSocialSession with this session, and cancel runs the static onCancelDialog. The
        // layout named dialogClearLayout is the show/hide-password control, visible only while the
        // field has text.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(btnlogin.getContext());
            View promptView = View.inflate(btnlogin.getContext(), R.layout.dialog_input_password_login, null);
            dialogEditPass = promptView.findViewById(R.id.edit_pass);
            dialogClearLayout = promptView.findViewById(R.id.ln_visible_password);
            dialogImgVisible = promptView.findViewById(R.id.img_visible);
            promptView.findViewById(R.id.btnConfirms).setOnClickListener((v) -> onConfirmSocialSession(session, v));
            promptView.findViewById(R.id.btnCancels).setOnClickListener(LoginActivitty::onCancelDialog);
            dialogEditPass.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().length() > 0) {
                        dialogClearLayout.setVisibility(View.VISIBLE);
                    } else {
                        dialogClearLayout.setVisibility(View.GONE);
                    }
                }
            });
            dialogClearLayout.setOnClickListener((view) -> toggleDialogPasswordVisibility(view));
            builder.setView(promptView);
            loginDialog = new Dialog(btnlogin.getContext());
            // builder.create replaces the Dialog created on the line above, and the static field
            // keeps the AlertDialog that onCancelDialog later cancels.
            loginDialog = builder.create();
            loginDialog.show();
            // Asks for the soft keyboard to stay visible while the dialog's window is shown.
            loginDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            // bỏ padding mặc định của dialog
            final ViewGroup parent = (ViewGroup) promptView.getParent();
            parent.setPadding(0, 0, 0, 0);
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty showRecurringDialog");
        }
    }

    private void toggleDialogPasswordVisibility(View view) {
        // Chooses by the field's current transformation instead of a flag. The comparison with the
        // shared PasswordTransformationMethod instance is true while the password is masked.
        if (dialogEditPass.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            dialogImgVisible.setImageDrawable(getResources().getDrawable(R.drawable.ic_eys_login_selected, getTheme()));
            // hiện pass lên
            dialogEditPass.setSelection(dialogEditPass.getText().length());
            dialogEditPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            dialogImgVisible.setImageDrawable(getResources().getDrawable(R.drawable.ic_eys_login, getTheme()));
            dialogEditPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            dialogEditPass.setSelection(dialogEditPass.getText().length());

        }
    }

    private void onConfirmSocialSession(SocialSession session, View v1) {
        try {
            // A non-empty password is required. The dialog closes before the link task starts, and
            // the task receives the password, email, display name, provider and id from the
            // session.
            if (dialogEditPass.getText() != null && dialogEditPass.getText().length() > 0) {
                if (loginDialog != null) {
                    loginDialog.cancel();
                }

                CheckNewPasswordTask checkNewPasswordTask = new CheckNewPasswordTask(dialogEditPass.getText().toString(), session.getEmail(), this, session.getDisplayName(), session.getProvider(), session.getId(), new LinkAccountTask.LinkAccountCallback() {
                    @Override
                    public void onSuccess() {
                        // A successful link continues into onLoginSocialAndMergeSuccess. onFailure
                        // below does nothing, so the user just stays on this screen.
                        onLoginSocialAndMergeSuccess();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                checkNewPasswordTask.execute();
            } else {
                CommonUtils.showWarningDialog(this, getString(R.string.message_err_login_social_empty_mail));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty click_Confirm");
        }
    }

    /**
     * Static so it can be used as a method reference. It cancels the last dialog stored in
     * loginDialog, if there is one.
     */
    public static void onCancelDialog(View v) {
        try {
            if (loginDialog != null) {
                loginDialog.cancel();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty click_Cancel");
        }
    }

    /**
     * On Activity Result is called when the Intent sent
     * for the result of Log in is finished the process
     *
     * @param requestCode is the code for the response (Code of ACTION Intent of Log in)
     * @param resultCode  is the result code (Succeeded, failed, cancel .... etc)
     * @param data        is the received Data from Intent
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //for the log in with the facebook intent result
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Called after the Facebook CallbackManager has seen the result, so the Facebook login
        // receives every result first.
        super.onActivityResult(requestCode, resultCode, data);
        // result coming for log in with the Google intent
        if (requestCode == 0) {
            // Request code 0 matches the startActivityForResult in loginWithGoogle. Loading is
            // shown for every such result, including a cancelled one, where
            // handleGoogleSignInResult then hides it.
            showLoading();
            handleGoogleSignInResult(data);
        }
    }

    /**
     * loginToFacebook execute login with the facebook
     */
    public void loginToFacebook() {
        try {
            // On success the session is saved as JSON under "SocialSession" before the background
            // account check starts. On failure loading is hidden and an error toast is shown.
            CommonUtils.loginWithFacebook(this, callbackManager, new SocialCallback() {
                @Override
                public void onSuccess(SocialSession session) {
                    try {
                        SettingsCache.getInstance().saveString("SocialSession", CommonUtils.socialSessionToJson(session));
                        loginSocialInBackground(session);
                    } catch (Exception e) {
                        CommonUtils.logException(e, "LoginActivitty onSuccess");
                    }
                }

                @Override
                public void onFailed() {
                    try {
                        hideLoading();
                        CommonUtils.showToastError(LoginActivitty.this, getResources().getString(R.string.error_cant_connect_google_account));
                    } catch (Exception e) {
                        CommonUtils.logException(e, "LoginActivitty onFailed");
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivity loginToFacebook");
        }
    }

    @Override
    public void onBeforeCreateDatabase() {
        try {
            // Posts to the UI thread and switches the loading text to the data-loading message
            // while the database is being prepared.
            runOnUiThread(() -> showLoadingData());
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty onGetData");
        }
    }

    private void showLoadingData() {
        if (loadingDialog != null) {
            loadingDialog.show(true, getString(R.string.message_get_data));
        }
    }

    /**
     * Handle the get sign-in result for the authenticate log in
     *
     * @param data is the intent return from server
     */
    public final void handleGoogleSignInResult(Intent data) {
        try {
            // Reads the Google sign-in result from the returned intent. A failed or cancelled
            // result only hides loading.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // Signed in successfully, show authenticated UI.
                GoogleSignInAccount googleSignInAccount = result.getSignInAccount();
                if (googleSignInAccount != null) {
                    // Loading is shown again during the profile lookup. Its success callback hides
                    // it, saves the session as JSON under "SocialSession", and starts the
                    // background account check.
                    showLoading();
                    CommonUtils.getGoogleProfileInformation(this, googleSignInAccount, new SocialCallback() {
                        @Override
                        public void onSuccess(SocialSession session) {
                            try {
                                hideLoading();
                                SettingsCache.getInstance().saveString("SocialSession", CommonUtils.socialSessionToJson(session));
                                loginSocialInBackground(session);
                            } catch (Exception e) {
                                CommonUtils.logException(e, "LoginActivitty onSuccess");
                            }
                        }

                        @Override
                        public void onFailed() {
                            try {
                                hideLoading();
                            } catch (Exception e) {
                                CommonUtils.logException(e, "LoginActivitty onFailed");
                            }
                        }
                    });
                }

            } else {
                // Signed out, show unauthenticated UI.
                hideLoading();
            }
        } catch (Exception googleSignInException) {
            CommonUtils.logException(googleSignInException, "LoginActivitty handleSignInGoogleAccount");
        }
    }

    /**
     * loginWithGoogle open authenticate intent to choose
     * account on the device
     */
    public final void loginWithGoogle() {
        try {
            if (googleApiClient != null) {
                // Signing out first makes Google show the account chooser instead of silently
                // reusing the last account. Nothing happens when the client is null.
                Auth.GoogleSignInApi.signOut(googleApiClient);
                Intent googleSignInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(googleSignInIntent, 0);
            }
        } catch (Exception googleSignInException) {
            CommonUtils.logException(googleSignInException, "LoginActivitty loginWithGoogle");
        }
    }

    @Override
    public void onAuthenConflictAccount() {
        try {
            // Moves to the UI thread and hands over to CommonUtils.onRegisterDone after hiding
            // loading.
            runOnUiThread(() -> {
                openRegisterAccount();
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty onAuthenConflictAccount");
        }
    }

    private void openRegisterAccount() {
        try {
            hideLoading();
            CommonUtils.onRegisterDone(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginActivitty onRegisterAccount");
        }
    }

    /**
     * khi người dùng đăng nhập mạng xã hội lần đầu
     */
    public final void onLoginSocialAndMergeSuccess() {
        try {
            // Storing true makes checkLoginOffline skip the saved-username prefill on later
            // visits.
            SettingsCache.getInstance().saveBoolean("IsLoginSocial", true);


            Class<?> classForNextScreen = CommonUtils.getClassForNextScreen();
            if (classForNextScreen == null) {
                //do nothing
            } else if (classForNextScreen == MainTabActivity.class) {
                // Unlike the other success paths, this path skips the per-user sync flag and
                // starts a sync whenever the next screen is the main tab. It also does not call
                // showLoading first.
                registerSyncReceiver();
                SynchronizeDataController.getInstance(this).executeSyncData(true, CommonEnum.ShoppingFilter.NoShopping.getValue(), true);
            } else {
                gotoNextScreen(classForNextScreen);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "loginSocialAndMergerSuccess");
        }
    }

    public void gotoNextScreen(Class<?> nextswScreen) {
        try {
            // The stored language is applied before the next activity starts, so the new screen
            // opens in that language.
            CommonUtils.changeLanguage(UserSettings.getLanguage(), this, false);
            // Signing in to the main screen is a first login: it shows the saving accounts' due
            // notice once.
            if (nextswScreen == MainTabActivity.class) {
                MainTabActivity.isFirstLogin = true;
            }
            Intent intent = new Intent(this, nextswScreen);
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target above the back
            // stack instead of stacking a new one, and finish removes this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty  gotoNextScreen");
        } finally {
            // The finally block runs even if starting the activity throws. loading is hidden 500
            // ms later on the main looper, so the spinner stays up while the transition begins.
            new Handler(Looper.getMainLooper()).postDelayed(this::hideLoading, 500);
        }
    }

    /**
     * Mở màn hình đăng ký (chưa có tài khoản)
     */
    public void openRegister() {
        try {
            // Starts the registration screen with an empty extras bundle and keeps this screen in
            // the back stack.
            Intent registerIntent = new Intent(this, RegisterMISAIDActivity.class);
            Bundle bundle = new Bundle();
            registerIntent.putExtras(bundle);
            startActivity(registerIntent);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "Switch screen register");
        }
    }

    /**
     * Mở màn hình quên mật khẩu
     */
    public void openForgotPassword() {
        try {
            // The current email text is passed as "Email" so the forgot-password screen can
            // prefill it; an empty field passes "".
            String username = editEmail.getText().toString();
            Intent intent = new Intent(this, ForgotPasswordActivity.class);
            intent.putExtra("Email", username);
            startActivity(intent);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "Switch screen ");
        }
    }

    /**
     * hiển thị nút quay lại khi mở từ màn hình lựa chọn tài khoản đăng nhập
     */
    public final void updateBackButtonVisibility() {
        try {
            // The back control is shown only when the intent carries
            // "KEY_FROM_SWITCH_ACCOUNT_SCREEN" set to true; a missing extra counts as false.
            boolean isOpenSwitchAccount = getIntent().getBooleanExtra("KEY_FROM_SWITCH_ACCOUNT_SCREEN", false);
            if (isOpenSwitchAccount) {
                ivBack.setVisibility(View.VISIBLE);
            } else {
                ivBack.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TrackDebtViewHolderV2 findViewByID");
        }
    }

    /**
     * mở màn hình lựa chọn tài khoản đăng nhập
     */
    public final void openSwitchUserLogin() {
        try {
            // Brings the account chooser forward with CLEAR_TOP and SINGLE_TOP without finishing
            // this screen.
            Intent intent = new Intent(this, SwitchUserLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "TrackDebtViewHolderV2 findViewByID");
        }

    }


    /**
     * Mở màn hình MainTab
     */
    public void openMainTab() {
        try {
            // Used by the offline login. Unlike gotoNextScreen, it applies no language change,
            // leaves MainTabActivity.isFirstLogin unset, uses CLEAR_TOP alone, and does not hide
            // loading.
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "Switch screen MainTab acitivty exception");
        }
    }

    /**
     * send backup database to email event
     */
    public final void sendSupportEmail() {
        try {
            // Chooses the recipient by language: "vi", ignoring case, selects the Vietnamese
            // support address, and any other language, including null or empty, selects the
            // English one.
            if (!TextUtils.isEmpty(UserSettings.getLanguage()) && UserSettings.getLanguage().equalsIgnoreCase("vi")) {
                CommonUtils.sendEmailWithBackup(this, "support.vi@mail.example");
            } else {
                CommonUtils.sendEmailWithBackup(this, "support.en@mail.example");
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty sendDataBase");
        }
    }
}
