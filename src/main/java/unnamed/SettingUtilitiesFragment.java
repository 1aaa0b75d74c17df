/*
 * Settings screen with two rows: one opens a support email, and the other asks the hosting
 * activity for storage permission and then mails an error report. The language setting picks the
 * address: Vietnamese only when the setting is "vi" in any letter case. The toolbar hides its
 * right button, and its left button finishes the activity. Each click handler logs exceptions
 * through CommonUtils instead of rethrowing them.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.more.SettingFeedBackactivity;

public class SettingUtilitiesFragment extends BaseFragment {
    /** request code of the storage permission asked before the error report is mailed */
    public static final int SETTING_SENT_ERROR = 521;

    public SettingUtilitiesFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_utilities;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,  final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initViews(View v) {
        RelativeLayout rlKeepActive = v.findViewById(R.id.rlKeepActive);
        RelativeLayout rlAutoSendErrors = v.findViewById(R.id.rlAutoSendErrors);
        // rlKeepActive opens the support email and rlAutoSendErrors starts the
        // permission-then-report flow; the listener fields are set at construction, so they are
        // non-null here.
        rlKeepActive.setOnClickListener(onEmailClickListener);
        rlAutoSendErrors.setOnClickListener(onSendErrorClickListener);
    }

    @Override
    public void setupToolbar(CustomToolbarV2 mToolbar) {
        super.setupToolbar(mToolbar);
        mToolbar.setRightButtonVisible(false);
        mToolbar.setOnclickLeftButton(onBackClickListener);
    }

    /**
     * The left toolbar button routes here and closes the whole hosting activity.
     */
    public View.OnClickListener onBackClickListener = v -> click_SettingMore(v);

    public View.OnClickListener onEmailClickListener = v -> {
        try {
            // The isEmpty check handles a null setting, so a missing language falls to the English
            // address instead of throwing; for example, "VI" still picks the Vietnamese one.
            if (!TextUtils.isEmpty(UserSettings.getLanguage()) && UserSettings.getLanguage().equalsIgnoreCase("vi")) {
                CommonUtils.sendEmail(getActivity(), "support-vi@vendor.example");
            } else {
                CommonUtils.sendEmail(getActivity(), "support-en@vendor.example");
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragment click_SettingMore");
        }
    };

    public View.OnClickListener onSendErrorClickListener = v -> {
        try {
            requestPermissionAndSendErrorEmail();
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragment click_SettingMore");
        }
    };

    private void click_SettingMore(View view) {
        try {
            getActivity().finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragment click_SettingMore");
        }
    }

    public void requestPermissionAndSendErrorEmail() {
        try {
            ((SettingFeedBackactivity) getActivity()).requestPermissions(new PermissionRequestCallback() {
                @Override
                public String[] getPermissions() {
                    // From API 33 (TIRAMISU) on, no permission is requested, so the array is
                    // empty; older versions ask for WRITE_EXTERNAL_STORAGE before the report is
                    // sent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        return new String[0];
                    } else {
                        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    }
                }

                @Override
                public void reset() {
                    // This hook is where the flow sends the error email; its exceptions are logged
                    // under their own tag and never reach the callback's caller.
                    try {
                        sendErrorEmail();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "menuSendErrorClick onContinuteAfterRequest");
                    }
                }

                @Override
                public int getRequestCode() {
                    // SETTING_SENT_ERROR identifies this request in the activity's permission result
                    // handling.
                    return SETTING_SENT_ERROR;
                }

                @Override
                public String getLabel() {
                    return getResources().getString(R.string.first_permission_camera);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same language rule as the email row but calls sendEmailWithBackup; being public and
     * final, it also works as a direct entry point.
     */
    public final void sendErrorEmail() {
        if (!TextUtils.isEmpty(UserSettings.getLanguage()) && UserSettings.getLanguage().equalsIgnoreCase("vi")) {
            CommonUtils.sendEmailWithBackup(getActivity(),"support-vi@vendor.example");
        } else {
            CommonUtils.sendEmailWithBackup(getActivity(),"support-en@vendor.example");
        }
    }

}
