/*
 * Connects MoneyDivisionFragment's view fields and click handlers to its inflated layout. The
 * constructor looks up every required view under source, checks its type and writes it into the
 * fragment. Five of those views also get click listeners that call a handler method on the
 * fragment, and they are kept in this object's own fields. unbind must come after the constructor
 * and only once: it nulls every fragment field, detaches the five listeners and drops the target,
 * so a second call throws.
 */
package v2.mvp.ui.tripevent.divisionmoney;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.facebook.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.MISAAutoCompleteTextView;

public class MoneyDivisionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  public MoneyDivisionFragment target;

  /**
   * Each of these five fields keeps a clickable view only so unbind can remove its listener after
   * the matching fragment field has been nulled.
   */
  public View btnCalculateView;

  public View lnHeaderExpenseView;

  public View lnSurplusView;

  public View lnPersonDevisionView;

  public View llTotalAmountIncomeView;

  public MoneyDivisionFragment_ViewBinding(final MoneyDivisionFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a fragment field and a listener.
    View view;
    // findRequiredView throws if source has no view with this id. The description string names
    // both the field and the method in that error.
    view = Utils.findRequiredView(source, 2131296453, "field 'btnCalculate' and method 'onBtnCalculateClicked'");
    // castView throws with the same description when the view found is not a CustomButtonV2.
    target.btnCalculate = Utils.castView(view, 2131296453, "field 'btnCalculate'", CustomButtonV2.class);
    btnCalculateView = view;
    // DebouncingOnClickListener drops a tap that arrives before the main thread has finished with
    // the previous click, so a quick double tap calls onBtnCalculateClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCalculateClicked();
      }
    });
    // Views without handlers use findRequiredViewAsType, which does the lookup and the type check
    // in one call.
    target.tvAmountExpenseTotal = Utils.findRequiredViewAsType(source, 2131298726, "field 'tvAmountExpenseTotal'", CustomTextView.class);
    target.tvAmountSponsor = Utils.findRequiredViewAsType(source, 2131298736, "field 'tvAmountSponsor'", CustomTextView.class);
    target.lnContent = Utils.findRequiredViewAsType(source, 2131297744, "field 'lnContent'", LinearLayout.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, 2131299101, "field 'tvPerson'", CustomTextView.class);
    target.tvAmountEqually = Utils.findRequiredViewAsType(source, 2131298724, "field 'tvAmountEqually'", CustomTextView.class);
    target.tvAmountSurplus = Utils.findRequiredViewAsType(source, 2131298737, "field 'tvAmountSurplus'", CustomTextView.class);
    target.radioFund = Utils.findRequiredViewAsType(source, 2131298300, "field 'radioFund'", RadioButton.class);
    target.radioCompensator = Utils.findRequiredViewAsType(source, 2131298295, "field 'radioCompensator'", RadioButton.class);
    target.tvSuggessPerson = Utils.findRequiredViewAsType(source, 2131299207, "field 'tvSuggessPerson'", MISAAutoCompleteTextView.class);
    target.RnSurplus = Utils.findRequiredViewAsType(source, 2131296283, "field 'RnSurplus'", RelativeLayout.class);
    // The id for this lookup comes from the imported R class rather than a literal.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // This header row gets the same lookup, cast and debounced listener, here calling
    // onViewClicked.
    view = Utils.findRequiredView(source, 2131297838, "field 'lnHeaderExpense' and method 'onViewClicked'");
    target.lnHeaderExpense = Utils.castView(view, 2131297838, "field 'lnHeaderExpense'", LinearLayout.class);
    lnHeaderExpenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvsponsor = Utils.findRequiredViewAsType(source, 2131299378, "field 'tvsponsor'", CustomTextView.class);
    target.TotalSponsor = Utils.findRequiredViewAsType(source, 2131296297, "field 'TotalSponsor'", LinearLayout.class);
    target.tvDivision = Utils.findRequiredViewAsType(source, 2131298898, "field 'tvDivision'", CustomTextView.class);
    // findRequiredView returns a plain View, so this field is assigned with no type check.
    target.vSeparator = Utils.findRequiredView(source, 2131299493, "field 'vSeparator'");
    target.tv = Utils.findRequiredViewAsType(source, 2131298684, "field 'tv'", CustomTextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, 2131298685, "field 'tv2'", CustomTextView.class);
    target.lnSeparator = Utils.findRequiredViewAsType(source, 2131297992, "field 'lnSeparator'", LinearLayout.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, 2131298970, "field 'tvHeader'", CustomTextView.class);
    target.tvPersonDevision = Utils.findRequiredViewAsType(source, 2131299103, "field 'tvPersonDevision'", CustomTextView.class);
    target.tvPersonAmount = Utils.findRequiredViewAsType(source, 2131299102, "field 'tvPersonAmount'", CustomTextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, 2131298758, "field 'tvBalance'", CustomTextView.class);
    // Tapping this row calls onViewlnSurplus through the same debounced listener.
    view = Utils.findRequiredView(source, 2131298039, "field 'lnSurplus' and method 'onViewlnSurplus'");
    target.lnSurplus = Utils.castView(view, 2131298039, "field 'lnSurplus'", LinearLayout.class);
    lnSurplusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewlnSurplus();
      }
    });
    // Tapping this row calls onViewPersonDevisionClicked.
    view = Utils.findRequiredView(source, 2131297937, "field 'lnPersonDevision' and method 'onViewPersonDevisionClicked'");
    target.lnPersonDevision = Utils.castView(view, 2131297937, "field 'lnPersonDevision'", LinearLayout.class);
    lnPersonDevisionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewPersonDevisionClicked();
      }
    });
    target.tvTotalAmountIncome = Utils.findRequiredViewAsType(source, 2131299293, "field 'tvTotalAmountIncome'", CustomTextView.class);
    target.viewEditTextMoney = Utils.findRequiredViewAsType(source, 2131299514, "field 'viewEditTextMoney'", CustomEditTextMoneyV2.class);
    // This is the last clickable view. Its listener calls onViewllTotalAmountIncome.
    view = Utils.findRequiredView(source, 2131297639, "field 'llTotalAmountIncome' and method 'onViewllTotalAmountIncome'");
    target.llTotalAmountIncome = Utils.castView(view, 2131297639, "field 'llTotalAmountIncome'", LinearLayout.class);
    llTotalAmountIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewllTotalAmountIncome();
      }
    });
    target.ivBalance = Utils.findRequiredViewAsType(source, 2131297266, "field 'ivBalance'", ImageView.class);
    target.ivToltalAmount = Utils.findRequiredViewAsType(source, 2131297465, "field 'ivToltalAmount'", ImageView.class);
    target.lnBottom = Utils.findRequiredViewAsType(source, 2131297694, "field 'lnBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field is nulled before anything else, so the guard
    // rejects any repeat call.
    MoneyDivisionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every fragment field set in the constructor is nulled here, so the fragment keeps no view
    // references once its view is gone.
    target.btnCalculate = null;
    target.tvAmountExpenseTotal = null;
    target.tvAmountSponsor = null;
    target.lnContent = null;
    target.tvPerson = null;
    target.tvAmountEqually = null;
    target.tvAmountSurplus = null;
    target.radioFund = null;
    target.radioCompensator = null;
    target.tvSuggessPerson = null;
    target.RnSurplus = null;
    target.scrollView = null;
    target.lnHeaderExpense = null;
    target.tvsponsor = null;
    target.TotalSponsor = null;
    target.tvDivision = null;
    target.vSeparator = null;
    target.tv = null;
    target.tv2 = null;
    target.lnSeparator = null;
    target.tvHeader = null;
    target.tvPersonDevision = null;
    target.tvPersonAmount = null;
    target.tvBalance = null;
    target.lnSurplus = null;
    target.lnPersonDevision = null;
    target.tvTotalAmountIncome = null;
    target.viewEditTextMoney = null;
    target.llTotalAmountIncome = null;
    target.ivBalance = null;
    target.ivToltalAmount = null;
    target.lnBottom = null;

    // Each listener is an anonymous class holding target. They are removed before the stored views
    // are dropped.
    btnCalculateView.setOnClickListener(null);
    btnCalculateView = null;
    lnHeaderExpenseView.setOnClickListener(null);
    lnHeaderExpenseView = null;
    lnSurplusView.setOnClickListener(null);
    lnSurplusView = null;
    lnPersonDevisionView.setOnClickListener(null);
    lnPersonDevisionView = null;
    llTotalAmountIncomeView.setOnClickListener(null);
    llTotalAmountIncomeView = null;
  }
}
