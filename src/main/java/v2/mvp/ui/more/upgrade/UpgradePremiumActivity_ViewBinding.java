/*
 * Connects UpgradePremiumActivity to its inflated layout. The constructor looks up each required
 * view under source by id and stores it, cast to the expected widget type, in the activity's
 * public fields. For nine clickable views it also installs a debouncing listener that forwards the
 * clicked view to the activity's single onViewClicked(View) handler, so that handler can only tell
 * them apart by the view passed in. Those nine views are also kept in this object's own fields, so
 * unbind, which may run only once, can detach their listeners and drop every reference into the
 * activity.
 */
package v2.mvp.ui.more.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class UpgradePremiumActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null doubles as the marker that the
   * bindings were already cleared.
   */
  public UpgradePremiumActivity target;

  /**
   * The view* fields hold the uncast views that got a click listener, kept only so unbind can
   * remove those listeners later.
   */
  public View viewIvClose;

  public View viewLlForeverPay;

  public View viewTvRules;

  public View viewRlForUserVN;

  public View viewLnAgain;

  public View viewLnMonth;

  public View viewLnYear;

  /**
   * This view and viewLnChange receive a listener but no activity field, so this object holds the
   * only binding-side reference to them.
   */
  public View viewTvPriceForeverClearChange;

  public View viewLnChange;

  /**
   * source is the view tree searched by id. Every lookup is required, so a layout that lacks any
   * of these ids, or holds one under a different widget type, makes construction fail with an
   * exception that quotes the description string.
   */
  public UpgradePremiumActivity_ViewBinding(final UpgradePremiumActivity target, View source) {
    this.target = target;

    // view is reused for each lookup that also needs a listener, because the uncast view must be
    // saved in a view* field as well as cast into the activity.
    View view;
    // findRequiredView throws IllegalStateException quoting this description if iv_close is
    // absent; the text names both the field and the click method because the same view serves
    // both.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    // castView checks the widget type here and fails with a message naming the field, instead of a
    // bare ClassCastException surfacing later.
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is the final constructor parameter captured by the listener, not this.target, so
        // nulling the field in unbind does not stop a listener that is still attached.
        target.onViewClicked(v);
      }
    });
    // Display-only views use findRequiredViewAsType, which combines the lookup and the type check
    // and installs no listener.
    target.tvOldPriceMonth = Utils.findRequiredViewAsType(source, R.id.tv_old_price_month, "field 'tvOldPriceMonth'", CustomTextView.class);
    target.tvPriceMonth = Utils.findRequiredViewAsType(source, R.id.tv_price_month, "field 'tvPriceMonth'", CustomTextViewV2.class);
    target.tvPriceForever = Utils.findRequiredViewAsType(source, R.id.tv_price_forever, "field 'tvPriceForever'", CustomTextViewV2.class);
    target.lnUpgradeForever = Utils.findRequiredViewAsType(source, R.id.ln_upgrade_forever, "field 'lnUpgradeForever'", LinearLayout.class);
    // Same pattern as iv_close: required lookup, cast into the activity, raw view kept for unbind,
    // and clicks forwarded to onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_forever_pay, "field 'llForeverPay' and method 'onViewClicked'");
    target.llForeverPay = Utils.castView(view, R.id.ll_forever_pay, "field 'llForeverPay'", LinearLayout.class);
    viewLlForeverPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCompleteForever = Utils.findRequiredViewAsType(source, R.id.ll_complete_forever, "field 'llCompleteForever'", LinearLayout.class);
    target.lnUpgradeMonth = Utils.findRequiredViewAsType(source, R.id.ln_upgrade_month, "field 'lnUpgradeMonth'", LinearLayout.class);
    target.lnCompleteBuyMonth = Utils.findRequiredViewAsType(source, R.id.ln_complete_buy_month, "field 'lnCompleteBuyMonth'", LinearLayout.class);
    target.tvExpiredDateMonth = Utils.findRequiredViewAsType(source, R.id.tv_expired_date_month, "field 'tvExpiredDateMonth'", CustomTextView.class);
    target.tvOldPriceYear = Utils.findRequiredViewAsType(source, R.id.tv_old_price_year, "field 'tvOldPriceYear'", CustomTextView.class);
    target.tvPriceYearClear = Utils.findRequiredViewAsType(source, R.id.tv_price_year_clear, "field 'tvPriceYearClear'", CustomTextView.class);
    target.tvPriceForeverClear = Utils.findRequiredViewAsType(source, R.id.tv_price_forever_clear, "field 'tvPriceForeverClear'", CustomTextView.class);
    target.tvPriceYear = Utils.findRequiredViewAsType(source, R.id.tv_price_year, "field 'tvPriceYear'", CustomTextViewV2.class);
    target.lnUpgradeYear = Utils.findRequiredViewAsType(source, R.id.ln_upgrade_year, "field 'lnUpgradeYear'", LinearLayout.class);
    target.tvSaveMoney = Utils.findRequiredViewAsType(source, R.id.tv_save_money, "field 'tvSaveMoney'", CustomTextView.class);
    target.tvSaveMoneyForever = Utils.findRequiredViewAsType(source, R.id.tv_save_money_forever, "field 'tvSaveMoneyForever'", CustomTextView.class);
    target.lnCompleteBuyYear = Utils.findRequiredViewAsType(source, R.id.ln_complete_buy_year, "field 'lnCompleteBuyYear'", LinearLayout.class);
    target.lnCompleteBuyForever = Utils.findRequiredViewAsType(source, R.id.ln_complete_buy_forever, "field 'lnCompleteBuyForever'", LinearLayout.class);
    target.tvExpiredDateYear = Utils.findRequiredViewAsType(source, R.id.tv_expired_date_year, "field 'tvExpiredDateYear'", CustomTextView.class);
    target.tvExpiredDateForever = Utils.findRequiredViewAsType(source, R.id.tv_expired_date_forever, "field 'tvExpiredDateForever'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_rules, "field 'tvRules' and method 'onViewClicked'");
    target.tvRules = Utils.castView(view, R.id.tv_rules, "field 'tvRules'", CustomTextViewV2.class);
    viewTvRules = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lnUpgrade = Utils.findRequiredViewAsType(source, R.id.ln_upgrade, "field 'lnUpgrade'", LinearLayout.class);
    target.lnNoInternet = Utils.findRequiredViewAsType(source, R.id.ln_no_internet, "field 'lnNoInternet'", LinearLayout.class);
    target.tvEachMonth = Utils.findRequiredViewAsType(source, R.id.tv_each_month, "field 'tvEachMonth'", CustomTextView.class);
    target.tvEachYear = Utils.findRequiredViewAsType(source, R.id.tv_each_year, "field 'tvEachYear'", CustomTextView.class);
    target.tvEachForever = Utils.findRequiredViewAsType(source, R.id.tv_each_forever, "field 'tvEachForever'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_for_user_vn, "field 'rlForUserVN' and method 'onViewClicked'");
    target.rlForUserVN = Utils.castView(view, R.id.rl_for_user_vn, "field 'rlForUserVN'", RelativeLayout.class);
    viewRlForUserVN = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvForUserVN = Utils.findRequiredViewAsType(source, R.id.tv_for_user_vn, "field 'tvForUserVN'", CustomTextView.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ln_again, "field 'lnAgain' and method 'onViewClicked'");
    target.lnAgain = Utils.castView(view, R.id.ln_again, "field 'lnAgain'", LinearLayout.class);
    viewLnAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ln_month, "field 'lnMonth' and method 'onViewClicked'");
    target.lnMonth = Utils.castView(view, R.id.ln_month, "field 'lnMonth'", LinearLayout.class);
    viewLnMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCompleteMonth = Utils.findRequiredViewAsType(source, R.id.ll_complete_month, "field 'llCompleteMonth'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ln_year, "field 'lnYear' and method 'onViewClicked'");
    target.lnYear = Utils.castView(view, R.id.ln_year, "field 'lnYear'", LinearLayout.class);
    viewLnYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCompleteYear = Utils.findRequiredViewAsType(source, R.id.ll_complete_year, "field 'llCompleteYear'", LinearLayout.class);
    // Wired only for clicks: the description names just the method, and no activity field receives
    // this view.
    view = Utils.findRequiredView(source, R.id.tv_price_forever_clear_change, "method 'onViewClicked'");
    viewTvPriceForeverClearChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like the view above, ln_change gets a listener but no activity field.
    view = Utils.findRequiredView(source, R.id.ln_change, "method 'onViewClicked'");
    viewLnChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must be called at most once. Afterwards the activity's bound fields are null, and a second
   * call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    // The target is copied to a local and this.target is nulled before anything else, so a
    // repeated call hits the guard at once.
    UpgradePremiumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be released while the activity object lives on;
    // any code that reads these fields after unbind gets null.
    target.ivClose = null;
    target.tvOldPriceMonth = null;
    target.tvPriceMonth = null;
    target.tvPriceForever = null;
    target.lnUpgradeForever = null;
    target.llForeverPay = null;
    target.llCompleteForever = null;
    target.lnUpgradeMonth = null;
    target.lnCompleteBuyMonth = null;
    target.tvExpiredDateMonth = null;
    target.tvOldPriceYear = null;
    target.tvPriceYearClear = null;
    target.tvPriceForeverClear = null;
    target.tvPriceYear = null;
    target.lnUpgradeYear = null;
    target.tvSaveMoney = null;
    target.tvSaveMoneyForever = null;
    target.lnCompleteBuyYear = null;
    target.lnCompleteBuyForever = null;
    target.tvExpiredDateYear = null;
    target.tvExpiredDateForever = null;
    target.tvRules = null;
    target.lnUpgrade = null;
    target.lnNoInternet = null;
    target.tvEachMonth = null;
    target.tvEachYear = null;
    target.tvEachForever = null;
    target.rlForUserVN = null;
    target.tvForUserVN = null;
    target.rlProgress = null;
    target.lnAgain = null;
    target.lnMonth = null;
    target.llCompleteMonth = null;
    target.lnYear = null;
    target.llCompleteYear = null;

    // Each listener captures the activity, so removing it cuts the path from the views back to it.
    // These calls rely on the constructor having completed, since that is where every view* field
    // was set.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewLlForeverPay.setOnClickListener(null);
    viewLlForeverPay = null;
    viewTvRules.setOnClickListener(null);
    viewTvRules = null;
    viewRlForUserVN.setOnClickListener(null);
    viewRlForUserVN = null;
    viewLnAgain.setOnClickListener(null);
    viewLnAgain = null;
    viewLnMonth.setOnClickListener(null);
    viewLnMonth = null;
    viewLnYear.setOnClickListener(null);
    viewLnYear = null;
    // The two listener-only views are cleared here too, even though no activity field was ever set
    // for them.
    viewTvPriceForeverClearChange.setOnClickListener(null);
    viewTvPriceForeverClearChange = null;
    viewLnChange.setOnClickListener(null);
    viewLnChange = null;
  }
}
