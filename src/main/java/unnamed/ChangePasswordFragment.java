/*
 * Runs the change-password screen: three password fields, each with a show/hide toggle, plus a
 * save button. initViews binds the views and listeners. Save clicks and the keyboard action on the
 * confirmation field both lead to submitPasswordChange, which checks the connection, runs
 * validateInput and passes the passwords to the presenter made by createPresenter.
 * changePassSuccess and changePassFail report the result with toasts; on success an event is
 * posted and the hosting activity is finished. Each handler catches and logs its own exceptions
 * instead of throwing them.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;
import org.greenrobot.eventbus.EventBus;

/**
 * The presenter is typed as StringTripleListener, whose onSelected receives the three password
 * strings from submitPasswordChange.
 */
public class ChangePasswordFragment extends BasePresenterFragment<StringTripleListener> implements ChangePasswordView {

    /**
     * These fields stay null until initViews runs, so the listeners and validation depend on that
     * call having happened first.
     */
    public CustomEdittext currentPasswordInput;
    public CustomEdittext newPasswordInput;
    public CustomEdittext confirmPasswordInput;

    /**
     * The drawables of these icons are swapped by the toggle listeners, and their visibility
     * follows the field's text through bindClearIcon.
     */
    public ImageView currentPasswordToggle;
    public ImageView newPasswordToggle;
    public ImageView confirmPasswordToggle;
    /**
     * One flag is shared by all three toggle listeners; there is not one per field. Example:
     * reveal the current password (the flag becomes true), then tap the new-password toggle. That
     * toggle takes the masking branch for a field that is already masked and sets the flag back to
     * false.
     */
    public boolean passwordVisible;
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // A submit happens only for the confirmation field's action, even if this listener is
            // set on other fields; initViews attaches it to the confirmation field only.
            if (v.getId() == confirmPasswordInput.getId()) {
                submitPasswordChange();
            }
            // Returning false leaves the action unconsumed, so the default editor behaviour still
            // runs after the submit.
            return false;
        }
    };

    public View.OnClickListener currentPasswordToggleListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // When the flag is true, PasswordTransformationMethod masks the field again;
                // otherwise HideReturnsTransformationMethod shows the plain text.
                if (passwordVisible == true) {
                    currentPasswordToggle.setImageDrawable(getResources().getDrawable(R.drawable.search_selected, getContext().getTheme()));
                    currentPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation switch,
                    // in both branches.
                    currentPasswordInput.setSelection((currentPasswordInput.getText().length()));
                    passwordVisible = !passwordVisible;
                } else {
                    currentPasswordToggle.setImageDrawable(getResources().getDrawable(R.drawable.unsearch_selected, getContext().getTheme()));
                    currentPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    currentPasswordInput.setSelection(currentPasswordInput.getText().length());
                    passwordVisible = !passwordVisible;
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SettingChangePasswordFragmentV2 onClick");
            }
        }
    };

    /**
     * Same logic as the current-password toggle, applied to the new-password field and reading the
     * same shared flag.
     */
    public View.OnClickListener newPasswordToggleListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                if (passwordVisible == true) {
                    newPasswordToggle.setImageDrawable(getResources().getDrawable(R.drawable.search_selected, getContext().getTheme()));
                    newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordInput.setSelection((newPasswordInput.getText().length()));
                    passwordVisible = !passwordVisible;
                } else {
                    newPasswordToggle.setImageDrawable(getResources().getDrawable(R.drawable.unsearch_selected, getContext().getTheme()));
                    newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordInput.setSelection(newPasswordInput.getText().length());
                    passwordVisible = !passwordVisible;
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SettingChangePasswordFragmentV2 onClick");
            }
        }
    };

    /**
     * Same logic again for the confirmation field, also driven by the shared passwordVisible flag.
     */
    public View.OnClickListener confirmPasswordToggleListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                if (passwordVisible == true) {
                    confirmPasswordToggle.setImageDrawable(getResources().getDrawable(R.drawable.search_selected, getContext().getTheme()));
                    confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPasswordInput.setSelection((confirmPasswordInput.getText().length()));
                    passwordVisible = !passwordVisible;
                } else {
                    confirmPasswordToggle.setImageDrawable(getResources().getDrawable(R.drawable.unsearch_selected, getContext().getTheme()));
                    confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPasswordInput.setSelection(confirmPasswordInput.getText().length());
                    passwordVisible = !passwordVisible;
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SettingChangePasswordFragmentV2 onClick");
            }
        }
    };

    /**
     * Routes through onSaveClicked so that any exception raised while submitting is logged rather
     * than escaping the click callback.
     */
    public View.OnClickListener saveClickListener = v -> this.onSaveClicked(v);


    private void onSaveClicked(View v) {
        try {
            submitPasswordChange();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ChangePassWord click_save");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_change_password;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbarV2) {
        // The base toolbar setup runs first, and only then is the toolbar's right-hand area
        // hidden.
        super.setupToolbar(customToolbarV2);
        try {
            customToolbarV2.setLayoutRightVisible(false);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingChangePasswordFragmentV2 initialCustomToolbar");
        }
    }

    @Override
    public void initViews(View rootView) {
        try {
            currentPasswordInput = rootView.findViewById(R.id.old_password_input);
            newPasswordInput = rootView.findViewById(R.id.new_password_input);
            confirmPasswordInput = rootView.findViewById(R.id.confirmation_password_input);
            // Clicks are registered on these containers. The ImageViews looked up below only have
            // their drawable and visibility changed.
            LinearLayout btnCurrentPwdToggle = rootView.findViewById(R.id.btn_current_pwd_toggle);
            LinearLayout btnNewPwdToggle = rootView.findViewById(R.id.btn_new_pwd_toggle);
            LinearLayout btnConfirmPwdToggle = rootView.findViewById(R.id.btn_confirmation_toggle);

            currentPasswordToggle = rootView.findViewById(R.id.current_pwd_toggle);
            newPasswordToggle = rootView.findViewById(R.id.new_pwd_toggle);
            confirmPasswordToggle = rootView.findViewById(R.id.confirmation_pwd_toggle);
            // Looked up as CustomButtonV2 but held as a Button, since only setOnClickListener is
            // used on it.
            Button btnSaveChangePwd = (CustomButtonV2) rootView.findViewById(R.id.btn_save_change_pwd);
            btnCurrentPwdToggle.setOnClickListener(currentPasswordToggleListener);
            btnNewPwdToggle.setOnClickListener(newPasswordToggleListener);
            btnConfirmPwdToggle.setOnClickListener(confirmPasswordToggleListener);
            btnSaveChangePwd.setOnClickListener(saveClickListener);
            // Show each toggle icon only while its field has text
            bindClearIcon(currentPasswordInput, currentPasswordToggle);
            bindClearIcon(newPasswordInput, newPasswordToggle);
            bindClearIcon(confirmPasswordInput, confirmPasswordToggle);
            // Submit from the keyboard action of the confirmation field
            confirmPasswordInput.setOnEditorActionListener(editorActionListener);
            // Show keyboard
            CommonUtils.showKeyboard(getActivity(), currentPasswordInput);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingChangePasswordFragmentV2 fragmentGettingStarted");
        }
    }

    @Override
    public void changePassSuccess() {
        try {
            // Shows the success toast, then posts PasswordChangedEvent on the default EventBus for
            // any subscribers.
            CommonUtils.showToastSuccess(getActivity(), getResources().getString(R.string.settings_password_change_success));
            EventBus.getDefault().post(new PasswordChangedEvent());
            // The hosting activity is finished 200 ms later. A no-argument Handler posts to the
            // calling thread's Looper, and the Runnable runs outside this try block.
            new Handler().postDelayed(() -> closeScreen(), 200);
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingChangePasswordFragmentV2 changePassSuccess");
        }
    }

    @Override
    public void changePassFail() {
        try {
            // Every failure reported by the presenter gets one general message; the fields are
            // neither cleared nor refocused.
            CommonUtils.showToastError(getActivity(), getResources().getString(R.string.settings_password_incorrect_general));
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingChangePasswordFragmentV2  changePassFail");
        }
    }

    /**
     * Finishes the whole hosting activity, not just this fragment.
     */
    private void closeScreen() {
        getActivity().finish();
    }


    @Override
    public StringTripleListener createPresenter() {
        // The presenter is built with this fragment as its ChangePasswordView.
        return new ChangePasswordPresenter(this);
    }

    /**
     * Shows the icon while the input has text and hides it when the input is empty.
     */
    public final void bindClearIcon(CustomEdittext edtInput, ImageView imgViewToClear) {
        // Adds a watcher rather than replacing one, so calling this twice on the same field stacks
        // two watchers.
        edtInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // In practice the length decides. Typing the first character gives length 1
                    // and shows the icon; deleting the last gives 0 and sets GONE, which also
                    // removes the icon from the layout.
                    if (!s.equals("") && (s.length() >= 1)) {
                        imgViewToClear.setVisibility(View.VISIBLE);
                    } else {
                        imgViewToClear.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e, "SettingChangePasswordFragmentV2 onTextChanged");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Validates the form and sends the password change; warns when there is no connection.
     */
    public final void submitPasswordChange() {
        try {
            // Connectivity is checked before validation, so an offline user sees only the internet
            // warning, even when the form is also invalid.
            if (CommonUtils.isNetworkConnected()) {
                if (validateInput()) {
                    String newPassword = newPasswordInput.getText().toString();
                    String newPasswordConfirm = confirmPasswordInput.getText().toString();
                    String oldPassword = currentPasswordInput.getText().toString();
                    // The presenter receives the arguments in the order new, confirmation, old,
                    // which differs from the order the fields appear on screen.
                    presenter.onSelected(newPassword, newPasswordConfirm, oldPassword);
                }
            } else {
                CommonUtils.showToastWarning(getActivity(), getResources().getString(R.string.warning_internet));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingChangePasswordFragmentV2 onSave");
        }
    }

    /**
     * Validate the change password form
     */
    public final boolean validateInput() {
        // Checks run in a fixed order. The first failure shows one warning dialog and returns
        // false, so the user sees at most one problem per attempt.
        try {
            String newPassword = newPasswordInput.getText().toString();
            String passwordConfirmation = confirmPasswordInput.getText().toString();
            String oldPassword = currentPasswordInput.getText().toString();

            // Check required password
            if (TextUtils.isEmpty(oldPassword)) {
                CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.user_infor_password_empty));
                currentPasswordInput.requestFocus();
                return false;
            }

            // Check empty password
            if (CommonUtils.isNullOrEmpty(newPassword)) {
                CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.forgotpassword_current_password_empty));
                newPasswordInput.requestFocus();
                return false;
            }

            // Check confirm must have text
            if (TextUtils.isEmpty(passwordConfirmation)) {
                CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.forgotpassword_confirm_password));
                confirmPasswordInput.requestFocus();
                return false;
            }

            // Constraint. Mật khẩu mới phải khác mật khẩu cũ
            if (oldPassword.equalsIgnoreCase(newPasswordInput.getText().toString())) {
                CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.change_password_not_same_before));
                return false;
            }

            // Current password must match the stored one
            if (!currentPasswordInput.getText().toString().equals(CommonUtils.decrypt(UserSettings.getPasswordCrypt()))) {
                CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.change_password_same_before));
                currentPasswordInput.setError(getString(R.string.change_password_confirm_incorrect));
                currentPasswordInput.setSelection(currentPasswordInput.getText().toString().length());
                return false;
            }
            // Constraint. Password and confirm password must be equal
            if (!newPassword.equals(passwordConfirmation)) {
                CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.change_password_new_password_and_confirm_must_equal));
                return false;
            }

            // Constraint. Password and confirm password must be case-insensitive equal
            if (!newPassword.equalsIgnoreCase(passwordConfirmation)) {
                CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.activity_reset_password_notification));
                return false;
            }

            // Check the new password: digit, upper and lower case, length
            if (!CommonUtils.isPasswordContainsDigit(newPassword) || !CommonUtils.hasUpperAndLowerCase(newPassword) || !CommonUtils.isPasswordLengthValid(newPassword)) {
                CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.change_password_invalid));
                return false;
            }

            // Return true meaning valid form
            return true;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ResetPassWordActivity  onClick");
            return false;
        }

    }
}
