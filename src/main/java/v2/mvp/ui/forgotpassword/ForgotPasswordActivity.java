package v2.mvp.ui.forgotpassword;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.AcctiveWebAccountStateRes;
import com.cyretro.finance.service.MembershipService;

import unnamed.BaseButtonDialogFragment;
import unnamed.FragmentConstants;
import unnamed.ConfirmDialogFragment;
import unnamed.ForgotPasswordPresenter;
import unnamed.LoadingDialog;
import unnamed.LoggingCallback;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.forgotpassword.webview.ForgotPasswordWebviewActivity;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;
import unnamed.ForgotPasswordContract;

/**
 * Activity cho màn hình quên mật khẩu
 *
 */
public class ForgotPasswordActivity extends BaseActivity<ForgotPasswordContract> implements LoggingCallback, View.OnClickListener {
    public EditText edtEmail;
    public CustomButton btnSubmit;
    public CustomToolbarV2 toolbar;

    public String email;
    /**
     * Shared intent key, read by ForgotPasswordWebviewActivity.renderWebview.
     */
    public static String userNameKey = "userName";

    /* Layout clear email */
    public LinearLayout layoutClearEmail;

    public boolean isBackAfterDialog;

    public LoadingDialog resetRequestDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgot_password_v2;
    }

    @Override
    public void initData() {
        TextView txtDescription = findViewById(R.id.txtDescription);
        btnSubmit = findViewById(R.id.btnSubmit);
        edtEmail = findViewById(R.id.edtEmail);
        toolbar = findViewById(R.id.toolbar);
        // Submit stays disabled until the field holds at least one character. The watcher below
        // toggles it.
        btnSubmit.setEnabled(false);
        txtDescription.setText(Html.fromHtml(getResources().getString(R.string.forgot_password_des)));
        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });
        layoutClearEmail = findViewById(R.id.layoutClearEmail);
        ImageView ivClearEmail = findViewById(R.id.ivClearEmail);
        // The watcher at 66 is already attached, so a prefilled email enables btnSubmit here. The
        // clear-button watcher is attached only afterwards, so setupFormFromIntent sets that button's
        // visibility itself.
        setupFormFromIntent();
        // Attached after setupFormFromIntent so it only reacts to later typing.
        setupEmailWatcher();

    }

    @Override
    public String getScreenName() {
        return FragmentConstants.forgotPassword;
    }


    /*
     * Gửi yêu cầu đặt lại mật khẩu
     */
    public final void sendResetRequest() {

        try {
            // showLoading and hideLoading4 hop to the UI thread, so they can be called from this
            // method or from the worker thread.
            showLoading();
            edtEmail.getText().toString().trim();

            // Khởi tạo luồng và gọi request api.
            Thread thread = new Thread(ForgotPasswordActivity.this::checkAccountState);
            // checkAccountState does a blocking MembershipService call, so it runs off the UI
            // thread. It posts its results back with runOnUiThread. Thread.start() makes the email
            // value that onClick set just before this visible to that thread.
            thread.start();


        } catch (Exception ex) {
            hideDialogLoading();
            CommonUtils.logException(ex, "ResetPassWordActivity  onClick");
        }

    }


    /**
     * Validate và gửi email
     */
    public final void validateAndSendEmail() {
        try {
            // An empty field yields "", which the isNullOrEmpty check below turns into a warning.
            email = edtEmail.length() > 0 ? edtEmail.getText().toString().trim() : "";
            if (CommonUtils.isNetworkConnected()) {
                if (CommonUtils.isNullOrEmpty(email)) {
                    CommonUtils.showWarningDialog(this, getResources().getString(R.string.emailslenth));
                    return;
                }
                boolean isVld = java.util.regex.Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matcher(email).matches();
                if (isVld) {
                    presenter.requestResetPassword(email);
                } else {
                    CommonUtils.showWarningDialog(this, getResources().getString(R.string.email_not_valid));
                }
            } else {
                CommonUtils.showWarningDialog(this, getResources().getString(R.string.errorNetwork));
            }
        } catch (Exception ex) {
            // Ghi log lỗi
            CommonUtils.logException(ex, "ForgetPassWord click_Sent");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches openForgotPasswordWebview. The webview returns RESULT_OK once
        // it reaches the login page, so this screen closes as well.
        if (resultCode == RESULT_OK && requestCode == 100) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While the calculator overlay is open, back only closes it and the press is consumed.
        if (CustomEditTextMoneyV2.calculatorShowing) {
            EventBus.getDefault().post(new CustomEditTextMoneyV2.HideCalculatorEvent());
            return;
        }
        super.onBackPressed();
        CommonUtils.hideKeyboard(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The toolbar's left button is routed here through setOnclickLeftButton(this) in
        // setupFormFromIntent.
        if (i == R.id.ivBack) {
            onBackPressed();
        } else if (i == R.id.btnSubmit) {
            CommonUtils.hideKeyboard(this);
            // The hideLoading4 calls in these branches do nothing when no dialog is showing,
            // because hideLoadingDialog checks for null and isShowing.
            if (CommonUtils.isNetworkConnected()) {
                // Lấy email
                email = edtEmail.length() > 0 ? edtEmail.getText().toString().trim() : "";

                // Kiểm tra null
                if (CommonUtils.isNullOrEmpty(email)) {
                    hideDialogLoading();
                    CommonUtils.showWarningDialog(this, getResources().getString(R.string.enter_email_type));
                    return;
                }

                // Kiểm tra tính hợp lệ của email hoặc số điện thoại
                if (!CommonUtils.isValidEmail(email) && !CommonUtils.isValidPhoneNumber(email)) {
                    hideDialogLoading();
                    CommonUtils.showWarningDialog(this, getResources().getString(R.string.error_email_phone_not_valid));
                    return;
                }

                // Gửi yêu cầu đặt lại mật khẩu
                sendResetRequest();

            } else {
                hideDialogLoading();
                CommonUtils.showToastError(this, getString(R.string.err_connect_network));
            }

        } else if (i == R.id.layoutClearEmail) {
            clearEmailInput();
        }
    }

    /**
     * Xóa dữ liệu trong edit text email
     */
    public final void clearEmailInput() {
        edtEmail.getText().clear();
        layoutClearEmail.setVisibility(View.GONE);
    }

    public final void setupFormFromIntent() {
        Intent iin = getIntent();
        if (iin != null) {
            // Prefills from the "Email" extra. A null or empty extra leaves the field untouched.
            email = iin.getStringExtra("Email");
            if (!CommonUtils.isNullOrEmpty(email)) {
                edtEmail.setText(email);
            }
        }
        if (email != null && email.length() > 0) {
            layoutClearEmail.setVisibility(View.VISIBLE);
        } else {
            layoutClearEmail.setVisibility(View.GONE);
        }
        toolbar.setTitle(getResources().getString(R.string.forgetPass));
        toolbar.setLayoutCenterVisible(false);
        toolbar.setOnclickLeftButton(this);
        // Puts the cursor after any prefilled text.
        edtEmail.setSelection(edtEmail.getText().length());

        layoutClearEmail.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onLogged(boolean isSuccess, String message) {
        // isSuccess becomes backAfterDiag: on success, closing the dialog also leaves this screen.
        showResultDialog(message, isSuccess);
    }

    @Override
    public void onFailed(boolean isSuccess, String message) {
        showResultDialog(message, isSuccess);
    }

    private void showLoadingDialog() {
        // Created once and reused. Cancelable, so back can dismiss it.
        if (resetRequestDialog == null) {
            resetRequestDialog = CommonUtils.createProgressDialog(this);
            resetRequestDialog.setCancelable(true);
        }
        // Guard against showing the same dialog twice when showLoading is called repeatedly.
        if (!resetRequestDialog.isShowing()) {
            resetRequestDialog.show();
        }
    }

    private void hideLoadingDialog() {
        if (resetRequestDialog != null && resetRequestDialog.isShowing()) {
            resetRequestDialog.dismiss();
        }
    }

    /**
     * Hiển thị dialog alert thông tin
     *
     * @param message      : mô tả của dialog
     * @param backAfterDiag yes/no
     */
    public final void showResultDialog(String message, boolean backAfterDiag) {
        try {
            ConfirmDialogFragment ccd = ConfirmDialogFragment.newInstance(getResources().getString(R.string.notification),
                    message, new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onPositive(BaseButtonDialogFragment cc) {
                    // The flag is read at click time, not when the dialog is built. A later
                    // showResultDialog call overwrites it for any dialog still open.
                    if (isBackAfterDialog) {
                        onBackPressed();
                    } else {
                        cc.dismiss();
                    }
                }

                @Override
                public void onNegative(BaseButtonDialogFragment cc) {

                }

                @Override
                public void onNeutral(BaseButtonDialogFragment cc) {

                }
            }, R.string.txt_close);
            ccd.show(getSupportFragmentManager(), "");
            // Set after show(). This is fine because the listener only reads it when the button is
            // pressed.
            this.isBackAfterDialog = backAfterDiag;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ForgotPasswordMISAIDActivity doShowDialog");
        }
    }

    /**
     * @return Presenter
     */

    @Override
    public ForgotPasswordContract createPresenter() {
        return new ForgotPasswordPresenter(this);
    }

    @Override
    public void showLoading() {
        runOnUiThread(() -> {
            showLoadingDialog();
        });
    }

    @Override
    public void hideDialogLoading() {
        runOnUiThread(() -> {
            hideLoadingDialog();
        });
    }
    private void showAccountNotExist() {
        CommonUtils.showToastError(this, getString(R.string.AM_00005));
    }
    /**
     * Thiết lập listener cho trường nhập email.
     */
    public final void setupEmailWatcher() {
        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    layoutClearEmail.setVisibility(View.VISIBLE);
                } else {
                    layoutClearEmail.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Kiểm tra trạng thái tài khoản và xử lý dựa trên loại nhà cung cấp đăng nhập.
     */
    private void checkAccountState() {
        try {
            // Gọi API để kiểm tra trạng thái tài khoản
            new MembershipService();
            MembershipService membershipService = new MembershipService();
            // This reads the email field, trimmed, that onClick stored before sendResetRequest
            // started this thread.
            AcctiveWebAccountStateRes state = membershipService.getWebAccountState(email);
            if (state == null) {
                hideDialogLoading();
                runOnUiThread(this::showAccountNotExist);
                return;
            }

            // Xử lý logic dựa trên loại nhà cung cấp đăng nhập
            runOnUiThread(() -> handleAccountState(state));

        } catch (Exception ex) {
            // Gọi hàm đặt lại mật khẩu trong trường hợp có lỗi
            hideDialogLoading();
            runOnUiThread(this::validateAndSendEmail);
            // Ghi log lỗi
            CommonUtils.logException(ex, "MainTabActivity  onClickPostive");
        }
    }

    /**
     * Xử lý trạng thái tài khoản dựa trên loại nhà cung cấp đăng nhập.
     *
     * @param state Trạng thái tài khoản từ API
     */
    private void handleAccountState(AcctiveWebAccountStateRes state) {
        // Xử lý logic dựa trên loại nhà cung cấp đăng nhập
        if (state.getLoginProvider() != -1 && state.getLoginProvider() == CommonEnum.LoginProvider.STC.value) {
            // Gọi hàm đặt lại mật khẩu nếu tài khoản là của STC
            validateAndSendEmail();
        } else {
            // Gọi hàm quên mật khẩu trên webview
            openForgotPasswordWebview();
        }
    }

    /**
     * Mở màn hình quên mật khẩu trên webview.
     */
    public final void openForgotPasswordWebview() {
        // Ẩn dialog loading
        hideDialogLoading();

        // Chuyển sang màn hình quên mật khẩu trên webview
        Intent iin = new Intent(ForgotPasswordActivity.this, ForgotPasswordWebviewActivity.class);
        // Same key that ForgotPasswordWebviewActivity reads. The trimmed field text is sent, not
        // the email field.
        iin.putExtra(userNameKey, edtEmail.getText().toString().trim());
        // Request code 100 is what onActivityResult checks to close this screen after a successful
        // reset.
        ForgotPasswordActivity.this.startActivityForResult(iin, 100);
    }
}
