package v2.mvp.ui.main;

import com.cyretro.finance.common.CommonUtils;

import unnamed.ConfirmDialog;

import v2.mvp.ui.coin.mycoin.MyCoinActivityV2;

    /**
     * Confirm opens MyCoinActivityV2 from the activity that the thread's reference holds. Cancel
     * does nothing.
     */
    public class MainTabActivity$NotificationConfirmCodeThread$CoinConfirmListener implements ConfirmDialog.ConfirmListener {
        public final MainTabActivity.NotificationConfirmCodeThread thread;

        public MainTabActivity$NotificationConfirmCodeThread$CoinConfirmListener(MainTabActivity.NotificationConfirmCodeThread thread) {
            this.thread = thread;
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onConfirm() {
            CommonUtils.gotoActivity(MainTabActivity.NotificationConfirmCodeThread.getActivityRef(thread).get(), MyCoinActivityV2.class);
        }

    }
