/*
 * Drives web account activation and then polls until the server finishes converting the data. The
 * activate button builds a request from the cached account state and sends it on a worker thread.
 * A non-empty reply clears the activation time key, sets the conversion flag and calls q3; an
 * empty reply or an exception shows a system error. q3 is also called at the end of initData. With
 * a message id cached, q3 polls the status every 2 seconds while the queue reports Received or
 * Processing; on FinishWithSuccess it updates the API link and opens AcctiveWebSuccessActivity,
 * and on FinishWithError it shows an error. Without a message id, q3 only asks the server for the
 * account status, when online and nothing is cached yet.
 */
package v2.mvp.ui.more.activeweb;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AcctiveWebAccountStateRes;
import com.cyretro.finance.model.StatusConvertDataWebAccountRes;
import com.cyretro.finance.model.bank.AcctiveWebAccountReq;
import com.cyretro.finance.model.misaid.MISAIDRes;
import com.cyretro.finance.service.MembershipService;

import unnamed.ApiCallback;
import unnamed.LoadingDialog;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public final class ActiveWebActivity extends BaseNormalActivity {
	@Override
	public int getLayoutId() {
		return R.layout.activity_active_web;
	}
	@Override
	public String getScreenName() {
		return "ActiveWebActivity";
	}
	@Override
	public void initData() {
		CustomTextViewV2 activeAccountBtn = findViewById(R.id.activeAccountBtn);
		toolbar.setOnclickLeftButton((v) -> {
            ActiveWebActivity.this.finish();
        });
		activeAccountBtn.setOnClickListener((v) -> {
            // The database id comes from the account-state JSON cached under this key; the whole
            // request is built on the UI thread before the worker thread starts.
            String activeStr = SettingsCache.getInstance().getString("KEY_ACTIVE_ACCOUNT_WEB_RES");
            AcctiveWebAccountStateRes activeDataRes = CommonUtils.parseAccountStateJson(activeStr);
            AcctiveWebAccountReq reqActive = new AcctiveWebAccountReq();
            reqActive.setClientId(3);
            reqActive.setDeviceId(CommonUtils.getDeviceId());
            reqActive.setClientIp(CommonUtils.getIpAddress(this));
            reqActive.setUserId(UserSettings.getUserId());
            reqActive.setDatabaseId(activeDataRes.getDbTransactionId());
            reqActive.setFullName(CommonUtils.getFullName());
            // Each outcome below either re-shows this dialog with a message or hides it.
            ActiveWebActivity.this.showLoading();
            new Thread((Runnable) () -> {
                try {
                    MembershipService membership = new MembershipService();
                    // The network call runs off the UI thread; a null or empty returned message is
                    // treated as failure.
                    String message = membership.activateWebAccount(reqActive);
                    if (!CommonUtils.isNullOrEmpty(message)) {
                        SettingsCache.getInstance().removeKey(AppConstants.activeAccountTimeKey);
                        SettingsCache.getInstance().saveBoolean(AppConstants.convertDataAccountKey, true);
                        ActiveWebActivity.this.runOnUiThread(() -> {
                                LoadingDialog loadingDialog = ActiveWebActivity.this.loadingDialog;
                                if (loadingDialog != null) {
                                    loadingDialog.show(true, ActiveWebActivity.this.getString(R.string.messageActive));
                                }
                        });
                        // q3 is called here on the worker thread, after the dialog update is only
                        // queued to the UI thread; it polls only if a message id is stored under
                        // messageIdKey, which nothing in this class writes.
                        ActiveWebActivity.this.q3();
                    } else {
                        // On failure, the conversion flag is removed so no pending conversion
                        // stays recorded.
                        SettingsCache.getInstance().removeKeyAsync(AppConstants.convertDataAccountKey);
                        ActiveWebActivity.this.runOnUiThread(() -> {
                            ActiveWebActivity.this.hideLoading();
                            CommonUtils.showToastError(ActiveWebActivity.this, ActiveWebActivity.this.getString(R.string.msgErrorSystem));
                        });
                    }
                } catch (Exception ex) {
                    // Any exception is logged, the loading dialog is closed and an error is
                    // shown.
                    CommonUtils.logException(ex, "ActiveWebActivity activityGettingStarted");
                    ActiveWebActivity.this.runOnUiThread(() -> {
                        ActiveWebActivity.this.hideLoading();
                        CommonUtils.showToastError(ActiveWebActivity.this, ActiveWebActivity.this.getString(R.string.msgErrorSystem));
                    });
                }
            }).start();
        });
		// This call runs on every start, so a message id kept in SettingsCache from an earlier
		// visit resumes polling.
		q3();
	}
	public final void q3() {
		// The cached message id selects polling mode; without it, the method only refreshes the
		// cached account state.
		if (!CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString(AppConstants.messageIdKey))) {
			showLoading();
			try {
				MembershipService membershipService = new MembershipService();
				membershipService.getWebAccountStatus(new ApiCallback<StatusConvertDataWebAccountRes>() {
					@Override
					public void onFailure() {
						runOnUiThread(() -> {
							ActiveWebActivity.this.hideLoading();
							CommonUtils.showToastError(ActiveWebActivity.this, ActiveWebActivity.this.getString(R.string.msgErrorSystem));
						});
					}
					@Override
					public void onResult(final StatusConvertDataWebAccountRes statusConvertDataWebAccountRes) {
						// Status Received or Processing schedules another poll, FinishWithSuccess
						// opens the success screen, and FinishWithError shows an error; a null
						// response or any other status matches no branch, so nothing is done and
						// the loading dialog stays up.
						boolean isReceived = (statusConvertDataWebAccountRes != null && statusConvertDataWebAccountRes.getQueueStatus() == CommonEnum.RequestStatus.Received.value);
						boolean isProcessing = (statusConvertDataWebAccountRes != null && statusConvertDataWebAccountRes.getQueueStatus() == CommonEnum.RequestStatus.Processing.value);
						if (!isReceived && !isProcessing) {
							final boolean isSuccess = (statusConvertDataWebAccountRes != null && statusConvertDataWebAccountRes.getQueueStatus() == CommonEnum.RequestStatus.FinishWithSuccess.value);
							if (isSuccess) {
								SettingsCache.getInstance().removeKeyAsync(AppConstants.messageIdKey);
								SettingsCache.getInstance().removeKeyAsync(AppConstants.convertDataAccountKey);
								final MembershipService membershipService = new MembershipService();
								// getMisaId is called up to twice, and the second if decides the
								// last updateLinkApi value: if the first call is non-null, true is
								// set twice; if the first is null and the second non-null, false
								// and then true; if both are null, false twice.
								MISAIDRes misaId = membershipService.getMisaId();
								if (misaId != null) {
									CommonUtils.updateLinkApi(true);
								} else {
									misaId = new MembershipService().getMisaId();
									CommonUtils.updateLinkApi(false);
								}
								if (misaId != null) {
									CommonUtils.updateLinkApi(true);
								} else {
									CommonUtils.updateLinkApi(false);
								}
								ActiveWebActivity.this.hideLoading();
								final Intent intent = new Intent(ActiveWebActivity.this, AcctiveWebSuccessActivity.class);
								startActivity(intent);
								// The result is set before finish so the caller receives
								// RESULT_OK.
								setResult(Activity.RESULT_OK);
								ActiveWebActivity.this.finish();
							}
							else {
								final boolean isError = (statusConvertDataWebAccountRes != null && statusConvertDataWebAccountRes.getQueueStatus() == CommonEnum.RequestStatus.FinishWithError.value);
								if (isError) {
									SettingsCache.getInstance().removeKeyAsync(AppConstants.convertDataAccountKey);
									SettingsCache.getInstance().removeKeyAsync(AppConstants.messageIdKey);

									// Both keys are cleared, so a later q3 call takes the
									// non-polling branch.
									runOnUiThread(() -> {
                                        ActiveWebActivity.this.hideLoading();
                                        CommonUtils.showToastError(ActiveWebActivity.this.getBaseContext(), ActiveWebActivity.this.getString(R.string.msgErrorSystem));
                                    });
								}
							}
						}
						else {
							// Still queued or processing: poll again after 2 seconds
							runOnUiThread(() -> {
                                // Each in-progress response schedules exactly one more q3 call
                                // after 2000 ms on the UI thread, so polling repeats until the
                                // status leaves Received and Processing.
                                new Handler().postDelayed(() -> {
                                    q3();
                                }, 2000L);
								if (ActiveWebActivity.this.loadingDialog != null) {
                                    ActiveWebActivity.this.loadingDialog.show(true, ActiveWebActivity.this.getString(R.string.notif_active_web));
                                }
                            });
						}
					}
				});
			}
			catch (Exception ex) {
				// An exception while starting the request is only logged.
				CommonUtils.logException(ex, "ActiveWebActivity activityGettingStarted");
			}
			return;
		}
        final Thread thread1 = new Thread(() -> {
            // The check runs only when the device is online and no account state is cached, so it
            // is skipped once state has been stored.
            if (CommonUtils.isNetworkConnected() && CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString("KEY_ACTIVE_ACCOUNT_WEB_RES"))) {
                final MembershipService membershipService3 = new MembershipService();
                membershipService3.checkWebAccountStatus(UserSettings.getUserId());
            }
        });
        thread1.start();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
