/*
 * Drives MISA ID sign-up. Views are bound in initData, the user's input is validated, and a
 * RegisterObj is sent through the presenter. The result code then opens the OTP screen or one of
 * four confirm dialogs, and the listeners of those dialogs call back into navigateToLogin,
 * broadcastCurrentEmailAndPhone or requestActiveAccount. Google and Facebook sign-in yield a
 * SocialSession, which handleSocialSession passes to CheckSocialAccountTask. From there the flow
 * either logs in through LoginPresenter or asks for a password and links the account, ending in
 * loginSocialAndMerge, a data sync and synchronizeDataReceiver. Presenter and task callbacks are
 * moved onto the UI thread before they touch views.
 */
package v2.mvp.ui.register.misaid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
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
import com.cyretro.finance.model.licenseagreement.v2.TermsOfServiceDto;
import com.cyretro.finance.model.misaid.Account;
import com.cyretro.finance.model.misaid.AccountActiveObj;
import com.cyretro.finance.model.misaid.RegisterObj;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.RegisterMISAIDPresenter;
import unnamed.FragmentConstants;
import unnamed.ConfirmDialogFragment;
import unnamed.ErrorMessages;
import unnamed.IRegisterMISAIDPresenter;
import unnamed.IRegisterMISAIDView;
import unnamed.LoginContract;
import unnamed.LoginPresenter;
import unnamed.LoginView;
import unnamed.SocialCallback;
import unnamed.StatusBarCompat;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.ui.login.LoginActivitty;
import v2.mvp.ui.main.MainTabActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class RegisterMISAIDActivity extends BaseActivity<IRegisterMISAIDPresenter> implements IRegisterMISAIDView, View.OnClickListener, LoginView, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Set from the KEY_IS_OPEN_FROM_LOGIN extra in initData and read by the 105/107 dialog
     * listeners to choose between returning to login and broadcasting the value.
     */
    public boolean isOpenedFromLogin;
    /**
     * This is not the field's current masking state but the branch the next toggleShowPassword
     * call takes. While true, the next tap applies masking. The flag flips after each tap.
     */
    public boolean isPasswordHidden = true;

    /**
     * Stays null until onGetTermsOfServiceSuccess delivers a non-null DTO. Both clickable spans
     * read it when tapped.
     */
    public TermsOfServiceDto termsOfService;
    // Google
    public GoogleApiClient googleApiClient;
    /**
     * Created in initFacebook. onActivityResult forwards every result to it so the Facebook login
     * flow can finish.
     */
    public CallbackManager callbackManager;
    /**
     * This is a second presenter, separate from the register presenter. It is used only for social
     * login, whose results come back through the LoginView callbacks.
     */
    public LoginContract loginPresenter;

    @BindView(R.id.cbTermsService)
    public SwitchCompat swV1;

    @BindView(R.id.edtEmail)
    public CustomEdittext edtEmail;
    @BindView(R.id.tvEmailError)
    public TextView tvEmailError;
    @BindView(R.id.imgVisible)
    public ImageView imgVisible;
    @BindView(R.id.edtPassword)
    public CustomEdittext edtPassword;
    @BindView(R.id.tvPassError)
    public TextView tvPassError;
    @BindView(R.id.btnRegister)
    public CustomButton btnRegister;
    @BindView(R.id.lnVisiblePass)
    public LinearLayout lnVisiblePassword;
    @BindView(R.id.llShowPass)
    public LinearLayout llVerifyPass;
    @BindView(R.id.lnPassword)
    public LinearLayout lnPass;
    @BindView(R.id.vUpperCaseLowerCase)
    public View vUpperCaseLowerCase;
    @BindView(R.id.vMin8Character)
    public View vMin8Character;
    @BindView(R.id.vNumber)
    public View vNumber;
    @BindView(R.id.tvTermsService)
    public TextView tvTermsService;
    @BindView(R.id.llFirtName)
    public LinearLayout llFirtName;
    @BindView(R.id.edtFirtName)
    public CustomEdittext edtFirtName;
    @BindView(R.id.tvFirtNameError)
    public TextView tvFirtNameError;
    @BindView(R.id.llLastName)
    public LinearLayout llLastName;
    @BindView(R.id.edtLastName)
    public CustomEdittext edtLastName;
    @BindView(R.id.tvLastNameError)
    public TextView tvLastNameError;
    @BindView(R.id.tvPhoneNumberError)
    public TextView tvPhoneNumberError;
    @BindView(R.id.edtPhoneNumber)
    public CustomEdittext edtPhoneNumber;
    @BindView(R.id.lnOrLoginSocial)
    public LinearLayout lnOrLoginSocial;
    @BindView(R.id.tvSuggestLogin)
    public TextView tvSuggestLogin;
    @BindView(R.id.ivGG)
    public ImageView ivGG;
    @BindView(R.id.ivFB)
    public ImageView ivFB;



    /**
     * Static, so it is shared by every instance of the activity. It is written only by the switch
     * listener.
     */
    public static boolean termsAccepted = false;
    /**
     * Static, so the static cancelDialog can reach the dialog opened by showSocialDialog. A newer
     * dialog replaces the reference to an older one.
     */
    public static Dialog currentDialog;

    /**
     * Load layout
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_resgister_misa_id;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.registerAccount;
    }

    /**
     * Khởi tạo view
     */
    @Override
    public void initData() {
        try {
            // The views must be bound before anything below touches them. Otherwise every
            // @BindView field is still null and the first access throws into the catch.
            ButterKnife.bind(this);
            swV1.setVisibility(View.GONE);
            initListeners();
            loginPresenter = new LoginPresenter(this);
            // The receiver lets another screen close this activity with a local broadcast.
            // onDestroy unregisters it.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(destroyAppReceiver, new IntentFilter("LocalBroadcast_DestroyApp"));
            // Focus view đầu tiên
            edtEmail.requestFocus();
            // Email gets focus first and the keyboard opens at once, so the user can start typing
            // without tapping.
            CommonUtils.showKeyboard(edtEmail);

            // google
            initGoogleSignIn();
            //facebook
            initFacebook();
            // The two-argument fromHtml exists only from Android N. Older versions use the
            // deprecated one-argument form, which renders the same markup.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                tvSuggestLogin.setText(Html.fromHtml(getString(R.string.did_have_account), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
            } else {
                tvSuggestLogin.setText(Html.fromHtml(getString(R.string.did_have_account)), TextView.BufferType.SPANNABLE);
            }
            // Each watcher hides its field's error label and re-evaluates whether the register
            // button can be enabled.
            edtFirtName.addTextChangedListener(firstNameTextWatcher);
            edtLastName.addTextChangedListener(lastNameTextWatcher);
            edtEmail.addTextChangedListener(emailTextWatcher);
            edtPhoneNumber.addTextChangedListener(phoneTextWatcher);
            edtPassword.setOnEditorActionListener(enterKeyListener);
            // The password rule indicators stay hidden until the password field gains focus (see
            // passwordFocusListener).
            llVerifyPass.setVisibility(View.GONE);
            edtPassword.addTextChangedListener(passwordTextWatcher);
            edtPassword.setOnFocusChangeListener(passwordFocusListener);
            edtPassword.setOnEditorActionListener(passwordEditorActionListener);
            swV1.setOnCheckedChangeListener((buttonView, isChecked) -> setTermsAccepted(buttonView, isChecked));

            edtFirtName.setHint(Html.fromHtml(getString(R.string.misa_id_first_name_hint)));

            // Only the phone hint differs by country. For Vietnam it is parsed as HTML, and
            // otherwise it is set as plain text.
            if (CommonUtils.isVietnamCountry(this)) {
                edtPhoneNumber.setHint(Html.fromHtml(getString(R.string.phone_number_hint)));
                edtEmail.setHint(Html.fromHtml(getString(R.string.email_hint)));
            } else {
                edtEmail.setHint(Html.fromHtml(getString(R.string.email_hint)));
                edtPhoneNumber.setHint(getString(R.string.phone_friend_number_hint));
            }
            edtPassword.setHint(Html.fromHtml(getString(R.string.password_hint_text)));
            // The button starts disabled. checkEnableRegisterButton enables it once both email and
            // password are non-empty.
            btnRegister.setEnabled(false);

            Intent intent = getIntent();
            if (intent != null) {
                isOpenedFromLogin = intent.getBooleanExtra("KEY_IS_OPEN_FROM_LOGIN", false);
            }
            // The loader shown here is hidden in onGetTermsOfServiceSuccess when the presenter
            // returns.
            showLoading();
            presenter.getTermsOfService();
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }

    /**
     * Turns the policy sentence into text with two tappable titles that open their URLs. The work
     * is posted to the UI thread because this is reached from a presenter callback.
     */
    public final void setupTermsAndConditions() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Without the DTO the spans would have no URLs to open, so an error toast
                        // is shown and the text is left unchanged.
                        if (termsOfService == null) {
                            CommonUtils.showToastError(RegisterMISAIDActivity.this, getString(R.string.register_cannot_loadTermOfService));
                            return;
                        }


                        String term = getString(R.string.terms_of_service_title);
                        String privacy = getString(R.string.privacy_title);

                        // The two titles are substituted into a format string. Their positions are
                        // then found by searching the formatted result, so the spans follow
                        // wherever the translation puts them.
                        String full = String.format(getString(R.string.policy_term_of_use), term, privacy);

                        SpannableString ss = new SpannableString(full);

                        ClickableSpan clickPolicy = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // The URL is checked again on each tap, so a missing or empty
                                // privacy link makes the tap do nothing.
                                if (termsOfService.getPrivacy() != null && !CommonUtils.isNullOrEmpty(termsOfService.getPrivacy().getUri())) {
                                    CommonUtils.openWebUrl(termsOfService.getPrivacy().getUri(), RegisterMISAIDActivity.this);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // Keeps the link color but removes the default underline that
                                // ClickableSpan draws.
                                ds.setUnderlineText(false);
                            }
                        };

                        ClickableSpan clicktermofUser = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (termsOfService.getTermsOfService() != null && !CommonUtils.isNullOrEmpty(termsOfService.getTermsOfService().getUri())) {
                                    CommonUtils.openWebUrl(termsOfService.getTermsOfService().getUri(), RegisterMISAIDActivity.this);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false);
                            }
                        };


                        // The title text is compiled as a regular expression and its first match
                        // marks the span. For example, in "Accept Terms and Privacy" the match for
                        // "Privacy" covers characters 17 to 24.
                        Pattern pPolicy = Pattern.compile(privacy);
                        Matcher mPolicy = pPolicy.matcher(full);
                        if (mPolicy.find()) {
                            ss.setSpan(clickPolicy, mPolicy.start(), mPolicy.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }


                        // Link and highlight colors come from the current theme. Blue is used when
                        // an attribute is not set.
                        TypedArray a = obtainStyledAttributes(new int[]{
                                R.attr.linkTextColor, // link màu chính
                                R.attr.linkHighlightColor // màu nhấn khi tap
                        });
                        int linkColor = a.getColor(0, Color.BLUE);
                        int highlightColor = a.getColor(1, Color.BLUE);
                        // A TypedArray must be recycled after use so the framework can reuse it.
                        a.recycle();

                        ss.setSpan(
                                new ForegroundColorSpan(linkColor),
                                mPolicy.start(),
                                mPolicy.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );


                        Pattern pTerm = Pattern.compile(term);
                        Matcher mTerm = pTerm.matcher(full);
                        if (mTerm.find()) {
                            ss.setSpan(clicktermofUser, mTerm.start(), mTerm.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }


                        ss.setSpan(
                                new ForegroundColorSpan(linkColor),
                                mTerm.start(),
                                mTerm.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );

                        tvTermsService.setText(ss);
                        // LinkMovementMethod is needed for ClickableSpan taps to reach onClick.
                        // The highlight color shows while a link is pressed.
                        tvTermsService.setMovementMethod(LinkMovementMethod.getInstance());
                        tvTermsService.setHighlightColor(highlightColor);
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "RegisterMISAIDActivity  setTermsAndCondition");
                    }

                }
            });

        } catch (Exception ex) {
            CommonUtils.logException(ex, "RegisterMISAIDActivity setup");
        }
    }

    /**
     * Khởi tạo sự kiện
     */
    public final void initListeners() {
        btnRegister.setOnClickListener(this);
    }

    /**
     * Khởi tạo
     */
    @Override
    public IRegisterMISAIDPresenter createPresenter() {
        return new RegisterMISAIDPresenter(this);
    }

    /**
     * Chọn view khi nhấn đăng ký
     */
    @Override
    public void onClick(View v) {
        // Only the register button is wired to this listener. The button submits only after
        // validateInputs passes.
        switch (v.getId()) {
            case R.id.btnRegister: {
                if (validateInputs()) {
                    RegisterObj registerObj = buildRegisterObj();
                    submitRegister(registerObj);
                }
                break;
            }
        }
    }

    /**
     * Checks email then password, shows an error label for each field that fails, and moves focus
     * to the first failing field only. For example, if the email is empty and the password is too
     * short, both labels appear, focus goes to email, and the method returns false. Names and
     * phone are not checked here.
     */
    public final boolean validateInputs() {
        boolean isValid = true;

        // Kiểm tra "Lỗi mặc định"
        if (CommonUtils.isVietnamCountry(this)) {
            // Empty and malformed email are separate cases with different messages. Only one of
            // them can show at a time.
            if (CommonUtils.isNullOrEmpty(edtEmail.getText().toString())) {
                tvEmailError.setText(getString(R.string.register_email_missing));
                tvEmailError.setVisibility(View.VISIBLE);
                edtEmail.focusEditText(edtEmail.getText().toString());
                CommonUtils.requestFocusAndShowKeyboard(this, edtEmail);
                isValid = false;
            } else if (!CommonUtils.isValidEmail(edtEmail.getText().toString())) {
                tvEmailError.setText(getString(R.string.invalid_email));
                tvEmailError.setVisibility(View.VISIBLE);
                edtEmail.focusEditText(edtEmail.getText().toString());
                CommonUtils.requestFocusAndShowKeyboard(this, edtEmail);
                isValid = false;
            }
        } else {
            if (CommonUtils.isNullOrEmpty(edtEmail.getText().toString())) {
                tvEmailError.setText(getString(R.string.register_email_missing));
                tvEmailError.setVisibility(View.VISIBLE);
                edtEmail.focusEditText(edtEmail.getText().toString());
                CommonUtils.requestFocusAndShowKeyboard(this, edtEmail);
                isValid = false;
            } else if (!CommonUtils.isValidEmail(edtEmail.getText().toString())) {
                tvEmailError.setText(getString(R.string.invalid_email));
                tvEmailError.setVisibility(View.VISIBLE);
                edtEmail.focusEditText(edtEmail.getText().toString());
                CommonUtils.requestFocusAndShowKeyboard(this, edtEmail);
                isValid = false;
            }
        }


        // Kiểm tra mật khẩu
        if (CommonUtils.isNullOrEmpty(edtPassword.getText().toString().trim())) {
            tvPassError.setText(getString(R.string.password_missing));
            tvPassError.setVisibility(View.VISIBLE);
            // Focus moves to the password only if the email passed, so an email error keeps the
            // cursor on the email field.
            if (isValid) {
                edtPassword.focusEditText(edtPassword.getText().toString());
                CommonUtils.requestFocusAndShowKeyboard(this, edtPassword);
                isValid = false;
            }
        } else if (!CommonUtils.isPasswordContainsDigit(edtPassword.getText().toString().trim()) ||
                !CommonUtils.hasUpperAndLowerCase(edtPassword.getText().toString().trim()) ||
                !CommonUtils.isPasswordLengthValid(edtPassword.getText().toString().trim())) {
            tvPassError.setText(getString(R.string.password_invalid));
            tvPassError.setVisibility(View.VISIBLE);
            if (isValid) {
                edtPassword.focusEditText(edtPassword.getText().toString());
                CommonUtils.requestFocusAndShowKeyboard(this, edtPassword);
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Submits only for the Done IME action. It returns false so the event is not consumed and
     * default handling still runs.
     */
    private boolean submitOnEnterKey(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (validateInputs()) {
                RegisterObj registerObj = buildRegisterObj();
                submitRegister(registerObj);
            }
        }
        return false;
    }

    /**
     * Builds the request from the current field values and hides the keyboard as a side effect.
     * Email and password are trimmed. Names and phone are sent exactly as typed. Culture is taken
     * from the saved app language.
     */
    public final RegisterObj buildRegisterObj() {


        String username = edtEmail.getText().toString().trim();
        String pass = edtPassword.getText().toString().trim();
        RegisterObj register = new RegisterObj();
        register.account = new Account();
        register.account.Culture = CommonUtils.getSupportedLanguage(UserSettings.getLanguage());
        register.account.UserName = username;
        register.account.LastName = edtLastName.getText().toString();
        register.account.FirstName = edtFirtName.getText().toString();
        register.account.PhoneNumber = edtPhoneNumber.getText().toString();
        register.account.Password = pass;
        CommonUtils.hideKeyboard(this);
        return register;
    }

    /**
     * Gọi service
     */
    public final void submitRegister(RegisterObj obj) {
        // When there is no network, nothing is sent and no loader is shown. Otherwise the loader
        // stays up until handleRegisterResult hides it.
        if (CommonUtils.isNetworkConnected()) {
            showLoading();
            presenter.register(obj);
        } else {
            CommonUtils.showToastError(this, getString(R.string.err_network));
        }
    }

    /**
     * Xử lý kết quả đăng ký
     */
    @Override
    public void onRegisterResult(int value) {
        // The result is passed through runOnUiThread before the handler reads fields and shows
        // dialogs.
        runOnUiThread(() -> handleRegisterResult(value));
    }


    /**
     * Hides the loader, then branches on the server code. Code 0 opens the OTP screen. Codes 104
     * and 105 show dialogs built on the typed email, and 106 and 107 show dialogs built on the
     * typed phone. Any other code is shown as a toast, with the text taken from ErrorMessages.
     */
    private void handleRegisterResult(int value) {
        try {
            hideLoading();

            switch (value) {
                case 0:
                    SettingsCache.getInstance().saveBoolean("KEY_REGISTER", true);
                    // Before the OTP screen opens, the register flag is saved and the trimmed
                    // password is stored Base64-encoded in user settings.
                    UserSettings.setPasswordCrypt(CommonUtils.encodeBase64(edtPassword.getText().toString().trim()));
                    // The OTP screen receives the trimmed email both as the user name and as the
                    // email. This activity stays open underneath.
                    Intent intent = new Intent(RegisterMISAIDActivity.this, OtpActivity.class);
                    intent.putExtra("KEY_PASSWORD", edtPassword.getText().toString().trim());
                    intent.putExtra("KEY_USERNAME", edtEmail.getText().toString().trim());
                    intent.putExtra("KEY_REGISTER", true);
                    intent.putExtra("KEY_EMAIL", edtEmail.getText().toString().trim());
                    startActivity(intent);
                    break;
                case 104: {
                    String emailError = edtEmail.getText().toString();
                    // The email is formatted into the message, and the same value goes to the
                    // listener, so a retry acts on exactly what the user saw.
                    ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                            getResources().getString(R.string.employee_confirmation),
                            String.format(getString(R.string.misa_id_not_verify_active_account_retry_active), emailError),
                            new ActiveAccountDialogListener(this, emailError),
                            R.string.retry_retry_sync,
                            R.string.cancel
                    );
                    dialog.show(getSupportFragmentManager(), "");
                    break;
                }
                case 105: {
                    String emailError105 = edtEmail.getText().toString();
                    // The listener for this dialog returns to login or broadcasts the email,
                    // depending on isOpenedFromLogin.
                    ConfirmDialogFragment dialog105 = ConfirmDialogFragment.newInstance(
                            getResources().getString(R.string.employee_confirmation),
                            String.format(getString(R.string.not_login_retry_login), emailError105),
                            new LoginHistoryDialogListener(this, emailError105),
                            R.string.retry_retry_sync,
                            R.string.cancel
                    );
                    dialog105.show(getSupportFragmentManager(), "");

                    break;
                }
                case 106: {
                    // For 106 and 107 the value comes from the phone field, not the email field,
                    // even though the variable names say email.
                    String emailError106 = edtPhoneNumber.getText().toString();
                    ConfirmDialogFragment dialog106 = ConfirmDialogFragment.newInstance(
                            getResources().getString(R.string.employee_confirmation),
                            String.format(getString(R.string.misa_id_not_verify_active_account_retry_active_phone_number), emailError106),
                            new ActiveAccountRetryListener(this, emailError106),
                            R.string.retry_retry_sync,
                            R.string.cancel
                    );
                    dialog106.show(getSupportFragmentManager(), "");
                    break;
                }
                case 107: {
                    String emailError107 = edtPhoneNumber.getText().toString();
                    ConfirmDialogFragment dialog107 = ConfirmDialogFragment.newInstance(
                            getResources().getString(R.string.employee_confirmation),
                            String.format(getString(R.string.not_login_retry_login_phone_number), emailError107),
                            new LoginHistoryRetryListener(this, emailError107),
                            R.string.retry_retry_sync,
                            R.string.cancel
                    );
                    dialog107.show(getSupportFragmentManager(), "");
                    break;
                }
                default:
                    // Unmapped codes fall back to whatever text ErrorMessages returns for that
                    // code.
                    CommonUtils.showToastError(RegisterMISAIDActivity.this, ErrorMessages.getMessage(value, this));
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RegisterMISAIDActivity  onHandlerRegister");
        }

    }

    /**
     * Hides the loader before showing the message so the spinner does not stay over the dialog.
     */
    private void showErrorMessage(String message) {
        hideLoading();
        CommonUtils.showConfirmAccountDialog(RegisterMISAIDActivity.this, message);
    }

    @Override
    public void showLoginError(String message) {
        runOnUiThread(() -> showErrorMessage(message));
    }

    @Override
    public void onLoginFailed(int errorCode) {
        try {
            // The login presenter may report from any thread, so the mapping below runs on the UI
            // thread.
            runOnUiThread(() -> showLoginFailure(errorCode));
        } catch (Exception e) {
            CommonUtils.logException(e, "RegisterActivity onLoginHistoryNormalFailed");
        }
    }

    private void showLoginFailure(int errorCode) {
        try {
            hideLoading();
            String error = getResources().getString(R.string.not_connect_server);
            // Both LessConnection and TimeOut give the time-out text. Any code not matched in this
            // chain gives the generic login-failed text.
            if (errorCode == CommonEnum.LoginResultCode.LessConnection.getValue() || errorCode == CommonEnum.LoginResultCode.TimeOut.getValue())
                error = getResources().getString(R.string.time_out_error);
            else if (errorCode == CommonEnum.LoginResultCode.NotExist.getValue())
                error = getResources().getString(R.string.user_not_found);
            else if (errorCode == CommonEnum.LoginResultCode.Error.getValue())
                error = getResources().getString(R.string.not_connect_server);
            else if (errorCode == CommonEnum.LoginResultCode.UserPassIncorrect.getValue())
                error = getResources().getString(R.string.incorrect_username_or_password);
            else
                error = getResources().getString(R.string.login_failed);
            CommonUtils.showToastError(this, error);
        } catch (Exception e) {
            CommonUtils.logException(e, "RegisterActivity onLoginHistoryNormalFailed");
        }
    }

    @Override
    public void onLoginSuccess() {
        try {
            runOnUiThread(() -> handleLoginSuccess());
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty onLoginSuccess");
        }
    }

    private void handleLoginSuccess() {
        try {
            hideLoading();
            // When no next screen is returned, the activity stays open, but onLoginCompleted still
            // runs.
            Class cls = CommonUtils.getClassForNextScreen();
            if (cls != null) {
                if (cls == MainTabActivity.class) {
                    hideLoading();
                    startActivityAndFinish(MainTabActivity.class);
                } else {
                    startActivityAndFinish(cls);
                }
            }
            CommonUtils.onLoginCompleted();
        } catch (Exception e) {
            CommonUtils.logException(e, "RegisterActivity onLoginSuccess");
        }
    }

    @Override
    public void showEmptyResult() {
        try {
            hideLoading();
            // The two-factor path opens OTP with the trimmed password and closes this screen,
            // unlike the register path, which keeps it.
            Intent intent = new Intent(RegisterMISAIDActivity.this, OtpActivity.class);
            intent.putExtra("KEY_TWOFACTOR", true);
            intent.putExtra("KEY_PASSWORD", edtPassword.getText().toString().trim());
            startActivity(intent);
            finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty  onTwoFactor");
        }
    }

    /**
     * Xử lý đăng ký thành công
     */
    @Override
    public void onSocialLoginSuccess() {
        try {
            runOnUiThread(() -> openRegisterAccount());
        } catch (Exception e) {
            CommonUtils.logException(e, "RegisterActivity onRegisterAccount");
        }
    }

    private void openRegisterAccount() {
        try {
            hideLoading();
            // onRegisterDone receives the activity and decides what happens after a successful
            // social login.
            CommonUtils.onRegisterDone(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "RegisterActivity onRegisterAccount");
        }
    }

    @Override
    public void onRequestFinished() {
        hideLoading();
    }

    @Override
    public void onLoginCanceled() {
    }

    @Override
    public void onSocialLoginFailed(int status) {
    }

    /**
     * Opens the login screen with the given email or phone prefilled under KEY_EMAIL and closes
     * this screen.
     */
    public final void navigateToLogin(String newaccout) {
        try {
            Intent intentLogin = new Intent(RegisterMISAIDActivity.this, LoginActivitty.class);
            intentLogin.putExtra("KEY_EMAIL", newaccout);
            startActivity(intentLogin);
            finish();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ResetPassWordActivity  onClick");
        }
    }

    /**
     * Sends the value only inside this app through LocalBroadcastManager. It does not finish the
     * activity, so callers do that.
     */
    public final void broadcastCurrentEmailAndPhone(String email) {
        try {
            Intent intent = new Intent("LocalBroadcast_CurrentEmailAndPhone");
            intent.putExtra("CurrentEmailAndPhone", email);
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            localBroadcastManager.sendBroadcast(intent);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RegisterMISAIDActivity  initBoardcast");
        }

    }

    @Override
    public void onDestroy() {
        // Cancel receivers
        LocalBroadcastManager.getInstance(this).unregisterReceiver(destroyAppReceiver);
        // This receiver is registered only by loginSocialAndMerge. LocalBroadcastManager ignores
        // unregistering a receiver it does not hold, so this is harmless when no sync ran.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(synchronizeDataReceiver);
        // The client is disconnected here as well as in onStop, and only when it is connected.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Xử lý sự kiện hiển thị trang đăng ký
     */
    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume so the translucent status bar comes back after returning from
        // other screens.
        StatusBarCompat.makeStatusBarTranslucent(this, true);
    }


    // ------------Receiver-------------  //
    // Receiver to handle the event of destroying the app
    public BroadcastReceiver destroyAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Closes the registration screen when the app-wide destroy broadcast arrives.
                finish();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RegisterActivity destroyForm");
            }
        }
    };

    /**
     * Asks the server to send activation for a user name, which is an email or a phone number,
     * with the app culture. If the request succeeds, the OTP screen opens in activation mode. If
     * it fails, the error for the code is shown as a toast. Without network only a toast is shown.
     */
    public final void requestActiveAccount(String nameSend) {
        if (CommonUtils.isNetworkConnected()) {
            AccountActiveObj objSend = new AccountActiveObj();
            Account accountSend = new Account();
            objSend.account = accountSend;
            objSend.account.UserName = nameSend;
            objSend.account.Culture = CommonUtils.getSupportedLanguage(UserSettings.getLanguage());
            presenter.requestActiveAccount(objSend, new RegisterMISAIDPresenter.AccountActiveCallback() {
                @Override
                public void onSuccess() {
                    try {
                        // Success and failure are reported through this callback and passed to the
                        // UI thread, because both start activities or show toasts.
                        runOnUiThread(
                                () -> openOtpScreen(nameSend));
                    } catch (Exception e) {
                        CommonUtils.logException(e, "RegisterMISAIDActivity  requestActiveAccountSuccess");
                    }
                }

                private void openOtpScreen(String nameSend) {
                    try {
                        Intent intent = new Intent(RegisterMISAIDActivity.this, OtpActivity.class);
                        intent.putExtra("KEY_PASSWORD", "12345678");
                        intent.putExtra("KEY_USERNAME", nameSend);
                        intent.putExtra("KEY_REGISTER", true);
                        // KEY_USERNAME carries the value that was activated. KEY_EMAIL always
                        // carries the email field, even when a phone number was activated.
                        intent.putExtra("KEY_EMAIL", edtEmail.getText().toString().trim());
                        intent.putExtra("KEY_ACTIVE_ACCOUNT", true);
                        startActivity(intent);
                    } catch (Exception e) {
                        CommonUtils.logException(e, "RegisterMISAIDActivity  requestActiveAccountSuccess");
                    }
                }

                @Override
                public void onFailure(int resultCode) {
                    runOnUiThread(
                            () -> showActiveAccountError(resultCode));
                }

                private void showActiveAccountError(int resultCode) {
                    try {
                        // The failure path hides the loader. This method never showed one itself.
                        hideLoading();
                        CommonUtils.showToastError(RegisterMISAIDActivity.this, ErrorMessages.getMessage(resultCode, RegisterMISAIDActivity.this));
                    } catch (Exception e) {
                        CommonUtils.logException(e, "RegisterMISAIDActivity  requestActiveAccountFail");
                    }
                }
            });
        } else {
            CommonUtils.showToastError(this, getString(R.string.err_network));
        }
    }

    /**
     * A Google client is built only when Play Services is available. Otherwise the Google button
     * is hidden and googleApiClient stays null, which every later use checks.
     */
    public final void initGoogleSignIn() {
        try {
            if (CommonUtils.checkGooglePlayServices(this)) {
                // requestEmail adds the email address to the sign-in result. enableAutoManage ties
                // the client to this activity's lifecycle and routes connection errors to
                // onConnectionFailed.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
                // Build a GoogleApiClient with access to the Google Sign-In API and the options specified by gso.
                googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
            } else {
                ivGG.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginActivitty doInitGoogleSignIn");
        }
    }


    public final void initFacebook() {
        try {
            // The SDK is initialised before the CallbackManager is created, and that manager is
            // what onActivityResult later feeds.
            FacebookSdk.sdkInitialize(getApplicationContext());
            callbackManager = CallbackManager.Factory.create();
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivity initFacebook");
        }
    }


    @OnClick(R.id.ivGG)
    public void onClickGoogle() {
        try {
            // Both social buttons check the network first and show a warning dialog instead of
            // starting sign-in.
            if (CommonUtils.isNetworkConnected()) {
                loginWithGoogle();
            } else {
                CommonUtils.showWarningDialog(this, getResources().getString(R.string.err_network_connection));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivity click_login_google");
        }
    }

    @OnClick(R.id.ivFB)
    public void onClickFacebook() {
        try {
            if (CommonUtils.isNetworkConnected()) {
                loginWithFacebook();
            } else {
                CommonUtils.showWarningDialog(this, getResources().getString(R.string.err_network_connection));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivity click_login_facebook");
        }
    }

    /**
     * Reads the Google result from the returned intent. On success it loads the profile, saves the
     * session as JSON under "SocialSession", and hands it to handleSocialSession. A failed result
     * only hides the loader that onActivityResult showed.
     */
    public final void handleGoogleSignInResult(Intent data) {
        try {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                if (account != null) {

                    CommonUtils.getGoogleProfileInformation(this, account, new SocialCallback() {
                        @Override
                        public void onSuccess(SocialSession session) {
                            try {
                                hideLoading();
                                // The session is cached before the account check, so later steps
                                // can read it from SettingsCache.
                                SettingsCache.getInstance().saveString("SocialSession", CommonUtils.socialSessionToJson(session));
                                handleSocialSession(session);
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "LoginActivitty onSuccess");
                            }
                        }

                        @Override
                        public void onFailed() {
                            try {
                                hideLoading();
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "LoginActivitty onFailed");
                            }
                        }
                    });
                }
            } else {
                hideLoading();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginActivitty handleSignInGoogleAccount");
        }
    }


    public void loginWithFacebook() {
        try {
            // The Facebook result comes back through onActivityResult and callbackManager. This
            // callback then receives either the session or a failure.
            CommonUtils.loginWithFacebook(this, callbackManager, new SocialCallback() {
                @Override
                public void onSuccess(SocialSession session) {
                    try {
                        // This branch does not hide the loader. handleSocialSession and the tasks
                        // it starts take over that job.
                        SettingsCache.getInstance().saveString("SocialSession", CommonUtils.socialSessionToJson(session));
                        handleSocialSession(session);
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "LoginActivitty onSuccess");
                    }
                }

                @Override
                public void onFailed() {
                    try {
                        hideLoading();
                        CommonUtils.showToastError(RegisterMISAIDActivity.this, getResources().getString(R.string.login_social_failed));
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "LoginActivitty onFailed");
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivity loginToFacebook");
        }

    }


    public final void loginWithGoogle() {
        try {
            // Signing out first clears the previously chosen Google account, so the account picker
            // is shown each time.
            if (googleApiClient != null)
                Auth.GoogleSignInApi.signOut(googleApiClient);
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            // Request code 0 is the value onActivityResult checks to recognise the Google result.
            startActivityForResult(signInIntent, 0);
        } catch (Exception e) {
            CommonUtils.logException(e, "RegisterActivity loginWithGoogle");
        }
    }

    /**
     * Xử lý sự kiện kết nối google thất bại
     *
     * @param connectionResult
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Covers Google API client connection failures reported by auto-manage. Only a generic
        // login-failed toast is shown.
        try {
            CommonUtils.showToastError(this, getString(R.string.login_failed));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RegisterActivity onConnectionFailed");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Connects when the activity becomes visible. onStop disconnects, so the client is
            // connected only while the activity is started.
            if (googleApiClient != null)
                googleApiClient.connect();
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivity onStart");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (googleApiClient != null) {
                if (googleApiClient != null && googleApiClient.isConnected()) {
                    googleApiClient.disconnect();
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivity onStop");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 is the Google request started in loginWithGoogle. The loader shown here is hidden
        // by the result handler or its callbacks.
        if (requestCode == 0) {
            showLoading();
            handleGoogleSignInResult(data);
        }
        // Every result, including the Google one, is also passed to the Facebook manager, which
        // ignores request codes it did not start.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onGetTermsOfServiceSuccess(TermsOfServiceDto termsOfServiceDto) {
        // The loader from initData is hidden even when the DTO is null. In that case
        // termsOfService stays null and the terms text is never built.
        hideLoading();
        if (termsOfServiceDto != null) {
            termsOfService = termsOfServiceDto;
            setupTermsAndConditions();
        }

    }


    @OnClick(R.id.tvHaveAccountLogin)
    public void onClickLogin(View view) {
        try {
            startActivity(new Intent(RegisterMISAIDActivity.this, LoginActivitty.class));
            // The login screen is started first, then this one goes back, which leaves login on
            // top.
            onBackPressed();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RegisterMISAIDActivity  onClick");
        }
    }

    public final void handleSocialSession(SocialSession socialSession) {
        // The account check is skipped only when the session has no email and no old user name is
        // stored. In that case the session goes straight to social login.
        if (CommonUtils.isNullOrEmpty(socialSession.getEmail()) && CommonUtils.isNullOrEmpty(UserSettings.getOldUserNameCrypt())) {
            loginSocial(socialSession);
        } else {
            // The task reports to SocialLoginCallback. That callback either shows a duplicate
            // dialog or proceeds with loginSocial for the same session.
            new v2.mvp.ui.login.CheckSocialAccountTask(
                    socialSession.getEmail(),
                    socialSession.getProvider(),
                    socialSession.getId(),
                    this,
                    new SocialLoginCallback(this, socialSession) // class chứa callback
            ).execute();
        }
    }

    // ---- SOCIAL LOGIN START -----
    public final void loginSocial(SocialSession socialSession) {
        try {
            // Both the access token and the provider are required. If either is empty, the login
            // is refused with a toast.
            if (CommonUtils.isNullOrEmpty(socialSession.getAccessToken()) || CommonUtils.isNullOrEmpty(socialSession.getProvider())) {
                hideLoading();
                CommonUtils.showToastError(RegisterMISAIDActivity.this, getString(R.string.access_token_invalid));
                return;
            }
            showLoading();
            // User name and password are sent empty. The presenter is given only the provider, and
            // its result arrives through the LoginView callbacks.
            loginPresenter.doLogin(RegisterMISAIDActivity.this, "", "", socialSession.getProvider());
        } catch (Exception ex) {
            hideLoading();
            CommonUtils.logException(ex, "LoginActivity loginSocial");
        }

    }

    /**
     * Shows the password dialog used to link a social account.
     */
    public void showSocialDialog(SocialSession socialSession) {
        try {
            // The dialog uses the context of a bound view, so it is themed like the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(tvSuggestLogin.getContext());
            View alertView = View.inflate(tvSuggestLogin.getContext(), R.layout.diaglog_relogin, null);
            CustomEdittext passwordView = alertView.findViewById(R.id.edtRogin);
            LinearLayout llShowHidePass = alertView.findViewById(R.id.llShowHidePass);
            ImageView ivShowHiddenPass = alertView.findViewById(R.id.ivShowHiddenPass);
            alertView.findViewById(R.id.btnConfirmSing).setOnClickListener(v -> confirmSocialAccount(passwordView, socialSession, v));
            alertView.findViewById(R.id.btnCancleSync).setOnClickListener(v -> cancelDialog(v));

            passwordView.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The show/hide toggle appears only while the password box has text.
                    if (s.toString().length() > 0) {
                        llShowHidePass.setVisibility(View.VISIBLE);
                    } else {
                        llShowHidePass.setVisibility(View.GONE);
                    }
                }
            });
            llShowHidePass.setOnClickListener(v -> {
                // The current masking state is read from the transformation method itself, so the
                // icon and the masking cannot fall out of step. The cursor is kept at the end
                // after each switch.
                if (passwordView.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                    ivShowHiddenPass.setImageDrawable(getResources().getDrawable(R.drawable.eye_unhide, getTheme()));
                    passwordView.setSelection(passwordView.getText().length());
                    passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivShowHiddenPass.setImageDrawable(getResources().getDrawable(R.drawable.eye_hide, getTheme()));
                    passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordView.setSelection(passwordView.getText().length());
                }
            });

            builder.setView(alertView);
            currentDialog = new Dialog(this);
            currentDialog = builder.create();
            // The dialog is kept in the static field before it is shown, so that cancelDialog and
            // confirmSocialAccount can close it later.
            currentDialog.show();
            if (currentDialog.getWindow() != null) {
                // Opens the keyboard with the dialog, so the password can be typed at once.
                currentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            // The inflated view gets a parent only after show, so the padding can be cleared only
            // at this point.
            ViewGroup parent = (ViewGroup) alertView.getParent();
            parent.setPadding(0, 0, 0, 0);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginActivitty showRecurringDialog");
        }
    }

    /**
     * confirm social account
     */
    private void confirmSocialAccount(CustomEdittext passwordView, SocialSession socialSession, View which) {
        try {
            // An empty password shows a warning and leaves the dialog open for another try.
            if (passwordView.getText() == null || passwordView.getText().length() <= 0) {
                CommonUtils.showWarningDialog(RegisterMISAIDActivity.this, getString(R.string.account_password_missing));
                return;
            }
            if (currentDialog != null) {
                // The dialog is closed before the task starts. The task then reports to
                // SocialMergeListener, which calls loginSocialAndMerge when it succeeds.
                currentDialog.cancel();
            }
            // start check new password task
            new v2.mvp.ui.login.CheckNewPasswordTask(passwordView.getText().toString(), socialSession.getEmail(), this, socialSession.getDisplayName(), socialSession.getProvider(), socialSession.getId(), new SocialMergeListener(this)).execute();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginActivitty click_Confirm");
        }
    }

    /**
     * Static, so a button click can close the current dialog without holding the activity. It does
     * nothing when no dialog was shown.
     */
    public static void cancelDialog(View v) {
        try {
            if (currentDialog != null) {
                currentDialog.cancel();
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginActivitty click_Cancel");
        }
    }

    public final void loginSocialAndMerge() {
        try {
            // Marks the session as a social login before navigation.
            SettingsCache.getInstance().saveBoolean("IsLoginSocial", true);
            Class cls = CommonUtils.getClassForNextScreen();
            if (cls != null) {
                // For the main screen, navigation waits for the data sync. synchronizeDataReceiver
                // opens the screen when the sync reports done. Other targets open at once.
                if (cls == MainTabActivity.class) {
                    registerSyncReceiver();
                    SynchronizeDataController.getInstance(RegisterMISAIDActivity.this).executeSyncData(true, CommonEnum.ShoppingFilter.NoShopping.getValue(), true);
                } else {
                    startActivityAndFinish(cls);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "loginSocialAndMergerSuccess");
        }

    }

    public final void registerSyncReceiver() {
        // The receiver is registered just before the sync starts, so the done broadcast cannot be
        // missed. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(synchronizeDataReceiver, new IntentFilter("LocalBroadcast_SynchronizeDataDone"));
    }

    public BroadcastReceiver synchronizeDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                hideLoading();
                String currentUserId = UserSettings.getUserId();
                String oldUserId = UserSettings.getOldUserId();
                int syncResult = 0;
                // syncResult stays 0 if the broadcast has no extras, and then the user id
                // comparison below decides the outcome.
                if (intent.getExtras() != null) {
                    syncResult = intent.getExtras().getInt("SynchronizeResult");
                }
                // A positive sync result opens the main screen at once. Otherwise the current and
                // old user ids must both be present and match, ignoring case, before the main
                // screen opens. For example, "A1" and "a1" match, while an empty old id fails.
                if (syncResult == SynchronizeDataController.SyncResult.SR_YES.getValue()) {
                    startActivityAndFinish(MainTabActivity.class);
                } else if (CommonUtils.isNullOrEmpty(currentUserId) || CommonUtils.isNullOrEmpty(oldUserId) || !currentUserId.equalsIgnoreCase(oldUserId)) {
                    // On a mismatch the stored credentials are marked unvalidated and an error is
                    // shown. The activity stays open.
                    UserSettings.setCredentialsValidated(false);
                    CommonUtils.showToastError(RegisterMISAIDActivity.this, getResources().getString(R.string.err_validate));
                } else {
                    startActivityAndFinish(MainTabActivity.class);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "LoginActivitty LocalBroadcast_SynchronizeDataDone");
            }
        }
    };

    public void startActivityAndFinish(final Class<?> cls) {
        hideLoading();
        // The saved language is applied before the next screen starts, so that screen uses it.
        CommonUtils.changeLanguage(UserSettings.getLanguage(), this, false);
        Intent intent = new Intent(this, cls);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target and drops
        // the activities above it. This screen then finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btnLock)
    public void onClickHidePass(View view) {
        toggleShowPassword();
    }

    public final void toggleShowPassword() {
        try {

            // For example, on the first tap after start the flag is true, so the password is
            // masked and the flag becomes false. The next tap reveals it.
            if (isPasswordHidden) {
                imgVisible.setImageDrawable(getResources().getDrawable(R.drawable.eye_hide, getTheme()));

                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                edtPassword.setSelection(edtPassword.getText().toString().trim().length());
            } else {
                imgVisible.setImageDrawable(getResources().getDrawable(R.drawable.eye_unhide, getTheme()));
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                edtPassword.setSelection(edtPassword.getText().toString().trim().length());
            }
            isPasswordHidden = !isPasswordHidden; // Chuyển trạng thái
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RegisterMISAIDActivity doShowAndHidePassword");
        }

    }

    public TextWatcher firstNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // đang được nhập (hoặc delete)
        }

        @Override
        public void afterTextChanged(Editable s) {



            try {

                // Clears the stale error as soon as the user edits the field, then re-evaluates
                // the button.
                tvFirtNameError.setVisibility(View.GONE);
                checkEnableRegisterButton();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RegisterMISAIDActivity  afterTextChanged");
            }

        }
    };

    public TextWatcher lastNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // đang được nhập (hoặc delete)
        }

        @Override
        public void afterTextChanged(Editable s) {

            try {

                tvLastNameError.setVisibility(View.GONE);
                checkEnableRegisterButton();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RegisterMISAIDActivity  afterTextChanged");
            }

        }
    };

    public TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // đang được nhập (hoặc delete)
        }

        @Override
        public void afterTextChanged(Editable s) {

            try {

                tvEmailError.setVisibility(View.GONE);
                checkEnableRegisterButton();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RegisterMISAIDActivity  afterTextChanged");
            }

        }
    };

    public TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            try {

                tvPhoneNumberError.setVisibility(View.GONE);
                checkEnableRegisterButton();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RegisterMISAIDActivity  afterTextChanged");
            }

        }
    };


    public TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // đang được nhập (hoặc delete)
        }

        @Override
        public void afterTextChanged(Editable s) {

            try {

                tvPassError.setVisibility(View.GONE);

                // The eye toggle appears only while the password has text.
                if (s.toString().length() > 0) {
                    lnVisiblePassword.setVisibility(View.VISIBLE);
                } else {
                    lnVisiblePassword.setVisibility(View.GONE);
                }

                // Each indicator turns green or red after every edit, depending on whether the
                // raw, untrimmed text passes that rule. For example, "abcdefgH" gets a red digit
                // bar and a green case bar.
                if (CommonUtils.isPasswordContainsDigit(s.toString())) {
                    vNumber.setBackgroundColor(Color.GREEN);
                } else {
                    vNumber.setBackgroundColor(Color.RED);
                }

                if (CommonUtils.hasUpperAndLowerCase(s.toString())) {
                    vUpperCaseLowerCase.setBackgroundColor(Color.GREEN);
                } else {
                    vUpperCaseLowerCase.setBackgroundColor(Color.RED);
                }

                if (CommonUtils.isPasswordLengthValid(s.toString())) {
                    vMin8Character.setBackgroundColor(Color.GREEN);
                } else {
                    vMin8Character.setBackgroundColor(Color.RED);
                }
                checkEnableRegisterButton();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RegisterMISAIDActivity  afterTextChanged");
            }

        }
    };
    public View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus hides the rule panel and drops focus from the field. Gaining focus
            // shows the panel again.
            if (!hasFocus) {
                llVerifyPass.setVisibility(View.GONE);
                edtPassword.clearFocus();
            } else {
                llVerifyPass.setVisibility(View.VISIBLE);

            }
        }
    };

    public TextView.OnEditorActionListener passwordEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Every editor action on the password field lands here, whatever the action id.
            if (v.getId() == edtPassword.getId()) {
                if (CommonUtils.isNullOrEmpty(edtPassword.getText().toString().trim())) {
                    tvPassError.setText(getString(R.string.password_missing));
                    tvPassError.setVisibility(View.VISIBLE);
                    edtPassword.requestFocus();
                    edtPassword.setSelection(edtPassword.getText().toString().length());
                    // Returning true consumes the action, so the keyboard stays up on the empty
                    // field with its error shown.
                    return true;
                } else if (validateInputs()) {

                    RegisterObj register = buildRegisterObj();
                    submitRegister(register);

                }
            }
            // After a submit attempt the action is not consumed, so the default IME handling still
            // runs.
            return false;
        }

    };


    public TextView.OnEditorActionListener enterKeyListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return submitOnEnterKey(v, actionId, event);
        }
    };

    public void checkEnableRegisterButton() {
        try {
            // Only email and password decide the button state. Names and phone are ignored here
            // and in validation.
            if (CommonUtils.isNullOrEmpty(edtEmail.getStringText()) || CommonUtils.isNullOrEmpty(edtPassword.getStringText())) {
                btnRegister.setEnabled(false);
            } else {
                btnRegister.setEnabled(true);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RegisterMISAIDActivity checkEnableButtonRegister");
        }
    }

    /**
     * Static, so it writes the shared flag regardless of which instance's switch changed.
     */
    public static void setTermsAccepted(CompoundButton buttonView, boolean isChecked) {
        termsAccepted = isChecked;
    }
}
