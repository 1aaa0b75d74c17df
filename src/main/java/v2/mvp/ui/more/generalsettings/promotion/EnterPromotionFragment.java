/*
 * Takes a promotion code from the user and sends it to upgrade the account to premium.
 * initListeners ties the code field to the confirm and clear buttons. Confirming calls
 * upgradePremium, which shows a loading dialog and runs the MembershipService request on a new
 * thread in processUpgradeResponse. That method sends view changes back to the UI thread. On
 * success it passes the result to PremiumUpgradeCallback through CommonUtils.postInBackground;
 * otherwise the error code chooses an inline error or a toast.
 */
package v2.mvp.ui.more.generalsettings.promotion;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.UpdatePremiumParam;
import com.cyretro.finance.model.serviceresult.ExportParamaterServiceRes;
import com.cyretro.finance.service.MembershipService;

import unnamed.BaseFragment;

import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;

public class EnterPromotionFragment extends BaseFragment {

    @BindView(2131296461)
    public CustomButton btnConfirm;
    @BindView(2131296934)
    public CustomEdittext edtPromotionCode;
    @BindView(2131299122)
    public TextView tvPromotionCodeError;
    @BindView(2131297615)
    public LinearLayout llPromotionCode;
    @BindView(2131297286)
    public ImageView ivClear;
    @BindView(2131297290)
    public ImageView ivClose;

    @Override
    public int getLayoutId() {
        return 2131493249;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void initViews(View dView) {
        // Views are bound here from the given view; the returned Unbinder is not kept.
        ButterKnife.bind(this, dView);
        // ADJUST_RESIZE shrinks the window when the keyboard opens instead of panning it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initListeners();
    }

    public final void initListeners() {
        try {
            // Confirm starts disabled and is enabled only while the field is not null or empty, as
            // tracked by the watcher below.
            btnConfirm.setEnabled(false);
            edtPromotionCode.requestFocus();
            edtPromotionCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each edit resets the border and hides any error from showInvalidCodeError.
                    // The background's current drawable must be a GradientDrawable or the cast
                    // throws, and this runs later, outside the try block.
                    GradientDrawable gradientDrawable = (GradientDrawable) llPromotionCode.getBackground().getCurrent();
                    gradientDrawable.setStroke(1, getResources().getColor(2131100479));
                    tvPromotionCodeError.setVisibility(View.GONE);

                    // Example: typing "A" enables confirm and shows the clear icon; deleting it
                    // disables confirm and hides the icon again.
                    if (!CommonUtils.isNullOrEmpty(editable.toString())) {
                        btnConfirm.setEnabled(true);
                        ivClear.setVisibility(View.VISIBLE);
                    } else {
                        btnConfirm.setEnabled(false);
                        ivClear.setVisibility(View.GONE);
                    }
                }
            });

            ivClear.setOnClickListener(view -> clearPromotionCode(view));
            btnConfirm.setOnClickListener(view -> onConfirmClick(view));
            ivClose.setOnClickListener(view -> closeScreen(view));
        } catch (Exception e) {
            CommonUtils.logException(e, "EnterPromotionFragment initListener");
        }
    }

    public final void upgradePremium(String premiumCode) {
        try {
            showDialogLoading();
            UpdatePremiumParam updatePremiumParam = new UpdatePremiumParam(premiumCode, UserSettings.getUserId());
            MembershipService membershipService = new MembershipService();
            // The service call blocks, so it runs off the UI thread; exceptions inside the thread
            // are not caught by this try block.
            new Thread(() -> processUpgradeResponse(membershipService, updatePremiumParam)).start();
        } catch (Exception e) {
            CommonUtils.logException(e, "EnterPromotionFragment upgradePremium");
        }
    }

    private void onConfirmClick(View v) {
        // Checks again for an empty field; with no code, only the keyboard is hidden.
        if (edtPromotionCode.getText() != null && !CommonUtils.isNullOrEmpty(edtPromotionCode.getText().toString())) {
            upgradePremium(edtPromotionCode.getText().toString());
        } else {
            CommonUtils.hideSoftKeyboard(getActivity(), edtPromotionCode);
        }
    }

    private void clearPromotionCode(View view) {
        // Setting empty text fires the watcher, which disables confirm and hides the clear icon.
        edtPromotionCode.setText("");
    }

    private void closeScreen(View view) {
        getActivity().finish();
    }

    /**
     * Runs on the thread started by upgradePremium. View changes are posted with runOnUiThread,
     * while hideDialogLoading and showDialogLoading are called straight from this thread.
     * updatePremium sits outside the try, so its exceptions are not caught here.
     */
    private void processUpgradeResponse(MembershipService membershipService, UpdatePremiumParam updatePremiumParam) {
        ExportParamaterServiceRes result = membershipService.updatePremium(updatePremiumParam);

        try {
            //tắt màn hình loading
            hideDialogLoading();
            // Checks run in order: success, then error code "InVal:101", then "Sys:429", both
            // matched ignoring case. Anything else, including a null result, shows the generic
            // toast.
            if (result != null && result.isSuccess()) {
                getActivity().runOnUiThread(() -> hideCloseAndKeyboard());
                //Cập nhật lại cấu hình đã mua gói premium
                UserSettings.setShowUpgradePremium(true);
                //hiển thị màn hình loading
                showDialogLoading();
                // This second loading dialog stays up until PremiumUpgradeCallback hides it.
                CommonUtils.postInBackground(new PremiumUpgradeCallback(this, result));
            } else if (result != null && !CommonUtils.isNullOrEmpty(result.getErrorCode()) && result.getErrorCode().equalsIgnoreCase("InVal:101")) {
                getActivity().runOnUiThread(() -> showInvalidCodeError());
            } else if (result != null && !CommonUtils.isNullOrEmpty(result.getErrorCode()) && result.getErrorCode().equalsIgnoreCase("Sys:429")) {
                getActivity().runOnUiThread(() -> showTooManyRequestsMessage());
            } else {
                getActivity().runOnUiThread(() -> showGenericError());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogExportData requestSentData");
        }
    }

    private void hideCloseAndKeyboard() {
        ivClose.setVisibility(View.GONE);
        CommonUtils.hideSoftKeyboard(getActivity(), edtPromotionCode);
    }

    private void showInvalidCodeError() {
        GradientDrawable gradientDrawable = (GradientDrawable) llPromotionCode.getBackground().getCurrent();
        // Same stroke width as the reset in the watcher but another color; the error text stays
        // visible until the next edit.
        gradientDrawable.setStroke(1, getResources().getColor(2131100721));
        tvPromotionCodeError.setVisibility(View.VISIBLE);
    }

    private void showTooManyRequestsMessage() {
        CommonUtils.showToastError(getContext(), getString(2131888052));
    }

    private void showGenericError() {
        CommonUtils.showToastError(getContext(), getString(2131887505));
    }
}
