/*
 * Runs a one-time-code entry screen. It reads its mode flags from the launching intent, shows a
 * prompt that fits the target, and once six digits are entered it builds an AccountActiveObj. That
 * request goes to one presenter call, picked in turn by the cached two-factor settings, a pending
 * phone or email change, the verification type and the migration flag. Results come back through
 * the view interface methods or inline callbacks, which move to the UI thread, hide the loading
 * dialog, and then show an error, reset the pin, return a result or move on to the next screen. A
 * 60-second countdown gates the resend link, and resending picks its request by the same flags.
 * The processing field blocks a second submit until the pin field is emptied.
 */
package v2.mvp.ui.register.misaid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.UserLoginInfo;
import com.cyretro.finance.model.misaid.Account;
import com.cyretro.finance.model.misaid.AccountActiveObj;
import com.cyretro.finance.model.misaid.MISAIDRes;

import java.util.List;

import unnamed.AccountChangedEvent;
import unnamed.AppConstants;
import unnamed.ErrorMessages;
import unnamed.FragmentConstants;
import unnamed.FinanceDatabaseHelper;
import unnamed.TwoFactorResultEvent;
import unnamed.MisaIdView;
import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.PinEntryEditText;
import v2.mvp.ui.login.LoginActivitty;
import v2.mvp.ui.login.switchlogin.SwitchUserLoginActivity;
import v2.mvp.ui.main.MainTabActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * View side of the one-time-code flow. createPresenter hands back a MisaIdPresenter under the
 * ResetPasswordPresenter type, so that class must be assignable to it, and every presenter call
 * below goes through the inherited presenter field.
 */
public class OtpActivity extends BaseActivity<ResetPasswordPresenter> implements MisaIdView {

    /**
     * The view fields below are injected by ButterKnife.bind in initData and stay null until that
     * call has run.
     */
    @BindView(R.id.edt_otp_code)
    public PinEntryEditText edtOTPCode;
    @BindView(R.id.tv_notify_wait_resent)
    public TextView tvNotifiWaitResent;
    @BindView(R.id.tv_reSent_otp)
    public TextView tvReSentOtp;
    @BindView(R.id.tv_other)
    public TextView tvOther;
    @BindView(R.id.tv_notifycation)
    public TextView tvNotifycation;
    @BindView(R.id.toolbarCustom)
    public CustomToolbarV2 toolbarCustom;
    /**
     * The string, int and boolean fields below are filled only by readIntentExtras. When the
     * intent has no extras bundle they keep their Java defaults: null, 0 and false.
     */
    public String username;
    public String password;
    public String phone;
    public String email;
    /**
     * When non-empty, this marks a change of contact. A digits-only value is sent as a phone
     * number in sendOtpToAccount, and any other value is sent as an email.
     */
    public String change;
    /**
     * Compared against CommonEnum.VerificationType values. It is 0 when the extra is missing,
     * because Bundle.getInt defaults to 0.
     */
    public int type;
    /**
     * Set to true after a request is dispatched, so that a repeated six-digit callback sends
     * nothing. It goes back to false only in onPinEnteredEmpty or when the submit path throws.
     */
    public boolean processing;
    public boolean twoFactor, isStc, activeAccount, register, changeEmailCompleted, fromDashboard;

    /**
     * Resend handler. It clears and refocuses the pin, restores the plain stroke background, swaps
     * the resend link for the countdown text, restarts the 60-second timer and then asks for a new
     * code.
     */
    public View.OnClickListener resendOtpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                edtOTPCode.setText("");
                edtOTPCode.requestFocus();
                CommonUtils.showKeyboardTextView(OtpActivity.this, edtOTPCode);
                Drawable drawablePin = getResources().getDrawable(R.drawable.box_border_stroke_small);
                edtOTPCode.setPinBackground(drawablePin);
                tvReSentOtp.setVisibility(View.GONE);
                tvNotifiWaitResent.setVisibility(View.VISIBLE);
                // The countdown starts before the send, so the link stays hidden for a full minute
                // even if sendOtp finds no network and only shows a toast.
                startResendCountdown();
                sendOtp();
            } catch (Exception e) {
                CommonUtils.logException(e, "OtpFragment  onClick");
            }
        }
    };

    @Override
    public String getScreenName() {
        return FragmentConstants.enterOtp;
    }

    @Override
    public void initData() {
        try {
            // Binding must come first. Without it every view field is null, the first use throws,
            // and the catch at the end only logs it, leaving the screen unwired.
            ButterKnife.bind(this);

            toolbarCustom.setOnclickLeftButton(this::onBackClicked);
            toolbarCustom.setLayoutCenterVisible(false);

            // Extras are read before updateNotifyText because the title and prompt text are chosen
            // from them.
            readIntentExtras();
            // This label can be overwritten in the digits-only branch of updateNotifyText. Whether
            // it shows at all is decided there by fromDashboard.
            tvOther.setText(getString(R.string.login__search_title));
            updateNotifyText();
            startResendCountdown();
            edtOTPCode.requestFocus();
            CommonUtils.showKeyboardTextView(this, edtOTPCode);

            tvReSentOtp.setOnClickListener(resendOtpListener);
            edtOTPCode.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    try {
                        // Only exactly six characters with no request outstanding start a submit.
                        // Shorter input is ignored, and a repeat callback while processing is true
                        // is dropped.
                        if (str.length() == 6 && !processing) {
                            // When offline only a toast appears and processing stays false, so
                            // entering the code again retries.
                            if (CommonUtils.isNetworkConnected()) {
                                showLoading();
                                Drawable drawablePin = getResources().getDrawable(R.drawable.box_border_stroke_small);
                                edtOTPCode.setPinBackground(drawablePin);
                                AccountActiveObj request = new AccountActiveObj();
                                request.account = new Account();
                                request.account.Code = str.toString();
                                request.account.UserName = !TextUtils.isEmpty(change) ? change : (!TextUtils.isEmpty(username) ? username : (!TextUtils.isEmpty(CommonUtils.decrypt(UserSettings.getEncryptedUserName())) ? CommonUtils.decrypt(UserSettings.getEncryptedUserName()) : ""));

                                MISAIDRes.DefaultEntity defaultEntity = null;
                                // The two-factor defaults are cached as JSON under
                                // KEY_DEFAULT_TWOFACTOR. A missing value leaves defaultEntity
                                // null, so the flow falls through to the intent-based branches.
                                if(!TextUtils.isEmpty(SettingsCache.getInstance().getString("KEY_DEFAULT_TWOFACTOR"))){
                                    defaultEntity = new Gson().fromJson(SettingsCache.getInstance().getString("KEY_DEFAULT_TWOFACTOR"), MISAIDRes.DefaultEntity.class);
                                }
                                // The branch order decides the mode. A cached phone or email
                                // two-factor setting wins over everything, then the app
                                // authenticator, then a contact change, forgot password, migration
                                // (isStc), setting a password for a social account, and finally
                                // register or activate.
                                if(defaultEntity != null && (defaultEntity.PhoneNumber || defaultEntity.Email)){
                                    request.account.Password = password;
                                    OtpActivity.this.verifyTwoFactorApi(request, defaultEntity);
                                }else if(defaultEntity != null && defaultEntity.AppAuthenticator){
                                    request.account.Password = password;
                                    OtpActivity.this.verifyAppAuthenticatorApi(request);
                                }else if(!TextUtils.isEmpty(change)) {
                                    // No password is attached here. sendOtpToAccount adds the
                                    // stored id, the access token and the phone or email field
                                    // itself.
                                    OtpActivity.this.sendOtpToAccount(request);
                                }else if (type == CommonEnum.VerificationType.forgotPass.getValue()) {
                                    OtpActivity.this.confirmForgotPass(request);
                                }else if(isStc){
                                    request.account.Password = password;
                                    request.account.Gender = UserSettings.getGender();
                                    request.account.Address = UserSettings.getAddress();
                                    request.account.BirthDay = UserSettings.getBirthDay();
                                    request.account.FullName = UserSettings.getFullName();
                                    request.account.Email = UserSettings.getEmail();
                                    // After a completed email change, the email extra replaces the
                                    // stored email, or an empty string if the extra is empty.
                                    if(changeEmailCompleted)
                                        request.account.Email = !TextUtils.isEmpty(email)? email: "";
                                    OtpActivity.this.confirmAndMigrateMisaId(request);
                                }else if(type == CommonEnum.VerificationType.setPassFbGG.getValue()) {
                                    request.account.Password = password;
                                    request.account.Gender = UserSettings.getGender();
                                    request.account.Address = UserSettings.getAddress();
                                    request.account.BirthDay = UserSettings.getBirthDay();
                                    request.account.FullName = UserSettings.getFullName();
                                    request.account.Email = email;
                                    request.userId = UserSettings.getUserId();
                                    OtpActivity.this.confirmPasswordV2(request);
                                } else {
                                    request.account.Password = password;
                                    OtpActivity.this.submitAccount(request, register);
                                }
                                // Set only after a dispatch returns normally. If building the
                                // request throws, this line is skipped and the catch clears the
                                // flag.
                                processing = true;
                            } else {
                                CommonUtils.showToastError(OtpActivity.this, getString(R.string.check_internet_connection));
                            }
                        }

                    } catch (Exception e) {
                        processing = false;
                        CommonUtils.logException(e, "OtpActivity  onPinEntered");
                    }
                }

                @Override
                public void onPinEnteredEmpty() {
                    try {
                        processing = false;

                        Drawable drawablePinStroke = getResources().getDrawable(R.drawable.box_nomal_small);
                        edtOTPCode.setPinBackground(drawablePinStroke);
                    } catch (Exception e) {
                        CommonUtils.logException(e, "OtpActivity  onPinEnteredEmpty");
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "OtpActivity  activityGettingStarted");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_otp;
    }

    @Override
    public ResetPasswordPresenter createPresenter() {
        return new MisaIdPresenter(this);
    }

    @Override
    public void onLoginFailed(int errorCode) {
        // The view callbacks go through runOnUiThread, which runs the action at once on the main
        // thread and queues it from any other thread, so UI work is always done on the main
        // thread.
        runOnUiThread(() -> onLoginNormalFailed(errorCode));
    }

    @Override
    public void showMessage(String message) {
        runOnUiThread(() -> showErrorMessage(message));
    }

    @Override
    public void onLoginSuccessBroadcast() {
        try {
            // The local broadcast goes out before the UI work, so any receivers registered for
            // this action get it before this screen navigates.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                    .sendBroadcast(new Intent("LocalBroadcast_DestroyApp"));

            runOnUiThread(this::onLoginNormalSuccess);
        } catch (Exception exception) {
            CommonUtils.logException(exception, "OtpActivity  onLoginNormalSuccess");
        }
    }

    @Override
    public void onConfirmFailed(int errorCode) {
        try {
            runOnUiThread(() -> showConfirmFailed(errorCode));
        } catch (Exception e) {
            CommonUtils.logException(e, "OtpActivity  confirmFail");
        }
    }

    /**
     * Clears and refocuses the pin, then picks the message. OTP_FAIL uses a fixed string resource
     * given by its raw id, and any other code goes through ErrorMessages. It then sets the error
     * background and, on newer devices, a text color.
     */
    private void showConfirmFailed(int errorCode) {
        try {
            hideDialogLoading();
            resetOtpInput();
            if (errorCode == CommonEnum.TwoFactorResultCode.OTP_FAIL.getValue()) {
                CommonUtils.showToastError(this, getString(2131888343));
            } else {
                CommonUtils.showToastError(this, ErrorMessages.getMessage(errorCode, this));
            }
            Drawable drawablePin = getResources().getDrawable(R.drawable.box_full_error_small);
            edtOTPCode.setPinBackground(drawablePin);
            // Context.getColor(int) exists only from API 23, so older devices keep the current
            // text color.
            if (Build.VERSION.SDK_INT >= 23) {
                edtOTPCode.setTextColor(getColor(2131100721));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "OtpActivity  confirmFail");
        }
    }

    private void showErrorMessage(String message) {
        hideDialogLoading();
        CommonUtils.showConfirmAccountDialog(this, message);
    }

    /**
     * Hides the loading dialog and shows the mapped message.
     */
    private void onLoginNormalFailed(int errorCode) {
        try {
            hideDialogLoading();
            // Only error code 111 clears the pin. With any other code the entered digits stay in
            // the field.
            if(errorCode == 111)
                resetOtpInput();
            CommonUtils.showToastError(OtpActivity.this, ErrorMessages.getMessage(errorCode, OtpActivity.this));
        } catch (Exception e) {
            CommonUtils.logException(e, "OtpActivity  onLoginNormalFailed");
        }
    }

    /**
     * After a successful login: the migration case (isStc) posts AccountChangedEvent and closes.
     * Otherwise the user is marked logged in, social login is cleared, the database is copied for
     * new or activated accounts, the currency defaults to "VND" when empty for activation, and the
     * next screen is opened.
     */
    private void onLoginNormalSuccess() {
        try {
            hideDialogLoading();
            if (isStc) {
                EventBus.getDefault().post(new AccountChangedEvent());
                finish();

            } else {

                UserSettings.setLoggedIn(true);
                SettingsCache.getInstance().saveBoolean("IsLoginSocial", false);
                if (register || activeAccount) {
                    FinanceDatabaseHelper financeDatabaseHelper = new FinanceDatabaseHelper(this);
                    financeDatabaseHelper.copyDatabaseFromAssets(UserSettings.getUserId());
                }
                if(activeAccount) {
                    if (TextUtils.isEmpty(UserSettings.getCurrencyCode()))
                        UserSettings.setCurrencyCode("VND");
                }
                Class<?> nextScreen = CommonUtils.getClassForNextScreen();
                // With no app instance, the next screen becomes the account switcher when saved
                // logins exist, or the login screen when there are none.
                if (CommonUtils.isAppInstanceNull()) {
                    CommonUtils.writeLog("Đường dẫn Database", "OTP onLoginNormalSuccess",
                            "đăng ký xong Không copy được database", "ERROR");
                    List<UserLoginInfo> listAccount = UserSettings.getLoginUsers();
                    if (listAccount != null && !listAccount.isEmpty())
                        nextScreen = SwitchUserLoginActivity.class;
                    else
                        nextScreen = LoginActivitty.class;
                }
                // A null class means no navigation, but the device registration below still runs.
                if (nextScreen != null) {
                    if (nextScreen == MainTabActivity.class) {
                        gotoNextScreen(MainTabActivity.class);
                    } else {
                        gotoNextScreen(nextScreen);
                    }
                }
                CommonUtils.sendRegisterDeviceWhenLogin();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "OtpActivity  onLoginNormalSuccess");
        }
    }

    /**
     * Sets the title and prompt in three cases. A digits-only target gives the activation text,
     * then two-factor mode, then a generic prompt. The dashboard flag at the end can override the
     * prompt text and sets the visibility of tvOther.
     */
    public final void updateNotifyText() {
        // && binds tighter than ||, so each line is one non-empty and digits-only test. Example:
        // change empty and username "0912345678" takes this branch and shows that number.
        if((!TextUtils.isEmpty(change) && TextUtils.isDigitsOnly(change))
                || !TextUtils.isEmpty(username) && TextUtils.isDigitsOnly(username)
                || !TextUtils.isEmpty(email) && TextUtils.isDigitsOnly(email)){
            toolbarCustom.setTitle(getString(R.string.otp__title_active_account));
            tvNotifycation.setText(Html.fromHtml(String.format(getString(R.string.otp__content_active_account), !TextUtils.isEmpty(change) ? change : username)));
            tvOther.setText(getString(R.string.otp__label_confirm_other_account));
        }else if(twoFactor){
            toolbarCustom.setTitle(getString(R.string.login__title_two_factor));
            // The back arrow is hidden in two-factor mode, and onBackPressed sends the user home
            // instead.
            toolbarCustom.setLayoutLeftVisible(false);
            MISAIDRes.DefaultEntity defaultEntity = null;
            if(!TextUtils.isEmpty(SettingsCache.getInstance().getString("KEY_DEFAULT_TWOFACTOR"))){
                defaultEntity = new Gson().fromJson(SettingsCache.getInstance().getString("KEY_DEFAULT_TWOFACTOR"), MISAIDRes.DefaultEntity.class);
            }
            if(defaultEntity != null && (defaultEntity.PhoneNumber || defaultEntity.Email)){
                if(!TextUtils.isEmpty(CommonUtils.decrypt(UserSettings.getEncryptedUserName()))
                        && TextUtils.isDigitsOnly(CommonUtils.decrypt(UserSettings.getEncryptedUserName()))
                        && CommonUtils.decrypt(UserSettings.getEncryptedUserName()).length() >= 10) {
                    // This assumes the stored name is a phone number of at least ten digits. For
                    // example, "0912345678" shows "345" (indexes 7 to 9). A shorter number shows
                    // the generic two-factor text.
                    tvNotifycation.setText(Html.fromHtml(String.format(getString(R.string.otp__content_two_factor_phone), CommonUtils.decrypt(UserSettings.getEncryptedUserName()).substring(7, 10))));
                }else {
                    String[] arrStr = CommonUtils.decrypt(UserSettings.getEncryptedUserName()).split("\\@");
                    if (arrStr.length > 1)
                        tvNotifycation.setText(Html.fromHtml(String.format(getString(R.string.otp__content_two_factor_email), arrStr[1])));
                    else
                        tvNotifycation.setText(getString(R.string.login__two_factor_content));
                }
            }else {
                tvNotifycation.setText(getString(R.string.login__two_factor_content));
            }
        }else {
            toolbarCustom.setTitle(getString(R.string.otp__title_ouput));
            // Generic prompt. When any candidate is non-numeric, the first non-numeric one is
            // shown in the order change, username, email. The decrypted stored name is the
            // starting value and stays if none of them qualify.
            if((!TextUtils.isEmpty(CommonUtils.decrypt(UserSettings.getEncryptedUserName())) && !TextUtils.isDigitsOnly(CommonUtils.decrypt(UserSettings.getEncryptedUserName())))
                    || !TextUtils.isEmpty(change) && !TextUtils.isDigitsOnly(change)
                    || !TextUtils.isEmpty(username) && !TextUtils.isDigitsOnly(username)
                    || !TextUtils.isEmpty(email) && !TextUtils.isDigitsOnly(email)){
                String value = CommonUtils.decrypt(UserSettings.getEncryptedUserName());
                if (!TextUtils.isEmpty(change) && !TextUtils.isDigitsOnly(change))
                    value = change;
                else if (!TextUtils.isEmpty(username) && !TextUtils.isDigitsOnly(username))
                    value = username;
                else if (!TextUtils.isEmpty(email) && !TextUtils.isDigitsOnly(email))
                    value = email;
                tvNotifycation.setText(Html.fromHtml(String.format(getString(R.string.otp__content_all), value)));
            }else {
                // Every candidate is numeric or empty here. The first numeric one wins in the
                // order change, username, email, stored name, and an empty string is used when
                // none qualify.
                String value = "";
                if (!TextUtils.isEmpty(change) && TextUtils.isDigitsOnly(change))
                    value = change;
                else if (!TextUtils.isEmpty(username) && TextUtils.isDigitsOnly(username))
                    value = username;
                else if (!TextUtils.isEmpty(email) && TextUtils.isDigitsOnly(email))
                    value = email;
                else if (!TextUtils.isEmpty(CommonUtils.decrypt(UserSettings.getEncryptedUserName())) && TextUtils.isDigitsOnly((CommonUtils.decrypt(UserSettings.getEncryptedUserName()))))
                    value = CommonUtils.decrypt(UserSettings.getEncryptedUserName());
                tvNotifycation.setText(Html.fromHtml(String.format(getString(R.string.otp__content_active_account), value)));
            }
        }
        // Coming from the dashboard replaces whatever prompt was chosen above with the email extra
        // and shows the alternate-action label.
        if(fromDashboard){
            tvOther.setVisibility(View.VISIBLE);
            tvNotifycation.setText(Html.fromHtml(String.format(getString(R.string.otp__content_all), email)));
        }else {
            tvOther.setVisibility(View.GONE);
        }
    }

    public final void readIntentExtras() {
        // A missing bundle leaves every mode field at its default, which leads to the generic
        // prompt and the register or activate submit path.
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            password = bun.getString("KEY_PASSWORD");
            type = bun.getInt("KEY_TYPE");
            twoFactor = bun.getBoolean("KEY_TWOFACTOR");
            change = bun.getString("KEY_CHANGE");
            username = bun.getString("KEY_USERNAME");
            email = bun.getString("KEY_EMAIL");
            phone = bun.getString("KEY_PHONE");
            isStc = bun.getBoolean("KEY_STC");
            activeAccount = bun.getBoolean("KEY_ACTIVE_ACCOUNT");
            register = bun.getBoolean("KEY_REGISTER");
            changeEmailCompleted = bun.getBoolean("KEY_CHANGE_EMAIL_COMPLETED");
            fromDashboard = bun.getBoolean("KEY_FROM_DASHBOARD");
        }
    }

    /**
     * Two-factor resend. It marks the request with context "twoFactorAuthen" and uses the
     * decrypted stored name as the value.
     */
    public final void sendOtpByEmail(AccountActiveObj request) {
        request.account.Context = "twoFactorAuthen";
        request.account.Value = CommonUtils.decrypt(UserSettings.getEncryptedUserName());
        request.account.Language = CommonUtils.getSupportedLanguage(UserSettings.getLanguage());
        presenter.requestSendTwoFactorCode(request, new MisaIdPresenter.ActionCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int errorCode) {
                runOnUiThread(()-> showFailure(errorCode));
            }

            private void showFailure(int errorCode) {
                try {
                    hideDialogLoading();

                    CommonUtils.showToastError(OtpActivity.this, ErrorMessages.getMessage(errorCode, OtpActivity.this));

                } catch (Exception ex) {
                    CommonUtils.logException(ex, "OtpActivity  sendOTPEmailFail");
                }
            }
        });
    }

    /**
     * Resend for the email verification type. The username extra goes in as Email and the phone
     * extra as PhoneNumber.
     */
    public final void sendOtpEmail(AccountActiveObj request) {
        request.account.Email = username;
        request.account.PhoneNumber = phone;
        presenter.requestActivateEmail(request, new MisaIdPresenter.ActionCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int errorCode) {
                runOnUiThread(()-> showFailure(errorCode));
            }

            // Only shows the mapped error. The countdown and the pin field are left as they are.
            private void showFailure(int errorCode) {
                CommonUtils.showToastError(OtpActivity.this, ErrorMessages.getMessage(errorCode, OtpActivity.this));
            }
        });
    }

    public final void submitAccount(AccountActiveObj request, boolean register) {
        presenter.requestDoRegister(request, register);
    }

    /**
     * Confirms a change of contact. It adds the stored account id and the cached access token,
     * then sends the change as a phone number if it is all digits, or as an email otherwise.
     */
    public final void sendOtpToAccount(AccountActiveObj request) {
        request.account.MISAID = UserSettings.getMisaId();
        // Re-reads the field. On the submit path these are the same six digits that triggered the
        // submit.
        request.account.Code = edtOTPCode.getText().toString();
        request.accesstoken = SettingsCache.getInstance().getString("KEY_ACCESS_TOKEN");

        // Only called when change is non-empty, so a digits-only test here really separates a
        // phone number from an email.
        if(TextUtils.isDigitsOnly(change)) {
            request.account.PhoneNumber = change;
            presenter.requestVerifyChangeMobile(request, new MisaIdPresenter.ActionCallback() {
                @Override
                public void onSuccess() {
                    runOnUiThread(()-> returnToCaller());
                }

                @Override
                public void onError(int errorCode) {
                    runOnUiThread(()-> showFailure(errorCode));
                }

                private void showFailure(int errorCode) {
                    try {
                        hideDialogLoading();
                        CommonUtils.showToastError(OtpActivity.this, ErrorMessages.getMessage(errorCode, OtpActivity.this));
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "OtpActivity  sendOTPEmailFail");
                    }
                }

                // Reuses the launching intent as the result and returns the new contact under
                // KEY_PHONE_EMAIL with RESULT_OK before closing.
                private void returnToCaller() {
                    try {
                        hideDialogLoading();

                        Intent intent = getIntent();
                        intent.putExtra("KEY_PHONE_EMAIL", change);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "OtpActivity  sendOTPEmailSuccess");
                    }
                }
            });
        }else {
            request.account.Email = change;
            presenter.requestVerifyChangeEmail(request, new MisaIdPresenter.ActionCallback() {
                @Override
                public void onSuccess() {
                    runOnUiThread(()-> returnToCaller());
                }

                @Override
                public void onError(int errorCode) {
                    // Same error handling as the phone branch, written inline.
                    runOnUiThread(() -> {
                        try {
                            hideDialogLoading();
                            CommonUtils.showToastError(OtpActivity.this, ErrorMessages.getMessage(errorCode, OtpActivity.this));
                        } catch (Exception ex) {
                            CommonUtils.logException(ex, "OtpActivity  sendOTPEmailFail");
                        }
                    });
                }

                // Same result handling as the phone branch: the new email goes back under
                // KEY_PHONE_EMAIL.
                private void returnToCaller() {
                    try {
                        hideDialogLoading();

                        Intent intent = getIntent();
                        intent.putExtra("KEY_PHONE_EMAIL", change);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "OtpActivity  sendOTPEmailSuccess");
                    }
                }
            });
        }
    }

    /**
     * Counts down 60000 ms in 1000 ms steps. The label shows the whole seconds left, so 42500 ms
     * shows 42. The 60-second text is set first so the label starts full.
     */
    public final void startResendCountdown() {
        tvNotifiWaitResent.setText(Html.fromHtml(String.format(getString(R.string.otp__waitting_for_resent), 60)));
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvNotifiWaitResent.setText(Html.fromHtml(String.format(getString(R.string.otp__waitting_for_resent), millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // When the time runs out, the countdown text is hidden and the resend link is
                // shown.
                tvNotifiWaitResent.setVisibility(View.GONE);
                tvReSentOtp.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * gui ma otp xac thuc
     */
    public final void sendOtp() {
        // Builds a resend request. The checks run in order: two-factor mode, email verification
        // type, setting a password for a social account, and then a generic confirm or register
        // send.
        try {
            if (CommonUtils.isNetworkConnected()) {
                AccountActiveObj request = new AccountActiveObj();
                request.account = new Account();
                // The account name uses the same fallback chain as the submit path.
                request.account.UserName = !TextUtils.isEmpty(change) ? change : (!TextUtils.isEmpty(username) ? username : (!TextUtils.isEmpty(CommonUtils.decrypt(UserSettings.getEncryptedUserName())) ? CommonUtils.decrypt(UserSettings.getEncryptedUserName()) : ""));
                request.account.Culture = CommonUtils.getSupportedLanguage(UserSettings.getLanguage());
                if (twoFactor)
                    sendOtpByEmail(request);
                else if (type == CommonEnum.VerificationType.email.getValue()) {
                    sendOtpEmail(request);
                } else if(type == CommonEnum.VerificationType.setPassFbGG.getValue()){
                    // Setting a password for a social account uses a new request with only the
                    // username extra, the full name, the language and the user id. The shared
                    // request built above is not used.
                    AccountActiveObj setPasswordRequest = new AccountActiveObj();
                    setPasswordRequest.account = new Account();
                    setPasswordRequest.account.UserName = username;
                    setPasswordRequest.account.FullName = UserSettings.getFullName();
                    setPasswordRequest.account.Language = CommonUtils.getSupportedLanguage(UserSettings.getLanguage());
                    setPasswordRequest.userId = UserSettings.getUserId();
                    presenter.requestSetPassword(setPasswordRequest, errorCode -> onSetPasswordResult(errorCode));
                }else {
                    // After a completed email change the username becomes the email extra, while
                    // Value keeps the change, username or stored-name chain.
                    if(changeEmailCompleted)
                        request.account.UserName = !TextUtils.isEmpty(email)? email: "";
                    request.account.Value = !TextUtils.isEmpty(change) ? change : (!TextUtils.isEmpty(username) ? username : (!TextUtils.isEmpty(CommonUtils.decrypt(UserSettings.getEncryptedUserName())) ? CommonUtils.decrypt(UserSettings.getEncryptedUserName()) : ""));
                    // Context "register" is used for registration or activation, and
                    // "confirmAccount" for anything else.
                    if (register || activeAccount)
                        request.account.Context = "register";
                    else
                        request.account.Context = "confirmAccount";
                    request.account.Language = CommonUtils.getSupportedLanguage(UserSettings.getLanguage());
                    request.userId = UserSettings.getUserId();
                    // Both callbacks are empty, so the screen stays as it is whatever the outcome.
                    presenter.requestSendOtp(request, new MisaIdPresenter.ActionCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int errorCode) {

                        }
                    });
                }


            } else {

                // Offline resend only shows a toast. The countdown the caller started keeps
                // running.
                CommonUtils.showToastError(this, getString(R.string.check_internet_connection));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "OtpActivity  sendOTP");
        }
    }

    public static void onSetPasswordResult(int misaIdErrorCode) {

    }

    public final void confirmForgotPass(AccountActiveObj request) {
        // The presenter returns a result code and an account id. Both are handed to the UI thread
        // for onForgotPassResult.
        presenter.requestVerifyForgotPassword(request, (accErrCode, misaID) -> runOnUiThread(() -> onForgotPassResult(accErrCode, misaID)));
    }

    /**
     * messgae quen mat khau
     */
    private void onForgotPassResult(int accErrCode, String misaID) {
        try {
            hideDialogLoading();
            // On success this opens the password reset screen with the returned id under
            // KEY_MISA_ID and closes itself. Any other code shows its mapped message and keeps the
            // entered pin.
            if (accErrCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                Intent intent = new Intent(this, ResetPassWordActivity.class);
                intent.putExtra("KEY_MISA_ID", misaID);
                startActivity(intent);
                finish();
            } else {
                CommonUtils.showToastError(OtpActivity.this, ErrorMessages.getMessage(accErrCode, OtpActivity.this));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "OtpActivity  forgotPass");
        }
    }

    public final void confirmAndMigrateMisaId(AccountActiveObj request) {
        try {
            // Attaches the logged-in user's info. A failure to read it throws here and is only
            // logged by the catch below.
            request.userInfo = UserSettings.getLoginInfo().getUserInfo();
            presenter.requestConfirmAndMigrate(request, new MisaIdPresenter.MigrateCallback() {
                @Override
                public void onSuccess() {

                    runOnUiThread(()-> onMigrateSuccess());
                }

                @Override
                public void onError(int errorCode) {

                    runOnUiThread(()-> onMigrateFailed(errorCode));

                }

                // On success the migrate-required flag is cleared. After an email change, the
                // stored name, login name, email and cached user info all switch to the new email.
                // Then the update time is stamped and AccountChangedEvent is posted before the
                // screen closes.
                private void onMigrateSuccess() {
                    try {
                        hideDialogLoading();
                        UserSettings.setMigrateRequired(false);
                        if (changeEmailCompleted) {
                            UserSettings.setUserName(email);
                            UserSettings.setEncodedUserName(CommonUtils.encodeBase64(email));
                            UserSettings.setEncodedLoginName(CommonUtils.encodeBase64(email));
                            UserSettings.setEmail(email);
                            UserSettings.getLoginInfo().getUserInfo().setEmail(email);
                        }
                        SettingsCache.getInstance().setLastUpdateDate(CommonUtils.formatEnglishDateTime(CommonUtils.getCurrentDate()));
                        EventBus.getDefault().post(new AccountChangedEvent());
                        finish();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "ResetPassWordActivity  onClick");
                    }
                }

                private void onMigrateFailed(int errorCode) {
                    hideDialogLoading();
                    // As in login failure, only code 111 clears the pin for another try.
                    if (errorCode == 111)
                        resetOtpInput();
                    CommonUtils.showToastError(OtpActivity.this, ErrorMessages.getMessage(errorCode, OtpActivity.this));
                }
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "OtpActivity  ConfirmAndMigrateMISAID");
        }
    }

    public final void confirmPasswordV2(AccountActiveObj request) {
        try {
            // The presenter's result is moved to the UI thread before onConfirmResult runs.
            presenter.requestConfirmPassword(request, (errorCode) -> runOnUiThread(()-> onConfirmResult(errorCode)));
        } catch (Exception e) {
            CommonUtils.logException(e, "OtpActivity  ConfirmPasswordV2");
        }
    }

    private void onConfirmResult(int errorCode) {
        hideDialogLoading();
        // On success the code is posted as an TwoFactorResultEvent event before the screen closes, so
        // listeners receive it first.
        if(errorCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()){
            EventBus.getDefault().post(new TwoFactorResultEvent(errorCode));
            finish();
        }else
            CommonUtils.showToastError(OtpActivity.this, ErrorMessages.getMessage(errorCode, OtpActivity.this));
    }

    /**
     * Clears the pin, refocuses it and shows the keyboard. The red error background is kept so the
     * failure stays visible while the user types again.
     */
    public final void resetOtpInput() {
        try {
            edtOTPCode.setText("");
            edtOTPCode.requestFocus();
            CommonUtils.showKeyboardTextView(this, edtOTPCode);
            Drawable drawablePin = getResources().getDrawable(R.drawable.box_full_error_small);
            edtOTPCode.setPinBackground(drawablePin);
        } catch (Exception e) {
            CommonUtils.logException(e, "OtpActivity requestFocus");
        }
    }


    /**
     * New or activated accounts first start the language update thread. The saved language is
     * applied before the next screen starts. CLEAR_TOP with SINGLE_TOP reuses an existing instance
     * of that screen in the task and removes the screens above it, and this screen then finishes.
     */
    public void gotoNextScreen(Class<?> nextScreen) {
        try {
            if (register || activeAccount) {
                CommonUtils.startLanguageUpdateThread(this);
            }

            hideDialogLoading();
            CommonUtils.changeLanguage(UserSettings.getLanguage(), this, false);
            Intent intent = new Intent(OtpActivity.this, nextScreen);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } catch (Exception exception) {
            CommonUtils.logException(exception, "OtpActivity  gotoNextScreen");
        }
    }

    /**
     * In register mode this goes to email confirmation with the email and the contact chain.
     * Otherwise it goes to the change-email login screen with the email, password and type. Both
     * paths close this screen.
     */
    @OnClick(R.id.tv_other)
    public void onClick(View view) {
        try {
            if(register) {
                Intent intent = new Intent(this, ConfirmEmailActivity.class);
                intent.putExtra("KEY_EMAIL", email);
                intent.putExtra("KEY_PHONE", !TextUtils.isEmpty(change) ? change : (!TextUtils.isEmpty(username) ? username : (!TextUtils.isEmpty(CommonUtils.decrypt(UserSettings.getEncryptedUserName())) ? CommonUtils.decrypt(UserSettings.getEncryptedUserName()) : "")));
                startActivity(intent);
                finish();
            }else {
                Intent intent = new Intent(this, ChangeEmailLoginActivity.class);
                intent.putExtra("KEY_EMAIL", email);
                intent.putExtra("KEY_PASSWORD", password);
                intent.putExtra("KEY_TYPE", type);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "OtpActivity  onClick");
        }
    }

    @Override
    public void onBackPressed() {
        // In two-factor mode back leaves to the home screen instead of returning to the screen
        // that opened this one.
        if (!twoFactor) {
            super.onBackPressed();
        }else {
            CommonUtils.goHome(this);
        }
    }

    /**
     * Bound to the toolbar's left button, which updateNotifyText hides in two-factor mode.
     */
    private void onBackClicked(View v) {
        finish();
    }
    /**
     * The password was set by the caller. Only the request goes to the presenter, and the result
     * arrives through the view interface methods.
     */
    public final void verifyTwoFactorApi(AccountActiveObj request, MISAIDRes.DefaultEntity twoFactorTypeItem) {
        presenter.requestHandleTwoFactorCode(request);
    }
    /**
     * Same as above for app-authenticator codes, with the password already set by the caller.
     */
    public final void verifyAppAuthenticatorApi(AccountActiveObj request) {
        presenter.requestTwoFactorApp(request);
    }

}
