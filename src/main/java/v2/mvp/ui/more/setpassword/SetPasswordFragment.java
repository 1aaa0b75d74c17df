/*
 * Lets a social-login user set an email and password. initViews registers on EventBus, binds the
 * views and pre-fills the email from the cached social session. Submitting runs validateInput,
 * then sends an AccountActiveObj to the presenter; a result code then arrives through
 * onIndexSelected, and on success OtpActivity is started for a result. Success from either
 * onActivityResult or a TwoFactorResultEvent saves the email and encoded password in UserSettings
 * and, 1.5 s later, runs the host's callback. Both save paths read the email and password fields
 * that validateInput fills, so validation must run first.
 */
package v2.mvp.ui.more.setpassword;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.R;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.SocialSessionLite;
import com.cyretro.finance.model.misaid.Account;
import com.cyretro.finance.model.misaid.AccountActiveObj;

import unnamed.BasePresenterFragment;
import unnamed.ErrorMessages;
import unnamed.IndexSelectionListener;
import unnamed.TwoFactorResultEvent;
import unnamed.LoadingDialog;
import unnamed.SetPasswordPresenter;

import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.register.misaid.OtpActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SetPasswordFragment extends BasePresenterFragment<SetPasswordPresenter> implements View.OnClickListener, IndexSelectionListener {

    public CustomToolbarV2 toolbar;
    public CustomEdittext emailEdit, passwordEdit, confirmPasswordEdit;
    public LinearLayout passwordLayout, confirmPasswordLayout, clearEmailLayout;
    public ImageView passwordToggleIcon, confirmPasswordToggleIcon;

    public String email, password, confirmPassword;
    public LoadingDialog progressDialog;
    /**
     * Tags the OtpActivity launch so onActivityResult reacts only to that result.
     */
    public int requestCode = 321;

    public interface Callback {
        void execute();
    }

    /**
     * Stays null until the host calls setCallback; runCallback then does nothing.
     */
    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_password;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public SetPasswordPresenter createPresenter() {
        return new SetPasswordPresenter(this);
    }

    @Override
    public void initViews(View view) {
        // Paired with the guarded unregister in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        toolbar = view.findViewById(R.id.toolbar);
        CustomTextView txtSetPass = view.findViewById(R.id.txtTxtSetPass);
        emailEdit = view.findViewById(R.id.editEmail);
        passwordEdit = view.findViewById(R.id.editPassword);
        confirmPasswordEdit = view.findViewById(R.id.editConfirmPassword);
        passwordLayout = view.findViewById(R.id.passwordLayout);
        confirmPasswordLayout = view.findViewById(R.id.confirmPasswordLayout);
        clearEmailLayout = view.findViewById(R.id.clearEmailLayout);
        CustomButtonV2 btnSetPassWord = view.findViewById(R.id.btnSetPassword);
        passwordToggleIcon = view.findViewById(R.id.passwordToggleIcon);
        confirmPasswordToggleIcon = view.findViewById(R.id.confirmPasswordToggleIcon);

        btnSetPassWord.setOnClickListener(this);
        clearEmailLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        confirmPasswordLayout.setOnClickListener(this);

        emailEdit.addTextChangedListener(emailWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        confirmPasswordEdit.addTextChangedListener(confirmPasswordWatcher);

        toolbar.setOnclickRightButton(this);
        toolbar.setOnclickRightButton(this);

        // Pre-fills the email only when the cached SocialSession JSON parses; otherwise the field
        // starts empty.
        SocialSessionLite socialSessionLite = CommonUtils.jsonToSocialSession(SettingsCache.getInstance().getString("SocialSession"));
        if (socialSessionLite != null) {
            emailEdit.setText(socialSessionLite.getEmail());
        }
        // The second line is the same password rule that validateInput shows as a warning when the
        // rule check fails.
        txtSetPass.setText(getString(R.string.intro_sub_title_registration) + "\n" + getString(R.string.pw_rule_hint));
    }

    @Override
    public void onIndexSelected(int index) {
        if (getActivity() != null) {
            // The result may arrive off the main thread, and the handler touches dialogs and
            // views. If the fragment has no activity, the result is dropped and the loading dialog
            // stays as it is.
            getActivity().runOnUiThread(() -> handleSetPasswordResult(index));
        }
    }

    /**
     * Any code other than SUCCSESS becomes a toast through ErrorMessages. On success, the current
     * text of the fields is passed to OtpActivity, with the email used as both username and email
     * and the verification type setPassFbGG.
     */
    private void handleSetPasswordResult(int index) {
        try {
            hideLoading();
            if (index != CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                CommonUtils.showToastError(getContext(), ErrorMessages.getMessage(index, getContext()));
            } else {
                Intent intent = new Intent(getContext(), OtpActivity.class);
                intent.putExtra("KEY_PASSWORD", passwordEdit.getText().toString());
                intent.putExtra("KEY_USERNAME", emailEdit.getText().toString());
                intent.putExtra("KEY_EMAIL", emailEdit.getText().toString());
                intent.putExtra("KEY_TYPE", CommonEnum.VerificationType.setPassFbGG.getValue());
                getActivity().startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            hideLoading();
            CommonUtils.logException(e, "SetPasswordFragment  resultSetPassword");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbarV2) {
        toolbar.setTitle(getString(R.string.user_registration));
        toolbar.setOnclickLeftButton(leftClickListener);
        toolbar.setOnclickRightButton(rightClickListener);
    }

    /**
     * These are assigned when the fragment is constructed, so they already exist when setupToolbar
     * attaches them.
     */
    public View.OnClickListener leftClickListener = this::onBackClicked;
    public View.OnClickListener rightClickListener = this::onSaveClicked;

    private void onBackClicked(View view) {
        try {
            CommonUtils.hideKeyboard(getActivity());
            getActivity().finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEditBudgetFragment click_back");
        }
    }

    /**
     * Takes the same path as the set-password button, after the keyboard is closed.
     */
    private void onSaveClicked(View view) {
        try {
            CommonUtils.hideKeyboard(getActivity());
            doSetPassword();
        } catch (Exception e) {
            CommonUtils.logException(e, "SetPasswordFragment onClick");
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void showLoading() {
        // The dialog is created once and then reused, and it is cancelable because isCancelable
        // returns true.
        if (progressDialog == null) {
            progressDialog = CommonUtils.createProgressDialog(getActivity());
            progressDialog.setCancelable(isCancelable());
        }
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Safe to call before showLoading has ever run, because a null dialog is skipped.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSetPassword:
                doSetPassword();
                break;
            case R.id.clearEmailLayout:
                clearEmail();
                break;
            case R.id.passwordLayout:
                togglePasswordVisibility(passwordToggleIcon, passwordEdit);
                break;
            case R.id.confirmPasswordLayout:
                togglePasswordVisibility(confirmPasswordToggleIcon, confirmPasswordEdit);
                break;
            default:
                break;
        }
    }


    /**
     * Clearing the text also fires emailWatcher, which hides the clear button, so the explicit
     * GONE keeps the same state.
     */
    public final void clearEmail() {
        try {
            emailEdit.getText().clear();
            clearEmailLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            CommonUtils.logException(e, "SetPasswordFragment  doClearContentEmail");
        }
    }

    /**
     * The second showLoading does nothing because show is guarded by isShowing. UserName takes the
     * field text as typed, while the stored email is the trimmed copy from validateInput. The
     * name, language and user id come from UserSettings.
     */
    public final void doSetPassword() {
        try {
            if (validateInput()) {
                showLoading();
                CommonUtils.hideKeyboard(getActivity());
                showLoading();
                AccountActiveObj activeObj = new AccountActiveObj();
                activeObj.account = new Account();
                activeObj.account.UserName = emailEdit.getText().toString();
                activeObj.account.FullName = UserSettings.getFullName();
                activeObj.account.Language = CommonUtils.getSupportedLanguage(UserSettings.getLanguage());
                activeObj.userId = UserSettings.getUserId();
                presenter.checkPasswordAsync(activeObj);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SetPasswordFragment  doSetPasswordUser");
        }
    }

    /**
     * Visibility is decided by comparing against the shared PasswordTransformationMethod instance:
     * a masked field becomes plain text with the "on" icon, anything else is masked with the "off"
     * icon. The selection is moved to the end so the cursor stays after the last character.
     */
    public final void togglePasswordVisibility(ImageView toggleIcon, CustomEdittext editText) {
        try {
            if (editText.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                toggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_toggle_on, getContext().getTheme()));
                editText.setSelection(editText.getText().length());
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                toggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_toggle_off, getContext().getTheme()));
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                editText.setSelection(editText.getText().length());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SetPasswordFragment  doShowAndHidePassword");
        }
    }

    /**
     * The clear-email button is shown only while the field has text.
     */
    public TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.toString().length() > 0) {
                clearEmailLayout.setVisibility(View.VISIBLE);
            } else {
                clearEmailLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The password visibility toggle is shown only while the password has text, so an empty field
     * offers nothing to reveal.
     */
    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.toString().length() > 0) {
                passwordLayout.setVisibility(View.VISIBLE);
            } else {
                passwordLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Does the same for the confirm field and its own toggle.
     */
    public TextWatcher confirmPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.toString().length() > 0) {
                confirmPasswordLayout.setVisibility(View.VISIBLE);
            } else {
                confirmPasswordLayout.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Checks run in a fixed order and stop at the first failure, each with its own warning dialog:
     * network, empty email, email format, empty password, mismatch with the confirmation, length
     * under 6, then the combined rule. For example, "Abc123" with the confirmation "Abc124" fails
     * on the mismatch before any length check, and a matching "abc" fails on length.
     */
    public final boolean validateInput() {
        try {
            if (SettingsCache.getInstance().getBoolean("IsLoginSocial")) {
                // An empty field gives "", which the isNullOrEmpty check below rejects.
                if (emailEdit.length() > 0) {
                    email = emailEdit.getText().toString().trim();
                } else {
                    email = "";
                }
                // These fields are kept because the save paths in onActivityResult and
                // onEventCallBack store them later.
                password = passwordEdit.getText().toString();
                confirmPassword = confirmPasswordEdit.getText().toString();
                if (!CommonUtils.isNetworkConnected()) {
                    CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.no_network_connection));
                    return false;
                }
                if (CommonUtils.isNullOrEmpty(email)) {
                    CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.err_empty_username));
                    return false;
                } else {
                    if (!email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                        CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.err_message_username));
                        return false;
                    }
                }
                if (CommonUtils.isNullOrEmpty(password)) {
                    CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.err_password));
                    return false;
                } else {
                    if (!password.equals(confirmPassword)) {
                        CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.err_confirm_pass));
                        return false;
                    }
                    if (password.length() < 6) {
                        CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.err_password_length));
                        return false;
                    }
                    boolean isPasswordValid = CommonUtils.isPasswordContainsDigit(password)
                            && CommonUtils.hasUpperAndLowerCase(password)
                            && CommonUtils.isPasswordLengthValid(password);
                    if (!isPasswordValid) {
                        CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.pw_rule_hint));
                        return false;
                    }
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SetPasswordFragment doVeryfiedInput");
        }
        // When the IsLoginSocial flag is false, none of the checks run and the method returns
        // true.
        return true;
    }


    /**
     * Acts only on this fragment's request code and a KEY_ERRORCODE equal to SUCCSESS; other
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == this.requestCode) {
                if (data != null && data.getExtras() != null) {
                    int loginStatus = data.getExtras().getInt("KEY_ERRORCODE");
                    if (loginStatus == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                        // The success message is formatted with the email saved during validation,
                        // not with the field's current text.
                        String messages = String.format(getString(R.string.msg_updated_email), email);
                        CommonUtils.showToastSuccess(getActivity(), messages);
                        // The email is stored plain, as the encoded email and as the encoded user
                        // name. The password is stored twice through encodeBase64, and the account
                        // is flagged as having a password.
                        UserSettings.setEmail(email);
                        UserSettings.setEncodedEmail(CommonUtils.encodeBase64(email));
                        UserSettings.setEncodedPassword(CommonUtils.encodeBase64(password));
                        UserSettings.setEncodedUserName(CommonUtils.encodeBase64(email));
                        UserSettings.setEncodedLoginPassword(CommonUtils.encodeBase64(password));
                        UserSettings.setHasPassword(true);
                        finishAfterDelay();
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SetPasswordFragment  onActivityResult");
        }
    }


    @Override
    public void onDestroyView() {
        // The guard keeps unregister from running for a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Applies the same success handling as onActivityResult, but for a TwoFactorResultEvent posted
     * on the bus. Any other value, or null, is ignored.
     */
    @Subscribe
    public void onEventCallBack(TwoFactorResultEvent value) {
        try {
            if (value != null && value.value == CommonEnum.TwoFactorResultCode.SUCCSESS.getValue()) {
                String messages = String.format(getString(R.string.msg_updated_email), email);
                CommonUtils.showToastSuccess(getActivity(), messages);
                UserSettings.setEmail(email);
                UserSettings.setEncodedEmail(CommonUtils.encodeBase64(email));
                UserSettings.setEncodedPassword(CommonUtils.encodeBase64(password));
                UserSettings.setEncodedUserName(CommonUtils.encodeBase64(email));
                UserSettings.setEncodedLoginPassword(CommonUtils.encodeBase64(password));
                UserSettings.setHasPassword(true);
                finishAfterDelay();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SetPasswordFragment  onEventCallBack");
        }
    }

    // Gives the success message time to show before the callback closes the screen.
    public final void finishAfterDelay() {
        // The no-argument Handler posts to the calling thread's looper, so runCallback runs on
        // that thread 1500 ms later.
        new Handler().postDelayed(this::runCallback, 1500L);
    }

    /**
     * Any exception thrown by the host's callback is logged and not passed on.
     */
    private void runCallback() {
        try {
            if (callback != null) {
                callback.execute();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SetPasswordFragment run");
        }
    }
}
