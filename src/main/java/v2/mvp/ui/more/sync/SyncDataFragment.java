package v2.mvp.ui.more.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;

import java.util.Date;

import unnamed.FragmentConstants;
import unnamed.AuthenEvent;
import unnamed.BasePresenterFragment;
import unnamed.SearchableItem;
import unnamed.SyncDataPresenter;
import unnamed.SyncDataPresenterImpl;
import unnamed.UploadQueueDao;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Fragement Đồng bộ hóa dữ liệu
 */
public class SyncDataFragment extends BasePresenterFragment<SyncDataPresenter> implements SearchableItem, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public CustomTextView lastSyncDate;
    public RelativeLayout syncButton;
    public SwitchCompat wifiSwitch;
    public boolean syncRequested;
    public ImageView syncIcon;

    /**
     * One full turn (0 to 360 degrees) around the icon's centre, which is half of its own width
     * and height. Repeat and timing are set in showSyncAnimation.
     */
    public RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);

    public CustomTextView unsyncedCount;
    public SyncResultListener listener;

    /**
     * Hàm xử lí sau khi đã thực hiện xong thao tác đồng bộ hóa
     */
    private void onSyncFinished(boolean isSyncing) {
        try {
            // The spin stops here for a false result. Otherwise it stops in displayLastSyncDate,
            // which shows the date the sync stored.
            if (!isSyncing) {
                rotateAnimation.cancel();
                syncButton.setClickable(true);
            } else {
                displayLastSyncDate();
            }
            // App data is reloaded in the background after every sync, whatever the result.
            CommonUtils.initializeInBackground(getContext());
            CommonUtils.refreshInBackground(getContext());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingUtilitiesFragmentV2 onCallBack");
        }
    }

    /**
     * Khởi tạo các thành phần trên View
     */
    @Override
    public void initViews(View view) {
        CustomToolbarV2 customToolbarV2 = view.findViewById(R.id.toolbar);
        lastSyncDate = view.findViewById(R.id.lastSyncDate);
        TextView title = view.findViewById(R.id.title_icon);
        unsyncedCount = view.findViewById(R.id.unsyncedCount);
        syncButton = view.findViewById(R.id.syncButton);
        wifiSwitch = view.findViewById(R.id.wifiSwitch);
        syncIcon = view.findViewById(R.id.syncIcon);
        //Khi nhấn button Sync
        syncButton.setOnClickListener(this);
        //Khi nhấn vào Switch Wifi
        wifiSwitch.setOnCheckedChangeListener(this);
        title.setText(R.string.sync_title);
        //Hiển thị trạng thái switch chỉ đồng bộ qua wifi
        checkWifi();
        //Hiển thị ngày đồng bộ hóa lần cuối
        displayLastSyncDate();
        //Đăng kí lắng nghe nếu nhận được sự kiện kết quả đồng bộ
        registerSyncReceiver();
        customToolbarV2.setLayoutCenterVisible(false);
        // This registration is paired with the unregister in onDestroy. Without it onEventAuthen
        // never receives events.
        EventBus.getDefault().register(this);
    }

    /**
     * Hàm cấu hình Toolbar
     */
    @Override
    public void setupToolbar(CustomToolbarV2 customToolbarV2) {
        super.setupToolbar(customToolbarV2);
        customToolbarV2.setOnclickLeftButton(v -> onBackClick(v));
    }

    /**
     * Hàm xử lí khi nhấn vào button tiến hành đồng bộ hóa
     */
    public void checkNetworkAndSync() {
        try {
            //Kiểm tra kết nối mạng
            if (!CommonUtils.isNetworkConnected() || !isVisible()) {
                CommonUtils.showToastWarning(getActivity(), getResources().getString(R.string.no_connect_error_message));
                return;
            }
            //Hiện hình ảnh động đồng bộ hóa
            showSyncAnimation();
            //Gọi hàm bắt đầu đồng bộ hóa
            CommonUtils.callSyncData(getActivity(), isSuccess -> {
                //Giao diện khi đồng bộ hóa xong
                onSyncFinished(isSuccess);
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SyncDataFragment doCheckNetwordAndSync");
        }
    }

    /**
     * Hàm kiểm tra hiển thị Switch Only Wifi
     */
    public final void checkWifi() {
        try {
            //Nếu là chỉ đồng bộ khi kết nối wifi
            if (UserSettings.isAutoSyncOnlyWifi()) {
                wifiSwitch.setChecked(true);
            } else {
                wifiSwitch.setChecked(false);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SyncDataFragment doCheckWifi");
        }
    }

    /**
     * Hiển thị ngày giờ đồng bộ lần cuối
     */
    public final void displayLastSyncDate() {
        try {
            UploadQueueDao uploadQueueDao = new UploadQueueDao(getActivity());
            //Lấy số phần tử trong csdl chưa được đồng bộ hóa
            int unSyncTotal = uploadQueueDao.getTotalUploadQueue();
            //Nếu có ít nhất 1 phần tử chưa được đồng bộ -> hiển thị ở dưới textview ngày đồng bộ lần cuối
            if (unSyncTotal > 0) {
                unsyncedCount.setVisibility(View.VISIBLE);
                // The unsynced total fills the placeholder of the format string; for example, 3
                // pending items puts 3 into the text.
                unsyncedCount.setText(String.format(getResources().getString(R.string.model_setting_sync_text_uploadqueue_content), unSyncTotal));
            } else unsyncedCount.setVisibility(View.GONE);
            //Lấy thời gian đồng bộ hóa gần nhất
            String temp = UserSettings.getLastSyncDate();

            if (!CommonUtils.isNullOrEmpty(temp)) {
                // The stored value uses a 12-hour clock with an AM/PM marker. If it does not
                // parse, nothing below runs: the label, the spin and the button stay as they are.
                Date date = CommonUtils.parseDate("MM/dd/yyyy hh:mm:ss a", temp);
                if (date != null) {
                    // English shows month first and every other language shows day first. Both use
                    // a 24-hour clock.
                    if (UserSettings.getLanguage().equalsIgnoreCase("en")) {
                        temp = CommonUtils.formatDate("MM/dd/yyyy HH:mm:ss", date);
                    } else {
                        temp = CommonUtils.formatDate("dd/MM/yyyy HH:mm:ss", date);
                    }
                    // A parsed date is taken as the end of a sync, so the spin stops and the
                    // button can be tapped again.
                    rotateAnimation.cancel();
                    syncButton.setClickable(true);
                    //Gửi datetime về listener và hiển thị
                    listener.onResult(temp);
                    if (!CommonUtils.isNullOrEmpty(temp)) {
                        // The user's chosen date format is used when set, with a 24-hour time
                        // appended.
                        if (!CommonUtils.isNullOrEmpty(UserSettings.getSettingInfo().DateFormatDisplay)) {
                            String dateFormate = String.format("%s %s", UserSettings.getSettingInfo().DateFormatDisplay, "HH:mm:ss");
                            String last = CommonUtils.formatDate(dateFormate, date);
                            lastSyncDate.setText(last);
                        } else lastSyncDate.setText(temp);
                    }
                }
            } else lastSyncDate.setText("");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SyncDataFragment doDisplayLastSyncDate");
        }
    }

    /**
     * Function lưu trạng thái switch wifi
     */
    public final void saveWifiSetting() {
        try {
            //Lưu trạng thái Switch Wifi từ người dùng
            if (wifiSwitch.isChecked()) UserSettings.setAutoSyncOnlyWifi(true);
            else UserSettings.setAutoSyncOnlyWifi(false);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingSync click_wifi");
        }
    }

    /**
     * Function Khi nhấn vào button đồng bộ hóa:
     */
    public final void handleSyncClick() {
        try {
            //Chuyển cờ cho biết button đồng bộ hóa đã được nhấn
            syncRequested = true;
            checkNetworkAndSync();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SyncDataFragment doHandlerClickSyncData");
        }
    }

    /**
     * Hiển thị hình ảnh động khi đồng bộ dữ liệu
     */
    public final void showSyncAnimation() {
        try {
            syncButton.setClickable(false);

            // Infinite repeats of one linear 1000 ms turn give a steady spin until cancel() is
            // called.
            rotateAnimation.setRepeatCount(Animation.INFINITE);//Repeat animation
            // indefinitely
            rotateAnimation.setDuration(1000);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnimation.setInterpolator(lin);
            syncIcon.setEnabled(true);
            syncIcon.startAnimation(rotateAnimation);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SyncDataFragment showAnimationSyncData");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            //Nếu người dùng nhấn vào switch wifi
            case R.id.wifiSwitch:
                //Cài đặt giá trị của switch OnlyWifi
                saveWifiSetting();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //Người dùng nhấn vào button đồng bộ hóa
            case R.id.syncButton:
                //Tiến hành đồng bộ hóa
                handleSyncClick();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Both registrations made in initViews are released here, before the fragment is torn
        // down.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(syncReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Hàm lắng nghe sự kiện có thiết lập xác thực 2 lớp
     */
    @Subscribe
    public void onEventAuthen(AuthenEvent authenEvent) {
        try {
            //Nếu có thiết lập xác thực 2 lớp
            if (authenEvent != null && authenEvent.value) {
                //Nếu đã nhấn vào Nút đồng bộ hóa lúc trước
                if (syncRequested) {
                    //Đặt lại biến cờ nhấn nút đồng bộ hóa
                    syncRequested = false;
                    //Ghi log và logout ra khỏi app
                    CommonUtils.logErrorAndInfo("Logout", "onEventAuthen SyncDataFragment", "thi\u1ebft l\u1eadp x\u00e1c th\u1ef1c 2 l\u1edbp th\u00ec logout r", "ERROR");
                    // The device is registered under the current user id before logoutAndClearData
                    // clears the data.
                    CommonUtils.sendRegisterDevice(UserSettings.getUserId());
                    CommonUtils.logoutAndClearData(getActivity(), false);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SyncDataFragment  onEventAuthen");
        }
    }

    /**
     * Hàm bắt sự kiện Kết quả đồng bộ hóa
     */
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The date and count are refreshed for every sync-done broadcast, including syncs
                // the user did not start.
                SyncDataFragment.refreshLastSyncDate(SyncDataFragment.this);
                updateData();
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    //Nếu thiết lập yêu cầu đồng bộ và đồng bộ thành công
                    if (syncRequested && bundle.getInt("SynchronizeResult") == SynchronizeDataController.SyncResult.SR_YES.getValue()) {
                        //Thông báo yêu cầu đồng bộ đã thành công.
                        CommonUtils.showToastSuccess(getActivity(), getString(R.string.sync_success_message));
                    }
                }
                // The flag is cleared after any result, so later background broadcasts neither
                // toast nor lead to logout.
                syncRequested = false;
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SyncDataFragment  onReceive");
            }
        }
    };

    /**
     * A sync also brings down the user's settings, so the wifi-only switch is read again.
     */
    public final void updateData() {
        checkWifi();
    }

    /**
     * Hàm hiển thị lại thời gian đồng bộ hóa
     */
    public static void refreshLastSyncDate(SyncDataFragment syncDataFragment) {
        syncDataFragment.displayLastSyncDate();
    }

    /**
     * Xử lí nút Back được nhấn
     */
    private void onBackClick(View v) {
        // Back closes the whole host activity instead of popping this fragment.
        getActivity().finish();
    }

    /**
     * Hàm lấy layout hiển thị
     */
    @Override
    public int getLayoutId() {
        return R.layout.frm_sync_data;
    }

    /**
     * Hàm lấy tên màn hình
     */
    @Override
    public String getScreenName() {
        return FragmentConstants.syncData;
    }

    /**
     * Hàm đăng ký lắng nghe kết quả đồng bộ hóa
     */
    public final void registerSyncReceiver() {
        // This receiver only hears this exact action string, so senders must broadcast the same
        // name.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(syncReceiver, new IntentFilter("LocalBroadcast_SynchronizeDataDone"));
    }

    /**
     * Hàm tạo presenter
     */
    @Override
    public SyncDataPresenter createPresenter() {
        return new SyncDataPresenterImpl(this);
    }

    public void setSyncListener(SyncResultListener syncListener) {
        this.listener = syncListener;
    }

    public interface SyncResultListener {
        void onResult(String datetime);
    }
}
