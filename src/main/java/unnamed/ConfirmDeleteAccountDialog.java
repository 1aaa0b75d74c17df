package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Asks for either the saved password or a six-digit code shown on screen before listener.onConfirm
 * runs. The mode is chosen by comparing mode with the setting_password string, ignoring case.
 */
public class ConfirmDeleteAccountDialog extends BaseDialogFragment {
    public String title;
    public String detail;
    public String mode;
    public ConfirmListener listener;
    public CustomEdittext inputEdit; // trường nhập mã xác nhận
    public ImageView toggleIcon; // nút thay đổi chế độ hiện
    public boolean passwordVisible;
    public CustomTextView errorText;
    /**
     * Set anew in every onCreateDialog, in the range 100000 to 999999, so it always has exactly
     * six digits.
     */
    public int captchaCode;
    public CustomTextViewV2 confirmButton;
    public CustomTextViewV2 cancelButton;

    private void onCancelClick(View v) {
        try {
            if (listener != null) {
                // Đóng Dialog
                dismiss();
                //Gọi hàm onCancel()
                listener.onCancel();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogConfirmDeleteFragment btnCancel onClick");
        }
    }

    private void onConfirmClick(View v) {
        try {
            // With no listener, the click does nothing at all, not even show an error.
            if (listener != null) {
                //Kiểm tra nếu trường nhập xác nhận có ít hơn 6 ký tự
                if (inputEdit.getText().toString().trim().length() < 6) {
                    //Hiện lỗi ở dưới trường nhập
                    errorText.setVisibility(View.VISIBLE);
                    //Nếu là chế độ mật khẩu thì hiện lỗi chưa điền mật khẩu, ngược lại thì bảo điền mã xác nhận
                    if (mode.equalsIgnoreCase(getString(R.string.setting_password))) {
                        errorText.setText(getString(R.string.error_please_enter_password));
                    } else {
                        errorText.setText(R.string.error_confirmation_code);
                    }
                } else {
                    // khai báo biến result
                    boolean result;
                    // equalsIgnoreCase is called on mode, so a null mode throws here and is only
                    // logged by the catch below.
                    if (mode.equalsIgnoreCase(getString(R.string.setting_password))) {
                        // Nếu mode là mật khẩu, kiểm tra mật khẩu có đúng hay không
                        // So sánh chính xác, phân biệt chữ hoa chữ thường
                        result = inputEdit.getText().toString().equals(CommonUtils.decrypt(UserSettings.getPasswordCrypt()));
                        //Nếu sai mật khẩu thì bảo lỗi mật khẩu và thoát hàm
                        if (!result) {
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(getString(R.string.mess_error_password));
                            return;
                        }
                        // Ẩn lỗi và gọi hàm onConfirm(), không đóng Dialog
                        errorText.setVisibility(View.GONE);
                        listener.onConfirm();
                        return;
                    } else {
                        //Ngược lại thì kiểm tra bởi số xác nhận
                        result = inputEdit.getText().toString().equalsIgnoreCase(String.valueOf(captchaCode));
                        //Nếu nhập sai số xác nhận thì hiển thị lỗi và thoát hàm
                        if (!result) {
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(R.string.error_confirmation_code);
                            return;
                        }
                    }
                    // Ẩn lỗi và đóng Dialog
                    errorText.setVisibility(View.GONE);
                    // dismiss comes before onConfirm, so the listener runs while the dialog is
                    // already closing. In password mode the listener itself must close it.
                    dismiss();
                    // Gọi hàm onConfirm()
                    listener.onConfirm();
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogConfirmDeleteAccount  onClick");
        }
    }

    public View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Nếu chuỗi hiện đang hiển thị thì ẩn đi
                if (passwordVisible) {
                    toggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_toggle_password_hide, getContext().getTheme()));
                    inputEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // The cursor is moved back to the end after switching the transformation, so
                    // typing continues after the last character.
                    inputEdit.setSelection(inputEdit.getText().length());
                    passwordVisible = !passwordVisible;
                } else {
                    // Ngược lại thì hiện
                    toggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_toggle_password_show, getContext().getTheme()));
                    inputEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    inputEdit.setSelection(inputEdit.getText().length());
                    passwordVisible = !passwordVisible;
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SettingChangePasswordFragmentV2 onClick");
            }
        }
    };

    /**
     * Hàm ẩn nút
     */
    public static void hideDialogButtons(final DialogInterface dialog) {
        try {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogBaseFragment onShow");
        }
    }

    /**
     * These values are also kept in the arguments Bundle so a recreated instance can restore them;
     * the listener lives only on the instance built here.
     */
    public static ConfirmDeleteAccountDialog newInstance(String mode, String title, String detail, ConfirmListener listener) {
        ConfirmDeleteAccountDialog fragment = new ConfirmDeleteAccountDialog();
        fragment.mode = mode;
        fragment.title = title;
        fragment.detail = detail;
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putString("mode", mode);
        args.putString("title", title);
        args.putString("detail", detail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        if (getArguments() != null) {
            mode = getArguments().getString("mode");
            title = getArguments().getString("title");
            detail = getArguments().getString("detail");
        }
        // Tạo 1 LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Đổi theme của Activity
        getActivity().getTheme().applyStyle(R.style.AppThemeDialog, false);
        final View dialogLayout = inflater.inflate(R.layout.dialog_fragment_confirm_delete_account, getActivity().findViewById(R.id.content));
        // Ánh xạ view
        CustomTextView detailText = dialogLayout.findViewById(R.id.txtDetail);
        TextView labelText = dialogLayout.findViewById(R.id.txtLabel);
        inputEdit = dialogLayout.findViewById(R.id.edtInput);
        errorText = dialogLayout.findViewById(R.id.txtError);
        CustomTextView captchaText = dialogLayout.findViewById(R.id.txtCaptcha);
        toggleIcon = dialogLayout.findViewById(R.id.imgToggle);
        confirmButton = dialogLayout.findViewById(R.id.btnConfirm);
        cancelButton = dialogLayout.findViewById(R.id.btnCancel);
        // Tạo 1 AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(dialogLayout);
        // Đặt chữ đậm
        captchaText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // Set listener cho nút thay đổi hiện mật khẩu
        toggleIcon.setOnClickListener(toggleListener);
        //Nếu chế độ là chế độ mật khẩu
        if (mode.equalsIgnoreCase(getString(R.string.setting_password))) {
            // Đặt gợi ý cho trường nhập
            inputEdit.setHint(getString(R.string.hint_password));
            // Ẩn TextView - Mã xác nhận
            captchaText.setVisibility(View.GONE);
        } else {
            // Hiện TextView - Mã xác nhận
            captchaText.setVisibility(View.VISIBLE);
            // Đặt gợi ý cho trường nhập
            inputEdit.setHint(R.string.hint_captcha);
            // Đặt kiểu nhập TextView là số
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Tạo mã xác nhận
        captchaCode = new Random().nextInt(900000) + 100000;
        captchaText.setText(String.valueOf(captchaCode));
        // hiện bàn phím
        CommonUtils.showKeyboard(getActivity(), inputEdit);

        // Thiết lập nghe thay đổi
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ẩn lỗi
                errorText.setVisibility(View.GONE);
                // Any edit hides the error. The toggle shows only for non-empty input in password
                // mode, so it never appears for an empty field.
                if (s.length() > 0) {
                    // Chỉ hiện nút thay đổi hiện mật khẩu ở chế độ mật khẩu
                    if (mode.equalsIgnoreCase(getString(R.string.setting_password))) {
                        toggleIcon.setVisibility(View.VISIBLE);
                    } else {
                        toggleIcon.setVisibility(View.GONE);
                    }
                } else {
                    // Ẩn nút thay đổi hiện mật khẩu
                    toggleIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Đặt text theo nội dung
        if (mode != null) {
            detailText.setText(Html.fromHtml(mode));
        }

        confirmButton.setOnClickListener(v -> ConfirmDeleteAccountDialog.this.onCancelClick(v));

        cancelButton.setOnClickListener(v -> ConfirmDeleteAccountDialog.this.onConfirmClick(v));
        // Tạo đối tượng Dialog
        AlertDialog dialog = builder.create();
        // set nền cho Dialog
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_delete);
        // Set listener khi dialog hiển thị lên
        dialog.setOnShowListener(ConfirmDeleteAccountDialog::hideDialogButtons);
        // Trả về dialog
        return dialog;
    }

    /**
     * The system needs a public no-argument constructor to recreate a fragment.
     */
    public ConfirmDeleteAccountDialog() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
