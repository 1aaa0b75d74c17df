package v2.mvp.ui.tripevent.divisionmoney;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.facebook.R;

import unnamed.gf7;
import unnamed.z31;

import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.MISAAutoCompleteTextView;

/**
 * Binds MoneyDivisionFragment's view fields from the root view and wires five click handlers.
 * unbind() clears the fields and removes the listeners.
 */
public class MoneyDivisionFragment_ViewBinding implements Unbinder {
  public MoneyDivisionFragment target;

  /**
   * Views with click listeners are kept here so unbind() can detach their listeners after the
   * fragment's fields are nulled.
   */
  public View btnCalculateView;

  public View lnHeaderExpenseView;

  public View lnSurplusView;

  public View lnPersonDevisionView;

  public View llTotalAmountIncomeView;

  public MoneyDivisionFragment_ViewBinding(final MoneyDivisionFragment target, View source) {
    this.target = target;

    View view;
    // The same view is assigned to the fragment field and stored in btnCalculateView. The stored
    // copy lets unbind() remove its listener once the field is gone.
    view = gf7.b(source, 2131296453, "field 'btnCalculate' and method 'onBtnCalculateClicked'");
    target.btnCalculate = gf7.a(view, 2131296453, "field 'btnCalculate'", CustomButtonV2.class);
    btnCalculateView = view;
    view.setOnClickListener(new z31() {
      @Override
      public void b(View v) {
        target.onBtnCalculateClicked();
      }
    });
    target.tvAmountExpenseTotal = gf7.c(source, 2131298726, "field 'tvAmountExpenseTotal'", CustomTextView.class);
    target.tvAmountSponsor = gf7.c(source, 2131298736, "field 'tvAmountSponsor'", CustomTextView.class);
    target.lnContent = gf7.c(source, 2131297744, "field 'lnContent'", LinearLayout.class);
    target.tvPerson = gf7.c(source, 2131299101, "field 'tvPerson'", CustomTextView.class);
    target.tvAmountEqually = gf7.c(source, 2131298724, "field 'tvAmountEqually'", CustomTextView.class);
    target.tvAmountSurplus = gf7.c(source, 2131298737, "field 'tvAmountSurplus'", CustomTextView.class);
    target.radioFund = gf7.c(source, 2131298300, "field 'radioFund'", RadioButton.class);
    target.radioCompensator = gf7.c(source, 2131298295, "field 'radioCompensator'", RadioButton.class);
    target.tvSuggessPerson = gf7.c(source, 2131299207, "field 'tvSuggessPerson'", MISAAutoCompleteTextView.class);
    target.RnSurplus = gf7.c(source, 2131296283, "field 'RnSurplus'", RelativeLayout.class);
    // Unlike the numeric ids around it, this id comes from com.facebook.R.id.scrollView. The
    // binding therefore depends on that resource class holding the id the layout uses.
    target.scrollView = gf7.c(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = gf7.b(source, 2131297838, "field 'lnHeaderExpense' and method 'onViewClicked'");
    target.lnHeaderExpense = gf7.a(view, 2131297838, "field 'lnHeaderExpense'", LinearLayout.class);
    lnHeaderExpenseView = view;
    view.setOnClickListener(new z31() {
      @Override
      public void b(View v) {
        target.onViewClicked();
      }
    });
    target.tvsponsor = gf7.c(source, 2131299378, "field 'tvsponsor'", CustomTextView.class);
    target.TotalSponsor = gf7.c(source, 2131296297, "field 'TotalSponsor'", LinearLayout.class);
    target.tvDivision = gf7.c(source, 2131298898, "field 'tvDivision'", CustomTextView.class);
    // vSeparator is bound as a plain View, with no class argument.
    target.vSeparator = gf7.b(source, 2131299493, "field 'vSeparator'");
    target.tv = gf7.c(source, 2131298684, "field 'tv'", CustomTextView.class);
    target.tv2 = gf7.c(source, 2131298685, "field 'tv2'", CustomTextView.class);
    target.lnSeparator = gf7.c(source, 2131297992, "field 'lnSeparator'", LinearLayout.class);
    target.tvHeader = gf7.c(source, 2131298970, "field 'tvHeader'", CustomTextView.class);
    target.tvPersonDevision = gf7.c(source, 2131299103, "field 'tvPersonDevision'", CustomTextView.class);
    target.tvPersonAmount = gf7.c(source, 2131299102, "field 'tvPersonAmount'", CustomTextView.class);
    target.tvBalance = gf7.c(source, 2131298758, "field 'tvBalance'", CustomTextView.class);
    view = gf7.b(source, 2131298039, "field 'lnSurplus' and method 'onViewlnSurplus'");
    target.lnSurplus = gf7.a(view, 2131298039, "field 'lnSurplus'", LinearLayout.class);
    lnSurplusView = view;
    view.setOnClickListener(new z31() {
      @Override
      public void b(View v) {
        target.onViewlnSurplus();
      }
    });
    view = gf7.b(source, 2131297937, "field 'lnPersonDevision' and method 'onViewPersonDevisionClicked'");
    target.lnPersonDevision = gf7.a(view, 2131297937, "field 'lnPersonDevision'", LinearLayout.class);
    lnPersonDevisionView = view;
    view.setOnClickListener(new z31() {
      @Override
      public void b(View v) {
        target.onViewPersonDevisionClicked();
      }
    });
    target.tvTotalAmountIncome = gf7.c(source, 2131299293, "field 'tvTotalAmountIncome'", CustomTextView.class);
    target.viewEditTextMoney = gf7.c(source, 2131299514, "field 'viewEditTextMoney'", CustomEditTextMoneyV2.class);
    view = gf7.b(source, 2131297639, "field 'llTotalAmountIncome' and method 'onViewllTotalAmountIncome'");
    target.llTotalAmountIncome = gf7.a(view, 2131297639, "field 'llTotalAmountIncome'", LinearLayout.class);
    llTotalAmountIncomeView = view;
    view.setOnClickListener(new z31() {
      @Override
      public void b(View v) {
        target.onViewllTotalAmountIncome();
      }
    });
    target.ivBalance = gf7.c(source, 2131297266, "field 'ivBalance'", ImageView.class);
    target.ivToltalAmount = gf7.c(source, 2131297465, "field 'ivToltalAmount'", ImageView.class);
    target.lnBottom = gf7.c(source, 2131297694, "field 'lnBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MoneyDivisionFragment target = this.target;
    // A second call throws. target is cleared before any field, so a repeated unbind fails at once
    // and never half-clears.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the fragment keeps no references into its destroyed view
    // hierarchy.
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

    // Listeners are removed through the stored views, not through the fragment fields nulled
    // above. These fields are set only by the constructor, so unbind() expects exactly one prior
    // construction.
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
