/*
 * Change-login-email screen: the user types a new email and the account password, and a settings
 * presenter carries out the request. initViews wires the views, click handlers and text watchers,
 * then bindData fills in the current login name and the terms text, and onResume repeats bindData.
 * The toolbar's right button and the change button both run validateInput, which stores the
 * trimmed email in the email field before the password goes to presenter.showInfo. The presenter
 * answers through showMessage, and on "Success" the new email is saved to UserSettings, the
 * listener is told and the screen closes.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;

public class ChangeUserNameFragment extends BasePresenterFragment<SettingsViewListener> implements
        MessageView, View.OnClickListener {
    /**
     * Filled by validateInput and read later by hideLoading and showMessage, so a validation pass
     * has to run before either of them uses it.
     */
    public String email;
    public CustomTextViewV2 titleText;
    public CustomEdittext emailEdit;
    public CustomEdittext passwordEdit;
    public ImageView togglePasswordButton;
    public CustomTextView termsText;
    public CustomTextView policyText;
    /**
     * Set to true only in the "Success" branch of showMessage.
     */
    public boolean changed = false;
    /**
     * Starts true. togglePasswordVisibility reads it to choose which transformation to apply and
     * flips it after each tap.
     */
    public boolean passwordHidden = true;
    /**
     * Has to be set through setListener before a change succeeds. showMessage calls it directly,
     * and a null listener throws inside that method's try, which logs the exception and never
     * reaches onBack.
     */
    public UserNameListener listener;
    /**
     * Visible only while the password box has text, as set by the watcher in addTextWatchers.
     */
    public LinearLayout clearPasswordLayout;
    /**
     * Visible only while the email box has text; clicking it empties the email box.
     */
    public LinearLayout clearEmailLayout;

    /**
     * Toolbar submit path: the keyboard is hidden only when validation passes, then the raw,
     * untrimmed password goes to the presenter.
     */
    private void submit(View v) {
        if (validateInput()) {
            CommonUtils.hideKeyboard(getActivity());// ẩn bàn phím
            presenter.showInfo(passwordEdit.getText().toString());
        }
    }

    @Override
    public void initViews(View v) {
        //Hiển thị bàn phím
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open while the screen is built, so the user can type straight
        // into the email box that gets focus below.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        //Toolbar
        CustomToolbarV2 toolbar = v.findViewById(R.id.toolbarView);
        //TextView
        titleText = v.findViewById(R.id.titleText);

        emailEdit = v.findViewById(R.id.emailEdt);
        passwordEdit = v.findViewById(R.id.passwordEdt);
        togglePasswordButton = v.findViewById(R.id.toggleButton);
        //Điều khoản và chính sách
        termsText = v.findViewById(R.id.termsText);
        policyText = v.findViewById(R.id.policyText);
        // Button thay đổi tên đăng nhập
        CustomButtonV2 changeUserNameButton = v.findViewById(R.id.changeUserNameBtn);
        clearPasswordLayout = v.findViewById(R.id.clearPasswordLayout);
        clearEmailLayout = v.findViewById(R.id.clearEmailLayout);
        //set sự kiện click
        clearEmailLayout.setOnClickListener(this);
        changeUserNameButton.setOnClickListener(this);
        togglePasswordButton.setOnClickListener(this);
        //request focus cho ô nhập email
        emailEdit.requestFocus();
        // The watchers react only to later edits, so both clear areas keep their layout visibility
        // until the first change.
        addTextWatchers();
        bindData();// load dữ liệu
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The right toolbar button submits the form and the left one leaves the screen without
        // saving.
        toolbar.setOnclickRightButton(this::submit);
        toolbar.setOnclickLeftButton(this::onCancelClicked);
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.changeLoginName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_user;
    }

    @Override
    public void showLoading() {
        // Reuses the warning dialog to show the processing text while the presenter works.
        CommonUtils.showWarningDialog(getActivity(), getString(R.string.com_processingHudString));
    }

    @Override
    public SettingsViewListener createPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    public void hideLoading() {
        // Connectivity is checked again here. When online, the email captured by the last
        // validateInput goes to presenter.showWarning; otherwise a network message is shown.
        if (CommonUtils.isNetworkConnected())
            presenter.showWarning(email);
        else
            CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.com_massage_NetWorkHudString));
    }

    @Override
    public void showMessage(String s) {
        // Every exception raised below is logged under a fixed tag and not rethrown. This includes
        // the NullPointerException that a null s causes in the string switch.
        try {
            switch (s) {
                // The server reports that the email already belongs to an account, and the screen
                // stays open.
                case "DuplicateUserName":// email đã được sử dụng để tạo tài khoản này
                    String messageDuplicateUserName = getString(R.string.email_Valid_IsDuplicate);
                    CommonUtils.showWarningDialog(getActivity(), messageDuplicateUserName);
                    break;
                case "Success": // thành công
                    changed = true;
                    // The current and the previous stored login names are both set to the Base64
                    // form of the new email, so they match after the change.
                    UserSettings.setUserNameCrypt(CommonUtils.encodeBase64(email));// Tên đăng nhập dạng mã hoá
                    UserSettings.setOldUserNameCrypt(CommonUtils.encodeBase64(email));// Tên đăng nhập cũ dạng mã hoá
                    UserSettings.setEmail(email); // tên đăng nhập dạng bình thường
                    // String.format puts the new email into the resource text's placeholder.
                    String message = String.format(getString(R.string.changeUserName_UpdatedName), this.email);
                    CommonUtils.showToastSuccess(getActivity(), message);
                    listener.onUserNameChanged(email);
                    onBack();
                    break;
                default:
                    // Any other result string, an empty one for example, shows a generic failure
                    // toast.
                    String messageException = getString(R.string.changeUserName_UpdatedName_Failed);
                    CommonUtils.showToastError(getActivity(), messageException);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ChangeAccountFragment doChangeUserNameSuccess");
        }
    }

    /**
     * validateInput: Kiểm tra đã nhập vào đủ thông tin chưa
     * Email validate
     * Email sai định dạng trả về false
     */
    public final boolean validateInput() {
        // Checks run in this order: network, email present, email format, password present,
        // password length. The first check that fails shows its own dialog and the method returns
        // false, so each call shows at most one message.
        if (CommonUtils.isNetworkConnected()) {
            // Set on every online call, even when a later check fails. Surrounding spaces are
            // dropped, but the password below keeps its spaces.
            this.email = emailEdit.length() > 0 ? emailEdit.getText().toString().trim() : "";
            String password = passwordEdit.getText().toString();

            if (!CommonUtils.isNullOrEmpty(email)) {// nếu email tạo tài khoản mới k dc null hoặc empty
                if (email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) { // regex
                    if (!CommonUtils.isNullOrEmpty(password)) {
                        // Six characters is the minimum: "12345" fails here and "123456" passes.
                        if (password.length() >= 6) {// độ dài mật khẩu
                            return true;
                        } else {
                            CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.signUp_PasswordValidMaxLenghtHudString)); // mật khẩu quá ngắn
                        }
                    } else {
                        CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.login_PasswordIsNullHudString)); // k nhập mật khẩu ?
                    }
                } else {
                    CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.email_Valid_IsInCorrect)); // email k đúng định dạng
                }
            } else {
                CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.email_IsNullHudString)); // k nhập email ?
            }
        } else {
            CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.com_warning_NetWorkHudString)); // Nếu mất kết nối => thông báo kiểm tra kết nối
        }
        return false;

    }

    /**
     * doBindDataToView : bind data to view
     * Nếu đặt mật khẩu rồi thì hiển thị tên đăng nhập (Email).
     */
    public final void bindData() {
        try {
            // Only accounts with a password set get the decrypted stored login name as the title;
            // otherwise the title keeps its layout text.
            if (UserSettings.isAlreadySetPassword()) {
                String oldUserName = UserSettings.getUserNameCrypt();
                oldUserName = CommonUtils.decrypt(oldUserName);
                titleText.setText(oldUserName);
            }
            // HTML PRIVACY AND TERM
            termsText.setText(Html.fromHtml(getResources().getString(R.string.homePage_PrivacyTermsFirstString)));
            policyText.setText(Html.fromHtml(getResources().getString(R.string.homePage_PrivacyTermsLastString)));


        } catch (Exception ex) {
            // A failure while decrypting or reading resources is only logged, and the views keep
            // whatever they showed before.
            CommonUtils.logException(ex, "ChangeAccountFragment  doBindDataToView");
        }
    }

    /**
     * doShowHidePass: ẩn hiện mật khẩu
     */
    public final void togglePasswordVisibility() {
        // The flag names the state that this tap applies. True masks the text and shows the
        // open-eye icon; false reveals the text and shows the hidden-eye icon.
        if (passwordHidden) {
            togglePasswordButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_open, getContext().getTheme()));
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            togglePasswordButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_hide, getContext().getTheme()));
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Changing the transformation method can move the caret, so it is put back at the end of
        // the text.
        passwordEdit.setSelection(passwordEdit.getText().length());
        passwordHidden = !passwordHidden;
    }

    /**
     * doShowImagVisible : se hien thi hay an dell X xoa noi dung nhap
     */
    public final void addTextWatchers() {
        try {
            passwordEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Typing one character shows the clear area, and deleting back to empty hides
                    // it again.
                    if (editable.toString().length() > 0) {
                        clearPasswordLayout.setVisibility(View.VISIBLE);
                    } else {
                        clearPasswordLayout.setVisibility(View.GONE);
                    }
                }
            });

            emailEdit.addTextChangedListener(new TextWatcher() {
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
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ChangeAccountFragment doShowImagVisible");
        }
    }

    /**
     * onCancelClicked: Khi click trở về màn hình trước
     */
    private void onCancelClicked(View v) {
        onBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Unlike submit, this path leaves the keyboard open.
            case R.id.changeUserNameBtn:// thực hiện thay đổi tên đăng nhập
                if (validateInput()) {// kiểm tra email + mật khẩu  validate
                    presenter.showInfo(passwordEdit.getText().toString());
                }
                break;
            case R.id.toggleButton://  ẩn hiện mật khẩu
                togglePasswordVisibility();
                break;
            // nút Xoá thông tin nhập email
            case R.id.clearEmailLayout:
                // Clearing the text fires the email watcher, which hides the clear area too; the
                // explicit call below keeps it hidden either way.
                emailEdit.getText().clear();
                clearEmailLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored settings each time the screen comes back to the foreground, so the
        // title follows the stored login name.
        bindData();
    }

    /**
     * Callback that receives the new email after a successful change.
     */
    public interface UserNameListener {
        void onUserNameChanged(String userName);
    }

    public void setListener(UserNameListener listener) {
        this.listener = listener;
    }
}
