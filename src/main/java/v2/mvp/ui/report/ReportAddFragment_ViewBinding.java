/*
 * Binds ReportAddFragment's view fields to views found under a root view and sends clicks on ten
 * of them to the fragment's single OnClick handler. The constructor looks up each view by id,
 * casts it to the field's type and assigns it to the target. It also keeps the clickable views in
 * this binding's own fields so their listeners can be removed later. unbind undoes this once: it
 * clears the fragment's fields, detaches the listeners and drops this binding's references.
 */
package v2.mvp.ui.report;

import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.ItemBudgetV3;
import v2.mvp.customview.ReportMenuItem;

public class ReportAddFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  public ReportAddFragment reportAddFragment;

  /**
   * Untyped references to each clickable view, held here so unbind can remove listeners after the
   * fragment's own fields have already been nulled.
   */
  public View menuCurrentFinanceView;

  public View llCurrentFinanceView;

  public View llIncomeAndExpenditureSituationView;

  public View menuSpendingAnalysisView;

  public View menuObjectCollectOrSpendView;

  public View menuFinancialAnalysisView;

  public View menuIncomeAndExpenditureSituationView;

  public View menuTrackDebtView;

  public View menuTripOrEventView;

  public View menuSpendingIncomeAnalysisView;

  /**
   * target and source must be non-null, and source is the hierarchy searched. If any lookup fails,
   * because the id is absent or the view has another type, ButterKnife throws and binding stops,
   * with the fields assigned before that point left set.
   */
  public ReportAddFragment_ViewBinding(final ReportAddFragment target, View source) {
    this.reportAddFragment = target;

    target.customToolbar = Utils.findRequiredViewAsType(source, 2131296746, "field 'customToolbar'", CustomToolbarV2.class);
    // The lookup and the cast are separate calls because the same View is used three times: typed
    // for the fragment field, untyped for this binding's field, and as the object that gets the
    // listener.
    View view = Utils.findRequiredView(source, 2131298159, "field 'menuCurrentFinance' and method 'OnClick'");
    target.menuCurrentFinance = Utils.castView(view, 2131298159, "field 'menuCurrentFinance'", ReportMenuItem.class);
    this.menuCurrentFinanceView = view;
    // DebouncingOnClickListener drops a rapid repeat click, so a quick double tap reaches OnClick
    // once. The clicked View is passed on so the shared OnClick can tell which item fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // llCurrentFinance is a plain LinearLayout, not a ReportMenuItem, yet it goes through the same
    // OnClick handler as the menu items.
    view = Utils.findRequiredView(source, 2131297560, "field 'llCurrentFinance' and method 'OnClick'");
    target.llCurrentFinance = Utils.castView(view, 2131297560, "field 'llCurrentFinance'", LinearLayout.class);
    this.llCurrentFinanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297587, "field 'llIncomeAndExpenditureSituation' and method 'OnClick'");
    target.llIncomeAndExpenditureSituation = Utils.castView(view, 2131297587, "field 'llIncomeAndExpenditureSituation'", LinearLayout.class);
    this.llIncomeAndExpenditureSituationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298165, "field 'menuSpendingAnalysis' and method 'OnClick'");
    target.menuSpendingAnalysis = Utils.castView(view, 2131298165, "field 'menuSpendingAnalysis'", ReportMenuItem.class);
    this.menuSpendingAnalysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298164, "field 'menuObjectCollectOrSpend' and method 'OnClick'");
    target.menuObjectCollectOrSpend = Utils.castView(view, 2131298164, "field 'menuObjectCollectOrSpend'", ReportMenuItem.class);
    this.menuObjectCollectOrSpendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298160, "field 'menuFinancialAnalysis' and method 'OnClick'");
    target.menuFinancialAnalysis = Utils.castView(view, 2131298160, "field 'menuFinancialAnalysis'", ReportMenuItem.class);
    this.menuFinancialAnalysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298162, "field 'menuIncomeAndExpenditureSituation' and method 'OnClick'");
    target.menuIncomeAndExpenditureSituation = Utils.castView(view, 2131298162, "field 'menuIncomeAndExpenditureSituation'", ReportMenuItem.class);
    this.menuIncomeAndExpenditureSituationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298167, "field 'menuTrackDebt' and method 'OnClick'");
    target.menuTrackDebt = Utils.castView(view, 2131298167, "field 'menuTrackDebt'", ReportMenuItem.class);
    this.menuTrackDebtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298168, "field 'menuTripOrEvent' and method 'OnClick'");
    target.menuTripOrEvent = Utils.castView(view, 2131298168, "field 'menuTripOrEvent'", ReportMenuItem.class);
    this.menuTripOrEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298166, "field 'menuSpendingIncomeAnalysis' and method 'OnClick'");
    target.menuSpendingIncomeAnalysis = Utils.castView(view, 2131298166, "field 'menuSpendingIncomeAnalysis'", ReportMenuItem.class);
    this.menuSpendingIncomeAnalysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // From here on no click handling is attached, so no extra View is kept for these views and
    // unbind only has to null the fragment's fields.
    target.itemBudget = Utils.findRequiredViewAsType(source, 2131297225, "field 'itemBudget'", ItemBudgetV3.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, 2131298577, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    // viewCenter and the month income and expense views are bound as plain View with no cast, so
    // any view class at those ids is accepted.
    target.viewCenter = Utils.findRequiredView(source, 2131299509, "field 'viewCenter'");
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, 2131299285, "field 'tvTotalAmount'", CustomTextViewV2.class);
    target.tvTotalAmount2 = Utils.findRequiredViewAsType(source, 2131299286, "field 'tvTotalAmount2'", CustomTextViewV2.class);
    target.tvTotalAmountDebt = Utils.findRequiredViewAsType(source, 2131299289, "field 'tvTotalAmountDebt'", CustomTextViewV2.class);
    // Five income and expense pairs numbered 1 to 5, each looked up by its own id; adding a sixth
    // needs a new field, a lookup here and a reset in unbind.
    target.vIncomeMonth1 = Utils.findRequiredView(source, 2131299474, "field 'vIncomeMonth1'");
    target.vExpenseMonth1 = Utils.findRequiredView(source, 2131299467, "field 'vExpenseMonth1'");
    target.vIncomeMonth2 = Utils.findRequiredView(source, 2131299475, "field 'vIncomeMonth2'");
    target.vExpenseMonth2 = Utils.findRequiredView(source, 2131299468, "field 'vExpenseMonth2'");
    target.vIncomeMonth3 = Utils.findRequiredView(source, 2131299476, "field 'vIncomeMonth3'");
    target.vExpenseMonth3 = Utils.findRequiredView(source, 2131299469, "field 'vExpenseMonth3'");
    target.vIncomeMonth4 = Utils.findRequiredView(source, 2131299477, "field 'vIncomeMonth4'");
    target.vExpenseMonth4 = Utils.findRequiredView(source, 2131299470, "field 'vExpenseMonth4'");
    target.vIncomeMonth5 = Utils.findRequiredView(source, 2131299478, "field 'vIncomeMonth5'");
    target.vExpenseMonth5 = Utils.findRequiredView(source, 2131299471, "field 'vExpenseMonth5'");
    target.ctvMonth1 = Utils.findRequiredViewAsType(source, 2131296699, "field 'ctvMonth1'", CustomTextViewV2.class);
    target.ctvMonth2 = Utils.findRequiredViewAsType(source, 2131296700, "field 'ctvMonth2'", CustomTextViewV2.class);
    target.ctvMonth3 = Utils.findRequiredViewAsType(source, 2131296701, "field 'ctvMonth3'", CustomTextViewV2.class);
    target.ctvMonth4 = Utils.findRequiredViewAsType(source, 2131296702, "field 'ctvMonth4'", CustomTextViewV2.class);
    target.ctvMonth5 = Utils.findRequiredViewAsType(source, 2131296703, "field 'ctvMonth5'", CustomTextViewV2.class);
    // ctvTitleCompare is the only text field here typed as CustomTextView rather than
    // CustomTextViewV2; if the layout used the other class at this id, the cast would fail at bind
    // time.
    target.ctvTitleCompare = Utils.findRequiredViewAsType(source, 2131296721, "field 'ctvTitleCompare'", CustomTextView.class);
    target.ctvPercent = Utils.findRequiredViewAsType(source, 2131296707, "field 'ctvPercent'", CustomTextViewV2.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the reference is nulled, so its fields can still be
    // cleared after the guard.
    ReportAddFragment target = this.reportAddFragment;
    // A second unbind throws here instead of silently doing nothing, because the first call left
    // the reference null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.reportAddFragment = null;

    // Every field assigned in the constructor is nulled, so the fragment keeps no views after
    // unbind; a field added to the constructor needs a matching line here.
    target.customToolbar = null;
    target.menuCurrentFinance = null;
    target.llCurrentFinance = null;
    target.llIncomeAndExpenditureSituation = null;
    target.menuSpendingAnalysis = null;
    target.menuObjectCollectOrSpend = null;
    target.menuFinancialAnalysis = null;
    target.menuIncomeAndExpenditureSituation = null;
    target.menuTrackDebt = null;
    target.menuTripOrEvent = null;
    target.menuSpendingIncomeAnalysis = null;
    target.itemBudget = null;
    target.swipeRefresh = null;
    target.viewCenter = null;
    target.tvTotalAmount = null;
    target.tvTotalAmount2 = null;
    target.tvTotalAmountDebt = null;
    target.vIncomeMonth1 = null;
    target.vExpenseMonth1 = null;
    target.vIncomeMonth2 = null;
    target.vExpenseMonth2 = null;
    target.vIncomeMonth3 = null;
    target.vExpenseMonth3 = null;
    target.vIncomeMonth4 = null;
    target.vExpenseMonth4 = null;
    target.vIncomeMonth5 = null;
    target.vExpenseMonth5 = null;
    target.ctvMonth1 = null;
    target.ctvMonth2 = null;
    target.ctvMonth3 = null;
    target.ctvMonth4 = null;
    target.ctvMonth5 = null;
    target.ctvTitleCompare = null;
    target.ctvPercent = null;

    // The anonymous listeners capture target, so leaving them attached would keep the fragment
    // reachable from its views. They are removed through this binding's own references because the
    // fragment's fields are already null by this point.
    this.menuCurrentFinanceView.setOnClickListener(null);
    this.menuCurrentFinanceView = null;
    this.llCurrentFinanceView.setOnClickListener(null);
    this.llCurrentFinanceView = null;
    this.llIncomeAndExpenditureSituationView.setOnClickListener(null);
    this.llIncomeAndExpenditureSituationView = null;
    this.menuSpendingAnalysisView.setOnClickListener(null);
    this.menuSpendingAnalysisView = null;
    this.menuObjectCollectOrSpendView.setOnClickListener(null);
    this.menuObjectCollectOrSpendView = null;
    this.menuFinancialAnalysisView.setOnClickListener(null);
    this.menuFinancialAnalysisView = null;
    this.menuIncomeAndExpenditureSituationView.setOnClickListener(null);
    this.menuIncomeAndExpenditureSituationView = null;
    this.menuTrackDebtView.setOnClickListener(null);
    this.menuTrackDebtView = null;
    this.menuTripOrEventView.setOnClickListener(null);
    this.menuTripOrEventView = null;
    this.menuSpendingIncomeAnalysisView.setOnClickListener(null);
    this.menuSpendingIncomeAnalysisView = null;
  }
}
