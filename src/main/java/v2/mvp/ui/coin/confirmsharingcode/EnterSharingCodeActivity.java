/*
 * Screen for entering a 7-character sharing code. The send button is enabled once 7 characters are
 * entered. On send, the code is rejected if it equals the user's own ID, and the network is
 * checked before ConfirmSharingCodeTask asks MembershipService to confirm the code in the
 * background. On success, the task opens ConfirmSuccessActivity with the returned coin value,
 * posts that value as an IntHolder on EventBus, and closes this screen. A value of -1, or a failed
 * call, shows an error message, clears the entry and disables the button.
 */
package v2.mvp.ui.coin.confirmsharingcode;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ObjectResultEntity;
import com.cyretro.finance.service.MembershipService;

import unnamed.FragmentConstants;
import unnamed.IntHolder;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.PinEntryEditText;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;

public class EnterSharingCodeActivity extends BaseNormalActivity {

    @BindView(R.id.txtPinEntry)
    public PinEntryEditText txtPinEntry;
    @BindView(R.id.tvSendCode)
    public TextView tvSendCode;
    @BindView(R.id.tvNotSuccess)
    public TextView tvNotSuccess;

    @Override
    public int getLayoutId() {
        return R.layout.activity_enter_sharing_code;
    }

    @Override
    public void initData() {
        // The views have to be bound first, because addEventListener uses txtPinEntry.
        setUpViews();
        addEventListener();
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.enterReferralCode;
    }

    /**
     * set up control view
     */
    public final void setUpViews() {
        try {
            ButterKnife.bind(this);
            // A null transformation method shows the typed characters as plain text instead of
            // masking them.
            txtPinEntry.setTransformationMethod(null);
            CommonUtils.showKeyboardTextView(this, txtPinEntry);
        } catch (Exception e) {
            CommonUtils.logException(e, "EnterSharingCodeActivity initView");
        }
    }

    /**
     * addEventListener
     */
    public final void addEventListener() {
        try {
            CommonUtils.showSoftKeyboard(txtPinEntry);
            txtPinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {

                @Override
                public void onPinEnteredEmpty() {
                }

                @Override
                public void onPinEntered(CharSequence str) {
                    try {
                        //khi nhập đủ 7 kí tự thì mới cho ấn vào button xác nhận
                        if (str.length() == 7) {
                            // The button is enabled only when exactly 7 characters are entered;
                            // only showErrorEnterCode disables it again.
                            tvSendCode.setEnabled(true);
                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e, "EnterSharingCodeActivity addEventListener");
                    }
                }
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EnterSharingCodeActivity addEventListener");
        }
    }

    /**
     * Xác nhận enter code
     */
    public final void confirmInviteCode() {
        try {
            // Entering the user's own ID shows a toast and clears the entry without calling the
            // server. A null in the user chain throws, and the exception is caught and logged
            // below.
            if (UserSettings.getUser().getUserInfo().getMisaUserID().equals(txtPinEntry.getText().toString())) {
                CommonUtils.showToastError(this, getString(R.string.coin_check_input_invite_code));
                txtPinEntry.setText(null);
            } else {
                if (CommonUtils.isNetworkConnected()) {
                    // The task gets the text as it is at the moment of the click.
                    new ConfirmSharingCodeTask(txtPinEntry.getText().toString()).execute();
                } else
                    CommonUtils.showWarningDialog(this, getString(R.string.webview_error_check_connect));
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "EnterSharingCodeActivity confirmInviteCode");
        }
    }

    /**
     * Hiển thị lỗi nhập code
     */
    public final void showErrorEnterCode(String message) {
        try {
            // Puts the screen into its error state: the message is shown, the entry is cleared,
            // and the button stays disabled until 7 characters are entered again.
            tvNotSuccess.setVisibility(View.VISIBLE);
            txtPinEntry.setText(null);
            tvSendCode.setEnabled(false);
            tvNotSuccess.setText(message);
        } catch (Exception e) {
            CommonUtils.logException(e, "EnterSharingCodeActivity errorEnterCode");
        }
    }

    @OnClick({R.id.backImageButton, R.id.tvSendCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImageButton:
                onBack();
                break;
            case R.id.tvSendCode:
                confirmInviteCode();
                break;
        }
    }

    /**
     * Hiển thị thông báo lỗi
     */
    public static void showError(EnterSharingCodeActivity activity, String error) {
        // Static entry point that the task uses to show an error on its activity.
        activity.showErrorEnterCode(error);
    }

    /**
     * Runs the confirmation call off the main thread; onPostExecute then updates this activity on
     * the main thread.
     */
    public class ConfirmSharingCodeTask extends AsyncTask<Void, Void, Boolean> {
        public String sharingCode;
        public ObjectResultEntity result;

        public ConfirmSharingCodeTask(String sharingCode) {
            this.sharingCode = sharingCode;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            MembershipService membershipService = new MembershipService();
            try {
                // An exception only prints its stack trace; result stays null, and the task
                // reports failure.
                result = membershipService.confirmShareCode(UserSettings.getUserId(), sharingCode, CommonUtils.getDeviceId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Succeeds only if a result came back and it reports success.
            return result != null && result.isSuccess();
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // A successful response can still carry -1, which shows a different error message
                // from the failure case below.
                if (this.result.getValue() == -1) {
                    showError(EnterSharingCodeActivity.this, getString(R.string.coin_input_invite_code_of_other));
                } else {
                    CommonUtils.hideKeyboard(EnterSharingCodeActivity.this);
                    Intent intent = new Intent(EnterSharingCodeActivity.this, ConfirmSuccessActivity.class);
                    // The same coin value goes to the success screen as "numberCoin" and, on the
                    // next line, to EventBus subscribers.
                    intent.putExtra("numberCoin", this.result.getValue());
                    startActivity(intent);
                    EventBus.getDefault().post(new IntHolder(this.result.getValue()));
                    finish();
                    // The error text is hidden after finish is called; the activity is already
                    // closing at this point.
                    tvNotSuccess.setVisibility(View.GONE);
                }
            } else {
                // Covers both a network exception and a response that is not successful.
                showError(EnterSharingCodeActivity.this, getString(R.string.coin_input_invite_code_error));
            }
        }
    }
}
