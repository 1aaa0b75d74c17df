/*
 * Hosts GeneralSettingsFragmentV2 and saves its transaction-detail choice when the user navigates
 * back. initViews reads the stored settings and places the fragment. onBackPressed lets the base
 * class handle the press first, and reopens the main tab when no back-stack entries remain and the
 * fragment reports a time change. It then rewrites the show-detail setting from the fragment's
 * view-detail screen, syncs the user info and calls sendShowDetailBroadcast. That method posts an
 * EmptyEvent on the default EventBus and sends a local broadcast carrying the same boolean.
 */
package v2.mvp.ui.more.generalsettings;

import android.content.Intent;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.UserSettingInfo;

import unnamed.FragmentConstants;

import v2.mvp.base.activity.MISAFragmentActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * @Xử lý sự kiện ở thiết lập ở màn chung
 */

public class GeneralSettingsActivity extends MISAFragmentActivity {

    /**
     * gereral setting fragment
     */
    public GeneralSettingsFragmentV2 fragment;
    /**
     * Loaded in initViews but read again in onBackPressed before it is written back.
     */
    public UserSettingInfo userSettingInfo;

    @Override
    public void initViews() {
        try {
            userSettingInfo = UserSettings.getSettingInfo();
            //load fragment vào view
            fragment = GeneralSettingsFragmentV2.newInstance();
            putContentToFragment(fragment, true);
        } catch (Exception e) {
            CommonUtils.logException(e, "GeneralSettingsActivity  initView");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tag;
    }

    @Override
    public int getContainerId() {
        return R.id.frm_container;
    }

    @Override
    public String getScreenTag() {
        return FragmentConstants.generalSettings;
    }

    public final void sendShowDetailBroadcast() {
        try {
            EventBus.getDefault().post(new GeneralSettingsFragmentV2.EmptyEvent());
            Intent sendBroadcast = new Intent("ShowTransactionDetailSetting");

            // Assumes getViewDetailFragment() is non-null, as onBackPressed checks before calling.
            // The "show_detail" extra carries its isShowDetail() value.
            if (fragment.getViewDetailFragment().isShowDetail()) {
                sendBroadcast.putExtra("show_detail", true);
            } else
                sendBroadcast.putExtra("show_detail", false);
            LocalBroadcastManager.getInstance(this).sendBroadcast(sendBroadcast);
        } catch (Exception e) {
            CommonUtils.logException(e, "ViewDetailSettingFragment onSendData");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {//quay về màn chính nếu đã thay đổi thời gian
                if (fragment != null && fragment.isTimeChanged)
                    CommonUtils.openMainTab(this);
            }
            // Without a view-detail screen, nothing is saved, synced or broadcast.
            if (fragment != null && fragment.getViewDetailFragment() != null) {
                // Read again: the other setting screens have saved their own copies since this one opened.
                userSettingInfo = UserSettings.getSettingInfo();
                if (fragment.getViewDetailFragment().isShowDetail())
                    userSettingInfo.setShowTransactionDetailSettingType(CommonEnum.IntroDisplayState.showTransactionDetail.getValue());
                else
                    userSettingInfo.setShowTransactionDetailSettingType(CommonEnum.IntroDisplayState.notShowTransactionDetail.getValue());
                // The setting is stored and synced before the broadcast, so the stored value
                // already matches the "show_detail" extra when it goes out.
                UserSettings.setSettingInfo(userSettingInfo);
                CommonUtils.syncUserInfo(MISAApplication.getAppContext());
                sendShowDetailBroadcast();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GeneralSettingsActivity onBackPressed");
        }

    }
}
