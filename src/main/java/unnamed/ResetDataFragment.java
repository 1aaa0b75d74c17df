/*
 * Lets the user replace local data with a fresh server copy after a confirmation dialog. On
 * confirm, pending uploads in the queue are synced first and the reload runs from the sync
 * callback; with an empty queue the reload starts at once through getAllDataAfterSync. Two local
 * broadcast receivers, registered in initViews and unregistered in onDestroy, handle two events.
 * When a server fetch finishes, one shows a result toast and hides the loader. When a sync
 * finishes, the other can start the reload while isResetting is set.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;

import java.lang.ref.WeakReference;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;

import vn.com.cyretro.misafinancialbook.MISAApplication;

public class ResetDataFragment extends BasePresenterFragment<ResetDataPresenter> implements ResetDataView ,View.OnClickListener {

    /**
     * True from the moment a confirmed reload starts until syncDoneReceiver handles its first sync
     * broadcast; while false, sync broadcasts are ignored.
     */
    public boolean isResetting;

    @Override
    public void initViews(View view) {
        CustomTextView textConfirmDelete = view.findViewById(R.id.tvConfirmDelete);
        RelativeLayout layoutFetchData = view.findViewById(R.id.layoutFetchData);
        // Inserts the app name into the confirm message format.
        textConfirmDelete.setText(String.format(getString(R.string.setting_refresh_data_message), CommonUtils.getAppNameString()));
        layoutFetchData.setOnClickListener(this);
        // Starts each new view with no reload pending.
        isResetting = false;
        // Registers on the application context's LocalBroadcastManager, the same instance
        // onDestroy unregisters from.
        registerReceivers(MISAApplication.getAppContext());
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbarV2) {
        super.setupToolbar(customToolbarV2);
        customToolbarV2.setLayoutCenterVisible(false);
        // The left toolbar button goes back.
        customToolbarV2.setOnclickLeftButton(this::onLeftButtonClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.reset_data_frm;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.fetchDataFromServer;
    }

    @Override
    public ResetDataPresenter createPresenter() {
        return new ResetDataPresenterImpl(this);
    }
    /**
     * Xử lý event click back
     */
    private void onLeftButtonClick(View view) {
        onBack();
    }
    /**
     * Xử lý logic khi nhấn tải dữ liệu
     */
    public final void doHandlerReloadData()
    {
        try{
            // Connectivity is checked here before the dialog opens and again on confirm, since it
            // can change while the dialog is shown.
            if(CommonUtils.isNetworkConnected())
            {
                // The positive label is passed as a raw resource id and the negative as
                // btn_cancel; the dialog lives in the child fragment manager under this class's
                // simple name.
                ConfirmDialog.newInstanceWithButtons(getResources().getString(R.string.fetch_data_msg_confirm_token), new BaseButtonDialogFragment.BaseDialogListener() {
                    @Override
                    public void onPositive(BaseButtonDialogFragment dialog) {
                            try {
                                dialog.dismiss();
                                if (CommonUtils.isNetworkConnected()) {
                                    // The loader shown here is hidden by getAllDataReceiver, by
                                    // onFailure, or by getAllDataAfterSync when it refuses or
                                    // finds no network.
                                    showLoading();
                                    // Lets a later sync-done broadcast start the reload through
                                    // syncDoneReceiver.
                                    isResetting = true;
                                    UploadQueueDao uploadDao = new UploadQueueDao(getActivity());
                                    // Pending uploads are pushed first, and the reload then runs
                                    // from onSuccess. With an empty queue, the reload starts
                                    // directly.
                                    int total = uploadDao.getTotalUploadQueue();
                                    if (total > 0) {
                                        // Syncs the queue with the All shopping filter; on success
                                        // the reload is posted to the UI thread, on failure the
                                        // loader is hidden and a toast shown.
                                        SynchronizeDataController.getInstance(getActivity()).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true, new SynchronizeDataController.SyncCallback() {

                                            @Override
                                            public void onSuccess() {
                                                // Background initialize and refresh start before the
                                                // reload is posted.
                                                CommonUtils.initializeInBackground(getContext());
                                                CommonUtils.refreshInBackground(getContext());
                                                // The queue is sent, so the reload follows; this
                                                // sync sends no broadcast to syncDoneReceiver.
                                                if (getActivity() != null) {
                                                    getActivity().runOnUiThread(() -> resetData(ResetDataFragment.this));
                                                }
                                            }

                                            @Override
                                            public void onFailure() {
                                                // isResetting is left true here, so a later
                                                // sync-done broadcast can still start the reload.
                                                hideLoading();
                                                if(getActivity() !=null) {
                                                    getActivity().runOnUiThread(() -> showSyncFailure());
                                                }
                                            }

                                            private void showSyncFailure() {
                                                CommonUtils.showToastError(getActivity(), getString(R.string.sync_data_failure));
                                            }
                                        });
                                    } else {
                                        // Empty queue: the reload starts directly, without waiting
                                        // for a sync.
                                        resetData(ResetDataFragment.this);
                                    }
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                    // Connectivity lost while the dialog was open: only a toast,
                                    // and no loader is shown.
                                    CommonUtils.showToastError(getActivity(), getString(R.string.share_need_interner));
                                }
                            } catch (Exception ex) {
                                // Any exception on the confirm path is logged and not shown to the
                                // user.
                                CommonUtils.logException(ex, "ResetDataFragment onPositveButtonListener");
                            }

                    }

                    @Override
                    public void onNegative(BaseButtonDialogFragment dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNeutral(BaseButtonDialogFragment dialog) {
                        // do nothing
                    }

                },2131889278,R.string.btn_cancel).show(getChildFragmentManager(),ResetDataFragment.class.getSimpleName());

            }
            else {
                // Offline: the dialog is not shown at all.
                CommonUtils.showToastError(getActivity(), getString(R.string.share_need_interner));
            }
        }
        catch (Exception ex)
        {
            CommonUtils.logException(ex,"ResetDataFragment doHandlerReloadData");
        }
    }




    /**
     * Đăng ký các broadcast receiver
     */
    public final void registerReceivers(Context context) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        // Fires when a full server fetch ends; the action string must match the one the sender
        // uses.
        lbm.registerReceiver(getAllDataReceiver, new IntentFilter("LocalBroadcast_GetAllServerDataDone"));
        // Fires when a sync ends; handled only while isResetting is set.
        lbm.registerReceiver(syncDoneReceiver, new IntentFilter("LocalBroadcast_SynchronizeDataDone"));
    }



    /**
     * Tải lại dữ liệu khi không còn dữ liệu chờ đồng bộ
     */
    public final void getAllDataAfterSync() {
        try {
            if (CommonUtils.isNetworkConnected()) {
                UploadQueueDao uploadDao = new UploadQueueDao(getActivity());
                // The queue is counted again; uploads still pending after the sync mean the reload
                // is refused and shown as a sync failure.
                int total = uploadDao.getTotalUploadQueue();
                if (total > 0) {
                    hideLoading();
                    CommonUtils.showToastError(getActivity(), getString(R.string.sync_data_failure));
                } else {
                    // The loader stays shown here; getAllDataReceiver hides it in its finally
                    // block when a fetch-done broadcast arrives.
                    SynchronizeDataController.getInstance(getActivity()).runSyncIfNeeded();
                }
            } else {
                // Offline: the loader is hidden and the reload is abandoned.
                hideLoading();
                CommonUtils.showToastError(getActivity(), getString(R.string.share_need_interner));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ResetDataFragment  getAllDataAfterSync");
        }


    }

    @Override
    public void onClick(View v) {
        // Only the fetch row starts a reload.
        if(v.getId() == R.id.layoutFetchData) {
            doHandlerReloadData();
        }
    }

    @Override
    public void onDestroy() {
        // Uses the application context, as registerReceivers does, so the same receivers are
        // removed before the fragment is destroyed.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(MISAApplication.getAppContext());
        lbm.unregisterReceiver(getAllDataReceiver);
        lbm.unregisterReceiver(syncDoneReceiver);
        super.onDestroy();
    }

    /**
     * Forwards to getAllDataAfterSync on the given fragment; called from the confirm handler, the
     * sync callback and syncDoneReceiver.
     */
    public static void resetData(ResetDataFragment fragment) {
        fragment.getAllDataAfterSync();
    }




    /**
     * BroadcastReceiver xử lý khi hoàn thành việc lấy lại dữ liệu mới từ server
     */
    public BroadcastReceiver getAllDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts without extras show no toast; the finally block still hides the
                // loader.
                if (intent.getExtras() != null) {
                    // A missing result key reads as 0 from getInt and is compared like any other
                    // code; a code that is neither relogin nor success shows the generic error.
                    int resultReursive = intent.getExtras().getInt("GetAllServerDataResult");
                    if (resultReursive == SynchronizeDataController.SyncResult.SR_RELOGIN.getValue()) {
                        CommonUtils.showToastError(getActivity(), getString(R.string.error_relogin_message));
                    } else if (resultReursive == SynchronizeDataController.SyncResult.SR_YES.getValue()) {
                        CommonUtils.showToastSuccess(getActivity(), getString(R.string.replace_db_success));
                        // After a successful replace, a stored language is applied again on a new
                        // thread.
                        if (UserSettings.getLanguage() != null) {
                            Thread thread = new Thread(new ChangeLanguageTask(getContext()));
                            thread.start();
                        }
                    } else {
                        CommonUtils.showToastError(getActivity(), getString(R.string.have_an_error));
                    }

                }

            } catch (Exception ex) {
                CommonUtils.logException(ex, "SettingGetAllServerData LocalBroadcast_GetAllServerDataDone");
            } finally {
                // Runs for every broadcast, including those without extras or that throw, so each
                // fetch-done broadcast ends the loading state.
                hideLoading();
            }

        }
    };
    /**
     * BroadcastReceiver xử lý khi hoàn thành việc đồng bộ dữ liệu lên server
     */
    public BroadcastReceiver syncDoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Sync broadcasts with no reload pending are ignored.
                if (isResetting) {
                    Boolean needReset = false;
                    if (intent != null && intent.getExtras() != null) {
                        // The reload runs unless the extra is true: SynchronizeResultAll=true
                        // skips it, false or absent starts it, and an intent without extras also
                        // starts it.
                        needReset = !intent.getExtras().getBoolean("SynchronizeResultAll", false);
                    } else {
                        needReset = true;
                    }

                    if (needReset) {
                        resetData(ResetDataFragment.this);
                    }
                    // Cleared after the first handled broadcast, whether or not the reload
                    // started, so later syncs no longer trigger it.
                    isResetting = false;
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "ResetDataFragment  onReceive");
            }
        }
    };

    /**
     * Task gọi hàm đổi ngôn ngữ
     */
    public static class ChangeLanguageTask implements Runnable {

        /**
         * Held weakly so the task does not keep the context alive; once the context is collected,
         * get() returns null and null is passed on.
         */
        public WeakReference<Context> contextRef;

        public ChangeLanguageTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                // The cast needs an Activity; any other context throws ClassCastException, which
                // is caught and logged like any other failure here.
                CommonUtils.changeLanguage(UserSettings.getLanguage(), (Activity) contextRef.get(), false);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RunnableChangeLanguage  run");
            }
        }
    }
}
