/*
 * Shows a four-dot numeric keypad that, depending on the PassCodeType intent extra, sets a new
 * passcode, changes or removes the stored one, or unlocks the app at start. Each digit button
 * appends to enteredCode and lights one dot; on the fourth digit a 100 ms timer posts
 * checkPasscode to the UI thread, which branches on passCodeType. Adding takes two entries tracked
 * by step and firstCode, and editing reuses that flow by switching passCodeType to Add once the
 * old code matches. In startup mode a FingerprintDialog can also open, and its success finishes
 * the screen like a correct code. The static sessionActive flag is cleared whenever a flow
 * completes and when back is pressed outside startup mode.
 */
package v2.mvp.ui.more.generalsettings.securitycode;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.FragmentConstants;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.listshopping.ShoppingListMainActivity;
import v2.mvp.ui.more.SettingAboutProductActivityV2;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;
import unnamed.AutoLockTime;

/**
 * Màn hình setting passcode
 */
public class SecurityCodeActivity extends BaseNormalActivity {

    public CustomTextView titleText;
    public LinearLayout fingerprintLayout;


    /**
     * enteredCode holds the up to four digits typed so far; firstCode keeps the first entry of the
     * add flow so the second entry can be compared with it.
     */
    public String enteredCode = "", firstCode = "";
    /**
     * Read from the PassCodeType extra with -1 as the default; any value other than Add, Delete or
     * Edit takes the startup branch in initData.
     */
    public int passCodeType = -1;

    /**
     * True only after an Edit has verified the old code; it selects the re-enter-new title and the
     * edit-success toast in the add flow.
     */
    public Boolean isNewPasscodeMode;  // đang ở trạng thái add new passcode
    /**
     * 0 while the first code of the add flow is typed, 1 while it is being confirmed.
     */
    public int step = 0;

    public ImageView firstDot, secondDot, thirdDot, fourthDot;
    /**
     * Static, so its value outlives this activity instance.
     */
    public static Boolean sessionActive = true;


    @Override
    public int getLayoutId() {
        return R.layout.activity_security_code;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.securityCode;
    }

    /**
     * Khởi tạo các view cha trong màn hình
     */
    @Override
    public void initData() {
        CustomToolbarV2 toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.dialog_title_text);
       fingerprintLayout = findViewById(R.id.layoutFingerPrint);
        firstDot = findViewById(R.id.dot_first_iv);
        secondDot = findViewById(R.id.dot_second_iv);
        thirdDot = findViewById(R.id.dot_third_iv);
        fourthDot = findViewById(R.id.dot_fourth_iv);

        Button btn0 = findViewById(R.id.btn_0);
        Button btn1 = findViewById(R.id.btn_1);
        Button btn2 = findViewById(R.id.btn_2);
        Button btn3 = findViewById(R.id.btn_3);
        Button btn4 = findViewById(R.id.btn_4);
        Button btn5 = findViewById(R.id.btn_5);
        Button btn6 = findViewById(R.id.btn_6);
        Button btn7 = findViewById(R.id.btn_7);
        Button btn8 = findViewById(R.id.btn_8);
        Button btn9 = findViewById(R.id.btn_9);
        RelativeLayout deleteLayout = findViewById(R.id.delete_layout);
        btn0.setOnClickListener(digitClickListener);
        btn1.setOnClickListener(digitClickListener);
        btn2.setOnClickListener(digitClickListener);
        btn3.setOnClickListener(digitClickListener);
        btn4.setOnClickListener(digitClickListener);
        btn5.setOnClickListener(digitClickListener);
        btn6.setOnClickListener(digitClickListener);
        btn7.setOnClickListener(digitClickListener);
        btn8.setOnClickListener(digitClickListener);
        btn9.setOnClickListener(digitClickListener);
        deleteLayout.setOnClickListener(deleteClickListener);
        isNewPasscodeMode = false;
        Intent intent = getIntent();

        toolbar.setLayoutCenterVisible(false);
        setupToolbar(toolbar);
        passCodeType = intent.getIntExtra("PassCodeType", -1);
        if (passCodeType == CommonEnum.EntryEditAction.Add.getValue()) {
            // đang ở trạng thái add
            titleText.setText(R.string.dialog_entry_passcode_add_enter_new_code);
        } else if (passCodeType == CommonEnum.EntryEditAction.Delete.getValue()) {
            // đang ở trạng thái delete
            titleText.setText(R.string.dialog_entry_passcode_add_enter_new_code);
        } else if (passCodeType == CommonEnum.EntryEditAction.Edit.getValue()) {
            // đang ở trạng thái edit
            titleText.setText(R.string.dialog_entry_passcode_add_enter_new_code);
        } else {
            // đang ở trạng thái edit khi start app
            titleText.setText(R.string.dialog_entry_passcode_add_enter_new_code);
            // Only the startup branch hides the toolbar, so the lock screen offers no toolbar
            // navigation.
            toolbar.setVisibility(View.GONE);
        }
        // Runs during setup so that, when fingerprint use is allowed, the dialog opens straight
        // away; otherwise the fingerprint row stays hidden.
        updateFingerprintVisibility();
        fingerprintLayout.setOnClickListener(fingerprintClickListener);
    }


    public final boolean canUseFingerprint() {
        // All three conditions must hold: startup mode, the user's fingerprint setting on, and
        // storage access granted.
        return passCodeType == CommonEnum.EntryEditAction.FromSplash.getValue()
                && UserSettings.isUseFinger()
                && CommonUtils.isStorageAccessGranted(this);
    }

    public final void updateFingerprintVisibility() {
        if (canUseFingerprint()) {
            fingerprintLayout.setVisibility(View.VISIBLE);
            showFingerprintDialog();
        } else {
            fingerprintLayout.setVisibility(View.GONE);
        }
    }

    public View.OnClickListener fingerprintClickListener = this::onFingerprintClicked;

    /**
     * Reached through the dialog's callback, so a fingerprint match ends the screen the same way a
     * correct startup code does.
     */
    private void onFingerprintSuccess() {
        try {
            finishAfterUnlock();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingPasscodeAdd.java");
        }
    }

    /**
     * Each tap on the fingerprint row builds a fresh dialog; showFingerprintDialog checks the
     * conditions again.
     */
    private void onFingerprintClicked(View view) {
        try {
            showFingerprintDialog();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingPasscodeAdd.java");
        }
    }


    /**
     * check passcode đúng không
     */
    public final void checkPasscode() {
        try {
            if (passCodeType == CommonEnum.EntryEditAction.Add.getValue()) {
                // đang ở trạng thái add
                if (step == 1) {
                    // đang ở bước 2
                    String secondCode = enteredCode;
                    // Cleared before the comparison so the next four taps start from empty
                    // whichever way the comparison goes.
                    enteredCode = "";
                    if (firstCode.equals(secondCode)) {
                        // hợp lệ, lưu passcode
                        saveNewPasscode();
                        // close pass code
                        sessionActive = false;
                        if (isNewPasscodeMode) {
                            CommonUtils.showToastSuccess(SecurityCodeActivity.this, getResources().getString(R.string.settings_passcode_message_edit_success));
                        } else {
                            CommonUtils.showToastSuccess(SecurityCodeActivity.this, getResources().getString(R.string.settings_passcode_add_success));
                        }

                        // The flow closes 1000 ms later, after the success toast has been shown.
                        new Handler().postDelayed(this::finishPasscodeFlow, 1000);

                    } else {
                        // bắt đầu nhập lại
                        CommonUtils.showWarningDialog(SecurityCodeActivity.this, getResources().getString(R.string.dialog_entry_passcode_not_right));
                        // On a mismatch step stays 1 and firstCode is kept, so the next four
                        // digits are compared with the same first code again.
                        hideDots();
                    }
                } else if (step == 0) {
                    // đang ở bước 1
                    if (isNewPasscodeMode) {
                        titleText.setText(R.string.dialog_entry_passcode_re_enter_new_code);
                    } else {
                        titleText.setText(R.string.dialog_entry_passcode_reenter_code);
                    }
                    // Example: typing 1234 stores firstCode "1234", clears enteredCode and moves
                    // to step 1; typing 1234 again then saves it, while 1243 shows the mismatch
                    // warning.
                    firstCode = enteredCode;
                    enteredCode = "";
                    step = 1;
                    hideDots();
                }
            } else if (passCodeType == CommonEnum.EntryEditAction.Edit.getValue()) {
                // đang ở trạng thái edit
                if (enteredCode.equals(UserSettings.getPasscode())) {
                    // xóa hết view cũ
                    // gắn biến isNewPasscodeMode = true
                    // hiển thị titleMess mới
                    hideDots();
                    enteredCode = "";
                    // Switching to Add with step still 0 makes the next four digits the first
                    // entry of the new code, so an edit becomes verify-old, then enter-new twice.
                    passCodeType = CommonEnum.EntryEditAction.Add.getValue();
                    isNewPasscodeMode = true;
                    titleText.setText(R.string.dialog_entry_passcode_enter_new_code);
                } else {
                    // sai pass cũ
                    // hiển thị Dialog báo sai passcode cũ
                    // xóa hết view nhập
                    // hiển thị title mess = cũ
                    CommonUtils.showWarningDialog(SecurityCodeActivity.this, getResources().getString(R.string.dialog_entry_passcode_wrong_old_code));
                    titleText.setText(R.string.dialog_entry_passcode_add_enter_new_code);
                    hideDots();
                    enteredCode = "";
                }
            } else if (passCodeType == CommonEnum.EntryEditAction.Delete.getValue()) {
                // đang ở trạng thái delete
                if (enteredCode.equals(UserSettings.getPasscode())) {
                    // cùng một passcode cũ
                    // set có dùng passcode = false
                    UserSettings.setUsePasscode(false);
                    UserSettings.setUseFinger(false);
                    // set thời gian autolock = ngay lập tức
                    AutoLockTime autoLockTime = new AutoLockTime();
                    // The auto-lock choice is replaced by a new entry carrying the immediate-lock
                    // label and the LOCK_NOW delay, saved through the settings cache.
                    autoLockTime.setName(getString(R.string.autolock_immediately));
                    autoLockTime.setValue(CommonEnum.AutoLockDelay.LOCK_NOW.getValue());
                    SettingsCache.getInstance().saveAutoLockTime(autoLockTime);
                    // close activity
                    finishPasscodeFlow();

                }else {
                    CommonUtils.showWarningDialog(SecurityCodeActivity.this, getResources().getString(R.string.dialog_entry_passcode_wrong_old_code));
                    hideDots();
                    enteredCode = "";
                }
            } else if (passCodeType == CommonEnum.EntryEditAction.FromSplash.getValue()) {
                // ở trạng thái phải nhập passcode dù muốn hay không
                // so sánh passcode giống passcode cũ hay không
                // xong lưu tạm một biến đã check được passcode rồi
                // return về mainActivity để xử lý tiếp
                if (enteredCode.equals(UserSettings.getPasscode())) {
                    // cùng passcode cũ
                    finishAfterUnlock();

                } else {
                    // sai pass cũ
                    // hiển thị Dialog báo sai passcode cũ
                    // xóa hết view nhập
                    CommonUtils.showWarningDialog(SecurityCodeActivity.this, getResources().getString(R.string.dialog_entry_passcode_wrong_old_code));
                    // A wrong startup code leaves the activity open with the keypad emptied, so
                    // the user can only try again, use the fingerprint row or go back.
                    hideDots();
                    enteredCode = "";
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SecurityCodeActivity checkPasscode");
        }

    }

    /**
     * Only the dots are cleared; callers reset enteredCode themselves where needed.
     */
    public final void hideDots() {
        firstDot.setVisibility(View.GONE);
        secondDot.setVisibility(View.GONE);
        thirdDot.setVisibility(View.GONE);
        fourthDot.setVisibility(View.GONE);
    }

    /**
     * Set mã pass lưu lên
     */
    public final void saveNewPasscode() {
        // firstCode is stored rather than enteredCode, because checkPasscode clears enteredCode
        // before calling this and both entries were equal at that point.
        UserSettings.setUsePasscode(true);
        UserSettings.setPasscode(firstCode);

    }

    public View.OnClickListener digitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try{
                // The current length picks which dot to light; at length 4 the default branch does
                // nothing, so extra taps during the 100 ms wait are ignored.
                switch (enteredCode.length()) {
                    case 0:
                        firstDot.setVisibility(View.VISIBLE);
                        // The digit is taken from the button's own label, so each button's text
                        // must be exactly its digit.
                        enteredCode += ((Button)v).getText();
                        break;
                    case 1:
                        secondDot.setVisibility(View.VISIBLE);
                        enteredCode += ((Button)v).getText();
                        break;
                    case 2:
                        thirdDot.setVisibility(View.VISIBLE);
                        enteredCode += ((Button)v).getText();
                        break;
                    case 3:
                        fourthDot.setVisibility(View.VISIBLE);
                        enteredCode += ((Button)v).getText();
                        break;
                    default:
                        break;
                }
                // Fires once when the fourth digit arrives; java.util.Timer runs its task on a
                // background thread, so the dot reset and the check are posted back to the UI
                // thread.
                if(enteredCode.length() == 4 ){
                    // chờ 0.1s rồi mới kiểm tra passcode
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try{
                                runOnUiThread(() -> {
                                    try {
                                        hideDots();
                                        checkPasscode();
                                    } catch (Exception ex) {
                                        CommonUtils.logException(ex, "SecurityCodeActivity run");
                                    }
                                });
                            }catch (Exception ex){
                                CommonUtils.logException(ex, "SecurityCodeActivity run");
                            }

                        }
                    }, 100);
                }
            }catch (Exception ex){
                CommonUtils.logException(ex, "SecurityCodeActivity onClick");
            }

        }
    };

    public View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Lengths 1 to 4 drop the last digit and hide its dot, e.g. "123" becomes "12" with
            // the third dot hidden; at length 0 nothing happens.
            switch (enteredCode.length()){
                case 1 :
                    enteredCode = "";
                    firstDot.setVisibility(View.GONE);
                    break;
                case 2 :
                    enteredCode = enteredCode.substring(0,1);
                    secondDot.setVisibility(View.GONE);
                    break;
                case 3 :
                    enteredCode = enteredCode.substring(0,2);
                    thirdDot.setVisibility(View.GONE);
                    break;
                case 4 :
                    enteredCode = enteredCode.substring(0,3);
                    fourthDot.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // While the money calculator is showing, back only posts an event to hide it and the
        // screen stays.
        if(CustomEditTextMoneyV2.calculatorShowing)
        {
            EventBus.getDefault().post(new CustomEditTextMoneyV2.HideCalculatorEvent());
        }else {
            // In startup mode back calls goHome before the default handling; in the other modes it
            // clears sessionActive instead.
            if(passCodeType == CommonEnum.EntryEditAction.FromSplash.getValue()){
                CommonUtils.goHome(SecurityCodeActivity.this);
            }else {
                sessionActive = false;
            }
            super.onBackPressed();
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Exceptions from the base view factory are logged and null is returned instead of
        // propagating.
        try {
            return super.onCreateView(name, context, attrs);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SecurityCodeActivity onCreateView");
        }
        return null;
    }

    public final void finishAfterUnlock() {
        // The chained assignment sets both static flags to false before the activity finishes.
        ShoppingListMainActivity.isFragmentTransacting = sessionActive = false;
        SettingAboutProductActivityV2.isPaused = false;
        finish();
    }

    public final void showFingerprintDialog() {
        try {
            if(canUseFingerprint()){
                // A new dialog is built for each request, and each one creates its own helper in
                // its constructor.
                FingerprintDialog dialog = new FingerprintDialog(this);
                dialog.setCallback(this::onFingerprintSuccess);
                dialog.show();
            }
        } catch (Exception ex){
            CommonUtils.logException(ex, "SecurityCodeActivity  excuteCheckFingerPrint");
        }
    }

    public void finishPasscodeFlow(){
        // Ends the add and delete flows: sessionActive is cleared before leaving through the base
        // activity's onBack.
        sessionActive = false;
        onBack();
    }
}
