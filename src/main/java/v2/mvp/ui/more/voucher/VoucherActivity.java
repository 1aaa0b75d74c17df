/*
 * Lets the user type a voucher code and redeem it. As the trimmed text becomes non-blank or blank,
 * the Confirm button's background switches between active and inactive drawables. Both Confirm and
 * the keyboard's Done key call submitVoucher, which checks the code and connectivity, shows a
 * loading dialog and runs applyVoucher on a new thread. applyVoucher calls MembershipService and
 * returns to the UI thread with runOnUiThread for each outcome. On success the user info is
 * fetched again, the screen closes, and half a second later a UserEndDateEvent with the new end
 * date goes out on the default EventBus.
 */
package v2.mvp.ui.more.voucher;

import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.serviceresult.UserInfoResult;
import com.cyretro.finance.model.voucher.VoucherParam;
import com.cyretro.finance.model.voucher.VoucherResponse;
import com.cyretro.finance.service.MembershipService;

import unnamed.FragmentConstants;
import unnamed.UserEndDateEvent;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;

/**
 * Function : nhập mã voucher.
 */
public class VoucherActivity extends BaseNormalActivity {

    @BindView(R.id.rlLeftButton)
    public RelativeLayout rlLeftButton;
    @BindView(R.id.etCode)
    public CustomEdittext etCode;
    @BindView(R.id.btnConfirm)
    public CustomButton btnConfirm;


    /**
     * Returning false leaves the default IME handling in place after submitVoucher has run;
     * exceptions from the submit are logged instead of being thrown back into the editor.
     */
    public TextView.OnEditorActionListener editorActionListener  = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                submitVoucher();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "LoginActivitty onClickLogin");
            }
        }
        return false;
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gettingvoucher_code;
    }

    @Override
    public void initData() {
        try {
            // Binding must come first, because every later step uses the injected view fields and
            // they stay null until ButterKnife fills them.
            ButterKnife.bind(this);
            CommonUtils.showKeyboard(this, etCode);
            etCode.setInputType(InputType.TYPE_CLASS_TEXT);
            etCode.setHint(getString(R.string.vourcherCode));
            etCode.setOnEditorActionListener(editorActionListener);
            etCode.requestFocus();
            // Only afterTextChanged acts, and it checks the whole trimmed text on every edit, so
            // pasting a code or deleting all text both restyle the button.
            etCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(isVoucherCodeValid()){
                        btnConfirm.setBackgroundResource(R.drawable.bg_button_blue_round_active);
                    }else{
                        btnConfirm.setBackgroundResource(R.drawable.bg_button_blue_round_deactive);
                    }
                }
            });
            // The button is only restyled, never disabled, so tapping it with a blank code still
            // calls submitVoucher, which then does nothing.
            btnConfirm.setOnClickListener(v -> submitVoucher());
            rlLeftButton.setOnClickListener(v -> {
                onBack();
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "VoucherActivity activityGettingStarted");
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.enterVoucher;
    }

    /**
     * Kiểm tra ô nhập Voucher có dữ liệu chưa
     *
     * @return : true nếu có dữ liệu, ngược lại false
     */
    public final boolean validateVoucherCode() {
        try {
            // Trimming makes a code of only spaces count as empty: "  " gives false, while " AB1 "
            // gives true.
            String voucherCode = etCode.getText().toString().trim();
            if (CommonUtils.isNullOrEmpty(voucherCode)) {
                return false;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "VoucherActivity checkValidate");
        }
        return true;
    }

    /**
     * Gửi api xư lý Voucher
     */
    public final void submitVoucher() {
        // A blank code is ignored silently and no message is shown.
        if (validateVoucherCode()) {
            if (CommonUtils.isNetworkConnected()) {
                showLoading();
                // The network call runs off the main thread; the loading dialog shown just before
                // is hidden by whichever UI-thread handler applyVoucher schedules.
                new Thread(this::applyVoucher).start();
            } else {
                CommonUtils.showWarningDialog(this, getResources().getString(R.string.network));
            }
        }
    }

    /**
     * Kiểm tra dữ liệu
     * @return true:có dữ liệu false:ko có dữ liệu
     */
    private boolean isVoucherCodeValid(){
        return validateVoucherCode();
    }

    /**
     * Gửi api lên server tiến hành Voucher
     */
    private void applyVoucher() {
        try {
            MembershipService service = new MembershipService();
            VoucherParam param = new VoucherParam();
            param.setUserID(UserSettings.getUserId());
            param.setMisaUserID(UserSettings.getMisaUserId());
            param.setVoucherCode(etCode.getText().toString().trim());
            // Three outcomes reach the UI: success triggers a fresh user-info request, a response
            // with success false shows the server's error, and a null response or any exception
            // shows the generic connection toast.
            VoucherResponse response = service.applyVoucher(param);
            if (response != null) {
                if (response.success) {
                    UserInfoResult userInfo = service.getUserInfo(UserSettings.getUserName());
                    runOnUiThread(() -> onUserInfoLoaded(userInfo));
                } else {
                    runOnUiThread(() -> showVoucherError(response));
                }
            } else {
                runOnUiThread(() -> showNoResponseError());
            }
        } catch (Exception ex) {
            runOnUiThread(this::showNoResponseError);
            CommonUtils.logException(ex, "VoucherActivity activityGettingStarted");
        }
    }

    private  void  showNoResponseError(){
        hideDialogLoading();
        CommonUtils.showToastError(this, getString(R.string.have_an_error_when_connect_to_server));
    }

    /**
     * Hiển thị thông báo Voucher không đúng
     *
     * @param response : dữ liệu trả về sau khi xử lý api voucher
     */
    private void showVoucherError(VoucherResponse response) {
        hideDialogLoading();
        // The response code string is parsed to an integer, and CommonEnum.ApiResultCode maps it
        // to the string resource id used for the warning text.
        CommonUtils.showWarningDialog(this, getString(CommonEnum.ApiResultCode.getMessage(Integer.parseInt(response.getCode()))));
    }

    /**
     * xư lý dữ liệu sau khi apply voucher
     *
     * @param userInfo : dữ liệu UserInfo lấy lại sau khi apply voucher
     */
    private void onUserInfoLoaded(UserInfoResult userInfo) {
        hideDialogLoading();
        // With null user info the dialog is hidden, but the screen stays open and no event is
        // sent.
        if (userInfo != null) {
            finish();
            // The event is posted 500 ms after finish, through a Handler created here on the main
            // thread, so subscribers get it once this screen has begun closing.
            new Handler().postDelayed(() -> postUserInfoEvent(userInfo), 500);

        }
    }

    /**
     * Gửi trạng thái UserInfo cho các màn hình khác
     *
     * @param userInfo : dữ liệu UserInfo
     */
    public static void postUserInfoEvent(UserInfoResult userInfo) {
        // Sends only the end date, taken from the user info's ISO string and parsed by
        // CommonUtils.parseDateOrMinimum.
        EventBus.getDefault().post(new UserEndDateEvent(CommonUtils.parseDateOrMinimum(userInfo.getIsoEndDate())));
    }
}
