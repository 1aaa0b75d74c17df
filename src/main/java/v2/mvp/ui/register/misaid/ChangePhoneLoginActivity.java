/*
 * Screen for changing the account's phone number, confirmed with the account password. initData
 * pre-fills the number passed in. The password field shows a visibility toggle once it has text
 * and submits on the keyboard's Done action. submitPhone, reached from either Next or Done, checks
 * the network and the number, then asks the presenter to change the mobile number; success opens
 * OtpActivity for a result and failure shows a mapped error toast. When OtpActivity returns with
 * extras, the screen hands the number back to its own caller with RESULT_OK and closes.
 */
package v2.mvp.ui.register.misaid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.misaid.Account;
import com.cyretro.finance.model.misaid.AccountActiveObj;

import unnamed.ErrorMessages;
import unnamed.MisaIdView;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class ChangePhoneLoginActivity extends BaseActivity<ResetPasswordPresenter> implements MisaIdView {


    @BindView(2131298664)
    public CustomToolbarV2 toolbarCustom;
    @BindView(2131299065)
    public TextView tvNotifycation;
    @BindView(2131298809)
    public TextView tvCode;
    @BindView(2131296933)
    public CustomEdittext edtPhoneNumber;
    @BindView(2131297120)
    public ImageView imgClearContent;
    @BindView(2131297550)
    public LinearLayout llClearContent;
    @BindView(2131297790)
    public LinearLayout lnEmail;
    @BindView(2131296523)
    public CustomButton btnNext;
    @BindView(2131296929)
    public CustomEdittext edtPassword;
    @BindView(2131298097)
    public LinearLayout lnVisiblePassword;
    @BindView(2131297204)
    public ImageView imgVisible;
    /**
     * When true, the next toggle tap takes the masking branch; the flag is flipped after every
     * tap.
     */
    public boolean mPasswordHidden = true;
    public String phone;

    /**
     * Request code used to start OtpActivity, read back through getRequestCode when the result
     * arrives.
     */
    public int requestCode = 222;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone_login;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void initData() {
        ButterKnife.bind(this);
        toolbarCustom.setOnclickLeftButton(this::onBackClicked);
        toolbarCustom.setLayoutCenterVisible(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("KEY_PHONE");

        }
        // With no extras phone is null and the field starts empty.
        edtPhoneNumber.setText(phone);
        edtPhoneNumber.requestFocus();
        CommonUtils.showKeyboard(this, edtPhoneNumber);
        edtPassword.setOnEditorActionListener(editorActionListener);
        // The eye toggle is visible only while the password has at least one character; for
        // example, it appears after typing "a" and hides again once that character is deleted.
        edtPassword.addTextChangedListener(new TextWatcher() {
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
     * Done submits the form and any other action is ignored. Returning false in both cases leaves
     * the event unconsumed, so the keyboard's default handling still runs.
     */
    private boolean onEditorDone(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                submitPhone();

            } catch (Exception ex) {
                CommonUtils.logException(ex, "AddPhoneActivity onClickDone");
            }
            return false;
        }
        return false;
    }

    /**
     * As a field initializer, this runs at construction, before initData attaches it to
     * edtPassword.
     */
    public TextView.OnEditorActionListener editorActionListener = this::onEditorDone;

    /**
     * Hàm kiểm tra hợp lệ của số điện thoại.
     */
    public final boolean validatePhone() {
        // Emptiness is checked before format, so an empty field shows the null-number message. If
        // a check throws, the exception is logged and the method returns true.
        try {
            if (CommonUtils.isNullOrEmpty(edtPhoneNumber.getText().toString())) {
                edtPhoneNumber.setError(getString(R.string.msg_null_phonenumber));
                edtPhoneNumber.requestFocus();
                CommonUtils.showKeyboard(edtPhoneNumber);
                return false;
            }
            if (!CommonUtils.isValidPhoneNumber(edtPhoneNumber.getText().toString())) {
                edtPhoneNumber.setError(getString(R.string.msg_wrong_phone));
                edtPhoneNumber.requestFocus();
                CommonUtils.showKeyboard(edtPhoneNumber);
                return false;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ChangePhoneLoginActivity  checkvalidate");
        }
        return true;
    }

    @OnClick({R.id.ln_visible_password})
    public void onClickHidePass(View view) {
        togglePasswordVisibility();
    }


    public final void togglePasswordVisibility() {
        try {
            // When the flag is true the field is masked and gets the show icon; otherwise it is
            // unmasked with the hide icon. Flipping the flag afterwards makes taps alternate
            // between the two branches.
            if (mPasswordHidden) {
                imgVisible.setImageDrawable(getResources().getDrawable(R.drawable.ic_show_pass, getTheme()));
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                imgVisible.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide_pass, getTheme()));
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // The caret goes to the trimmed length, not the raw length; for "ab  " that is
            // position 2, before the trailing spaces.
            edtPassword.setSelection(edtPassword.getText().toString().trim().length());
            mPasswordHidden = !mPasswordHidden;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginActivitty doShowAndHidePassword");
        }
    }

    /**
     * Next and Done both lead to submitPhone.
     */
    @OnClick({R.id.btn_next})
    public void onClick(View view) {
        try {
            submitPhone();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ChangePhoneLoginActivity  onClick");
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    public final void submitPhone() {
        try {
            if (CommonUtils.isNetworkConnected()) {
                if (validatePhone()) {
                    // Loading is shown before the request, and both callback paths hide it.
                    showLoading();
                    AccountActiveObj obj = new AccountActiveObj();
                    obj.account = new Account();
                    // The payload carries the stored id, the trimmed number and password, and the
                    // access token read from SettingsCache.
                    obj.account.MISAID = UserSettings.getMisaId();
                    obj.account.PhoneNumber = edtPhoneNumber.getText().toString().trim();
                    obj.account.Password = edtPassword.getText().toString().trim();
                    obj.accesstoken = SettingsCache.getInstance().getString("KEY_ACCESS_TOKEN");
                    // Both callbacks post their work to the main thread with runOnUiThread because
                    // they update views.
                    presenter.requestChangeMobile(obj, new MisaIdPresenter.ChangeCallback() {
                        @Override
                        public void onSuccess() {
                            runOnUiThread(this::onChangeMobileSuccess);
                        }

                        private void onChangeMobileSuccess() {
                            try {
                                hideLoading();
                                Intent intent = new Intent(ChangePhoneLoginActivity.this, OtpActivity.class);
                                // The number is passed to OtpActivity untrimmed under KEY_CHANGE,
                                // while the password is trimmed, matching the request.
                                intent.putExtra("KEY_CHANGE", edtPhoneNumber.getText().toString());
                                intent.putExtra("KEY_PASSWORD", edtPassword.getText().toString().trim());
                                // Started for a result with the 222 request code so
                                // onActivityResult can return the number to the caller; this
                                // screen stays open meanwhile.
                                startActivityForResult(intent, getRequestCode(ChangePhoneLoginActivity.this));
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "ChangeEmailLoginActivity  changeMobile");
                            }
                        }

                        @Override
                        public void onError(int resultCode) {
                            runOnUiThread(() -> onChangeMobileFail(resultCode));
                        }

                        private void onChangeMobileFail(int code) {
                            try {
                                hideLoading();
                                CommonUtils.showToastError(ChangePhoneLoginActivity.this, ErrorMessages.getMessage(code, ChangePhoneLoginActivity.this));
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "ChangeEmailLoginActivity  changeMobileFail");
                            }
                        }
                    });
                }
            } else {
                CommonUtils.showToastError(this, this.getString(R.string.title_netword_error));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ChangePhoneLoginActivity onNext");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any non-null extras bundle counts as completion, and its contents are never read.
            // The typed number is written into this activity's launch intent and returned as
            // RESULT_OK before finishing.
            if (requestCode == getRequestCode(this) && data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    String phone = edtPhoneNumber.getText().toString();
                    Intent intent = getIntent();
                    intent.putExtra("KEY_PHONE", phone);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ChangeEmailLoginActivity  onActivityResult");
        }
    }

    /**
     * Static accessor for the instance's requestCode, shared by the success callback and
     * onActivityResult so both use the same value.
     */
    public static int getRequestCode(ChangePhoneLoginActivity changePhoneLoginActivity) {
        return changePhoneLoginActivity.requestCode;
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

    /**
     * Presenter messages are posted to the main thread, then loading is hidden and the text shown
     * in the account confirm dialog.
     */
    @Override
    public void showMessage(String message) {
        runOnUiThread(() -> showError(message));
    }

    private void showError(String error) {
        hideLoading();
        CommonUtils.showConfirmAccountDialog(this, error);
    }

    @Override
    public ResetPasswordPresenter createPresenter() {
        // MisaIdPresenter is returned as the ResetPasswordPresenter base type and receives this
        // activity as its view.
        return new MisaIdPresenter(this);
    }
}
