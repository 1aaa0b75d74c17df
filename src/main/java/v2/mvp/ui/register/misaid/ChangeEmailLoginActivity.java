/*
 * Screen that takes a new email address for the signed-in user, checks it, and sends it to the
 * account service. initData reads the current email, a verification type and a password from the
 * launch extras. The Next tap validates the field and, depending on the type, calls either
 * AccountApi.activeAccountForEmail or AccountApi.changeEmailAccount. Each API callback is moved to
 * the UI thread, where it either opens OtpActivity and finishes this screen or hides loading and
 * shows the message ErrorMessages maps from the result code. Presenter messages arrive through
 * showMessage and appear in a confirm dialog.
 */
package v2.mvp.ui.register.misaid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.misaid.Account;
import com.cyretro.finance.model.misaid.AccountActiveObj;

import unnamed.FragmentConstants;
import unnamed.ErrorMessages;
import unnamed.MisaIdView;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class ChangeEmailLoginActivity extends BaseActivity<ResetPasswordPresenter> implements MisaIdView {

    @BindView(2131298664)
    public CustomToolbarV2 toolbarCustom;
    @BindView(2131296893)
    public CustomEdittext edtEmail;
    @BindView(2131298850)
    public TextView tvCurrentEmail;
    @BindView(2131296523)
    public CustomButton btnNext;
    /**
     * The current email, verification type and password are copied from the launch extras; they
     * keep their defaults (null, 0, null) when the intent has no extras.
     */
    public String email;
    public int type;
    public String password;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_email_login;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.changeEmail;
    }

    @Override
    public void initData() {
        ButterKnife.bind(this);
        // The toolbar's left button just closes the screen without setting a result.
        toolbarCustom.setOnclickLeftButton(this::onBackClicked);
        toolbarCustom.setLayoutCenterVisible(false);
        Bundle bundle = getIntent().getExtras();
        // Without extras, tvCurrentEmail gets null (shown as empty text) and type stays 0, so the
        // changeEmailAccount branch is taken unless 0 happens to equal setPassFbGG.
        if (bundle != null) {
            email = bundle.getString("KEY_EMAIL");
            type = bundle.getInt("KEY_TYPE");
            password = bundle.getString("KEY_PASSWORD");
        }
        tvCurrentEmail.setText(email);
        // The field is focused and the keyboard opened so the user can type at once.
        edtEmail.requestFocus();
        CommonUtils.showKeyboard(this, edtEmail);
    }

    /**
     * Hàm kiểm tra hợp lệ của email.
     */
    public final boolean validateEmail() {
        // Emptiness is checked before format, so an empty field gets the null-email message rather
        // than the wrong-format one. Either failure marks the field, refocuses it and reopens the
        // keyboard. If a check throws, the exception is logged and the method falls through to
        // return true.
        try {
            if (CommonUtils.isNullOrEmpty(edtEmail.getText().toString())) {
                edtEmail.setError(getString(R.string.msg_null_email));
                edtEmail.requestFocus();
                CommonUtils.showKeyboard(edtEmail);
                return false;
            }
            if (!CommonUtils.isValidEmail(edtEmail.getText().toString())) {
                edtEmail.setError(getString(R.string.msg_wrong_email));
                edtEmail.requestFocus();
                CommonUtils.showKeyboard(edtEmail);
                return false;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ChangeEmailLoginActivity  checkvalidate");
        }
        return true;
    }

    @OnClick({2131296523})
    public void onClick(View v) {
        try {
            // The network is checked first, so no validation error is shown while offline. Loading
            // is shown only after validation passes, and each callback path is then responsible
            // for hiding it.
            if (CommonUtils.isNetworkConnected()) {
                if (validateEmail()) {
                    showLoading();
                    // For setPassFbGG the typed text is sent as is, while the other branch trims
                    // it. Both branches fill the rest of the payload from UserSettings: full name,
                    // the supported form of the stored language, and user id.
                    if (type == CommonEnum.VerificationType.setPassFbGG.getValue()) {
                        AccountActiveObj obj = new AccountActiveObj();
                        obj.account = new Account();
                        obj.account.UserName = edtEmail.getText().toString();
                        obj.account.FullName = UserSettings.getFullName();
                        obj.account.Language = CommonUtils.getSupportedLanguage(UserSettings.getLanguage());
                        obj.userId = UserSettings.getUserId();
                        AccountApi.activeAccountForEmail(obj, this::onActiveAccountResult);
                    } else {
                        AccountActiveObj obj = new AccountActiveObj();
                        obj.account = new Account();
                        obj.account.UserName = edtEmail.getText().toString().trim();
                        obj.account.FullName = UserSettings.getFullName();
                        obj.account.Language = CommonUtils.getSupportedLanguage(UserSettings.getLanguage());
                        obj.userId = UserSettings.getUserId();
                        AccountApi.changeEmailAccount(obj, this::onChangeEmailAccountResult);
                    }
                }
            } else {
                CommonUtils.showToastError(this, this.getString(R.string.title_netword_error));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ChangeEmailLoginActivity  onClick");
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Only SUCCSESS opens the OTP screen. Any other code shows its mapped message.
     */
    private void onActiveAccountResult(int resultCode) {
        // The result is posted to the main thread because it touches views. On success, loading is
        // hidden inside openOtpScreen rather than here.
        runOnUiThread(() -> {
            if (resultCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                openOtpScreen();
            } else {
                hideLoading();
                CommonUtils.showToastError(this, ErrorMessages.getMessage(resultCode, this));
            }
        });
    }


    private void onChangeEmailAccountResult(int resultCode) {
        // Posted to the main thread for the same reason; all handling lives in
        // handleChangeEmailResult.
        runOnUiThread(() -> handleChangeEmailResult(resultCode));
    }

    /**
     * Hides loading and shows the text in the account confirm dialog rather than a toast.
     */
    private void showError(String error) {
        hideLoading();
        CommonUtils.showConfirmAccountDialog(this, error);
    }

    @Override
    public void showMessage(String message) {
        runOnUiThread(() -> showError(message));
    }
    /**
     * Hands OtpActivity the launch password, the typed email as both username and email, the
     * setPassFbGG type and a dashboard flag. It then finishes, so going back does not return to
     * this screen.
     */
    private void openOtpScreen() {
        hideLoading();
        Intent intent = new Intent(this, OtpActivity.class);
        intent.putExtra("KEY_PASSWORD", password);
        intent.putExtra("KEY_USERNAME", edtEmail.getText().toString());
        intent.putExtra("KEY_EMAIL", edtEmail.getText().toString());
        intent.putExtra("KEY_TYPE", CommonEnum.VerificationType.setPassFbGG.getValue());
        intent.putExtra("KEY_FROM_DASHBOARD", true);
        startActivity(intent);
        finish();
    }


    private void handleChangeEmailResult(int resultCode) {
        try {
            // Loading is hidden first so both outcomes clear it.
            hideLoading();
            if (resultCode == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                Intent intent = new Intent(this, OtpActivity.class);
                intent.putExtra("KEY_EMAIL", edtEmail.getText().toString());
                // Unlike openOtpScreen, this path sends the stored password, decrypted from
                // UserSettings, instead of the launch password, and adds the KEY_STC and
                // KEY_CHANGE_EMAIL_COMPLETED flags.
                intent.putExtra("KEY_PASSWORD", CommonUtils.decrypt(UserSettings.getPasswordCrypt()));
                intent.putExtra("KEY_STC", true);
                intent.putExtra("KEY_CHANGE_EMAIL_COMPLETED", true);
                startActivity(intent);
                finish();
            } else {
                CommonUtils.showToastError(this, ErrorMessages.getMessage(resultCode, this));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "OtpActivity  confirmSTCFail");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 with a non-null extras bundle is handled, and the bundle's
        // contents are never read. The typed email is written into this activity's own launch
        // intent and returned to the caller as RESULT_OK.
        if (requestCode == 111 && data != null) {
            try {
                Bundle b = data.getExtras();
                if (b != null) {
                    String email = edtEmail.getText().toString();
                    Intent intent = getIntent();
                    intent.putExtra("KEY_EMAIL", email);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "ChangeEmailLoginActivity  onActivityResult");
            }
        }
    }

    /**
     * These MisaIdView events trigger no action on this screen.
     */
    @Override
    public void onLoginSuccessBroadcast() {

    }

    @Override
    public void onLoginFailed(int resultCode) {

    }

    @Override
    public void onConfirmFailed(int resultCode) {

    }

    @Override
    public ResetPasswordPresenter createPresenter() {
        // MisaIdPresenter is returned as the ResetPasswordPresenter base type and receives this
        // activity as its view.
        return new MisaIdPresenter(this);
    }
}
