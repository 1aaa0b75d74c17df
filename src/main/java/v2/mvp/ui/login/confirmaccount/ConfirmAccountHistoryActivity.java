/*
 * Login screen that fills in a user name and password from a cached login record, sends them to
 * the presenter, and handles the presenter's callbacks on the main thread. initData binds the
 * views, subscribes to EventBus and restores the saved credentials. doLogin checks the input and
 * starts the presenter call. Results come back through setTabIndex for failure codes, onDataLoaded
 * for success, hideLoading for the OtpActivity step, and refreshView or showError for other
 * errors. Codes 104 and 106 open a dialog whose positive button calls requestActiveAccount. Moving
 * to MainTabActivity or to OtpActivity finishes this screen, while the forgot-password screen
 * opens on top of it.
 */
package v2.mvp.ui.login.confirmaccount;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.UserLoginInfo;
import com.cyretro.finance.model.misaid.Account;
import com.cyretro.finance.model.misaid.AccountActiveObj;

import unnamed.RegisterMISAIDPresenter;
import unnamed.ConfirmAccountContract;
import unnamed.ConfirmAccountPresenter;
import unnamed.ConfirmDialogFragment;
import unnamed.ErrorMessages;
import unnamed.LoginUtil;
import unnamed.TripEventView;
import unnamed.UpgradePremiumSuccessDialog;
import unnamed.WarningAccountEvent;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.forgotpassword.ForgotPasswordActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.register.misaid.OtpActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Mô tả: Đăng nhập tài khoản MISA ID
 */
public class ConfirmAccountHistoryActivity extends BaseActivity<ConfirmAccountContract> implements TripEventView {
    @BindView(R.id.customToolbar)
    public CustomToolbarV2 customToolbar;
    @BindView(R.id.tvError)
    public CustomTextView tvError;
    @BindView(R.id.editEmail)
    public CustomEdittext editEmail;
    @BindView(R.id.llClearContent)
    public LinearLayout llClearContent;
    @BindView(R.id.lnEmail)
    public LinearLayout lnEmail;
    @BindView(R.id.editPass)
    public CustomEdittext editPass;
    @BindView(R.id.lnVisiblePassword)
    public LinearLayout lnVisiblePassword;
    @BindView(R.id.btnlogin)
    public CustomButton btnlogin;
    @BindView(R.id.txtForgotPassWord)
    public CustomTextViewV2 txtForgotPassWord;
    @BindView(R.id.imgVisible)
    public ImageView imgVisible;
    /**
     * Read and flipped by togglePasswordVisibility: when true, the next toggle masks the password;
     * when false, it reveals it.
     */
    public boolean isPasswordHidden = true;
    /**
     * Parsed from the "Key_UserInfo" intent extra in initData. It stays null when the extra is
     * missing and is passed unchanged to presenter.login, so the presenter can receive null.
     */
    public UserLoginInfo userLoginInfo;

    /**
     * Returns a raw layout resource id; that layout must contain every view the binding class
     * requires, or binding throws.
     */
    @Override
    public int getLayoutId() {
        return 2131492938;
    }

    /**
     * ButterKnife.bind must run before any view field is used, because the fields are null until
     * then. One try block covers every step, so a failure in any step, such as malformed JSON in
     * the extra, logs the exception and skips all later steps.
     */
    @Override
    public void initData() {

        try {
            EventBus.getDefault().register(this);
            ButterKnife.bind(this);
            // Shows the clear button only while the email field has text. The listener is added
            // before the prefill below, so restored text also makes the button appear.
            editEmail.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    if (s.toString().length() > 0) {
                        llClearContent.setVisibility(View.VISIBLE);
                    } else {
                        llClearContent.setVisibility(View.GONE);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // Same rule for the show-password button, driven by the password field.
            editPass.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    if (s.toString().length() > 0) {
                        lnVisiblePassword.setVisibility(View.VISIBLE);
                    } else {
                        lnVisiblePassword.setVisibility(View.GONE);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
            if (getIntent().getStringExtra("Key_UserInfo") != null) {
                String result = getIntent().getStringExtra("Key_UserInfo");
                // The JSON string is decoded into a UserLoginInfo by the parser that
                // CommonUtils.getDefaultDateFormat returns.
                userLoginInfo = CommonUtils.getDefaultDateFormat().fromJson(result, UserLoginInfo.class);
            }
            // Fills the fields only when both the record and its cached settings exist. Each
            // encrypted entry is decrypted and written only if present, so a record with a user
            // name but no password fills just the email field.
            if (userLoginInfo != null && userLoginInfo.getCacheUserSetting() != null) {
                Object ob = CommonUtils.getUserSettingFromCache(userLoginInfo, "UserNameCrypt");
                if (ob != null) {
                    editEmail.setText(CommonUtils.decrypt((String) ob));
                }
                Object ob1 = CommonUtils.getUserSettingFromCache(userLoginInfo, "PasswordCrypt");
                if (ob1 != null) {
                    editPass.setText(CommonUtils.decrypt((String) ob1));
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ConfirmAccountHistoryActivity activityGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbar) {
        super.setupToolbar(customToolbar);
        try {
            customToolbar.setLayoutCenterVisible(false);
        } catch (Exception e) {
            CommonUtils.logException(e, "ConfirmAccountHistoryActivity initialCustomToolbar");
        }
    }

    /**
     * Failure callback from the presenter. The handling is posted to the main thread because it
     * touches views and shows dialogs, so the presenter may call this from any thread.
     */
    @Override
    public void setTabIndex(int errorCode) {
        runOnUiThread(
                () -> handleLoginError(errorCode)
        );
    }

    /**
     * Xử lý lỗi đăng nhập
     *
     * @param errorCode Mã lỗi
     */
    private void handleLoginError(int errorCode) {
        try {
            hideDialogLoading();
            // Every branch starts by hiding the loading dialog. The enum-backed codes are checked
            // before the numeric switch, so a code equal to one of them is handled here and never
            // reaches the switch.
            if (errorCode == CommonEnum.LoginResultCode.LessConnection.getValue() || errorCode == CommonEnum.LoginResultCode.TimeOut.getValue()) {
                CommonUtils.showToastError(this, getResources().getString(2131886482));
            } else if (errorCode == CommonEnum.LoginResultCode.NotExist.getValue()) {
                CommonUtils.showToastError(this, getResources().getString(2131886281));
            } else if (errorCode == CommonEnum.LoginResultCode.Error.getValue()) {
                CommonUtils.showToastError(this, getResources().getString(2131886481));
            } else if (errorCode == CommonEnum.LoginResultCode.UserPassIncorrect.getValue()) {
                CommonUtils.showToastError(this, getResources().getString(2131886834));
            } else {
                // For the remaining codes, 104 and 106 ask about activating the account, 105 and
                // 107 put an inline error on the email field, and any other code shows the
                // ErrorMessages text for that code.
                switch (errorCode) {
                    case 104:
                        //hỏi người dùng kích hoạt tài khoản
                        String userName = editEmail.getText().toString();
                        String title = getResources().getString(2131887037);
                        String msg = String.format(getString(2131887457), userName);

                        // The listener holds this activity and the user name as typed, untrimmed.
                        // The positive button runs requestActiveAccount with that name, and the
                        // other buttons do nothing in this listener.
                        ConfirmDialogFragment
                                .newInstance(title,
                                        msg,
                                        new PositiveButtonListener(this, userName),
                                        2131886858,
                                        2131886520)
                                .show(getSupportFragmentManager(), "");
                        break;
                    case 105:
                        // Focus comes first so the error set on the next lines shows on the field
                        // the user has to correct.
                        editEmail.requestFocus();
                        String strMess = getString(2131887453);
                        editEmail.setError(strMess);
                        break;
                    case 106:
                        //hỏi người dùng kích hoạt tài khoản
                        String userNameV3 = editEmail.getText().toString();
                        String titleV3 = getResources().getString(2131887037);
                        String messageV3 = String.format(getString(2131888443), userNameV3);

                        // Same dialog with its own message, using DialogButtonListener, which also
                        // dismisses the dialog on the negative and neutral buttons.
                        ConfirmDialogFragment
                                .newInstance(titleV3,
                                        messageV3,
                                        new DialogButtonListener(this, userNameV3),
                                        2131886858,
                                        2131886520)
                                .show(getSupportFragmentManager(), "");
                        break;
                    case 107:
                        editEmail.requestFocus();
                        String strMess2 = getString(2131888447);
                        editEmail.setError(strMess2);
                        break;
                    default:
                        CommonUtils.showToastError(this, ErrorMessages.getMessage(errorCode, this));
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ConfirmAccountHistoryActivity  onLoginHistoryNormalFailed");
        }
    }

    /**
     * Success callback. navigateToScreen hides the loading dialog, opens MainTabActivity and
     * finishes this screen.
     */
    @Override
    public void onDataLoaded() {
        try {
            hideDialogLoading();
            navigateToScreen(MainTabActivity.class);
        } catch (Exception e) {
            CommonUtils.logException(e, "ConfirmAccountHistoryActivity onLoginHistoryNormalSuccess");
        }
    }

    /**
     * ButterKnife wires this handler to the four ids through the generated binding, and the switch
     * picks the action from the clicked view's id.
     */
    @OnClick({R.id.llClearContent, R.id.lnVisiblePassword, R.id.btnlogin, R.id.txtForgotPassWord})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.llClearContent:// clear edt email

                editEmail.setText("");
                break;
            case R.id.lnVisiblePassword:// mở hiện mật khẩu
                togglePasswordVisibility();

                break;
            case R.id.btnlogin:
                //thực hiện login
                doLogin();
                break;
            case R.id.txtForgotPassWord:
                //navigate to man nhap quen mat khau
                navigateToForgotPassword();
                break;
        }
    }

    /**
     * Thực hiện login
     */
    public final void doLogin() {
        try {
            CommonUtils.hideKeyboard(this);

            // Both values are trimmed, so input of only spaces counts as empty. An empty name or
            // password shows the same message resource as the UserPassIncorrect branch and returns
            // before the network check.
            String userName = "";
            String Password = "";
            if (editEmail.getText() != null) {
                userName = editEmail.getText().toString().trim();
            }
            if (editPass.getText() != null) {
                Password = editPass.getText().toString().trim();
            }

            if (CommonUtils.isNullOrEmpty(userName) || CommonUtils.isNullOrEmpty(Password)) {
                CommonUtils.showToastError(this, getResources().getString(2131886834));
                return;
            }
            // The loading dialog stays up until a presenter callback hides it. When offline, no
            // request is sent and a toast is shown instead.
            if (CommonUtils.isNetworkConnected()) {
                showLoading();
                presenter.login(userName, Password, userLoginInfo);
            } else {
                CommonUtils.showToastError(this, getResources().getString(2131886515));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ConfirmAccountHistoryActivity doLogin");
        }
    }

    /**
     * Swaps the eye icon and the transformation in one step, then flips isPasswordHidden. Starting
     * from true, the first tap masks the text and sets the flag to false; the second tap uses
     * HideReturnsTransformationMethod to show plain text and sets the flag back to true.
     */
    public final void togglePasswordVisibility() {
        try {
            if (isPasswordHidden) {
                imgVisible.setImageDrawable(getResources().getDrawable(2131232557, getTheme()));

                //ẩn password
                editPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                imgVisible.setImageDrawable(getResources().getDrawable(2131232556, getTheme()));
                //hiện password
                editPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Moves the caret back to the end, since changing the transformation method can reset
            // the selection.
            editPass.setSelection(editPass.getText().length());
            isPasswordHidden = !isPasswordHidden;
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty doShowAndHidePassword");
        }
    }

    /**
     * Reapplies the saved language before the target screen starts, so it opens in that language.
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task and drops
     * the activities above it; finish removes this screen in either case.
     */
    public void navigateToScreen(Class<?> cls) {
        hideDialogLoading();
        //change language
        CommonUtils.changeLanguage(UserSettings.getLanguage(), ConfirmAccountHistoryActivity.this, false);

        Intent intent = new Intent(ConfirmAccountHistoryActivity.this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);
        finish();
    }

    /**
     * Clears the presenter and the static LoginUtil.instance before super.onDestroy. Unregistering
     * matches the register call in initData, so no events reach a destroyed activity.
     */
    @Override
    public void onDestroy() {
        presenter = null;
        LoginUtil.instance = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the posting thread by default, which is why showAccountWarning moves
     * the dialog work to the main thread. Null events are ignored.
     */
    @Subscribe
    public void onEventWarningAccount(WarningAccountEvent event) {
        if (event != null) {
            try {
                showAccountWarning(event.getMessage());
            } catch (Exception e) {
                CommonUtils.logException(e, "MainTabActivity onEventAuthen");
            }
        }
    }

    /**
     * Used as the path to OtpActivity: it hides the dialog, passes the KEY_TWOFACTOR flag and the
     * trimmed password, then finishes this screen.
     */
    @Override
    public void hideLoading() {
        try {
            hideDialogLoading();
            Intent intent = new Intent(ConfirmAccountHistoryActivity.this, OtpActivity.class);
            intent.putExtra("KEY_TWOFACTOR", true);
            intent.putExtra("KEY_PASSWORD", editPass.getText().toString().trim());
            startActivity(intent);
            finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "LoginActivitty  onTwoFactor");
        }
    }

    /**
     * Thông báo lỗi khi xác nhận đăng nhập thất bại
     */
    @Override
    public void refreshView() {
        try {
            hideDialogLoading();
            // Uses the same message resource as the UserPassIncorrect branch of handleLoginError.
            CommonUtils.showToastError(this, getString(2131886834));
        } catch (Exception e) {
            CommonUtils.logException(e, "ConfirmAccountHistoryActivity onConfirmLoginFailed");
        }
    }

    /**
     * Passes the email as typed and does not finish, so Back returns to this screen.
     */
    public final void navigateToForgotPassword() {
        try {
            String email = editEmail.getText().toString();
            Intent intent = new Intent(ConfirmAccountHistoryActivity.this, ForgotPasswordActivity.class);
            intent.putExtra("Email", email);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "ConfirmAccountHistoryActivity navigateScreenForgotPassword");
        }
    }

    @Override
    public ConfirmAccountContract createPresenter() {
        return new ConfirmAccountPresenter(this);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * yêu cầu kích hoạt tài khoản
     */
    public final void requestActiveAccount(String userName) {
        if (CommonUtils.isNetworkConnected()) {
            showLoading();
            // The request carries only the user name and a culture derived from the saved language
            // setting.
            AccountActiveObj accountActiveObj = new AccountActiveObj();
            Account account = new Account();
            account.UserName = userName;
            account.Culture = CommonUtils.getSupportedLanguage(UserSettings.getLanguage());
            accountActiveObj.account = account;
            // request api misa id
            presenter.activateAccount(accountActiveObj, new RegisterMISAIDPresenter.AccountActiveCallback() {
                @Override
                public void onSuccess() {
                    runOnUiThread(() -> {
                        try {
                            hideDialogLoading();
                            Intent intent = new Intent(ConfirmAccountHistoryActivity.this, OtpActivity.class);
                            intent.putExtra("KEY_USERNAME", editEmail.getText().toString());
                            intent.putExtra("KEY_PASSWORD", editPass.getText().toString());
                            intent.putExtra("KEY_ACTIVE_ACCOUNT", true);
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                            CommonUtils.logException(e, "ConfirmAccountHistoryActivity  requestActiveAccountSuccess");
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode) {
                    runOnUiThread(() -> {
                        try {
                            hideDialogLoading();
                            CommonUtils.showToastError(ConfirmAccountHistoryActivity.this, ErrorMessages.getMessage(statusCode, ConfirmAccountHistoryActivity.this));
                        } catch (Exception e) {
                            CommonUtils.logException(e, "ConfirmAccountHistoryActivity  requestActiveAccountFail");
                        }
                    });
                }
            });
        } else {
            // When offline, nothing is sent and no loading dialog is shown.
            CommonUtils.showToastError(this, getString(2131887151));
        }
    }

    /**
     * Posts to the main thread, where showErrorMessage hides the loading dialog and shows the text
     * in the confirm-account dialog from CommonUtils.
     */
    @Override
    public void showError(String message) {
        runOnUiThread(
                () -> showErrorMessage(message)
        );
    }

    /**
     * hiện thông báo lỗi
     */
    private void showErrorMessage(String message) {
        hideDialogLoading();
        CommonUtils.showConfirmAccountDialog(this, message);
    }

    /**
     * Static entry point that both dialog listeners use to start activation on the activity they
     * hold.
     */
    public static void retryActiveAccount(ConfirmAccountHistoryActivity activity, String userName) {
        activity.requestActiveAccount(userName);
    }

    /**
     * Can be called from the EventBus thread; posting keeps dialog creation on the main thread.
     */
    public final void showAccountWarning(String warningmessage) {
        try {
            runOnUiThread(
                    () -> showWarningDialog(warningmessage)
            );
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 showDialog");
        }
    }

    private void showWarningDialog(String warningmessage) {
        // Only the exact message "Failed@403" shows a dialog; any other warning is ignored.
        if ("Failed@403".equals(warningmessage)) {
            UpgradePremiumSuccessDialog dialog = new UpgradePremiumSuccessDialog(this, this, false);
            dialog.setMessage(getString(2131886201));
            dialog.show();
        }
    }
}
