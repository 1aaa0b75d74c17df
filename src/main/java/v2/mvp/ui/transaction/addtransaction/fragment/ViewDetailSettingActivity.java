/*
 * Screen where the user chooses whether transaction details are shown. initViews loads the current
 * UserSettingInfo and places a ViewDetailSettingFragment in frTransactionSlot. On back press the
 * fragment's isShowDetail choice is written into those settings, saved and synced. It is then
 * announced twice: by an EmptyEvent on the default EventBus and by a local broadcast,
 * ShowTransactionDetailSetting, with a boolean show_detail extra. The settings object changed
 * there is the one loaded in initViews.
 */
package v2.mvp.ui.transaction.addtransaction.fragment;

import android.content.Intent;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.UserSettingInfo;


import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.ui.more.generalsettings.GeneralSettingsFragmentV2;
import v2.mvp.ui.more.generalsettings.showdetailsetting.ViewDetailSettingFragment;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ViewDetailSettingActivity extends MISAFragmentActivity {
    //region khai báo biến cho màn hình
    public ViewDetailSettingFragment detailFragment;

    //endregion
    public UserSettingInfo userSettingInfo;

    @Override
    public void initViews() {
        try {
            userSettingInfo = UserSettings.getSettingInfo();
            // Tạo ViewDetailSettingFragment
            detailFragment = ViewDetailSettingFragment.newInstance();
            // Đẩy ViewDetailSettingFragment vào màn hình
            putContentToFragment(detailFragment, true);
        } catch (Exception e) {
            CommonUtils.logException(e, "GeneralSettingsActivity  initView");
        }
    }
    /**
     * bản tin trả về cho màn hình setting general nếu hiển thị chi tiết
     *
     */
    public final void sendDetailSettingBroadcast() {
        try {

            // The EventBus event carries no data; only the broadcast holds the actual value.
            EventBus.getDefault().post(new GeneralSettingsFragmentV2.EmptyEvent());

            //Gửi broadcast
            Intent intent = new Intent("ShowTransactionDetailSetting");
            // The extra mirrors isShowDetail(), for example true gives show_detail=true.
            if (detailFragment.isShowDetail()){
                intent.putExtra("show_detail",true);
            }else {
                intent.putExtra("show_detail",false);
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ViewDetailSettingFragment onSendData");
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the screen is already finishing while the setting is saved; the
        // save and notifications still run in this call.
        super.onBackPressed();
        try {
            if (detailFragment != null) {
                // Maps the fragment's boolean to one of the two IntroDisplayState values before
                // storing it.
                if (detailFragment.isShowDetail()){
                    userSettingInfo.setShowTransactionDetailSettingType(CommonEnum.IntroDisplayState.showTransactionDetail.getValue());
                }else {
                    userSettingInfo.setShowTransactionDetailSettingType(CommonEnum.IntroDisplayState.notShowTransactionDetail.getValue());
                }
                UserSettings.setSettingInfo(userSettingInfo);
                // Runs after setSettingInfo, once the new value is stored locally.
                CommonUtils.syncUserInfo(MISAApplication.getAppContext());
                // Listeners are notified only after the value has been stored and synced.
                sendDetailSettingBroadcast();

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ViewDetailSettingActivity onBackPressed");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_view_detail_setting;
    }

    @Override
    public int getContainerId() {
        return R.id.frTransactionSlot;
    }

    @Override
    public String getScreenTag() {
        return null;
    }
}
