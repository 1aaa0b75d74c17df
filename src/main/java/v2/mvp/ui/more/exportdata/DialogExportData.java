/*
 * Shows a dialog that takes an email address and asks MembershipService to send an export to it.
 * onCreateDialog inflates the layout, binds the views and calls initView. initView keeps the send
 * button disabled until the email field holds non-blank text, and pre-fills the field with the
 * user name when that name ends in @gmail.com. Sending builds an ExportParamaterService from the
 * constructor's ExportParamater and runs the service call on a new thread. The result comes back
 * to the UI thread either as the success layout or as an error toast, and after success the
 * emailSent flag turns the same button into a close button.
 */
package v2.mvp.ui.more.exportdata;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.entity.ExportParamater;
import com.cyretro.finance.model.entity.ExportParamaterService;
import com.cyretro.finance.model.serviceresult.ExportParamaterServiceRes;
import com.cyretro.finance.service.MembershipService;

import unnamed.BaseDialogFragment;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;

import vn.com.cyretro.misafinancialbook.R;

/**
 * @Xuất dữ liệu
 */

public class DialogExportData extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Binding view
     */
    @BindView(R.id.ctv_email)
    public CustomEdittext ctvEmail;
    /**
     * Acts as the send button until a send succeeds and as the close button after that; its alpha
     * of 0.5 or 1 tracks whether it is enabled.
     */
    @BindView(R.id.tv_right)
    public CustomTextView tvRight;
    @BindView(R.id.ctv_title)
    public CustomTextView ctvTitle;
    @BindView(R.id.tv_information)
    public CustomTextView tvInformation;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    /**
     * Swapped to the sent-successfully image by setupUiSuccess.
     */
    @BindView(R.id.iv_center_top)
    public ImageView ivCenterTop;

    /**
     * biến check xem đã gửi xong chưa
     */
    public boolean emailSent = false;
    /**
     * tham số xuất dữ liệu
     */
    public ExportParamater exportParameter;

    /**
     * @param exportParamater the export parameters
     */
    public DialogExportData(ExportParamater exportParamater) {
        // Kept for requestSentData; if it is null, pressing send builds and sends nothing.
        this.exportParameter = exportParamater;
    }

    /**
     * initiate view
     */
    public final void initView() {
        try {
            // The button starts dimmed and disabled because the field starts empty; the watcher
            // below re-enables it.
            tvRight.setAlpha(0.5f);
            tvRight.setEnabled(false);
            tvInformation.setText(Html.fromHtml(getString(R.string.export_data_sub_information)));
            ctvEmail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The text is trimmed before the check, so "   " keeps the button disabled
                    // while " a " enables it.
                    if (!CommonUtils.isNullOrEmpty(s.toString().trim())) {
                        tvRight.setAlpha(1f);
                        tvRight.setEnabled(true);
                    } else {
                        tvRight.setAlpha(0.5f);
                        tvRight.setEnabled(false);
                    }
                }
            });
            tvRight.setOnClickListener(this::onSendClicked);
            ivClose.setOnClickListener(this::onCloseClicked);
            if (!CommonUtils.isNullOrEmpty(CommonUtils.getUserName())) {
                if (CommonUtils.getUserName().toLowerCase().endsWith("@gmail.com"))
                    ctvEmail.setText(CommonUtils.getUserName());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogExportData initView");
        }

    }

    /**
     * Close click
     */
    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * While emailSent is false the button sends, and afterwards it only dismisses; the keyboard is
     * hidden first in both cases.
     */
    private void onSendClicked(View view) {

        CommonUtils.hideSoftKeyboard(getActivity(), ctvEmail);
        if (!emailSent) {
            if (ctvEmail.getText() != null)
                requestSentData(ctvEmail.getText().toString());
        } else {
            dismiss();
        }
    }

    /***
     * Send email
     */

    public final void requestSentData(String email) {
        try {
            if (exportParameter != null) {
                // Joins the account IDs with "_": IDs 3 and 7 give "3_7_", and the trailing "_" is
                // cut below to leave "3_7". An empty or null account list gives an empty string.
                StringBuilder lsAccountId = new StringBuilder();
                if (exportParameter.getLsAccount() != null && exportParameter.getLsAccount().size() > 0) {
                    for (Account account : exportParameter.getLsAccount()
                    ) {
                        lsAccountId.append(account.getAccountID()).append("_");
                    }
                }
                lsAccountId = new StringBuilder(lsAccountId.toString().trim());
                //xử lý nếu cuối cùng là dấu "_"
                if (lsAccountId.length() > 0) {
                    String lastIndex = Character.toString(lsAccountId.charAt(lsAccountId.length() - 1));
                    if (lastIndex.equalsIgnoreCase("_")) {
                        lsAccountId = new StringBuilder(lsAccountId.substring(0, lsAccountId.length() - 1));
                    }
                }
                ExportParamaterService exportParamaterService = new ExportParamaterService();
                exportParamaterService.setEmail(email);
                exportParamaterService.setFromDate(CommonUtils.formatEnglishDateTime(exportParameter.getFromDate()));
                exportParamaterService.setToDate(CommonUtils.formatEnglishDateTime(exportParameter.getToDate()));
                exportParamaterService.setAccountId(lsAccountId.toString());
                exportParamaterService.setUserId(UserSettings.getUserId());
                exportParamaterService.setOutputFileType(exportParameter.getFileType());

                MembershipService membershipService = new MembershipService();
                // The service call runs on a separate thread so it does not block the UI thread;
                // sendExportRequest posts each view change back to the UI thread.
                new Thread(() -> sendExportRequest(membershipService, exportParamaterService)).start();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogExportData requestSentData");
        }
    }

    /**
     * Runs on the worker thread. A successful response goes to showSuccessState. An error code is
     * compared, ignoring case, with the EmailFormat and Processing values, and any other code
     * falls back to showSendError. A null response, or one with no error code, shows the generic
     * error.
     */
    private void sendExportRequest(MembershipService membershipService, ExportParamaterService exportParamaterService) {
        ExportParamaterServiceRes res = membershipService.exportData(exportParamaterService);
        try {
            if (res != null && res.isSuccess()) {
                showSuccessState();
            } else if (res != null && !CommonUtils.isNullOrEmpty(res.getErrorCode())) {
                if (res.getErrorCode().equalsIgnoreCase(CommonEnum.ExportStatus.EmailFormat.value))
                    getActivity().runOnUiThread(this::showInvalidEmailError);
                else if (res.getErrorCode().equalsIgnoreCase(CommonEnum.ExportStatus.Processing.value))
                    getActivity().runOnUiThread(this::showProcessingError);
                else
                    getActivity().runOnUiThread(this::showSendError);
            } else {
                getActivity().runOnUiThread(this::showGenericError);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogExportData requestSentData");
        }
    }

    /**
     * Show exception trong quá trình sử lý
     */
    private void showGenericError() {
        // Shows the same message as showSendError.
        CommonUtils.showToastError(getContext(), getString(R.string.build_link_unsuccessfully));
    }

    /***
     * Cập nhật giao diện khi gửi thành công
     */

    public final void showSuccessState() {
        try {
            // Called from the worker thread, so the view update is posted to the UI thread. It is
            // skipped when the fragment has no activity.
            if (getActivity() != null)
                getActivity().runOnUiThread(this::setupUiSuccess);
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogExportData setupUiSuccess");
        }
    }

    /***
     * Hiển thị giao diện gửi thành công
     */

    private void setupUiSuccess() {
        // Set first, so the next tap on tvRight dismisses the dialog instead of sending again.
        emailSent = true;
        ivCenterTop.setImageResource(R.drawable.imgarrow_send_succesfull);
        ctvTitle.setText(R.string.email_sent);
        // The entered address is formatted into the success text here, before the email field is
        // hidden below.
        tvInformation.setText(Html.fromHtml(String.format(getString(R.string.export_data_sub_information_2), ctvEmail.getText())));
        ctvEmail.setVisibility(View.GONE);
        tvRight.setText(R.string.close);
    }

    /***
     * Trường hợp mã lỗi Processing
     */

    private void showProcessingError() {
        CommonUtils.showToastError(getContext(), getString(R.string.common_mail_sending_abnormal));
    }

    /***
     * Trường hợp email sai định dạng
     */

    private void showInvalidEmailError() {
        CommonUtils.showToastError(getContext(), getString(R.string.error_message_invalid_email));
    }

    /***
     * Trường hợp lỗi khác khi gửi
     */

    private void showSendError() {
        CommonUtils.showToastError(getContext(), getString(R.string.build_link_unsuccessfully));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //khởi tạo custom dialog
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_export_data, null);
        // The views must be bound before initView, because initView reads them.
        ButterKnife.bind(this, view);
        initView();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.fullScreenDialog);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Window window = getDialog().getWindow();
            Point size = new Point();
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(size);
            int width = size.x;
            // Sets the dialog to 95% of the display width, cast to int: a 1080-pixel-wide display
            // gives 1026. The height wraps the content.
            window.setLayout((int) (width * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            //background
            Drawable d = getContext().getResources().getDrawable(R.drawable.bg_dialog, getContext().getTheme());
            window.setBackgroundDrawable(d);
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogExportData onResume");
        }
    }
}
