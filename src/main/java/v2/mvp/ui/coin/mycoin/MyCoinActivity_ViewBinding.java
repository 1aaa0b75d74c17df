/*
 * Binds the views of MyCoinActivity's layout into the activity's fields and attaches the click
 * handlers. The constructor looks up every view by id in the given source view and stores it on
 * the target. For clickable views it also keeps a private reference, because some of them have no
 * field on the activity. unbind reverses all of this: it clears the target's fields and detaches
 * every listener. It may run only once, since a second call finds the target already cleared and
 * throws.
 */
package v2.mvp.ui.coin.mycoin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import com.robinhood.ticker.TickerView;
import vn.com.cyretro.misafinancialbook.R;

public class MyCoinActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; unbind sets it to null, and the null is how a repeated unbind
   * is detected.
   */
  public MyCoinActivity target;

  /**
   * These View fields exist only so unbind can remove their click listeners; back, close and info
   * have no field on the activity, so these are their only references.
   */
  public View backView;

  public View btnAttendanceView;

  public View lnBannerView;

  public View lnPremiumOneMonthView;

  public View closeView;

  public View infoView;

  public View lnPremiumOneYearView;

  public MyCoinActivity_ViewBinding(final MyCoinActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing from
    // the layout or the view has another type, so every id here must exist in the activity's
    // layout.
    target.tvTotalCoin = Utils.findRequiredViewAsType(source, R.id.tv_total_coin, "field 'tvTotalCoin'", TickerView.class);
    target.tvSlogan = Utils.findRequiredViewAsType(source, R.id.tv_slogan, "field 'tvSlogan'", TextView.class);
    target.lnAttendance2 = Utils.findRequiredViewAsType(source, R.id.ln_attendance_2, "field 'lnAttendance2'", LinearLayout.class);
    // Clickable views are found first and cast afterwards because the same view serves as both a
    // typed field and a click source; the quoted text names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_attendance, "field 'btnAttendance' and method 'onViewClicked'");
    target.btnAttendance = Utils.castView(view, R.id.btn_attendance, "field 'btnAttendance'", CustomTextView.class);
    btnAttendanceView = view;
    // Every click goes through DebouncingOnClickListener to one shared onViewClicked, which has to
    // tell the views apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ln_banner, "field 'lnBanner' and method 'onViewClicked'");
    target.lnBanner = Utils.castView(view, R.id.ln_banner, "field 'lnBanner'", LinearLayout.class);
    lnBannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ln_premium_one_month, "field 'lnPremiumOneMonth' and method 'onViewClicked'");
    target.lnPremiumOneMonth = Utils.castView(view, R.id.ln_premium_one_month, "field 'lnPremiumOneMonth'", LinearLayout.class);
    lnPremiumOneMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ln_premium_one_year, "field 'lnPremiumOneYear' and method 'onViewClicked'");
    target.lnPremiumOneYear = Utils.castView(view, R.id.ln_premium_one_year, "field 'lnPremiumOneYear'", LinearLayout.class);
    lnPremiumOneYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lnContainHideAds = Utils.findRequiredViewAsType(source, R.id.ln_contain_hideAds, "field 'lnContainHideAds'", LinearLayout.class);
    target.tvCoinYear = Utils.findRequiredViewAsType(source, R.id.tv_coin_year, "field 'tvCoinYear'", TextView.class);
    target.tvCoinMonth = Utils.findRequiredViewAsType(source, R.id.tv_coin_month, "field 'tvCoinMonth'", TextView.class);
    target.lnContainAttendance = Utils.findRequiredViewAsType(source, R.id.ln_contain_attendance, "field 'lnContainAttendance'", LinearLayout.class);
    target.tvDownUpto = Utils.findRequiredViewAsType(source, R.id.tv_down_upto, "field 'tvDownUpto'", TextView.class);
    target.tvTitleUpgrade = Utils.findRequiredViewAsType(source, R.id.tv_title_upgrade, "field 'tvTitleUpgrade'", TextView.class);
    target.lnContent = Utils.findRequiredViewAsType(source, R.id.ln_content, "field 'lnContent'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // btn_back, btn_close and btn_info are bound only for clicks, with no field on the activity,
    // so the local reference kept here is the only one.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_info, "method 'onViewClicked'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyCoinActivity target = this.target;
    // Reading and nulling this.target before anything else makes a second unbind fail at once
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields releases the views it would otherwise keep referencing
    // after unbinding.
    target.tvTotalCoin = null;
    target.tvSlogan = null;
    target.lnAttendance2 = null;
    target.btnAttendance = null;
    target.lnBanner = null;
    target.lnPremiumOneMonth = null;
    target.tvOldPrice = null;
    target.lnPremiumOneYear = null;
    target.lnContainHideAds = null;
    target.tvCoinYear = null;
    target.tvCoinMonth = null;
    target.lnContainAttendance = null;
    target.tvDownUpto = null;
    target.tvTitleUpgrade = null;
    target.lnContent = null;
    target.progressBar = null;

    // Removing each listener drops the anonymous listener objects, which capture the activity,
    // from the views before the references are cleared.
    btnAttendanceView.setOnClickListener(null);
    btnAttendanceView = null;
    lnBannerView.setOnClickListener(null);
    lnBannerView = null;
    lnPremiumOneMonthView.setOnClickListener(null);
    lnPremiumOneMonthView = null;
    lnPremiumOneYearView.setOnClickListener(null);
    lnPremiumOneYearView = null;
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    infoView.setOnClickListener(null);
    infoView = null;
  }
}
