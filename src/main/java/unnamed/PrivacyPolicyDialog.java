/*
 * Shows a dialog that links to the privacy policy, the terms of service, or both, depending on
 * which entries termsOfService carries, and asks the user to continue. Pressing continue shows a
 * loading dialog and sends the confirmation request on a new background thread. When that request
 * returns, the loading dialog is hidden and the dialog dismissed, with an error toast when the
 * service reports no data. termsOfService has to be set through setTermsOfService before
 * onCreateDialog runs, or no policy text is built.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.licenseagreement.v2.ConfirmAgrementReq;
import com.cyretro.finance.model.licenseagreement.v2.DeviceInfo;
import com.cyretro.finance.model.licenseagreement.v2.TermsOfServiceDto;
import com.cyretro.finance.service.MembershipService;

import v2.mvp.customview.textspan.TextViewClickSpannable;

import vn.com.cyretro.misafinancialbook.MISAApplication;

/**
 * Dialog chinh sach bao mat
 */
public class PrivacyPolicyDialog extends BaseDialogFragment {
    // dialog loading
    public LoadingDialog loadingDialog;

    // Listener dang ky su kien sau khi dismiss dialog
    public DismissListener dismissListener;

    // Text Chinh sach bao mat
    public TextViewClickSpannable policyTextView;

    // Tiep tuc
    public TextView confirmButton;

    // Mo ta
    public TextView descriptionText;

    /**
     * Read both when the text is built and when the request is sent; which entries are non-null
     * decides the links shown and the ids sent.
     */
    public TermsOfServiceDto termsOfService;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_privacy_policy, null);
        policyTextView = v.findViewById(R.id.tvPolicy);
        confirmButton = v.findViewById(R.id.btnContinue);
        descriptionText = v.findViewById(R.id.tv_description);
        confirmButton.setOnClickListener(this::onConfirmClick);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        try {
            // Three layouts: both documents, privacy only, or terms only. If termsOfService is
            // null or has neither entry, the policy and description text views stay unfilled.
            if (termsOfService != null && termsOfService.getPrivacy() != null && termsOfService.getTermsOfService() != null) {
                // Segments are chained in order: gray pieces take no click action, and blue pieces
                // open the linked document when tapped. applySpans renders the whole chain at the
                // end.
                policyTextView.addText(getString(R.string.dialog_detail_privacy_policy) + " ", getResources().getColor(R.color.color_gray_problem), null)
                        .addText(getString(R.string.dialog_detail_privacy_policy1), getResources().getColor(R.color.color_blue_problem), this::openPrivacyPolicy)
                        .addText(" " + getString(R.string.dialog_detail_privacy_policy2) + " ", getResources().getColor(R.color.color_gray_problem), null)
                        .addText(getString(R.string.dialog_detail_privacy_policy3), getResources().getColor(R.color.color_blue_problem), this::openTermsOfService)
                        .addText(" " + getString(R.string.dialog_detail_privacy_policy4) + getString(R.string.dialog_detail_privacy_policy6), getResources().getColor(R.color.color_gray_problem), null)
                        .applySpans();

                descriptionText.setText(String.format("%s %s %s %s", getString(R.string.dialog_problem_title), getString(R.string.dialog_detail_privacy_policy1),
                        getString(R.string.dialog_detail_privacy_policy2), getString(R.string.dialog_detail_privacy_policy3)));
            } else if (termsOfService != null && termsOfService.getPrivacy() != null) {
                policyTextView.addText(getString(R.string.dialog_detail_privacy_policy) + " ", getResources().getColor(R.color.color_gray_problem), null)
                        .addText(getString(R.string.dialog_detail_privacy_policy1), getResources().getColor(R.color.color_blue_problem), this::openPrivacyPolicyLink)
                        .addText(getString(R.string.dialog_detail_privacy_policy6), getResources().getColor(R.color.color_gray_problem), null)
                        .applySpans();
                descriptionText.setText(String.format("%s %s", getString(R.string.dialog_problem_title), getString(R.string.dialog_detail_privacy_policy1)));
            } else if (termsOfService != null && termsOfService.getTermsOfService() != null) {
                policyTextView.addText(getString(R.string.dialog_detail_privacy_policy) + " ", getResources().getColor(R.color.color_gray_problem), null)
                        .addText(getString(R.string.dialog_detail_privacy_policy3), getResources().getColor(R.color.color_blue_problem), this::openTermsOfServiceLink)
                        .addText(" " + getString(R.string.dialog_detail_privacy_policy4) + getString(R.string.dialog_detail_privacy_policy6), getResources().getColor(R.color.color_gray_problem), null)
                        .applySpans();
                descriptionText.setText(String.format("%s %s", getString(R.string.dialog_problem_title), getString(R.string.dialog_detail_privacy_policy3)));
            }
        } catch (Exception e) {
            // Any failure while building the text is only logged; the dialog is still created with
            // whatever text was set.
            CommonUtils.logException(e, "DialogPrivacyPolicy onCreateDialog");
        }

        return builder.create();
    }

    /**
     * The dismiss listener is called after the base class handles the dismiss, and only if one was
     * registered.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replaces the default window background with the rounded white drawable each time the
        // dialog starts.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(requireActivity().getResources().getDrawable(
                    R.drawable.bg_angle_12dp_white));
        }
    }

    /**
     * An tien trinh xoay sau khi gui xac nhan
     */
    private void onConfirmSuccess() {
        hideDialogLoading();
    }

    /**
     * Set su kien dong dialog khi tai su kien xong
     */
    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Hien thi thong bao loi khi xac nhan that bai
     */
    private void showConfirmError() {
        // Runs on the UI thread through runOnUiThread, since confirmPolicy calls it from its
        // worker thread.
        CommonUtils.showToastError(getContext(), getContext().getString(R.string.notification_share_action_return));
    }

    /**
     * Doc tai lieu su kien click vao button xac nhan
     */
    private void onConfirmClick(View view) {
        // Every press of continue starts a new confirmation request; pressing it again while one
        // is in flight starts another thread.
        confirmPolicyAndTerms();
    }

    /**
     * Doc tai lieu mo url chinh sach bao mat
     */
    private void openPrivacyPolicy() {
        // Dereferences getPrivacy() without a null check. The span that calls it is only added in
        // the branch that has already checked the privacy entry.
        CommonUtils.openWebUrl(termsOfService.getPrivacy().getUri(), getContext());
    }

    /**
     * Doc tai lieu mo url dieu khoan su dung
     */
    private void openTermsOfService() {
        // Same as openPrivacyPolicy, but for the terms entry, which is checked in the branch that
        // adds this span.
        CommonUtils.openWebUrl(termsOfService.getTermsOfService().getUri(), getContext());
    }

    /**
     * Mo url chinh sach bao mat
     */
    private void openPrivacyPolicyLink() {
        // Used by the privacy-only layout; the link behavior matches openPrivacyPolicy.
        CommonUtils.openWebUrl(termsOfService.getPrivacy().getUri(), getContext());
    }

    /**
     * Mo url dieu khoan su dung
     */
    private void openTermsOfServiceLink() {
        // Used by the terms-only layout; the link behavior matches openTermsOfService.
        CommonUtils.openWebUrl(termsOfService.getTermsOfService().getUri(), getContext());
    }


    /**
     * Tiến hành xác nhận Chính sách & Điều khoản dịch vụ
     */
    private void confirmPolicy() {
        // Runs on the thread started by checkPolicy, so the network call in confirmAgreement does
        // not block the UI. UI work is posted back with runOnUiThread.
        try {
            MembershipService membershipService = new MembershipService();
            ConfirmAgrementReq request = new ConfirmAgrementReq();
            // The ID key is only sent when UserSettings reports that kind of account.
            if (UserSettings.isMisaId()) {
                request.setMisaIdKey(UserSettings.getMisaId());
            }
            request.setEmail(UserSettings.getEmail());
            request.setPhoneNumber(UserSettings.getMobile());
            // When both the email and the mobile number are null or empty, the email field is
            // filled with the user id plus the gmail.com domain; otherwise the stored email is
            // kept.
            if (CommonUtils.isNullOrEmpty(UserSettings.getEmail())
                    && CommonUtils.isNullOrEmpty(UserSettings.getMobile())) {
                request.setEmail(String.format("%s@gmail.com", UserSettings.getUserId()));
            } else {
                request.setEmail(UserSettings.getEmail());
            }
            request.setFirstName(UserSettings.getFirstName());
            request.setLastName(UserSettings.getLastName());
            // Each document id is included only if that entry exists, so a privacy-only dialog
            // sends no terms id and a terms-only dialog sends no privacy id.
            if (termsOfService != null && termsOfService.getPrivacy() != null) {
                request.setPrivacyId(termsOfService.getPrivacy().getId());
            }

            if (termsOfService != null && termsOfService.getTermsOfService() != null) {
                request.setTermsOfServiceId(termsOfService.getTermsOfService().getId());
            }

            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceId(CommonUtils.getDeviceId());
            deviceInfo.setDeviceModel(Build.MODEL);
            deviceInfo.setClientIP(CommonUtils.getIpAddress(getContext()));
            try {
                // Up to API level 31 the name comes from the secure bluetooth_name setting with
                // Vietnamese diacritics removed; above that it is built from brand, model and
                // release. A failure here is logged and the request goes out without a device
                // name.
                if (Build.VERSION.SDK_INT <= 31) {
                    deviceInfo.setDeviceName(CommonUtils.removeVietnameseSign(Settings.Secure.getString(MISAApplication.getAppContext().getContentResolver(), "bluetooth_name")));
                } else {
                    deviceInfo.setDeviceName(Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "DialogPrivacyPolicy confirmPolicy");
            }
            deviceInfo.setDeviceType("Smartphone");
            request.setDevice(deviceInfo);
            // Blocks this worker thread until the service answers; false means the service
            // returned no data.
            boolean hasData = membershipService.confirmAgreement(request);

            // The loading dialog is hidden whatever the result, and the dialog is dismissed on
            // both paths; an error toast is queued only when hasData is false.
            getActivity().runOnUiThread(this::onConfirmSuccess);
            if (hasData) {
                dismiss();
            } else {
                getActivity().runOnUiThread(this::showConfirmError);
                dismiss();
            }
        } catch (Exception e) {
            // If anything above throws, the dialog is still dismissed and the loading dialog
            // hidden; the exception is only logged.
            dismiss();
            hideDialogLoading();
            CommonUtils.logException(e, "DialogPrivacyPolicy confirmPolicy");
        }
    }

    /**
     * Ẩn tiến trình xoay
     */
    public final void hideDialogLoading() {
        // Cancels only a loading dialog that exists and is showing, so calling it twice or before
        // one is created does nothing.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogPrivacyPolicy hideDialogLoading");
        }
    }

    /**
     * Kiểm tra chính sách bảo mật
     */
    public final void checkPolicy() {
        try {
            showDialogLoading();
            // The loading dialog is shown first on the calling thread; the request itself runs on
            // a new, unpooled thread.
            new Thread(this::confirmPolicy).start();
        } catch (Exception ex) {
            dismiss();
            CommonUtils.logException(ex, "DashboardPresenter checkPolicy");
        }
    }

    /**
     * Xac nhan dieu khoan su dung va chinh sach bao mat
     */
    public final void confirmPolicyAndTerms() {
        try {
            checkPolicy();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogPrivacyPolicy confirmPolicyAndTerms");
        }
    }

    /**
     * Hiển thị tiến trình đang xoay
     */
    public final void showDialogLoading() {
        // The loading dialog is created lazily once and then reused; it can be cancelled by the
        // user, and show is skipped if it is already visible.
        try {
            //khởi tạo dialog nếu như chưa được tạo
            if (loadingDialog == null) {
                loadingDialog = CommonUtils.createProgressDialog(getContext());
                loadingDialog.setCancelable(true);
            }
            if (!loadingDialog.isShowing())
                loadingDialog.show();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogPrivacyPolicy showDiloagLoading");
        }
    }

    /**
     * Must be called before the dialog is created, because onCreateDialog reads this value once to
     * build the text.
     */
    public void setTermsOfService(TermsOfServiceDto termsOfServiceDto) {
        this.termsOfService = termsOfServiceDto;
    }

    /**
     * Called from onDismiss each time the dialog is dismissed, whether by confirmation or by the
     * user.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
