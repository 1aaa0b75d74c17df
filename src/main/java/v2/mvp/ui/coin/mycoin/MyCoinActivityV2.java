/*
 * Shows the user's coin balance, a daily attendance strip for claiming coins, and premium packages
 * priced in coins, with all data requests going through MyCoinPresenter callbacks. A load calls
 * configCoin, onConfigCoinLoaded stores the config and calls checkCoin, and onUserCoinLoaded
 * passes the user coin to handleUserCoin and handleConfigCoin, which parse the remote options and
 * build the strip through bindListCoin and bindViewAttendance. The strip's state is kept in shared
 * fields (currentPosition, currentDay, currentPage, periodLength, coinValues and four view lists
 * indexed by day), which later clicks and callbacks read and update in place. A claim starts in
 * claimAttendanceCoins, and onTotalCoinUpdated then marks today as claimed and advances the strip
 * without rebuilding it. Buying premium runs checkCoinBeforeUse, then a confirm dialog, then
 * useCoin.
 */
package v2.mvp.ui.coin.mycoin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ConfigCoin;
import com.cyretro.finance.model.DateAttendance;
import com.cyretro.finance.model.ResponseConfigCoin;
import com.cyretro.finance.model.UserAttendances;
import com.cyretro.finance.model.UserCoin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AllTurnReceiveDialog;
import unnamed.FragmentConstants;
import unnamed.ConfirmUpgradeDialog;
import unnamed.ExtendSuccessDialog;
import unnamed.LoadingDialog;
import unnamed.MyCoinPresenter;
import unnamed.MyCoinView;
import unnamed.UpgradePremiumDialog;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import com.robinhood.ticker.TickerView;
import v2.mvp.ui.coin.history.HistoryTransactionCoinActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.more.upgrade.UpgradePremiumActivity;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

public class MyCoinActivityV2 extends BaseNormalActivity implements MyCoinView {

    @BindView(R.id.tv_title_upgrade)
    public TextView tvTitleUpgrade;
    /**
     * Balance taken from the last handleUserCoin; advanceAttendanceDay adds today's coin to it
     * only for the displayed text and leaves the field unchanged.
     */
    public int totalCoin;
    /**
     * Parsed from the PackageYear option in handleConfigCoin and sent as the coin amount when the
     * yearly package is tapped.
     */
    public int yearlyPrice;
    /**
     * Parsed from the PackageMonth option; besides being the monthly amount, it is the divisor of
     * the discount computed in handleConfigCoin.
     */
    public int monthlyPrice;
    @BindView(R.id.tv_down_upto)
    public CustomTextView tvDownUpto;
    @BindView(R.id.tv_old_price)
    public CustomTextView tvOldPrice;
    @BindView(R.id.tv_coin_month)
    public CustomTextViewV2 tvCoinMonth;
    @BindView(R.id.tv_coin_year)
    public CustomTextViewV2 tvCoinYear;
    @BindView(R.id.tv_share)
    public CustomTextView tvShare;
    @BindView(R.id.tv_attention_coin)
    public CustomTextView tvAttentionCoin;
    public MyCoinPresenter presenter;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_get_coin_tomorrow)
    public CustomTextView tvGetCoinTomorrow;
    @BindView(R.id.ln_attendance_coin)
    public LinearLayout lnAttendanceCoin;
    /**
     * Views of the rendered strip, appended in day order by addViewAttendance so that index d
     * belongs to day d; bindViewAttendance recreates them before each rebuild, and
     * updateCurrentCoinView reads index currentDay - 1.
     */
    public List<ImageView> dayIcons;
    public List<ImageView> receivedIcons;
    public List<TickerView> coinTickers;
    public List<TextView> dayTexts;
    /**
     * Coin amounts of the shown period, filled by getUserAttendancesList in the same order as
     * periodAttendances; bindViewAttendance copies its size into periodLength.
     */
    public List<Integer> coinValues;

    /**
     * Starts at 7 and is what checkToday and calculatePeriod divide by until bindViewAttendance
     * replaces it with coinValues.size(); later loads keep using the replaced value.
     */
    public int periodLength = 7;
    @BindView(R.id.ln_get_coin)
    public LinearLayout lnGetCoin;
    @BindView(R.id.tv_total_coin)
    public TickerView tvTotalCoin;
    @BindView(R.id.tv_slogan)
    public CustomTextViewV2 tvSlogan;
    @BindView(R.id.btn_history)
    public ImageView btnHistory;
    @BindView(R.id.iv_stars_right)
    public ImageView ivStarsRight;
    @BindView(R.id.iv_stars_left)
    public ImageView ivStarsLeft;
    @BindView(R.id.btn_back)
    public ImageView btnBack;
    @BindView(R.id.tv_share_to_receive_coins)
    public CustomTextView tvShareToReceiveCoins;
    @BindView(R.id.ln_using_coin)
    public LinearLayout lnUsingCoin;
    @BindView(R.id.ln_premium_1_month)
    public LinearLayout lnPremiumOneMonth;
    @BindView(R.id.ln_premium_1_year)
    public LinearLayout lnPremiumOneYear;
    @BindView(R.id.ln_title_share_coin)
    public LinearLayout lnTitleShareCoin;
    @BindView(R.id.ln_contain_attendance)
    public LinearLayout lnContainAttendance;
    @BindView(R.id.rl_coin_list)
    public RelativeLayout rlCoinList;
    @BindView(R.id.ln_content)
    public LinearLayout lnContent;
    @BindView(R.id.rl_top)
    public RelativeLayout rlTop;
    @BindView(R.id.ln_contain_hide_ads)
    public LinearLayout lnContainHideAds;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;

    /**
     * Parsed from the ObjectAttendanceDate JSON option; bindListCoin and bindViewAttendance draw
     * no strip while it is null.
     */
    public DateAttendance dateAttendance;
    public ResponseConfigCoin responseConfigCoin;
    public List<ConfigCoin> configCoins;
    public UserCoin userCoin;
    public List<UserAttendances> userAttendances;
    /**
     * The slice of userAttendances for currentPage; updateItemCoinDifferentToday indexes it by
     * day.
     */
    public List<UserAttendances> periodAttendances;
    /**
     * One-based position of today inside the period, set by checkToday; the cell where
     * currentPosition == day + 1 is drawn as today.
     */
    public int currentPosition = 1;
    /**
     * One-based number of the period being shown, set by calculatePeriod; compared with
     * userAttendances.size() / periodLength to detect the last period.
     */
    public int currentPage;
    /**
     * Filled from the server in handleUserCoin, set true by onTotalCoinUpdated after a claim, and
     * reset to false by loadData.
     */
    public boolean attendedToday;
    /**
     * Before today is claimed this is today's zero-based cell index; once claimed it is the number
     * of claimed days in the period, which is also the index of tomorrow's coin in coinValues.
     */
    public int currentDay = 0;
    /**
     * moveGetCoinView adds its spacer only while this is false; bindViewAttendance sets it false
     * before each rebuild.
     */
    public boolean canAddViews;
    /**
     * Screen width minus 8dp on each side, computed in bindView and shared out among the day cells
     * by addViewAttendance.
     */
    public int contentWidth;
    public LoadingDialog progressDialog;
    /**
     * Inserted into both the share text and the all-coins-received text.
     */
    public String shareCoinAmount = "500";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lays the content out full screen behind a transparent status bar; a failure here is only
        // logged, so the activity still starts.
        super.onCreate(savedInstanceState);
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            MainTabActivity.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 onCreate");
        }
    }

    /**
     * Empty EventBus marker, posted at the end of every advanceAttendanceDay call; it carries no
     * data.
     */
    public static class CoinUpdatedEvent {

    }

    /**
     * Empty EventBus marker, posted by onPremiumExtended only after the premium flag and end date
     * are written to UserSettings, so subscribers already see the new values there.
     */
    public static class PremiumExtendedEvent {

    }

    public final void initListener() {
        try {
            // Pull-to-refresh runs a full loadData; the spinner is stopped in onUserCoinLoaded.
            swipeRefresh.setOnRefreshListener(this::onSwipeRefresh);
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 initListener");
        }
    }

    private void onSwipeRefresh()
    {
        try {
            loadData();
        }catch (Exception ex)
        {
            CommonUtils.logException(ex, "NotificationActivity activityGettingStarted");
        }
    }

    /**
     * Shows the loading dialog, which stays up until a result callback such as onRequestError or
     * showExtendSuccessDialog hides it.
     */
    private void sendCoinRequest(String itemId, int coinAmount) {
        showLoading();
        presenter.useCoin(UserSettings.getUserId(), itemId, coinAmount);
    }

    private void onGetCoinClicked(View view) {
        claimAttendanceCoins();
    }

    /**
     * Only today's cell claims, and only once: position is the cell's zero-based day, and
     * currentDay holds today's index while attendedToday is false; after a claim currentDay moves
     * on and attendedToday is true, so further taps do nothing.
     */
    private void onAttendanceDayClicked(int position,View view) {
        if (position == currentDay)
            if (!attendedToday)
                claimAttendanceCoins();
    }

    public final void initPresenter() {
        // The context is set right after construction so the presenter has it before loadData
        // sends the first request.
        presenter = new MyCoinPresenter(this);
        presenter.setContext(this);
    }

    @Override
    public void initData() {
        try {
            // Order matters here: views are bound before the listener uses swipeRefresh, and the
            // presenter exists before loadData calls it; bindView then fills contentWidth and the
            // header texts.
            showLoading();
            initViews();
            initListener();
            initPresenter();
            loadData();
            bindView();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyCoinActivityV2  activityGettingStarted");
        }
    }

    public final void initViews() {
        try {
            ButterKnife.bind(this);
            // Created here because getUserAttendancesList clears it and bindViewAttendance reads
            // its size, and both assume it is not null.
            coinValues = new ArrayList<>();
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 initView");
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created lazily once and reused; it is cancelable, so the user can dismiss
        // it while a request is still running.
        if (progressDialog == null) {
            progressDialog = CommonUtils.createProgressDialog(this);
            progressDialog.setCancelable(true);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    public final void loadData() {
        try {
            if (CommonUtils.isNetworkConnected()) {
                // Reset before each request so that checkToday keeps currentDay at 0 when no
                // unclaimed day exists; attendedToday is filled again from the server in
                // handleUserCoin.
                currentDay = 0;
                attendedToday = false;
                presenter.configCoin();
            } else {
                CommonUtils.showWarningDialog(this, getString(R.string.can_not_connective_mail_server));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyCoinActivityV2 loadData");
        }
    }

    /**
     * Adds one spacer to lnGetCoin for each non-today cell, so today's get-coin button ends up
     * under its own cell. The width is the gap after the cell plus the cell's width, e.g. gap 42
     * and cell 100 gives 142; the last cell gets no gap (width 0), so its spacer is 100 minus 5dp.
     */
    public final void moveGetCoinView(int position, int width , RelativeLayout first) {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            View vChild = inflater.inflate(R.layout.item_view_normal, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!canAddViews) {
                if (position + 1 == periodLength)
                    layoutParams.width = width + first.getLayoutParams().width - CommonUtils.dpToPx(5, this);
                else
                    layoutParams.width = width + (first.getLayoutParams().width);
                vChild.setLayoutParams(layoutParams);
                lnGetCoin.addView(vChild);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyCoinActivityV2 moveGetNowView");
        }
    }

    public final void showConfirmUpgradeDialog(String content, String itemId, int coinAmount ) {
        try {
            // Confirming sends the same itemId and coinAmount through sendCoinRequest, which shows
            // loading and calls useCoin.
            ConfirmUpgradeDialog dialog = new ConfirmUpgradeDialog(this,this,()-> sendCoinRequest(itemId,coinAmount));
            dialog.setButtonText(getString(R.string.exchange));
            dialog.setDialogTitle(getString(R.string.confirm_exchange_title));
            dialog.setContent(content);
            dialog.show();
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 showDialog");
        }
    }

    public void showExploreSuccessDialog() {
        try {
            hideLoading();
            // Shown when there are not enough coins; onUpgrade does nothing, and onCancel opens
            // UpgradePremiumActivity.
            UpgradePremiumDialog dialog = new UpgradePremiumDialog(this, this, CommonUtils.parseDateOrMinimum(""), new UpgradePremiumDialog.UpgradeListener() {
                @Override
                public void onUpgrade() {

                }

                @Override
                public void onCancel() {
                    startActivity(new Intent(MyCoinActivityV2.this, UpgradePremiumActivity.class));
                }
            });
            dialog.show();
        } catch (
                Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 showDialogExploreSuccess");
        }
    }

    @Override
    public void onPremiumExtended(boolean success, Date newEndDate) {
        // Only a success that comes with an end date is handled; any other result leaves the
        // screen as it is.
        if (success && newEndDate != null) {
            try {
                showExtendSuccessDialog(newEndDate);
                // The presenter is null after onDestroy, so it is re-created before checkCoin is
                // sent to refresh the balance.
                if (presenter == null) {
                    initPresenter();
                }
                presenter.checkCoin();
                // Premium state and the new end date are saved before the event is posted, so
                // listeners read the updated settings.
                UserSettings.setPremium(true, "gia hạn thành công");
                UserSettings.setIsoEndDateSilently(CommonUtils.formatEnglishDateTime(newEndDate));
                EventBus.getDefault().post(new PremiumExtendedEvent());
            } catch (Exception e) {
                CommonUtils.logException(e, "MyCoinActivityV2 showDialogSuccess");
            }
        }
    }
    public void showExtendSuccessDialog(Date newEndDate) {
        try {
            hideLoading();
            ExtendSuccessDialog dialog = new ExtendSuccessDialog(this, this, newEndDate);
            dialog.show();
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 showDialogExploreSuccess");
        }
    }


    @Override
    public void onRequestError() {
        hideLoading();
        CommonUtils.showToastError(this, getString(R.string.request_error));
    }

    @Override
    public void onTotalCoinUpdated(UserCoin userCoin) {
        try {
            // Marked first so that taps on today's cell stop claiming and later rebuilds draw
            // today as received.
            attendedToday = true;
            hideLoading();
            lnGetCoin.setVisibility(View.GONE);
            // runOnUiThread runs the action at once when already on the UI thread, so the server
            // total set two lines below then replaces the locally summed total that
            // advanceAttendanceDay displays.
            updateViewAttendance();
            UserSettings.setTotalCoin(userCoin.getTotalCoin());
            tvTotalCoin.setText(String.format(getString(R.string.s_coin),CommonUtils.formatCurrencyWithSymbol(this, userCoin.getTotalCoin(), null)));
            // When the user coin reports no attendance, the whole attendance section is hidden and
            // the header turns white; otherwise it is shown on the gradient.
            if (!userCoin.isAttendance()){
                hideCoinView(View.GONE,R.color.white);
            }
            else
                hideCoinView(View.VISIBLE, R.drawable.bg_gradient);
        } catch (Exception ex) {
            hideLoading();
            CommonUtils.logException(ex, "MyCoinActivityV2 updateTotalCoin");
        }
    }

    @Override
    public void showDialogConfirmUpgrade(boolean enoughCoin, int coinAmount, String itemId) {
        try {
            // With enough coins the confirm text depends on premium status (extend versus
            // upgrade); without enough coins the upgrade dialog is shown instead of an exchange.
            if (enoughCoin) {
                if (CommonUtils.isUserPremium()) {
                    showConfirmUpgradeDialog(String.format(getString(R.string.confirm_extend_premium_by_coin), CommonUtils.formatCurrencyWithSymbol(this, coinAmount, null)), itemId, coinAmount);
                } else {
                    showConfirmUpgradeDialog(String.format(getString(R.string.confirm_upgrade_premium_by_coin), CommonUtils.formatCurrencyWithSymbol(this, coinAmount, null)), itemId, coinAmount);
                }
            } else {
                showExploreSuccessDialog();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 showDialogConfirmUpgrade");
        }
    }

    @OnClick({
            R.id.tvShare,
            R.id.btnBack,
            R.id.btnHistory,
            R.id.lnPremiumOneMonth,
            R.id.lnPremiumOneYear

    })
    public void onViewClicked(View view) {
        CommonUtils.enableView(view);
        switch (view.getId()) {
            case R.id.btnBack:
                onBack();
                break;
            case R.id.lnPremiumOneMonth:
                // The monthly or yearly price and the subscription period's value go to the
                // presenter's coin check before any exchange is offered.
                presenter.checkCoinBeforeUse(UserSettings.getUserId(), monthlyPrice, CommonEnum.SubscriptionPeriod.Monthly.getValue());
                break;
            case R.id.lnPremiumOneYear:
                presenter.checkCoinBeforeUse(UserSettings.getUserId(), yearlyPrice, CommonEnum.SubscriptionPeriod.Yearly.getValue());
                break;
            case R.id.tvShare:
                CommonUtils.sendInviteEmail(this, "");
                break;
            case R.id.btnHistory:
                // History needs a connection; offline only a warning is shown.
                if (CommonUtils.isNetworkConnected()) {
                    CommonUtils.gotoActivity(this, HistoryTransactionCoinActivity.class);
                } else {
                    CommonUtils.showWarningDialog(this, getString(R.string.can_not_history_transition_coin));
                }
                break;
        }
    }

    public final void claimAttendanceCoins(){
        try {
            // Offline, a warning is shown and no claim is sent.
            if (CommonUtils.isNetworkConnected()) {
                showLoading();
                presenter.loadCoinInfo();
            } else {
                CommonUtils.showWarningDialog(this, getString(R.string.can_not_history_transition_coin));
            }
        }catch (Exception ex){
            CommonUtils.logException(ex, "MyCoinActivityV2 getCoin");
        }
    }

    /**
     * Uses the first entry whose status is NONE at index i. Not yet claimed: today is i + 1, e.g.
     * i = 3 with period 7 gives currentPosition 4 and currentDay 3; claimed: today was i, e.g. i =
     * 3 gives currentPosition 3 and currentDay 3. Position 1 maps to currentDay 0. With no NONE
     * entry both fields keep their earlier values.
     */
    public final int checkToday(List<UserAttendances> userAttendances) {
        if (userAttendances != null) {
            try {
                for (int i = 0; i < userAttendances.size(); i++) {
                    UserAttendances userAttendance = userAttendances.get(i);
                    if (userAttendance != null && userAttendance.getAttendanceStatus() == CommonEnum.AttendanceStatus.NONE.getValue()) {
                        if (attendedToday) {
                            currentPosition = getPositionInPeriod(i, periodLength);
                            currentDay = currentPosition;
                        } else {
                            currentPosition = getPositionInPeriod(i + 1, periodLength);
                            if (currentPosition != 1) {
                                currentDay = currentPosition - 1;
                            } else currentDay = 0;
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "MyCoinActivityV2 checkToday");
            }
        }
        return currentPosition;
    }

    /**
     * The local currentDay hides the field. It is the one-based day number of the first NONE entry
     * (i, or i + 1 before today's claim), and the page is its ceiling divided by periodLength,
     * e.g. day 10 with period 7 gives 10 / 7 + 1 = 2, while day 14 gives 2.
     */
    public final int calculatePeriod(List<UserAttendances> userAttendances) {
        if (userAttendances != null) {
            try {
                boolean isNumberPeriod = false;
                int currentDay = 0;
                for (int i = 0; i < userAttendances.size(); i++) {
                    UserAttendances userAttendance = userAttendances.get(i);
                    if (userAttendance != null && userAttendance.getAttendanceStatus() == CommonEnum.AttendanceStatus.NONE.getValue()) {
                        if (attendedToday) {
                            currentDay = i;
                        } else {
                            currentDay = i + 1;
                        }
                        isNumberPeriod = false;
                        break;
                    } else {
                        isNumberPeriod = true;
                    }
                }
                if (currentDay > periodLength) {
                    if (currentDay % periodLength == 0) {
                        return currentDay / periodLength;
                    } else
                        return currentDay / periodLength + 1;
                } else {
                    // isNumberPeriod ends true only when the list is non-empty and no NONE entry
                    // was found; the page then lies past the list, e.g. 14 entries all claimed
                    // with period 7 gives 3. An empty list gives 1.
                    if (isNumberPeriod) {
                        return userAttendances.size() / periodLength + 1;
                    } else
                        return 1;
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "MyCoinActivityV2 checkToday");
                return 1;
            }

        }
        return 1;
    }

    /**
     * Maps a one-based day to its one-based place in the period, with exact multiples landing on
     * the last place: day 10 with period 7 gives 3, and day 14 gives 7. Day 0 also gives period.
     */
    public int getPositionInPeriod(int day, int period) {
        try {
            if ((day) % period == 0) {
                return period;
            }
            // Threw Exception When Config periodLength  =0
            else return (day) % period;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MISACommon getPositionInPeriod");
        }
        return 1;
    }

    /**
     * Builds the slice for currentPage and refills coinValues in step with it; the argument is
     * currentPosition, so it lies in 1..periodLength. A null userAttendances throws inside the
     * loop and the empty list is returned.
     */
    public final List<UserAttendances> getUserAttendancesList(int currentDay) {
        List<UserAttendances> newList = new ArrayList<>();
        coinValues.clear();
        // Stays 1 while userCoin is null, so only the first period can be shown then.
        int period = 1;
        if (userCoin != null)
            period = currentPage;
        try {
            for (int i = 0; i < userAttendances.size(); i++) {
                // Period = 1 < =>  Lịch tháng đầu
                if (period == 1) {
                    //Kiểm tra có là ngày hiện tại không.
                    if (currentDay >= 0 && currentDay <= periodLength) {
                        if (i < periodLength) {
                            newList.add(userAttendances.get(i));
                            coinValues.add(userAttendances.get(i).getCoin());
                        }
                    }
                } else {
                    // Nếu là những lịch sau
                    if (period <= userAttendances.size() / periodLength) {
                    // currentDay là ngày hiện tại
                        // Kiểm tra xem có đang ở đúng trong khoảng Period cần vẽ hay không
                        if ((currentDay + (period - 1) * periodLength > (period - 1) * periodLength) && (currentDay + (period - 1) * periodLength <= period * periodLength)) {
                            // Đang duyệt i -> phải nằm trong khoảng period cần vẽ thì mới vẽ
                            if (i + 1 > (period - 1) * periodLength && i + 1 <= period * periodLength) {
                                // The two outer conditions reduce to 1 <= currentDay <=
                                // periodLength, and the inner one picks indices (period - 1) *
                                // periodLength up to period * periodLength - 1, e.g. 7..13 for
                                // page 2 with period 7. A page beyond size / periodLength yields
                                // an empty list.
                                newList.add(userAttendances.get(i));
                                coinValues.add(userAttendances.get(i).getCoin());
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyCoinActivityV2 getUserAttendancesList");
        }
        return newList;
    }

    /**
     * Inflates one day cell plus a get-coin button, adds the cell to lnAttendanceCoin, then styles
     * it as today or as another day. Must be called in day order with the four view lists already
     * created, since the lists' indexes are taken as day numbers.
     */
    public final void addViewAttendance(int day,Integer value) {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            View vChild = inflater.inflate(R.layout.item_day_attendance, null);
            TextView tvDay = vChild.findViewById(R.id.tv_day);
            RelativeLayout rlAttendance = vChild.findViewById(R.id.rl_attendance);
            TickerView tvCoin = vChild.findViewById(R.id.tv_number_coin);
            ImageView ivAttendanceDay = vChild.findViewById(R.id.iv_circle_number_coin);
            ImageView ivAttendanceSuccess = vChild.findViewById(R.id.iv_circle_success);

            LayoutInflater inflaterChild = LayoutInflater.from(this);
            View vChildGetCoin = inflaterChild.inflate(R.layout.item_get_coin_today, null);
            CustomTextView tvGetCoin =  vChildGetCoin.findViewById(R.id.tv_get_coin_today);

            tvCoin.setText("+" + value);
            int width = 0;
            lnAttendanceCoin.addView(vChild);
            if ((day) != periodLength - 1) {
                // Add View Normal
                LayoutInflater inflater2 = LayoutInflater.from(this);
                View vChild2 = inflater2.inflate(R.layout.item_view_normal, null);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Gap between cells: the cell's share of contentWidth minus the cell's own width,
                // e.g. 1000 / 7 = 142 minus 100 gives 42. The last cell gets no gap, so width
                // stays 0 for it.
                width = (contentWidth / periodLength) -  rlAttendance.getLayoutParams().width;
                layoutParams2.width = width;
                vChild2.setLayoutParams(layoutParams2);
                lnAttendanceCoin.addView(vChild2);
            }

            if (userAttendances != null) {
                // currentPosition is one-based and day is zero-based, so this matches today's
                // cell.
                if (currentPosition == day + 1) {
                    tvDay.setText(getString(R.string.today));
                    if (attendedToday) {
                        // Detects the final cell of the final page, e.g. day 6 on page 2 with 14
                        // entries gives 7 * 2 = 14, and then shows the all-received dialog.
                        if ((day + 1) * currentPage == userAttendances.size())
                            showAllTurnReceiveDialog();
                        updateItemCoinReceivedToday(tvDay,ivAttendanceDay,ivAttendanceSuccess,tvGetCoin);
                        lnGetCoin.setVisibility(View.GONE);

                    } else {
                        updateItemCoinNotReceivedToday(tvDay, ivAttendanceDay, ivAttendanceSuccess, tvGetCoin);
                        lnGetCoin.setVisibility(View.VISIBLE);
                    }
                    // Curent Position
                    lnGetCoin.addView(vChildGetCoin);
                } else {
                    // orther day
                    moveGetCoinView(day, width, rlAttendance);
                    // Cells other than today are styled from their own status in
                    // periodAttendances.
                    updateItemCoinDifferentToday(day, tvDay, tvCoin, ivAttendanceDay, ivAttendanceSuccess);
                }
            }
            // Both the button and today's cell start a claim; onAttendanceDayClicked ignores taps
            // on other cells.
            tvGetCoin.setOnClickListener(this::onGetCoinClicked);
            rlAttendance.setOnClickListener(view ->onAttendanceDayClicked(day,view));
            // Added even for cells whose styling failed earlier, so list indexes stay equal to day
            // numbers as long as inflation succeeded.
            dayIcons.add(ivAttendanceDay);
            receivedIcons.add(ivAttendanceSuccess);
            coinTickers.add(tvCoin);
            dayTexts.add(tvDay);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyCoinActivityV2 addViewAttendance");
        }

    }

    public final void addViewHideAds() {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            View vChild = inflater.inflate(R.layout.item_view_hide_ads, null);
            // Each call appends one more row to lnContainHideAds.
            lnContainHideAds.addView(vChild);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyCoinActivityV2 addViewHideAds");
        }
    }

    public final void bindView() {
        try {
            int screenWidth = CommonUtils.getScreenWidth(this);
            int width22 = CommonUtils.dpToPx(8, this) * 2;
            // 8dp per side is removed, e.g. 1080px screen at 3x density gives 1080 - 48 = 1032.
            contentWidth = screenWidth - width22;
            tvShareToReceiveCoins.setText(String.format(getString(R.string.share_to_receive_coins), shareCoinAmount));
            // Non-premium users see the get-coins-to-upgrade title; premium users see the
            // faster-exchange title.
            if (!CommonUtils.isUserPremium()){
                tvTitleUpgrade.setText(R.string.get_coins_to_upgrade_premium);
            }else {
                tvTitleUpgrade.setText(R.string.DNT_ExchangeFaster);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyCoinActivityV2 binView");
        }
    }

    public void updateViewAttendance() {

        try {
            // The strip views may only be changed on the UI thread, so the update goes through
            // runOnUiThread.
            runOnUiThread(()->advanceAttendanceDay());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyCoinActivityV2 updateViewAttendance");
        }
    }

    private void advanceAttendanceDay(){
        // Turns today's zero-based index into the count of claimed days, e.g. 2 becomes 3, which
        // is also the index of tomorrow's coin.
        currentDay++;
        if (coinValues != null && coinValues.size() > 0) {
            int  coinAtedndance = 0;
            // Tomorrow's coin is coinValues[currentDay], wrapping to the first coin after the last
            // day, e.g. 7 with period 7 reads coinValues[0].
            if (currentDay < coinValues.size()) {
                coinAtedndance = coinValues.get(currentDay);
            } else {
                coinAtedndance = coinValues.get(0);
            }
            tvGetCoinTomorrow.setVisibility(View.GONE);
            if (currentDay <= coinValues.size()) {
                // Today's coin is the previous index, e.g. currentDay 3 reads coinValues[2], and
                // is added to totalCoin for the displayed balance.
                int coinValue = coinValues.get(currentDay - 1);
                tvGetCoinTomorrow.setVisibility(View.VISIBLE);
                tvGetCoinTomorrow.setAlpha(0.6f);
                updateGetCoinTomorrow(true, coinAtedndance);
                // Cong them coin trong ngay va tong coin
                tvTotalCoin.setText(String.format(getString(R.string.s_coin), CommonUtils.formatCurrencyWithSymbol(this, totalCoin + coinValue, null)));
            }
            updateCurrentCoinView(currentDay);
            // Only the last day of the last period closes the section, e.g. currentDay 7, page 2
            // and 14 entries.
            if (currentDay == periodLength && currentPage * periodLength == userAttendances.size()) {
                hideCoinView(View.GONE, R.color.white);
                tvShareToReceiveCoins.setText(String.format(getString(R.string.you_have_received_all_the_coins), shareCoinAmount));
                showAllTurnReceiveDialog();
            } else {
                tvShareToReceiveCoins.setText(String.format(getString(R.string.share_to_receive_coins), shareCoinAmount));
                lnAttendanceCoin.setVisibility(View.VISIBLE);
                rlTop.setBackgroundResource(R.drawable.bg_gradient);
                // On the last period the remaining-days notice is shown; passing true subtracts
                // today's entry, since the stored list is not refreshed after a claim and today's
                // entry still reads NONE.
                if (currentPage == userAttendances.size() / periodLength) {
                    tvAttentionCoin.setVisibility(View.VISIBLE);
                    updateDateRemaining(true);
                } else {
                    tvAttentionCoin.setVisibility(View.GONE);
                }
            }
        }
        // Posted on every call, even when coinValues is empty and nothing on screen changed.
        EventBus.getDefault().post(new MyCoinActivityV2.CoinUpdatedEvent());
    }

    public final void showAllTurnReceiveDialog() {
        try {
            AllTurnReceiveDialog dialog = new AllTurnReceiveDialog(this,this);
            dialog.show();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyCoinActivityV2 showPopupAllTurnReceiveCoins");
        }
    }

    /**
     * Counts the entries from the first NONE to the end, e.g. 14 entries with the first NONE at
     * index 10 give 4, or 3 when isCurrentDay excludes today. With a null list or no NONE entry,
     * the empty string is returned.
     */
    public final String calculateDateRemaining(boolean isCurrentDay) {
        String dateRemaining = "";
        try {
            if (userAttendances != null) {
                for (int i = 0; i < userAttendances.size(); i++) {
                    if (userAttendances.get(i).getAttendanceStatus() == CommonEnum.AttendanceStatus.NONE.getValue()) {
                        if (isCurrentDay)
                            return String.valueOf(userAttendances.size() - i - 1);
                        else {
                            return String.valueOf(userAttendances.size() - i);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyCoinActivityV2 caculateDateRemaining");
        }
        return dateRemaining;
    }

    public final void updateDateRemaining(boolean isCurrentDay) {
        try {
            String dateRemaining = calculateDateRemaining(isCurrentDay);
            // Only the exact string "0" hides the notice; any other result is put into the
            // attention text.
            if (!dateRemaining.equals("0")) {
                tvAttentionCoin.setText(String.format(getString(R.string.attention_coin_2), dateRemaining));
            } else
                tvAttentionCoin.setVisibility(View.GONE);
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 updateDateRemaining");
        }
    }

    /**
     * Style for today after claiming: dimmed white label, the get-coin button hidden and the
     * success mark shown.
     */
    public final void updateItemCoinReceivedToday(TextView tvDay, ImageView ivCircleNumberCoin, ImageView ivCircleSuccess, CustomTextView tvGetCoin) {
        try {
            // current day
            ivCircleNumberCoin.setImageResource(R.drawable.ic_circle_con);
            tvDay.setTextColor(getResources().getColor(R.color.white));
            tvDay.setAlpha(0.6f);
            tvGetCoin.setVisibility(View.GONE);
            ivCircleSuccess.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 updateItemCoinReceivedToday");
        }
    }

    /**
     * Style for today before claiming: black label, the get-coin button shown and no success mark.
     */
    public final void updateItemCoinNotReceivedToday(TextView tvDay, ImageView ivCircleNumberCoin, ImageView ivCircleSuccess, CustomTextView tvGetCoin) {
        try {
            ivCircleNumberCoin.setImageResource(R.drawable.un_sel_circle_day);
            tvDay.setTextColor(getResources().getColor(R.color.black));
            tvGetCoin.setVisibility(View.VISIBLE);
            ivCircleSuccess.setVisibility(View.GONE);
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 updateItemCoinNotReceivedToday");
        }
    }

    /**
     * Status NONE draws a plain cell, ATTENDANCED draws a dimmed cell with a success mark, and any
     * other status draws the ic_missed_coin mark with a greyed coin text. day must be a valid
     * index into periodAttendances.
     */
    public final void updateItemCoinDifferentToday(int day, TextView tvDay, TickerView tvCoin, ImageView ivCircleNumberCoin, ImageView ivCircleSuccess) {
        try {
            if (periodAttendances != null && periodAttendances.size() > 0) {
                if (periodAttendances.get(day).getAttendanceStatus() == CommonEnum.AttendanceStatus.NONE.getValue()) {
                    ivCircleSuccess.setVisibility(View.GONE);
                    ivCircleNumberCoin.setImageResource(R.drawable.ic_circle_con);
                    tvDay.setText(String.format(getString(R.string.day_name), day + 1));
                    tvDay.setTextColor(getResources().getColor(R.color.white));
                } else if (periodAttendances.get(day).getAttendanceStatus() == CommonEnum.AttendanceStatus.ATTENDANCED.getValue()) {
                    ivCircleSuccess.setVisibility(View.VISIBLE);
                    ivCircleNumberCoin.setImageResource(R.drawable.ic_circle_con);
                    tvDay.setText(String.format(getString(R.string.day_name), day + 1));
                    tvDay.setTextColor(getResources().getColor(R.color.white));
                    tvDay.setAlpha(0.6f);
                } else {
                    ivCircleSuccess.setVisibility(View.VISIBLE);
                    ivCircleSuccess.setImageResource(R.drawable.ic_missed_coin);
                    ivCircleNumberCoin.setImageResource(R.drawable.bg_day_coin);
                    tvDay.setText(String.format(getString(R.string.day_name), day + 1));
                    tvDay.setTextColor(getResources().getColor(R.color.white));
                    tvDay.setAlpha(0.6f);
                    tvCoin.setTextColor(getResources().getColor(R.color.bgr_item_day));
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 updateItemCoinDifferentToday");
        }
    }

    /**
     * Marks cell currentDay - 1 as received; each list is bounds-checked on its own, so a shorter
     * list just skips its part.
     */
    public final void updateCurrentCoinView(int currentDay) {
        try {
            if (dayIcons != null) {
                if ((currentDay - 1) < dayIcons.size() && (currentDay - 1) >= 0) {
                    dayIcons.get(currentDay - 1).setImageResource(R.drawable.ic_circle_con);
                }
            }
            if (receivedIcons != null) {
                if ((currentDay - 1) < receivedIcons.size() && (currentDay - 1) >= 0) {
                    receivedIcons.get(currentDay - 1).setImageResource(R.drawable.ic_success_coin);
                    receivedIcons.get(currentDay - 1).setVisibility(View.VISIBLE);
                }
            }
            if (coinTickers != null) {
                if ((currentDay - 1) < coinTickers.size() && (currentDay - 1) >= 0)
                    if (coinValues != null && coinValues.size() > 0)
                        coinTickers.get(currentDay - 1).setText("+" + String.valueOf(coinValues.get(currentDay - 1)));
            }
            if (dayTexts != null) {
                if ((currentDay - 1) < dayTexts.size() && (currentDay - 1) >= 0) {
                    dayTexts.get(currentDay - 1).setTextColor(getResources().getColor(R.color.white));
                    dayTexts.get(currentDay - 1).setAlpha(0.6f);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyCoinActivityV2 updateCurrentCoin");
        }
    }

    @Override
    public void onAttendanceFail() {
        try {
            hideLoading();
            CommonUtils.showToastError(this, getString(R.string.request_error));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyCoinActivityV2 attendanceFail");
        }
    }

    @Override
    public void onConfigCoinFail() {
        try {
            // A failed config load hides the whole content area, not just the strip.
            lnContent.setVisibility(View.GONE);
            hideLoading();
            CommonUtils.showToastError(this, getString(R.string.request_error));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyCoinActivityV2 getConfigCoinFail");
        }
    }

    @Override
    public void onConfigCoinLoaded(ResponseConfigCoin responseConfigCoin) {
        try {
            // Stored here but only read by handleConfigCoin after checkCoin has delivered the user
            // coin.
            this.responseConfigCoin = responseConfigCoin;
            if (presenter == null) {
                initPresenter();
            }
            presenter.checkCoin();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyCoinActivityV2 bindConfigCoin");
        }
    }

    /**
     * id is a color or drawable resource used as the header background; the callers pair GONE with
     * white and VISIBLE with the gradient.
     */
    public final void hideCoinView(int visibility, int id) {
        try {
            lnContainAttendance.setVisibility(visibility);
            rlTop.setBackgroundResource(id);
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 hideCoinView");
        }
    }

    /**
     * coinAtedndance is the amount shown in the tomorrow text; when attendanceToday is false both
     * the tomorrow text and the attention text are hidden.
     */
    public final void updateGetCoinTomorrow(boolean attendanceToday, int coinAtedndance) {
        try {
            if (attendanceToday) {
                tvAttentionCoin.setVisibility(View.VISIBLE);
                tvGetCoinTomorrow.setVisibility(View.VISIBLE);
                tvGetCoinTomorrow.setText(String.format(getString(R.string.attention_tomorrow_is_day_2), String.valueOf(coinAtedndance)));
            } else {
                tvAttentionCoin.setVisibility(View.GONE);
                tvGetCoinTomorrow.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 updateGetCoinTomorrow");
        }
    }

    public final void bindListCoin(boolean attendanceToday) {
        // Nothing is drawn unless handleConfigCoin enabled attendance. The order is fixed:
        // checkToday sets currentPosition and currentDay, calculatePeriod uses attendedToday to
        // get the page, and getUserAttendancesList needs both to cut the slice and fill
        // coinValues.
        if (attendanceToday) {
            try {
                userAttendances = userCoin.getUserAttendances();
                currentPosition = checkToday(userAttendances);
                currentPage = calculatePeriod(userAttendances);
                periodAttendances = getUserAttendancesList(currentPosition);
                // With no date config or an empty list or slice, the section is hidden and the
                // all-coins-received text is shown.
                if (dateAttendance != null && userAttendances != null && userAttendances.size() > 0 && periodAttendances.size() > 0) {
                    rlCoinList.setVisibility(View.VISIBLE);
                    bindViewAttendance();
                    // On the last period, false counts today's entry in the remaining days, since
                    // nothing has been claimed since this data was loaded.
                    if (currentPage == userAttendances.size() / periodLength) {
                        tvAttentionCoin.setVisibility(View.VISIBLE);
                        updateDateRemaining(false);
                    } else
                        tvAttentionCoin.setVisibility(View.GONE);
                } else {
                    hideCoinView(View.GONE, R.color.white);
                    tvShareToReceiveCoins.setText(String.format(getString(R.string.you_have_received_all_the_coins), shareCoinAmount));
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "MyCoinActivityV2 bindListCoin");
            }
        }
    }

    public final void bindViewAttendance() {
        try {
            if (dateAttendance != null) {
                // Both rows and all four view lists are reset, so a refresh redraws from empty
                // instead of appending to the old strip.
                canAddViews = false;
                lnAttendanceCoin.removeAllViews();
                lnGetCoin.removeAllViews();
                dayIcons = new ArrayList<>();
                receivedIcons = new ArrayList<>();
                coinTickers = new ArrayList<>();
                dayTexts = new ArrayList<>();
                // validate
                if (coinValues.size() > 0) {
                    // The slice length becomes the period length used for cell widths and the
                    // final-day checks.
                    periodLength = coinValues.size();
                    for (int i = 0; i < coinValues.size(); i++) {
                        addViewAttendance(i, coinValues.get(i));
                    }
                    int coinToday = 0;
                    // After a claim currentDay is the claimed count, so this is tomorrow's coin,
                    // wrapping to the first day when the period is finished.
                    if (currentDay >= coinValues.size()) {
                        coinToday = coinValues.get(0);
                    } else
                        coinToday = coinValues.get(currentDay);
                    updateGetCoinTomorrow(attendedToday, coinToday);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MyCoinActivityV2 bindViewAttendance");
        }
    }

    public final void bindViewHideAds() {
        // Two rows are added; addViewHideAds catches its own errors, so the break is reached only
        // if the logging itself throws.
        for (int i = 0; i < 2; i++) {
            try {
                addViewHideAds();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "MyCoinActivityV2 bindViewHideAds");
                break;
            }
        }
    }

    public final void handleConfigCoin() {
        try {
            if (responseConfigCoin != null &&
                    responseConfigCoin.getConfigCoin() != null &&
                    responseConfigCoin.getConfigCoin().size() > 0) {
                lnContent.setVisibility(View.VISIBLE);
                boolean attendanceToday = false;
                Calendar cal = Calendar.getInstance();
                // With no stored end date the calendar stays at the current time.
                if (UserSettings.getIsoEndDate() != null)
                    cal.setTime(UserSettings.getIsoEndDate());
                // The using-coin section appears only when the end year is below 9999, which
                // includes the case with no stored end date.
                if (cal.get(Calendar.YEAR) < 9999) {
                    lnUsingCoin.setVisibility(View.VISIBLE);
                }
                configCoins = responseConfigCoin.getConfigCoin();
                // The options are cached as received.
                SettingsCache.getInstance().saveConfigCoins(configCoins);
                for (ConfigCoin configCoin : configCoins) {
                    if (configCoin.getOptionName().equals(CommonEnum.RemoteConfigKey.PackageMonth.getValue())) {
                        tvCoinMonth.setText(String.format(getString(R.string.coin), configCoin.getOptionValue()));
                        // The struck-through old price is twelve monthly prices, e.g. 100 gives
                        // 1200.
                        tvOldPrice.setText(String.format(getString(R.string.coin), Integer.parseInt(configCoin.getOptionValue()) * 12));
                        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        monthlyPrice = Integer.parseInt(configCoin.getOptionValue());
                    } else if (configCoin.getOptionName().equals(CommonEnum.RemoteConfigKey.PackageYear.getValue())) {
                        tvCoinYear.setText(String.format(getString(R.string.coin), CommonUtils.formatCurrencyWithSymbol(this, Double.parseDouble(configCoin.getOptionValue()), null)));
                        yearlyPrice = Integer.parseInt(configCoin.getOptionValue());
                    } else if (configCoin.getOptionName().equals(CommonEnum.RemoteConfigKey.UsingAttendance.getValue())) {
                        // Attendance is enabled only when the option value is exactly "1" and the
                        // user coin reports attendance; otherwise the section is hidden.
                        if ((configCoin.getOptionValue()).equals("1") && userCoin != null && userCoin.isAttendance()) {
                            hideCoinView(View.VISIBLE, R.drawable.bg_gradient);
                            tvShareToReceiveCoins.setText(String.format(getString(R.string.share_to_receive_coins), shareCoinAmount));
                            attendanceToday = true;
                        } else {
                            hideCoinView(View.GONE, R.color.white);
                            tvShareToReceiveCoins.setText(String.format(getString(R.string.you_have_received_all_the_coins), shareCoinAmount));
                            attendanceToday = false;
                        }
                    } else if (configCoin.getOptionName().equals(CommonEnum.RemoteConfigKey.ObjectAttendanceDate.getValue())) {
                        String value = configCoin.getOptionValue();
                        Gson parser = new Gson();
                        // The option value is parsed as JSON into DateAttendance; a malformed
                        // value throws into the catch below.
                        dateAttendance = parser.fromJson(value, DateAttendance.class);
                    }
                }
                // Called after the loop, so dateAttendance is set whatever order the options
                // arrive in.
                bindListCoin(attendanceToday);

                // Whole months saved by the yearly package, e.g. monthly 100 and yearly 1000 give
                // (1200 - 1000) / 100 = 2. If monthlyPrice is 0 this throws, and the catch hides
                // loading but skips the hide-ads rows.
                int down = (monthlyPrice * 12 - yearlyPrice) / monthlyPrice;
                tvDownUpto.setText(String.format(getString(R.string.down_upto), down));

                bindViewHideAds();
            }
            // Reached both after a full bind and when the config is empty, so the dialog is hidden
            // in either case.
            hideLoading();
        } catch (Exception e) {
            hideLoading();
            CommonUtils.logException(e, "MyCoinActivityV2 handleConfigCoin");
        }
    }

    public final void handleUserCoin(UserCoin userCoin) {
        try {
            this.userCoin = userCoin;
            // attendedToday and totalCoin must be set before handleConfigCoin, because checkToday,
            // calculatePeriod and advanceAttendanceDay read them.
            attendedToday = userCoin.isAttendanceToday();
            totalCoin = userCoin.getTotalCoin();
            UserSettings.setTotalCoin(userCoin.getTotalCoin());
            tvTotalCoin.setText(String.format(getString(R.string.s_coin),CommonUtils.formatCurrencyWithSymbol(this, userCoin.getTotalCoin(), null)));
            handleConfigCoin();
        } catch (Exception e) {
            CommonUtils.logException(e, "MyCoinActivityV2 handleUserCoin");
        }
    }

    @Override
    public void onUserCoinLoaded(UserCoin userCoin) {
        try {
            // Stops the pull-to-refresh spinner; a null user coin leaves the rest of the screen,
            // including the loading dialog, as it is.
            if(swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            if (userCoin != null)
                handleUserCoin(userCoin);
        } catch (Exception e) {
            hideLoading();
            CommonUtils.logException(e, "MyCoinActivityV2 checkStateCoin");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_coin_layout_v2;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.pointsOfYou;
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy; onConfigCoinLoaded and onPremiumExtended re-create it if
        // a late callback still arrives.
        presenter = null;
        super.onDestroy();
    }
}
