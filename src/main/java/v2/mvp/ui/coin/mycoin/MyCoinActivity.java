/*
 * Shows the user's coin balance, lets the user spend coins on a monthly or yearly premium package,
 * and draws a daily check-in strip. initData binds the views and, when online, asks
 * MyCoinPresenter for the user's coin state and for the coin config. The MyCoinView callbacks
 * below receive the results, which may arrive in either order. onUserCoinLoaded and
 * onConfigCoinLoaded share userCoin, configCoins and the attendance fields, and each redraws the
 * check-in strip once both are known. A package tap goes to checkCoinBeforeUse;
 * showDialogConfirmUpgrade then either opens a confirm dialog whose OK calls useCoin or offers the
 * upgrade screen, and onPremiumExtended records the new end date.
 */
package v2.mvp.ui.coin.mycoin;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.cyretro.finance.model.UserCoin;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.FragmentConstants;
import unnamed.ConfirmUpgradeDialog;
import unnamed.MyCoinPresenter;
import unnamed.MyCoinView;
import unnamed.ExtendSuccessDialog;
import unnamed.UpgradePremiumDialog;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomTextView;
import com.robinhood.ticker.TickerView;
import v2.mvp.ui.coin.history.HistoryTransactionCoinActivity;
import v2.mvp.ui.coin.introduceshare.IntroduceShareCoinActivity;
import v2.mvp.ui.more.upgrade.UpgradePremiumActivity;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

public class MyCoinActivity
  extends BaseNormalActivity
  implements MyCoinView
{
  /**
   * Empty marker posted on EventBus after a successful premium extension; it carries no data, so
   * subscribers react to its type alone.
   */
  public static class RenewSuccessEvent {}
  
  public List<Integer> attendanceDates;
  public List<ImageView> attendanceIcons;
  public List<TextView> attendanceTexts;
  public boolean attendanceToday;
  /**
   * Starts at 7, matching the seven values from initValueDate; bindViewAttendance overwrites it
   * with the list size before any cell is added.
   */
  public int attendanceDayCount = 7;
  /**
   * Taken from the user coin; cells with an index below it are drawn as already claimed.
   */
  public int attendancePosition;
  @BindView(R.id.btn_attendance)
  public CustomTextView btnAttendance;
  public List<ConfigCoin> configCoins;
  @BindView(R.id.ln_attendance_2)
  public LinearLayout lnAttendance2;
  @BindView(R.id.ln_banner)
  public LinearLayout lnBanner;
  @BindView(R.id.ln_contain_attendance)
  public LinearLayout lnContainAttendance;
  @BindView(R.id.ln_contain_hideAds)
  public LinearLayout lnContainHideAds;
  @BindView(R.id.ln_content)
  public LinearLayout lnContent;
  @BindView(R.id.ln_premium_one_month)
  public LinearLayout lnPremiumOneMonth;
  @BindView(R.id.ln_premium_one_year)
  public LinearLayout lnPremiumOneYear;
  public int monthPrice;
  @BindView(R.id.progress_bar)
  public ProgressBar progressBar;
  public boolean purchasing = false;
  public MyCoinPresenter presenter;
  public UserCoin userCoin;
  @BindView(R.id.tv_coin_month)
  public TextView tvCoinMonth;
  @BindView(R.id.tv_coin_year)
  public TextView tvCoinYear;
  @BindView(R.id.tv_down_upto)
  public TextView tvDownUpto;
  @BindView(R.id.tv_old_price)
  public TextView tvOldPrice;
  @BindView(R.id.tv_slogan)
  public TextView tvSlogan;
  @BindView(R.id.tv_title_upgrade)
  public TextView tvTitleUpgrade;
  @BindView(R.id.tv_total_coin)
  public TickerView tvTotalCoin;
  public int totalCoin;
  public int yearPrice;

  /**
   * Inflates one check-in cell for index paramInt showing paramInteger, appends it to
   * lnAttendance2 and records its icon and value views. It relies on attendancePosition,
   * attendanceToday and attendanceDayCount being set first, which bindViewAttendance does. An
   * exception is logged and that cell is skipped.
   */
  public final void addViewAttendance(int paramInt, Integer paramInteger)
  {
    try
    {
      View localView = LayoutInflater.from(this).inflate(2131493801, null);
      TextView localTextView1 = localView.findViewById(2131298868);
      TextView localTextView2 = localView.findViewById(2131299341);
      ImageView localImageView = localView.findViewById(2131297295);
      localTextView2.setText(String.valueOf(paramInteger));
      // Cells before attendancePosition get the claimed icon and hide their value. Example:
      // position 3 marks indices 0, 1 and 2 as claimed and shows values for indices 3 to 6.
      if (paramInt < attendancePosition)
      {
        localImageView.setImageResource(2131232470);
        localTextView2.setVisibility(View.GONE);
      }
      else
      {
        localImageView.setImageResource(2131232129);
        localTextView2.setVisibility(View.VISIBLE);
      }
      lnAttendance2.addView(localView);
      // A separator goes between cells. With seven days, six separators are added and none follows
      // index 6.
      if (paramInt != attendanceDayCount - 1) {
        lnAttendance2.addView(LayoutInflater.from(this).inflate(2131493802, null));
      }
      // The fixed label marks the current day. If the user has checked in today, that is the last
      // claimed cell (position minus one); otherwise it is the next unclaimed cell (position).
      // Example: position 3 labels index 2 when checked in and index 3 when not. Every other cell
      // shows its one-based day number.
      if (((attendanceToday) && (paramInt == attendancePosition - 1)) || ((!attendanceToday) && (paramInt == attendancePosition))) {
        localTextView1.setText(getString(2131886787));
      } else {
        localTextView1.setText(String.format(getString(2131887318), new Object[] { String.valueOf(paramInt + 1) }));
      }
      attendanceIcons.add(localImageView);
      attendanceTexts.add(localTextView2);
      return;
    }
    catch (Exception localException)
    {
      CommonUtils.logException(localException, "MyCoinActivity addViewAttendance");
    }
  }

  /**
   * Appends one inflated row to lnContainHideAds. The container is not cleared here, so each call
   * adds another row.
   */
  public final void addViewHideAds()
  {
    try
    {
      View localView = LayoutInflater.from(this).inflate(2131493835, null);
      lnContainHideAds.addView(localView);
      return;
    }
    catch (Exception localException)
    {
      CommonUtils.logException(localException, "MyCoinActivity addViewHideAds");
    }
  }

  /**
   * Sets the upgrade section title, choosing between two string resources by
   * CommonUtils.isUserPremium().
   */
  public final void bindView()
  {
    try
    {
      if (!CommonUtils.isUserPremium()) {
        tvTitleUpgrade.setText(2131889206);
      } else {
        tvTitleUpgrade.setText(2131887581);
      }
      return;
    }
    catch (Exception localException)
    {
      CommonUtils.logException(localException, "MyCoinActivity bindView");
    }
  }

  /**
   * Rebuilds the check-in strip from scratch and sets the check-in button. Clearing the views and
   * both lists first lets this run more than once, from both the config and the user-coin
   * callbacks, without duplicating cells.
   */
  public final void bindViewAttendance(DateAttendance paramDateAttendance)
  {
    try
    {
      lnAttendance2.removeAllViews();
      attendanceIcons = new ArrayList();
      attendanceTexts = new ArrayList();
      attendanceDates = initValueDate(paramDateAttendance);
      // An empty list, which initValueDate returns for null input, hides the button and draws no
      // cells.
      if (attendanceDates.size() > 0)
      {
        // Set before the loop because addViewAttendance uses it to skip the trailing separator.
        attendanceDayCount = attendanceDates.size();
        int i = 0;
        while (i < attendanceDates.size())
        {
          addViewAttendance(i, attendanceDates.get(i));
          i++;
        }
        if (attendanceToday)
        {
          // Today is done and every day is claimed, so the button is hidden. Example: seven dates
          // with position 7.
          if (attendancePosition == attendanceDates.size())
          {
            btnAttendance.setVisibility(View.GONE);
            disableButtonAttendance(attendanceDates.get(0));
          }
          else
          {
            btnAttendance.setVisibility(View.VISIBLE);
            // Checked in today but days remain: the button stays visible but disabled. It shows
            // the value at position, or the first value when position is past the end.
            i = attendancePosition;
            if (i < attendanceDates.size()) {
              disableButtonAttendance(attendanceDates.get(attendancePosition));
            } else {
              disableButtonAttendance(attendanceDates.get(0));
            }
          }
        }
        else
        {
          // Not yet checked in: the button is enabled with the value at position. Position 0 or an
          // out-of-range position falls back to the first value, which at 0 is the same cell.
          i = attendancePosition;
          if ((i > 0) && (i < attendanceDates.size())) {
            enableButtonAttendance(attendanceDates.get(attendancePosition));
          } else {
            enableButtonAttendance(attendanceDates.get(0));
          }
        }
      }
      else
      {
        btnAttendance.setVisibility(View.GONE);
      }
      return;
    }
    catch (Exception localException)
    {
      CommonUtils.logException(localException, "MyCoinActivity bindViewAttendance");
    }
  }

  /**
   * Adds two hide-ads rows. If adding one throws, the exception is logged and the loop ends, so at
   * most two rows are added per call.
   */
  public final void bindViewHideAds()
  {
    int i = 0;
    while (i < 2)
    {
      try
      {
        addViewHideAds();
      }
      catch (Exception localException)
      {
        CommonUtils.logException(localException, "MyCoinActivity bindViewHideAds");
        return;
      }
      i++;
    }
  }

  /**
   * Called only from the confirm dialog's OK action; it sends the user id, package id and coin
   * cost to the presenter.
   */
  private void confirmCoinPurchase(String productId, int cost) {
    presenter.useCoin(UserSettings.getUserId(), productId, cost);
  }

  /**
   * Puts the check-in button into its greyed, non-clickable state, with text formatted around the
   * given value. It leaves visibility unchanged, so a caller that hid the button keeps it hidden.
   */
  public final void disableButtonAttendance(Integer paramInteger)
  {
    try
    {
      btnAttendance.setEnabled(false);
      btnAttendance.setBackgroundResource(2131232834);
      btnAttendance.setText(String.format(getString(2131887417), new Object[] { String.valueOf(paramInteger) }));
      return;
    }
    catch (Exception localException)
    {
      CommonUtils.logException(localException, "MyCoinActivity disableButtonAttendance");
    }
  }

  /**
   * Makes the check-in button visible and clickable, with text formatted around the given value.
   * Unlike disableButtonAttendance, it also forces visibility.
   */
  public final void enableButtonAttendance(Integer paramInteger)
  {
    try
    {
      btnAttendance.setVisibility(View.VISIBLE);
      btnAttendance.setEnabled(true);
      btnAttendance.setBackgroundResource(2131232833);
      btnAttendance.setText(String.format(getString(2131887499), new Object[] { String.valueOf(paramInteger) }));
      return;
    }
    catch (Exception localException)
    {
      CommonUtils.logException(localException, "MyCoinActivity enableButtonAttendance");
    }
  }

  /**
   * Flattens the seven date fields into a list in order 1 to 7. Null input gives an empty list. If
   * a getter throws, the values added so far are returned.
   */
  public final List<Integer> initValueDate(DateAttendance paramDateAttendance)
  {
    ArrayList localArrayList = new ArrayList();
    try
    {
      if (paramDateAttendance != null)
      {
        localArrayList.add(Integer.valueOf(paramDateAttendance.getDate1()));
        localArrayList.add(Integer.valueOf(paramDateAttendance.getDate2()));
        localArrayList.add(Integer.valueOf(paramDateAttendance.getDate3()));
        localArrayList.add(Integer.valueOf(paramDateAttendance.getDate4()));
        localArrayList.add(Integer.valueOf(paramDateAttendance.getDate5()));
        localArrayList.add(Integer.valueOf(paramDateAttendance.getDate6()));
        localArrayList.add(Integer.valueOf(paramDateAttendance.getDate7()));
      }
      return localArrayList;
    }
    catch (Exception localException)
    {
      CommonUtils.logException(localException, "MyCoinActivity initValueDate");
    }
    return localArrayList;
  }

  public final void initView()
  {
    try
    {
      ButterKnife.bind(this);
      return;
    }
    catch (Exception localException)
    {
      CommonUtils.logException(localException, "MyCoinActivity initView");
    }
  }

  /**
   * Swaps the progress bar for the content. It is reached only after a non-empty config has been
   * applied, so the spinner stays up otherwise.
   */
  public final void loadDataDone()
  {
    try
    {
      progressBar.setVisibility(View.GONE);
      lnContent.setVisibility(View.VISIBLE);
      return;
    }
    catch (Exception localException)
    {
      CommonUtils.logException(localException, "MyCoinActivity loadDataDone");
    }
  }

  /**
   * Opens a confirm dialog with the given text. The lambda captures productId and cost, so nothing
   * is spent unless the user confirms.
   */
  public final void showDialog(String text, String productId, int cost)
  {
    try
    {
      ConfirmUpgradeDialog dialog = new ConfirmUpgradeDialog(this, this, () -> this.confirmCoinPurchase(productId, cost));
      dialog.setDialogTitle(getString(2131886103));
      dialog.setButtonText(getString(2131887116));
      dialog.setContent(text);
      dialog.show();
      return;
    }
    catch (Exception localException)
    {
      CommonUtils.logException(localException, "MyCoinActivity showDialog");
    }
  }

  @Override
  public void showLoading() {}

  /**
   * Acts only when the extension succeeded and an end date came back. It shows the success dialog,
   * asks the presenter to refresh the balance, and marks the user premium with the new end date.
   * It then posts RenewSuccessEvent so subscribers elsewhere can refresh.
   */
  @Override
  public void onPremiumExtended(boolean paramBoolean, Date paramDate)
  {
    if ((paramBoolean) && (paramDate != null)) {
      try
      {
        showExploreSuccessDialog(paramDate);
        presenter.checkCoin();
        UserSettings.setPremium(true, "gia hạn thành công");
        UserSettings.setIsoEndDateSilently(CommonUtils.formatEnglishDateTime(paramDate));
        EventBus.getDefault().post(new RenewSuccessEvent());
      }
      catch (Exception localException)
      {
        CommonUtils.logException(localException, "MyCoinActivity showDialogSuccess");
      }
    }
  }

  @Override
  public void hideLoading() {}

  @Override
  public void onRequestError() {}

  @Override
  public void onAttendanceFail() {}

  @Override
  public void onConfigCoinFail() {}

  /**
   * Stores and shows the new total. Here the attendance section is toggled by the user coin flag
   * alone, without the config's usage switch. A null argument throws and is logged.
   */
  @Override
  public void onTotalCoinUpdated(UserCoin paramUserCoin)
  {
    try
    {
      UserSettings.setTotalCoin(paramUserCoin.getTotalCoin());
      tvTotalCoin.setText(String.format(getString(2131887173), new Object[] { CommonUtils.formatCurrencyWithSymbol(this, paramUserCoin.getTotalCoin(), null) }));
      if (!paramUserCoin.isAttendance()) {
        lnContainAttendance.setVisibility(View.GONE);
      } else {
        lnContainAttendance.setVisibility(View.VISIBLE);
      }
    }
    catch (Exception localException)
    {
      CommonUtils.logException(localException, "MyCoinActivity updateTotalCoin");
    }
  }

  /**
   * Applies the coin config in one pass: caches it, fills the package prices, toggles and draws
   * the check-in strip, shows the saving, then reveals the content. A null or empty config leaves
   * the screen in its loading state.
   */
  @Override
  public void onConfigCoinLoaded(ResponseConfigCoin paramResponseConfigCoin)
  {
    try
    {
      if ((paramResponseConfigCoin != null) && (paramResponseConfigCoin.getConfigCoin() != null) && (paramResponseConfigCoin.getConfigCoin().size() > 0))
      {
        configCoins = paramResponseConfigCoin.getConfigCoin();
        SettingsCache.getInstance().saveConfigCoins(configCoins);
        for (ConfigCoin localConfigCoin : configCoins)
        {
          if (localConfigCoin.getOptionName().equals(CommonEnum.RemoteConfigKey.PackageMonth.getValue()))
          {
            tvCoinMonth.setText(String.format(getString(2131888289), new Object[] { localConfigCoin.getOptionValue() }));
            // The old price is twelve monthly packages. Example: a monthly value of 50 shows 600.
            tvOldPrice.setText(String.format(getString(2131888289), new Object[] { String.valueOf(Integer.parseInt(localConfigCoin.getOptionValue()) * 12) }));
            // strike through the price of twelve monthly packages
            tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | 0x10);
            monthPrice = Integer.parseInt(localConfigCoin.getOptionValue());
          }
          else if (localConfigCoin.getOptionName().equals(CommonEnum.RemoteConfigKey.PackageYear.getValue()))
          {
            // The yearly price is displayed through the currency formatter, while yearPrice keeps
            // it as an int for the purchase request.
            tvCoinYear.setText(String.format(getString(2131888289), new Object[] { CommonUtils.formatCurrencyWithSymbol(this, Double.parseDouble(localConfigCoin.getOptionValue()), null) }));
            yearPrice = Integer.parseInt(localConfigCoin.getOptionValue());
          }
          else if (localConfigCoin.getOptionName().equals(CommonEnum.RemoteConfigKey.UsingAttendance.getValue()))
          {
            // The section is shown only when the switch is "1" and the user coin has already
            // arrived with attendance on; continue skips the hide below.
            if (localConfigCoin.getOptionValue().equals("1"))
            {
              UserCoin localUserCoin = userCoin;
              if ((localUserCoin != null) && (localUserCoin.isAttendance()))
              {
                lnContainAttendance.setVisibility(View.VISIBLE);
                continue;
              }
            }
            lnContainAttendance.setVisibility(View.GONE);
          }
          else if (localConfigCoin.getOptionName().equals(CommonEnum.RemoteConfigKey.ObjectAttendanceDate.getValue()))
          {
            String optionValue = localConfigCoin.getOptionValue();
            DateAttendance localDateAttendance = new Gson().fromJson(optionValue, DateAttendance.class);
            if (localDateAttendance != null) {
              bindViewAttendance(localDateAttendance);
            }
          }
        }
        // saving of the yearly package, counted in monthly prices
        int i = monthPrice;
        // Example: a month price of 100 and a year price of 900 give (1200 - 900) / 100 = 3.
        // Integer division drops the remainder, so a year price of 950 gives 2.
        tvDownUpto.setText(String.format(getString(2131888543), new Object[] { String.valueOf((i * 12 - yearPrice) / i) }));
        bindViewHideAds();
        loadDataDone();
      }
      return;
    }
    catch (Exception localException)
    {
      CommonUtils.logException(localException, "MyCoinActivity bindConfigCoin");
    }
  }

  @Override
  public void onUserCoinLoaded(UserCoin paramUserCoin)
  {
    // A null user coin is ignored, and the earlier state stays in place.
    if (paramUserCoin != null) {
      try
      {
        userCoin = paramUserCoin;
        // Stores the check-in state. If the config has already arrived, the strip and section are
        // redrawn below; otherwise bindConfigCoin redraws them.
        attendancePosition = paramUserCoin.getAttendancePosition();
        attendanceToday = paramUserCoin.isAttendanceToday();
        totalCoin = paramUserCoin.getTotalCoin();
        UserSettings.setTotalCoin(paramUserCoin.getTotalCoin());
        tvTotalCoin.setText(String.format(getString(2131887173), new Object[] { CommonUtils.formatCurrencyWithSymbol(this, paramUserCoin.getTotalCoin(), null) }));
        // configCoins stays null until a non-empty config has been applied.
        if (configCoins != null) {
          for (ConfigCoin localConfigCoin : configCoins) {
            if (localConfigCoin.getOptionName().equals(CommonEnum.RemoteConfigKey.UsingAttendance.getValue())) {
              // Same rule as the config callback: the section is visible only when the switch is
              // "1" and the user has attendance.
              lnContainAttendance.setVisibility((localConfigCoin.getOptionValue().equals("1") && paramUserCoin.isAttendance()) ? View.VISIBLE : View.GONE);
            } else if (localConfigCoin.getOptionName().equals(CommonEnum.RemoteConfigKey.ObjectAttendanceDate.getValue())) {
              DateAttendance localDateAttendance = new Gson().fromJson(localConfigCoin.getOptionValue(), DateAttendance.class);
              if (localDateAttendance != null) {
                bindViewAttendance(localDateAttendance);
              }
            }
          }
        }
      }
      catch (Exception localException)
      {
        CommonUtils.logException(localException, "MyCoinActivity checkStateCoin");
      }
    }
  }

  @Override
  public int getLayoutId()
  {
    return 2131492982;
  }

  @Override
  public String getScreenName()
  {
    return FragmentConstants.pointsOfYou;
  }

  /**
   * Styles the status bar, binds the views, creates the presenter and, only when online, requests
   * the user coin state and the config. Offline, a toast appears and the progress bar stays,
   * because loadDataDone is reached only from the config callback.
   */
  @Override
  public void initData()
  {
    try
    {
      getWindow().setStatusBarColor(getResources().getColor(2131100866));
      // 8192 is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws dark status bar icons over the
      // light color set above.
      getWindow().getDecorView().setSystemUiVisibility(8192);
      initView();
      presenter = new MyCoinPresenter(this);
      presenter.setContext(this);
      if (CommonUtils.isNetworkConnected())
      {
        presenter.checkCoin();
        presenter.configCoin();
      }
      else
      {
        CommonUtils.showToastError(this, getString(2131888210));
      }
      bindView();
    }
    catch (Exception localException)
    {
      CommonUtils.logException(localException, "MyCoinActivity  activityGettingStarted");
    }
  }

  @Override
  public void onDestroy()
  {
    presenter = null;
    super.onDestroy();
  }

  /**
   * Routes taps by view id. The month, year, history and back ids match those wired in
   * MyCoinActivityV2_ViewBinding.
   */
  @OnClick
  public void onViewClicked(View paramView)
  {
    CommonUtils.enableView(paramView);
    switch (paramView.getId())
    {
      default: 
        return;
      case 2131299113: 
        CommonUtils.gotoActivity(this, UpgradePremiumActivity.class);
        return;
      case 2131297949: 
        // Both package buttons send the current price and period. Until onConfigCoinLoaded sets
        // the prices, they are 0.
        presenter.checkCoinBeforeUse(UserSettings.getUserId(), yearPrice, CommonEnum.SubscriptionPeriod.Yearly.getValue());
        return;
      case 2131297948: 
        presenter.checkCoinBeforeUse(UserSettings.getUserId(), monthPrice, CommonEnum.SubscriptionPeriod.Monthly.getValue());
        return;
      case 2131297691: 
        // The share screen receives the config and the user coin as JSON. A field that is still
        // null is serialized as the text null.
        Intent intent = new Intent(this, IntroduceShareCoinActivity.class);
        intent.putExtra("PASS_CONFIG_COIN", new Gson().toJson(configCoins));
        intent.putExtra("PASS_USER_INFO", new Gson().toJson(userCoin));
        startActivity(intent);
        return;
      case 2131296486: 
        // History needs a connection; offline, a warning dialog is shown instead.
        if (CommonUtils.isNetworkConnected()) {
          CommonUtils.gotoActivity(this, HistoryTransactionCoinActivity.class);
        } else {
          CommonUtils.showWarningDialog(this, getString(2131886515));
        }
        return;
      case 2131296450: 
        if (CommonUtils.isNetworkConnected())
        {
          // purchasing blocks repeated loadCoinInfo requests while it is true.
          if (!purchasing)
          {
            purchasing = true;
            presenter.loadCoinInfo();
          }
        }
        else {
          CommonUtils.showWarningDialog(this, getString(2131886515));
        }
        return;
      case 2131296451: 
        onBack();
        return;
    }
  }

  /**
   * Shown when showDialogConfirmUpgrade gets false. Its upgrade action opens
   * UpgradePremiumActivity, and cancel does nothing.
   */
  public void showUpgradePromptDialog()
  {
    try
    {
      UpgradePremiumDialog localUpgradePremiumDialog = new UpgradePremiumDialog(this, this, CommonUtils.parseDateOrMinimum(""), new UpgradePremiumDialog.UpgradeListener()
      {
        @Override
        public void onCancel() {}

        @Override
        public void onUpgrade()
        {
          startActivity(new Intent(MyCoinActivity.this, UpgradePremiumActivity.class));
        }
      });
      localUpgradePremiumDialog.show();
    }
    catch (Exception localException)
    {
      CommonUtils.logException(localException, "MyCoinActivity showDialogExploreSuccess");
    }
  }

  /**
   * Shows the extension success dialog for the given end date.
   */
  public void showExploreSuccessDialog(Date paramDate)
  {
    try
    {
      ExtendSuccessDialog dialog = new ExtendSuccessDialog(this, this, paramDate);
      dialog.show();
    }
    catch (Exception localException)
    {
      CommonUtils.logException(localException, "MyCoinActivity showDialogExploreSuccess");
    }
  }

  /**
   * With true, opens the coin confirm dialog. Its text is chosen by premium status, with the cost
   * formatted as currency, and skuDetails becomes the product id passed to useCoin on confirm.
   * With false, opens the upgrade prompt instead.
   */
  @Override
  public void showDialogConfirmUpgrade(boolean paramBoolean, int paramInt, String skuDetails)
  {
    try
    {
      if (paramBoolean)
      {
        if (CommonUtils.isUserPremium())
          showDialog(String.format(getString(2131888057), new Object[] { CommonUtils.formatCurrencyWithSymbol(this, paramInt, null) }), skuDetails, paramInt);
        else {
          showDialog(String.format(getString(2131888056), new Object[] { CommonUtils.formatCurrencyWithSymbol(this, paramInt, null) }), skuDetails, paramInt);
        }
      }
      else
        showUpgradePromptDialog();
    }
    catch (Exception localException)
    {
      CommonUtils.logException(localException, "MyCoinActivity showDialogConfirmUpgrade");
    }
  }
}
