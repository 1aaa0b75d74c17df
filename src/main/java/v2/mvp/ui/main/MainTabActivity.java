/*
 * Runs the app's main five-tab screen. A non-swipeable ViewPager holds the dashboard, account,
 * add-transaction, report and more containers, and a BottomBar is kept in step with it through one
 * tag-to-position mapping (DashBoard 0, Account 1, AddTransaction 2, Report 3, More 4). Startup
 * work in onCreate, initViews and onResume loads the terms of service, the force-update status,
 * the rate and premium prompts, reminders and ads, while local broadcasts refresh the Account and
 * More tab badges. Intents that carry a notification type, a transaction from another app or a
 * start screen tag are routed to a tab, and often to a screen pushed inside that tab through
 * navigateFragment. The static fields instance, currentTabIndex and pendingWarning, and the
 * notificationType, tabSwitchState and pendingTransaction fields, are shared by these paths, while
 * background threads and AsyncTasks fetch bank scan rules, scan pushed SMS text and confirm share
 * codes, then post their results back to the UI thread.
 */
package v2.mvp.ui.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.JsonSyntaxException;
import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonEnum.LocalNotifyDirectType;
import com.cyretro.finance.common.CommonEnum.LocalNotifyType;
import com.cyretro.finance.common.CommonEnum.PushNotificationType;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.BankMessage;
import com.cyretro.finance.model.BankScanMessage;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.ListResultEntity;
import com.cyretro.finance.model.NotificationBody;
import com.cyretro.finance.model.NotifyConfirmCode;
import com.cyretro.finance.model.ObjectResultEntity;
import com.cyretro.finance.model.RequestScanMessage;
import com.cyretro.finance.model.ResponseBankScanMessage;
import com.cyretro.finance.model.Screen;
import com.cyretro.finance.model.Sms;
import com.cyretro.finance.model.SocialSession;
import com.cyretro.finance.model.SocialSessionLite;
import com.cyretro.finance.model.event.OnShowHelpAccount;
import com.cyretro.finance.model.event.OnShowHelpTransaction;
import com.cyretro.finance.model.licenseagreement.v2.TermsOfServiceDto;
import com.cyretro.finance.model.serviceresult.BannerPopupItem;
import com.cyretro.finance.model.serviceresult.CheckForeUpdateRes;
import com.cyretro.finance.service.MembershipService;
import com.cyretro.finance.setting.AlarmReceiver;
import com.cyretro.finance.tool.NoLongerUsedAlarm;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BudgetListFragment;
import unnamed.TransactionAddMainFragment;
import unnamed.StatusBarCompat;
import unnamed.PlanningListFragment;
import unnamed.GoalSavingAccountFragment;
import unnamed.UpdateCheckCallback;
import unnamed.TransactionFragmentMainContainer;
import unnamed.BaseButtonDialogFragment;
import unnamed.OtherTabFragment;
import unnamed.DashBoardFragment;
import unnamed.RateAppDialog;
import unnamed.DashboardContainerFragment;
import unnamed.ExpenseReminderUtil;
import unnamed.MainTabPresenter;
import unnamed.RecurringCache;
import unnamed.NoOpLogger;
import unnamed.UpgradePremiumSuccessDialog;
import unnamed.UpgradePremiumDialog;
import unnamed.SettingMenuFragment;
import unnamed.IntHolder;
import unnamed.TransactionDao;
import unnamed.ChangeUserNameFragment;
import unnamed.AccountListFragment;
import unnamed.InviteDialog;
import unnamed.BaseFragment;
import unnamed.SqliteAccountDao;
import com.roughike.bottombar.BadgeContainer;
import unnamed.BigUpdateDialog;
import unnamed.ReportParams;
import unnamed.ConfirmCodeDialog;
import unnamed.MoreFragment;
import unnamed.TabFragmentPagerAdapter;
import unnamed.AccountHelper;
import com.roughike.bottombar.OnTabReselectListener;
import unnamed.PermissionUtils;
import com.roughike.bottombar.OnTabSelectListener;
import unnamed.ConfirmDialog;
import unnamed.NotificationFragment;
import unnamed.ForwardScreenEvent;
import unnamed.BankAccountInfo;
import unnamed.AccountTabFragment;
import unnamed.ReportMainFragment;
import unnamed.RecurringListFragment;
import unnamed.HelpItem;
import unnamed.TransactionListFragment;
import unnamed.TransactionHistoryFragment;
import unnamed.AdsManager;
import unnamed.ApiErrorDialog;
import unnamed.DataRefreshEvent;
import unnamed.PrivacyPolicyDialog;
import unnamed.SQLiteNotification;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.base.dialog.DialogWarningBase;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomViewGoogleAdMob;
import v2.mvp.customview.CustomVisualInstruction;
import v2.mvp.customview.NonSwipeableViewPager;
import v2.mvp.ui.account.shareaccount.historyrecord.HistoryTransactionShareFragment;
import v2.mvp.ui.account.walletdetail.AccountDetailAcitvity;
import v2.mvp.ui.coin.confirmsharingcode.EnterSharingCodeActivity;
import v2.mvp.ui.coin.mycoin.MyCoinActivityV2;
import v2.mvp.ui.listshopping.ShoppingListMainActivity;
import v2.mvp.ui.more.SettingFeedBackactivity;
import v2.mvp.ui.more.generalsettings.GeneralSettingsFragmentV2;
import v2.mvp.ui.more.generalsettings.securitycode.SecurityCodeActivity;
import v2.mvp.ui.more.linkBank.LinkAccountBankActivity;
import v2.mvp.ui.more.personalinformation.SettingUserFragment;
import v2.mvp.ui.more.setpassword.SetPasswordActivity;
import v2.mvp.ui.more.sync.SyncDataActivity;
import v2.mvp.ui.more.transactionplanning.listplanning.TransactionPlanningActivity;
import v2.mvp.ui.more.upgrade.UpgradePremiumActivity;
import v2.mvp.ui.more.widget.WidgetSettingActivity;
import v2.mvp.ui.splash.SplashActivity;
import v2.mvp.ui.transaction.addtransaction.speechToTransaction.SpeechToTransactionActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.IncomeExpenseReportDetailFragment;
import unnamed.WarningAccountEvent;
import unnamed.PremiumUpgradedEvent;

public class MainTabActivity extends MISAFragmentActivity implements UpdateCheckCallback {
    /**
     * Static switch read only in onResume. While it is true, each resume checks whether the
     * planning dialog should be prepared and posts the delayed startup promo.
     */
    public static boolean startupTasksEnabled = true;
    /**
     * Guard for gotoPendingTransaction. True means the pending transaction has already been given
     * to the add-transaction tab, so the next call skips opening it. That call then sets the flag
     * back to false, so a true value suppresses exactly one call. handleIntentData sets it to
     * true, and handleOtherAppData leaves it as it is.
     */
    public boolean transactionHandled = true;
    /**
     * Root view found in onCreate. setupKeyboardListener attaches its global layout listener to
     * this view, so the lookup must come before that call.
     */
    public RelativeLayout rootLayout;
    /**
     * Copy of the KEY_CACHE_ACCESS_PERMISSION_FILE setting, which defaults to true. backupDataBase
     * reloads it. onRequestPermissionsResult clears both the field and the setting when any
     * storage permission is denied, which stops backup attempts on later starts.
     */
    public boolean cachePermissionGranted = true;
    /**
     * Set just before onCheckUpdateSuccess shows the non-cancelable force-update dialog. After
     * that, the finalize-password, invite, privacy and premium dialogs are held back, and the
     * terms step goes straight to the banner popup.
     */
    public boolean forceUpdateShown = false;
    /**
     * True from the moment terms arrive in onTermsOfServiceLoaded until checkShowAgreement runs.
     * onResume reads it, together with pendingTerms, to show terms that arrived while the activity
     * was not resumed.
     */
    public boolean agreementPending = false;
    /**
     * Terms waiting to be shown. showPopupImage clears the field, so once the banner step has run,
     * onResume does not show these terms again.
     */
    public TermsOfServiceDto pendingTerms;
    /**
     * Last authentication warning event. The field is static, so it survives a recreated activity.
     * onResume shows its dialog again while isShowing() is true, and showAuthWarningDialog calls
     * setShowing(false) for the Failed@103 and Failed@403 codes.
     */
    public static WarningAccountEvent pendingWarning;
    public Fragment currentFragment;
    /**
     * Type of the notification currently being routed. initViews resets it to
     * LocalNotifyType.None, onLocalNotifyReceived reads it from the launch intent only while it is
     * negative, and onNewIntent overwrites it with any positive type. handleTabByNotifyType,
     * handleRemoteIntent and handleNotifyThread branch on this field rather than on a parameter,
     * so callers must set it before calling them.
     */
    public int notificationType;
    /**
     * Static index of the selected page. The pager's onPageSelected writes it and onDestroy resets
     * it to 0. The status-bar choices in updateStatusBarForFragment and onBackPressed branch on
     * it.
     */
    public static int currentTabIndex;
    public static boolean isFirstLogin;
    /**
     * Attached to the floating menu's main button in initFloatingButtons. It switches the overlay,
     * content elevation and status bar together with the menu, not the menu alone.
     */
    public View.OnClickListener onMenuClickListener = view -> toggleFloatingMenu(view);
    /**
     * Set in initViews after the tabs and broadcasts are ready, and returned by getInstance.
     * onDestroy does not clear it, so it refers to the last activity that ran initViews.
     */
    public static MainTabActivity instance;

    /**
     * Horizontal offset between the dragged view's x and the finger's raw x, taken on ACTION_DOWN.
     * Each move adds it back, so the point where the finger grabbed the view stays under the
     * finger.
     */
    public float dragOffsetX;
    /**
     * Receiver registered for two actions: sync done and notifications changed. On either one it
     * removes the More tab badge on the main thread and refreshes the home widget 2000 ms later.
     */
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The badge view is touched only from the main looper. Posting keeps that true
                // even when a broadcast is sent synchronously from a worker thread.
                new Handler(Looper.getMainLooper()).post(this::refreshBadge);
            } catch (Exception e) {
                CommonUtils.logException(e, "MainTabActivity LocalBroadcast_AccountDataChanged");
            }
        }

        private void refreshBadge() {
            try {
                bottomBar.getTabWithId(R.id.tab_more).removeBadge();
                // This runs from the main-looper post above, so new Handler() binds to the main
                // looper. The widget refresh follows the badge change by 2000 ms.
                new Handler().postDelayed(this::refreshWidget, 2000);
            } catch (Exception e) {
                CommonUtils.logException(e, "MainTabActivity.java");
            }
        }

        private void refreshWidget() {
            try {
                CommonUtils.refreshWidget(MainTabActivity.this);
            } catch (Exception e) {
                CommonUtils.logException(e, "MainTabActivity  run");
            }
        }

    };
    /**
     * Receiver for LocalBroadcast_AccountDataChanged. It counts saving accounts through
     * SqliteAccountDao and shows that count as the Account tab badge, or removes the badge when
     * the count is zero.
     */
    public BroadcastReceiver accountChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                new Handler(Looper.getMainLooper()).post(this::updateAccountBadge);
            } catch (Exception e) {
                CommonUtils.logException(e, "MainTabActivity LocalBroadcast_AccountDataChanged");
            }
        }

        private void updateAccountBadge() {
            try {
                // The database count runs on the main thread inside the posted runnable. For
                // example, a count of 2 sets a badge of 2 and restyles it, while a count of 0
                // removes any badge.
                int badge = new SqliteAccountDao(MainTabActivity.this).getCountSavingAccountOver();
                BottomBarTab n = bottomBar.getTabWithId(R.id.tab_account);
                if (badge > 0) {
                    n.setBadgeCount(badge);
                    // The restyle comes after setBadgeCount because customizeNotifyBadge looks for
                    // a BottomBarBadge child in the tab's parent, and that child only exists once
                    // a badge is set.
                    customizeNotifyBadge(n);
                } else {
                    n.removeBadge();
                }

                new Handler().postDelayed(this::refreshWidget, 2000);
            } catch (Exception e) {
                CommonUtils.logException(e, "MainTabActivity.java");
            }
        }

        private void refreshWidget() {
            try {
                CommonUtils.refreshWidget(MainTabActivity.this);
            } catch (Exception e) {
                CommonUtils.logException(e, "MainTabActivity  run");
            }
        }

    };
    /**
     * Vertical counterpart of dragOffsetX. It is set on ACTION_DOWN and added to the raw y on each
     * ACTION_MOVE.
     */
    public float dragOffsetY;

    /**
     * Handles a tap on the tab that is already selected; the tab is taken from the pager's current
     * item. If that tab's container has pushed child screens, all of them are removed and its root
     * screen shows again. Otherwise the root screen's app bar is expanded. Nothing happens before
     * the container is added.
     */
    private void onTabReselected(int position) {
        try {
            BaseFragment fragmentMainOfTab = getCurrentMainFragment();

            if (fragmentMainOfTab != null) {
                boolean moreReselected = fragmentMainOfTab instanceof MoreFragment;

                if (fragmentMainOfTab instanceof DashboardContainerFragment) {
                    // Only the dashboard container gets a translucent status bar when it is
                    // reselected. Other tabs keep their current status bar through this path.
                    StatusBarCompat.makeStatusBarTranslucent(this, true);
                }
                if (fragmentMainOfTab.hasChildFragments()) {
                    removeAllFragmentsOfTab();

                } else {
                    Fragment fragmentOfTab = fragmentMainOfTab.getFragment();
                    // isAdded keeps expandAppBar from running on an inner screen that is no longer
                    // attached to a fragment manager.
                    if (fragmentOfTab != null && fragmentOfTab instanceof BaseFragment && fragmentOfTab.isAdded()) {
                        ((BaseFragment) fragmentOfTab).expandAppBar();
                    }

                }

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity onTabReSelected");
        }
    }
    /**
     * Lets a view be dragged freely. DOWN, MOVE and UP are consumed. Any other action, such as
     * CANCEL, returns false so it can reach other handlers.
     */
    public View.OnTouchListener onDragTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {

                case MotionEvent.ACTION_DOWN:
                    // Example: a view at x=100 touched at raw x=160 gives an offset of -60. A move
                    // to raw x=200 then puts the view at 140, so the view keeps its 60-pixel grab
                    // point.
                    dragOffsetX = v.getX() - event.getRawX();
                    dragOffsetY = v.getY() - event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    v.setY(event.getRawY() + dragOffsetY);
                    v.setX(event.getRawX() + dragOffsetX);
                    break;

                // UP is consumed without any snapping, so the view stays where the finger released
                // it.
                case MotionEvent.ACTION_UP:
                    break;

                default:
                    return false;
            }
            return true;
        }

    };

    /**
     * Static, so callServiceAds can run it from a plain thread without a reference to the
     * activity. Any failure in the ad fetch is logged and is not rethrown.
     */
    public static void callAdsManage(){
        try {
            AdsManager adsManager = new AdsManager();
            adsManager.fetchAds();
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity callServiceAdsManage");
        }
    }

    /**
     * Shows the terms dialog as non-cancelable, and showPopupImage is set as its dismiss action.
     * The banner popup therefore appears only after the user closes the terms, and pendingTerms is
     * cleared at that point.
     */
    private void showPrivacyPolicyDialog(TermsOfServiceDto result) {
        try {
            PrivacyPolicyDialog frm = new PrivacyPolicyDialog();
            frm.setTermsOfService(result);
            frm.setCancelable(false);
            frm.setDismissListener(this::showPopupImage);
            frm.show(this.getSupportFragmentManager(), "DialogPrivacyPolicy");


        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity getLastestAgreementSuccess");
        }
    }
    /**
     * Ghi nhận đã đọc tin nhắn hệ thống
     *
     */
    public static void checkUnreadNotify(String body) {
        // Parses body as JSON and reports its pushNotificationID for the current user. A missing
        // key or malformed JSON throws JSONException, which is logged. handleNotifyThread runs
        // this on a new thread, and it is used only for the admin notification type.
        try {
            JSONObject jsonObject = new JSONObject(body);
            int pushId = jsonObject.getInt("pushNotificationID");
            new MembershipService().checkUnreadNotify(pushId, UserSettings.getUserId());
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity checkUnReadNotify");
        }
    }

    /**
     * Ghi nhận đã đọc thông báo
     *
     */
    public static void markNotifyRead(String body) {
        // Same steps as checkUnreadNotify, but it reads the NotifyID key and sends no user id.
        // Failures are only printed to standard error and are not sent to the exception log.
        try {
            JSONObject jsonObject = new JSONObject(body);
            int pushId = jsonObject.getInt("NotifyID");
            new MembershipService().markNotifyRead(pushId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills in a missing currency code and symbol. The code comes from the saved culture, or from
     * en-US when no culture is saved, in which case en-US is also stored. The symbol is then
     * looked up from the stored code. initLanguageAsync runs this on a background thread, so it
     * touches only settings and no views.
     */
    private void initLanguageSettings() {
        try {
            String currencyCode = UserSettings.getCurrencyCode();
            String currencySymbol = UserSettings.getCurrencySymbol();
            if (CommonUtils.isNullOrEmpty(currencyCode)) {
                if (!CommonUtils.isNullOrEmpty(UserSettings.getCurrency())) {
                    currencyCode = CommonUtils.getCurrencyCodeByCulture(MainTabActivity.this, UserSettings.getCurrency());
                } else {
                    currencyCode = CommonUtils.getCurrencyCodeByCulture(MainTabActivity.this, "en-US");
                    UserSettings.setCurrency("en-US");
                }
                // The code is saved before the symbol step below because that lookup reads the
                // code back through UserSettings.getCurrencyCode().
                UserSettings.setCurrencyCode(currencyCode);
            }
            if (CommonUtils.isNullOrEmpty(currencySymbol)) {
                String currencySymbolByCode = CommonUtils.getCurrencySymbolByCode(MainTabActivity.this, UserSettings.getCurrencyCode());
                if (!CommonUtils.isNullOrEmpty(currencySymbolByCode)) {
                    UserSettings.setCurrencySymbol(currencySymbolByCode);
                } else {
                    UserSettings.setCurrencySymbol(CommonUtils.getCurrencySymbolByCode(MainTabActivity.this, UserSettings.getCurrencyCode()));
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "onCreate");
        }
    }

    /**
     * Tạo alarm nhắc nhở và thông báo không sử dụng ứng dụng
     */
    private void createReminderAlarm() {
        // The daily alarm is set only when alarms are on and the saved time splits on ':' into
        // exactly two parts. For example, 21:30 gives hour 21 and minute 30, and 2130 is skipped.
        // A non-numeric part throws NumberFormatException, which is caught below, so the two
        // schedules that follow are skipped too.
        try {
            if (UserSettings.isUseAlarm() && UserSettings.getAlarmTime() != null) {
                AlarmReceiver alarmReceiver = new AlarmReceiver();
                String x[] = UserSettings.getAlarmTime().split(":");
                if (x.length == 2) {
                    alarmReceiver.setAlarm(MainTabActivity.this, Integer.parseInt(x[0]), Integer.parseInt(x[1]));
                }
            }
            // This schedule and the expense reminder run whether or not the daily alarm is
            // enabled.
            new NoLongerUsedAlarm().schedule(MainTabActivity.this);
            // The daily expense and income notice.
            ExpenseReminderUtil.createExpenseReminder(MainTabActivity.this);
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity.java  createRemiderInput");
        }
    }

    /**
     *  load all account
     */
    public List<Account> accountList;
    /**
     * Loads every account with its balance into accountList on the caller's thread.
     * loadAccountsAsync wraps this in a new thread, and BankMessageScanTask calls it directly from
     * doInBackground. BankMessageScanTask.onPostExecute reads the list to build the proposed
     * transaction. If the load fails, accountList keeps its previous value.
     */
    private void loadAccountsSync() {
        try {
            accountList = new SqliteAccountDao(MainTabActivity.this).getAllAccountsWithBalance();
        } catch (Exception e) {
            CommonUtils.logException(e, "ScanExpenseModel getAllAccount");
        }
    }

    /**
     * mở add transaction với giao dịch nhận từ ứng dụng khác
     */

    public FinanceTransaction pendingTransaction;
    /**
     * Opens the add-transaction screen for a transaction received from another app. It navigates
     * only when a transaction is pending and transactionHandled is false, then clears
     * pendingTransaction. It resets transactionHandled to false in every case, so a true value
     * skips exactly one call.
     */
    private void gotoPendingTransaction() {

        try {
            if (pendingTransaction != null && !transactionHandled) {
                navigateFragment(TransactionAddMainFragment.newInstance(pendingTransaction, CommonEnum.AddEditMode.Add));
                pendingTransaction = null;
            }
            transactionHandled = false;
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity gotoTransaction");
        }
    }

    /**
     * show floating action menu button
     *
     * @param view
     */
    private void toggleFloatingMenu(View view) {
        // The menu state is read before it is toggled. An open menu goes through
        // updateViewWhenFloatOpen, which closes it and hides the overlay. A closed menu goes
        // through updateUIWhenFloatOpen, which opens it and shows the overlay.
        try {
            if (floatingMenu.isOpened()) {
                updateViewWhenFloatOpen();
            } else {
                updateUIWhenFloatOpen();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity initFloatingButton");
        }
    }
    /**
     * Set on the help mini button in initFloatingButtons.
     */
    public View.OnClickListener onHelpClickListener = view -> onHelpClick(view);

    /**
     * chọn nhanh hỗ trợ
     *
     * @param view
     */
    private void onHelpClick(View view) {
        // Logs an analytics event with one parameter and closes the floating menu. It then opens
        // the support chat through CommonUtils.openFanpageMessenger only when the network is
        // connected. When offline it shows the network error dialog instead, and the menu stays
        // closed either way.
        try {
            // log quick help
            Bundle params = new Bundle();
            params.putString("Lo\u1ea1i_h\u1ed7_tr\u1ee3_nhanh", "Li\u00ean_h\u1ec7_h\u1ed7_tr\u1ee3");
            CommonUtils.logEventFirebaseWithBundle("Ch\u1ecdn_h\u1ed7_tr\u1ee3_nhanh", params);
            // The menu is closed before the app leaves this screen, so the overlay and menu status
            // bar are not still showing when the user comes back.
            updateViewWhenFloatOpen();
            if (CommonUtils.isNetworkConnected()) {
                CommonUtils.openFanpageMessenger(MainTabActivity.this);
            } else {
                CommonUtils.showWarningDialog(MainTabActivity.this, getString(R.string.error_network_message));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity ");
        }
    }
    /**
     * Set on the feedback mini button in initFloatingButtons.
     */
    public View.OnClickListener onFeedbackClickListener = view -> onFeedbackClick(view);

    /**
     * chọn gửi góp ý
     *
     * @param view
     */
    private void onFeedbackClick(View view) {
        // Same logging and menu closing as onHelpClick, with a different parameter value. It opens
        // the feedback activity without a network check.
        try {
            // log quick feedback
            Bundle params = new Bundle();
            params.putString("Lo\u1ea1i_h\u1ed7_tr\u1ee3_nhanh", "G\u1eedi_g\u00f3p_\u00fd");
            CommonUtils.logEventFirebaseWithBundle("Ch\u1ecdn_h\u1ed7_tr\u1ee3_nhanh", params);
            updateViewWhenFloatOpen();
            CommonUtils.gotoActivity(MainTabActivity.this, SettingFeedBackactivity.class);
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity ");
        }
    }
    public View.OnClickListener onOverlayClickListener = view -> onOverlayClick(view);

    /**
     * nếu float button menu đang mở tap vào view overlay sẽ close fab
     *
     * @param view
     */
    private void onOverlayClick(View view) {
        // Closes the menu only when it is open, so a tap on the overlay while the menu is closed
        // does nothing. This listener does the closing because initFloatingButtons turns off the
        // menu's own close-on-outside-touch.
        try {
            if (floatingMenu.isOpened()) {
                updateViewWhenFloatOpen();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity ");
        }
    }
    /**
     * Double-press exit flag. onExitApp sets it on the first press, and each call also posts
     * resetBackPressed 2000 ms later.
     */
    public boolean backPressedOnce = false;

    /**
     * reset trạng thái nhấn back
     */
    private void resetBackPressed() {
        // Runs from the delayed post in onExitApp, so the 2000 ms window is measured from the
        // press that set the flag.
        try {
            backPressedOnce = false;
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  run");
        }
    }

    /**
     * Posted 2000 ms after each onResume. It only refreshes the home widget, and any error is
     * logged.
     */
    private void refreshAppState() {
        try {
            CommonUtils.refreshWidget(MainTabActivity.this);
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  run");
        }
    }

    /**
     * Posted 2000 ms after onResume while startupTasksEnabled is true. The recurring dialog
     * appears only when CommonUtils.shouldShowPromo allows it.
     */
    private void showStartupPromo() {
        try {
            if (CommonUtils.shouldShowPromo()) {
                RecurringListFragment.showRecurringDialog(MainTabActivity.this);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  run");
        }
    }
    public int pendingCount = 0;

    /**
     * Hiển thị thông báo nâng cấp sau 5 ngày sử dụng, tối đa 3 lần, mỗi lần cách nhau 5 ngày
     */
    private void remindUpgradePremium() {
        // Gates are checked in this order: launched from the splash screen (checked only when an
        // intent exists), network connected, user not premium, and account older than five days.
        // After that, at least five days must have passed since the last stored reminder. Example:
        // for an account created on day 0 and opened daily, the upgrade screen opens on days 6, 11
        // and 16. The list then holds three dates, so later checks return at the size test.
        try {
            if (getIntent() != null) {
                boolean isStartFromSplash = getIntent().getBooleanExtra("KEY_Start_From_Splash", false);
                String.valueOf(isStartFromSplash);

                if (!isStartFromSplash) {
                    return;
                }

            }
            if (!CommonUtils.isNetworkConnected()) {
                return;
            }
            if (CommonUtils.isUserPremium()) {
                return;
            }

            // A user created five days ago or less returns here, so the first reminder can come on
            // day six at the earliest.
            if (CommonUtils.countDaysBetween(UserSettings.getCreatedDate(), CommonUtils.getCurrentDate(true)) <= 5) {
                return;
            }
            List<Date> listReminder = UserSettings.getReminderUpdatePurchaseDates();
            if (listReminder.size() >= 3) {
                return;
            }
            // With no earlier reminder, the minimum date is used as the last reminder, so the
            // five-day gap test passes on the first qualifying check.
            Date lastDate = CommonUtils.getMinDate();
            if (listReminder.size() > 0) {
                lastDate = listReminder.get(listReminder.size() - 1);
            }
            if (CommonUtils.countDaysBetween(lastDate, CommonUtils.getCurrentDate(true)) >= 5) {
                // Today is appended and saved before startActivity, so the reminder counts toward
                // the limit even if the user leaves the upgrade screen at once.
                listReminder.add(CommonUtils.getCurrentDate(true));
                UserSettings.setListDateReminderUpdatePurchase(listReminder);
                startActivity(new Intent(MainTabActivity.this, UpgradePremiumActivity.class));
            }
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }

    /**
     * hiển thị dialog cảnh báo theo mã lỗi xác thực
     *
     * @param error
     */
    private void showAuthWarningDialog(String error) {
        // Only the error strings Failed@103 and Failed@403 show a dialog, and both use the
        // notification_diff_device text. Any other string does nothing and leaves pendingWarning
        // marked as showing, so onResume calls this again on the next resume.
        if ("Failed@103".equals(error)) {
            ApiErrorDialog dialog = new ApiErrorDialog(MainTabActivity.this, this);
            dialog.setMessage(getString(R.string.notification_diff_device));
            dialog.show();
            // Clearing the showing flag stops onResume from opening this warning again.
            if (pendingWarning != null) {
                pendingWarning.setShowing(false);
            }
        } else if ("Failed@403".equals(error)) {
            // This case differs from the one above only in the dialog class, which is built with
            // true as its third argument.
            UpgradePremiumSuccessDialog dialog = new UpgradePremiumSuccessDialog(MainTabActivity.this, this, true);
            dialog.setMessage(getString(R.string.notification_diff_device));
            dialog.show();
            if (pendingWarning != null) {
                pendingWarning.setShowing(false);
            }


        }
    }

    /**
     * Applied when the floating menu opens. It turns on light status bar icons, lets the window
     * draw the bar background and colors the bar with the menu background color.
     * setSystemUiVisibility replaces all earlier UI visibility flags with this single flag.
     */
    public static void applyStatusBarStyle(Activity activity) {
        try {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.misa_sfinance_menu_background));
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity setStatusBarColor");
        }
    }

    /**
     * bật/tắt cờ của window
     *
     * @param activity
     * @param bits
     * @param on
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        // Reads the window's layout params, edits them and writes them back. bits may hold several
        // flags, and turning them off clears only those bits. Example: flags 0b0110 with bits
        // 0b0010 turned off gives 0b0100.
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();

        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }

        win.setAttributes(winParams);
    }

    /**
     * Runs initLanguageSettings on a new thread. initViews does not wait for it, so currency
     * values may still be filling in while the first tab draws.
     */
    public final void initLanguageAsync() {
        new Thread(this::initLanguageSettings).start();
    }

    /**
     * Creates the Facebook callback manager that onActivityResult uses, and a token tracker.
     * Whenever a non-null new token arrives, the tracker writes it into the cached SocialSession
     * JSON. A null token or a missing cached session leaves the cache unchanged. onDestroy stops
     * the tracker.
     */
    public final void initAccessTokenTracker() {
        try {
            callbackManager = CallbackManager.Factory.create();
            accessTokenTracker = new AccessTokenTracker() {
                @Override
                public void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                    if (null != currentAccessToken) {
                        SocialSession socialSession = CommonUtils.jsonToSocialSession(SettingsCache.getInstance().getString("SocialSession"));
                        if (socialSession != null) {
                            socialSession.setAccessToken(currentAccessToken.getToken());
                            SettingsCache.getInstance().saveString("SocialSession", CommonUtils.socialSessionToJson(socialSession));

                        }
                    }
                }
            };
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity accessTokenFBListener");
        }

    }
    /**
     * The first onTabSelected call is ignored, because BottomBar reports the initially selected
     * tab when the listener is set in initViews.
     */
    public boolean firstTabChange = true;
    /**
     * Maps the selected tab id to the tag strings that gotoTabByTag understands, sets that tab's
     * status bar and switches the pager. It passes true as pushCurrentFragment, so gotoTabByTag
     * does not call selectTabAtPosition on the bar that fired this event. It then sets
     * tabSwitchState back to SHOW, so the next switch posts a TabChangeEvent again.
     */
    public OnTabSelectListener tabChangeListener = new OnTabSelectListener() {
        @Override
        public void onTabSelected(int itemId) {
            try {
                if (!firstTabChange) {
                    // An unknown id leaves tag empty, and gotoTabByTag then falls back to position
                    // 0, the dashboard.
                    String tag = "";
                    switch (itemId) {

                        case R.id.tab_account:
                            tag = "Account";
                            break;
                        case R.id.tab_dashboard:
                            tag = "DashBoard";
                            break;
                        case R.id.tab_more:
                            tag = "More";
                            break;
                        case R.id.tab_report:
                            tag = "Report";
                            break;
                        case R.id.tab_add_transaction:
                            tag = "AddTransaction";
                            break;

                    }

                    setStatusBarColorByTab(itemId);
                    gotoTabByTag(tag, true);
                    tabSwitchState = CommonEnum.ShowHideFlag.SHOW;

                }
                firstTabChange = false;
            } catch (Exception ex) {
                CommonUtils.logException(ex, "MainTabActivity onTabChanged");
            }

        }
    };

    /**
     * hiển thị dialog xac nhan hoàn thành set password
     */
    public final void showFinalizeDialog() {
        try {
            // The prompt names the cached session's social provider and the app. Finish dismisses
            // the dialog and opens SetPasswordActivity, and cancel only dismisses it.
            SocialSessionLite sessionLite = CommonUtils.jsonToSocialSession(SettingsCache.getInstance().getString("SocialSession"));
            // No dialog is shown without a cached social session, or once the force-update dialog
            // is up.
            if (sessionLite == null || this.forceUpdateShown == true) return;
            ConfirmDialog dialogFactory = ConfirmDialog.newInstanceWithButtons(
                    String.format(getString(R.string.prompt_finish_setup_password), sessionLite.getProvider(), getString(R.string.app_name))
                    , new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onNegative(BaseButtonDialogFragment dialog) {
                            try {
                                dialog.dismiss();
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "MainTabActivity onNegativeButtonListener");
                            }
                        }

                        @Override
                        public void onPositive(BaseButtonDialogFragment dialog) {
                            try {
                                dialog.dismiss();
                                gotoSetPassword();
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "MainTabActivity onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment dialog) {

                        }
                    }, R.string.action_finish, R.string.btn_cancel
            );
            dialogFactory.setGravity(Gravity.CENTER);
            dialogFactory.show(this.getSupportFragmentManager(), MainTabActivity.class.getSimpleName());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity  showDialogFinalize");
        }

    }
    /**
     * One-shot gate for TabChangeEvent. gotoTabByTag posts the event only while this is SHOW and
     * then sets it to NONE. onTabSelected, the ForwardScreenEvent handler and gotoTabByTag's own
     * selectTabAtPosition branch set it back to SHOW.
     */
    public CommonEnum.ShowHideFlag tabSwitchState = CommonEnum.ShowHideFlag.SHOW;
    /**
     * Passed to BottomBar in initViews, so a tap on the current tab reaches onTabReselected.
     */
    public OnTabReselectListener tabReselectListener = index -> onTabReselected(index);

    /**
     * hiển thị dialog xac nhan kích hoạt mã giới thiệu
     *
     * @param triggerName
     * @param coin
     * @param shareCode
     * @param notificationType
     */
    public final void showInviteConfirmDialog(String triggerName, int coin, String shareCode, int notificationType) {
        try {

            // Confirming starts ConfirmCodeToEarnTask with the notification's trigger name, coin
            // count, share code and type. Cancel does nothing.
            InviteDialog frm = new InviteDialog(MainTabActivity.this, this, new InviteDialog.Listener() {
                @Override
                public void onConfirm() {
                    new ConfirmCodeToEarnTask(triggerName, coin, shareCode, notificationType).execute();
                }

                @Override
                public void onCancel() {

                }

            });
            frm.setMessage(String.format(getString(R.string.prompt_confirm_enter_share_code_from_notify), triggerName));
            // The dialog is always built, but it is shown only when no force-update dialog is up.
            if (this.forceUpdateShown == false) {
                frm.show();
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "NotificationFragment showDialogConfirmInvite");
        }

    }

    /**
     * show dialog dang nhap phien khac
     *
     * @param message
     */
    public final void showAuthDialog(String message) {
        try {
            // WarningAccountEvent uses EventBus's default posting-thread delivery, so this may run
            // on a worker thread. The dialog is therefore built on the UI thread.
            this.runOnUiThread(() -> showAuthWarningDialog(message));
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 showDialog");
        }
    }

    /**
     * custom cỡ chữ badge thông báo trên tab
     */
    public final void customizeNotifyBadge(BottomBarTab tab) {
        // Looks among the children of the tab's BadgeContainer parent for a view whose class
        // simple name is BottomBarBadge. It sets that view's text size in pixels from
        // notify_more_font_size and stops at the first match. A tab without such a parent is left
        // unchanged.
        try {
            ViewParent vp = tab.getParent();
            if (vp instanceof BadgeContainer) {
                BadgeContainer navigation = (BadgeContainer) vp;
                for (int j = 0; j < navigation.getChildCount(); j++) {
                    View view = navigation.getChildAt(j);
                    if (view instanceof TextView && view.getClass().getSimpleName().equals("BottomBarBadge")) {
                        TextView textView = (TextView) view;
                        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.notify_more_font_size));
                        return;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  customNotifyBadger");
        }

    }
    public FrameLayout contentFrame;

    /**
     * hiển thị float button
     */
    public final void showFloatButton() {
        // Only changes visibility. It does not close an open menu or hide the overlay.
        try {
            floatingMenu.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity showFloatButtonSupport");
        }
    }

    /**
     * show popup image
     */
    public final void showPopupImage() {
        // Reached after the terms dialog closes, when there are no terms to show, and after a
        // failed update check. It clears pendingTerms first, so onResume will not show the terms
        // again. It then shows the cached banner only when CommonUtils.isShowPopupImage allows it.
        try {
            pendingTerms=null;
            if (CommonUtils.isShowPopupImage()) {
                BannerPopupItem popupImageData = SettingsCache.getInstance().getPopupBanner();
                // A null cached banner throws here, and the exception is only logged, so no popup
                // appears.
                BigUpdateDialog frm = new BigUpdateDialog(MainTabActivity.this, popupImageData.getUrlImage(), popupImageData.getUrlWebsite());
                frm.show(getSupportFragmentManager(), "DialogImage");
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity showPopUpImage");
        }

    }

    /**
     * xử lý intent nhận thông báo đẩy
     *
     * @param intent
     */
    public final void handleRemoteIntent(Intent intent) {
        try {
            // Routes a remote push by notificationType. The coin types open My Coin and the
            // reminder type opens share code entry, both over the More tab. A share code asks the
            // user to confirm the invite, a scan message starts the bank message scan, and a
            // shared account opens its share history. Other types do nothing here.
            if (notificationType == PushNotificationType.RegisterSuccess.getValue() ||
                    notificationType == PushNotificationType.ConfirmShareCode.getValue() ||
                    notificationType == PushNotificationType.InviteRewardBonusCoin.getValue()) {
                // The More tab is selected before the activity starts, so returning from that
                // activity lands on More.
                gotoTabByTag("More");
                CommonUtils.gotoActivity(MainTabActivity.this, MyCoinActivityV2.class);
            } else if (notificationType == PushNotificationType.NotificationReminder.getValue()) {
                gotoTabByTag("More");
                CommonUtils.gotoActivity(MainTabActivity.this, EnterSharingCodeActivity.class);
            } else if (notificationType == PushNotificationType.ShareCode.getValue()) {
                String body = intent.getStringExtra(AppConstants.pushNotifyBodyKey);
                if (!TextUtils.isEmpty(body)) {
                    // parseNotificationBody returns null when the JSON has no Body key. The dialog
                    // also needs a non-empty trigger name.
                    NotificationBody entity = parseNotificationBody(body);
                    if (entity != null && !CommonUtils.isNullOrEmpty(entity.getTriggerName())) {
                        showInviteConfirmDialog(entity.getTriggerName(), entity.getCoin(), entity.getShareCode(), notificationType);
                    }
                }
            } else if (notificationType == PushNotificationType.NotifyScanMessage.getValue()) {
                String body = intent.getStringExtra(AppConstants.pushNotifyBodyKey);
                if (!TextUtils.isEmpty(body)) {
                    Type smsEntityToken = new TypeToken<List<Sms>>() {
                    }.getType();
                    // The body is a JSON array of SMS records, parsed with the date-aware Gson
                    // from getDefaultDateFormat.
                    List<Sms> smsList = CommonUtils.getDefaultDateFormat().fromJson(body, smsEntityToken);
                    // This background load does not have to finish first, because
                    // BankMessageScanTask loads the accounts again synchronously before it uses
                    // them.
                    loadAccountsAsync();
                    List<BankScanMessage> bankMessage = SettingsCache.getInstance().getBankScanMessages();
                    // With cached bank scan rules, the request is built right away. Otherwise
                    // SmsScanTask fetches the rules first and then starts BankMessageScanTask
                    // itself.
                    if (bankMessage != null && bankMessage.size() > 0) {
                        RequestScanMessage request = CommonUtils.bindScanRequest(smsList, bankMessage);
                        BankMessageScanTask smsScanTask = new BankMessageScanTask(request, this);
                        smsScanTask.execute();
                    } else {
                        SmsScanTask smsScanTask = new SmsScanTask(smsList, this);
                        smsScanTask.execute();
                    }
                }
            } else if (notificationType == PushNotificationType.NotificationShareAccount.getValue()) {
                String body = intent.getStringExtra(AppConstants.pushNotifyBodyKey);
                if (!TextUtils.isEmpty(body)) {
                    NotificationBody entity = parseNotificationBody(body);
                    // entity is null when the body has no Body key, and it is passed on unchanged.
                    // Only onAccount does anything: it switches to the UI thread and pushes the
                    // share history screen onto whichever tab is current.
                    CommonUtils.shareAccountInBackground(this, entity, new CommonUtils.ShareAccountCallback() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onAccount(Account account) {
                            MainTabActivity.this.runOnUiThread(() -> openShareHistory(account));
                        }

                        private void openShareHistory(Account account) {
                            try {
                                HistoryTransactionShareFragment fragment = HistoryTransactionShareFragment.newInstance();
                                fragment.setAccount(account);
                                navigateFragment(fragment);

                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "MainTabActivity excuteReceiveRemote");
                            }
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity excuteReceiveRemote");
        }


    }

    /**
     * hiển thị dialog đánh giá ứng dụng
     */
    public final void showRateAndReviewApp() {
        try {

            // Later increments COUNT_SHOW_RATE_APP, starting at 1 when the key is missing and
            // reads as -1. So -1 becomes 1 and 2 becomes 3. Once the count reaches 3,
            // checkShowRateApp stops offering the dialog. Rate stores ISRATEAPP, which stops the
            // offer for good.
            RateAppDialog.show(this, new RateAppDialog.Listener() {
                @Override
                public void onLater() {
                    int value = SettingsCache.getInstance().getIntOrMinusOne("COUNT_SHOW_RATE_APP");
                    if (value >= 0) {
                        value = value + 1;
                    } else {
                        value = 1;
                    }
                    SettingsCache.getInstance().saveInt("COUNT_SHOW_RATE_APP", value);
                }

                @Override
                public void onRate() {
                    SettingsCache.getInstance().saveBoolean("ISRATEAPP", true);
                    CommonUtils.rateApp(MainTabActivity.this);
                }
            }, true);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity showRateAndReviewApp");
        }
    }

    /**
     * cho người dùng thấy chưa liên kết
     *
     * @param count
     */
    public final void showWarningLinkBank(int count) {
        try {
            // colorAccent của theme hiện tại
            TypedValue typedValue = new TypedValue();
            MainTabActivity.this.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
            int color = typedValue.data;
            String hexColor = String.format("#%06X", (0xFFFFFF & color));

            // The count fills the message's format argument after the color swap. Positive opens
            // LinkAccountBankActivity, and negative only dismisses the dialog.
            ConfirmDialog frm = ConfirmDialog.newInstanceWithButtons(
                    String.format(getString(R.string.prompt_link_bank_account_notive).replace("#000000", hexColor), count)
                    , new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onPositive(BaseButtonDialogFragment dialog) {
                            try {
                                dialog.dismiss();
                                Intent intent = new Intent(MainTabActivity.this, LinkAccountBankActivity.class);
                                startActivity(intent);
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "TransactionExpenseFragment onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNegative(BaseButtonDialogFragment dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment dialog) {

                        }
                    }, R.string.link_now, R.string.cancel
            );

            frm.setSubMessage(getString(R.string.not_link_bank_tip));
            frm.setGravity(Gravity.CENTER);
            frm.show(MainTabActivity.this.getSupportFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DashBoardFragment showWarningLinkAccountBank");
        }
    }
    public FloatingActionButton helpButton, feedbackButton;
    public static int countShowGuideline;
    /**
     * Covers the content while the floating menu is open. updateUIWhenFloatOpen shows it,
     * updateViewWhenFloatOpen hides it, and a tap on it closes the menu.
     */
    public View overlayView;
    /**
     * Finds the views, wires the bottom bar, reads the intent's transaction, builds the tabs,
     * registers the broadcasts, schedules reminders and starts the network threads. The views must
     * be found before initTabLayout uses viewPager and bottomBar. instance is set only after the
     * tabs exist, so getInstance callers see a built pager.
     */
    @Override
    public void initViews() {
        try {
            // check is show first help
            CommonUtils.isShowFirstHelp = SettingsCache.getInstance().getBoolean("KEY_IS_SHOW_FIRST_HELP");


            // Ads are fetched only for non-premium users, and callServiceAds also requires a
            // network connection.
            if (!CommonUtils.isUserPremium()) {
                callServiceAds();
            }

            notificationType = LocalNotifyType.None.getValue();
            bottomBar = findViewById(R.id.bottombar);
            boundsTopView = findViewById(R.id.bounds_top);
            boundsBottomView = findViewById(R.id.bounds_bottom);
            contentFrame = findViewById(R.id.content);
            overlayView = findViewById(R.id.overlay);
            visualInstruction = findViewById(R.id.v_instruction);
            titleView = findViewById(R.id.titleView);
            viewPager = findViewById(R.id.view_pager);
            adView = findViewById(R.id.ads);
            // Both listeners are set before initTabLayout and gotoTabFromScreen select the start
            // tab.
            bottomBar.setOnTabReselectListener(tabReselectListener);
            bottomBar.setOnTabSelectListener(tabChangeListener);
            // Must run before initTabLayout, which passes pendingTransaction to
            // TransactionFragmentMainContainer.
            handleIntentData(getIntent());
            initTabLayout();
            // Receivers are registered with the application context's LocalBroadcastManager, and
            // unregisterReportReceivers removes them in onDestroy.
            registerBroadcasts();
            instance=this;
            // Runs after registerBroadcasts, so any local broadcast this raises reaches the
            // receivers registered just above.
            new TransactionDao(this).raiseNotificationsDataChanged();
            // tạo các nhắc nhở
            scheduleReminderAlarm();
            // Once resumed, the start page follows the notification or the saved default screen.
            new Handler().post(this::onLocalNotifyReceived);
            // khởi tạo ngôn ngữ
            initLanguageAsync();
            // The help item list is created only here, after the tabs are built.
            listItems = new ArrayList<>();
            // false shows the bottom bounds view and the content frame and hides the top bounds
            // view.
            showHideBoundsBottom(false);
            // The notice that opened the app, if any, is handled once the tabs are set up.
            onLocalNotifyReceived();

            // Both threads start only when online. The confirm-code thread may show a dialog,
            // while the bank-scan thread only refreshes the cached scan rules.
            if (CommonUtils.isNetworkConnected()) {

                new NotificationConfirmCodeThread(MainTabActivity.this).start();

                new BankScanMessageThread().start();

            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity initView");
        }
    }

    /**
     * bỏ đăng ký
     *
     * @param context
     */
    public final void unregisterReportReceivers(Context context) {
        // Must use the same application-context manager as registerBroadcasts. One unregister call
        // for syncReceiver removes it from both filters it was registered with.
        try {
            LocalBroadcastManager bm = LocalBroadcastManager.getInstance(context);
            bm.unregisterReceiver(syncReceiver);
            bm.unregisterReceiver(accountChangeReceiver);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity  unRegisterReportChange");
        }

    }

    /**
     * Maps a local notification or widget deep link in notificationType to a tab and, for many
     * types, to a screen pushed inside that tab or an activity opened on top. Most cases accept
     * both the LocalNotifyType and the LocalNotifyDirectType value, while the admin, borrow and
     * debit types are matched only as LocalNotifyType. notify is true for the launch intent and
     * false from onNewIntent, and only the goal saving and shared account cases read it.
     */
    public final void handleTabByNotifyType(boolean notify) {
        int dayOfWeek = CommonUtils.getDayOfWeek();
        if (notificationType == LocalNotifyType.RecurringReminder.getValue() ||
                notificationType == LocalNotifyDirectType.RecurringReminder.getValue()) {

            // gotoTabByTag comes first because navigateFragment pushes onto whichever tab is
            // current.
            this.gotoTabByTag("More");
            // The recurring list is opened on the More tab.
            navigateFragment(new RecurringListFragment());//Tab more

        } else if (notificationType == LocalNotifyType.SpeechToTransaction.getValue()) {
            gotoTabByTag("AddTransaction");
            // Speech input opens only when checkFeatureEnabled returns false for it and voice
            // notes are enabled. Otherwise the user just stays on the add-transaction tab.
            if (!CommonUtils.checkFeatureEnabled(this, CommonEnum.PopupUpdateTarget.SpeechToTransaction)) {
                if (SettingsCache.getInstance().isVoiceToNoteEnabled()) {
                    //show SpeechToTransactionActivity

                    CommonUtils.gotoActivity(MainTabActivity.this, SpeechToTransactionActivity.class);
                }
            }

        } else if (notificationType == LocalNotifyType.SavingAccountReminder.getValue() ||
                notificationType == LocalNotifyDirectType.SavingAccountReminder.getValue()) {

            this.gotoTabByTag("Account");//Tab account
            // Clearing the tab's child screens shows the account list root rather than a screen
            // left open there earlier.
            removeAllFragmentsOfTab();

        } else if (notificationType == LocalNotifyType.CreditAccountReminder.getValue() ||
                notificationType == LocalNotifyDirectType.CreditAccountReminder.getValue()) {

            this.gotoTabByTag("Account");
            removeAllFragmentsOfTab();
        } else if (notificationType == LocalNotifyType.BudgetNotify.getValue() ||
                notificationType == LocalNotifyDirectType.BudgetNotify.getValue()) {

            this.gotoTabByTag("More");//Tab more
            navigateFragment(BudgetListFragment.newInstance());
        } else if (notificationType == LocalNotifyType.BudgetNotifyEmpty.getValue() ||
                notificationType == LocalNotifyDirectType.BudgetNotifyEmpty.getValue()) {

            showBudgetEmptyNotify(dayOfWeek);
        } else if (notificationType == LocalNotifyType.BudgetNotifyOnRecevice.getValue() ||
                notificationType == LocalNotifyDirectType.BudgetNotifyOnRecevice.getValue()) {

            showBudgetTuesdayNotify(dayOfWeek);
        } else if (notificationType == LocalNotifyType.BudgetNotifyExpire.getValue() ||
                notificationType == LocalNotifyDirectType.BudgetNotifyExpire.getValue()) {

            showBudgetExpireNotify(dayOfWeek);
        } else if (notificationType == LocalNotifyType.BudgetNotifyOver.getValue() ||
                notificationType == LocalNotifyDirectType.BudgetNotifyOver.getValue()) {

            showBudgetOverNotify(dayOfWeek);
        } else if (notificationType == LocalNotifyType.WidgetSetting.getValue() ||
                notificationType == LocalNotifyDirectType.WidgetSetting.getValue()) {

            this.gotoTabByTag("More");
            CommonUtils.gotoActivity(MainTabActivity.this, WidgetSettingActivity.class);
        } else if (notificationType == LocalNotifyType.WidgetSync.getValue() ||
                notificationType == LocalNotifyDirectType.WidgetSync.getValue()) {

            this.gotoTabByTag("More");
            CommonUtils.gotoActivity(MainTabActivity.this, SyncDataActivity.class);
        } else if (notificationType == LocalNotifyType.Planning.getValue() ||
                notificationType == LocalNotifyDirectType.Planning.getValue()) {

            this.gotoTabByTag("More");//Tab more
            CommonUtils.gotoActivity(MainTabActivity.this, TransactionPlanningActivity.class);

        } else if (notificationType == LocalNotifyType.GoalSaving.getValue() ||
                notificationType == LocalNotifyDirectType.GoalSaving.getValue()) {

            this.gotoTabByTag("Account");//Tab account
            removeAllFragmentsOfTab();

            // With notify false the activity was already running, so the goal saving list is asked
            // to reload through EventBus.
            if (!notify)
                EventBus.getDefault().post(new GoalSavingAccountFragment.ReloadEvent());

        } else if (notificationType == LocalNotifyType.AccountShare.getValue() ||
                notificationType == LocalNotifyDirectType.AccountShare.getValue()) {

            this.gotoTabByTag("Account");//Tab account
            removeAllFragmentsOfTab();

            if (!notify)
                EventBus.getDefault().post(new AccountListFragment.ReloadEvent());

        } else if (notificationType == LocalNotifyType.AnalyticExpense.getValue() ||
                notificationType == LocalNotifyDirectType.AnalyticExpense.getValue()) {

            this.gotoTabByTag("DashBoard");//Tab dashboard
            removeAllFragmentsOfTab();

        } else if (notificationType == LocalNotifyType.Transaction.getValue() ||
                notificationType == LocalNotifyDirectType.Transaction.getValue()) {

            openTransactionAdd(dayOfWeek);

        } else if (notificationType == LocalNotifyType.TransactionHistory.getValue() ||
                notificationType == LocalNotifyDirectType.TransactionHistory.getValue()) {

            openTransactionHistory(dayOfWeek);

        } else if (notificationType == LocalNotifyType.AddAccount.getValue() ||
                notificationType == LocalNotifyDirectType.AddAccount.getValue()) {

            // goto account tab and show view add account
            gotoTabByTag("Account");//Tab account

            // A default account is opened in Add mode. createIntent is called on a new instance of
            // the activity class, used only to build the intent.
            Account account = AccountHelper.createDefaultAccount();

            Intent intent = new AccountDetailAcitvity().createIntent(MainTabActivity.this, account, CommonEnum.AddEditMode.Add);
            startActivity(intent);

        } else if (notificationType == LocalNotifyType.Account.getValue() ||
                notificationType == LocalNotifyDirectType.Account.getValue()) {

            gotoTabByTag("Report");//Tab report
            // The report screen is pushed after the Report tab is selected, so it lands in that
            // tab's container.
            navigateFragment(ReportMainFragment.newInstance(CommonEnum.ReportKind.CurrentFincanceReport));

        } else if (notificationType == LocalNotifyType.TransactionReportOption.getValue() ||
                notificationType == LocalNotifyDirectType.TransactionReportOption.getValue()) {

            // report option cho widget
            openCurrentMonthReport();
        } else if (notificationType == LocalNotifyType.TransactionReportLV2.getValue() ||
                notificationType == LocalNotifyDirectType.TransactionReportLV2.getValue()) {

            // report lv2
            openPreviousMonthReport();

        } else if (notificationType == LocalNotifyType.TransactionDeeplink.getValue() ||
                notificationType == LocalNotifyDirectType.TransactionDeeplink.getValue()) {

            // TRANSACTION ADD
            gotoTabByTag("AddTransaction");
            removeAllFragmentsOfTab();

        } else if (notificationType == LocalNotifyType.ShoppingListDeeplink.getValue() ||
                notificationType == LocalNotifyDirectType.ShoppingListDeeplink.getValue()) {

            // WIDGET SHOP
            // goto more
            this.gotoTabByTag("More");//Tab more
            CommonUtils.gotoActivity(MainTabActivity.this, ShoppingListMainActivity.class);
        } else if (notificationType == LocalNotifyType.ListAccountDeeplink.getValue() ||
                notificationType == LocalNotifyDirectType.ListAccountDeeplink.getValue()) {
            // WIDGET ALL_ACCOUNT

            // goto account
            this.gotoTabByTag("Account");//Tab account
            removeAllFragmentsOfTab();
        } else if (notificationType == LocalNotifyType.DashBoardDeeplink.getValue() ||
                notificationType == LocalNotifyDirectType.DashBoardDeeplink.getValue()) {

            // WIDGET DASH_BOARD
            this.gotoTabByTag("DashBoard");//Tab dashboard
            removeAllFragmentsOfTab();
        } else if (notificationType == LocalNotifyType.AnalyticfinanceDeeplink.getValue() ||
                notificationType == LocalNotifyDirectType.AnalyticfinanceDeeplink.getValue()) {

            // goto report
            gotoTabByTag("Report");//Tab report
            navigateFragment(ReportMainFragment.newInstance(CommonEnum.ReportKind.AnalysisReport));
        } else if (notificationType == LocalNotifyType.BudgetDeepLink.getValue() ||
                notificationType == LocalNotifyDirectType.BudgetDeepLink.getValue()) {

            // WIDGET BUDGET
            this.gotoTabByTag("More");//Tab more
            removeAllFragmentsOfTab();
        } else if (notificationType == LocalNotifyType.TransactionNotifi.getValue() ||
                notificationType == LocalNotifyDirectType.TransactionNotifi.getValue()) {

            this.gotoTabByTag("AddTransaction");
            removeAllFragmentsOfTab();
        } else if (notificationType == LocalNotifyType.BudgetNotifi.getValue() ||
                notificationType == LocalNotifyDirectType.BudgetNotifi.getValue()) {

            this.gotoTabByTag("More");//Tab more
            removeAllFragmentsOfTab();
        } else if (notificationType == LocalNotifyType.DashboardNotifi.getValue() ||
                notificationType == LocalNotifyDirectType.DashboardNotifi.getValue()) {

            // open tab dashboard
            this.gotoTabByTag("DashBoard");//Tab dashboard
            removeAllFragmentsOfTab();
        } else if (notificationType == LocalNotifyType.PushNotificationAdmin.getValue()) {

            gotoTabByTag("More");//Tab more
            removeAllFragmentsOfTab();
            // The tab is cleared before the notification list is pushed, so the list sits directly
            // on the More tab's root.
            navigateFragment(NotificationFragment.newInstance());
        } else if (notificationType == LocalNotifyType.PushNotificationBorrow.getValue()) {
            gotoTabByTag("Report");//Tab Report
            // The borrow and debit cases open the same debt report, with period argument 1 and 0
            // respectively.
            navigateFragment(ReportMainFragment.newInstanceWithPeriod(CommonEnum.ReportKind.DebtSistuationReport, 1));
        } else if (notificationType == LocalNotifyType.PushNotificationDebit.getValue()) {

            gotoTabByTag("Report");//Tab Report
            navigateFragment(ReportMainFragment.newInstanceWithPeriod(CommonEnum.ReportKind.DebtSistuationReport, 0));
        }
    }

    /**
     * update status bar
     */
    public final void updateStatusBarColor() {
        try {
            // Only the More tab changes the status bar here. It is made translucent first, and
            // then its color and UI flags are set by premium status. For any other tab the bar is
            // left as it is.
            BaseFragment fragment = getCurrentMainFragment();
            if (fragment instanceof MoreFragment) {
                applyLightStatusBar(this);
                if (CommonUtils.isUserPremium()) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.color_tab_background));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.more_fragment_background));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity updateBackgrounStatusBar");
        }
    }

    /**
     * Null data does nothing. Otherwise the result is cached as JSON with the current time, so
     * onResume can decide whether to check again. A Force status shows a non-cancelable warning
     * whose positive button opens the app's rating page. forceUpdateShown is set before show(), so
     * dialogs requested after this point hold back.
     */
    @Override
    public void onCheckUpdateSuccess(CheckForeUpdateRes data) {
        if (data != null) {
            try {
                // The stamp is saved inside the cached JSON as lastTime, and onResume compares it
                // to now with compareDates.
                data.setLastTime(new Date());
                SettingsCache.getInstance().saveString("KEY_CHECK_UPGRADE_VERSION_APP", new Gson().toJson(data));
                if (data.getUpgradeAppStatus() != null) {
                    if (data.getUpgradeAppStatus().intValue() == CommonEnum.ReminderMode.Force.value) {
                        DialogWarningBase dialog = new DialogWarningBase();
                        dialog.setCancelable(false);
                        dialog.setListener(new DialogWarningBase.ButtonListener() {
                            @Override
                            public void onPositiveClick() {
                                CommonUtils.openRateApp(MainTabActivity.this);

                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        });
                        forceUpdateShown = true;
                        dialog.show(getSupportFragmentManager(), "DialogWarningBase");
                    }
                }

            } catch (Exception ex) {
                CommonUtils.logException(ex, "MainTabActivity checkForeUpdtaeSucess");
            }
        }

    }

    /**
     * hide floating menu
     */
    public final void updateViewWhenFloatOpen() {
        // Closes the menu and undoes updateUIWhenFloatOpen: the overlay is hidden, the content
        // elevation goes back to 4 and the More tab's status bar is restored. toggle flips the
        // menu, so the callers guarded by floatingMenu.isOpened() reach this only while the menu
        // is open.
        try {
            floatingMenu.toggle(true);
            overlayView.setVisibility(View.GONE);
            contentFrame.setElevation(4.0F);
            updateStatusBarColor();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity updateViewWhenFloatButtonOpen");
        }
    }

    /**
     * load account theo new thread
     */
    public void loadAccountsAsync() {
        // Fire-and-forget. Callers get no signal when accountList has been filled.
        new Thread(this::loadAccountsSync).start();
    }

    /**
     * Opens the menu, shows the overlay, drops the content frame's elevation to 0 and applies the
     * menu status bar style. updateViewWhenFloatOpen undoes each of these steps.
     */
    public final void updateUIWhenFloatOpen() {
        try {
            // open fab close update ui
            floatingMenu.toggle(true);
            overlayView.setVisibility(View.VISIBLE);
            contentFrame.setElevation(0.0F);
            applyStatusBarStyle(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity updateUIWhenFloatButtonOpen");
        }
    }
    /**
     * Tag from the launch intent's screenKey extra, read in onCreate and again in initTabLayout.
     * When it is set, onLocalNotifyReceived keeps the start tab that initTabLayout chose instead
     * of calling gotoTabFromScreen.
     */
    public String startScreenTag;
    /**
     * Delegates to the current tab's container and then sets the status bar for the new screen. If
     * no container is added yet, nothing happens.
     */
    @Override
    public void putContentToFragment(Fragment fragment, boolean... pushCurrentFragment) {
        try {
            BaseFragment fragmentOfTab = getCurrentMainFragment();
            if (fragmentOfTab != null) {
                fragmentOfTab.putContent(fragment, pushCurrentFragment);
                updateStatusBarForFragment(fragment);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  putContentToFragment");
        }
    }
    public View boundsTopView;

    /**
     * Returns the screen currently shown inside the container at tabPosition, not the container
     * itself. It returns null when the position has no container.
     */
    public Fragment getTabFragment(int tabPosition) {
        BaseFragment f = getMainFragmentOfTab(tabPosition);
        if (f != null)
            return f.getFragment();
        return null;
    }
    /**
     * Runs MembershipService.trackUserSession on a new thread, only when online and one of the two
     * UserSettings account checks is true.
     */
    public final void trackUserSession() {
        try {
            if (CommonUtils.isNetworkConnected() && (UserSettings.isMisaId() || UserSettings.isMigrated())) {
                MembershipService loginTimeService = new MembershipService();
                new Thread(loginTimeService::trackUserSession).start();

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity userTrackingsMCP");

        }

    }
    /**
     * Tab bar whose positions match pager pages 0 to 4. The code keeps the two in step by calling
     * viewPager.setCurrentItem and bottomBar.selectTabAtPosition together.
     */
    public BottomBar bottomBar;
    public View boundsBottomView;

    /**
     * return base fragment of tab theo position
     *
     * @param pos
     * @return
     */
    public BaseFragment getMainFragmentOfTab(int pos) {
        // Returns the container at pos from the adapter's list and, unlike getCurrentMainFragment,
        // does not check isAdded. A negative pos throws inside the try, is logged and gives null.
        BaseFragment fragment = null;
        try {
            if (pagerAdapter.getCount() > pos) {
                fragment = (BaseFragment) pagerAdapter.fragments.get(pos);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  getFragmentMainOfTabCurrent");
        }
        return fragment;

    }
    public NonSwipeableViewPager viewPager;

    /**
     * Returns the container for the pager's current page. It returns null when the adapter is not
     * set yet, the page is out of range or the container is not added. Every navigation helper
     * goes through this, so before the tabs are attached those helpers do nothing.
     */
    public BaseFragment getCurrentMainFragment() {
        BaseFragment fragment = null;
        try {
            int pos = viewPager.getCurrentItem();
            if (pagerAdapter.getCount() > pos) {
                fragment = (BaseFragment) pagerAdapter.fragments.get(pos);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  getFragmentMainOfTabCurrent");
        }

        if (fragment != null && fragment.isAdded())
            return fragment;
        return null;
    }
    public FloatingActionMenu floatingMenu;
    public CallbackManager callbackManager;
    public AccessTokenTracker accessTokenTracker;

    /**
     * Same steps as onTabReselected, but without the dashboard status bar change and without the
     * isAdded check on the inner screen.
     */
    public void backToFirstFragment() {
        try {
            BaseFragment fragmentMainOfTab = getCurrentMainFragment();

            if (fragmentMainOfTab != null) {
                if (fragmentMainOfTab.hasChildFragments()) {
                    removeAllFragmentsOfTab();

                } else {
                    Fragment fragmentOfTab = fragmentMainOfTab.getFragment();
                    if (fragmentOfTab instanceof BaseFragment) {
                        ((BaseFragment) fragmentOfTab).expandAppBar();
                    }

                }

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  backFragmentFirst");
        }
    }

    /**
     * parse notification body to entity
     *
     * @param body
     * @return
     * @throws JSONException
     */
    public final NotificationBody parseNotificationBody(String body) throws JSONException {
        // The push JSON carries its payload as a string under Body, which is parsed a second time
        // into NotificationBody. A missing Body gives null, and malformed outer JSON throws
        // JSONException to the caller.
        JSONObject jsonObject = new JSONObject(body);
        NotificationBody shareCodeData = null;
        if (jsonObject.has("Body")) {
            String bodyContent = jsonObject.getString("Body");
            shareCodeData = CommonUtils.getDefaultDateFormat().fromJson(bodyContent, NotificationBody.class);
        }
        return shareCodeData;
    }

    /**
     * backup
     */
    public final void backupDataBase() {
        try {

            // A backup happens only while the stored permission flag allows it. From Q onward it
            // runs directly. Below Q, storage permissions are requested with code 1011 first, and
            // onRequestPermissionsResult runs the backup if they are granted.
            cachePermissionGranted = SettingsCache.getInstance().getBooleanWithDefault("KEY_CACHE_ACCESS_PERMISSION_FILE", true);
            if (cachePermissionGranted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//Android 10
                    CommonUtils.backupDataBase();
                } else {
                    PermissionUtils.requestPermissions(this, getPermissionList(), 1011);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity backupDataBase");
        }
    }

    /**
     * Same steps as the BudgetNotify case: select the More tab, then push the budget list onto it.
     */
    public final void showBudgetEmptyNotify(int dayOfWeek) {
        try {

            gotoTabByTag("More");
            navigateFragment(BudgetListFragment.newInstance());
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  budgetEmpty");
        }
    }

    /**
     * mở báo cáo chi tiết với khoảng thời gian hiện tại
     */
    public final void openCurrentMonthReport() {
        try {
            gotoTabByTag("Report");
            Date today = CommonUtils.getCurrentDate();
            // getDatesOfWeek returns the week's start and end. 172800000 ms is two days, so the
            // range and title end two days before the week's end. For example, a week running from
            // the 3rd to the 9th gives a range from the 3rd to the 7th.
            Date dateStarWeek = CommonUtils.getDatesOfWeek(today)[0];
            Date dateEndWeek = CommonUtils.getDatesOfWeek(today)[1];
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(dateEndWeek.getTime() - 172800000L);

            String timeRangeTitle = String.format(
                    "%s - %s",
                    CommonUtils.formatDate("dd/MM/yyyy", dateStarWeek),
                    CommonUtils.formatDate("dd/MM/yyyy", cal.getTime()));
            ReportParams reportFilter = new ReportParams();
            reportFilter.setTitle(timeRangeTitle);
            reportFilter.setViewType(CommonEnum.ReportTimeOption.Month.getValue());
            reportFilter.setFromDate(dateStarWeek);
            reportFilter.setToDate(cal.getTime());
            reportFilter.setAccounts(null);
            reportFilter.setExcludeSavingAccounts(false);
            reportFilter.setIncludeDebtLoan(false);
            IncomeExpenseReportDetailFragment payerNoFrag = IncomeExpenseReportDetailFragment.newInstance(reportFilter);
            navigateFragment(payerNoFrag);
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  getReportLv2Option");
        }
    }

    /**
     * open report month before
     */
    public final void openPreviousMonthReport() {

        try {

            // The title is the previous month as MM/yyyy, and the bounds come from
            // getBudgetMonthRange for a date in that month. The Report tab is selected before
            // navigateFragment, so the detail report is pushed there.
            Calendar cal = Calendar.getInstance();
            // Calendar.add clamps the day. For example, on the 31st of a month whose previous
            // month has 30 days, the result is the 30th, still inside the previous month.
            cal.add(Calendar.MONTH, -1);
            Date fromDate = CommonUtils.getBudgetMonthRange(cal.getTime())[0];
            Date toDate = CommonUtils.getBudgetMonthRange(cal.getTime())[1];
            SimpleDateFormat monthDateFormat = new SimpleDateFormat("MM/yyyy");

            String timeRangeTitle = monthDateFormat.format(cal.getTime());
            gotoTabByTag("Report");
            ReportParams reportFilter = new ReportParams();
            reportFilter.setTitle(timeRangeTitle);
            reportFilter.setViewType(CommonEnum.ReportTimeOption.Month.getValue());
            reportFilter.setFromDate(fromDate);
            reportFilter.setToDate(toDate);
            reportFilter.setAccounts(null);
            reportFilter.setExcludeSavingAccounts(false);
            reportFilter.setIncludeDebtLoan(false);
            IncomeExpenseReportDetailFragment payerNoFrag = IncomeExpenseReportDetailFragment.newInstance(reportFilter);
            navigateFragment(payerNoFrag);
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  getReportLv2PreviousMonth");
        }

    }
    /**
     * A failed check means no force-update dialog will come, so only the banner popup follows.
     */
    @Override
    public void onCheckUpdateFailed() {
        try {
            // Polls every 1000 ms until the activity is resumed, then shows the popup image on the
            // UI thread; a destroyed activity stops the polling.
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                runOnUiThread(this::showPopupImage);
            } else if (getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                new Handler().postDelayed(this::onCheckUpdateFailed, 1000);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity getLastestAgreementFail");
        }
    }

    /**
     * Same steps as the other budget notices: the More tab with the budget list pushed onto it.
     */
    public final void showBudgetExpireNotify(int dayOfWeek) {
        try {
            gotoTabByTag("More");
            navigateFragment(BudgetListFragment.newInstance());
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  buildBudgetExpire");
        }
    }

    public final void gotoSetPassword() {
        try {
            Intent intent = new Intent(this, SetPasswordActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity gotoEnterAccountPass");
        }
    }

    /**
     * Limits the adjustment flag in onPageSelected to the first add-transaction visit that finds a
     * saved screen. Later visits skip that block.
     */
    public int visitCount = 0;

    /**
     * gán lại page theo tag
     *
     * @param tag
     */
    public void gotoTabByTag(String tag, Boolean... pushCurrentFragment) {

        try {

            // Tag to page: DashBoard 0, Account 1, AddTransaction 2, Report 3, More 4. Any other
            // tag, including an empty one, gives 0.
            int pos = 0;
            switch (tag) {
                case "DashBoard":
                    pos = 0;
                    break;
                case "Account":
                    pos = 1;
                    break;
                case "AddTransaction":
                    pos = 2;
                    break;
                case "Report":
                    pos = 3;
                    break;
                case "More":
                    pos = 4;
                    break;
                default:
            }

            // The floating menu appears only on the More tab, and every switch to another tab
            // hides it.
            if (floatingMenu != null) {

                if (pos == 4) {
                    floatingMenu.setVisibility(View.VISIBLE);
                } else {
                    floatingMenu.setVisibility(View.GONE);
                }
            }
            // A TabChangeEvent is posted once per SHOW state. Calls made while the state is NONE
            // switch tabs without posting until something sets SHOW again.
            if (tabSwitchState == CommonEnum.ShowHideFlag.SHOW) {
                EventBus.getDefault().post(new TabChangeEvent(tag));
                tabSwitchState = CommonEnum.ShowHideFlag.NONE;
            }
            viewPager.setCurrentItem(pos, false);
            // With no extra argument, the bar is moved to match the pager and the gate is set back
            // to SHOW. onTabSelected passes an argument because the bar already shows the tab.
            // Example: gotoTabByTag("Report") while the bar is on 0 selects position 3.
            if ((pushCurrentFragment == null || pushCurrentFragment.length <= 0) && pos != bottomBar.getCurrentTabPosition()) {
                bottomBar.selectTabAtPosition(pos);
                tabSwitchState = CommonEnum.ShowHideFlag.SHOW;
            }


        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  gotoTabByTag");
        }

    }

    /**
     * Pushes this month's transaction history onto the add-transaction tab.
     */
    public final void openTransactionHistory(int dayOfWeek) {
        try {
            gotoTabByTag("AddTransaction");
            navigateFragment(TransactionHistoryFragment.newInstance(CommonEnum.DashboardReportType.ThisMonth.getValue()));
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  logEventTransHistory");
        }
    }

    /**
     * Selects the add-transaction tab and returns it to its root screen.
     */
    public final void openTransactionAdd(int dayOfWeek) {
        try {
            gotoTabByTag("AddTransaction");
            removeAllFragmentsOfTab();
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  logEventTransaction");
        }

    }

    public final void showBudgetOverNotify(int dayOfWeek) {
        try {
            gotoTabByTag("More");
            navigateFragment(BudgetListFragment.newInstance());

        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  buildBudgetOver");
        }

    }

    /**
     * A stored DB_VERSION_CURRENT below 55, or a missing one that reads as -1, starts
     * SplashActivity and finishes this activity. onCreate and onNewIntent both run this check.
     */
    public final void checkDbVersion() {
        try {
            int version = SettingsCache.getInstance().getIntOrMinusOne("DB_VERSION_CURRENT");
            boolean reNavigate = false;

            if (version < 55) {
                reNavigate = true;
            }
            if (reNavigate) {
                this.startActivity(new Intent(this, SplashActivity.class));
                finish();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity handleCheckDBVersion");
        }
    }

    /**
     * Pushes fragment inside the current tab's container and then sets the status bar for it.
     * Callers select the tab first with gotoTabByTag. If no container is added yet, the fragment
     * is dropped.
     */
    public void navigateFragment(Fragment fragment) {
        try {
            BaseFragment fragmentMainOfTab = getCurrentMainFragment();
            if (fragmentMainOfTab != null) {
                fragmentMainOfTab.navigateTo(fragment);
                updateStatusBarForFragment(fragment);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  navigateFragmentReciveLocalNotify");
        }
    }

    /**
     * nhận local notify
     */
    public void onLocalNotifyReceived() {
        try {
            // With a notification type extra, the type is read only while notificationType is
            // still negative. Read-marking runs for the body. Local types then go to
            // handleTabByNotifyType(true) and remote ones to handleRemoteIntent.
            if (getIntent().hasExtra(AppConstants.pushNotifyTypeKey)) {
                if (notificationType < 0) {
                    notificationType = getIntent().getIntExtra(AppConstants.pushNotifyTypeKey, LocalNotifyType.None.getValue());
                    boolean isRemote = getIntent().getBooleanExtra(AppConstants.pushNotifyRemoteKey, false);
                    handleNotifyThread(getIntent());
                    if (!isRemote) {
                        handleTabByNotifyType(true);

                    } else {
                        handleRemoteIntent(getIntent());
                    }

                }
            } else {
                // Without a notification, the start tab is chosen in this order. The Account tab
                // with its help comes first when showAccountHelp is set. Next is the
                // add-transaction tab when another app sent a transaction. Last is the saved
                // default screen, used when no start screen tag came with the intent.
                if (showAccountHelp) {
                    viewPager.setCurrentItem(1, false);
                    bottomBar.selectTabAtPosition(1);
                    EventBus.getDefault().post(new OnShowHelpAccount());
                } else if (pendingTransaction != null) {
                    viewPager.setCurrentItem(2, false);
                    bottomBar.selectTabAtPosition(2);
                } else if (CommonUtils.isNullOrEmpty(startScreenTag)) {
                    gotoTabFromScreen();
                }

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  onReceiverLocalNotify");
        }
    }

    public final void showBudgetTuesdayNotify(int dayOfWeek) {
        try {

            gotoTabByTag("More");
            navigateFragment(BudgetListFragment.newInstance());
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  buildBudgetTuesday");
        }
    }

    /**
     * xử lý intent từ ứng dụng khác
     *
     * @param intent
     */
    public final void handleIntentData(Intent intent) {
        try {
            // The DataOtherApp extra is parsed but left on the intent. handleOtherAppData in
            // onResume then parses it again, removes it and posts gotoPendingTransaction, and the
            // true flag set here makes that call skip. Malformed JSON is logged, and
            // pendingTransaction keeps its earlier value.
            if (intent != null && intent.getExtras() != null) {
                String stringData = intent.getStringExtra("DataOtherApp");
                if (!TextUtils.isEmpty(stringData)) {
                    // transactionHandled is set to true so the first gotoPendingTransaction does
                    // not open a second add screen. initTabLayout already hands this transaction
                    // to TransactionFragmentMainContainer.
                    transactionHandled = true;
                    pendingTransaction = CommonUtils.getDefaultDateFormat().fromJson(stringData, FinanceTransaction.class);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity handleIntentData");
        }
    }

    /**
     * xác nhận thoát app
     */
    public final void onExitApp() {
        try {
            CommonUtils.hideKeyboard(MainTabActivity.this);
            // The first press only shows a toast. A second press within 2000 ms marks the app
            // inactive and sends it home through CommonUtils.goHome instead of finishing. Example:
            // two presses 1500 ms apart leave the app, while presses 2500 ms apart just show the
            // toast again.
            if (backPressedOnce) {
                SettingsCache.getInstance().setAppActive(false);
                CommonUtils.goHome(this);
            } else {
                backPressedOnce = true;
                Toast.makeText(this, getString(R.string.msg_exit_app), Toast.LENGTH_SHORT).show();
            }
            new Handler().postDelayed(this::resetBackPressed, 2000);
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  onExitsApp");
        }

    }

    /**
     * Starts the static ad fetch on a new thread, only when online.
     */
    public final void callServiceAds() {
        try {
            if (CommonUtils.isNetworkConnected()) {
                new Thread(MainTabActivity::callAdsManage).start();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity callServiceAdsManage");
        }
    }
    /**
     * Unlike handleIntentData, this removes the DataOtherApp extra after parsing, so the same
     * intent is not processed on the next resume. It leaves transactionHandled as it is before
     * posting gotoPendingTransaction. It runs from onResume and onNewIntent, and malformed JSON
     * throws to those callers, which log it.
     */
    public final void handleOtherAppData(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            String stringData = intent.getStringExtra("DataOtherApp");
            if (!TextUtils.isEmpty(stringData)) {
                pendingTransaction = CommonUtils.getDefaultDateFormat().fromJson(stringData, FinanceTransaction.class);
                intent.removeExtra("DataOtherApp");
                postGotoPendingTransaction();
            }
        }
    }

    /**
     * syncReceiver gets two separate registrations and accountChangeReceiver one. The application
     * context's manager is used, and unregisterReportReceivers must use the same one.
     */
    public final void registerBroadcasts() {
        try {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(MISAApplication.getAppContext());
            broadcastManager.registerReceiver(accountChangeReceiver, new IntentFilter("LocalBroadcast_AccountDataChanged"));
            broadcastManager.registerReceiver(syncReceiver, new IntentFilter("LocalBroadcast_SynchronizeDataDone"));
            broadcastManager.registerReceiver(syncReceiver, new IntentFilter("LocalBroadcast_NotificationsDataChanged"));

        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  registerBroadcast");
        }
    }

    /**
     * Always stores the terms and marks them pending. They are shown now only when the activity is
     * resumed; otherwise onResume shows them, so the dialog is not opened while the activity is
     * paused.
     */
    @Override
    public void onTermsOfServiceLoaded(TermsOfServiceDto result) {
        try {

            pendingTerms = result;
            agreementPending = true;
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                checkShowAgreement(result);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity getLastestSuccess");
        }
    }

    /**
     * Applies the saved language on a background thread that holds the activity only weakly.
     * onResume stores en when no language is saved, so this runs on each resume.
     */
    public final void changeLanguage() {
        try {
            if (UserSettings.getLanguage() != null) {
                new Thread(new ChangeLanguageRunnable(this)).start();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity changeLanguage");
        }
    }

    /**
     * Delays the premium reminder by 2000 ms on the main looper. onResume calls this only while
     * SecurityCodeActivity.sessionActive is false.
     */
    public final void remindUpdatePurchase() {
        try {

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this::remindUpgradePremium, 2000);
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity remindUpdatePurchase");
        }
    }

    /**
     * check privacy policy
     */
    public void checkAgreement() {
        // Called only from onCreate, so a start without network skips the terms check for this
        // activity instance.
        try {
            if (CommonUtils.isNetworkConnected()) {
                agreementManager.loadLatestLicenseAgreement();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity checkAgreement");
        }
    }

    /**
     * show dialog privacy policy hoặc popup image
     *
     * @param licenseAgreement
     */
    public final void checkShowAgreement(TermsOfServiceDto licenseAgreement) {
        try {
            // Clearing agreementPending first stops onResume from showing the same terms again.
            // Terms with neither a terms-of-service part nor a privacy part go straight to the
            // banner popup, and so do any terms while the force-update dialog is up. Otherwise the
            // privacy dialog is shown on the UI thread, and the banner follows when it is
            // dismissed.
            agreementPending = false;
            if (licenseAgreement != null && (licenseAgreement.getTermsOfService() != null || licenseAgreement.getPrivacy() != null)) {
                if (this.forceUpdateShown == false) {
                    runOnUiThread(() -> showPrivacyPolicyDialog(licenseAgreement));
                } else {
                    showPopupImage();
                }
            } else {
                showPopupImage();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity checkShowAgreement");
        }

    }

    /**
     * Pops every screen pushed inside the current tab's container. It does nothing before the tabs
     * are attached.
     */
    public final void removeAllFragmentsOfTab() {
        try {
            BaseFragment fragmentMainOfTab = getCurrentMainFragment();
            if (fragmentMainOfTab != null) {
                fragmentMainOfTab.removeAllFragments();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  removeAllFragmentOfTab");
        }
    }

    /**
     * check show warning bank account
     */
    public final void checkShowLinkBank() {

        try {
            // Counts the cached bank accounts that have no bank name and shows the link warning
            // with that count. Example: three cached accounts with one unnamed give a warning for
            // 1, and none unnamed show nothing.
            List<BankAccountInfo> data = SettingsCache.getInstance().getLinkedBankAccounts();
            if (data != null && data.size() > 0) {
                int countNotLinked = 0;
                for (BankAccountInfo bankaccountInfo : data) {
                    if (CommonUtils.isNullOrEmpty(bankaccountInfo.getBankName())) {
                        countNotLinked++;
                    }
                }
                if (countNotLinked > 0) {
                    showWarningLinkBank(countNotLinked);
                }

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DashBoardFragment checkShowLinkBankAccount");
        }

    }

    /**
     * update status bar
     *
     * @param fragment
     */
    public final void updateStatusBarForFragment(Fragment fragment) {

        // The settings menu gets a color chosen by premium status. The dashboard on tab 0,
        // anything on tab 2 and any add-transaction screen get the translucent bar. Everything
        // else gets the theme's tabActionBarBackgroundColor with stable layout flags.
        if (fragment instanceof SettingMenuFragment) {
            if (CommonUtils.isUserPremium()) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_tab_background));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                getWindow().setStatusBarColor(getResources().getColor(R.color.more_fragment_background));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            }
        } else {
            if (currentTabIndex == 0 && fragment instanceof DashBoardFragment) {

                applyLightStatusBar(this);
            } else if (currentTabIndex == 2 || fragment instanceof TransactionAddMainFragment) {
                applyLightStatusBar(this);
            } else {
                // The TypedArray is recycled right after reading. The fallback color applies when
                // the theme does not define the attribute.
                TypedArray a = obtainStyledAttributes(new int[]{R.attr.tabActionBarBackgroundColor});
                int color = a.getColor(0, getResources().getColor(R.color.misa_sfinance_main));
                a.recycle();
                getWindow().setStatusBarColor(color);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * check and show rate
     */
    public final void checkShowRateApp() {
        try {
            // The rating dialog is offered only when the app is not rated, the user is not
            // premium, APPUSECOUNT is a positive multiple of 12 and fewer than 3 later choices
            // have been counted. Example: use counts 12, 24 and 36 qualify and 18 does not. A
            // missing count reads as -1 and fails the first test.
            if (!SettingsCache.getInstance().getBooleanWithDefault("ISRATEAPP", false)) {
                if (!CommonUtils.isUserPremium()) {
                    if (SettingsCache.getInstance().getIntOrMinusOne("APPUSECOUNT") > 0) {
                        if (SettingsCache.getInstance().getIntOrMinusOne("APPUSECOUNT") % 12 == 0) {
                            if (SettingsCache.getInstance().getIntOrMinusOne("COUNT_SHOW_RATE_APP") < 3) {
                                showRateAndReviewApp();
                            }
                        }
                    }

                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity checkShowRateAndReview");
        }
    }

    /**
     * hide floating button
     */
    public final void hideFloatButton() {
        // Only changes visibility. It does not close the menu or touch the overlay.
        try {
            floatingMenu.setVisibility(View.GONE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity hideFloatButtonSupport");
        }
    }

    /**
     * Forwards the result only to the screen currently shown in the current tab's container, not
     * to the other tabs. callbackManager exists only when checkLoginWithFacebook was true in
     * onCreate, and the same check guards its use here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            int pos = viewPager.getCurrentItem();
            if (pagerAdapter.getCount() > pos) {
                BaseFragment fragment = (BaseFragment) pagerAdapter.fragments.get(pos);
                Fragment meFragment = fragment.getFragment();
                if (meFragment != null) {
                    meFragment.onActivityResult(requestCode, resultCode, data);
                }

            }

            if (checkLoginWithFacebook()) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity onActivityResult");
        }
    }

    /**
     * Back first hides the money calculator when it is showing. Otherwise it pops the current
     * tab's stack when that stack has children and the activity is resumed. Failing that, it
     * closes an open floating menu on the More tab, or runs the double-press exit. Afterwards it
     * adjusts the floating button and the status bar for the screen that will be on top.
     */
    @Override
    public void onBackPressed() {
        try {
            if (CustomEditTextMoneyV2.calculatorShowing) {
                EventBus.getDefault().post(new CustomEditTextMoneyV2.HideCalculatorEvent());
            } else {
                BaseFragment fragmentMainOfTab = getCurrentMainFragment();
                if (fragmentMainOfTab != null && fragmentMainOfTab.hasChildFragments() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    fragmentMainOfTab.onBackPressed();
                } else {
                    if (floatingMenu.isOpened() && fragmentMainOfTab instanceof MoreFragment) {
                        updateViewWhenFloatOpen();
                    } else {
                        onExitApp();
                    }

                }

                // The floating menu is shown again only on the More tab, and not when the username
                // change screen or a record's form (the recycle bin's restore form) is on top: the
                // form's back returns to the bin, whose restore form the menu would cover.
                if (fragmentMainOfTab instanceof MoreFragment && !(fragmentMainOfTab.getFragment() instanceof ChangeUserNameFragment)
                        && !(fragmentMainOfTab.getFragment() instanceof TransactionAddMainFragment)) {
                    showFloatButton();
                } else {
                    hideFloatButton();
                }
                // The code treats index countFragment - 2 as the screen under the top one. For
                // example, three fragments in the Report container make index 1 that screen.
                int countFragment = fragmentMainOfTab.getChildFragmentManager().getFragments().size();
                //transaction fragment
                if (countFragment > 2 && fragmentMainOfTab.getChildFragmentManager().getFragments().get(1) instanceof TransactionListFragment) {
                    StatusBarCompat.makeStatusBarTranslucent(this, false);
                    CommonUtils.setLightStatusBar(this);

                } else if (currentTabIndex == 3 && countFragment > 1) {
                    Fragment fragment = fragmentMainOfTab.getChildFragmentManager().getFragments().get(countFragment - 2);
                    if (fragment instanceof ReportMainFragment) {
                        StatusBarCompat.makeStatusBarTranslucent(this, true);
                    } else {
                        StatusBarCompat.makeStatusBarTranslucent(this, false);
                    }
                    CommonUtils.setLightStatusBar(this);

                } else if (currentTabIndex == 2 && countFragment > 1) {
                    Fragment fragment = fragmentMainOfTab.getChildFragmentManager().getFragments().get(countFragment - 2);

                    if (fragment instanceof TransactionAddMainFragment) {
                        StatusBarCompat.makeStatusBarTranslucent(this, true);
                        CommonUtils.setLightStatusBar(this);
                    }

                } else if (currentTabIndex == 0 && countFragment > 1) {

                    Fragment fragment = fragmentMainOfTab.getChildFragmentManager().getFragments().get(countFragment - 2);
                    if (fragment instanceof DashBoardFragment || fragment instanceof TransactionAddMainFragment) {
                        StatusBarCompat.makeStatusBarTranslucent(this, true);
                        CommonUtils.setLightStatusBar(this);
                    } else {
                        StatusBarCompat.makeStatusBarTranslucent(this, false);
                        CommonUtils.setLightStatusBar(this);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity onBackPressed");
        }

    }

    /**
     * Any configuration change delivered here restarts the activity with the same intent,
     * finishing first and then starting, so tab state is rebuilt from the intent extras.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "onConfigurationChanged");
        }

    }
    /**
     * Holds the five tab containers in page order. getMainFragmentOfTab, getCurrentMainFragment
     * and onActivityResult index its fragments list by pager position.
     */
    public TabPagerAdapter pagerAdapter;
    /**
     * Presenter created in onCreate. This activity uses it to load the terms, banner popup, banks
     * and force-update status, and onDestroy stops its threads.
     */
    public MainTabPresenter agreementManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            EventBus.getDefault().register(this);
            // setupKeyboardListener uses rootLayout and initFloatingButtons uses floatingMenu,
            // helpButton and feedbackButton, so these lookups come before those calls.
            rootLayout = findViewById(R.id.rootLayout);

            floatingMenu = findViewById(R.id.fab_menu);

            feedbackButton = findViewById(R.id.fab_feedback);
            helpButton = findViewById(R.id.fab_help);

            agreementManager = new MainTabPresenter(this);
            CommonUtils.setUserPropertiesFirebase();
            checkAgreement();
            agreementManager.loadBannerPopup();
            agreementManager.loadBanks();
            // If checkDbVersion starts the splash screen and finishes, the rest of onCreate still
            // runs.
            checkDbVersion();
            startScreenTag = getIntent().getStringExtra(AppConstants.screenKey);
            setupKeyboardListener();
            checkUserRegisterSocial();

            SettingsCache.getInstance().removeKey("KEY_REGISTER");

            // change language
            if (TextUtils.isEmpty(UserSettings.getInitFileLanguageValue())) {
                CommonUtils.localizeIncomeExpenseCategories();
                CommonUtils.checkInitFileLanguage();
            }
            initFloatingButtons();
            if (checkLoginWithFacebook()) {
                // khoi tao accesstoken tracker
                initAccessTokenTracker();
            }
            checkShowRateApp();
            MISAApplication.checkSystemError(this);
            backupDataBase();
            trackUserSession();
            checkShowLinkBank();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity onCreate");
        }
    }

    /**
     * super.onDestroy runs first, then this cleanup. It resets the shared statics (current tab,
     * first-help flag and current dialog). It saves the budget notice list as JSON under
     * LIST_BUGGET_NOTICE when that list exists. It then unregisters the receivers and EventBus and
     * stops the presenter threads and the token tracker.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            currentTabIndex = 0;
            CommonUtils.isShowFirstHelp = false;
			if (CommonUtils.budgetLiteList != null) {
                String budgetLiteListJsonString = CommonUtils.createDateGson().toJson(CommonUtils.budgetLiteList);
                SettingsCache.getInstance().saveString("LIST_BUGGET_NOTICE", budgetLiteListJsonString);
            }
            unregisterReportReceivers(MISAApplication.getAppContext());
            EventBus.getDefault().unregister(this);
            currentFragment = null;
            CommonUtils.currentDialog = null;
            if (agreementManager != null) {
                agreementManager.stopThreads();
            }
            if(accessTokenTracker != null){
                accessTokenTracker.stopTracking();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity onDestroy");
        }
    }

    /**
     * Hides the ad view after a premium upgrade. No thread mode is set, so EventBus calls this on
     * the posting thread.
     */
    @Subscribe
    public void onEvent(PremiumUpgradedEvent event) {
        if (event != null) {
            try {
                if (adView != null) {
                    adView.setAdsViewVisibility(false);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "MainTabActivity  onEvent");
            }
        }
    }

    /**
     * Same action as the premium upgrade handler, but delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSync(MyCoinActivityV2.PremiumExtendedEvent event) {
        if (event != null) {
            try {
                if (adView != null) {
                    adView.setAdsViewVisibility(false);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "MainTabActivity  onEventSync");
            }
        }
    }
    public CustomViewGoogleAdMob adView;


    /**
     * nhận event hiện thị error dialog api v2
     *
     * @param event
     */
    /** A help entry chosen from About goes to its tab, as the More tab's help result does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ForwardScreenEvent event) {
        // tabSwitchState is set to SHOW first, so this switch posts a TabChangeEvent. event.screen
        // must be one of the tags gotoTabByTag maps; any other value opens the dashboard.
        try {
            tabSwitchState = CommonEnum.ShowHideFlag.SHOW;
            gotoTabByTag(event.screen);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity onEvent ForwardScreenEvent");
        }
    }

    /**
     * The event is kept in the static pendingWarning before it is shown, so onResume can show it
     * again while it stays marked as showing.
     */
    @Subscribe
    public void onEventWarningAccount(WarningAccountEvent event) {
        if (event != null) {
            try {
                pendingWarning = event;
                showAuthDialog(event.getMessage());


            } catch (Exception ex) {
                CommonUtils.logException(ex, "MainTabActivity onEventAuthen");
            }
        }
    }

    /**
     * Handles an intent delivered to the running activity. The notification is routed with notify
     * false, and the DataOtherApp extra is checked after it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            checkDbVersion();
            if (intent != null && intent.hasExtra(AppConstants.pushNotifyTypeKey)) {
                int notificationT = intent.getIntExtra(AppConstants.pushNotifyTypeKey, LocalNotifyType.None.getValue());
                boolean remote = intent.getBooleanExtra(AppConstants.pushNotifyRemoteKey, false);
                // Zero or negative types are ignored here, and handleNotifyThread does not run for
                // this intent.
                if (notificationT > 0) {
                    notificationType = notificationT;
                    handleNotifyThread(intent);
                    if (!remote) {
                        handleTabByNotifyType(false);

                    } else {
                        handleRemoteIntent(intent);
                    }

                }
            }
            handleOtherAppData(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity onNewIntent");
        }
    }
    /**
     * GeneralSettingsFragmentV2.isShowing is true only between onResume and onPause of this
     * activity.
     */
    @Override
    public void onPause() {
        try {
            GeneralSettingsFragmentV2.isShowing = false;
            super.onPause();
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity onPause");
        }
    }

    /**
     * For request 1011, any denied result, or any permission that PermissionUtils reports as
     * denied, clears cachePermissionGranted and stores false, so backupDataBase stops asking on
     * later starts. The backup runs only when nothing was denied. The dashboard's notification
     * permission request follows in either case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1011) {
            try {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        cachePermissionGranted = false;
                        SettingsCache.getInstance().saveBoolean("KEY_CACHE_ACCESS_PERMISSION_FILE", false);
                    }
                    if (PermissionUtils.isPermissionDenied(this, permissions[i])) {
                        cachePermissionGranted = false;
                        SettingsCache.getInstance().saveBoolean("KEY_CACHE_ACCESS_PERMISSION_FILE", false);
                    }
                }
                if (cachePermissionGranted) {   // Nếu cấp quyền
                    CommonUtils.backupDataBase();
                }
                if (dashboardFragment != null && dashboardFragment.getFragment() != null && dashboardFragment.getFragment() instanceof DashBoardFragment)
                    ((DashBoardFragment) dashboardFragment.getFragment()).requestNotificationPermission();

            } catch (Exception e) {
                CommonUtils.logException(e, "MainTabActivity  onRequestPermissionsResult");
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        try {

            // Only one of these two dialogs is chosen: a pending auth warning still marked as
            // showing, or else terms stored while the activity was paused.
            if (MainTabActivity.pendingWarning != null && MainTabActivity.pendingWarning.isShowing()) {
                showAuthDialog(MainTabActivity.pendingWarning.getMessage());
            } else {
                if (agreementPending && pendingTerms != null) {
                    checkShowAgreement(pendingTerms);
                }
            }
            handleOtherAppData(getIntent());
            GeneralSettingsFragmentV2.isShowing = true;
            AccountTabFragment.isActive = true;
            if (SettingMenuFragment.isLinkAccountOpened) {
                SecurityCodeActivity.sessionActive = Boolean.FALSE;
                SettingMenuFragment.isLinkAccountOpened = false;
            }
            // Check update version
            String dataCheckUpdate = SettingsCache.getInstance().getString("KEY_CHECK_UPGRADE_VERSION_APP");
            if (!CommonUtils.isNullOrEmpty(dataCheckUpdate)) {
                CheckForeUpdateRes checkForeUpdateRes = null;
                try {
                    checkForeUpdateRes = new Gson().fromJson(dataCheckUpdate, CheckForeUpdateRes.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (checkForeUpdateRes != null && checkForeUpdateRes.getUpgradeAppStatus() != null
                        && checkForeUpdateRes.getUpgradeAppStatus().intValue() != CommonEnum.ReminderMode.Force.value) {
                    // For non-Force results the check repeats only when compareDates reports that
                    // the cached check time, stamped in onCheckUpdateSuccess, differs from now.
                    if (checkForeUpdateRes.getLastTime() != null && CommonUtils.compareDates(checkForeUpdateRes.getLastTime(), new Date()) != 0) {
                        agreementManager.checkForceUpdate();
                    }
                } else {
                    agreementManager.checkForceUpdate();
                }
            } else {
                agreementManager.checkForceUpdate();
            }
            if (!SecurityCodeActivity.sessionActive) {
                remindUpdatePurchase();
            }
            // refresh widget
            Handler handler = new Handler();
            handler.postDelayed(this::refreshAppState, 2000);
            // A stale sync time or PlanningListFragment.shouldReload leads to the same dialog
            // preparation call.
            if (startupTasksEnabled) {
                if (CommonUtils.isSyncTimeStale()) {
                    PlanningListFragment.prepareAndShowDialog(this);
                } else if (PlanningListFragment.shouldReload) {
                    PlanningListFragment.prepareAndShowDialog(this);
                }
                Handler promoHandler = new Handler();
                promoHandler.postDelayed(this::showStartupPromo, 2000);
            }
            // A missing language is set to en before changeLanguage runs, so that call always
            // finds a language.
            if (CommonUtils.isNullOrEmpty(UserSettings.getLanguage())) {
                NoOpLogger.logWarning("TestLog","không có language" );
                UserSettings.setLanguage("en");
            }
            changeLanguage();

            // Only a dashboard or transaction container that shows just its root screen, that is
            // one child fragment, gets the translucent bar back.
            if (getCurrentMainFragment() instanceof DashboardContainerFragment || getCurrentMainFragment() instanceof TransactionFragmentMainContainer) {
                if (getCurrentMainFragment().getChildFragmentManager().getFragments().size() == 1) {
                    StatusBarCompat.makeStatusBarTranslucent(this, true);

                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity onResume");
        }
    }

    /**
     * Marks the pushed message read on a new thread. The admin type reports pushNotificationID
     * with the user id, and any other type reports NotifyID. An empty body does nothing. It reads
     * the notificationType field, so callers set that field first.
     */
    public final void handleNotifyThread(Intent intent) {
        try {
            String body = intent.getStringExtra(AppConstants.pushNotifyBodyKey);
            if (!TextUtils.isEmpty(body)) {
                if (notificationType == LocalNotifyType.PushNotificationAdmin.getValue()) {
                    new Thread(() -> checkUnreadNotify(body)).start();
                } else {
                    new Thread(() -> markNotifyRead(body)).start();
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity checkUnReadNotify");
        }
    }
    /**
     * hiện thị bound top hoặc bound bottom
     *
     * @param isBoundTopView
     */
    public void showHideBoundsBottom(boolean isBoundTopView) {
        try {
            // Only the false branch also makes the content frame visible. The true branch does not
            // hide it.
            if (isBoundTopView) {
                boundsTopView.setVisibility(View.VISIBLE);
                boundsBottomView.setVisibility(View.GONE);
            } else {
                boundsTopView.setVisibility(View.GONE);
                boundsBottomView.setVisibility(View.VISIBLE);
                contentFrame.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetListMainFragment hideShowBoundsBottom");
        }
    }
    /**
     * Anchor view for the sync snackbar in showSyncDialog.
     */
    public TextView titleView;

    /**
     * khoi tao float button
     */
    public final void initFloatingButtons() {
        try {
            // Color 0 is fully transparent, so the two mini buttons draw no fill of their own in
            // the normal, pressed and ripple states. Close-on-outside-touch is off because the
            // overlay's click listener does the closing, which also restores the status bar.
            createCustomAnimation();
            helpButton.setColorNormal(0); helpButton.setColorPressed(0); helpButton.setColorRipple(0);
            feedbackButton.setColorNormal(0); feedbackButton.setColorPressed(0); feedbackButton.setColorRipple(0);
            floatingMenu.setClosedOnTouchOutside(false);
            floatingMenu.setOnMenuButtonClickListener(onMenuClickListener);
            helpButton.setOnClickListener(onHelpClickListener);
            feedbackButton.setOnClickListener(onFeedbackClickListener);
            overlayView.setOnClickListener(onOverlayClickListener);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingUtilitiesFragmentV2 initFloatingButton");
        }
    }

    /**
     * Acts only in the RESUMED state, so earlier calls do nothing; initViews therefore also posts
     * onLocalNotifyReceived. The saved screen's tag picks the page, and the floating menu is shown
     * only for More.
     */
    public final void gotoTabFromScreen() {
        try {
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                Screen item = CommonUtils.getOrCreateScreen();
                if (item != null) {
                    String screen = item.getTAG();
                    // A saved screen with a null tag opens tab 2, an unknown tag opens tab 0, and
                    // no saved screen at all opens tab 2.
                    int nTab = 2;
                    if (screen != null) {
                        switch (screen) {
                            case "Account":
                                nTab = 1;
                                break;
                            case "Report":
                                nTab = 3;
                                break;
                            case "DashBoard":
                                nTab = 0;
                                break;
                            case "More":
                                nTab = 4;
                                break;
                            case "AddTransaction":
                                nTab = 2;
                                break;
                            default:
                                nTab = 0;
                                break;
                        }
                    }


                    if (floatingMenu != null) {

                        if (nTab == 4) {
                            floatingMenu.setVisibility(View.VISIBLE);
                        } else {
                            floatingMenu.setVisibility(View.GONE);
                        }
                    }
                    viewPager.setCurrentItem(nTab, false);
                    bottomBar.selectTabAtPosition(nTab);
                } else {

                    if (viewPager != null)
                        viewPager.setCurrentItem(2, false);
                    if (bottomBar != null)
                        bottomBar.selectTabAtPosition(2);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ResetPassWordActivity  onClick");
        }
    }

    /**
     * check user register by social network
     */
    public final void checkUserRegisterSocial() {
        try {
            // For users without a password, the first run stores a reminder date five days in the
            // past (432000000 ms) and shows nothing. The next check therefore finds five days
            // passed and shows the finalize dialog. After that, each time the dialog is shown the
            // date moves to now, so it comes at most every five days.
            if (!UserSettings.isAlreadySetPassword()) {
                if (SettingsCache.getInstance().getSocialPasswordReminderDate() == null) {
                    Date preDate = CommonUtils.getCurrentDate();
                    preDate.setTime(preDate.getTime() - 432000000L);
                    String strPreDate = CommonUtils.formatEnglishDateTime(preDate);
                    SettingsCache.getInstance().setSocialPasswordReminderDate(strPreDate);
                } else if (CommonUtils.countDaysBetween(SettingsCache.getInstance().getSocialPasswordReminderDate(), CommonUtils.getCurrentDate()) >= 5.0) {
                    String strPreDate = CommonUtils.formatEnglishDateTime(CommonUtils.getCurrentDate());
                    SettingsCache.getInstance().setSocialPasswordReminderDate(strPreDate);
                    showFinalizeDialog();

                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity checkUserRegisterFBGG");
        }
    }

    public List<HelpItem> listItems;
    /**
     * Tab containers built in initTabLayout, at pages 0 to 4 in this field order.
     * onRequestPermissionsResult reaches the dashboard through dashboardFragment, and
     * setStatusBarColorByTab reads accountFragment.
     */
    public DashboardContainerFragment dashboardFragment;
    public AccountTabFragment accountFragment;
    public TransactionFragmentMainContainer transactionFragment;
    public OtherTabFragment reportFragment;
    public MoreFragment moreFragment;
    /**
     * Set from the KEY_IS_SHOW_TAB_ACCOUNT intent extra in initTabLayout. It is passed to
     * AccountTabFragment and makes onLocalNotifyReceived open the Account tab.
     */
    public boolean showAccountHelp;
    public boolean showHelp;

    public void setShowHelp(boolean showHelp) {
        this.showHelp = showHelp;
    }

    public CustomVisualInstruction visualInstruction;
    /**
     * Builds the five containers, gives each this activity as its listener, applies start-screen
     * arguments, attaches the adapter and selects the start page. setArguments is called while the
     * containers are still unattached, before addFragment and setAdapter.
     */
    public final void initTabLayout() {
        try {
            // check show tab account
            showAccountHelp = false;
            if (getIntent().getBooleanExtra("KEY_IS_SHOW_TAB_ACCOUNT", false)) {
                showAccountHelp = true;
                // The saved flag is cleared so the account help opens only once.
                SettingsCache.getInstance().saveBoolean("KEY_IS_SHOW_TAB_ACCOUNT", false);
            }

            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            dashboardFragment = DashboardContainerFragment.newInstance();
            dashboardFragment.setListener(this);
            accountFragment = AccountTabFragment.newInstance(showAccountHelp);
            accountFragment.setCallback(() -> showSyncDialog());
            accountFragment.setListener(this);
            // handleIntentData ran just before this, so the add-transaction container starts with
            // any transaction another app sent.
            transactionFragment = TransactionFragmentMainContainer.newInstance(pendingTransaction);
            transactionFragment.setListener(this);
            reportFragment = OtherTabFragment.newInstance();
            reportFragment.setListener(this);
            moreFragment = MoreFragment.newInstance();
            moreFragment.setListener(this);
            //lấy intent
            startScreenTag = getIntent().getStringExtra(AppConstants.screenKey);
            if (!CommonUtils.isNullOrEmpty(startScreenTag)) {
                Bundle bundle = null;
                // Report tags pass the tag itself as KEY_currentTab. Account tags pass a sub-tab
                // index (Account 0, Accumulation 1, SavingAccount 2). Transaction tags set the
                // entry type. Any other tag, such as Notify, adds no arguments.
                switch (startScreenTag) {
                    case "CurrentBalanceMain":
                        bundle = new Bundle();
                        bundle.putString("KEY_currentTab", startScreenTag);
                        reportFragment.setArguments(bundle);
                        break;
                    case "IncomeExpenseReport":
                        bundle = new Bundle();
                        bundle.putString("KEY_currentTab", startScreenTag);
                        reportFragment.setArguments(bundle);
                        break;
                    case "TrendReport":
                        bundle = new Bundle();
                        bundle.putString("KEY_currentTab", startScreenTag);
                        reportFragment.setArguments(bundle);
                        break;
                    case "AnalysisIncom":
                        bundle = new Bundle();
                        bundle.putString("KEY_currentTab", startScreenTag);
                        reportFragment.setArguments(bundle);
                        break;
                    case "DebtSistuationReport":
                        bundle = new Bundle();
                        bundle.putString("KEY_currentTab", startScreenTag);
                        reportFragment.setArguments(bundle);
                        break;
                    case "PayeePayerReport":
                        bundle = new Bundle();
                        bundle.putString("KEY_currentTab", startScreenTag);
                        reportFragment.setArguments(bundle);
                        break;
                    case "TripOrEventReport":
                        bundle = new Bundle();
                        bundle.putString("KEY_currentTab", startScreenTag);
                        reportFragment.setArguments(bundle);
                        break;
                    case "FinancialReport":
                        bundle = new Bundle();
                        bundle.putString("KEY_currentTab", startScreenTag);
                        reportFragment.setArguments(bundle);
                        break;
                    case "Account":

                        bundle = new Bundle();
                        bundle.putInt("KEY_currentTab", 0);
                        accountFragment.setArguments(bundle);
                        break;
                    case "SavingAccount":
                        bundle = new Bundle();
                        bundle.putInt("KEY_currentTab", 2);
                        accountFragment.setArguments(bundle);
                        break;
                    case "Accumulation":
                        bundle = new Bundle();
                        bundle.putInt("KEY_currentTab", 1);
                        accountFragment.setArguments(bundle);
                        break;
                    case "TAG_Balancer":
                        transactionFragment.setTransactionType(CommonEnum.MenuTransactionType.BALANCE.getValue());
                        break;
                    case "TAG_Tranfer":
                        transactionFragment.setTransactionType(CommonEnum.MenuTransactionType.TRANSFER.getValue());
                        break;
                    case "TAG_Borrow":
                        transactionFragment.setTransactionType(CommonEnum.MenuTransactionType.BORROW.getValue());
                        break;
                    case "TAG_Debits":
                        transactionFragment.setTransactionType(CommonEnum.MenuTransactionType.DEBITS.getValue());
                        break;
                    case "TAG_Expense":
                        transactionFragment.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
                        break;
                    case "TAG_Income":
                        transactionFragment.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
                        break;
                }
            }


            pagerAdapter.addFragment(dashboardFragment, getString(R.string.tab_1));
            pagerAdapter.addFragment(accountFragment, getString(R.string.tab_2));
            pagerAdapter.addFragment(transactionFragment, getString(R.string.tab_3));

            pagerAdapter.addFragment(reportFragment, getString(R.string.tab_4));
            pagerAdapter.addFragment(moreFragment, getString(R.string.tab_5));
            viewPager.setAdapter(pagerAdapter);
            // Keeping tab count minus one pages offscreen keeps every container alive, so
            // getCurrentMainFragment finds each one added after a switch.
            viewPager.setOffscreenPageLimit(bottomBar.getTabCount() - 1);

            // Report tags select page 3 with animation turned off. Account and transaction tags
            // select pages 1 and 2, and Notify selects page 0. An unknown tag selects nothing
            // here.
            if (!CommonUtils.isNullOrEmpty(startScreenTag)) {
                switch (this.startScreenTag) {
                    case "CurrentBalanceMain":
                        viewPager.setCurrentItem(3, false);
                        bottomBar.selectTabAtPosition(3, false);
                        break;
                    case "IncomeExpenseReport":
                        viewPager.setCurrentItem(3, false);
                        bottomBar.selectTabAtPosition(3, false);
                        break;
                    case "TrendReport":
                        viewPager.setCurrentItem(3, false);
                        bottomBar.selectTabAtPosition(3, false);
                        break;
                    case "AnalysisIncom":
                        viewPager.setCurrentItem(3, false);
                        bottomBar.selectTabAtPosition(3, false);
                        break;
                    case "DebtSistuationReport":
                        viewPager.setCurrentItem(3, false);
                        bottomBar.selectTabAtPosition(3, false);
                        break;
                    case "PayeePayerReport":
                        viewPager.setCurrentItem(3, false);
                        bottomBar.selectTabAtPosition(3, false);
                        break;
                    case "TripOrEventReport":
                        viewPager.setCurrentItem(3, false);
                        bottomBar.selectTabAtPosition(3, false);
                        break;
                    case "FinancialReport":
                        viewPager.setCurrentItem(3, false);
                        bottomBar.selectTabAtPosition(3, false);
                        break;
                    case "Account":

                        viewPager.setCurrentItem(1, false);
                        bottomBar.selectTabAtPosition(1);
                        break;
                    case "SavingAccount":

                        viewPager.setCurrentItem(1, false);
                        bottomBar.selectTabAtPosition(1);
                        break;
                    case "Accumulation":

                        viewPager.setCurrentItem(1, false);
                        bottomBar.selectTabAtPosition(1);
                        break;
                    case "TAG_Balancer":

                        viewPager.setCurrentItem(2, false);
                        bottomBar.selectTabAtPosition(2);
                        break;
                    case "TAG_Tranfer":
                        viewPager.setCurrentItem(2, false);
                        bottomBar.selectTabAtPosition(2);
                        break;
                    case "TAG_Borrow":
                        viewPager.setCurrentItem(2, false);
                        bottomBar.selectTabAtPosition(2);
                        break;
                    case "TAG_Debits":
                        viewPager.setCurrentItem(2, false);
                        bottomBar.selectTabAtPosition(2);
                        break;
                    case "TAG_Expense":
                        viewPager.setCurrentItem(2, false);
                        bottomBar.selectTabAtPosition(2);
                        break;
                    case "TAG_Income":
                        viewPager.setCurrentItem(2, false);
                        bottomBar.selectTabAtPosition(2);
                        break;
                    case "Notify":
                        viewPager.setCurrentItem(0, false);
                        bottomBar.selectTabAtPosition(0);
                        break;
                }
            } else {
                // Without a start screen tag, the saved default screen decides, which takes effect
                // only once the activity is resumed.
                gotoTabFromScreen();
            }


            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    try {
                        // currentTabIndex is written before the screen callbacks below, so
                        // status-bar code that they trigger sees the new tab.
                        currentTabIndex = position;
                        BaseFragment fragmentMainOfTab = getCurrentMainFragment();
                        if (fragmentMainOfTab != null) {
                            Fragment fragment = fragmentMainOfTab.getFragment();
                            // Each switch refreshes the tab's visible screen. The dashboard and
                            // add-transaction screens also get their visibility callbacks.
                            if (fragment instanceof BaseFragment) {
                                ((BaseFragment) fragment).refreshIfLoaded();
                            }
                            if (fragment instanceof DashBoardFragment) {
                                ((DashBoardFragment) fragment).onVisibilityUpdated(true);
                            }
                            if (fragment instanceof TransactionAddMainFragment) {
                                ((TransactionAddMainFragment) fragment).onVisible();
                            }
                            // Only on the first add-transaction visit that finds a saved screen is
                            // the adjustment view shown, and only when that screen is DashBoard.
                            if (fragment instanceof TransactionAddMainFragment && visitCount <= 0) {
                                Screen item = CommonUtils.getOrCreateScreen();
                                if (item != null) {
                                    String tag = item.getTAG();
                                    if (tag != null && tag.equals("DashBoard"))
                                        ((TransactionAddMainFragment) fragment).setAdjustmentVisible(true);
                                    visitCount++;
                                }
                            }
                        }
                        String.valueOf(position);

                        // Reaching page 2 posts the transaction help event on every visit.
                        if (currentTabIndex == 2) {
                            EventBus.getDefault().post(new OnShowHelpTransaction());
                        }

                    } catch (Exception e) {
                        CommonUtils.logStcException(e);
                    }

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  initTabLayout");
        }
    }
    /**
     * True only when the social login flag is set and the cached session's provider equals
     * Facebook, ignoring case. A failure while reading is logged and gives false.
     */
    public final boolean checkLoginWithFacebook() {
        boolean result = false;
        try {
            if (SettingsCache.getInstance().getBoolean("IsLoginSocial")) {
                SocialSessionLite sessionLite = CommonUtils.jsonToSocialSession(SettingsCache.getInstance().getString("SocialSession"));
                if (sessionLite != null && sessionLite.getProvider().equalsIgnoreCase("Facebook")) {
                    result = true;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity checkLoginWithFacebook");
        }
        return result;
    }

    /**
     * custom animation float button
     */
    public final void createCustomAnimation() {
        try {
            // The icon shrinks to 20% in 50 ms, then grows back in 150 ms with an overshoot of 2.
            // The image is swapped when the grow starts, chosen by whether the menu is open at
            // that moment.
            AnimatorSet set = new AnimatorSet();

            ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(floatingMenu.getMenuIconView(), "scaleX", 1.0f, 0.2f);
            ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(floatingMenu.getMenuIconView(), "scaleY", 1.0f, 0.2f);

            ObjectAnimator scaleInX = ObjectAnimator.ofFloat(floatingMenu.getMenuIconView(), "scaleX", 0.2f, 1.0f);
            ObjectAnimator scaleInY = ObjectAnimator.ofFloat(floatingMenu.getMenuIconView(), "scaleY", 0.2f, 1.0f);

            scaleOutX.setDuration(50);
            scaleOutY.setDuration(50);

            scaleInX.setDuration(150);
            scaleInY.setDuration(150);

            scaleInX.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    floatingMenu.getMenuIconView().setImageResource(floatingMenu.isOpened()
                            ? R.drawable.icon_more : R.drawable.icon_support);
                }

            });

            set.play(scaleOutX).with(scaleOutY);
            set.play(scaleInX).with(scaleInY).after(scaleOutX);
            set.setInterpolator(new OvershootInterpolator(2));

            floatingMenu.setIconToggleAnimatorSet(set);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity createCustomAnimation");
        }

    }

    /**
     * cập nhật màu status bar theo tab được chọn
     */
    public final void setStatusBarColorByTab(int itemId) {
        try {
            // Picks the status bar for the tab being selected from the screen shown in each
            // container. Any case not matched gets the theme's tab bar color, an opaque bar and
            // CommonUtils.setLightStatusBar. The settings user screen on More adds the premium
            // color.
            Fragment moreFragment = getTabFragment(4);
            if (moreFragment instanceof SettingMenuFragment && itemId == R.id.tab_more) {
                applyLightStatusBar(this);
                if (!(moreFragment instanceof SettingMenuFragment)) {

                    CommonUtils.setLightStatusBar(this);
                }
            } else if (itemId == R.id.tab_account && accountFragment.getFragment() instanceof TransactionAddMainFragment) {
                applyLightStatusBar(this);
            } else {
                Fragment firstFragment = getTabFragment(0);
                if (itemId == R.id.tab_dashboard && (firstFragment instanceof DashBoardFragment || firstFragment instanceof DashboardContainerFragment)) {

                    applyLightStatusBar(this);
                } else if (itemId == R.id.tab_add_transaction && getTabFragment(2) instanceof TransactionAddMainFragment) {
                    applyLightStatusBar(this);
                    CommonUtils.setLightStatusBar(this);
                } else if (itemId == R.id.tab_add_transaction && getTabFragment(4) instanceof MoreFragment) {
                    applyLightStatusBar(this);
                } else if (itemId == R.id.tab_report && getTabFragment(3).getChildFragmentManager().getFragments().size() == 1) {
                    applyLightStatusBar(this);
                    CommonUtils.setLightStatusBar(this);
                } else if (itemId == R.id.tab_report && getTabFragment(3) instanceof TransactionAddMainFragment) {
                    applyLightStatusBar(this);
                    CommonUtils.setLightStatusBar(this);
                } else {
                    TypedArray a = obtainStyledAttributes(new int[]{R.attr.tabActionBarBackgroundColor});
                    int color = a.getColor(0, getResources().getColor(R.color.misa_sfinance_main));
                    a.recycle();
                    getWindow().setStatusBarColor(color);
                    if (moreFragment instanceof SettingUserFragment && itemId == R.id.tab_more && CommonUtils.isUserPremium()) {
                        getWindow().setStatusBarColor(getResources().getColor(R.color.color_tab_background));
                    }
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    StatusBarCompat.makeStatusBarTranslucent(this, false);
                    CommonUtils.setLightStatusBar(this);
                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  setStatusBarColor");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    /**
     * Delays alarm creation by 1000 ms on the main looper, so it runs after initViews returns.
     */
    public final void scheduleReminderAlarm() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::createReminderAlarm, 1000);

    }

    @Override
    public String getScreenTag() {
        return null;
    }

    /**
     * The storage read and write permissions that backupDataBase requests below Q.
     */
    public String[] getPermissionList() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataRefreshEvent event) {
    }

    /**
     * Posted on the pager, so gotoPendingTransaction runs on the UI thread after the current
     * message finishes.
     */
    public final void postGotoPendingTransaction() {
        viewPager.post(this::gotoPendingTransaction);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * lắng nghe layout thay đổi
     * keyboard or navigation bar
     */
    public final void setupKeyboardListener() {
        // On every layout pass, the keyboard height is estimated as the root height minus the
        // status bar, the navigation bar and the visible frame. At 30 px or less the content frame
        // is shown again after 50 ms. Above that it is hidden, except on devices whose Build.BRAND
        // is google from Android 12 on, where it stays visible.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    int navigationBarHeight = 0;
                    // A missing system dimension resource leaves that height at 0.
                    int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
                    }

                    int statusBarHeight = 0;
                    int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (statusBarHeightId > 0) {
                        statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
                    }


                    Rect r = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                    // Example: root 2400, status 80, navigation 130 and visible 2190 give 0, so
                    // the content is shown. With a keyboard the visible frame drops to 1300,
                    // giving 890, so the content is hidden.
                    int keyBoardHeight = rootLayout.getRootView().getHeight() - (statusBarHeight + navigationBarHeight + r.height());
                    NoOpLogger.logInfo("LayoutLog", "mainViewHeight: " + rootLayout.getRootView().getHeight());
                    NoOpLogger.logInfo("LayoutLog", "keyBoardHeight: " + keyBoardHeight);
                    NoOpLogger.logInfo("LayoutLog", "statusBarHeight: " + statusBarHeight);
                    NoOpLogger.logInfo("LayoutLog", "navigationHeight: " + navigationBarHeight);
                    NoOpLogger.logInfo("LayoutLog", "rect.height(): " + r.height());


                    if (keyBoardHeight <= 30) {
                        contentFrame.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    contentFrame.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    CommonUtils.logException(e, "MainTabActivity run");
                                }
                            }
                        }, 50);
                    } else {
                        if (Build.BRAND != null && Build.BRAND.equalsIgnoreCase("google")
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ) {
                            contentFrame.setVisibility(View.VISIBLE);
                        } else {
                            contentFrame.setVisibility(View.GONE);
                        }

                    }


                } catch (Exception e) {
                    CommonUtils.logException(e, "MainTabActivity onGlobalLayout");
                }
            }
        });
    }

    /**
     * Given to AccountTabFragment as its callback. The snackbar is anchored on titleView.
     */
    private void showSyncDialog() {

        CommonUtils.showSnackBar(MainTabActivity.this, titleView, getString(R.string.lock_screen_to_synch), 3);
    }

    /**
     * Makes this activity's status bar translucent. The status-bar helpers in this class call it
     * for their translucent cases.
     */
    public void applyLightStatusBar(Activity activity) {
        StatusBarCompat.makeStatusBarTranslucent(this, true);
    }
    /**
     * Returns the static instance set in initViews, which is null until initViews has run.
     */
    public static MainTabActivity getInstance() {
        return instance;
    }


    /**
     * Sends a scan request in the background. On success with at least one message, it offers the
     * first message as a new transaction in the current tab. It holds the activity through a weak
     * reference, so the task does not keep the activity alive.
     */
    public static class BankMessageScanTask extends AsyncTask<Void, Void, Boolean> {
        public ListResultEntity<BankMessage> result;
        public RequestScanMessage request;
        public WeakReference<MainTabActivity> activityRef;

        public BankMessageScanTask(RequestScanMessage request, MainTabActivity activity) {
            this.request = request;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            try {

                MembershipService service = new MembershipService();
                result = service.scanBankMessages(request);
                // The record is offered on one of the accounts, loaded here in case the screen's own load has not ended.
                activityRef.get().loadAccountsSync();
            } catch (Exception e) {
                CommonUtils.logException(e, "ScanMessageAsync doInBackground");
            }


            // A failed call leaves result null or unsuccessful, and false makes onPostExecute do
            // nothing.
            if (result != null && result.isSuccess()) {
                return true;
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            try {

                // Only the first scanned message becomes a transaction, built against the accounts
                // loaded in doInBackground.
                if (success && result.getData().size() > 0) {

                    TransactionAddMainFragment fragment = TransactionAddMainFragment.newInstance(
                            CommonUtils.createTransactionFromBankMessage(result.getData().get(0), activityRef.get().accountList),
                            CommonEnum.AddEditMode.Add
                    );

                    // Before the tabs are laid out no tab's fragment is added: the record is offered once they are.
                    MainTabActivity activity = activityRef.get();
                    if (activity.getCurrentMainFragment() != null) {
                        activity.navigateFragment(fragment);
                    } else {
                        // OneShotPreDrawListener runs the push once, just before the pager's next
                        // draw, and then removes itself.
                        androidx.core.view.OneShotPreDrawListener.add(activity.viewPager, () -> activity.navigateFragment(fragment));
                    }
                }

            } catch (Exception e) {
                CommonUtils.logException(e, "ScanMessageAsync onPostExecute");
            }
        }
    }

    /**
     * Fetches the bank scan rules when none are cached. On success it chains a BankMessageScanTask
     * built from the pushed SMS list and those rules. Unlike BankScanMessageThread, it does not
     * store the fetched rules.
     */
    public static class SmsScanTask extends AsyncTask<Void, Void, Boolean> {
        public ResponseBankScanMessage response;
        public List<Sms> smsList;
        public WeakReference<MainTabActivity> activityRef;

        public SmsScanTask(List<Sms> list, MainTabActivity activity) {
            this.smsList = list;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            try {

                MembershipService service = new MembershipService();
                response = service.getBankScanMessages();
            } catch (Exception e) {
                CommonUtils.logException(e, "ScanMessageAsync doInBackground");
            }

            // Success depends on the wrapped service result, not only on getting a response.
            if (response != null && response.getResponseServiceResult().isSuccess()) {
                return true;
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            try {
                if (success) {


                    // create request
                    RequestScanMessage request = CommonUtils.bindScanRequest(smsList, response.getListBankScanMessage());
                    BankMessageScanTask smsScanTask = new BankMessageScanTask(request, activityRef.get());
                    smsScanTask.execute();

                }


            } catch (Exception e) {
                CommonUtils.logException(e, "ScanMessageAsync onPostExecute");
            }
        }


    }
    /**
     * xác nhận lời mời, nhận coin
     */
    public class ConfirmCodeToEarnTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Inner, not static, task: onPostExecute uses MainTabActivity.this for the database, the
         * toast and adView. confirmResult holds the service reply from doInBackground.
         */
        public ObjectResultEntity confirmResult;
        public String triggerName;
        public int coin;
        public String shareCode;
        public int notifyType;

        public ConfirmCodeToEarnTask(String triggerName, int coin, String shareCode, int notifyType) {
            this.triggerName = triggerName;
            this.coin = coin;
            this.shareCode = shareCode;
            this.notifyType = notifyType;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            MembershipService service = new MembershipService();
            try {
                // The user id and device id are sent with the share code. An exception is only
                // printed, and the task then reports false.
                confirmResult = service.confirmShareCode(UserSettings.getUserId(), shareCode, CommonUtils.getDeviceId());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (confirmResult != null && confirmResult.isSuccess()) {
                return true;
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                // On success, the stored notification of this type is deleted and a toast names
                // the coin amount and trigger. An IntHolder with the returned value is posted to
                // EventBus, and ads are hidden.
                if (result) {
                    // delete notify
                    new SQLiteNotification(MainTabActivity.this).deleteNotifyByType(notifyType);
                    CommonUtils.showToastSuccess(MainTabActivity.this, String.format(getString(R.string.prompt_earn_coin_share_code_from_notify), coin, triggerName, getString(R.string.app_name)));

                    EventBus.getDefault().post(new IntHolder(confirmResult.getValue()));
                    if (adView != null) {
                        adView.setAdsViewVisibility(false);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "ConfirmCodeToEarnCoinAsync onPostExecute");
            }
        }
    }
    /**
     * Posted by gotoTabByTag with the tag string it was given, such as "Report", not the page
     * index.
     */
    public static class TabChangeEvent {
        public String tag;

        public TabChangeEvent(String tag) {
            this.tag = tag;
        }
    }
    /**
     * Adds nothing to TabFragmentPagerAdapter. This activity reads its fragments list directly by
     * page position.
     */
    public static class TabPagerAdapter extends TabFragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }


    }
    /**
     * Refreshes the cached bank scan rules from the service. A missing or empty list leaves the
     * old cache in place. initViews starts it only when online.
     */
    public static class BankScanMessageThread extends Thread {
        public BankScanMessageThread() {

        }

        @Override
        public void run() {
            super.run();
            try {
                MembershipService service = new MembershipService();
                ResponseBankScanMessage result = service.getBankScanMessages();
                if (result != null && result.getListBankScanMessage() != null) {
                    List<BankScanMessage> list = result.getListBankScanMessage();
                    if (list != null && list.size() > 0) {
                        SettingsCache.getInstance().saveBankScanMessages(list);
                    }
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "GetBanksScanMessageThread run");
            }
        }
    }

    /**
     * Asks the service how many users confirmed this user's share code. When the call succeeds
     * with data, it shows the result dialog on the UI thread.
     */
    public static class NotificationConfirmCodeThread extends Thread {
        public WeakReference<MainTabActivity> activityRef;

        public NotificationConfirmCodeThread(MainTabActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            super.run();
            try {
                MembershipService service = new MembershipService();
                ObjectResultEntity result = service.getConfirmCode(UserSettings.getUserId());
                if (result != null && result.isSuccess() && result.getData() != null) {
                    activityRef.get().runOnUiThread(() -> showConfirmDialog(result));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        private void showConfirmDialog(ObjectResultEntity result) {
            try {
                // not continue if number == 0
                NotifyConfirmCode data = new Gson().fromJson((String) result.getData(), NotifyConfirmCode.class);
                if (data != null && data.getTotalUserConfirm() > 0) {
                    String message;
                    // One confirmer is named, while several are shown as a count. The same
                    // resource gets its arguments in a different order for Vietnamese. Example:
                    // one user and 50 coins pass (name, app, 50) in Vietnamese and (50, name, app)
                    // otherwise.
                    if (data.getTotalUserConfirm() == 1) {
                        String fullname = "";
                        if (data.getFullname() != null) {
                            fullname = data.getFullname();
                        }
                        if (CommonUtils.isVietnameseLanguage()) {
                            message = String.format(activityRef.get().getString(R.string.prompt_confirm_enter_share_code_from_notification), fullname, activityRef.get().getString(R.string.app_name), data.getCoin());
                        } else {
                            message = String.format(activityRef.get().getString(R.string.prompt_confirm_enter_share_code_from_notification), data.getCoin(), fullname, activityRef.get().getString(R.string.app_name));
                        }
                    } else {
                        if (CommonUtils.isVietnameseLanguage()) {
                            message = String.format(activityRef.get().getString(R.string.prompt_confirm_enter_share_code_from_notification_multiple), data.getTotalUserConfirm(), activityRef.get().getString(R.string.app_name), data.getCoin());
                        } else {
                            message = String.format(activityRef.get().getString(R.string.prompt_confirm_enter_share_code_from_notification_multiple), data.getCoin(), data.getTotalUserConfirm(), activityRef.get().getString(R.string.app_name));
                        }
                    }
                    //hien thi dialog
                    ConfirmCodeDialog frm = new ConfirmCodeDialog(activityRef.get(), activityRef.get(), new ConfirmCodeDialog.Listener() {
                        @Override
                        public void onConfirmed() {
                            try {
                                Intent intent = new Intent(activityRef.get(), MyCoinActivityV2.class);
                                activityRef.get().startActivity(intent);
                            } catch (Exception e) {
                                CommonUtils.logException(e, "GetNotificationConfirmCodeThread run");
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    frm.setTitle(activityRef.get().getString(R.string.prompt_notify_title_popup));
                    frm.setMessage(message);
                    frm.setCloseable(true);
                    frm.show();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "GetNotificationConfirmCodeThread run");
            }
        }
    }

    /**
     * Holds the activity weakly while CommonUtils.changeLanguage applies the saved language off
     * the UI thread, with false as its third argument.
     */
    public static class ChangeLanguageRunnable implements Runnable {
        public WeakReference<Activity> activityRef;

        public ChangeLanguageRunnable(MainTabActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            try {

                // change language
                CommonUtils.changeLanguage(UserSettings.getLanguage(), activityRef.get(), false);

            } catch (Exception e) {
                CommonUtils.logException(e, "RunnableChangeLanguage  run");
            }
        }
    }
    /**
     * Carries a date string that CommonUtils.parseDateOrMinimum reads for the upgrade dialog.
     */
    public static class AlertEvent {
        public String message;

        public AlertEvent(String message) {
            this.message = message;
        }
    }
    /**
     * Shows the upgrade dialog only when the ad view exists and no force-update dialog is up,
     * hiding the ads first. Upgrading opens UpgradePremiumActivity. No thread mode is set, so
     * EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEvent(AlertEvent event) {
        if (event != null) {
            try {
                if (adView != null && forceUpdateShown == false) {
                    adView.setAdsViewVisibility(false);
                    UpgradePremiumDialog frm = new UpgradePremiumDialog(this, this, CommonUtils.parseDateOrMinimum(event.message), new UpgradePremiumDialog.UpgradeListener() {
                        @Override
                        public void onUpgrade() {
                            startActivity(new Intent(MainTabActivity.this, UpgradePremiumActivity.class));
                        }

                        @Override
                        public void onCancel() {}
                    });
                    frm.show();
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "MainTabActivity  onEvent");
            }
        }
    }
}
