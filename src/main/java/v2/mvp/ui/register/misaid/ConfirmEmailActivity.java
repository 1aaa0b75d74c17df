/*
 * Collects and checks an email address, asks the presenter to send an activation request for it
 * together with the phone number passed in, and on success opens OtpActivity in email verification
 * mode. initData reads KEY_EMAIL and KEY_PHONE from the launching intent and prefills the field.
 * The Next click validates the field, checks connectivity, shows a loading dialog and sends the
 * request. The presenter answers through a callback whose handlers are moved onto the UI thread,
 * and each one hides the loading dialog before opening the next screen or showing a toast.
 */
package v2.mvp.ui.register.misaid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.misaid.Account;
import com.cyretro.finance.model.misaid.AccountActiveObj;

import unnamed.FragmentConstants;
import unnamed.MisaIdView;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class ConfirmEmailActivity extends BaseActivity<ResetPasswordPresenter> implements MisaIdView {
    @BindView(R.id.edtEmail)
    public CustomEdittext edtEmail;
    @BindView(R.id.btnNext)
    public CustomButton btnNext;
    @BindView(R.id.toolbarCustom)
    public CustomToolbarV2 toolbarCustom;

    /**
     * Prefilled into the field and read only in initData.
     */
    public String email;
    /**
     * Copied into the activation request and forwarded to the OTP screen; it stays null when the
     * intent carries no extras or no KEY_PHONE.
     */
    public String phone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_email;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.verifyEmail;
    }

    @Override
    public void initData() {
        // Binding must come first, because every line below uses the bound views.
        ButterKnife.bind(this);
        toolbarCustom.setOnclickLeftButton(this::onLeftButtonClick);
        toolbarCustom.setRightButtonVisible(false);
        // getExtras returns null when the intent has no extras, so email and phone then stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            email = bundle.getString("KEY_EMAIL");
            phone = bundle.getString("KEY_PHONE");
        }
        edtEmail.setText(email);
        edtEmail.requestFocus();
        CommonUtils.showKeyboard(this, edtEmail);
    }

    @OnClick(R.id.btnNext)
    public void onClick(View v) {
        try {
            // When isEmailValid returns false it has already put an error on the field and focused
            // it; the toast here is a second notice.
            if (isEmailValid()) {
                if (CommonUtils.isNetworkConnected()) {
                    // The loading dialog is hidden only by the callback handlers, so it stays up
                    // until the presenter answers.
                    showLoading();
                    AccountActiveObj accountActiveObj = new AccountActiveObj();
                    accountActiveObj.account = new Account();
                    // The text is trimmed, so spaces typed around the address are not sent in the
                    // request.
                    accountActiveObj.account.Email = edtEmail.getText().toString().trim();
                    accountActiveObj.account.PhoneNumber = phone;
                    // Culture is mapped from the saved app language by
                    // CommonUtils.getSupportedLanguage.
                    accountActiveObj.account.Culture = CommonUtils.getSupportedLanguage(UserSettings.getLanguage());
                    presenter.requestActivateEmail(accountActiveObj, new MisaIdPresenter.ActionCallback() {
                        @Override
                        public void onSuccess() {
                            // runOnUiThread runs the handler at once when already on the UI thread
                            // and posts it otherwise, so views and dialogs are touched only from
                            // that thread.
                            runOnUiThread(() -> openOtpScreen());
                        }

                        @Override
                        public void onError(int errorCode) {
                            runOnUiThread(() -> showRegisterError(errorCode));
                        }
                    });
                } else {
                    CommonUtils.showToastError(this, getString(R.string.NoInternetDesception));
                }
            } else {
                CommonUtils.showToastError(ConfirmEmailActivity.this, getString(R.string.registerAccountRegisterEmailNotEmpty));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ConfirmEmailActivity  onClick");
        }
    }

    private void showRegisterError(int errorCode) {
        hideDialogLoading();
        // Only the EMAIL_REGISTER result code gets its own message; every other code, including
        // unknown ones, gets the generic error text.
        if (errorCode == CommonEnum.TwoFactorResultCode.EMAIL_REGISTER.getValue()) {
            CommonUtils.showToastError(ConfirmEmailActivity.this, getString(R.string.registerEmailError));
        } else {
            CommonUtils.showToastError(ConfirmEmailActivity.this, getString(R.string.MisaCukcukErrorNormal));
        }
    }

    /**
     * This activity is not finished here, so pressing back on the OTP screen returns to it.
     */
    private void openOtpScreen() {
        try {
            hideDialogLoading();
            Intent loginIntent = new Intent(ConfirmEmailActivity.this, OtpActivity.class);
            loginIntent.putExtra("KEY_TYPE", CommonEnum.VerificationType.email.getValue());
            loginIntent.putExtra("KEY_USERNAME", edtEmail.getText().toString());
            loginIntent.putExtra("KEY_PHONE", phone);
            loginIntent.putExtra("KEY_PASSWORD", CommonUtils.decrypt(UserSettings.getPasswordCrypt()));
            loginIntent.putExtra("KEY_REGISTER", true);
            startActivity(loginIntent);
        } catch (Exception e) {
            CommonUtils.logException(e, "ConfirmEmailActivity  sendOTPEmailSuccess");
        }
    }

    @Override
    public void showMessage(String message) {
        // May be called from any thread; the dialog is shown on the UI thread once the loading
        // dialog is hidden.
        runOnUiThread(() -> showMessageDialog(message));
    }

    private void showMessageDialog(String message) {
        hideDialogLoading();
        CommonUtils.showConfirmAccountDialog(ConfirmEmailActivity.this, message);
    }

    /**
     * Wired to the toolbar's left button in initData; it closes the screen without sending
     * anything.
     */
    private void onLeftButtonClick(View view) {
        finish();
    }

    /**
     * Returns false at the first failed check, empty first and then format, so an empty field
     * never gets the format message; each failure sets a field error, focuses the field and opens
     * the keyboard.
     */
    public final boolean isEmailValid() {
        if (CommonUtils.isNullOrEmpty(edtEmail.getText().toString())) {
            edtEmail.setError(getString(R.string.registerAccountRegisterEmailNotEmpty));
            edtEmail.requestFocus();
            CommonUtils.showKeyboard(edtEmail);
            return false;
        }
        if (!CommonUtils.isValidEmail(edtEmail.getText().toString())) {
            edtEmail.setError(getString(R.string.InputRulesEmail));
            edtEmail.requestFocus();
            CommonUtils.showKeyboard(edtEmail);
            return false;
        }
        return true;
    }

    /**
     * Creates the presenter for this screen.
     */
    @Override
    public ResetPasswordPresenter createPresenter() {
        return new MisaIdPresenter(this);
    }

    @Override
    public void onLoginFailed(int errorId) {
    }


    @Override
    public void onLoginSuccessBroadcast() {

    }

    @Override
    public void onConfirmFailed(int count) {

    }
}
