/*
 * Runs the launch screen. initData prepares settings, counters, a version-dependent cache and any
 * transaction handed over in the launch intent, then asks the presenter to start a component,
 * which later calls navigateTo with the screen to open. showViewAfterSplash keeps the splash up
 * until 500 ms have passed since startTime. For the main tab it first needs a recorded successful
 * sync for the current user; without one it starts a sync and waits for the local broadcast
 * handled by receiver. Each branch that opens a screen goes through showNextView, which may swap
 * the target for a login screen, copies extras from the launch intent and finishes this activity.
 */
package v2.mvp.ui.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.IntentObject;
import com.cyretro.finance.model.UserLoginInfo;

import java.util.List;

import unnamed.AdsManager;
import unnamed.ComponentLauncher;
import unnamed.NoOpLogger;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.SplashView;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.ui.login.LoginActivitty;
import v2.mvp.ui.login.switchlogin.SwitchUserLoginActivity;
import v2.mvp.ui.main.MainTabActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SplashActivity extends BaseActivity<ComponentLauncher> implements SplashView {
    /**
     * Wall-clock millis captured in initData. showNextView logs the time elapsed since then, and
     * showViewAfterSplash works out the remaining wait from it, so it must be set before either
     * runs.
     */
    public long startTime;
    /**
     * Passed to presenter.startComponent in initData. This class never assigns the field itself;
     * the parameter of the same name in showNextView shadows it.
     */
    public Class<?> targetClass;

    /**
     * Built by handleIntentData from a JSON extra. When it is non-null, showNextView serialises it
     * into the DataOtherApp extra for the next screen.
     */
    public FinanceTransaction transaction;

    /**
     * Registered only by showViewAfterSplash, when the main tab is the target and no successful
     * sync is recorded. It reads the LocalBroadcast_SynchronizeDataDone result and chooses between
     * the main tab and a login screen.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The loading dialog shown before the sync started is dismissed first, whatever
                // the outcome.
                hideDialogLoading();
                if (intent != null && intent.getExtras() != null) {
                    String newUserID = UserSettings.getUserId();
                    String oldUserID = UserSettings.getOldUserId();
                    // On success the main tab is opened through a zero-delay post, which runs
                    // after onReceive returns. The success flag is therefore saved first, and
                    // later launches for this user skip the sync.
                    if (intent.getExtras().getInt("SynchronizeResult")
                            == SynchronizeDataController.SyncResult.SR_YES.getValue()) {
                        new Handler().postDelayed(this::openMainTabAfterSync, 0);
                        SettingsCache.getInstance().saveBoolean("SYNCHRONIZE_DATA_SUCCESS_" + UserSettings.getUserId(), true);
                    } else { // Nếu KHÔNG đồng bộ được dữ liệu lên
                        // On a failed sync where either stored user id is empty or the two differ,
                        // credentials are marked invalid and a login screen opens; the switch-user
                        // screen is chosen when saved logins exist. Example: new "A1" and old "a1"
                        // compare equal ignoring case, so that pair falls to the else branch
                        // instead.
                        if (CommonUtils.isNullOrEmpty(newUserID) || CommonUtils.isNullOrEmpty(oldUserID)
                                || !newUserID.equalsIgnoreCase(oldUserID))   // neu Tai khoan khong giong nhau
                        {
                            UserSettings.setCredentialsValidated(false);
                            CommonUtils.showToastError(SplashActivity.this,
                                    getResources().getString(R.string.s_err_login_sync_error));
                            List<UserLoginInfo> users = UserSettings.getUserLoginInfoList();
                            if (users != null && !users.isEmpty()) {
                                openScreen(SplashActivity.this, SwitchUserLoginActivity.class);
                            } else {
                                openScreen(SplashActivity.this, LoginActivitty.class);
                            }
                        } else {

                            // Same user as before: the main tab still opens on the local data, but
                            // no success flag is saved, so the next launch syncs again.
                            new Handler().postDelayed(this::openMainTabAfterMatch, 0);
                        }
                    }
                } else {
                    // A broadcast without extras is handled exactly like a failed sync for a
                    // different user.
                    UserSettings.setCredentialsValidated(false);
                    CommonUtils.showToastError(SplashActivity.this,
                            getResources().getString(R.string.s_err_login_sync_error));
                    List<UserLoginInfo> users = UserSettings.getUserLoginInfoList();
                    if (users != null && !users.isEmpty()) {
                        openScreen(SplashActivity.this, SwitchUserLoginActivity.class);
                    } else {
                        openScreen(SplashActivity.this, LoginActivitty.class);
                    }
                }

            } catch (Exception ex) {
                // An exception is only logged, so no screen may be opened and the splash can stay
                // up with its dialog already hidden.
                CommonUtils.logException(ex, "LoginActivitty LocalBroadcast_SynchronizeDataDone");
            }
        }

        private void openMainTabAfterSync() {
            openScreen(SplashActivity.this, MainTabActivity.class);
        }

        private void openMainTabAfterMatch() {
            openScreen(SplashActivity.this, MainTabActivity.class);
        }
    };

    /**
     * Static helper used by the receiver. It routes through showNextView so the login swap and the
     * extra copying still apply.
     */
    public static void openScreen(SplashActivity activity, Class targetScreen) {
        activity.showNextView(targetScreen);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void preInit() {
        try {
            // Turns off the custom transition flag inherited from BaseActivity before the rest of
            // setup.
            useCustomTransition = false;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashActivity checkUseTransactionAnimation");
        }
    }

    @Override
    public void initData() {
        try {
            // Unregistered in onDestroy. Registration needs the @Subscribe method onEvent to exist
            // in this class.
            EventBus.getDefault().register(this);
            startTime = System.currentTimeMillis();
            FacebookSdk.sdkInitialize(getApplicationContext());
            // The use counter grows only while rating or sharing is still outstanding.
            // getIntOrMinusOne makes the first run store 0 (−1 + 1), so the stored count is one
            // less than the number of launches.
            if (!SettingsCache.getInstance().getBoolean("ISRATEAPP")
                    || !SettingsCache.getInstance().getBoolean("ISSHAREAPP")) {
                int appUseCount = SettingsCache.getInstance().getIntOrMinusOne("APPUSECOUNT");
                SettingsCache.getInstance().saveInt("APPUSECOUNT", appUseCount + 1);
            }
            checkAppVersion();
            // Thực hiện di trú thiết lập người dùng cũ sang sử dụng mật khẩu mã hóa
            migrateOldSettings();
            UserSettings.setShowBannerCompetition(true);
            UserSettings.setShowAlertSynchronize(true);

            // onContextAttached is only called on the presenter (the SplashPresenter from
            // createPresenter) for social logins.
            if (SettingsCache.getInstance().getBoolean("IsLoginSocial")) {
                presenter.onContextAttached(this);
            }

            if (CommonUtils.isNetworkConnected())
                AdsManager.b();

            if (!CommonUtils.isUserPremium()) {
                AdsManager.c();
            }
            // Khởi tạo màn hình tiếp theo
            presenter.startComponent(this, targetClass);

            // Đăng ký nhận thông báo đẩy khi đã đăng nhập và thiết bị chưa được đăng ký.
            if (CommonUtils.isNetworkConnected() && UserSettings.getFlag("KEY_IS_REGISTER_DEVICE") != true
                    && UserSettings.isCredentialsValidated()) {
                CommonUtils.sendRegisterDeviceOnLogin();
            }
            // Parses the launch intent's transaction. It must be set before showNextView runs for
            // it to be forwarded.
            handleIntentData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashActivity activityGettingStarted");
        }
    }

    /**
     * Thực hiện di trú sang thiết lập mới
     */
    public final void migrateOldSettings() {
        // Each plain value is Base64-encoded into its *Crypt counterpart and then cleared, so a
        // later run finds it empty and skips it. The four blocks have separate try blocks, so one
        // failure does not stop the others, and a failed encode leaves the plain value for the
        // next launch.
        if (!CommonUtils.isNullOrEmpty(UserSettings.getUserName())) {
            try {
                UserSettings.setUserNameCrypt(CommonUtils.encodeBase64(UserSettings.getUserName()));
                UserSettings.setUserName(null);
            } catch (Exception e) {
                CommonUtils.logException(e, "SplashActivity checkOldUseSetting");
            }
        }
        if (!CommonUtils.isNullOrEmpty(UserSettings.getPassword())) {
            try {
                UserSettings.setPasswordCrypt(CommonUtils.encodeBase64(UserSettings.getPassword()));
                UserSettings.setPassword(null);
            } catch (Exception e) {
                CommonUtils.logException(e, "SplashActivity setPasswordCrypt");
            }
        }
        if (!CommonUtils.isNullOrEmpty(UserSettings.getOldUserName())) {
            try {
                UserSettings.setOldUserNameCrypt(CommonUtils.encodeBase64(UserSettings.getOldUserName()));
                UserSettings.setOldUserName(null);
            } catch (Exception e) {
                CommonUtils.logException(e, "SplashActivity setOldUserNameCrypt");
            }
        }
        if (!CommonUtils.isNullOrEmpty(UserSettings.getOldPassword())) {
            try {
                UserSettings.setOldPasswordCrypt(CommonUtils.encodeBase64(UserSettings.getOldPassword()));
                UserSettings.setOldPassword(null);
            } catch (Exception e) {
                CommonUtils.logException(e, "SplashActivity setOldPasswordCrypt");
            }
        }
    }

    @Override
    public void navigateTo(Class<?> targetScreen, long waitTime) {
        // The presenter may call from any thread. The switch is posted to the UI thread because it
        // starts activities and creates Handlers bound to the current looper.
        runOnUiThread(() -> doSwitchScreen(targetScreen, waitTime));
    }

    private void doSwitchScreen(Class targetScreen, long waitTime) {
        try {
            showViewAfterSplash(targetScreen, waitTime);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashActivity doSwitchScreen");
        }
    }

    public final void handleIntentData() {
        try {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                String tranDataRaw = intent.getStringExtra("transaction");
                if (!TextUtils.isEmpty(tranDataRaw)) {
                    // The extra is parsed as JSON into IntentObject with the serializer returned
                    // by getDefaultDateFormat; showNextView uses the same serializer to write
                    // DataOtherApp.
                    IntentObject tranData = CommonUtils.getDefaultDateFormat().fromJson(tranDataRaw, IntentObject.class);
                    transaction = new FinanceTransaction();
                    transaction.setAmount(tranData.getAmount());
                    transaction.setTransactionType(tranData.getTranType());
                    // The category is looked up by the intent's dictionary key, and its id and
                    // name fall back to an empty string when they are empty.
                    IncomeExpenseCategory category = new SQLiteIncomeExpenseCategory(this)
                            .findCategoryByDictKey(tranData.getDictionaryKey());
                    transaction.setIncomeExpenseCategory(category);
                    transaction.setIncomeExpenseCategoryID(!TextUtils.isEmpty(category.getIncomeExpenseCategoryID())
                            ? category.getIncomeExpenseCategoryID() : "");
                    transaction.setIncomeExpenseCategoryName(!TextUtils.isEmpty(category.getIncomeExpenseCategoryName())
                            ? category.getIncomeExpenseCategoryName() : "");
                    transaction.setIncomeExpenseCategoryType(category.getIncomeExpenseCategoryType());
                    transaction.setDescription(tranData.getDescription());
                    transaction.setTransactionDate(CommonUtils.parseDateOrMinimum(tranData.getDate()));
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity handleIntentData");
        }
    }

    public final void showNextView(Class<?> targetClass) {
        try {
            long timeLoading = System.currentTimeMillis() - startTime;
            NoOpLogger.logWarning("timesplash", timeLoading + ";");
            boolean isLastLogin = UserSettings.isCredentialsValidated();
            // With valid credentials but no app instance, the requested target is replaced by a
            // login screen, the switch-user one when saved logins exist.
            if (isLastLogin && CommonUtils.isAppInstanceNull()) {

                List<UserLoginInfo> users = UserSettings.getUserLoginInfoList();
                if (users != null && !users.isEmpty()) {
                    targetClass = SwitchUserLoginActivity.class;
                } else {
                    targetClass = LoginActivitty.class;
                }
            }
            Intent intent = new Intent(this, targetClass);
            // CLEAR_TOP means an existing instance of the target in the task is reused and the
            // activities above it are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("KEY_IS_SHOW_TAB_ACCOUNT", SettingsCache.getInstance().getBoolean("KEY_IS_SHOW_TAB_ACCOUNT"));
            // Screens are compared by simple name ignoring case, and only the main tab gets the
            // started-from-splash flag.
            if (MainTabActivity.class.getSimpleName().equalsIgnoreCase(targetClass.getSimpleName())) {
                intent.putExtra("KEY_Start_From_Splash", true);
            }
            if (this.transaction != null) {
                intent.putExtra("DataOtherApp",
                        CommonUtils.getDefaultDateFormat().toJson(this.transaction));
            }
            // Lấy tham số khởi tạo từ trước.
            if (getIntent() != null) {
                // The action is copied only when it is non-empty. The push flag defaults to false
                // and the push body may be copied as null.
                if (!CommonUtils.isNullOrEmpty(getIntent().getAction()))
                    intent.setAction(getIntent().getAction());
                // The int extra is copied only when present, so the next screen can tell an absent
                // value from 0.
                if (getIntent().hasExtra(AppConstants.extraIntKey)) {
                    intent.putExtra(AppConstants.extraIntKey, getIntent().getIntExtra(AppConstants.extraIntKey, 0));
                }
                intent.putExtra(AppConstants.pushNotifyRemoteKey,
                        getIntent().getBooleanExtra(AppConstants.pushNotifyRemoteKey, false));
                intent.putExtra(AppConstants.pushNotifyBodyKey, getIntent().getStringExtra(AppConstants.pushNotifyBodyKey));
            }
            startActivity(intent);
            // finish removes the splash, so back navigation from the next screen cannot return to
            // it.
            finish();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashActivity  showNextView");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Lays content out behind a transparent status bar for an edge-to-edge splash.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            MainTabActivity.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashActivity onCreate");
        }

    }

    /**
     * Back presses are ignored while the splash is shown.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        // Also runs when the receiver was never registered, which happens on every path except the
        // pending-sync one.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(receiver);
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            if (CommonUtils.isNetworkConnected()) {
                // The app activation event is reported to the Facebook SDK logger from both
                // onPause and onResume, and only when a network is connected.
                AppEventsLogger.activateApp(getApplication());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashActivity onPause");
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        try {
            if (CommonUtils.isNetworkConnected()) {
                AppEventsLogger.activateApp(getApplication());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashActivity onResume");
        }
        super.onResume();

    }

    @Override
    public ComponentLauncher createPresenter() {
        // Supplies the presenter that initData uses through the presenter field.
        return new SplashPresenter(this);
    }

    /**
     * Empty handler that exists so EventBus accepts the register call in initData.
     */
    @Subscribe
    public void onEvent(SplashModel.SplashState state) {

    }

    public final void showViewAfterSplash(Class<?> viewClass, long waitTime) {
        try {
            long timeLoading = System.currentTimeMillis() - startTime;
            // Remaining minimum display time. With 180 ms elapsed it waits 320 ms; at 500 ms or
            // more it is zero or negative and navigation happens at once.
            long waitMilisecond = 500 - timeLoading;
            NoOpLogger.logWarning("waitMilisecond", waitMilisecond + "");
            if (viewClass == MainTabActivity.class) {
                // The flag defaults to false, so a user with no recorded successful sync always
                // goes through the sync path.
                if (SettingsCache.getInstance().getBooleanWithDefault("SYNCHRONIZE_DATA_SUCCESS_" + UserSettings.getUserId(), false)) {
                    if (waitMilisecond > 0)
                        new Handler().postDelayed(() -> showNextViewFromMain(viewClass), waitMilisecond);
                    else {
                        showNextView(viewClass);
                    }
                } else {
                    // Hiển thị hộp thoại để người dùng đợi.
                    showLoading();
                    LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(receiver,
                            new IntentFilter("LocalBroadcast_SynchronizeDataDone"));
                    // The result arrives through the broadcast registered just above. Registering
                    // before the sync starts means a quick result is not missed.
                    SynchronizeDataController.getInstance(this).executeSyncData(true, CommonEnum.ShoppingFilter.NoShopping.getValue(), true);
                }
            } else if (waitMilisecond > 0) {
                new Handler().postDelayed(() -> showNextViewFromOther(viewClass), waitMilisecond);
            } else {
                showNextView(viewClass);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SplashActivity " + "showViewAfterSplash");
        }
    }

    /**
     * Wrapper for the delayed main-tab path; it only calls showNextView.
     */
    private void showNextViewFromMain(Class viewClass) {
        showNextView(viewClass);
    }

    /**
     * Wrapper for the delayed path of any other screen; it only calls showNextView.
     */
    private void showNextViewFromOther(Class viewClass) {
        showNextView(viewClass);
    }

    public final void checkAppVersion() {
        try {
            // An empty or different stored version, compared ignoring case, clears Glide's memory
            // cache and stores the current version, so the clear happens once per version change.
            String oldVersion = SettingsCache.getInstance().getString("AppVersion");
            // Nếu phiên bản mới khác với phiên bản hiện tại thì xóa các cache
            if (CommonUtils.isNullOrEmpty(oldVersion)
                    || !oldVersion.equalsIgnoreCase(CommonUtils.getApplicationVersion(this))) {
                Glide.get(getApplicationContext()).clearMemory();
                SettingsCache.getInstance().saveString("AppVersion", CommonUtils.getApplicationVersion(this));
            }
        } catch (Exception e) {
            // Failures are only printed, and the stored version stays unchanged, so the check
            // repeats on the next launch.
            e.printStackTrace();
        }
    }
}
