/*
 * Wires MyCoinActivityV2's views to its fields and tap handlers, in the ButterKnife binder style.
 * The constructor looks up each view by id in the given root, casts it to the field's type and
 * assigns it. Five clickable views also get a debounced listener that forwards to
 * target.onViewClicked. Those five views are kept in fields so unbind can detach their listeners;
 * unbind clears every field on the target and refuses a second call.
 */
package v2.mvp.ui.coin.mycoin;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import com.robinhood.ticker.TickerView;

public class MyCoinActivityV2_ViewBinding
 implements Unbinder
{
  /**
   * The bound screen. unbind sets it to null, which is how a repeated unbind is detected.
   */
  public MyCoinActivityV2 target;
  /**
   * Kept only so unbind can remove the click listeners set here.
   */
  public View shareView;
  public View historyView;
  public View backView;
  public View premiumMonthView;
  public View premiumYearView;

  /**
   * Every lookup goes through ButterKnife's required-view helpers, which throw
   * IllegalStateException naming the field when the id is missing or the view has the wrong type.
   * The layout must therefore contain all these ids.
   */
  public MyCoinActivityV2_ViewBinding(MyCoinActivityV2 target, View view)
  {
    this.target = target;
    target.tvTotalCoin = Utils.findRequiredViewAsType(view, 2131299301, "field 'tvTotalCoin'", TickerView.class);
    View shareButton = Utils.findRequiredView(view, 2131299169, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(shareButton, 2131299169, "field 'tvShare'", CustomTextView.class);
    shareView = shareButton;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread
    // after the current click, so a double tap does not run onViewClicked twice.
    shareButton.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    View historyButton = Utils.findRequiredView(view, 2131296486, "field 'btnHistory' and method 'onViewClicked'");
    target.btnHistory = Utils.castView(historyButton, 2131296486, "field 'btnHistory'", ImageView.class);
    historyView = historyButton;
    historyButton.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    View backButton = Utils.findRequiredView(view, 2131296451, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(backButton, 2131296451, "field 'btnBack'", ImageView.class);
    backView = backButton;
    backButton.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    // The fields from here on are display-only: they are looked up and cast but get no listener.
    target.lnTitleShareCoin = Utils.findRequiredViewAsType(view, 2131298056, "field 'lnTitleShareCoin'", LinearLayout.class);
    target.tvSlogan = Utils.findRequiredViewAsType(view, 2131299177, "field 'tvSlogan'", CustomTextViewV2.class);
    target.ivStarsLeft = Utils.findRequiredViewAsType(view, 2131297447, "field 'ivStarsLeft'", ImageView.class);
    target.ivStarsRight = Utils.findRequiredViewAsType(view, 2131297448, "field 'ivStarsRight'", ImageView.class);
    target.lnAttendanceCoin = Utils.findRequiredViewAsType(view, 2131297680, "field 'lnAttendanceCoin'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(view, 2131298437, "field 'rlTop'", RelativeLayout.class);
    target.lnGetCoin = Utils.findRequiredViewAsType(view, 2131297830, "field 'lnGetCoin'", LinearLayout.class);
    target.lnContainAttendance = Utils.findRequiredViewAsType(view, 2131297738, "field 'lnContainAttendance'", LinearLayout.class);
    target.lnContent = Utils.findRequiredViewAsType(view, 2131297744, "field 'lnContent'", LinearLayout.class);
    target.tvTitleUpgrade = Utils.findRequiredViewAsType(view, 2131299280, "field 'tvTitleUpgrade'", TextView.class);
    target.tvCoinMonth = Utils.findRequiredViewAsType(view, 2131298811, "field 'tvCoinMonth'", CustomTextViewV2.class);
    // The month and year package rows are clickable containers, so the listener goes on the
    // LinearLayout itself rather than on a child.
    View premiumMonthButton = Utils.findRequiredView(view, 2131297948, "field 'lnPremiumOneMonth' and method 'onViewClicked'");
    target.lnPremiumOneMonth = Utils.castView(premiumMonthButton, 2131297948, "field 'lnPremiumOneMonth'", LinearLayout.class);
    premiumMonthView = premiumMonthButton;
    premiumMonthButton.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    target.tvCoinYear = Utils.findRequiredViewAsType(view, 2131298812, "field 'tvCoinYear'", CustomTextViewV2.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(view, 2131299076, "field 'tvOldPrice'", CustomTextView.class);
    View premiumYearButton = Utils.findRequiredView(view, 2131297949, "field 'lnPremiumOneYear' and method 'onViewClicked'");
    target.lnPremiumOneYear = Utils.castView(premiumYearButton, 2131297949, "field 'lnPremiumOneYear'", LinearLayout.class);
    premiumYearView = premiumYearButton;
    premiumYearButton.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    target.tvDownUpto = Utils.findRequiredViewAsType(view, 2131298902, "field 'tvDownUpto'", CustomTextView.class);
    target.lnContainHideAds = Utils.findRequiredViewAsType(view, 2131297739, "field 'lnContainHideAds'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(view, 2131298284, "field 'progressBar'", ProgressBar.class);
    target.tvAttentionCoin = Utils.findRequiredViewAsType(view, 2131298746, "field 'tvAttentionCoin'", CustomTextView.class);
    target.tvGetCoinTomorrow = Utils.findRequiredViewAsType(view, 2131298962, "field 'tvGetCoinTomorrow'", CustomTextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(view, 2131298577, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvShareToReceiveCoins = Utils.findRequiredViewAsType(view, 2131299171, "field 'tvShareToReceiveCoins'", CustomTextView.class);
    target.rlCoinList = Utils.findRequiredViewAsType(view, 2131298363, "field 'rlCoinList'", RelativeLayout.class);
    target.lnUsingCoin = Utils.findRequiredViewAsType(view, 2131298088, "field 'lnUsingCoin'", LinearLayout.class);
  }

  /**
   * Clears the fields first, then detaches the five listeners so those views no longer reference
   * the screen.
   */
  @Override
  public void unbind()
  {
    MyCoinActivityV2 activity = target;
    if (activity != null)
    {
      // Nulling target before anything else makes a second unbind fall through to the throw below.
      target = null;
      activity.tvTotalCoin = null;
      activity.tvShare = null;
      activity.btnHistory = null;
      activity.btnBack = null;
      activity.lnTitleShareCoin = null;
      activity.tvSlogan = null;
      activity.ivStarsLeft = null;
      activity.ivStarsRight = null;
      activity.lnAttendanceCoin = null;
      activity.rlTop = null;
      activity.lnGetCoin = null;
      activity.lnContainAttendance = null;
      activity.lnContent = null;
      activity.tvTitleUpgrade = null;
      activity.tvCoinMonth = null;
      activity.lnPremiumOneMonth = null;
      activity.tvCoinYear = null;
      activity.tvOldPrice = null;
      activity.lnPremiumOneYear = null;
      activity.tvDownUpto = null;
      activity.lnContainHideAds = null;
      activity.progressBar = null;
      activity.tvAttentionCoin = null;
      activity.tvGetCoinTomorrow = null;
      activity.swipeRefresh = null;
      activity.tvShareToReceiveCoins = null;
      activity.rlCoinList = null;
      activity.lnUsingCoin = null;
      shareView.setOnClickListener(null);
      shareView = null;
      historyView.setOnClickListener(null);
      historyView = null;
      backView.setOnClickListener(null);
      backView = null;
      premiumMonthView.setOnClickListener(null);
      premiumMonthView = null;
      premiumYearView.setOnClickListener(null);
      premiumYearView = null;
    }
    else
      throw new IllegalStateException("Bindings already cleared.");
  }
}
