/*
 * Drives the registration screen. The register button or the email field's done key validates the
 * input and sends a RegisterObj through the inherited presenter; the result code then broadcasts
 * the app-wide destroy action and finishes registration, warns about a taken user name, or shows
 * an error. Google and Facebook sign-in each yield a SocialSession that is cached and then either
 * checked by CheckSocialAccountTask or sent straight to loginPresenter. A clash can lead to a
 * password dialog whose success links the accounts and then opens the next screen or runs a data
 * sync first. The static currentDialog holds that dialog so its confirm and cancel handlers can
 * close it.
 */
package v2.mvp.ui.register;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.Auth;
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
import com.cyretro.finance.model.misaid.RegisterObj;
import com.cyretro.finance.model.licenseagreement.v2.TermsOfServiceDto;

import unnamed.RegisterMISAIDPresenter;
import unnamed.FragmentConstants;
import unnamed.LoginContract;
import unnamed.LoginPresenter;
import unnamed.LoginView;
import unnamed.IRegisterMISAIDPresenter;
import unnamed.IRegisterMISAIDView;
import unnamed.SocialCallback;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.login.CheckNewPasswordTask;
import v2.mvp.ui.login.CheckSocialAccountTask;
import v2.mvp.ui.login.LoginActivitty;
import v2.mvp.ui.main.MainTabActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Registration screen. Email and password sign-up goes through the inherited IRegisterMISAIDPresenter
 * presenter. Facebook and Google sign-in go through loginPresenter as a LoginView. It also receives
 * Google API connection failures because the client is auto-managed by this activity.
 */
public class RegisterActivity extends BaseActivity<IRegisterMISAIDPresenter> implements IRegisterMISAIDView, View.OnClickListener, LoginView,
        GoogleApiClient.OnConnectionFailedListener {
    @BindView(R.id.btn_login)
    public CustomTextViewV2 btnLogin;

    @BindView(R.id.btn_register)
    public CustomButton btnRegister;

    @BindView(R.id.edt_email)
    public CustomEdittext edtEmail;

    @BindView(R.id.edt_pass)
    public CustomEdittext edtPass;

    @BindView(R.id.img_visible)
    public ImageView imgVisible;

    @BindView(R.id.ll_clear_content)
    public LinearLayout llClearContent;

    @BindView(R.id.ln_visible_password)
    public LinearLayout lnVisiblePassword;

    @BindView(R.id.toolbar)
    public CustomToolbarV2 mToolbar;

    @BindView(R.id.btn_login_facebook)
    public LinearLayout btnloginFacebook;

    @BindView(R.id.btn_login_google)
    public LinearLayout btnLoginGoogle;

    /**
     * Built only when Google Play services are available; otherwise it stays null, which is why
     * the lifecycle methods check it before connecting or disconnecting.
     */
    public GoogleApiClient googleApiClient;
    /**
     * Created in initFacebookSdk, passed to the Facebook login helper in loginToFacebook, and
     * given every activity result by onActivityResult.
     */
    public CallbackManager callbackManager;
    /**
     * Used only by togglePassword: true means the next tap masks edtPass, false means it unmasks
     * it. The dialog's password field reads its transformation method instead.
     */
    public boolean passwordVisible = true;
    /**
     * Static so the static onCancelClicked can reach it; it holds the most recent password confirm
     * dialog and is replaced each time showEmailConfirmDialog runs.
     */
    public static Dialog currentDialog;
    /**
     * Created in initData with this activity as its LoginView, so its results come back through
     * this class's LoginView methods.
     */
    public LoginContract loginPresenter;

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only editor action id 6 is handled, and only after validateInput passes; a failed
            // check shows its own warning dialog and sends nothing.
            if (actionId == 6 && RegisterActivity.checkInput(RegisterActivity.this)) {

                String email = RegisterActivity.this.edtEmail.length() > 0 ? RegisterActivity.this.edtEmail.getText().toString().trim() : "";

                String password = RegisterActivity.this.edtPass.getText().toString();
                // Goes through loginWithCredentials to login, so the done key sends the same
                // registration request as the register button.
                RegisterActivity.loginWithCredentials(RegisterActivity.this, email, password);
            }
            // Returning false leaves the event unconsumed, so the editor's default handling of the
            // action still runs.
            return false;
        }
    };


    /**
     * Any exception while reading the string or showing the toast is logged instead of thrown.
     */
    private void showLoginFailedMessage() {
        try {
            CommonUtils.showToastError(this, getResources().getString(R.string.login_failed));
        } catch (Exception e) {
            CommonUtils.logException(e, "RegisterActivity onLoginHistoryNormalFailed");
        }
    }

    /**
     * Runs on the UI thread via onLoginSuccess. A null next-screen class leaves this screen open,
     * but the device registration at the end is still sent.
     */
    private void handleLoginSuccess() {
        try {
            hideDialogLoading();
            Class<?> classForNextScreen = CommonUtils.getClassForNextScreen();
            if (classForNextScreen != null) {
                if (classForNextScreen == MainTabActivity.class) {

                    hideDialogLoading();
                    openScreen(MainTabActivity.class);
                } else {
                    openScreen(classForNextScreen);
                }
            }
            CommonUtils.sendRegisterDeviceWhenLogin();
        } catch (Exception e2) {
            CommonUtils.logException(e2, "RegisterActivity onLoginSuccess");
        }
    }

    /**
     * Registered in initData for the app-wide destroy action; handleRegisterResult sends that same
     * action on success, so this screen finishes then as well.
     */
    public BroadcastReceiver destroyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                RegisterActivity.this.finish();
            } catch (Exception e) {
                CommonUtils.logException(e, "RegisterActivity destroyForm");
            }
        }
    };

    /**
     * Handles the single sync that onSocialMergeSuccess starts after registering this receiver.
     */
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Unregisters itself first so only one sync-done broadcast is acted on; the later
                // unregister in onDestroy then finds nothing to remove.
                LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(this);
                RegisterActivity.this.hideDialogLoading();
                String userName = UserSettings.getUserId();
                String oldUserName = UserSettings.getOldUserId();
                // Stays 0 when the intent carries no extras, and is then compared with SR_YES like
                // any other code.
                int value = 0;
                if (intent.getExtras() != null) {
                    value = intent.getExtras().getInt("SynchronizeResult");
                }
                if (value == SynchronizeDataController.SyncResult.SR_YES.getValue()) {
                    RegisterActivity.this.openScreen(MainTabActivity.class);
                } else if (CommonUtils.isNullOrEmpty(userName) || CommonUtils.isNullOrEmpty(oldUserName) || !userName.equalsIgnoreCase(oldUserName)) {
                    UserSettings.setCredentialsValidated(false);
                    CommonUtils.showToastError(RegisterActivity.this, RegisterActivity.this.getResources().getString(R.string.sync_failed));
                } else {
                    RegisterActivity.this.openScreen(MainTabActivity.class);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "LoginActivitty LocalBroadcast_SynchronizeDataDone");
            }
        }
    };

    /**
     * Runs on the UI thread via onSocialLoginSuccess and hands the finished registration to
     * CommonUtils.onRegisterDone.
     */
    private void registerAccount() {
        try {
            hideDialogLoading();
            // Unlike the success branch of handleRegisterResult, no destroy broadcast is sent
            // before this call.
            CommonUtils.onRegisterDone(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "RegisterActivity onRegisterAccount");
        }
    }

    /**
     * Action of the password confirm dialog's OK button, with the session captured when that
     * dialog was built.
     */
    private void onConfirmEmailClicked(final CustomEdittext edtInputPassword, final SocialSession session, View view) {
        try {
            // An empty field shows a warning and leaves the dialog open; otherwise the dialog is
            // cancelled before the link task starts.
            if (edtInputPassword.getText() != null && edtInputPassword.getText().length() > 0) {
                if (currentDialog != null) {
                    currentDialog.cancel();
                }
                // The task gets the typed password plus the session's email, display name,
                // provider and id; MergeCallback continues into onSocialMergeSuccess only on
                // success.
                new CheckNewPasswordTask(
                        edtInputPassword.getText().toString(),
                        session.getEmail(),
                        this,
                        session.getDisplayName(),
                        session.getProvider(),
                        session.getId(),
                        new MergeCallback(this)
                ).execute();
                return;
            }
            CommonUtils.showWarningDialog(this, getString(R.string.password_required));
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty click_Confirm");
        }
    }

    /**
     * Static, so it works as the cancel action without an instance; it closes whichever dialog
     * currentDialog last held.
     */
    public static void onCancelClicked(View view) {
        try {
            if (currentDialog != null) {
                currentDialog.cancel();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty click_Cancel");
        }
    }

    /**
     * Together CLEAR_TOP and SINGLE_TOP reuse an existing instance of the target in the task and
     * drop the activities above it instead of stacking a new one; this screen then finishes either
     * way.
     */
    public void openScreen(Class<?> classNextScreen) {
        hideDialogLoading();
        Intent mainIntent = new Intent(getApplicationContext(), classNextScreen);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainIntent);
        finish();
    }


    /**
     * ButterKnife must bind first, because the watcher, account and listener steps all use bound
     * views. loginPresenter must exist before any social login can start. Social setup runs last in
     * its own try, so a failure there is logged separately and the earlier steps stay in effect.
     */
    @Override
    public void initData() {
        try {
            ButterKnife.bind(this);
            lnVisiblePassword.setOnClickListener(this);
            llClearContent.setOnClickListener(this);
            setupTextWatchers();
            loadDefaultAccount();
            setupListeners();
            loginPresenter = new LoginPresenter(this);
            // Paired with the unregister in onDestroy.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(destroyReceiver, new IntentFilter("LocalBroadcast_DestroyApp"));
            try {
                // initGoogleSignIn and initFacebookSdk each catch their own exceptions, so a
                // Google setup failure does not stop Facebook setup.
                initGoogleSignIn();
                initFacebookSdk();
            } catch (Exception e) {
                CommonUtils.logException(e, "LoginActivity initSocial");
            }
        } catch (Exception e2) {
            CommonUtils.logStcException(e2);
        }
    }

    /**
     * Used by the password confirm dialog. The current transformation method, not a flag, picks
     * the direction: a masked field is unmasked with the open eye, anything else is masked with
     * the closed eye. The cursor goes to the end in both cases.
     */
    private void togglePasswordVisibility(final CustomEdittext edtInputPassword, final ImageView imgVisibleEyePassword, View view) {
        if (edtInputPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            imgVisibleEyePassword.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_open, getTheme()));
            edtInputPassword.setSelection(edtInputPassword.getText().length());
            edtInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            imgVisibleEyePassword.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_hide, getTheme()));
            edtInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edtInputPassword.setSelection(edtInputPassword.getText().length());
        }
    }

    /**
     * Handles the result of the sign-in intent from loginWithGoogle; onActivityResult has already
     * shown the loading dialog before calling this.
     */
    public final void handleGoogleSignInResult(Intent data) {
        try {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A failed sign-in only hides the loading dialog, with no message.
            if (!result.isSuccess()) {
                hideDialogLoading();
            } else if (result.getSignInAccount() != null) {
                CommonUtils.getGoogleProfileInformation(this, result.getSignInAccount(), new SocialCallback() {
                    @Override
                    public void onSuccess(SocialSession session) {
                        try {
                            RegisterActivity.this.hideDialogLoading();
                            // The session is cached as JSON under "SocialSession" before it is
                            // checked, as in the Facebook path.
                            SettingsCache.getInstance().saveString("SocialSession", CommonUtils.socialSessionToJson(session));
                            RegisterActivity.handleSocialSession(RegisterActivity.this, session);
                        } catch (Exception e) {
                            CommonUtils.logException(e, "LoginActivitty onSuccess");
                        }
                    }

                    @Override
                    public void onFailed() {
                        try {
                            RegisterActivity.this.hideDialogLoading();
                        } catch (Exception e) {
                            CommonUtils.logException(e, "LoginActivitty onFailed");
                        }
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty handleSignInGoogleAccount");
        }
    }

    public final boolean validateInput() {
        if (CommonUtils.isNetworkConnected()) {
            String userName = this.edtEmail.length() > 0 ? this.edtEmail.getText().toString().trim() : "";
            String password = this.edtPass.getText().toString();
            if (CommonUtils.isNullOrEmpty(userName)) {
                CommonUtils.showWarningDialog(this, getResources().getString(R.string.email_password_required));
                return false;
            } else if (!userName.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                CommonUtils.showWarningDialog(this, getResources().getString(R.string.email_invalid));
                return false;
            } else if (CommonUtils.isNullOrEmpty(password)) {
                CommonUtils.showWarningDialog(this, getResources().getString(R.string.email_password_required));
                return false;
            } else if (password.length() >= 6) {
                return true;
            } else {
                CommonUtils.showWarningDialog(this, getResources().getString(R.string.password_too_short));
                return false;
            }
        }
        CommonUtils.showWarningDialog(this, getResources().getString(R.string.no_connection));
        return false;
    }

    /**
     * Reached when a session needs no account check or when the user chooses to continue from a
     * clash dialog. A session without an access token or provider is rejected with a toast.
     */
    public final void loginSocial(SocialSession session) {
        try {
            if (CommonUtils.isNullOrEmpty(session.getAccessToken()) || CommonUtils.isNullOrEmpty(session.getProvider())) {
                hideDialogLoading();
                CommonUtils.showToastError(this, getString(R.string.social_login_failed));
                return;
            }
            showLoading();
            // Only the provider from the session reaches doLogin; the second and third arguments
            // are empty strings.
            loginPresenter.doLogin(
                    this,
                    "",
                    "",
                    session.getProvider()
            );
        } catch (Exception e) {
            // Any exception also hides the loading dialog shown above.
            hideDialogLoading();
            CommonUtils.logException(e, "LoginActivity loginSocial");
        }
    }

    /**
     * Called through MergeCallback after the password confirm links the social account. It records
     * the social login flag, then follows CommonUtils.getClassForNextScreen: a null class does
     * nothing more, the main tab screen first needs a data sync, and any other screen opens at
     * once.
     */
    public final void onSocialMergeSuccess() {
        try {
            SettingsCache.getInstance().saveBoolean("IsLoginSocial", true);
            Class<?> classNextScreen = CommonUtils.getClassForNextScreen();
            if (classNextScreen != null) {
                if (classNextScreen == MainTabActivity.class) {
                    // The receiver is registered before the sync starts so its done broadcast is
                    // not missed; syncReceiver then opens the main screen or reports the failure.
                    registerSyncReceiver();
                    SynchronizeDataController.getInstance(this).executeSyncData(true, CommonEnum.ShoppingFilter.NoShopping.getValue(), true);
                } else {
                    openScreen(classNextScreen);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "loginSocialAndMergerSuccess");
        }
    }

    /**
     * Needs callbackManager from initFacebookSdk; onActivityResult forwards results to it.
     */
    public void loginToFacebook() {
        try {
            CommonUtils.loginWithFacebook(this, callbackManager, new SocialCallback() {
                // A successful login caches the session as JSON under "SocialSession" and hands it
                // to onSocialSessionReceived; a failure hides the loading dialog and shows a
                // toast.
                @Override
                public void onSuccess(SocialSession session) {
                    try {
                        SettingsCache.getInstance().saveString("SocialSession", CommonUtils.socialSessionToJson(session));
                        RegisterActivity.handleSocialSession(
                                RegisterActivity.this,
                                session
                        );
                    } catch (Exception e) {
                        CommonUtils.logException(e, "LoginActivitty onSuccess");
                    }
                }

                @Override
                public void onFailed() {
                    try {
                        RegisterActivity.this.hideDialogLoading();
                        CommonUtils.showToastError(RegisterActivity.this, RegisterActivity.this.getResources().getString(R.string.facebook_login_failed));
                    } catch (Exception e) {
                        CommonUtils.logException(e, "LoginActivitty onFailed");
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivity loginToFacebook");
        }
    }

    /**
     * Signs the client out first so the previously signed-in Google account is cleared before the
     * sign-in intent starts. Request code 0 is the one onActivityResult matches to route the
     * result to handleGoogleSignInResult.
     */
    public final void loginWithGoogle() {
        try {
            if (this.googleApiClient != null) {
                Auth.GoogleSignInApi.signOut(this.googleApiClient);
            }
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(this.googleApiClient), 0);
        } catch (Exception e) {
            CommonUtils.logException(e, "RegisterActivity loginWithGoogle");
        }
    }

    /**
     * Shown from SocialLoginCallback when the social email clashes with an existing account; the
     * typed password goes to onConfirmEmailClicked together with this session.
     */
    public void showEmailConfirmDialog(final SocialSession session) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.btnLogin.getContext());

            View dialogView = View.inflate(
                    this.btnLogin.getContext(),
                    R.layout.dialog_confirm_social_account,
                    null
            );

            CustomEdittext edtInputPassword = dialogView.findViewById(R.id.edt_recurring_number);
            // This local llClearContent is the dialog's eye toggle container and hides the field
            // of the same name inside this method.
            LinearLayout llClearContent = dialogView.findViewById(R.id.ln_visible_eye_password);
            ImageView imgVisibleEyePassword = dialogView.findViewById(R.id.img_visible_eye_password);

            dialogView.findViewById(R.id.btn_dialog_numberpicker_ok)
                    .setOnClickListener(view ->
                            onConfirmEmailClicked(edtInputPassword, session, view)
                    );

            dialogView.findViewById(R.id.btn_dialog_numberpicker_cancel)
                    .setOnClickListener(view ->
                            onCancelClicked(view)
                    );

            // The eye toggle is shown only while the password field has text.
            edtInputPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().length() > 0) {
                        llClearContent.setVisibility(View.VISIBLE);
                    } else {
                        llClearContent.setVisibility(View.GONE);
                    }
                }
            });

            llClearContent.setOnClickListener(view ->
                    togglePasswordVisibility(edtInputPassword, imgVisibleEyePassword, view)
            );

            builder.setView(dialogView);

            currentDialog = new Dialog(this);
            // currentDialog ends up holding the built AlertDialog, which onConfirmEmailClicked and
            // onCancelClicked close.
            currentDialog = builder.create();
            currentDialog.show();

            // The soft input mode asks for the keyboard to stay visible while the dialog shows.
            if (currentDialog.getWindow() != null) {
                currentDialog
                        .getWindow()
                        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }

            // dialogView has a parent only after show(), once the dialog has placed it in its
            // layout, so the padding is cleared here; the cast takes that parent to be a
            // ViewGroup.
            ViewGroup dialogParent = (ViewGroup) dialogView.getParent();
            dialogParent.setPadding(0, 0, 0, 0);

        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty showRecurringDialog");
        }
    }

    /**
     * LoginView result; registerAccount is posted to the UI thread, or runs at once if this is
     * already the UI thread.
     */
    @Override
    public void onSocialLoginSuccess() {
        try {
            runOnUiThread(() ->
                    registerAccount()
            );
        } catch (Exception e) {
            CommonUtils.logException(e, "RegisterActivity onRegisterAccount");
        }
    }

    @Override
    public void onSocialLoginFailed(int errorCode) {
    }

    /**
     * Request code 0 is the Google sign-in started in loginWithGoogle. Every result, Google or
     * not, is also forwarded to the Facebook callbackManager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            showLoading();
            handleGoogleSignInResult(data);
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Click handler for the toolbar's left button, btnLogin, btnRegister and the password and
     * clear containers; any other id is ignored.
     */
    @Override
    public void onClick(View button) {
        switch (button.getId()) {
            case R.id.btn_left_button_toolbar:
                CommonUtils.hideKeyboard(this);
                onBackPressed();
                return;
            case R.id.btn_login:
                // When this screen was not opened from the login screen, or has no extras, the
                // login screen is started before going back; otherwise it only goes back.
                if (getIntent().getExtras() == null || !getIntent().getExtras().getBoolean("KEY_IS_OPEN_FROM_LOGIN")) {
                    startActivity(new Intent(this, LoginActivitty.class));
                }
                onBackPressed();
                return;
            case R.id.lnVisiblePassword:
                togglePassword();
                return;
            case R.id.ll_clear_input:
                clearEmailField();
                return;
            case R.id.btn_register:
                // Invalid input shows a warning from validateInput and sends nothing; valid input
                // is trimmed, the keyboard hidden, and login sends the registration.
                if (validateInput()) {
                    String userName = this.edtEmail.getText().toString().trim();
                    String password = this.edtPass.getText().toString().trim();
                    CommonUtils.hideKeyboard(this);
                    login(userName, password);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Bound by ButterKnife in initData; without a connection a warning is shown instead of
     * starting Facebook login.
     */
    @OnClick(R.id.btn_login_facebook)
    public void onClickFacebook() {
        try {
            if (CommonUtils.isNetworkConnected()) {
                loginToFacebook();
            } else {
                CommonUtils.showWarningDialog(this, getResources().getString(R.string.no_connection_social_login));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivity click_login_facebook");
        }
    }

    /**
     * Same pattern as onClickFacebook, starting Google sign-in instead.
     */
    @OnClick(R.id.btn_login_google)
    public void onClickGoogle() {
        try {
            if (CommonUtils.isNetworkConnected()) {
                loginWithGoogle();
            } else {
                CommonUtils.showWarningDialog(this, getResources().getString(R.string.no_connection_social_login));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivity click_login_google");
        }
    }

    /**
     * Registered as the failure listener through enableAutoManage in initGoogleSignIn; it only
     * shows a toast.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        try {
            CommonUtils.showToastError(this, getString(R.string.google_connection_failed));
        } catch (Exception e) {
            CommonUtils.logException(e, "RegisterActivity onConnectionFailed");
        }
    }

    /**
     * Undoes the receiver registrations made in initData and registerSyncReceiver.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(destroyReceiver);
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(syncReceiver);
        // The Google client is null when Play services were unavailable, hence the check.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects the Google client here and onStop disconnects it, so it is only connected while
        // the screen is started.
        try {
            if (googleApiClient != null) {
                googleApiClient.connect();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivity onStart");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivity onStop");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }


    /**
     * Creates the RegisterMISAIDPresenter for this view; login sends registrations through the
     * inherited presenter field.
     */
    @Override
    public IRegisterMISAIDPresenter createPresenter() {
        return new RegisterMISAIDPresenter(this);
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.registerAccount;
    }

    /**
     * Ends the loading dialog once the presenter's request is done.
     */
    @Override
    public void onRequestFinished() {
        hideDialogLoading();
    }

    @Override
    public void onLoginCanceled() {
    }

    @Override
    public void showLoginError(String message) {
    }

    @Override
    public void onGetTermsOfServiceSuccess(TermsOfServiceDto dto) {
    }

    @Override
    public void showEmptyResult() {
    }

    /**
     * Runs the account check when the session has an email or a stored old user name exists; for
     * example a session without an email and no stored name goes straight to loginSocial.
     * SocialLoginCallback receives the check's outcome for this session.
     */
    public final void onSocialSessionReceived(SocialSession session) {
        if (!CommonUtils.isNullOrEmpty(session.getEmail())
                || !CommonUtils.isNullOrEmpty(UserSettings.getOldUserNameCrypt())) {

            new CheckSocialAccountTask(
                    session.getEmail(),
                    session.getProvider(),
                    session.getId(),
                    this,
                    new SocialLoginCallback(this, session)
            ).execute();

        } else {
            loginSocial(session);
        }
    }

    /**
     * Runs in initData before loadDefaultAccount, so the prefilled email already shows the clear
     * button; the password watcher likewise shows the eye toggle only while there is text.
     */
    public final void setupTextWatchers() {
        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    llClearContent.setVisibility(View.VISIBLE);
                } else {
                    llClearContent.setVisibility(View.GONE);
                }
            }
        });

        edtPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    lnVisiblePassword.setVisibility(View.VISIBLE);
                } else {
                    lnVisiblePassword.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Clearing the text also fires the email watcher; the explicit hide keeps the clear button
     * hidden either way.
     */
    public final void clearEmailField() {
        edtEmail.getText().clear();
        llClearContent.setVisibility(View.GONE);
    }

    /**
     * Prefills the email with the name of the first Google account on the device, if there is one;
     * any exception is logged and the field stays as it was.
     */
    public void loadDefaultAccount() {
        try {
            Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
            if (accounts.length > 0) {
                String email = accounts[0].name;
                if (!CommonUtils.isNullOrEmpty(email)) {
                    edtEmail.setText(email);
                    edtEmail.setSelection(email.length());
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RegisterActivity getDefaulAccount");
        }
    }

    /**
     * btnLogin, btnRegister and the toolbar's left button all report to onClick; the done key on
     * the email field goes to editorActionListener.
     */
    public final void setupListeners() {
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        edtEmail.setOnEditorActionListener(editorActionListener);

        mToolbar.setTitle(getResources().getString(R.string.register_title));
        mToolbar.setLayoutCenterVisible(false);
        mToolbar.setOnclickLeftButton(this);
    }

    /**
     * Needs a matching unregister: syncReceiver removes itself, and onDestroy removes it as well.
     */
    public final void registerSyncReceiver() {
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(syncReceiver, new IntentFilter("LocalBroadcast_SynchronizeDataDone"));
    }

    /**
     * Builds a registration, not a sign-in: the account gets the supported culture for the current
     * language plus the given user name and password, and the inherited presenter sends it.
     * onRegisterResult handles the registration result codes.
     */
    public final void login(String username, String password) {
        RegisterObj register = new RegisterObj();
        register.account = new com.cyretro.finance.model.misaid.Account();
        register.account.Culture = CommonUtils.getSupportedLanguage(UserSettings.getLanguage());
        register.account.UserName = username;
        register.account.Password = password;
        presenter.register(register);
    }

    /**
     * requestEmail asks Google to include the account's email. enableAutoManage ties the client to
     * this activity and reports failures to onConnectionFailed. Without Play services the Google
     * button is hidden and googleApiClient stays null.
     */
    public final void initGoogleSignIn() {
        try {
            if (CommonUtils.checkGooglePlayServices(this)) {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
                googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
                return;
            }
            this.btnLoginGoogle.setVisibility(View.GONE);
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty doInitGoogleSignIn");
        }
    }

    /**
     * Posts handleLoginSuccess to the UI thread.
     */
    @Override
    public void onLoginSuccess() {
        try {
            runOnUiThread(() ->
                    handleLoginSuccess()
            );
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty onLoginSuccess");
        }
    }

    /**
     * The failure category is ignored; every failure shows the same toast on the UI thread.
     */
    @Override
    public void onLoginFailed(int category) {
        try {
            runOnUiThread(() ->
                    showLoginFailedMessage()
            );
        } catch (Exception e) {
            CommonUtils.logException(e, "RegisterActivity onLoginHistoryNormalFailed");
        }
    }

    /**
     * callbackManager must exist before loginToFacebook runs or onActivityResult forwards to it.
     */
    public final void initFacebookSdk() {
        try {
            FacebookSdk.sdkInitialize(getApplicationContext());
            this.callbackManager = CallbackManager.Factory.create();
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivity initFacebook");
        }
    }

    /**
     * Posts result handling to the UI thread, where the dialogs and toasts are shown.
     */
    @Override
    public void onRegisterResult(int eCategory) {
        runOnUiThread(() -> handleRegisterResult(eCategory));
    }

    /**
     * Success first broadcasts the app-wide destroy action, then completes registration via
     * CommonUtils.onRegisterDone. A taken user name gets a warning dialog; any other code gets a
     * generic error toast.
     */
    private void handleRegisterResult(int eCategory) {
        try {
            if (eCategory == CommonEnum.RegistrationResultCode.Success.getValue()) {
                LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).sendBroadcast(new Intent("LocalBroadcast_DestroyApp"));
                CommonUtils.onRegisterDone(this);
            } else if (eCategory == CommonEnum.RegistrationResultCode.DuplicateUserName.getValue()) {
                CommonUtils.showWarningDialog(this, getResources().getString(R.string.user_name_exists));
            } else {
                CommonUtils.showToastError(this, getResources().getString(R.string.register_failed));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RegisterActivity onHandlerRegister");
        }
    }

    /**
     * With passwordVisible starting true, the first tap masks edtPass and shows the closed eye,
     * and the next tap unmasks it. The cursor stays at the end and the flag flips after each tap.
     */
    public final void togglePassword() {
        if (passwordVisible) {

            imgVisible.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_hide, getTheme()));
            edtPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edtPass.setSelection(edtPass.getText().length());
        } else {

            imgVisible.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_open, getTheme()));
            edtPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            edtPass.setSelection(edtPass.getText().length());
        }
        passwordVisible = !passwordVisible;
    }

    // Static entry points used by the listener and callback classes.
    public static boolean checkInput(RegisterActivity registerActivity) {
        // Used by editorActionListener to run validateInput.
        return registerActivity.validateInput();
    }

    /**
     * Used by editorActionListener; login sends a registration request.
     */
    public static void loginWithCredentials(RegisterActivity registerActivity, String str, String str2) {
        registerActivity.login(str, str2);
    }

    /**
     * Used by the Google and Facebook success callbacks.
     */
    public static void handleSocialSession(RegisterActivity registerActivity, SocialSession socialSession) {
        registerActivity.onSocialSessionReceived(socialSession);
    }

    /**
     * Used by SocialLoginCallback.onProceed.
     */
    public static void loginSocialStatic(RegisterActivity registerActivity, SocialSession socialSession) {
        registerActivity.loginSocial(socialSession);
    }

    /**
     * Used by MergeCallback.onSuccess after the account link succeeds.
     */
    public static void finishSocialMerge(RegisterActivity registerActivity) {
        registerActivity.onSocialMergeSuccess();
    }

}
