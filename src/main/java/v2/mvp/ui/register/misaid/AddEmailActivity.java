/*
 * Collects an email and password, checks them locally, and asks the presenter to attach the email
 * to the current account. A success opens OtpActivity for a result, and a returned result carrying
 * extras closes this screen with the email under KEY_EMAIL. initData binds the views and wires the
 * keyboard Done action and the password watcher. The Done key and the continue button both run
 * submit, which checks the network, then validateInput, then builds the request. requestCode is
 * shared between submit, which launches with it, and onActivityResult, which reacts only to that
 * value.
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

public class AddEmailActivity extends BaseActivity<ResetPasswordPresenter> implements MisaIdView {


    /**
     * Used both to launch OtpActivity and to recognise its result. submit reads it through
     * getRequestCode, so both sides see 1234 unless the field is changed before launch.
     */
    public int requestCode = 1234;
    /**
     * Decides which branch togglePasswordVisibility takes next. It starts true and is inverted
     * after each call.
     */
    public boolean passwordHidden = true;

    /**
     * Runs submit when the keyboard reports Done on the password field and ignores other actions.
     * Returning false leaves the event unconsumed, so the platform's default Done handling still
     * runs after submit starts.
     */
    public TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                submit();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AddEmailActivity onClickDone");
            }

        }
        return false;
    };

    /**
     * Closes the loading dialog before showing the message dialog, so the spinner does not stay
     * over it.
     */
    private void showError(String message) {
        hideDialogLoading();
        CommonUtils.showConfirmAccountDialog(this, message);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_mail;
    }

    @BindView(R.id.toolbar_custom)
    public CustomToolbarV2 toolbarCustom;

    @BindView(R.id.edt_email)
    public CustomEdittext edtEmail;
    @BindView(R.id.edt_password)
    public CustomEdittext edtPassword;
    @BindView(R.id.ln_visible_password)
    public LinearLayout lnVisiblePassword;
    @BindView(R.id.img_visible)
    public ImageView imgVisible;
    @BindView(R.id.btn_continue)
    public CustomButton btnNext;


    @Override
    public ResetPasswordPresenter createPresenter() {
        // MisaIdPresenter is returned where a ResetPasswordPresenter is expected. The change-email
        // request that submit makes goes through it.
        return new MisaIdPresenter(this);
    }

    @Override
    public void initData() {
        try {
            // Must run before any view is touched, because the bound fields stay null until this
            // call. A failure here lands in the catch below and skips the rest of setup.
            ButterKnife.bind(this);


            toolbarCustom.setOnclickLeftButton(this::onBackClick);
            toolbarCustom.setLayoutCenterVisible(false);

            // Puts the cursor in the email field and opens the keyboard, so typing can start at
            // once.
            edtEmail.requestFocus();
            CommonUtils.showKeyboard(this, edtEmail);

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
                    // Shows the eye toggle only while the password has at least one character:
                    // typing "a" makes it visible, and deleting back to empty hides it again.
                    // Spaces count, since the text is not trimmed here.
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
     * Checks the fields in order and stops at the first failure, marking that field with an error
     * and raising the keyboard. It returns true only when all four checks pass.
     */
    public final boolean validateInput() {
        // Check if email is null or empty
        if (CommonUtils.isNullOrEmpty((edtEmail.getText().toString()))) {
            edtEmail.setError(getString(R.string.please_input_email));
            edtEmail.requestFocus();
            CommonUtils.showSoftKeyboard(edtEmail);
            return false;
        }

        // Check if email is valid
        if (!CommonUtils.isValidEmail(edtEmail.getText().toString())) {
            // The email is checked as typed, without trimming, while submit sends a trimmed copy.
            edtEmail.setError(getString(R.string.email_is_invalid));
            edtEmail.requestFocus();
            CommonUtils.showSoftKeyboard(edtEmail);
            return false;
        }

        // Check if password is null or empty
        if (CommonUtils.isNullOrEmpty(edtPassword.getText().toString().trim())) {
            // Password checks use the trimmed text, so a value made only of spaces counts as
            // empty.
            edtPassword.setError(getString(R.string.input_your_password));
            edtPassword.requestFocus();
            CommonUtils.showSoftKeyboard(edtPassword);
            return false;
        }


        // Check password length and characters
        if (!CommonUtils.isPasswordContainsDigit(edtPassword.getText().toString().trim()) ||
                !CommonUtils.hasUpperAndLowerCase(edtPassword.getText().toString().trim()) ||
                !CommonUtils.isPasswordLengthValid(edtPassword.getText().toString().trim())) {
            // All three CommonUtils checks must pass on the trimmed password; if any one fails,
            // the same rules message is shown. This branch leaves focus where it is.
            edtPassword.setError(getString(R.string.password_rules));
            CommonUtils.showSoftKeyboard(edtPassword);
            return false;
        }


        return true;
    }

    public final void togglePasswordVisibility() {
        try {

            // When passwordHidden is true, it applies the masking transformation with the ic_show
            // icon; otherwise it applies the plain transformation with ic_hide. The flag is then
            // inverted, so the first call masks and the second unmasks.
            if (passwordHidden) {
                imgVisible.setImageDrawable(getResources().getDrawable(R.drawable.ic_show, getTheme()));
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());  // hide password
            } else {
                imgVisible.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide, getTheme()));
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  // show password
            }
            // Puts the cursor at the trimmed length. For "Abc123 " that length is 6, so the cursor
            // lands before the trailing space.
            edtPassword.setSelection(edtPassword.getText().toString().trim().length());
            passwordHidden = !passwordHidden;


        } catch (Exception ex) {
            CommonUtils.logException(ex, "LoginActivitty doShowAndHidePassword");
        }
    }

    public final void submit() {
        try {
            // Without a connection, nothing is validated or sent; only a no-connection toast is
            // shown.
            if (CommonUtils.isNetworkConnected()) {
                if (validateInput()) {
                    // The loading dialog opened here is closed in whichever callback the presenter
                    // invokes.
                    showLoading();
                    AccountActiveObj activeObj = new AccountActiveObj();
                    activeObj.account = new Account();
                    // The request pairs the account id from UserSettings and the token cached
                    // under KEY_ACCESS_TOKEN with the trimmed email and password.
                    activeObj.account.MISAID = UserSettings.getMisaId();
                    activeObj.account.Email = edtEmail.getText().toString().trim();
                    activeObj.account.Password = edtPassword.getText().toString().trim();
                    activeObj.accesstoken = SettingsCache.getInstance().getString("KEY_ACCESS_TOKEN");
                    presenter.requestChangeEmail(activeObj, new MisaIdPresenter.ChangeCallback() {
                        @Override
                        public void onSuccess() {
                            // Both callbacks move to the UI thread because they touch the dialog
                            // and start activities, whatever thread the presenter calls them on.
                            runOnUiThread(() -> {
                                hideDialogLoading();
                                Intent intent = new Intent(AddEmailActivity.this, v2.mvp.ui.register.misaid.OtpActivity.class);
                                // OtpActivity receives the trimmed email under KEY_CHANGE and is
                                // started for a result with requestCode, which onActivityResult
                                // below matches.
                                intent.putExtra("KEY_CHANGE", edtEmail.getText().toString().trim());
                                startActivityForResult(intent, getRequestCode(AddEmailActivity.this));
                            });
                        }

                        @Override
                        public void onError(int errorCode) {
                            runOnUiThread(() -> {
                                hideDialogLoading();
                                // ErrorMessages turns the numeric code into text, which is shown
                                // as a toast. The form keeps its input for another try.
                                CommonUtils.showToastError(AddEmailActivity.this, ErrorMessages.getMessage(errorCode, AddEmailActivity.this));

                            });
                        }
                    });
                }
            } else {
                CommonUtils.showToastError(this, getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddEmailActivity onNext");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Reacts only to the OtpActivity launch made from submit. resultCode is not consulted,
            // so any returned intent with extras counts as completion.
            if (requestCode == this.requestCode) {
                if (data != null && data.getExtras() != null) {
                    // The email is read again from the field, untrimmed, and added to this
                    // activity's own launch intent, which is handed back as the result before the
                    // screen closes.
                    String email = edtEmail.getText().toString();
                    Intent intent = getIntent();
                    intent.putExtra("KEY_EMAIL", email);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddEmailActivity  onActivityResult");
        }
    }


    /**
     * Bound to the continue button, and follows the same path as the keyboard Done action.
     */
    @OnClick({R.id.btn_continue})
    public void onClick(View view) {
        try {
            submit();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddEmailActivity  onClick");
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

    /**
     * Static accessor for an instance's requestCode. submit calls it from inside the anonymous
     * callback, with the outer activity passed in explicitly.
     */
    public static int getRequestCode(AddEmailActivity activity) {
        return activity.requestCode;
    }

    @Override
    public void showMessage(String message) {
        // Posted to the UI thread because showError closes one dialog and opens another, and the
        // caller may be on any thread.
        runOnUiThread(() -> {
            showError(message);
        });
    }

    @OnClick(R.id.ln_visible_password)
    public void onClickHidePass(View view) {
        togglePasswordVisibility();
    }
}
