/*
 * Lets the user type a new password twice for the account whose id comes from the "KEY_MISA_ID"
 * extra, then sends it through the presenter. initData wires the fields, the keyboard actions and
 * the button's enabled state. submit runs from the button or the Done key on the confirm field: it
 * validates the trimmed input, shows the loading dialog and calls requestResetForgotPassword.
 * postResetResult moves that result onto the UI thread and hands it to handleResetResult. On
 * success, handleResetResult reuses the same AccountActiveObj for requestVerifyMigrate. The two
 * boolean flags remember each field's masking state between taps on its eye toggle.
 */
package v2.mvp.ui.register.misaid;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.misaid.Account;
import com.cyretro.finance.model.misaid.AccountActiveObj;

import unnamed.ErrorMessages;
import unnamed.MisaIdView;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;
import org.greenrobot.eventbus.EventBus;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Screen where the user sets a new password for the account named by the "KEY_MISA_ID" extra.
 * Success is reported by a local broadcast, and the screen closes once the follow-up
 * requestVerifyMigrate call answers.
 */
public class ResetPassWordActivity extends BaseActivity<ResetPasswordPresenter> implements MisaIdView {

    @BindView(R.id.toolbar_custom) public CustomToolbarV2 toolbarCustom;
    @BindView(R.id.tv_notifycation) public TextView tvNotifycation;
    @BindView(R.id.btn_reset) public CustomButton btnReset;
    @BindView(R.id.edt_password) public CustomEdittext edtPassword;
    @BindView(R.id.edt_confirm_password) public CustomEdittext edtConfirmPassword;
    @BindView(R.id.ln_visible_password) public LinearLayout lnVisiblePassword;
    @BindView(R.id.ln_visible_confirm_password) public LinearLayout lnVisibleConfirmPassword;
    @BindView(R.id.img_visible) public ImageView imgVisible;
    @BindView(R.id.img_visible_confirm_password) public ImageView imgVisibleConfirmPassword;
    /**
     * Each flag flips on every tap of its toggle. Starting at true means the first tap applies
     * PasswordTransformationMethod, masking the field, and sets the flag to false; the second tap
     * shows plain text again.
     */
    public boolean passwordVisible = true;
    public boolean confirmPasswordVisible = true;
    /**
     * Stays null when the extra is missing or empty, and is then sent as a null UserId, and later
     * a null userId.
     */
    public String misaId;
    /**
     * passwordActionListener submits on Done and confirmActionListener moves focus on Next.
     * initData attaches the first to the confirm field and the second to the password field.
     */
    public TextView.OnEditorActionListener passwordActionListener = this::onPasswordEditorAction;
    public TextView.OnEditorActionListener confirmActionListener = this::onConfirmEditorAction;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public ResetPasswordPresenter createPresenter() {
        // The presenter is a MisaIdPresenter that is given this activity as its MisaIdView.
        return new MisaIdPresenter(this);
    }

    @Override
    public void initData() {
        // Binding must come first, because every annotated field used below stays null until
        // ButterKnife fills it through ResetPassWordActivity_ViewBinding.
        ButterKnife.bind(this);
        // Any exception in this block is only printed, so setup can stop part way, with the later
        // listeners never attached.
        try {
            if (!CommonUtils.isNullOrEmpty(getIntent().getStringExtra("KEY_MISA_ID"))) {
                misaId = getIntent().getStringExtra("KEY_MISA_ID");
            }
            toolbarCustom.setOnclickLeftButton(this::onBackClicked);

            toolbarCustom.setLayoutCenterVisible(false);

            // Không cho nhấn nút "Đổi mật khẩu" khi EditText trống
            btnReset.setEnabled(false);

            edtPassword.requestFocus();
            CommonUtils.showKeyboard(edtPassword);

            // With this handler, Next on the password field only moves focus on to the confirm
            // field.
            edtPassword.setOnEditorActionListener(confirmActionListener);

            edtPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The eye toggle for this field is shown only while the field holds text.
                    // Clearing the field hides the toggle but leaves the masking state and its
                    // flag as they were.
                    if (s.toString().length() > 0) {
                        lnVisiblePassword.setVisibility(View.VISIBLE);
                    } else {
                        lnVisiblePassword.setVisibility(View.GONE);
                    }
                }
            });

            edtConfirmPassword.setOnEditorActionListener(passwordActionListener);

            edtConfirmPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // s is the confirm text, and the password length is read straight from its
                    // field. The button is enabled only when both are non-empty, and this check
                    // runs each time the confirm field changes.
                    if (s.length() > 0 && edtPassword.getText().length() > 0) {
                        btnReset.setEnabled(true);
                        btnReset.setBackgroundResource(R.drawable.selector_button);
                    } else {
                        btnReset.setBackgroundResource(R.drawable.button_background_disabled);
                        btnReset.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().length() > 0) {
                        lnVisibleConfirmPassword.setVisibility(View.VISIBLE);
                    } else {
                        lnVisibleConfirmPassword.setVisibility(View.GONE);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onBackClicked(View view) {
        finish();
    }

    public final void submit() {
        try {
            // When offline, submit stops here with a toast, before validateInput runs its own
            // network check, which would show a dialog instead.
            if (!CommonUtils.isNetworkConnected()) {
                CommonUtils.showToastError(ResetPassWordActivity.this, getString(R.string.action_failed));
                return;
            }

            if (!validateInput()) {
                return;
            }
            // Loading is shown only after validation passes. handleResetResult or showMessage
            // hides it again.
            showLoading();
            // A new AccountActiveObj is built on each submit. handleResetResult later fills more
            // fields on this same object for the follow-up call.
            AccountActiveObj accountActive = new AccountActiveObj();
            accountActive.account = new Account();
            accountActive.account.UserId = misaId;
            accountActive.account.Password = edtPassword.getText().toString().trim();
            accountActive.account.ConfirmPassword = edtConfirmPassword.getText().toString().trim();

            // The result code goes to postResetResult, which reposts it onto the UI thread before
            // any view is touched.
            presenter.requestResetForgotPassword(accountActive, resultCode -> {
                ResetPassWordActivity.this.postResetResult(accountActive, resultCode);
            });
        } catch (Exception e) {
            CommonUtils.logException(e,"ResetPassWordActivity  newPassWord");
        }
    }

    /**
     * Checks stop at the first failure, and each failure shows its own warning dialog. Both
     * strings are trimmed first, so " Abc1 " and "Abc1" match. For example, "Abc1" with "Abc2"
     * fails the match check with password_invalid5. "abcd" with "abcd" passes the match but has no
     * digit, so it fails with password_invalid1.
     */
    public final boolean validateInput() {
        String password = edtPassword.getText().toString().trim();
        String confirmPassword = edtConfirmPassword.getText().toString().trim();

        // Kiểm tra kết nối mạng
        if (!CommonUtils.isNetworkConnected()) {
            CommonUtils.showWarningDialog(ResetPassWordActivity.this, getResources().getString(R.string.connect_network_failure));
            return false;
        }

        // Kiểm tra nếu trường mật khẩu trống
        if (CommonUtils.isNullOrEmpty(password)) {
            CommonUtils.showWarningDialog(ResetPassWordActivity.this, getResources().getString(R.string.password_empty));
            return false;
        }

        // Kiểm tra mật khẩu khớp
        if (!password.equals(confirmPassword)) {
            CommonUtils.showWarningDialog(ResetPassWordActivity.this, getResources().getString(R.string.password_invalid5));
            return false;
        }

        // Kiểm tra độ dài mật khẩu và các yêu cầu khác
        if (!CommonUtils.isPasswordContainsDigit(password) || !CommonUtils.hasUpperAndLowerCase(password) || !CommonUtils.isPasswordLengthValid(password)) {
            CommonUtils.showWarningDialog(ResetPassWordActivity.this, getResources().getString(R.string.password_invalid1));
            return false;
        }

        return true;
    }

    /**
     * On Next, focus jumps to the confirm field, and any other action is ignored. Returning false
     * reports the event as not consumed.
     */
    private boolean onConfirmEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            edtConfirmPassword.requestFocus();
        }
        return false;
    }

    /**
     * Attached to the confirm field, so Done there runs the same submit as the button.
     */
    private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
        }
        return false;
    }

    /**
     * The caret is put at the length of the trimmed text. That is the end of the field unless the
     * text has trailing spaces.
     */
    public final void toggleConfirmPasswordVisibility() {
        try {
            if (confirmPasswordVisible) {
                // Nếu mật khẩu hiện đang hiển thị, chuyển về ẩn mật khẩu.
                imgVisibleConfirmPassword.setImageDrawable(getResources().getDrawable(R.drawable.icon_post_pass, getTheme()));
                edtConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                edtConfirmPassword.setSelection(edtConfirmPassword.getText().toString().trim().length());
            } else {
                // Nếu mật khẩu hiện đang ẩn, chuyển sang hiển thị mật khẩu.
                imgVisibleConfirmPassword.setImageDrawable(getResources().getDrawable(R.drawable.icon_visible_white, getTheme()));
                edtConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                edtConfirmPassword.setSelection(edtConfirmPassword.getText().toString().trim().length());
            }
            // The flag flips last, so if an earlier call throws, the flag still matches the
            // field's current masking.
            confirmPasswordVisible = !confirmPasswordVisible;
        } catch (Exception e) {
            CommonUtils.logException(e,"ResetPassWordActivity doShowAndHidePassword");
        }
    }

    public final void togglePasswordVisibility() {
        try {
            if (passwordVisible) {
                // Nếu mật khẩu hiện đang hiển thị, chuyển về ẩn mật khẩu.
                imgVisible.setImageDrawable(getResources().getDrawable(R.drawable.icon_post_pass, getTheme()));
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                edtPassword.setSelection(edtPassword.getText().toString().trim().length());
            } else {
                // Nếu mật khẩu hiện đang ẩn, chuyển sang hiển thị mật khẩu.
                imgVisible.setImageDrawable(getResources().getDrawable(R.drawable.icon_visible_white, getTheme()));
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                edtPassword.setSelection(edtPassword.getText().toString().trim().length());
            }
            passwordVisible = !passwordVisible;
        } catch (Exception e) {
            CommonUtils.logException(e,"AddPhoneActivity doShowAndHidePassword");
        }
    }

    /**
     * The click is bound to the container layout, and imgVisible only displays the current icon.
     */
    @OnClick({R.id.ln_visible_password})
    public void onClickHidePass(View view) {

        // Ẩn hoặc hiện mật khẩu
        togglePasswordVisibility();
    }

    @OnClick({R.id.btn_reset})
    public void onClick(View view) {
        try {
            submit();
        } catch (Exception ex) {
            CommonUtils.logException(ex,"ResetPassWordActivity  onClick");
        }
    }

    @OnClick({R.id.ln_visible_confirm_password})
    public void onClickHideConfirmPass(View view) {

        // Ẩn hoặc hiện mật khẩu
        toggleConfirmPasswordVisibility();
    }

    /**
     * The reset result arrives through the callback given to requestResetForgotPassword, so these
     * MisaIdView hooks stay empty.
     */
    @Override
    public void onLoginSuccessBroadcast() {

    }



    @Override
    public void showMessage(String message) {
        // Hops to the UI thread first, then hides the loading dialog and shows the message in a
        // confirm dialog.
        runOnUiThread(() -> showError(message));
    }


    private void showError(String message) {
        hideDialogLoading();
        CommonUtils.showConfirmAccountDialog(ResetPassWordActivity.this, message);
    }


    @Override
    public void onLoginFailed(int errorCode) {

    }

    @Override
    public void onConfirmFailed(int resultCode) {

    }

    /**
     * accountActive is carried along because handleResetResult reuses it for requestVerifyMigrate.
     */
    private void postResetResult(AccountActiveObj accountActive, int resultCode) {
        runOnUiThread(() -> handleResetResult(resultCode, accountActive));
    }

    /**
     * On success it broadcasts, toasts, then reuses accountActive to call requestVerifyMigrate. The
     * activity finishes only when that call answers. On failure it shows an error and stays open
     * so the user can retry.
     */
    private void handleResetResult(int resultCode, AccountActiveObj accountActive) {
        try {
            hideDialogLoading();
            // Only SUCCSESS counts as success. Every other code, including ones the app does not
            // know, gets its toast text from ErrorMessages.
            if (resultCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                sendSuccessBroadcast();
                CommonUtils.showToastSuccess(ResetPassWordActivity.this, getResources().getString(R.string.Change_password_successfully));
                // These fields must be set before requestVerifyMigrate reads the object. Password
                // is read again from the field, and UserName is the stored encrypted user name
                // after decryption.
                accountActive.userId = misaId;
                accountActive.account.Password = edtPassword.getText().toString().trim();
                accountActive.account.UserName = CommonUtils.decrypt(UserSettings.getUserNameCrypt());
                presenter.requestVerifyMigrate(accountActive, new ResetPassWordActivity$FinishCallback(ResetPassWordActivity.this));
            } else {
                CommonUtils.showToastError(ResetPassWordActivity.this, ErrorMessages.getMessage(resultCode, ResetPassWordActivity.this));
            }
        } catch (Exception e) {
            CommonUtils.logException(e,"ResetPassWordActivity  newPassWord");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    public final void sendSuccessBroadcast() {
        try {
            // Receivers must register for this exact action string, spelling included.
            // LocalBroadcastManager delivers it only within this app's process.
            Intent intent = new Intent("LocalBroadcast_SetNewPasswordSucces");
            LocalBroadcastManager.getInstance(ResetPassWordActivity.this).sendBroadcast(intent);
        } catch (Exception e) {

            CommonUtils.logException(e,"ResetPassWordActivity  initBoardcast");
        }
    }
}
