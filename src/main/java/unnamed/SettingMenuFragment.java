/*
 * Builds and drives the settings and utilities tab shown inside MainTabActivity. initViews binds
 * the views, wires the click handlers and registers a local broadcast receiver; onResume and
 * several EventBus subscribers then refresh the user header, premium state, coin count and
 * notification badge. Menu taps go through onClickItemMenu, which dispatches on the tapped view's
 * tag string, while header, banner and coin taps go through onClick, which dispatches on the view
 * ID; both open activities or swap the tab content. A tap on sync sets isSyncing and starts a
 * spinner, and the report receiver later stops it, reloads the counts and header, and clears the
 * flag.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.app.Activity;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AcctiveWebAccountStateRes;
import com.cyretro.finance.model.EventDateSetting;
import com.cyretro.finance.model.ResponseCreditLimit;
import com.cyretro.finance.model.ResponseEventStatus;
import com.cyretro.finance.model.ResponseNotification;
import com.cyretro.finance.model.SocialSessionLite;
import com.cyretro.finance.model.UserInfo;
import com.cyretro.finance.service.MembershipService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomItemMenu;
import v2.mvp.customview.CustomMenuSettingV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomVisualInstruction;
import v2.mvp.ui.coin.introduceshare.IntroduceShareCoinActivity;
import v2.mvp.ui.coin.mycoin.MyCoinActivity;
import v2.mvp.ui.coin.mycoin.MyCoinActivityV2;
import v2.mvp.ui.dashboard.createdistich.CreateDistichActivity;
import v2.mvp.ui.dashboard.shareincomeexpense.ShareIncomeExpenseActivityV2;
import v2.mvp.ui.divisionmoney.setupdivision.SetupDivisionMoneyActivity;
import v2.mvp.ui.eventtrip.ListEventTripMainActivity;
import v2.mvp.ui.listshopping.ShoppingListMainActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.more.SearchSettingActivity;
import v2.mvp.ui.more.SettingAboutProductActivityV2;
import v2.mvp.ui.more.SettingFeedBackactivity;
import v2.mvp.ui.more.SettingHelpProductActivity;
import v2.mvp.ui.more.activeweb.AcctiveWebSuccessActivity;
import v2.mvp.ui.more.activeweb.ActiveWebActivity;
import v2.mvp.ui.more.changepassword.SettingChangePasswordActivity;
import v2.mvp.ui.more.currencysetting.CurrencySettingChangeRatesMainActivity;
import v2.mvp.ui.more.exchangerate.FindExchangeRateActivity;
import v2.mvp.ui.more.expenseincome.ExpenseIncomeMainCategoryActivity;
import v2.mvp.ui.more.exportdata.ExportDataActivity;
import v2.mvp.ui.more.generalsettings.GeneralSettingsActivity;
import v2.mvp.ui.more.linkBank.LinkAccountBankActivity;
import v2.mvp.ui.more.linkaccount.LinkSocialAccountActivity;
import v2.mvp.ui.more.loaninterest.SettingLoanInterestActivity;
import v2.mvp.ui.more.personalinformation.SettingUserFragment;
import v2.mvp.ui.more.persontax.PersonTaxActivity;
import v2.mvp.ui.more.savingdeposits.SavingDepositsActivity;
import v2.mvp.ui.more.setpassword.SetPasswordActivity;
import v2.mvp.ui.more.templaterecording.listtemplate.ListTemplateActivity;
import v2.mvp.ui.more.transactionplanning.listplanning.TransactionPlanningActivity;
import v2.mvp.ui.more.upgrade.UpgradePremiumActivity;
import v2.mvp.ui.more.widget.WidgetSettingActivity;
import v2.mvp.ui.recurring.RecurringActivity;
import v2.mvp.ui.transaction.transactiontrash.TransactionTrashFragment;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;

/**
 * Implements View.OnClickListener so the views registered with setOnClickListener(this) in
 * initViews land in onClick. The menu items instead use the lambda listeners built in the
 * constructor, which route to onClickItemMenu, the sync handler, the search handler or the
 * notification handler.
 */
public class SettingMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so one value is shared by every instance and outlives the fragment. It is set to
     * true when the LinkAccount item opens its screen, and no code in this class sets it back to
     * false.
     */
    public static boolean isLinkAccountOpened;
    /**
     * Static and shared like the flag above; doCheckLogin and setUserInfo recompute it as true
     * only when the cached login is social and UserSettings reports the account as not linked.
     */
    public static boolean isSocialLogin;
    public CustomTextView userNameFree;
    public NativeAd nativeAd;
    public CustomTextView userNamePremium;
    public CustomTextViewV2 displayNameFree;
    public CustomItemMenu highlightMenu;
    public CustomTextViewV2 displayNamePremium;
    public CustomItemMenu guideMenuFirst;
    public CustomItemMenu guideMenuThird;
    public CustomItemMenu guideMenuFourth;
    public CustomItemMenu guideMenuLast;
    public CustomItemMenu guideMenuSecond;
    public CustomItemMenu guideMenuFifth;
    /**
     * Guards the sync tap handlers against starting a second sync while one is running. Only
     * onSyncClick sets it to true; syncClick clears it when a sync cannot start, and the report
     * receiver and onEventAuthen clear it afterwards.
     */
    public boolean isSyncing;
    public CustomItemMenu hiddenMenu;
    public CustomItemMenu fullFeatureMenu;
    public CustomItemMenu webFeatureMenu;
    public CustomItemMenu activeWebMenu;
    public GridLayout utilityGrid;
    public GridLayout settingGrid;
    public CustomMenuSettingV2 borrowMenu;
    public ProgressBar avatarProgressFree;
    public ProgressBar avatarProgressPremium;
    public LinearLayout headerLayout;
    public LinearLayout moreDetailLayout;
    public LinearLayout helpDetailLayout;
    public LinearLayout scrollAnchorLayout;
    public RelativeLayout recapBanner;
    public RelativeLayout tetBanner;
    public RelativeLayout upgradeBanner;
    public RelativeLayout premiumExpiredLayout;
    public LinearLayout premiumLayout;
    public LinearLayout freeLayout;
    public CustomTextView premiumExpiredText;
    public CustomTextView premiumDateView;
    public CustomTextViewV2 upgradeTitleView;
    public RelativeLayout upgradeButton;
    public CustomTextView lastSyncTimeView;
    public CustomTextViewV2 avatarTextFree;
    public CustomTextViewV2 avatarTextPremium;
    public NestedScrollView scrollView;
    public TextView misaIdView;
    public TextView syncCountView;
    public TextView tetBannerText;
    public TextView notificationCountFree;
    public View regionalDivider;
    public TextView notificationCountPremium;
    public View recapDivider;
    public CircleImageView avatarFree;
    public ImageView premiumIcon;
    public CircleImageView avatarPremium;
    public TextView coinCountView;
    public ImageView headerImage;
    public TextView misaIdPremiumView;
    public CustomTextView headerTextView;
    public TextView syncCountBadge;
    public ImageView socialIconFree;
    public ImageView socialIconPremium;
    public LinearLayout socialLayoutFree;
    /**
     * Filled once by addDataToListHelp during initViews; each HelpItem pairs a help string and
     * icon with the on-screen view it points at, plus a shape and a corner position.
     */
    public List<HelpItem> helpItems;
    public LinearLayout socialLayoutPremium;
    public ImageView syncIcon;
    public ImageView settingIcon;
    public View rootView;
    public ImageView expandArrow;
    public ImageView syncSpinIcon;
    public NativeAdView nativeAdView;
    /**
     * Request codes passed with startActivityForResult: 125 for the set-password flow and 126 for
     * the help screen, while the active-web screen uses the literal 100. onActivityResult tells
     * the results apart only by these values, so all three must stay distinct.
     */
    public final int requestSetPassword;
    public final int requestHelpProduct;
    public String userDisplayName;
    public boolean isLoadingAvatar;
    /**
     * Chooses, in onClick, between opening the activation screen and the success screen when
     * activeWebMenu is tapped.
     */
    public boolean isWebAccountActive;
    /**
     * Set when a native ad has been received and bound; it is not reset when the ad is later
     * destroyed.
     */
    public boolean isNativeAdLoaded;
    public View.OnClickListener onPrimaryClickListener;
    /**
     * Shared by every sync start; the repeat count, duration and interpolator are applied in
     * initViews, so the animation does not spin forever before initViews has run.
     */
    public RotateAnimation syncRotateAnimation;
    public LinearInterpolator syncInterpolator;
    public View.OnClickListener onSearchClickListener;
    public View.OnClickListener onMenuItemClickListener;
    /**
     * Created once here so the instance that initViews registers with LocalBroadcastManager is the
     * same object unRegisterReportChange later removes; unregistering a different instance would
     * leave this one attached.
     */
    public BroadcastReceiver reportChangedReceiver;
    public View.OnClickListener onSyncClickListener;

    /**
     * Every listener and the receiver are built here, before any view exists, so initViews can
     * hand the same instances to many views and the lambdas always call back into this fragment's
     * current fields.
     */
    public SettingMenuFragment() {
        this.requestSetPassword = 125;
        this.requestHelpProduct = 126;
        this.userDisplayName = "";
        this.isLoadingAvatar = false;
        this.isWebAccountActive = false;
        this.isNativeAdLoaded = false;
        this.onPrimaryClickListener = (view) -> onMenuNotifyClick(view);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so with 0.5F on both axes the sync icon
        // turns about its own centre through a full 0 to 360 degrees.
        this.syncRotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        this.syncInterpolator = new LinearInterpolator();
        this.onSearchClickListener = (view) -> onSearchClick(view);
        this.onMenuItemClickListener = (view) -> onMenuItemClick(view);
        this.reportChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts can arrive while the fragment is hidden or its views are detached;
                // then only the sync state and spinner are reset, so nothing else is refreshed
                // until the next resume or event.
                if (isVisible()) {
                    try {
                        // The badge refresh needs a live activity because setCountSync opens an
                        // UploadQueueDao on it; with no activity, or before initViews has found
                        // the badge, the count is left as it was.
                        if (getActivity() != null && getSyncCountBadge(SettingMenuFragment.this) != null) {
                            refreshSyncCount(SettingMenuFragment.this);
                        }
                        // Both icons stop spinning on every broadcast, whatever the outcome, so a
                        // failed sync or an unrelated notifications broadcast never leaves the
                        // spinner turning.
                        getSyncIcon(SettingMenuFragment.this).clearAnimation();
                        getSyncSpinIcon(SettingMenuFragment.this).clearAnimation();
                        Bundle extras = intent.getExtras();
                        // The success toast needs extras on the intent, a sync this fragment
                        // started through onSyncClick, and a SynchronizeResult extra equal to
                        // SR_YES's value; syncs started elsewhere leave isSyncing false and
                        // therefore show no toast here.
                        if (extras != null && SettingMenuFragment.this.isSyncing
                                && extras.getInt("SynchronizeResult") == SynchronizeDataController.SyncResult.SR_YES.getValue()) {
                            CommonUtils.showToastSuccess(getActivity(), getString(2131888894));
                            SettingMenuFragment.this.isSyncing = false;
                        }
                        // Cleared on every visible broadcast, not only on success, so the next tap
                        // on sync can start a new run.
                        SettingMenuFragment.this.isSyncing = false;
                        // The avatar and premium header are rebuilt from UserSettings after each
                        // broadcast, so they show the cached user state as it stands once the sync
                        // or notification change has been reported.
                        loadAvatarFor(SettingMenuFragment.this);
                        configurePremiumView(SettingMenuFragment.this);
                    } catch (Exception e) {
                        CommonUtils.logException(e, "SettingMenu_Fragment LocalBroadcast_ReportChanged");
                    }
                } else {
                    // With the fragment hidden, only the flag and the spinner are reset; the null
                    // check covers a broadcast that arrives before initViews has found the spinner
                    // view.
                    SettingMenuFragment.this.isSyncing = false;
                    if (getSyncSpinIcon(SettingMenuFragment.this) != null) {
                        getSyncSpinIcon(SettingMenuFragment.this).clearAnimation();
                    }
                }
            }
        };
        this.onSyncClickListener = (view) -> onSyncClick(view);
    }

    /**
     * Shows activeWebMenu only when a cached state exists, no uploads are pending (unsyncedCount
     * of 0 or less), the web account feature is enabled, and the account is not both Converted and
     * marked with a non-null required flag equal to NotAllowActive. For example, Converted with
     * required set to NotAllowActive hides the menu, while Converted with required null shows it.
     * Showing also saves KEY_SHOW_VIEW_WEB_ACCOUNT as true, which onResume reads to show the menu
     * again; this method never saves false.
     */
    private void updateWebAccountMenu(AcctiveWebAccountStateRes state, int unsyncedCount) {
        if (state != null && unsyncedCount <= 0 && UserSettings.isWebAccountEnabled() && (state.getConvertDataState()
                != CommonEnum.ConvertState.Converted.value || state.getConvertDataRequired() == null
                || state.getConvertDataRequired().intValue() != CommonEnum.AccountConvertStatus.NotAllowActive.value)) {
            setViewVisibility(activeWebMenu, 0);
            SettingsCache.getInstance().saveBoolean("KEY_SHOW_VIEW_WEB_ACCOUNT", true);
        } else {
            setViewVisibility(activeWebMenu, 8);
        }
    }

    /**
     * Runs from the handler posted by the long press on the coin layout; the menu is revealed only
     * if the layout is still pressed when the delay ends and the menu is not already visible. The
     * state and count are the values captured when initViews ran.
     */
    private void showWebAccountMenuIfPressed(RelativeLayout layout, AcctiveWebAccountStateRes state, int unsyncedCount) {
        if (layout.isPressed() && activeWebMenu.getVisibility() != View.VISIBLE) {
            getActivity().runOnUiThread(() -> updateWebAccountMenu(state, unsyncedCount));
        }
    }

    /**
     * Errors from refreshing the activity are logged rather than thrown, since this runs inside a
     * UI-thread Runnable.
     */
    private void runRefreshActivity() {
        try {
            CommonUtils.refreshActivity(getActivity());
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 run");
        }
    }

    /**
     * When the activity is still alive, the previous ad is destroyed before the new one takes its
     * place, so at most one ad is held; when the activity is gone or finishing, the new ad is
     * destroyed at once and nothing is bound.
     */
    private void onNativeAdLoaded(NativeAd ad) {
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            NativeAd oldAd = nativeAd;
            if (oldAd != null) {
                oldAd.destroy();
            }
            nativeAd = ad;
            isNativeAdLoaded = true;
            populateNativeAdView();
            return;
        }
        ad.destroy();
    }

    /**
     * Opening the notification list counts as reading them: the badge is set to 0 and the cached
     * count is saved as 0, so onResume shows no badge until a new count arrives.
     */
    private void onMenuNotifyClick(View view) {
        try {
            putContentToFragment(NotificationFragment.newInstance());
            setNumberNotification(0);
            SettingsCache.getInstance().saveInt(AppConstants.KEY_COUNT_NOTIFICATION, 0);
            hideFloatButtonSupport();
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 ");
        }
    }

    /**
     * Opens the settings search screen; failures are logged and the tap is otherwise ignored.
     */
    private void onSearchClick(View view) {
        try {
            CommonUtils.openActivity(getActivity(), SearchSettingActivity.class);
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragment click_SettingMore");
        }
    }

    /**
     * Wraps onClickItemMenu so that any exception thrown while dispatching a menu tap is logged
     * instead of reaching the click framework.
     */
    private void onMenuItemClick(View view) {
        try {
            onClickItemMenu(view);
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragment click_SettingMore");
        }
    }

    /**
     * A tap while isSyncing is true does nothing. The flag is set before syncClick runs, and
     * syncClick clears it again if the sync cannot start.
     */
    private void onSyncClick(View view) {
        try {
            if (isSyncing) {
                return;
            }
            isSyncing = true;
            syncClick();
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragment click_Sync");
        }
    }

    /**
     * Callback from CommonUtils.synchronizeData. Only a successful sync updates the last-sync
     * label, while both home-screen widgets are refreshed whatever the outcome. The spinner is
     * stopped by the report receiver, not here.
     */
    private void onSyncFinished(boolean isSuccess) {
        try {
            if (isSuccess) {
                setLastSyncTime();
            }
            CommonUtils.updateWidgetBalance(getContext());
            CommonUtils.updateWidgetReport(getContext());
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 onCallBack");
        }
    }

    /**
     * Sets the scroll offset to the measured height of scrollAnchorLayout. It is posted with a
     * delay from viewMoreDetailHelp so that the layout has been measured after the help section
     * starts to expand.
     */
    private void scrollToHelpDetail() {
        try {
            scrollView.scrollTo(0, scrollAnchorLayout.getMeasuredHeight());
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringExpenseIncomeActivity  run");
        }
    }

    /**
     * Runs only while the fragment is visible and attached. With no avatar path it shows either
     * the text avatar or the default picture and hides both progress bars. With a path it shows
     * both progress bars and starts one image load per header.
     */
    public final void loadAvatar() {
        try {
            if (isVisible() && getActivity() != null) {
                // A blank avatar path means there is no picture to fetch; in both sub-cases below
                // the progress bars are hidden afterwards, since no load will finish to hide them.
                if (CommonUtils.isNullOrEmpty(UserSettings.getAvatarPath())) {
                    // Without an avatar image, show the name text if there is one, else the default picture
                    if (!CommonUtils.isNullOrEmpty(CommonUtils.getShortName(CommonUtils.getAvatarName()))) {
                        avatarFree.setVisibility(View.GONE);
                        avatarPremium.setVisibility(View.GONE);
                        avatarTextFree.setVisibility(View.VISIBLE);
                        avatarTextPremium.setVisibility(View.VISIBLE);
                        avatarTextFree.setText(CommonUtils.getAvatarName());
                        avatarTextPremium.setText(CommonUtils.getAvatarName());
                    } else {
                        avatarFree.setImageDrawable(getResources().getDrawable(2131231978));
                        avatarPremium.setImageDrawable(getResources().getDrawable(2131231978));
                        avatarFree.setVisibility(View.VISIBLE);
                        avatarPremium.setVisibility(View.VISIBLE);
                        avatarTextFree.setVisibility(View.GONE);
                        avatarTextPremium.setVisibility(View.GONE);
                    }
                    avatarProgressFree.setVisibility(View.GONE);
                    avatarProgressPremium.setVisibility(View.GONE);
                } else {
                    ProgressBar progressFree = avatarProgressFree;
                    if (progressFree != null) {
                        progressFree.setVisibility(View.VISIBLE);
                    }
                    ProgressBar progressPremium = avatarProgressPremium;
                    if (progressPremium != null) {
                        progressPremium.setVisibility(View.VISIBLE);
                    }
                    // The stored path is turned into a full URL for the Avatar image source, and
                    // the same URL feeds two separate Glide requests, because the free and the
                    // premium headers each have their own CircleImageView.
                    String avatarUrl = ImageUtils.getImageUrl(UserSettings.getAvatarPath(),
                            CommonEnum.ImageSource.Avatar.getValue());
                    // Each request gives up after 60000 ms, that is 60 seconds. The listeners
                    // return false, which lets Glide still deliver the bitmap, or its failure
                    // handling, to the target view; they only hide the matching progress bar and
                    // read it through the static accessor because they run inside an anonymous
                    // class.
                    Glide.with(getActivity()).asBitmap().timeout(60000).load(Uri.parse(avatarUrl)).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                DataSource dataSource, boolean isFirstResource) {
                            if (getAvatarProgressFree(SettingMenuFragment.this) != null) {
                                getAvatarProgressFree(SettingMenuFragment.this).setVisibility(View.GONE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                boolean isFirstResource) {
                            if (getAvatarProgressFree(SettingMenuFragment.this) != null) {
                                getAvatarProgressFree(SettingMenuFragment.this).setVisibility(View.GONE);
                            }
                            return false;
                        }
                    }).into(avatarFree);
                    // The premium header gets its own request and listener so that its progress
                    // bar is hidden independently of the free one.
                    Glide.with(getActivity()).asBitmap().timeout(60000).load(Uri.parse(avatarUrl)).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                DataSource dataSource, boolean isFirstResource) {
                            if (getAvatarProgressPremium(SettingMenuFragment.this) != null) {
                                getAvatarProgressPremium(SettingMenuFragment.this).setVisibility(View.GONE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                boolean isFirstResource) {
                            if (getAvatarProgressPremium(SettingMenuFragment.this) != null) {
                                getAvatarProgressPremium(SettingMenuFragment.this).setVisibility(View.GONE);
                            }
                            return false;
                        }
                    }).into(avatarPremium);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2  getAvarta");
        }
    }

    /**
     * Fetches the unread notification count for userId and reports it through listener. When the
     * network is unavailable nothing is fetched and the listener is never called, so the badge
     * keeps its current value.
     */
    public void getCountNotificationUnRead(String userId, SettingMenuFragment.OnCountNotificationListener listener) {
        try {
            if (CommonUtils.isNetworkAvailable()) {
                String token = CommonUtils.buildAuthorization(SettingsCache.getInstance().getAccessToken());
                // The bearer header is built from the cached access token at call time; the
                // AsyncTask does the network and database work off the UI thread and calls the
                // listener from onPostExecute on the UI thread.
                new SettingMenuFragment.GetCountNotificationUnReadTask(userId, token, listener).execute(new String[0]);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DashBoardModel getCountNotificationUnRead");
        }
    }

    /**
     * Started from the fragment with request code 100, so the result returns to this fragment's
     * onActivityResult, which hides activeWebMenu on RESULT_OK.
     */
    public final void gotoActiveWeb() {
        startActivityForResult(new Intent(getActivity(), ActiveWebActivity.class), 100);
    }

    /**
     * Started through the host activity with requestHelpProduct. On RESULT_OK, onActivityResult
     * reads the forwarded tag and switches MainTabActivity to that tab.
     */
    public final void gotoHelpProduct() {
        try {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), SettingHelpProductActivity.class);
                getActivity().startActivityForResult(intent, requestHelpProduct);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 gotoSendMail");
        }
    }

    /**
     * After the base class's delayed initialisation, requests the unread count for the session
     * user and passes it straight into setNumberNotification through the method reference.
     */
    @Override
    public void onDelayedInit() {
        super.onDelayedInit();
        getCountNotificationUnRead(UserSettings.getSession().getUserId(), this::setNumberNotification);
    }

    /**
     * The floating menu is looked up in the activity's view tree, not in this fragment's root. If
     * it is missing, the resulting exception is caught and logged and nothing is hidden.
     */
    public final void hideFloatButtonSupport() {
        try {
            if (getActivity() != null) {
                ((FloatingActionMenu) getActivity().findViewById(2131296521)).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 hideFloatButtonSupport");
        }
    }

    /**
     * Binds every view and wires the listeners, then sets the initial state: the menu visibility
     * for the user mode, the sync badge, the receiver registration, the help list, the borrow
     * limit, the last-sync label and the optional ad. The order matters because several helpers
     * read fields assigned earlier in the same method.
     */
    @Override
    public void initViews(View rootView) {
        try {
            if (getActivity() != null) {
                this.rootView = rootView;
                scrollView = rootView.findViewById(2131298572);
                utilityGrid = rootView.findViewById(2131297045);
                settingGrid = rootView.findViewById(2131297046);
                RelativeLayout syncLayout = rootView.findViewById(2131298428);
                headerLayout = rootView.findViewById(2131298663);
                CustomVisualInstruction visualInstruction = rootView.findViewById(2131298424);
                RelativeLayout searchLayout = rootView.findViewById(2131298412);
                syncCountView = rootView.findViewById(2131299218);
                helpDetailLayout = rootView.findViewById(2131297834);
                moreDetailLayout = rootView.findViewById(2131297833);
                scrollAnchorLayout = rootView.findViewById(2131297903);
                recapBanner = rootView.findViewById(2131298038);
                tetBanner = rootView.findViewById(2131297765);
                LinearLayout helpToggleLayout = rootView.findViewById(2131297997);
                expandArrow = rootView.findViewById(2131297129);
                avatarFree = rootView.findViewById(2131297235);
                avatarPremium = rootView.findViewById(2131297236);
                avatarTextFree = rootView.findViewById(2131298752);
                avatarTextPremium = rootView.findViewById(2131298753);
                misaIdView = rootView.findViewById(2131298809);
                tetBannerText = rootView.findViewById(2131299257);
                headerImage = rootView.findViewById(2131297264);
                headerTextView = rootView.findViewById(2131296714);
                socialIconFree = rootView.findViewById(2131297373);
                socialIconPremium = rootView.findViewById(2131297374);
                socialLayoutFree = rootView.findViewById(2131297878);
                socialLayoutPremium = rootView.findViewById(2131297879);
                syncIcon = rootView.findViewById(2131297456);
                settingIcon = rootView.findViewById(2131296536);
                displayNameFree = rootView.findViewById(2131298689);
                displayNamePremium = rootView.findViewById(2131298690);
                userNameFree = rootView.findViewById(2131298912);
                userNamePremium = rootView.findViewById(2131298913);
                avatarProgressFree = rootView.findViewById(2131298285);
                avatarProgressPremium = rootView.findViewById(2131298286);
                activeWebMenu = rootView.findViewById(2131296728);
                premiumIcon = rootView.findViewById(2131297260);
                highlightMenu = rootView.findViewById(2131297876);
                CustomItemMenu menuFirst = rootView.findViewById(2131297704);
                CustomItemMenu menuSecond = rootView.findViewById(2131298015);
                guideMenuFirst = rootView.findViewById(2131298102);
                guideMenuSecond = rootView.findViewById(2131297801);
                CustomItemMenu menuThird = rootView.findViewById(2131297798);
                guideMenuThird = rootView.findViewById(2131298043);
                guideMenuFourth = rootView.findViewById(2131297857);
                CustomItemMenu menuFourth = rootView.findViewById(2131297868);
                guideMenuFifth = rootView.findViewById(2131298026);
                regionalDivider = rootView.findViewById(2131299499);
                recapDivider = rootView.findViewById(2131299480);
                hiddenMenu = rootView.findViewById(2131297956);
                fullFeatureMenu = rootView.findViewById(2131297678);
                webFeatureMenu = rootView.findViewById(2131297823);
                guideMenuLast = rootView.findViewById(2131298100);
                CustomItemMenu menuFifth = rootView.findViewById(2131297832);
                CustomItemMenu menuSixth = rootView.findViewById(2131297946);
                CustomItemMenu menuSeventh = rootView.findViewById(2131297696);
                borrowMenu = rootView.findViewById(2131297899);
                // menuFifth is forced visible and hiddenMenu hidden before checkShowViewForUser
                // lays the grids out again.
                menuFifth.setVisibility(View.VISIBLE);
                hiddenMenu.setVisibility(View.GONE);
                // checkShowViewForUser reads guideMenuFifth, hiddenMenu, fullFeatureMenu,
                // webFeatureMenu, regionalDivider, highlightMenu and both grids, so it must stay
                // after all of those lookups.
                checkShowViewForUser();
                CustomMenuSettingV2 settingRowFirst = rootView.findViewById(2131297829);
                CustomMenuSettingV2 settingRowSecond = rootView.findViewById(2131297999);
                CustomItemMenu menuEighth = rootView.findViewById(2131298045);
                CustomMenuSettingV2 settingRowThird = rootView.findViewById(2131297918);
                CustomMenuSettingV2 settingRowFourth = rootView.findViewById(2131297952);
                CustomMenuSettingV2 highlightSettingRow = rootView.findViewById(2131298000);
                // Only this settings row gets right-hand text and a custom colour; its taps go
                // through the shared menu listener like the others.
                highlightSettingRow.setRightText(getString(2131888776));
                highlightSettingRow.setColorRightText(getActivity().getResources().getColor(2131100479));
                CustomMenuSettingV2 settingRowFifth = rootView.findViewById(2131297814);
                CustomMenuSettingV2 settingRowSixth = rootView.findViewById(2131297854);
                syncCountBadge = rootView.findViewById(2131298835);
                LinearLayout userInfoLayoutFree = rootView.findViewById(2131298086);
                RelativeLayout userInfoLayoutPremium = rootView.findViewById(2131298087);
                premiumLayout = rootView.findViewById(2131297853);
                freeLayout = rootView.findViewById(2131297852);
                premiumExpiredLayout = rootView.findViewById(2131298377);
                premiumExpiredText = rootView.findViewById(2131298938);
                premiumDateView = rootView.findViewById(2131298941);
                RelativeLayout userHeaderFree = rootView.findViewById(2131298422);
                RelativeLayout userHeaderPremium = rootView.findViewById(2131298423);
                upgradeTitleView = rootView.findViewById(2131299113);
                upgradeButton = rootView.findViewById(2131298408);
                upgradeBanner = rootView.findViewById(2131298439);
                nativeAdView = rootView.findViewById(2131298218);
                RelativeLayout myCoinLayout = rootView.findViewById(2131297905);
                LinearLayout coinInfoLayout = rootView.findViewById(2131297840);
                RelativeLayout shareCoinLayout = rootView.findViewById(2131298014);
                coinCountView = rootView.findViewById(2131299068);
                misaIdPremiumView = rootView.findViewById(2131299170);
                menuFirst.setOnClickListener(onMenuItemClickListener);
                menuSecond.setOnClickListener(onMenuItemClickListener);
                guideMenuFirst.setOnClickListener(onMenuItemClickListener);
                guideMenuSecond.setOnClickListener(onMenuItemClickListener);
                menuThird.setOnClickListener(onMenuItemClickListener);
                guideMenuThird.setOnClickListener(onMenuItemClickListener);
                guideMenuFourth.setOnClickListener(onMenuItemClickListener);
                menuFourth.setOnClickListener(onMenuItemClickListener);
                guideMenuFifth.setOnClickListener(onMenuItemClickListener);
                hiddenMenu.setOnClickListener(onMenuItemClickListener);
                fullFeatureMenu.setOnClickListener(onMenuItemClickListener);
                webFeatureMenu.setOnClickListener(onMenuItemClickListener);
                guideMenuLast.setOnClickListener(onMenuItemClickListener);
                menuFifth.setOnClickListener(onMenuItemClickListener);
                settingRowFirst.setOnClick(onMenuItemClickListener);
                settingRowSecond.setOnClick(onMenuItemClickListener);
                menuEighth.setOnClickListener(onMenuItemClickListener);
                // The recycle-bin entry is looked up through R.id and never kept in a field; its
                // tag routes it to the RecycleBin case in onClickItemMenu.
                rootView.findViewById(vn.com.cyretro.misafinancialbook.R.id.menuRecycleBin).setOnClickListener(onMenuItemClickListener);
                menuSeventh.setOnClickListener(onMenuItemClickListener);
                borrowMenu.setOnClick(onMenuItemClickListener);
                settingRowThird.setOnClick(onMenuItemClickListener);
                settingRowFourth.setOnClick(onMenuItemClickListener);
                highlightSettingRow.setOnClick(onMenuItemClickListener);
                settingRowFifth.setOnClick(onMenuItemClickListener);
                settingRowSixth.setOnClick(onMenuItemClickListener);
                syncLayout.setOnClickListener(onSyncClickListener);
                searchLayout.setOnClickListener(onSearchClickListener);
                menuSixth.setOnClickListener(onMenuItemClickListener);
                highlightMenu.setOnClickListener(onMenuItemClickListener);
                highlightMenu.setBadgeVisible(true);
                userHeaderFree.setOnClickListener(this);
                userHeaderPremium.setOnClickListener(this);
                helpToggleLayout.setOnClickListener(this);
                userInfoLayoutFree.setOnClickListener(this);
                userInfoLayoutPremium.setOnClickListener(this);
                upgradeBanner.setOnClickListener(this);
                myCoinLayout.setOnClickListener(this);
                coinInfoLayout.setOnClickListener(this);
                shareCoinLayout.setOnClickListener(this);
                recapBanner.setOnClickListener(this);
                upgradeButton.setOnClickListener(this);
                tetBanner.setOnClickListener(this);
                // Both avatars get the same one-pixel coloured border, so the free and premium
                // headers look alike.
                avatarFree.setBorderColor(ContextCompat.getColor(getActivity(), 2131099649));
                avatarFree.setBorderWidth(1);
                avatarPremium.setBorderColor(ContextCompat.getColor(getActivity(), 2131099649));
                avatarPremium.setBorderWidth(1);
                activeWebMenu.setBadgeVisible(true);
                activeWebMenu.setOnClickListener(this);
                // Parsed once from the cached JSON here; the long-click lambda below captures this
                // value, so later changes to the cache are not seen by it until the views are set
                // up again.
                AcctiveWebAccountStateRes webAccountState = CommonUtils.parseWebAccountState(SettingsCache.getInstance()
                        .getString("KEY_ACTIVE_ACCOUNT_WEB_RES"));
                setCountSync();
                // Registered here with the receiver built in the constructor and unregistered only
                // in onDestroy.
                registerReportChange(getActivity(), reportChangedReceiver);
                visualInstruction.setVisibility(View.GONE);
                doCheckLogin();
                // A repeat count of -1 is Animation.INFINITE, so with a 1000 ms duration and a
                // linear interpolator the sync icon turns once per second at an even speed until
                // clearAnimation is called.
                syncRotateAnimation.setRepeatCount(-1);
                syncRotateAnimation.setDuration(1000L);
                syncRotateAnimation.setInterpolator(syncInterpolator);
                // The list must exist before addDataToListHelp appends to it; it is recreated on
                // each initViews call, so the help items always point at the current views.
                helpItems = new ArrayList<>();
                addDataToListHelp();
                bindBorrowLimit();
                // The notification badges are looked up late in this method; setNumberNotification
                // checks both for null, so a count delivered before this point is skipped instead
                // of failing.
                notificationCountFree = rootView.findViewById(2131299073);
                ImageView notificationIconFree = rootView.findViewById(2131297389);
                ImageView notificationIconPremium = rootView.findViewById(2131297390);
                notificationCountPremium = rootView.findViewById(2131299074);
                notificationIconFree.setOnClickListener(onPrimaryClickListener);
                notificationIconPremium.setOnClickListener(onPrimaryClickListener);
                lastSyncTimeView = rootView.findViewById(2131299001);
                CustomTextView syncTextView = rootView.findViewById(2131299215);
                syncSpinIcon = rootView.findViewById(2131297212);
                syncTextView.setOnClickListener(onSyncClickListener);
                // lastSyncTimeView is found just above, and setLastSyncTime does not check it for
                // null, so this call must stay after that lookup.
                setLastSyncTime();
                misaIdView.setText(CommonUtils.formatMisaId(UserSettings.getSession().getUserInfo().getMisaUserID()));
                // The pending-upload count is read once here and captured by the long-click lambda
                // together with webAccountState.
                int unsyncedCount = new UploadQueueDao(getActivity()).getTotalUploadQueue();
                myCoinLayout.setOnLongClickListener(v -> onMyCoinLongClick(myCoinLayout, webAccountState, unsyncedCount, v));
                // The ad is requested only when CommonUtils.isShowAds allows it; otherwise
                // nativeAdView is never filled.
                if (CommonUtils.isShowAds()) {
                    loadNativeAd();
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingMenu_Fragment initView");
        }
    }

    /**
     * Posts the refresh to the UI thread, so callers on background threads can use it; without an
     * attached activity the call does nothing.
     */
    public void refreshActivityOnUiThread() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> runRefreshActivity());
        }
    }

    /**
     * Requests one native ad for the configured unit. A loaded ad goes to onNativeAdLoaded, and a
     * failed load only reaches the listener below, with no retry.
     */
    public final void loadNativeAd() {
        try {
            new AdLoader.Builder(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").forNativeAd(ad -> onNativeAdLoaded(ad))
                    .withNativeAdOptions(new NativeAdOptions.Builder().build()).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    new StringBuilder().append("Kh\u00f4ng th\u1ec3 t\u1ea3i qu\u1ea3ng c\u00e1o: ")
                            .append(error.getMessage());
                }
            }).build().loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 loadNativeAd");
        }
    }

    /**
     * Dispatches on the string tag of the tapped view, so a view's tag in the layout decides what
     * it does. A view without a tag, or with a tag matched by no case, does nothing.
     * preventDoubleClick runs before the switch so that a fast second tap does not open a screen
     * twice.
     */
    public void onClickItemMenu(View view) {
        try {
            if (view.getTag() != null) {
                CommonUtils.preventDoubleClick(view);
                switch (view.getTag().toString()) {
                    case "Budget":
                        // Screens shown inside the tab replace the content through MainTabActivity
                        // and then hide the floating support button; screens opened as activities
                        // leave it alone.
                        putContentToFragment(new BudgetListFragment());
                        hideFloatButtonSupport();
                        break;
                    case "LinkAccount":
                        isLinkAccountOpened = true;
                        if (getActivity() != null) {
                            CommonUtils.openActivity(getActivity(), LinkSocialAccountActivity.class);
                        }
                        break;
                    case "ChangePass":
                        CommonUtils.openActivity(getActivity(), SettingChangePasswordActivity.class);
                        break;
                    // Started through the host activity with requestSetPassword; on RESULT_OK with
                    // Key_CheckLogin true, onActivityResult recomputes isSocialLogin.
                    case "SetPassword":
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), SetPasswordActivity.class);
                            getActivity().startActivityForResult(intent, requestSetPassword);
                        }
                        break;
                    case "Category":
                        CommonUtils.openActivity(getActivity(), ExpenseIncomeMainCategoryActivity.class);
                        break;
                    case "ShoppingList":
                        CommonUtils.openActivity(getActivity(), ShoppingListMainActivity.class);
                        break;
                    case "WritePeriodic":
                        CommonUtils.openActivity(getActivity(), RecurringActivity.class);
                        break;
                    case "Expenditure":
                        CommonUtils.openActivity(getActivity(), TransactionPlanningActivity.class);
                        break;
                    case "ExchangeRate":
                        CommonUtils.openActivity(getActivity(), FindExchangeRateActivity.class);
                        break;
                    case "Tax":
                        // The personal-tax new-feature marker is removed before the screen opens,
                        // so it is cleared on the first visit.
                        removeNewFeatureInCache();
                        CommonUtils.openActivity(getActivity(), PersonTaxActivity.class);
                        break;
                    case "Interest":
                        CommonUtils.openActivity(getActivity(), SettingLoanInterestActivity.class);
                        break;
                    case "Savings":
                        CommonUtils.openActivity(getActivity(), SavingDepositsActivity.class);
                        break;
                    case "SplitMoney":
                        CommonUtils.openActivity(getActivity(), SetupDivisionMoneyActivity.class);
                        break;
                    case "ExportData":
                        CommonUtils.openActivity(getActivity(), ExportDataActivity.class);
                        break;
                    case "Widget":
                        {
                            // The widget settings screen opens 100 ms after the tap instead of
                            // during the click dispatch.
                            new Handler().postDelayed(() -> openWidgetSetting(), 100L);
                            break;
                        }
                    case "GroupEvent":
                        CommonUtils.openActivity(getActivity(), ListEventTripMainActivity.class);
                        break;
                    case "GeneralSetting":
                        CommonUtils.openActivity(getActivity(), GeneralSettingsActivity.class);
                        break;
                    case "SettingData":
                        putContentToFragment(SettingDataFragment.newInstance());
                        hideFloatButtonSupport();
                        break;
                    case "SetupMoney":
                        CommonUtils.openActivity(getActivity(), CurrencySettingChangeRatesMainActivity.class);
                        break;
                    case "Template":
                        CommonUtils.openActivity(getActivity(), ListTemplateActivity.class);
                        break;
                    case "UserHelp":
                        gotoHelpProduct();
                        break;
                    case "Notify":
                        CommonUtils.openNotification(getActivity());
                        hideFloatButtonSupport();
                        break;
                    case "RateApp":
                        CommonUtils.rateApp(getActivity());
                        break;
                    case "Share":
                        CommonUtils.shareApp(getContext());
                        break;
                    case "Feedback":
                        CommonUtils.openActivity(getActivity(), SettingFeedBackactivity.class);
                        break;
                    case "InfoProduct":
                        CommonUtils.openActivity(getActivity(), SettingAboutProductActivityV2.class);
                        break;
                    case "LogoutSetting":
                        CommonUtils.logout(CommonEnum.SessionState.Normal, getActivity());
                        break;
                    // The credit-limit page opens in an external viewer through an ACTION_VIEW
                    // intent, and only when the network is available; offline it shows a warning
                    // toast instead.
                    case "LimitCredit":
                        if (CommonUtils.isNetworkAvailable()) {
                            String url = String.format(AppConstants.creditLimitUrl, "contact@mail.example");
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                            break;
                        }
                        CommonUtils.showToastWarning(getContext(), getString(2131886515));
                        break;
                    case "RecycleBin":
                        ((MISAFragmentActivity) getActivity()).putContentToFragment(TransactionTrashFragment.newInstance());
                        hideFloatButtonSupport();
                        break;
                    case "ASP":
                        CommonUtils.openBrowser("https://partner.example/landing",
                                getActivity());
                        break;
                    case "TAG_PREMIUM_FREE":
                        CommonUtils.openBrowser("https://promo.example/offer\n", getActivity());
                        break;
                    case "TAG_LINK_BANK":
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), LinkAccountBankActivity.class);
                            getActivity().startActivityForResult(intent, requestSetPassword);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 onClickItemMenu");
        }
    }

    /**
     * Binds the held ad's assets into nativeAdView; with no ad or no view it returns without
     * change. Each asset view is registered with the NativeAdView so the ads library can attribute
     * clicks on it, and setNativeAd is called only after those registrations.
     */
    public final void populateNativeAdView() {
        if (nativeAd != null) {
            if (nativeAdView != null) {
                try {
                    // The asset views are looked up inside nativeAdView, not in the fragment root,
                    // so they belong to the ad's own layout.
                    TextView headlineView = nativeAdView.findViewById(2131296365);
                    TextView bodyView = nativeAdView.findViewById(2131296363);
                    TextView advertiserView = nativeAdView.findViewById(2131296360);
                    ImageView iconView = nativeAdView.findViewById(2131296361);
                    Button callToActionButton = nativeAdView.findViewById(2131296364);
                    headlineView.setText(nativeAd.getHeadline());
                    nativeAdView.setHeadlineView(headlineView);
                    if (nativeAd.getBody() == null) {
                        // A missing body or call to action hides the view with INVISIBLE,
                        // which keeps its space; a missing icon uses GONE.
                        bodyView.setVisibility(View.INVISIBLE);
                    } else {
                        bodyView.setVisibility(View.VISIBLE);
                        bodyView.setText(nativeAd.getBody());
                    }
                    nativeAdView.setBodyView(bodyView);
                    if (nativeAd.getCallToAction() == null) {
                        callToActionButton.setVisibility(View.INVISIBLE);
                    } else {
                        callToActionButton.setVisibility(View.VISIBLE);
                        callToActionButton.setText(nativeAd.getCallToAction());
                    }
                    nativeAdView.setCallToActionView(callToActionButton);
                    // The icon drawable comes from the ad's image object; with no icon the view is
                    // hidden.
                    if (nativeAd.getIcon() == null) {
                        iconView.setVisibility(View.GONE);
                    } else {
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
                    }
                    nativeAdView.setIconView(iconView);
                    if (bodyView.getVisibility() == View.GONE) {
                        if (nativeAd.getAdvertiser() == null) {
                            advertiserView.setVisibility(View.GONE);
                        } else {
                            advertiserView.setVisibility(View.VISIBLE);
                            advertiserView.setText(nativeAd.getAdvertiser());
                        }
                        bodyView.setVisibility(View.GONE);
                    } else {
                        advertiserView.setVisibility(View.GONE);
                    }
                    // The ad view is made visible only after the ad and all asset views are bound,
                    // so a partly filled ad is never shown.
                    nativeAdView.setNativeAd(nativeAd);
                    nativeAdView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    CommonUtils.logException(e, "SettingUtilitiesFragmentV2 populateNativeAdView");
                }
            }
        }
    }

    /**
     * Besides the base class's app-bar expansion, scrolls this screen's content back to the top
     * with a smooth scroll.
     */
    @Override
    public void expandAppBar() {
        try {
            super.expandAppBar();
            scrollView.smoothScrollTo(0, 0);
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 scrollViewToTop");
        }
    }

    /**
     * Swaps the tab content through MainTabActivity; without an attached activity nothing happens,
     * and a host of another type throws a ClassCastException that is caught and logged.
     */
    public final void putContentToFragment(Fragment fragment) {
        try {
            if (getActivity() != null) {
                ((MainTabActivity) getActivity()).putContentToFragment(fragment);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 putContentToFragment");
        }
    }

    /**
     * Places the visible children one after another, row by row, so hidden items leave no gaps.
     * For example, with 4 columns and 6 visible children, child 4 goes to row 1, column 0 and
     * child 5 to row 1, column 1. Hidden children keep their old layout params, which is harmless
     * because GONE children take no space.
     */
    public final void rearrangeGridLayout(GridLayout layout) {
        if (layout != null && getActivity() != null) {
            try {
                List<View> visibleChildren = new ArrayList<>();
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View childAt = layout.getChildAt(i);
                    if (childAt.getVisibility() == View.VISIBLE) {
                        visibleChildren.add(childAt);
                    }
                }
                int columnCount = layout.getColumnCount();
                // Lay out the visible children again row by row so hidden items leave no gaps
                for (int i = 0; i < visibleChildren.size(); i++) {
                    View view = visibleChildren.get(i);
                    int row = i / columnCount;
                    int column = i % columnCount;
                    GridLayout.Spec rowSpec = GridLayout.spec(row, 1, GridLayout.FILL);
                    GridLayout.Spec columnSpec = GridLayout.spec(column, 1, GridLayout.FILL);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    // Width 0 together with the column weight of 1.0F makes all columns share the
                    // grid width equally; height -2 is WRAP_CONTENT. The column spec is replaced
                    // after construction so the weight is applied.
                    params.width = 0;
                    params.height = -2;
                    params.columnSpec = GridLayout.spec(column, 1, 1.0F);
                    view.setLayoutParams(params);
                }
                layout.requestLayout();
            } catch (Exception e) {
                CommonUtils.logException(e, "rearrangeGridLayout");
            }
        }
    }

    /**
     * One receiver handles both actions the same way; LocalBroadcastManager delivers only
     * broadcasts sent inside this app process.
     */
    public final void registerReportChange(Context context, BroadcastReceiver receiver) {
        try {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            IntentFilter filter = new IntentFilter();
            filter.addAction("LocalBroadcast_SynchronizeDataDone");
            filter.addAction("LocalBroadcast_NotificationsDataChanged");
            broadcastManager.registerReceiver(receiver, filter);
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 registerReportChange");
        }
    }

    /**
     * Clears the personalTax marker so it is no longer flagged as new; failures are logged and do
     * not block opening the screen.
     */
    public final void removeNewFeatureInCache() {
        try {
            UserSettings.removeNewFeature("personalTax");
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 removeNewFeatureInCache");
        }
    }

    /**
     * Reads the number of rows in the upload queue. A positive count shows it on both the badge
     * and the sync row, for example 3 shows "3" on both, while 0 hides both views.
     */
    public final void setCountSync() {
        try {
            int unsyncedCount = new UploadQueueDao(getActivity()).getTotalUploadQueue();
            if (unsyncedCount > 0) {
                syncCountBadge.setVisibility(View.VISIBLE);
                syncCountBadge.setText(String.valueOf(unsyncedCount));
                syncCountView.setVisibility(View.VISIBLE);
                syncCountView.setText(String.valueOf(unsyncedCount));
            } else {
                syncCountBadge.setVisibility(View.GONE);
                syncCountView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 setCountSync");
        }
    }

    /**
     * Only 0 hides the badges; any other value, including a negative one, shows them with that
     * number. The text is set even when hidden, and either badge is skipped while it has not been
     * looked up yet.
     */
    public void setNumberNotification(int count) {
        try {
            TextView countFree = this.notificationCountFree;
            if (countFree != null) {
                if (count == 0) {
                    countFree.setVisibility(View.GONE);
                } else {
                    countFree.setVisibility(View.VISIBLE);
                }
                this.notificationCountFree.setText(String.valueOf(count));
            }
            TextView countPremium = this.notificationCountPremium;
            if (countPremium != null) {
                if (count == 0) {
                    countPremium.setVisibility(View.GONE);
                } else {
                    countPremium.setVisibility(View.VISIBLE);
                }
                this.notificationCountPremium.setText(String.valueOf(count));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomToolbarV2 setNumberNotification");
        }
    }

    /**
     * Refreshes the avatar, the social-provider icon and the name lines in both the free and the
     * premium header. It is posted from onResume and reads only cached settings, so it makes no
     * network call of its own.
     */
    public final void setUserInfo() {
        try {
            loadAvatar();
            // A social login with a parsed session picks the provider icon for Facebook or Google,
            // and another provider leaves the icon unchanged; a non-social login hides both social
            // rows.
            if (SettingsCache.getInstance().getBoolean("IsLoginSocial")) {
                SocialSessionLite session = CommonUtils.parseSocialSession(SettingsCache.getInstance().getString("SocialSession"));
                if (session != null) {
                    if (!UserSettings.isLinkedAccount()) {
                        isSocialLogin = true;
                    } else {
                        isSocialLogin = false;
                    }
                    if ("Facebook".equals(session.getProvider())) {
                        this.socialIconFree.setImageResource(2131232212);
                        socialIconPremium.setImageResource(2131232212);
                    } else if ("Google".equals(session.getProvider())) {
                        this.socialIconFree.setImageResource(2131232231);
                        socialIconPremium.setImageResource(2131232231);
                    }
                }
            } else {
                LinearLayout layoutFree = this.socialLayoutFree;
                if (layoutFree != null) {
                    layoutFree.setVisibility(View.GONE);
                }
                LinearLayout layoutPremium = this.socialLayoutPremium;
                if (layoutPremium != null) {
                    layoutPremium.setVisibility(View.GONE);
                }
            }
            // The display name falls back from the full name to the user name and then to a string
            // resource. For example, an empty full name with user name "an" shows "an".
            userDisplayName = CommonUtils.getFullName();
            String userName = CommonUtils.getUserName();
            if (CommonUtils.isNullOrEmpty(userDisplayName)) {
                userDisplayName = userName;
            }
            if (CommonUtils.isNullOrEmpty(userDisplayName)) {
                userDisplayName = getActivity().getResources().getString(2131888209);
            }
            displayNameFree.setText(userDisplayName);
            displayNamePremium.setText(userDisplayName);
            // The user name gets its own line only when it is non-empty and differs from the
            // display name, ignoring case. In the example above it equals the display name, so the
            // line is hidden.
            if (!CommonUtils.isNullOrEmpty(userName) && !userDisplayName.equalsIgnoreCase(userName)) {
                userNameFree.setVisibility(View.VISIBLE);
                userNameFree.setText(userName);
                userNamePremium.setVisibility(View.VISIBLE);
                userNamePremium.setText(userName);
            } else {
                userNameFree.setVisibility(View.GONE);
                userNamePremium.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragment setUserInfo");
        }
    }

    /**
     * Starts the spinner and runs the shared synchronisation, which reports back through
     * onSyncFinished. It does not set isSyncing itself, so a sync started from the share-code
     * event leaves the flag unchanged.
     */
    public final void syncClick() {
        try {
            // A sync starts only when the network is available and the fragment is visible;
            // otherwise an error toast shows and isSyncing is cleared.
            if (CommonUtils.isNetworkAvailable() && isVisible()) {
                syncSpinIcon.startAnimation(syncRotateAnimation);
                CommonUtils.synchronizeData(getActivity(), isSuccess -> onSyncFinished(isSuccess));
            } else {
                isSyncing = false;
                CommonUtils.showToastError(getActivity(), getResources().getString(2131886288));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 syncClick");
        }
    }

    /**
     * Removes the same receiver instance that initViews registered; it is called from onDestroy
     * with the current activity as the context.
     */
    public final void unRegisterReportChange(Context context) {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(reportChangedReceiver);
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 unRegisterReportChange");
        }
    }

    /**
     * Rearranges utilityGrid after the change only when the view's direct parent is utilityGrid;
     * views in settingGrid or elsewhere just change visibility.
     */
    public final void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
            ViewParent parent = view.getParent();
            GridLayout grid = utilityGrid;
            if (parent == grid) {
                rearrangeGridLayout(grid);
            }
        }
    }

    /**
     * Delivered on the main thread. It marks the tab switcher as shown and opens the tab named by
     * the event content; an event without content is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventHelp(HelpEvent event) {
        try {
            if (event != null && event.getContent() != null && getActivity() != null) {
                ((MainTabActivity) getActivity()).tabSwitchState = CommonEnum.ShowHideFlag.SHOW;
                ((MainTabActivity) getActivity()).gotoTabByTag(event.getContent());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 eventHelp");
        }
    }

    /**
     * Toggles the help section and swaps the arrow icon. When expanding while moreDetailLayout is
     * hidden, the scroll waits 300 ms so that scrollAnchorLayout has been measured before the
     * scroll position is set.
     */
    public final void viewMoreDetailHelp() {
        try {
            if (helpDetailLayout.getVisibility() == View.GONE) {
                expandArrow.setImageDrawable(getResources().getDrawable(2131233096, getContext().getTheme()));
                CommonUtils.expandView(helpDetailLayout, true);
                if (moreDetailLayout.getVisibility() == View.GONE) {
                    new Handler().postDelayed(() -> scrollToHelpDetail(), 300L);
                }
            } else {
                expandArrow.setImageDrawable(getResources().getDrawable(2131233093, getContext().getTheme()));
                CommonUtils.expandView(helpDetailLayout, false);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment viewMoreDetailHelp");
        }
    }

    /**
     * For requestSetPassword the login state is checked again only when the result carries
     * Key_CheckLogin as true; for requestHelpProduct the forwarded tag selects the tab to open;
     * code 100 comes from gotoActiveWeb and hides activeWebMenu.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; results for cancelled screens are ignored.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == requestSetPassword) {
                    if (data != null && data.getExtras() != null && data.getExtras().getBoolean("Key_CheckLogin")) {
                        doCheckLogin();
                    }
                } else if (requestCode == requestHelpProduct) {
                    if (data != null && data.getExtras() != null && getActivity() != null) {
                        String helpContent = data.getExtras().getString(SettingHelpProductFragment.KEY_FORWARD);
                        ((MainTabActivity) getActivity()).tabSwitchState = CommonEnum.ShowHideFlag.SHOW;
                        ((MainTabActivity) getActivity()).gotoTabByTag(helpContent);
                    }
                } else if (requestCode == 100) {
                    setViewVisibility(activeWebMenu, 8);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingMenu_Fragment onActivityResult");
            }
        }
    }

    /**
     * The IDs are the ones looked up in initViews: activeWebMenu, tetBanner, myCoinLayout,
     * helpToggleLayout, shareCoinLayout and recapBanner, the two user-info layouts and the two
     * user headers, which all open SettingUserFragment, and upgradeButton and upgradeBanner, which
     * both open the upgrade screen.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case 2131296728:
                    if (!isWebAccountActive) {
                        gotoActiveWeb();
                        break;
                    }
                    startActivity(new Intent(getActivity(), AcctiveWebSuccessActivity.class));
                    break;
                case 2131297765:
                    startActivity(new Intent(getActivity(), CreateDistichActivity.class));
                    break;
                // The coin and share-coin screens need the network; offline they show the same
                // warning toast instead of opening.
                case 2131297905:
                    if (CommonUtils.isNetworkAvailable()) {
                        CommonUtils.openActivity(getActivity(), MyCoinActivityV2.class);
                        break;
                    }
                    CommonUtils.showToastWarning(getContext(), getString(2131886515));
                    break;
                case 2131297997:
                    viewMoreDetailHelp();
                    break;
                case 2131298014:
                    if (CommonUtils.isNetworkAvailable()) {
                        CommonUtils.openActivity(getActivity(), IntroduceShareCoinActivity.class);
                        break;
                    }
                    CommonUtils.showToastWarning(getContext(), getString(2131886515));
                    break;
                case 2131298038:
                    startActivity(new Intent(getActivity(), ShareIncomeExpenseActivityV2.class));
                    break;
                case 2131298086:
                case 2131298087:
                case 2131298422:
                case 2131298423:
                    putContentToFragment(new SettingUserFragment());
                    hideFloatButtonSupport();
                    break;
                case 2131298408:
                case 2131298439:
                    CommonUtils.openActivity(getActivity(), UpgradePremiumActivity.class);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2  onClick");
        }
    }

    /**
     * EventBus registration is paired with the unregister call in onDestroy, so subscribers
     * receive events for the fragment's whole life, even while its view is hidden.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Releases the held ad, the broadcast receiver and the EventBus registration before the base
     * class's onDestroy; a failure in any of these is logged, and super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            NativeAd ad = nativeAd;
            if (ad != null) {
                ad.destroy();
            }
            unRegisterReportChange(getActivity());
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 onDestroy");
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread; guests never reload the avatar from this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AvatarChangedEvent event) {
        try {
            if (event != null && !UserSettings.isGuest()) {
                loadAvatar();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DashBoardFragment  onEvent");
        }
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the thread that posted the event. It acts
     * only while the fragment is visible and a sync started by a tap is running: it clears the
     * flag, clears the stored login data and opens the login screen.
     */
    @Subscribe
    public void onEventAuthen(AuthenEvent event) {
        try {
            if (event != null && isVisible() && event.value && isSyncing) {
                isSyncing = false;
                CommonUtils.clearLoginData(UserSettings.getLoginUser());
                CommonUtils.openLogin(getActivity(), false);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SyncDataFragment  onEventAuthen");
        }
    }

    /**
     * A coin update rebuilds the premium header, which also rewrites the coin count text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSync(MyCoinActivityV2.CoinUpdatedEvent event) {
        if (event != null) {
            try {
                configShowPremiumInfo();
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingUtilitiesFragmentV2  onEventSync");
            }
        }
    }

    /**
     * Each resume refreshes the login flag, the cache, the coin text, the status bar, the
     * notification badge, the premium header and the web-account menu. setUserInfo is posted 10 ms
     * later rather than called inline.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            new Handler().postDelayed(() -> setUserInfo(), 10L);
            doCheckLogin();
            new CacheDataDao(getActivity()).refreshCache();
            TextView coinView = this.coinCountView;
            if (coinView != null) {
                // The coin text is rebuilt from the session's total coin on every resume, so any
                // higher value shown by the share-code event is replaced then.
                coinView.setText(String.format(getString(2131888289),
                        CommonUtils.formatCoin(getContext(),
                        UserSettings.getSession().getUserInfo().getTotalCoin(), null)));
            }
            ((MainTabActivity) getActivity()).updateStatusBarForFragment(this);
            // A negative stored count is skipped and the badge keeps whatever it showed before.
            if (SettingsCache.getInstance().getIntOrMinusOne(AppConstants.KEY_COUNT_NOTIFICATION) >= 0) {
                setNumberNotification(SettingsCache.getInstance().getIntOrMinusOne(AppConstants.KEY_COUNT_NOTIFICATION));
            }
            configShowPremiumInfo();
            // While this flag stays true, the activation screen opens again on every resume.
            if (SettingsCache.getInstance().getBooleanWithDefault(AppConstants.KEY_OPEN_ACTIVE_WEB, false)) {
                gotoActiveWeb();
            }
            // The web-account menu follows the saved KEY_SHOW_VIEW_WEB_ACCOUNT flag that
            // updateWebAccountMenu stores, and both branches leave isWebAccountActive false.
            if (SettingsCache.getInstance().getBooleanWithDefault("KEY_SHOW_VIEW_WEB_ACCOUNT", false)) {
                setViewVisibility(activeWebMenu, 0);
                isWebAccountActive = false;
            } else {
                setViewVisibility(activeWebMenu, 8);
                isWebAccountActive = false;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingMenu_Fragment onResume");
        }
    }

    /**
     * Builds the help walkthrough: two circle markers on the third-from-last and the last child of
     * headerLayout, for example indexes 2 and 4 when it has 5 children, one on the avatar, and six
     * rectangles on the guide menus. The avatar used depends on freeLayout's visibility at the
     * moment initViews calls this.
     */
    public final void addDataToListHelp() {
        try {
            CommonEnum.ShapeType circle = CommonEnum.ShapeType.CRICLE;
            CommonEnum.CornerPosition bottomLeft = CommonEnum.CornerPosition.BOTTOMLEFT;
            helpItems.add(new HelpItem("", getResources().getString(2131887827), 2131232478,
                    headerLayout.getChildAt(headerLayout.getChildCount() - 3), circle.getValue(),
                    bottomLeft.getValue(), 2131100828));
            helpItems.add(new HelpItem("", getResources().getString(2131887821), 2131233225,
                    headerLayout.getChildAt(headerLayout.getChildCount() - 1), circle.getValue(), bottomLeft.getValue(), 2131100828));
            if (freeLayout.getVisibility() != View.GONE) {
                helpItems.add(new HelpItem("", getResources().getString(2131887797), 2131232986, avatarFree,
                        circle.getValue(), bottomLeft.getValue(), 2131099754));
            } else {
                helpItems.add(new HelpItem("", getResources().getString(2131887797), 2131232986, avatarPremium,
                        circle.getValue(), bottomLeft.getValue(), 2131099754));
            }
            CommonEnum.ShapeType rectangle = CommonEnum.ShapeType.RECTANGLE;
            CommonEnum.CornerPosition topLeft = CommonEnum.CornerPosition.TOPLEFT;
            helpItems.add(new HelpItem("", getResources().getString(2131887817), 0, guideMenuFirst,
                    rectangle.getValue(), topLeft.getValue(), 0));
            helpItems.add(new HelpItem("", getResources().getString(2131887812), 0, guideMenuSecond,
                    rectangle.getValue(), topLeft.getValue(), 0));
            helpItems.add(new HelpItem("", getResources().getString(2131887816), 0, guideMenuThird,
                    rectangle.getValue(), topLeft.getValue(), 0));
            helpItems.add(new HelpItem("", getResources().getString(2131887798), 0, guideMenuFourth,
                    rectangle.getValue(), topLeft.getValue(), 0));
            helpItems.add(new HelpItem("", getResources().getString(2131887805), 0, guideMenuFifth,
                    rectangle.getValue(), topLeft.getValue(), 0));
            helpItems.add(new HelpItem("", getResources().getString(2131887836), 0, guideMenuLast,
                    rectangle.getValue(), CommonEnum.CornerPosition.TOPRIGHT.getValue(), 0));
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 addDataToListHelp");
        }
    }

    /**
     * The stored time is parsed with the pattern "MM/dd/yyyy hh:mm:ss a" and shown in the user's
     * date format followed by " HH:mm:ss", or in "dd/MM/yyyy HH:mm:ss" when no format is set. For
     * example, a stored time of 02:05:09 PM shows as 14:05:09. An empty value clears the label,
     * while an unparseable one leaves it unchanged.
     */
    public final void setLastSyncTime() {
        String lastSyncTime = UserSettings.getLastSyncTime();
        if (!CommonUtils.isNullOrEmpty(lastSyncTime)) {
            Date date = CommonUtils.parseDate("MM/dd/yyyy hh:mm:ss a", lastSyncTime);
            if (date != null) {
                String displayTime;
                if (!CommonUtils.isNullOrEmpty(UserSettings.getGeneralSetting().DateFormatDisplay)) {
                    displayTime = CommonUtils.formatDate(String.format("%s %s",
                            UserSettings.getGeneralSetting().DateFormatDisplay, "HH:mm:ss"), date);
                } else {
                    displayTime = CommonUtils.formatDate("dd/MM/yyyy HH:mm:ss", date);
                }
                if (!CommonUtils.isNullOrEmpty(displayTime)) {
                    lastSyncTimeView.setText(displayTime);
                }
            }
        } else {
            lastSyncTimeView.setText("");
        }
    }

    /**
     * Shows the cached credit limit in whole millions, rounded down: a value of 25700000 gives
     * 25.7 and then 25, which is formatted into the row's right-hand text. With no cached JSON the
     * row keeps its layout text, and bad JSON is logged.
     */
    public final void bindBorrowLimit() {
        try {
            String creditLimitJson = SettingsCache.getInstance().getCreditLimit();
            if (!CommonUtils.isNullOrEmpty(creditLimitJson)) {
                // The limit is shown in millions
                double floor = Math.floor(new Gson().fromJson(creditLimitJson, ResponseCreditLimit.class).getData() / 1E06);
                borrowMenu.setRightText(String.format(getString(2131889456).toString(), CommonUtils.formatNumber(floor)));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 bindViewVayMuon");
        }
    }

    /**
     * Shows the Tet banner and the recap banner, with its divider, only while their events are
     * active. The Tet text depends on the parsed event setting: the mini-game text when
     * checkShowMiniGame is true, otherwise a text with the setting's year; with no parsed setting
     * the text is not changed.
     */
    public final void checkShowViewBanner(List<ResponseEventStatus> list) {
        try {
            Gson gson = new Gson();
            if (CommonUtils.isEventActive(getContext(), list, "TetFestival")) {
                tetBanner.setVisibility(View.VISIBLE);
                if (list != null && list.size() > 0) {
                    EventDateSetting setting = gson.fromJson(CommonUtils.getEventSetting(AppConstants.EventKey.TET_FESTIVAL, list),
                            EventDateSetting.class);
                    if (setting != null) {
                        if (setting.checkShowMiniGame()) {
                            tetBannerText.setText(getString(2131888861));
                        } else {
                            tetBannerText.setText(String.format(getString(2131887275), String.valueOf(setting.getYear())));
                        }
                    }
                }
            } else {
                tetBanner.setVisibility(View.GONE);
            }
            if (CommonUtils.isEventActive(getContext(), list, "ReCapOfYear")) {
                recapBanner.setVisibility(View.VISIBLE);
                recapDivider.setVisibility(View.VISIBLE);
            } else {
                recapBanner.setVisibility(View.GONE);
                recapDivider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 checkShowViewBanner");
        }
    }

    /**
     * Applies the user mode to the menus. In full-feature mode it shows fullFeatureMenu and
     * guideMenuThird, and shows webFeatureMenu only while web accounts are disabled; otherwise it
     * hides those and guideMenuFifth. Both grids are laid out again at the end so the hidden items
     * leave no gaps.
     */
    public final void checkShowViewForUser() {
        try {
            guideMenuFifth.setVisibility(View.VISIBLE);
            hiddenMenu.setVisibility(View.GONE);
            rearrangeGridLayout(settingGrid);
            if (CommonUtils.isShowFullFeatures()) {
                fullFeatureMenu.setVisibility(View.VISIBLE);
                guideMenuThird.setVisibility(View.VISIBLE);
                if (!UserSettings.isWebAccountEnabled()) {
                    webFeatureMenu.setVisibility(View.VISIBLE);
                    webFeatureMenu.setBadgeVisible(false);
                } else {
                    webFeatureMenu.setVisibility(View.GONE);
                }
                regionalDivider.setVisibility(View.GONE);
                rearrangeGridLayout(settingGrid);
                highlightMenu.setVisibility(View.GONE);
            } else {
                fullFeatureMenu.setVisibility(View.GONE);
                guideMenuThird.setVisibility(View.GONE);
                guideMenuFifth.setVisibility(View.GONE);
                webFeatureMenu.setVisibility(View.GONE);
                highlightMenu.setVisibility(View.GONE);
            }
            rearrangeGridLayout(settingGrid);
            rearrangeGridLayout(utilityGrid);
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 checkShowViewForUser");
        }
    }

    /**
     * Switches the header between its free and premium layouts using icons read from theme
     * attributes, then refreshes the coin count and user ID. It does nothing while the fragment is
     * hidden or detached, which is why onResume and the events call it again.
     */
    public final void configShowPremiumInfo() {
        try {
            if (getActivity() != null && isVisible()) {
                TypedArray array = getActivity().getTheme()
                        .obtainStyledAttributes(new int[]{2130968694, 2130968695, 2130968680});
                Drawable freeIcon = array.getDrawable(0);
                Drawable premiumIconDrawable = array.getDrawable(1);
                array.getColor(2, -1);
                if (!CommonUtils.isPremiumUser()) {
                    premiumIcon.setImageDrawable(freeIcon);
                    // A free user with a stored premium code and an expiry date sees the
                    // expired-premium notice with that date in the user's date format; otherwise
                    // the notice is hidden.
                    if (!CommonUtils.isNullOrEmpty(UserSettings.getPremiumCode())
                            && UserSettings.getPremiumExpiredDate() != null) {
                        premiumExpiredLayout.setVisibility(View.VISIBLE);
                        premiumExpiredText.setVisibility(View.VISIBLE);
                        premiumExpiredText.setText(String.format(getActivity().getResources().getString(2131888477),
                                CommonUtils.formatDate(UserSettings.getGeneralSetting().DateFormatDisplay,
                                UserSettings.getPremiumExpiredDate())));
                    } else {
                        premiumExpiredText.setVisibility(View.GONE);
                        premiumExpiredLayout.setVisibility(View.GONE);
                    }
                    headerLayout.setBackgroundResource(2131100866);
                    freeLayout.setVisibility(View.VISIBLE);
                    premiumLayout.setVisibility(View.GONE);
                    upgradeBanner.setVisibility(View.VISIBLE);
                    CommonUtils.setImageTint(syncIcon, ContextCompat.getColor(getActivity(), 2131100756));
                    CommonUtils.setImageTint(settingIcon, ContextCompat.getColor(getActivity(), 2131100756));
                } else {
                    premiumIcon.setImageDrawable(premiumIconDrawable);
                    freeLayout.setVisibility(View.GONE);
                    premiumLayout.setVisibility(View.VISIBLE);
                    Calendar now = Calendar.getInstance();
                    Calendar expiredCalendar = Calendar.getInstance();
                    if (UserSettings.getPremiumExpiredDate() != null) {
                        expiredCalendar.setTime(UserSettings.getPremiumExpiredDate());
                    }
                    // Field 1 is Calendar.YEAR, so this is the difference in calendar years only,
                    // with months and days ignored. Without an expiry date both calendars hold the
                    // current time and the difference is 0.
                    int yearsLeft = expiredCalendar.get(1) - now.get(1);
                    // More than a hundred years left shows the no-expiry text
                    if (UserSettings.getPremiumExpiredDate() != null && yearsLeft > 100) {
                        premiumDateView.setText(getText(2131889170));
                    } else {
                        premiumDateView.setText(String.format(getActivity().getResources().getString(2131888487),
                                CommonUtils.formatDate(UserSettings.getGeneralSetting().DateFormatDisplay,
                                UserSettings.getPremiumExpiredDate())));
                    }
                    upgradeBanner.setVisibility(View.GONE);
                }
                UserInfo userInfo = UserSettings.getSession().getUserInfo();
                if (userInfo != null) {
                    coinCountView.setText(String.format(getString(2131888289),
                            CommonUtils.formatCoin(getActivity(),
                            UserSettings.getSession().getUserInfo().getTotalCoin(), null)));
                    if (!CommonUtils.isNullOrEmpty(userInfo.getMisaUserID())) {
                        misaIdPremiumView.setText(CommonUtils.formatMisaId(userInfo.getMisaUserID()));
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 configShowPremiumInfo");
        }
    }

    /**
     * The same rule as in setUserInfo: a social login that is not linked counts as a social login.
     * It is rerun on each resume and after the set-password result.
     */
    public final void doCheckLogin() {
        try {
            if (SettingsCache.getInstance().getBoolean("IsLoginSocial") && !UserSettings.isLinkedAccount()) {
                isSocialLogin = true;
            } else {
                isSocialLogin = false;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingUtilitiesFragmentV2 doCheckLogin");
        }
    }

    /**
     * Runs on the main thread after a share code is accepted: it logs the event and starts a sync.
     * A positive value is added to the cached coin total only for display, for example 120 plus 30
     * shows 150; a value of 0 or below leaves the text unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSync(IntHolder event) {
        if (event != null) {
            try {
                UserSettings.logEvent(true, "nh\u1eadp m\u00e3 chia s\u1ebb th\u00e0nh c\u00f4ng");
                syncClick();
                if (event.getValue() > 0) {
                    int totalCoin = UserSettings.getTotalCoin() + event.getValue();
                    coinCountView.setText(String.format(getString(2131888289), CommonUtils.formatCoin(getContext(), totalCoin, null)));
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingUtilitiesFragmentV2  onEventSync");
            }
        }
    }

    /**
     * Default thread mode, so it runs on the posting thread; configShowPremiumInfo returns early
     * while the fragment is hidden.
     */
    @Subscribe
    public void onEvent(PremiumUpgradedEvent event) {
        if (event != null) {
            try {
                configShowPremiumInfo();
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingUtilitiesFragmentV2  onEvent");
            }
        }
    }

    /**
     * A renewal rebuilds the premium header the same way as an upgrade.
     */
    @Subscribe
    public void onEvent(MyCoinActivity.RenewSuccessEvent event) {
        if (event != null) {
            try {
                configShowPremiumInfo();
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingUtilitiesFragmentV2 onEvent");
            }
        }
    }

    /**
     * Reapplies the user-mode menu visibility. It has no try block of its own, but
     * checkShowViewForUser logs its own errors.
     */
    @Subscribe
    public void onEvent(UserModeEvent event) {
        checkShowViewForUser();
    }

    /**
     * Main thread; an empty or missing event list is ignored, so the banners keep their current
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventStatusResponse event) {
        try {
            if (isVisible() && event != null && event.getEvents() != null && event.getEvents().size() > 0) {
                checkShowViewBanner(event.getEvents());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAddMainFragment onEvent");
        }
    }

    // Holding the coin entry for five seconds reveals the web account menu
    private boolean onMyCoinLongClick(RelativeLayout layout, AcctiveWebAccountStateRes state, int unsyncedCount, View view) {
        // Returning true consumes the long press, so no normal click follows it; the delayed check
        // then decides whether to reveal the menu.
        new Handler().postDelayed(() -> showWebAccountMenuIfPressed(layout, state, unsyncedCount), 5000L);
        return true;
    }

    private void openWidgetSetting() {
        CommonUtils.openActivity(getActivity(), WidgetSettingActivity.class);
    }

    /**
     * Static accessors and helpers used by the receiver and the Glide listeners, which call them
     * with SettingMenuFragment.this from inside anonymous classes.
     */
    public static TextView getSyncCountBadge(SettingMenuFragment fragment) {
        return fragment.syncCountBadge;
    }

    public static void refreshSyncCount(SettingMenuFragment fragment) {
        fragment.setCountSync();
    }

    public static ImageView getSyncIcon(SettingMenuFragment fragment) {
        return fragment.syncIcon;
    }

    public static ImageView getSyncSpinIcon(SettingMenuFragment fragment) {
        return fragment.syncSpinIcon;
    }

    public static void loadAvatarFor(SettingMenuFragment fragment) {
        fragment.loadAvatar();
    }

    public static void configurePremiumView(SettingMenuFragment fragment) {
        fragment.configShowPremiumInfo();
    }

    public static ProgressBar getAvatarProgressFree(SettingMenuFragment fragment) {
        return fragment.avatarProgressFree;
    }

    public static ProgressBar getAvatarProgressPremium(SettingMenuFragment fragment) {
        return fragment.avatarProgressPremium;
    }

    @Override
    public int getLayoutId() {
        return 2131493345;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Static nested class, so it holds no reference to the fragment; it reports only through the
     * listener it was given.
     */
    public static class GetCountNotificationUnReadTask extends AsyncTask<String, Void, ResponseNotification> {
        public String userId;
        public String token;
        public SettingMenuFragment.OnCountNotificationListener listener;

        public GetCountNotificationUnReadTask(String userId, String token, SettingMenuFragment.OnCountNotificationListener listener) {
            this.userId = userId;
            this.token = token;
            this.listener = listener;
        }

        @Override
        public ResponseNotification doInBackground(String... params) {
            try {
                ResponseNotification notification = new MembershipService().getCountNotificationUnRead(userId, token);
                if (notification != null && notification.getResponseResult() != null && notification.getResponseResult().isSuccess()) {
                    // The server's notifications join the list as rows; the badge counts the unread rows.
                    SQLiteNotification notifications = new SQLiteNotification(MISAApplication.getAppContext());
                    // The database is opened before the insert and the count query that follow.
                    notifications.openDatabase();
                    notifications.insertNotifications(notification.getListNotification());
                    notification.setCounNotificationUnRead(notifications.getCountUnread());
                }
                return notification;
            } catch (Exception e) {
                CommonUtils.logException(e, "GetCountNotificationUnRead doInBackground");
                return null;
            }
        }

        @Override
        public void onPostExecute(ResponseNotification notification) {
            super.onPostExecute(notification);
            if (notification != null) {
                try {
                    if (notification.getResponseResult() != null && notification.getResponseResult().isSuccess()) {
                        SettingMenuFragment.OnCountNotificationListener callback = listener;
                        if (callback != null) {
                            callback.onCount(notification.getCounNotificationUnRead());
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e, "GetCountNotificationUnRead onPostExecute");
                }
            }
        }
    }

    /**
     * Single-method callback, so onDelayedInit can pass setNumberNotification as a method
     * reference.
     */
    public interface OnCountNotificationListener {
        void onCount(int count);
    }
}
