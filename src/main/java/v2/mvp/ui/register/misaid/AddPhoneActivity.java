/*
 * Collects a phone number and password, checks them locally, and asks the presenter to set the
 * number on the current account. On success it opens OtpActivity with the number and closes
 * itself. initData binds the views and wires the keyboard Done action and the password watcher.
 * The Done key and the continue button both lead to submit, which checks the network, then
 * validateInput, then sends the request. passwordHidden is the state kept between calls, and it
 * decides which way togglePasswordVisibility switches the password field.
 */
package v2.mvp.ui.register.misaid;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.misaid.Account;
import com.cyretro.finance.model.misaid.AccountActiveObj;

import unnamed.ErrorMessages;
import unnamed.MisaIdView;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class AddPhoneActivity extends BaseActivity<ResetPasswordPresenter> implements MisaIdView {

    @BindView(R.id.toolbar_custom)
    public CustomToolbarV2 toolbarCustom;
    @BindView(R.id.tv_code)
    public TextView tvCode;
    @BindView(R.id.edt_phone_number)
    public CustomEdittext edtPhoneNumber;
    @BindView(R.id.img_clear_content)
    public ImageView imgClearContent;
    @BindView(R.id.ll_clear_content)
    public LinearLayout llClearContent;
    @BindView(R.id.ln_email)
    public LinearLayout lnEmail;
    @BindView(R.id.btn_continue)
    public CustomButton btnNext;
    @BindView(R.id.edt_password)
    public CustomEdittext edtPassword;
    @BindView(R.id.ln_visible_password)
    public LinearLayout lnVisiblePassword;
    @BindView(R.id.img_visible)
    public ImageView imgVisible;

    /**
     * Starts true and is inverted by each togglePasswordVisibility call, which reads it to pick
     * the transformation.
     */
    public boolean passwordHidden = true;

    /**
     * Runs submit when the keyboard reports Done on the password field. Returning false leaves the
     * event unconsumed, so the default Done handling still follows.
     */
    public TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                submit();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AddPhoneActivity onClickDone");
            }

        }
        return false;
    };


    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_phone;
    }

    @Override
    public ResetPasswordPresenter createPresenter() {
        // The change-mobile request made in submit goes through this MisaIdPresenter.
        return new MisaIdPresenter(this);
    }

    /**
     * Closes the loading dialog first, so the message dialog is not left under a spinner.
     */
    private void showError(String message) {
        hideDialogLoading();
        CommonUtils.showConfirmAccountDialog(this, message);
    }

    @Override
    public void initData() {
        try {
            // Binding must come first, because every view field is null until it runs. An
            // exception here is logged and skips the remaining setup.
            ButterKnife.bind(this);
            toolbarCustom.setOnclickLeftButton(this::onBackClick);
            toolbarCustom.setLayoutCenterVisible(false);
            // Focuses the phone field and opens the keyboard for immediate entry.
            edtPhoneNumber.requestFocus();
            CommonUtils.showKeyboard(this, edtPhoneNumber);

            edtPassword.setOnEditorActionListener(editorActionListener);
            edtPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any character, including a space, shows the eye toggle, and an empty field
                    // hides it. For example, typing "x" shows it and clearing the field hides it.
                    if (s.toString().length() > 0) {
                        lnVisiblePassword.setVisibility(View.VISIBLE);
                    } else {
                        lnVisiblePassword.setVisibility(View.GONE);
                    }
                }
            });

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddPhoneActivity  activityGettingStarted");
        }
    }

    /**
     * Stops at the first failing check, marks that field and raises the keyboard. It returns true
     * only when the phone number is present and valid and the trimmed password passes every rule.
     */
    public final boolean validateInput() {
        // Check if phone number is null or empty
        if (CommonUtils.isNullOrEmpty(edtPhoneNumber.getText().toString())) {
            // The phone checks read the text untrimmed, while submit sends a trimmed copy.
            edtPhoneNumber.setError(getString(R.string.please_input_phone_number));
            edtPhoneNumber.requestFocus();
            CommonUtils.showSoftKeyboard(edtPhoneNumber);
            return false;
        }

        // Check if phone number is valid
        if (!CommonUtils.isValidPhoneNumber(edtPhoneNumber.getText().toString())) {
            edtPhoneNumber.setError(getString(R.string.phone_number_is_invalid));
            edtPhoneNumber.setError(getString(R.string.please_input_phone_number));
            edtPhoneNumber.requestFocus();
            CommonUtils.showSoftKeyboard(edtPhoneNumber);
            return false;
        }

        // Check if password is null or empty
        if (CommonUtils.isNullOrEmpty(edtPassword.getText().toString().trim())) {
            // Trimming first means a password of only spaces is reported as missing.
            edtPassword.setError(getString(R.string.input_your_password));
            edtPassword.requestFocus();
            CommonUtils.showSoftKeyboard(edtPassword);
            return false;
        }


        // Check password length and characters
        if (!CommonUtils.isPasswordContainsDigit(edtPassword.getText().toString().trim()) ||
                !CommonUtils.hasUpperAndLowerCase(edtPassword.getText().toString().trim()) ||
                !CommonUtils.isPasswordLengthValid(edtPassword.getText().toString().trim())) {
            // The digit, letter-case and length checks from CommonUtils must all pass; any failure
            // shows one shared rules message without moving focus.
            edtPassword.setError(getString(R.string.password_rules));
            CommonUtils.showSoftKeyboard(edtPassword);
            return false;
        }

        return true;
    }

    public final void togglePasswordVisibility() {
        try {

            // When the flag is true, it applies masking with the ic_show icon; otherwise it
            // applies plain text with ic_hide. The flag is then inverted, so calls alternate
            // between the two.
            if (passwordHidden) {
                imgVisible.setImageDrawable(getResources().getDrawable(R.drawable.ic_show, getTheme()));
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());  // hide password
            } else {
                imgVisible.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide, getTheme()));
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  // show password
            }
            // Puts the cursor at the trimmed length. For "Pass12 " that is 6, just before the
            // trailing space.
            edtPassword.setSelection(edtPassword.getText().toString().trim().length());
            passwordHidden = !passwordHidden;


        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddPhoneActivity doShowAndHidePassword");
        }
    }

    public final void submit() {
        try {
            // Offline, the form is neither validated nor sent; only a toast appears.
            if (CommonUtils.isNetworkConnected()) {
                if (validateInput()) {
                    // The loading dialog opened here is closed in whichever callback the presenter
                    // invokes.
                    showLoading();
                    AccountActiveObj activeObj = new AccountActiveObj();
                    activeObj.account = new Account();
                    // Combines the stored account id and the token cached under KEY_ACCESS_TOKEN
                    // with the trimmed phone number and password.
                    activeObj.account.MISAID = UserSettings.getMisaId();
                    activeObj.account.PhoneNumber = edtPhoneNumber.getText().toString().trim();
                    activeObj.account.Password = edtPassword.getText().toString().trim();
                    activeObj.accesstoken = SettingsCache.getInstance().getString("KEY_ACCESS_TOKEN");

                    presenter.requestChangeMobile(activeObj, new MisaIdPresenter.ChangeCallback() {
                        @Override
                        public void onSuccess() {
                            // Callbacks are moved to the UI thread because they close the dialog
                            // and start an activity, whatever thread the presenter uses.
                            runOnUiThread(() -> {
                                hideDialogLoading();
                                Intent intent = new Intent(AddPhoneActivity.this, v2.mvp.ui.register.misaid.OtpActivity.class);
                                // OtpActivity receives the trimmed number under KEY_CHANGE.
                                intent.putExtra("KEY_CHANGE", edtPhoneNumber.getText().toString().trim());
                                startActivity(intent);

                                // Closes this screen right after starting OtpActivity, so no
                                // result comes back here and going back skips this form.
                                finish();
                            });
                        }

                        @Override
                        public void onError(int errorCode) {
                            runOnUiThread(() -> {
                                hideDialogLoading();
                                // ErrorMessages turns the numeric code into text, which is shown
                                // as a toast. The entered values stay in place for another try.
                                CommonUtils.showToastError(AddPhoneActivity.this, ErrorMessages.getMessage(errorCode, AddPhoneActivity.this));

                            });
                        }
                    });
                }
            } else {
                CommonUtils.showToastError(this, getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddPhoneActivity onNext");
        }
    }


    /**
     * Bound to the continue button, and takes the same path as the keyboard Done action.
     */
    @OnClick({R.id.btn_continue})
    public void onClick(View view) {
        try {
            submit();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddPhoneActivity  onClick");
        }
    }

    private void onBackClick(View view) {
        finish();
    }


    /**
     * This screen takes no action on login events from MisaIdView.
     */
    @Override
    public void onLoginSuccessBroadcast() {
        //Empty
    }

    @Override
    public void onLoginFailed(int errorCode) {
        //Empty
    }

    @Override
    public void onConfirmFailed(int errorCode) {
        //Empty
    }

    @Override
    public void showMessage(String message) {
        // Posted to the UI thread because showError touches dialogs, and the caller may be on any
        // thread.
        runOnUiThread(() -> {
            showError(message);

        });
    }


    @OnClick(R.id.ln_visible_password)
    public void onClickHidePass(View view) {
        togglePasswordVisibility();
    }
}
